/*
 * Drives PoolTable and Pathfinder directly in the test's own class loader. Shots are ArrayBase
 * objects handed to takeShot; simulate advances one step and roll repeats it until anyBallMoving
 * is false. Racks come from startBreak or startGame with a rule set, and balls are moved with
 * placeBall in 16.16 units. The rule tests read stopBalls, isRackWon and respotBalls after the
 * balls rest.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The table's physics and the computer's shot, run without the emulator. */
public class PoolTableTest {
    /**
     * Turns whole table units into the 16.16 shot fields; cueBallSpot and curveShot keep their
     * defaults.
     */
    private static final class Aim extends ArrayBase {
        Aim(int x, int y, int speed) {
            targetPos[0] = x << 16;
            targetPos[1] = y << 16;
            power[0] = speed << 16;
            cueOffset[0] = 2 << 16;
            cueOffset[1] = 2 << 16;
        }
    }

    /** Simulates until no ball moves; fails if the balls never come to rest. */
    private static void roll(PoolTable table) {
        // Capped at 5000 steps so a table that never settles fails instead of hanging.
        for (int tick = 0; table.anyBallMoving(); tick++) {
            assertTrue("the balls never came to rest", tick < 5000);
            table.simulate();
        }
    }

    private static PoolTable rack() {
        PoolTable table = new PoolTable();
        table.startBreak(new RuleSetOne());
        return table;
    }

    @Test
    public void breakShotScattersTheRackAndComesToRest() {
        PoolTable table = rack();
        int[] before = table.getBallPosition(5).clone();
        // Positions are shifted back to whole units because Aim shifts them up again; the cue aims
        // at ball 1 with speed 215.
        table.takeShot(false, new Aim(table.getBallPosition(1)[0] >> 16, table.getBallPosition(1)[1] >> 16, 215));
        table.simulate();
        roll(table);
        assertFalse(before[0] == table.getBallPosition(5)[0] && before[1] == table.getBallPosition(5)[1]);
    }

    @Test
    public void everyRandomRackStartsWithAllBallsOnTheTable() {
        PoolTable table = new PoolTable();
        // 2000 racks cover many random layouts; after one step all ten balls, 0 to 9, must still
        // be active.
        for (int game = 0; game < 2000; game++) {
            table.startGame(new RuleSetOne());
            table.simulate();
            for (int i = 0; i < 10; i++) {
                assertTrue(table.isBallActive(i));
            }
        }
    }

    @Test
    public void pocketedCueBallIsPutBackAndObjectBallCounts() {
        PoolTable table = rack();
        // The cue ball at (20, 20) is driven toward (5, 5), the corner, and sinks.
        table.placeBall(0, 20 << 16, 20 << 16, 0);
        table.takeShot(false, new Aim(5, 5, 60));
        table.simulate();
        roll(table);
        assertTrue(table.isBallPocketed(0));
        table.respotBalls();
        assertTrue(table.isBallActive(0));

        table = rack();
        for (int i = 2; i < 10; i++) {
            // Balls 2 to 9 are parked in a block at x = 15 + (i % 3) * 6, y = 90 + i, so ball 5
            // lands at (27, 95) and ball 9 at (15, 99).
            table.placeBall(i, (15 + i % 3 * 6) << 16, (90 + i) << 16, 0);
        }
        table.placeBall(1, 50 << 16, 60 << 16, 0);
        table.placeBall(0, 30 << 16, 60 << 16, 0);
        // A straight shot along y = 60 from 30 to ball 1 at 50.
        table.takeShot(false, new Aim(50, 60, 150));
        table.simulate();
        roll(table);
        assertFalse(table.isBallActive(1));
        assertEquals(1, table.getPottedCount());
    }

    @Test
    public void cushionSendsTheBallBackOntoTheCloth() {
        PoolTable table = rack();
        table.placeBall(0, 40 << 16, 80 << 16, 0);
        table.takeShot(false, new Aim(40, 100, 100));
        // Tracks the cue ball's largest y while it runs toward the y = 100 target.
        int deepest = 0;
        do {
            table.simulate();
            deepest = Math.max(deepest, table.getBallPosition(0)[1]);
        } while (table.anyBallMoving());
        // It never passed y = 110 and ended above its deepest point, still in play.
        assertTrue(deepest <= 110 << 16);
        assertTrue(table.getBallPosition(0)[1] < deepest);
        assertTrue(table.isBallActive(0));
    }

    @Test
    public void computerFindsAShotThatHitsABall() {
        PoolTable table = rack();
        Pathfinder finder = new Pathfinder();
        // The state returned by the first think is fed into the second, whose low 16 bits must be
        // 2; the finder itself is then passed as the shot.
        int state = finder.think(finder.think(0, true, table), true, table);
        assertEquals(2, state & 0xFFFF);
        table.takeShot(false, finder);
        table.simulate();
        roll(table);
        // A first hit of 1 or more: the shot touched a numbered ball.
        assertTrue(table.getFirstHit() >= 1);
    }

    /** Ball 9 alone on the right side pocket's line, ball 1 left on the table, the cue ball behind. */
    private static PoolTable nineBallShot(PathTracker rules, int firstBall) {
        PoolTable table = new PoolTable();
        table.startBreak(rules);
        for (int i = 1; i < 10; i++) {
            // Every object ball is parked first, then firstBall is moved onto the line, so the
            // other eight stay off the shot.
            table.placeBall(i, (15 + i % 3 * 6) << 16, (90 + i) << 16, 0);
        }
        table.placeBall(firstBall, 50 << 16, 60 << 16, 0);
        table.placeBall(0, 30 << 16, 60 << 16, 0);
        table.takeShot(false, new Aim(50, 60, 150));
        table.simulate();
        roll(table);
        return table;
    }

    @Test
    public void nineBallRulesCallAFoulWhenTheLowestBallIsNotHitFirst() {
        RuleSetOne rules = new RuleSetOne();
        // Ball 9 is struck while ball 1 is on the table: the nine drops, stopBalls reports true,
        // the rack is not won and respotting brings the nine back.
        PoolTable table = nineBallShot(rules, 9);
        assertFalse(table.isBallActive(9));
        assertTrue(table.stopBalls());
        assertFalse(rules.isRackWon(table));
        table.respotBalls();
        assertTrue(table.isBallActive(9));

        rules = new RuleSetOne();
        // Hitting ball 1 first: stopBalls is false and the potted ball stays off after respotting.
        table = nineBallShot(rules, 1);
        assertFalse(table.stopBalls());
        assertFalse(rules.isRackWon(table));
        table.respotBalls();
        assertFalse(table.isBallActive(1));
    }

    @Test
    public void secondRuleSetPutsEveryPocketedBallBack() {
        RuleSetTwo rules = new RuleSetTwo();
        // Same shot under RuleSetTwo: the potted ball 1 comes back after respotBalls.
        PoolTable table = nineBallShot(rules, 1);
        assertFalse(table.isBallActive(1));
        table.stopBalls();
        table.respotBalls();
        assertTrue(table.isBallActive(1));
    }
}
