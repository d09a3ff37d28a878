/*
 * Enters each entry of the mode menu by keys and plays into its first rack: two players, world
 * tour, training, regional club and the mini game, plus the in-game menu and the regional item
 * menu. State values here are a mode base in the high 16 bits plus a step. The helpers therefore
 * take the base and await base + 3, + 5, + 7 or + 10. potTheLastBall arranges a one-ball finish
 * with a chosen shot count, which the bonus tests read back.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

/** Each mode of the mode menu, from its entry through a shot of its first rack. */
public class ModeTest {
    private Phone phone;

    @After
    public void stop() throws Exception {
        if (phone != null) {
            phone.stop();
        }
    }

    /** Opens the mode menu's entry that lies the given number of rows down. */
    private void mode(int row) throws Exception {
        // Builds a fresh Phone on each call and leaves it on the title menu before moving down.
        phone = new Phone().title();
        phone.press(Phone.FIRE).await(0x20001);
        for (int i = 0; i < row; i++) {
            phone.press(Phone.DOWN);
        }
        // Where FIRE leads depends on the row, so the caller awaits the mode's own intro state.
        phone.press(Phone.FIRE);
    }

    /** Aims, sets the power and shoots from the mode's aim state, then waits for the balls to stop. */
    private void shoot(int base) throws Exception {
        phone.await(base + 3).press(Phone.FIRE).await(base + 5).press(Phone.FIRE).await(base + 7);
        // Polls every 20 ms while the state stays at base + 7, failing after 20 seconds.
        long end = System.currentTimeMillis() + 20000;
        while (phone.state() == base + 7) {
            assertTrue("the balls never stopped", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** Pots ball 9, the last ball, from the mode's aim state with the given shots left; awaits the score screen. */
    private void potTheLastBall(int base, int shotsLeft) throws Exception {
        phone.await(base + 3).leaveTheNineBeforeThePocket();
        ((int[]) phone.get("coinCount"))[0] = shotsLeft;
        phone.press(Phone.FIRE).await(base + 5);
        Object match = phone.get("match");
        ((int[]) match.getClass().getField("power").get(match))[0] = 60 << 16;
        phone.press(Phone.FIRE).await(base + 10);
    }

    @Test
    public void twoPlayersPickAvatarsAndMatchLengthThenBothShootByKeys() throws Exception {
        mode(0);
        // In the versus menu, DOWN then FIRE starts the two-player setup, which runs through steps
        // 0xB000B to 0xB000D.
        phone.await(0x100002).press(Phone.DOWN, Phone.FIRE).await(0xB000B);
        phone.press(Phone.FIRE).await(0xB000C);
        phone.press(Phone.FIRE).await(0xB000D);
        // DOWN then FIRE on the length step picks a three-rack match.
        phone.press(Phone.DOWN, Phone.FIRE).await(0xB000E);
        assertEquals(3, phone.number("matchLength"));
        // Slot 1 is key-controlled (0), not the computer.
        assertEquals(0, ((int[]) phone.get("controlType"))[1]);
        phone.press(Phone.FIRE).await(0xB0002);
        phone.press(Phone.FIRE);
        shoot(0xB0000);
        // FIRE is pressed whenever play halts at 0xB0009 or 0xB0002; the loop ends once slot 1 is
        // at 0xB0003, and fails after 20 seconds.
        long end = System.currentTimeMillis() + 20000;
        while (phone.number("activeSlot") != 1 || phone.state() != 0xB0003) {
            assertTrue("the second player never got the table", System.currentTimeMillis() < end);
            if (phone.state() == 0xB0009 || phone.state() == 0xB0002) {
                phone.press(Phone.FIRE);
            }
            Thread.sleep(20);
        }
        shoot(0xB0000);
    }

    @Test
    public void worldTourShowsItsIntroAndMapThenPlaysTheFirstCountry() throws Exception {
        mode(1);
        // World tour shows its intro at 0x8000B and its map at 0x8000C before the rack.
        phone.await(0x8000B).press(Phone.FIRE).await(0x8000C);
        phone.press(Phone.FIRE);
        shoot(0x80000);
    }

    @Test
    public void worldTourRackClearedWithShotsLeftOnABandEdgeScoresTheLowerBand() throws Exception {
        mode(1);
        phone.await(0x8000B).press(Phone.FIRE).await(0x8000C);
        phone.press(Phone.FIRE);
        // 70 shots left here and 20 in the regional club both give a bonus of 300.
        potTheLastBall(0x80000, 70);
        assertEquals(300, phone.number("shotsLeftBonus"));
    }

    @Test
    public void trainingPlaysARackFromItsIntro() throws Exception {
        mode(2);
        phone.await(0xC000B).press(Phone.FIRE);
        shoot(0xC0000);
    }

    @Test
    public void regionalClubTakesItsFeeAndItsItemMenuUsesOwnedItems() throws Exception {
        mode(3);
        phone.await(0xD000B).press(Phone.FIRE).await(0xD000C);
        // The first shop item is owned and 3500 points are held before entering the club.
        phone.set("purchasedMask", 1);
        phone.set("bonusScore", 3500);
        phone.press(Phone.RIGHT, Phone.FIRE);
        phone.await(0xD0003);
        // The entry fee is 500: 3500 − 500 = 3000, and the club gives 30 shots.
        assertEquals(3000, phone.number("bonusScore"));
        assertEquals(30, ((int[]) phone.get("coinCount"))[0]);
        // POUND opens the item menu; three RIGHTs and FIRE pass through 0xF0006, which returns to
        // the menu by itself.
        phone.press(Phone.POUND).await(0xF0002);
        phone.press(Phone.RIGHT, Phone.RIGHT, Phone.RIGHT, Phone.FIRE).await(0xF0006);
        phone.await(0xF0002).press(Phone.LEFT, Phone.LEFT, Phone.LEFT, Phone.FIRE).await(0xF0002);
        // Three LEFTs back and FIRE make cueType 1.
        assertEquals(1, phone.number("cueType"));
        // Item 6 is marked owned directly, so one LEFT and FIRE can switch on relaxLimitActive.
        phone.set("item6Owned", true);
        phone.press(Phone.LEFT, Phone.FIRE).await(0xF0002);
        assertTrue((Boolean) phone.get("relaxLimitActive"));
    }

    @Test
    public void regionalClubClearedWithShotsLeftOnABandEdgeScoresTheLowerBand() throws Exception {
        mode(3);
        phone.await(0xD000B).press(Phone.FIRE).await(0xD000C);
        phone.press(Phone.FIRE);
        potTheLastBall(0xD0000, 20);
        assertEquals(300, phone.number("shotsLeftBonus"));
    }

    @Test
    public void regionalFreeBallOnAnotherBallWarnsThenLetsThePlayerPlaceItAgain() throws Exception {
        mode(3);
        phone.await(0xD000B).press(Phone.FIRE).await(0xD000C);
        phone.press(Phone.FIRE).await(0xD0003);
        // Item 4 is granted directly; using it and leaving through 0x30006 brings free-ball
        // placement at 0xD0002.
        phone.set("item4Owned", true);
        phone.press(Phone.POUND).await(0xF0002);
        phone.press(Phone.RIGHT, Phone.RIGHT, Phone.RIGHT, Phone.FIRE).await(0xF0002);
        phone.press(Phone.SOFT_RIGHT).await(0x30006);
        phone.press(Phone.FIRE).await(0xD0002);
        Object match = phone.get("match");
        int[] spot = (int[]) match.getClass().getField("cueBallSpot").get(match);
        Object table = phone.get("ballTable");
        table.getClass().getMethod("placeBall", int.class, int.class, int.class, int.class)
                .invoke(table, 7, spot[0], spot[1] + (1 << 16), 0);
        phone.press(Phone.FIRE).await(0xD0013);
        phone.press(Phone.FIRE).await(0xD0002);
        phone.press(Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.FIRE).await(0xD0003);
    }

    @Test
    public void miniGamePlaysARackFromItsIntro() throws Exception {
        mode(4);
        phone.await(0x11000B).press(Phone.FIRE);
        shoot(0x110000);
    }

    @Test
    public void inGameMenuGoesBackToTheTitleOrRestartsTheMode() throws Exception {
        mode(2);
        phone.await(0xC000B).press(Phone.FIRE).await(0xC0003);
        phone.press(Phone.SOFT_LEFT).await(0x30003);
        // UP then FIRE in the in-game menu opens 0x30007, where SOFT_RIGHT restarts the mode at
        // its intro and SOFT_LEFT returns to the title.
        phone.press(Phone.UP, Phone.FIRE).await(0x30007);
        phone.press(Phone.SOFT_RIGHT).await(0xC000B);
        phone.press(Phone.FIRE).await(0xC0003);
        phone.press(Phone.SOFT_LEFT).await(0x30003);
        phone.press(Phone.UP, Phone.FIRE).await(0x30007);
        phone.press(Phone.SOFT_LEFT).await(0x10003);
    }
}
