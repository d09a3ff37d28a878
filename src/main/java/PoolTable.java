/*
 * Simulates a pool table in 16.16 fixed-point units, with a cue ball at index 0, nine object
 * balls, six pocket regions and six cushion boxes. startGame or startBreak must run first, because
 * they rack the balls, build pockets and cushions, and store the PathTracker that simulate and
 * every rule query call. takeShot turns aim data into cue-ball velocity, roll and curve through
 * strikeCueBall. Each simulate call then resolves ball contacts, decays motion, bounces balls off
 * cushions and takes pocketed balls off the table. stopBalls settles leftover overlaps and passes
 * the pot order to the rules, while shotState, the planBonusShot methods and advanceShotState run
 * a called-pocket bonus.
 */
import java.util.Random;

public final class PoolTable {
    /**
     * Ten ball states, with index 0 as the cue ball as simulate, hasObjectBallsLeft and
     * strikeCueBall assume; the starts set each ball's index to its slot.
     */
    private StateSnapshot[] balls = new StateSnapshot[10];
    private RectClip[] pockets = new RectClip[6];
    private QuadState[] cushions = new QuadState[6];
    /**
     * Index of the pocket that took the most recent ball, written by simulate.
     */
    public static int lastPocket;
    private Random random = new Random();
/**
 * Set by startGame or startBreak and used without a null check by simulate, stopBalls and the rule
 * queries, so one of the starts must run before them.
 */
private PathTracker rules;
    public int shotBonus;
    private int potCount = 0;
    /**
     * Object ball indices in the order they were pocketed during the current shot, with -1 in
     * unused slots; potCount counts the used entries.
     */
    private int[] potOrder = new int[10];
    /**
     * Slot 0 is the called-shot state: 0 idle, 1 called, 2 made, 3 counting down. Slot 1 is the
     * called pocket (0 to 5), slot 2 is the value copied into shotBonus when the countdown ends, and
     * slot 3 is the tick counter.
     */
    public int[] shotState = new int[4];
    public boolean autoMode = false;
    /**
     * Rack for startBreak: one x,y pair per ball in multiples of the column and row step. Row 0
     * belongs to the cue ball and is never read, because ball 0 is placed on its own.
     */
    private int[][] rackOffsets = {
            {0, 0}, {0, 0}, {2, -2}, {0, -4}, {-2, -2}, {1, -1}, {-1, -1}, {1, -3}, {-1, -3}, {0, -2}
    };
    /**
     * Thirteen racks for startGame, chosen by randomUpTo(12), in the same format as rackOffsets;
     * row 0 of each is likewise unused.
     */
    private int[][][] rackLayouts = {
            {{0, 0}, {8, 6}, {-8, 6}, {8, -5}, {-8, -5}, {8, 16}, {-8, 16}, {7, -4}, {-7, -4}, {6, -3}},
            {{0, 0}, {8, 7}, {-8, 6}, {8, -5}, {-8, -5}, {8, 16}, {-8, 16}, {7, -4}, {-7, -4}, {8, 5}},
            {{0, 0}, {8, 7}, {-8, 6}, {8, -4}, {-8, -4}, {8, 16}, {-8, 16}, {7, -5}, {-7, -5}, {8, 5}},
            {{0, 0}, {8, 6}, {-8, 6}, {8, -4}, {-8, -4}, {8, 16}, {-8, 16}, {7, -5}, {-7, -5}, {0, 0}},
            {{0, 0}, {8, 6}, {-9, 7}, {8, -5}, {-8, -5}, {8, 16}, {-8, 16}, {-9, -4}, {-8, 5}, {-9, 15}},
            {{0, 0}, {8, 6}, {-8, 6}, {8, -5}, {-8, -5}, {8, 16}, {-8, 16}, {6, -5}, {6, 6}, {6, 16}},
            {{0, 0}, {8, 6}, {-8, 6}, {8, -5}, {-8, -5}, {8, 16}, {-8, 16}, {-6, -5}, {-6, 6}, {-6, 16}},
            {{0, 0}, {8, 6}, {-8, 6}, {8, -5}, {-8, -5}, {8, 16}, {-8, 16}, {-8, -3}, {-8, -1}, {-8, 1}},
            {{0, 0}, {8, 6}, {-8, 6}, {8, -5}, {-8, -5}, {8, 16}, {-8, 16}, {8, -3}, {8, -1}, {8, 1}},
            {{0, 0}, {8, 6}, {-8, 6}, {8, -5}, {-8, -5}, {8, 16}, {-8, 16}, {6, -5}, {4, -5}, {2, -5}},
            {{0, 0}, {8, 6}, {-8, 6}, {8, -5}, {-8, -5}, {8, 16}, {-8, 16}, {-6, -5}, {-4, -5}, {-2, -5}},
            {{0, 0}, {8, 6}, {-8, 6}, {8, -5}, {-8, -5}, {8, 16}, {-8, 16}, {6, 16}, {4, 16}, {2, 16}},
            {{0, 0}, {8, 6}, {-8, 6}, {8, -5}, {-8, -5}, {8, 16}, {-8, 16}, {-6, 16}, {-4, 16}, {-2, 16}}
    };
    /**
     * One row per pocket, passed in order to setOuterBounds; ±999 units lies far past the table,
     * so that side is effectively open. 688128 and 3768320 are 10.5 and 57.5 units.
     */
    private int[][] pocketOuterBounds = {
            {-999 << 16, 12 << 16, -999 << 16, 12 << 16},
            {55 << 16, 999 << 16, -999 << 16, 12 << 16},
            {-999 << 16, 688128, 57 << 16, 63 << 16},
            {3768320, 999 << 16, 57 << 16, 63 << 16},
            {-999 << 16, 12 << 16, 108 << 16, 999 << 16},
            {55 << 16, 999 << 16, 108 << 16, 999 << 16}
    };
    /**
     * Passed to setInnerBounds; isBallInPocket counts a ball as pocketed when it is inside the
     * outer box but outside this inner one.
     */
    private int[][] pocketInnerBounds = {
            {10 << 16, 999 << 16, 10 << 16, 999 << 16},
            {-999 << 16, 57 << 16, 10 << 16, 999 << 16},
            {10 << 16, 999 << 16, 57 << 16, 63 << 16},
            {-999 << 16, 57 << 16, 57 << 16, 63 << 16},
            {10 << 16, 999 << 16, -999 << 16, 110 << 16},
            {-999 << 16, 57 << 16, -999 << 16, 110 << 16}
    };
    /**
     * Picks the branch of bounceOffCushion: type 0 snaps y to 10.5 units, type 1 snaps y to 109.5
     * units, type 2 snaps x to 10.5 units and type 3 snaps x to 57.5 units.
     */
    private int[] cushionTypes = {0, 1, 2, 2, 3, 3};
    /**
     * Contact boxes in the same order as cushionTypes; 7176192 is 109.5 units, the line that type
     * 1 snaps to.
     */
    private int[][] cushionBounds = {
            {12 << 16, 55 << 16, -999 << 16, 688128},
            {12 << 16, 55 << 16, 7176192, 999 << 16},
            {-999 << 16, 688128, 12 << 16, 57 << 16},
            {-999 << 16, 688128, 63 << 16, 108 << 16},
            {3768320, 999 << 16, 12 << 16, 57 << 16},
            {3768320, 999 << 16, 63 << 16, 108 << 16}
    };
    private int[] cueBallPos = new int[3];
    private int[] targetPos = new int[2];
    /**
     * takeShot scales cuePower[0] into the launch speed.
     */
    public int[] cuePower = new int[2];
    private int[] cueOffset = new int[2];
    public static boolean cueBallHit = false;
    public static boolean shotTaken = false;
    public static int hitFlashFrame;

    /**
     * Returns a value from 0 to max inclusive; the unsigned shift clears the sign, so the
     * remainder is never negative.
     */
    public final int randomUpTo(int max) {
        return (random.nextInt() >>> 1) % (max + 1);
    }

    /**
     * Builds a fresh table from one of the random rack layouts and replaces every earlier ball,
     * pocket and cushion object.
     */
    public final void startGame(PathTracker ruleSet) {
        // Shifts the whole rack at random: rx is 0.5 or 1.5 units and ry is 0.5, 1.5, 2.5 or 3.5
        // units (0x8000 is half a unit).
        int rx = (nextRandom() % 2 << 16) + 0x8000;
        int ry = (nextRandom() % 4 << 16) + 0x8000;
        int layout = randomUpTo(12);
        for (int n = 0; n < 10; n++) {
            balls[n] = new StateSnapshot();
            balls[n].index = n;
            int px;
            int py;
            if (n == 0) {
                // The cue ball starts at (33.5, 85) units.
                px = 2195456;
                py = 85 << 16;
            } else {
                // The column step is 2.5 units and the row step is 2.5·√3, about 4.33 units; each
                // step gets an extra 8192 raw (1/8 unit) below.
                long spacing = 163840L;
                long sqrt3 = integerSqrt(196608L);
                long rowSpacing = sqrt3 * spacing >> 16;
                // The ball sits at 33 units plus its offset times the step, plus jitter from -4096
                // to 4095 raw (about ±1/16 unit), plus the rack shift. Example: an x offset of 8
                // gives 8 × 2.625 = 21, so px is about 54 units before the jitter and rx are
                // added.
                px = rackLayouts[layout][n][0] * ((int) spacing + 8192) + (33 << 16) + nextRandom() % 8192 - 4096 + rx;
                py = rackLayouts[layout][n][1] * ((int) rowSpacing + 8192) + (33 << 16) + nextRandom() % 8192 - 4096 + ry;
            }
            balls[n].setPosition(px, py, 0);
            balls[n].setVelocity(0, 0, 0);
            balls[n].setAcceleration(0, 0, 0);
            balls[n].spin = 0;
            balls[n].setRollX(0);
            balls[n].setRollY(0);
            balls[n].onTable = true;
            balls[n].lastMode = -1;
        }
        for (int m = 0; m < 6; m++) {
            pockets[m] = new RectClip();
            pockets[m].index = m;
            pockets[m].setOuterBounds(pocketOuterBounds[m][0], pocketOuterBounds[m][1], pocketOuterBounds[m][2], pocketOuterBounds[m][3]);
            pockets[m].setInnerBounds(pocketInnerBounds[m][0], pocketInnerBounds[m][1], pocketInnerBounds[m][2], pocketInnerBounds[m][3]);
            pockets[m].setPosition(0, 0, 0);
            pockets[m].setVelocity(0, 0, 0);
            pockets[m].setAcceleration(0, 0, 0);
            pockets[m].setRotation(0, 0, 0);
        }
        for (int k = 0; k < 6; k++) {
            cushions[k] = new QuadState();
            cushions[k].type = cushionTypes[k];
            cushions[k].setBounds(cushionBounds[k][0], cushionBounds[k][1], cushionBounds[k][2], cushionBounds[k][3]);
            cushions[k].setPosition(0, 0, 0);
            cushions[k].setVelocity(0, 0, 0);
            cushions[k].setAcceleration(0, 0, 0);
            cushions[k].setRotation(0, 0, 0);
        }
        // Clears the bonus, the pot record and any called shot so that nothing carries over from
        // the previous game.
        shotBonus = 0;
        potCount = 0;
        for (int j = 0; j < 10; j++) potOrder[j] = -1;
        shotState[0] = 0;
        shotState[1] = -1;
        shotState[2] = -1;
        shotState[3] = -1;
        rules = ruleSet;
        rules.resetAll();
    }

    /**
     * Same setup as startGame, except that the rack always comes from rackOffsets.
     */
    public final void startBreak(PathTracker ruleSet) {
        int rx = (nextRandom() % 2 << 16) + 0x8000;
        int ry = (nextRandom() % 4 << 16) + 0x8000;
        for (int n = 0; n < 10; n++) {
            balls[n] = new StateSnapshot();
            balls[n].index = n;
            int px;
            int py;
            if (n == 0) {
                px = 2195456;
                py = 85 << 16;
            } else {
                long spacing = 163840L;
                long sqrt3 = integerSqrt(196608L);
                long rowSpacing = sqrt3 * spacing >> 16;
                px = rackOffsets[n][0] * ((int) spacing + 8192) + (33 << 16) + nextRandom() % 8192 - 4096 + rx;
                py = rackOffsets[n][1] * ((int) rowSpacing + 8192) + (33 << 16) + nextRandom() % 8192 - 4096 + ry;
            }
            balls[n].setPosition(px, py, 0);
            balls[n].setVelocity(0, 0, 0);
            balls[n].setAcceleration(0, 0, 0);
            balls[n].spin = 0;
            balls[n].setRollX(0);
            balls[n].setRollY(0);
            balls[n].onTable = true;
            balls[n].lastMode = -1;
        }
        for (int m = 0; m < 6; m++) {
            pockets[m] = new RectClip();
            pockets[m].index = m;
            pockets[m].setOuterBounds(pocketOuterBounds[m][0], pocketOuterBounds[m][1], pocketOuterBounds[m][2], pocketOuterBounds[m][3]);
            pockets[m].setInnerBounds(pocketInnerBounds[m][0], pocketInnerBounds[m][1], pocketInnerBounds[m][2], pocketInnerBounds[m][3]);
            pockets[m].setPosition(0, 0, 0);
            pockets[m].setVelocity(0, 0, 0);
            pockets[m].setAcceleration(0, 0, 0);
            pockets[m].setRotation(0, 0, 0);
        }
        for (int k = 0; k < 6; k++) {
            cushions[k] = new QuadState();
            cushions[k].type = cushionTypes[k];
            cushions[k].setBounds(cushionBounds[k][0], cushionBounds[k][1], cushionBounds[k][2], cushionBounds[k][3]);
            cushions[k].setPosition(0, 0, 0);
            cushions[k].setVelocity(0, 0, 0);
            cushions[k].setAcceleration(0, 0, 0);
            cushions[k].setRotation(0, 0, 0);
        }
        shotBonus = 0;
        potCount = 0;
        for (int j = 0; j < 10; j++) potOrder[j] = -1;
        shotState[0] = 0;
        shotState[1] = -1;
        shotState[2] = -1;
        shotState[3] = -1;
        rules = ruleSet;
        rules.resetAll();
    }

    /**
     * Advances the table by one tick in this order: ball contacts, motion decay, cushion bounces,
     * pocketing, then the foul check. Each stage works on the positions left by the stage before
     * it.
     */
    public final void simulate() {
        // The cue ball is first, so in every pair involving it the cue ball is b1.
        // cueBallHit and setFirstHit rely on this.
        int[] order = {0, 1, 7, 4, 5, 6, 2, 8, 3, 9};
        // commit runs on every ball, on or off the table, before any contact test this tick.
        for (int i = 0; i < 10; i++) balls[i].commit();
        for (int i = 0; i < 9; i++) {
            // Only the outer ball is tested here; collideBalls and pushBall skip the pair
            // themselves when the inner ball is off the table.
            if (balls[order[i]].onTable) {
                for (int j = i + 1; j < 10; j++) {
                    boolean hit = collideBalls(balls[order[i]], balls[order[j]]);
                    // pushBall moves the later ball of the pair out of any remaining overlap. With
                    // the pocket check on, a ball pushed into a pocket region stays there instead
                    // of being pulled back inside the cushion lines.
                    pushBall(balls[order[i]], balls[order[j]], true);
                    if (hit) {
                        // A contact ends any launch delay on both balls. updateBallMotion then
                        // applies friction and roll at once, and it no longer reaches the
                        // countdown step that calls applyCurve.
                        balls[order[i]].delayTicks = 0;
                        balls[order[j]].delayTicks = 0;
                        if (order[i] == 0) rules.setFirstHit(order[j]);
                    }
                }
            }
        }
        // lastContacts takes the contacts value after motion is updated; collideBalls tests these
        // bits next tick to skip pairs that were already touching.
        for (int i = 0; i < 10; i++) { updateBallMotion(balls[i]); balls[i].lastContacts = balls[i].contacts; }
        for (int i = 0; i < 10; i++) {
            if (balls[i].onTable) {
                for (int j = 0; j < 6; j++) {
                    // At most one cushion bounce per ball per tick: the first cushion that reports
                    // contact ends the loop for that ball.
                    if (bounceOffCushion(balls[i], cushions[j])) { balls[i].delayTicks = 0; break; }
                }
            }
        }
        for (int i = 0; i < 10; i++) {
            if (balls[i].onTable) {
                for (int j = 0; j < 6; j++) {
                    if (isBallInPocket(balls[i], pockets[j])) {
                        // potOrder can record at most the nine object balls, since a ball leaves
                        // the table once pocketed. A pocketed cue ball clears the list and cancels
                        // any called shot.
                        if (i != 0 && balls[0].onTable) { potOrder[potCount++] = i; }
                        else { potCount = 0; potOrder[0] = -1; shotState[0] = 0; }
                        // A called shot is made only if the named pocket takes the ball whose
                        // index equals getLowestBall(). Any other pocketing while a call is
                        // open ends it.
                        if (shotState[0] == 1 && j == shotState[1] && i == getLowestBall()) {
                            // A made call starts with counter 8; advanceShotState moves it to
                            // state 3 on its next call, and slot 2 later becomes shotBonus.
                            shotState[0] = 2; shotState[3] = 8;
                        } else if (shotState[0] == 1) {
                            // With GameScreen.flashAllPockets set, a call counts as made even with
                            // a different pocket or ball.
                            shotState[0] = GameScreen.flashAllPockets ? 2 : 0;
                        }
                        // The called-shot test above runs while this ball's onTable is still true.
                        balls[i].onTable = false;
						// lastPocket takes the pocket's own index, which the starts set equal to
						// its slot.
						rules.addPotted(balls[i].index); lastPocket = pockets[j].index;
                        // The first pocket region that contains the ball takes it, and the ball is
                        // then off the table for every later test.
                        break;
                    }
                }
            }
        }
		// Fouls are rechecked at the end of every tick, after this tick's contacts and pocketing
		// are recorded.
		rules.checkFoul(this);
    }

    /**
     * Called once per tick. State 2 becomes 3 with 8 ticks, and the ninth tick in state 3 drives
     * the counter to -1 and copies slot 2 into shotBonus. Any other state, including a pending call
     * (1), drops to 0.
     */
    public final void advanceShotState() {
        if (shotState[0] == 3) {
            if (--shotState[3] < 0) { shotState[0] = 0; shotState[3] = 0; shotBonus = shotState[2]; }
        } else {
            shotState[0] = (shotState[0] == 2) ? 3 : 0;
            shotState[3] = (shotState[0] == 3) ? 8 : 0;
        }
    }

    /**
     * Only velocity is tested, not roll, spin or curve; pocketed balls are ignored.
     */
    public final boolean anyBallMoving() {
        for (int i = 0; i < 10; i++) {
            if (balls[i].onTable && (balls[i].getVelocityX() != 0 || balls[i].getVelocityY() != 0)) return true;
        }
        return false;
    }

    /**
     * True while any of balls 1 to 9 is on the table; the cue ball is not counted.
     */
    public final boolean hasObjectBallsLeft() {
        for (int i = 1; i < 10; i++) if (balls[i].onTable) return true;
        return false;
    }

    /**
     * Moves ball idx out of every overlap, because pushBall repositions its second argument and
     * skips a ball paired with itself. With immediate true, a push that crosses a cushion line is
     * kept when the ball lands in a pocket region.
     */
    public final void collideWithBall(int idx, boolean immediate) {
        for (int i = 0; i < 10; i++) pushBall(balls[i], balls[idx], immediate);
    }

/**
 * The foul flag is read before the settling passes, so the pushes made here cannot change the
 * value returned.
 */
public final boolean stopBalls() {
rules.checkFoul(this);
boolean foul = rules.foul;
        // Each pass moves ball i out of every ball j. A later push can create a new overlap with a
        // ball already handled, so a second pass gives it another chance; with the pocket check
        // off, a ball pushed past a cushion line is always nudged back.
        for (int i = 0; i < 10; i++) for (int j = 0; j < 10; j++) pushBall(balls[j], balls[i], false);
        for (int i = 0; i < 10; i++) for (int j = 0; j < 10; j++) pushBall(balls[j], balls[i], false);
        // Both rule calls receive the first potCount entries of potOrder for the shot just played.
        rules.appendPotRun(potCount, potOrder);
        rules.appendNumberRun(potCount, potOrder);
        return foul;
    }

public final void respotBalls() {
        rules.respotBalls(this);
    }

public final int getFirstHit() {
        return rules.firstHit;
    }

public final boolean isFoul() {
rules.checkFoul(this);
        return rules.foul;
    }

public final int getPottedCount() {
return rules.pottedCount;
    }

    /**
     * Returns the ball's own pos array, not a copy.
     */
    public final int[] getBallPosition(int idx) {
        return balls[idx].pos;
    }

    public final boolean isBallActive(int idx) {
        return balls[idx].onTable;
    }

    public final boolean isBallPocketed(int idx) {
        return balls[idx].isEnabledChanged();
    }

    public final void restoreBall(int idx) {
        balls[idx].thawEnabled();
    }

    /**
     * Saves position, mode and enabled state of every ball so that resetBalls can return the table
     * to this point.
     */
    public final void prepareBalls() {
        for (int i = 0; i < 10; i++) {
            balls[i].savePos();
            balls[i].saveMode();
            balls[i].saveEnabled();
        }
    }

    /**
     * Restores what prepareBalls last saved and zeroes all motion, so every ball is at rest
     * afterwards.
     */
    public final void resetBalls() {
        for (int i = 0; i < 10; i++) {
            balls[i].restorePos();
            balls[i].restoreMode();
            balls[i].restoreEnabled();
            balls[i].setVelocity(0, 0, 0);
            balls[i].setLaunchVelocity(0, 0, 0);
            balls[i].spin = 0;
            balls[i].setRollX(0);
            balls[i].setRollY(0);
        }
    }

    /**
     * Computed by the rules on each call; simulate uses it to judge a called shot.
     */
    public final int getLowestBall() {
return rules.findLowestBall(this);
    }

	public final void takeShot(boolean breakShot, ArrayBase aim) {
		shotTaken = true; cueBallPos = getBallPosition(0); targetPos = aim.targetPos; cuePower = aim.power; cueOffset = aim.cueOffset;
		// The launch speed is power × 8/215. Example: a power of 215 units gives a speed of 8
		// units, and its integer part 8 is the power passed to strikeCueBall.
		long speedRaw = cuePower[0] * 8 / 215L;
		long dx = (long) targetPos[0] - cueBallPos[0];
		long dy = (long) targetPos[1] - cueBallPos[1];
		// integerSqrt returns the fixed-point root of a fixed-point value, so dist is the aim
		// length in the same units as dx and dy. It is at least 1 raw, because integerSqrt turns 0
		// into 1.
		int dist = integerSqrt(dx * dx + dy * dy >> 16);
		// Straight shot: side spin is 2 minus the x offset in units, so an x offset of 2 gives
		// none. Roll along the aim is 1.25 minus the y offset, scaled by the integer speed ×
		// 3/100. A break shot gets no roll, and the curve is cleared.
		if (!aim.curveShot) { int vx = (int) (dx * speedRaw / dist); int vy = (int) (dy * speedRaw / dist); int spin = -(cueOffset[0] - (2 << 16)); int dv = breakShot ? 0 : -(cueOffset[1] - (2 << 16) + (1 << 15) + (1 << 14)); int avx = breakShot ? 0 : ((int) (dx * dv / dist * (speedRaw >> 16) / 100L * 3L)); int avy = breakShot ? 0 : ((int) (dy * dv / dist * (speedRaw >> 16) / 100L * 3L)); strikeCueBall(vx, vy, spin, avx, avy, (int) (speedRaw >> 16)); setCueCurve(0, 0, 0); }
		else { speedRaw /= 2; int vx2 = (int) (dx * speedRaw / dist); int vy2 = (int) (dy * speedRaw / dist); int curveTicks = 0; int curveX = 0; int curveY = 0; int avx2 = 0; int avy2 = 0;
        // side is the integer part of the x offset minus 1, so integer parts 0, 1 and 2 give -1, 0
        // and 1; only its sign is used.
        int side = (cueOffset[0] >> 16) - 1;
        int shift;
        // The y offset picks how long the curve lasts and how strong it is, for example 6 ticks
        // and 1/8 of the launch velocity.
        switch (cueOffset[1] >> 16) {
            case 1 : curveTicks = 6; shift = 3; break;
            case 2 : curveTicks = 8; shift = 4; break;
            case 0 :
            default: curveTicks = 4; shift = 2; break;
        }
			// The curve is the halved launch velocity turned 90 degrees, one way for positive side
			// and the other for negative, then shifted right. Example: vx2 = 4 units, vy2 = 0 and
			// shift 3 give a curve of (0, 0.5).
			if (side > 0) { curveX = -vy2 >> shift; curveY = vx2 >> shift; }
			else if (side < 0) { curveX = vy2 >> shift; curveY = -vx2 >> shift; }
			else {
				// no side offset: follow/draw instead of curve
				curveTicks = 0;
				// With no side offset the curve is zero and curveTicks is 0, so nothing curves. Follow or draw is
				// taken from the y offset instead, with zero at 5.75 units.
				int dv2 = -(7 * (1 << 16) - cueOffset[1] - (2 << 16) + (1 << 15) + (1 << 14)); avx2 = (int) (dx * dv2 / dist * (speedRaw >> 16) / 100L * 3L); avy2 = (int) (dy * dv2 / dist * (speedRaw >> 16) / 100L * 3L);
			}
			// Curve shots launch with no side spin; the curve supplies the sideways motion
			// instead.
			strikeCueBall(vx2, vy2, 0, avx2, avy2, (int) (speedRaw >> 16)); setCueCurve(curveTicks, curveX, curveY);
		}
	}

	/**
	 * Sets all cue-ball motion and begins a new shot by resetting every ball's contact flags, the
	 * rule round, the target ball, the bonus and the pot record.
	 */
	private void strikeCueBall(int vx, int vy, int spin, int avx, int avy, int power) {
		balls[0].setVelocity(vx, vy, 0); balls[0].setLaunchVelocity(vx, vy, 0); balls[0].spin = spin; balls[0].setRollX(avx); balls[0].setRollY(avy);
		// The launch delay grows with power: power 100 gives 100/20 + 1 = 6 ticks, and power 0
		// gives 1. During the delay updateBallMotion skips friction and roll for the cue ball.
		balls[0].delayTicks = power / 20 + 1;
		for (int i = 0; i < 10; i++) { balls[i].setFlag(-1); balls[i].lastContacts = 0; balls[i].freezeEnabled(); }
rules.resetRound(); rules.targetBall = rules.findLowestBall(this); shotBonus = 0; potCount = 0; for (int i = 0; i < 10; i++) potOrder[i] = -1;
	}

	private void setCueCurve(int ticks, int vx, int vy) {
		// updateBallMotion sets the curve when the delay ends and clears it this many ticks later (0: never).
		balls[0].setCurve(vx, vy, 0); balls[0].curveTicks = ticks;
	}

    /**
     * Puts a ball at rest at the given position and resets its mode to -1 as the starts do;
     * onTable is not changed.
     */
    public final void placeBall(int idx, int x, int y, int z) {
        balls[idx].setPosition(x, y, z);
        balls[idx].lastMode = -1;
        balls[idx].setVelocity(0, 0, 0);
        balls[idx].setLaunchVelocity(0, 0, 0);
        balls[idx].spin = 0;
        balls[idx].setRollX(0);
        balls[idx].setRollY(0);
    }

/**
 * The next value of shotBonus is 1000 or 2000 (80/20) half the time, and otherwise 2 or 3 (80/20).
 */
public final void planBonusShot() {
if (nextRandom() % 10 < 10) {
// Opens a call (state 1) on a random pocket from 0 to 5 with the counter unset, and clears
// GameScreen.flashAllPockets so that only the named pocket counts.
shotState[0] = 1; shotState[1] = nextRandom() % 6; shotState[2] = (nextRandom() % 2 == 0) ? ((nextRandom() % 10 < 8) ? 1000 : 2000) : ((nextRandom() % 10 < 8) ? 2 : 3); shotState[3] = -1; GameScreen.flashAllPockets = false;
        } else {
            shotState[0] = 0;
            shotState[1] = -1;
            shotState[2] = -1;
            shotState[3] = -1;
        }
    }

public final void planBonusShotRare() {
// A call opens only when nextRandom() % 10 is 0, 1 or 2, that is 3 chances in 10.
if (nextRandom() % 10 < 3) {
shotState[0] = 1; shotState[1] = nextRandom() % 6; shotState[2] = (nextRandom() % 2 == 0) ? ((nextRandom() % 10 < 8) ? 1000 : 2000) : ((nextRandom() % 10 < 8) ? 2 : 3); shotState[3] = -1; GameScreen.flashAllPockets = false;
        } else {
            shotState[0] = 0;
            shotState[1] = -1;
            shotState[2] = -1;
            shotState[3] = -1;
        }
    }

    /**
     * Non-negative random int; callers take its remainder, for example % 6 to pick a pocket.
     */
    public final int nextRandom() {
        return random.nextInt() & 0x7FFFFFFF;
    }

    /**
     * Handles contact between two on-table balls whose centres are under 5 units apart
     * (107374182400 is 5 units squared in raw form), and returns whether a new contact was
     * resolved.
     */
    private boolean collideBalls(StateSnapshot b1, StateSnapshot b2) {
        if (!b1.onTable) return false;
        if (!b2.onTable) return false;
        long x1 = b1.getX();
        long y1 = b1.getY();
        long x2 = b2.getX();
        long y2 = b2.getY();
        long distSq = (x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2);
        if (distSq >= 107374182400L) return false;
        {
            b1.setFlag(b2.index);
            b2.setFlag(b1.index);
            // Contact flags are set even when the pair is skipped. A pair that was touching last
            // tick gets no new impulse and returns false, so simulate neither clears delays nor
            // reports a first hit for it.
            if ((b1.lastContacts & (1 << b2.index)) != 0 && (b2.lastContacts & (1 << b1.index)) != 0) return false;
        }
        {
            // Both balls are rewound to first touch before the impulse, so the line of centres
            // used below is the contact direction.
            separateBalls(b1, b2);
            x1 = b1.getX();
            y1 = b1.getY();
            x2 = b2.getX();
            y2 = b2.getY();
            long dist = integerSqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2) >> 16);
            long vx1 = b1.getMotionX();
            long vy1 = b1.getMotionY();
            long vx2 = b2.getMotionX();
            long vy2 = b2.getMotionY();
            // dir is the unit vector from b1 to b2; alpha is each velocity component along it and
            // beta is the component across it.
            long dirY = (1 << 16) * (y2 - y1) / dist;
            long dirX = (1 << 16) * (x2 - x1) / dist;
            long alpha1 = vx1 * dirX + vy1 * dirY >> 16;
            long alpha2 = vx2 * dirX + vy2 * dirY >> 16;
            long beta1 = vx1 * (-dirY) + vy1 * dirX >> 16;
            long beta2 = vx2 * (-dirY) + vy2 * dirX >> 16;
            // exchange the components along the line of centres
            long newAlpha1 = alpha2;
            long newAlpha2 = alpha1;
            // Across the line each ball keeps its own component plus a tenth of the other ball's,
            // plus the other ball's along-line speed times its spin / 40. Example: b1 at alpha 3
            // units, b2 at rest and no spin leave b1 with alpha 0 and b2 with alpha 3.
            long newBeta1 = beta1 + beta2 / 10 + (alpha2 * b2.spin >> 16) / 40;
            long newBeta2 = beta2 + beta1 / 10 + (alpha1 * b1.spin >> 16) / 40;
            b1.setMotionX((int) (newAlpha1 * dirX - newBeta1 * dirY >> 16));
            b1.setMotionY((int) (newBeta1 * dirX + newAlpha1 * dirY >> 16));
            b2.setMotionX((int) (newAlpha2 * dirX - newBeta2 * dirY >> 16));
            b2.setMotionY((int) (newBeta2 * dirX + newAlpha2 * dirY >> 16));
            int t1 = b1.spin;
            int t2 = b2.spin;
            // Each spin loses a tenth of the other ball's spin, using the values from before this
            // step.
            b1.spin = t1 - t2 / 10;
            b2.spin = t2 - t1 / 10;
            t1 = b1.getMotionX();
            t2 = b1.getMotionY();
            // Each ball's new motion gains 6 times its roll plus a fifth of its motion from before
            // impact.
            b1.setMotionX((int) (t1 + (b1.getRollX() * 6 + vx1 / 5L)));
            b1.setMotionY((int) (t2 + (b1.getRollY() * 6 + vy1 / 5L)));
            t1 = b2.getMotionX();
            t2 = b2.getMotionY();
            b2.setMotionX((int) (t1 + (b2.getRollX() * 6 + vx2 / 5L)));
            b2.setMotionY((int) (t2 + (b2.getRollY() * 6 + vy2 / 5L)));
            t1 = b1.getRollX();
            t2 = b2.getRollX();
            // Each roll keeps half its own value plus a tenth of the other ball's, using the
            // values read before this step.
            b1.setRollX(t1 / 2 + t2 / 10);
            b2.setRollX(t2 / 2 + t1 / 10);
            t1 = b1.getRollY();
            t2 = b2.getRollY();
            b1.setRollY(t1 / 2 + t2 / 10);
            b2.setRollY(t2 / 2 + t1 / 10);
            if (b1.index == 0) cueBallHit = true;
        }
        return true;
    }

    /**
     * Both box tests are strict, so a ball exactly on an edge is outside that box. If each row
     * reads as min x, max x, min y, max y, a ball at (11, 9) is inside pocket 0's outer box but
     * not its inner one, so it is pocketed.
     */
    private static boolean isBallInPocket(StateSnapshot b, RectClip p) {
        if (!b.onTable) return false;
        long x = b.getX();
        long y = b.getY();
        long x1 = p.getOuterMinX();
        long x2 = p.getOuterMaxX();
        long y1 = p.getOuterMinY();
        long y2 = p.getOuterMaxY();
        if (x <= x1 || x >= x2 || y <= y1 || y >= y2) return false;
        x1 = p.getInnerMinX();
        x2 = p.getInnerMaxX();
        y1 = p.getInnerMinY();
        y2 = p.getInnerMaxY();
        if (x > x1 && x < x2 && y > y1 && y < y2) return false;
        return true;
    }

    /**
     * Handles a ball inside a cushion box, edges included: it moves the ball back to the cushion
     * line along its path, reflects its velocity with loss, updates spin and pushes other balls
     * out of it. Returns true whenever the ball is inside the box.
     */
    private boolean bounceOffCushion(StateSnapshot b, QuadState c) {
        if (!b.onTable) return false;
        long x = b.getX();
        long y = b.getY();
        long x1 = c.getMinX();
        long x2 = c.getMaxX();
        long y1 = c.getMinY();
        long y2 = c.getMaxY();
        if (x < x1 || x > x2 || y < y1 || y > y2) return false;
        long vx = b.getVelocityX();
        long vy = b.getVelocityY();
        long axisX;
        long axisY;
        switch (c.type) {
            case 0:
                // Moves the ball back along its velocity to y = 10.5 units; x shifts by vx ×
                // (distance past the line) / vy. With vy at 0 only y is snapped.
                if (vy != 0L) b.setX((int) (x - vx * (y - 688128L) / vy));
                b.setY(688128);
                axisX = -vy;
                // The axis (-vy, vx·vy²/150) runs mostly along the cushion, since its y part stays
                // small unless vy is large.
                axisY = (int) (vx * (vy * vy / 150L >> 16) >> 16);
                break;
            case 1:
                if (vy != 0L) b.setX((int) (x - vx * (y - 7176192L) / vy));
                b.setY(7176192);
                axisX = -vy;
                axisY = (int) (vx * (vy * vy / 150L >> 16) >> 16);
                break;
            case 2:
                if (vx != 0L) b.setY((int) (y - vy * (x - 688128L) / vx));
                b.setX(688128);
                // For the side cushions the roles swap, and the axis runs mostly along y.
                axisX = (int) (-vy * (vx * vx / 150L >> 16) >> 16);
                axisY = vx;
                break;
            case 3:
                if (vx != 0L) b.setY((int) (y - vy * (x - 3768320L) / vx));
                b.setX(3768320);
                axisX = (int) (-vy * (vx * vx / 150L >> 16) >> 16);
                axisY = vx;
                break;
            default:
                axisX = 0L;
                axisY = 0L;
                break;
        }
        // s and t are the squared lengths of the axis and its perpendicular. For a ball with zero
        // velocity both are 0, and velocity and spin are left unchanged.
        long s = axisX * axisX + axisY * axisY >> 16;
        long perpX = axisY;
        long perpY = -axisX;
        long t = perpX * perpX + perpY * perpY >> 16;
        if (s != 0L && t != 0L) {
            long n = b.getVelocityX() * axisX + b.getVelocityY() * axisY >> 16;
            long r = b.getVelocityX() * perpX + b.getVelocityY() * perpY >> 16;
            // The along-axis part keeps 230/256, and the perpendicular part is reversed and keeps
            // 160/256; spin along the axis is then subtracted. Example at the top cushion with no
            // spin: velocity (0, -2) gives axis (2, 0), n = 0, r = 4 and a new velocity of (0,
            // 1.25).
            long nX = n * axisX / s * 230L >> 8;
            long nY = n * axisY / s * 230L >> 8;
            long rX = r * perpX / t * 160L >> 8;
            long rY = r * perpY / t * 160L >> 8;
            long len = integerSqrt(s);
            long spinX = axisX * b.spin / len;
            long spinY = axisY * b.spin / len;
            b.setVelocityX((int) (nX - rX - spinX));
            b.setVelocityY((int) (nY - rY - spinY));
            // Spin keeps an eighth of itself and loses a quarter of n divided by the axis length.
            b.spin = (b.spin >> 3) - (int) ((n << 16) / integerSqrt(s) >> 2);
        }
        // Balls overlapping the moved ball are pushed clear of it, without the pocket check.
        for (int i = 0; i < 10; i++) pushBall(b, balls[i], false);

        return true;
    }

    private static void updateBallMotion(StateSnapshot b) {
        if (!b.onTable) return;
        int delay = b.delayTicks;
        // While a launch delay runs, the ball only counts down; when the count reaches 0 here,
        // applyCurve starts the curve stored by setCueCurve.
        if (delay > 0) {
            if (--delay == 0) b.applyCurve();
            b.delayTicks = delay;
            return;
        }
        int curveLeft = b.curveTicks;
        if (curveLeft > 0) {
            if (--curveLeft == 0) b.clearAcc();
            b.curveTicks = curveLeft;
        }
        long vx = b.getMotionX();
        long vy = b.getMotionY();
        // Friction: motion, acceleration and spin each keep 250/256 per tick, about 97.7%.
        b.setVelocityX((int) (vx * 250L >> 8));
        b.setVelocityY((int) (vy * 250L >> 8));
        vx = b.getAccX();
        vy = b.getAccY();
        b.setAccX((int) (vx * 250L >> 8));
        b.setAccY((int) (vy * 250L >> 8));
        b.spin = (int) (b.spin * 250L >> 8);
        vx = b.getVelocityX();
        vy = b.getVelocityY();
        long rollX = b.getRollX();
        long rollY = b.getRollY();
        // Roll adds a ninth of itself to velocity and then keeps 88%. Example: a roll of 9 units
        // adds 1 unit and drops to about 7.92 units.
        b.setVelocityX((int) (vx + rollX / 9L));
        b.setVelocityY((int) (vy + rollY / 9L));
        b.setRollX((int) (rollX * 88L / 100L));
        b.setRollY((int) (rollY * 88L / 100L));
        vx = b.getVelocityX();
        vy = b.getVelocityY();
        rollX = b.getRollX();
        rollY = b.getRollY();
        long accX = b.getAccX();
        long accY = b.getAccY();
        // The ball stops when both velocity parts are under 0.25 units (16384 raw), both roll
        // parts are under 100 raw and there is no acceleration.
        if (Math.abs(vx) < 16384L && Math.abs(vy) < 16384L && Math.abs(rollX) < 100L && Math.abs(rollY) < 100L && Math.abs(accX) <= 0L && Math.abs(accY) <= 0L) {
            b.setVelocityX(0);
            b.setVelocityY(0);
        }
    }

    /**
     * Fixed-point square root by Newton's method: for a raw value V it converges to sqrt(V·65536),
     * the 16.16 root. Example: 196608 (3 units) gives about 113512 (1.732 units). It stops when
     * the estimate repeats or after 1000 iterations.
     */
    public static int integerSqrt(long val) {
        long x = 1 << 16;
        long y = val;
        if (val > 0) { int iter = 0;
            while (x != y && iter++ < 1000) {
                x = y;
                y = y + (val << 16) / x >> 1;
            }
        }
        // A zero result becomes 1 raw, so callers can divide by it.
        if (y == 0) y = 1;
        return (int) y;
    }

    /**
     * Rewinds both balls along their velocities to when their centres were 5 units apart. It
     * solves a·t² + b·t + c = 0 for the relative motion and takes the earlier root; shifting by 15
     * and dividing by a is the same as dividing by 2a in 16.16.
     */
    private void separateBalls(StateSnapshot b1, StateSnapshot b2) {
        long vx1 = b1.getVelocityX();
        long vy1 = b1.getVelocityY();
        long vx2 = b2.getVelocityX();
        long vy2 = b2.getVelocityY();
        long x1 = b1.getX();
        long y1 = b1.getY();
        long x2 = b2.getX();
        long y2 = b2.getY();
        long a = (vx1 - vx2) * (vx1 - vx2) + (vy1 - vy2) * (vy1 - vy2) >> 16;
        long b = 2L * ((vx1 - vx2) * (x1 - x2) + (vy1 - vy2) * (y1 - y2)) >> 16;
        long c = (x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2) - 107374182400L >> 16;
        long root = 0;
        if (a > 0L) {
            long sqrt = integerSqrt(b * b - 4 * a * c >> 16);
            root = (-b - sqrt << 15) / a;
        }
        // The rewind is limited to one tick. With equal velocities a is 0, the root stays 0 and
        // neither ball moves.
        if (root <= -(1 << 16)) root = -(1 << 16);
        b1.setX((int) ((vx1 * root >> 16) + x1));
        b1.setY((int) ((vy1 * root >> 16) + y1));
        b2.setX((int) ((vx2 * root >> 16) + x2));
        b2.setY((int) ((vy2 * root >> 16) + y2));
    }

    /**
     * Pushes b2 out of b1 along the line of centres and returns true if they overlapped; b1 is
     * never moved.
     */
    private boolean pushBall(StateSnapshot b1, StateSnapshot b2, boolean collision) {
        if (b1.index == b2.index) return false;
        if (!b1.onTable) return false;
        if (!b2.onTable) return false;
        int x1 = b1.getX();
        int y1 = b1.getY();
        int x2 = b2.getX();
        int y2 = b2.getY();
        // Identical centres give no direction, so b2 is first offset by 256 raw (1/256 unit) in x.
        if (x1 == x2 && y1 == y2) x2 += 256;
        long dx = x2 - x1;
        long dy = y2 - y1;
        long distSq = dx * dx + dy * dy;
        if (distSq != 0L && distSq < 107374182400L) {
            // scale is 5.5 units divided by the current distance, so b2 lands 5.5 units from b1.
            // Example: centres 4 units apart give a scale of 1.375.
            long scale = 23622320128L / integerSqrt(distSq >> 16);
            int oldX = b2.getX();
            int oldY = b2.getY();
            b2.setX((int) (x1 + (scale * (x2 - x1) >> 16)));
            b2.setY((int) (y1 + (scale * (y2 - y1) >> 16)));
            int nudgeX = 0;
            int nudgeY = 0;
            // If the push sends b2 past a cushion line (10.5 to 57.5 in x, 10.5 to 109.5 in y), b2
            // returns to its old spot moved one unit inward and the push is tried again.
            if (b2.getX() < 688128) nudgeX = 1 << 16;
            if (b2.getX() > 3768320) nudgeX = -1 << 16;
            if (b2.getY() < 688128) nudgeY = 1 << 16;
            if (b2.getY() > 7176192) nudgeY = -1 << 16;
            boolean inPocket = false;
            // With collision set, a ball pushed into any pocket region keeps its pushed position.
            if (collision) for (int i = 0; i < 6; i++) if (isBallInPocket(b2, pockets[i])) { inPocket = true; break; }
            if (!inPocket && (nudgeX != 0 || nudgeY != 0)) { b2.setX(oldX + nudgeX); b2.setY(oldY + nudgeY); pushBall(b1, b2, collision); }
            return true;
        }
        return false;
    }

    // Returns true if the two balls overlap.
    public final boolean collides(int b1, int b2) {
        StateSnapshot s1 = balls[b1];
        StateSnapshot s2 = balls[b2];
        if (s1.index == s2.index) return false;
        if (!s1.onTable || !s2.onTable) return false;
        long dx = (long) s1.getX() - s2.getX();
        long dy = (long) s1.getY() - s2.getY();
        long distSq = dx * dx + dy * dy;
        // Uses the same 5-unit threshold as collideBalls and pushBall.
        return distSq < 107374182400L;
    }
}
