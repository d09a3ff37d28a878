/*
 * Plays matches against the computer by pressing keys on a Phone and watching GameScreen's state
 * and fields. The tests cover a shot and the computer's reply, a shop purchase that must survive a
 * restart, a refused ball-in-hand spot, and a won match that raises and saves the level. Each test
 * builds its own Phone. The restart tests build a second Phone on the first one's record store, so
 * only saved records carry over while every static starts again.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

/** A match against the computer, the in-game menu and the shop, played by keys. */
public class GameTest {
    private Phone phone;

    /**
     * Runs after every test, even one that failed before a Phone was made, hence the null check.
     */
    @After
    public void stop() throws Exception {
        if (phone != null) {
            phone.stop();
        }
    }

    /** From the title to the aim state of the player's first shot against the computer. */
    private void startMatchAgainstTheComputer() throws Exception {
        // Each await fails after ten seconds unless the state machine reaches that exact value, so
        // the four FIREs must land in this order.
        phone.title().press(Phone.FIRE).await(0x20001);
        phone.press(Phone.FIRE).await(0x100002);
        phone.press(Phone.FIRE).await(0xB000E);
        phone.press(Phone.FIRE).await(0xB0002);
    }

    @Test
    public void playerShotRollsToRestThenTheComputerPlaysItsTurn() throws Exception {
        phone = new Phone();
        startMatchAgainstTheComputer();
        phone.press(Phone.FIRE).await(0xB0003);
        phone.press(Phone.FIRE).await(0xB0005);
        phone.press(Phone.FIRE).await(0xB0007);
        // The player's slot is still 0 while the shot runs.
        assertEquals(0, phone.number("activeSlot"));
        phone.await(0xB0008);
        // The computer's turn shows as slot 1 reaching the same state 0xB0007 the player's shot
        // ran in; it is polled every 20 ms for up to 30 seconds.
        long end = System.currentTimeMillis() + 30000;
        while (!(phone.number("activeSlot") == 1 && phone.state() == 0xB0007)) {
            assertTrue("the computer did not shoot", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    @Test
    public void cueBoughtInTheShopIsStillOwnedAfterARestart() throws Exception {
        phone = new Phone();
        startMatchAgainstTheComputer();
        phone.press(Phone.SOFT_LEFT).await(0x30003);
        phone.press(Phone.DOWN, Phone.DOWN, Phone.FIRE).await(0xE0002);
        // With 1500 points the first shop row is bought and 500 remain, so it costs 1000;
        // purchasedMask then has bit 0 set.
        phone.set("bonusScore", 1500);
        phone.press(Phone.FIRE);
        assertEquals(500, phone.number("bonusScore"));
        assertEquals(1, phone.number("purchasedMask"));
        // The next row is not paid for: the score stays at 500.
        phone.await(0xE0002).press(Phone.RIGHT, Phone.FIRE).await(0xE0002);
        assertEquals(500, phone.number("bonusScore"));
        phone.press(Phone.SOFT_RIGHT).await(0x30003);
        phone.stop();

        // The new Phone reloads every game class but shares the record store, so the score and
        // mask below can only come from saved records.
        phone = new Phone(phone.records);
        startMatchAgainstTheComputer();
        phone.press(Phone.SOFT_LEFT).await(0x30003);
        phone.press(Phone.DOWN, Phone.DOWN, Phone.FIRE).await(0xE0002);
        assertEquals(500, phone.number("bonusScore"));
        assertEquals(1, phone.number("purchasedMask"));
    }

    @Test
    public void ballInHandMovesWithTheArrowsAndIsRefusedOnAnotherBall() throws Exception {
        phone = new Phone();
        startMatchAgainstTheComputer();
        Object match = phone.get("match");
        // Reflection is needed because the game's classes come from Phone's own class loader, so a
        // cast to the test's ArrayBase would fail; spot is the live array, hence the clone.
        int[] spot = (int[]) match.getClass().getField("cueBallSpot").get(match);
        int[] before = spot.clone();
        phone.press(Phone.RIGHT, Phone.UP);
        assertTrue(spot[0] != before[0] || spot[1] != before[1]);
        Object table = phone.get("ballTable");
        table.getClass().getMethod("placeBall", int.class, int.class, int.class, int.class)
                .invoke(table, 1, spot[0], spot[1] + (1 << 16), 0);
        phone.press(Phone.FIRE).await(0xB0013);
        phone.press(Phone.FIRE).await(0xB0002);
        phone.press(Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.FIRE).await(0xB0003);
    }

    @Test
    public void winningAMatchRaisesTheLevelAndSavesItAndTheNextMatchStartsWithNoRacksWon() throws Exception {
        phone = new Phone();
        startMatchAgainstTheComputer();
        // A one-rack match, so potting the nine wins it.
        phone.set("matchLength", 1);
        phone.press(Phone.FIRE).await(0xB0003);
        phone.leaveTheNineBeforeThePocket();
        Object match = phone.get("match");
        phone.press(Phone.FIRE).await(0xB0005);
        ((int[]) match.getClass().getField("power").get(match))[0] = 60 << 16;
        phone.press(Phone.FIRE).await(0xB000A);
        phone.press(Phone.FIRE).await(0xB0010);
        phone.press(Phone.FIRE).await(0x10001);
        assertEquals(1, phone.number("cpuLevel"));
        startMatchAgainstTheComputer();
        // The next match starts with no racks won for either slot.
        assertArrayEquals(new int[] {0, 0}, (int[]) phone.get("racksWon"));
        phone.stop();

        // A fresh Phone on the same records: the level comes back from storage, not from a static.
        phone = new Phone(phone.records).title();
        assertEquals(1, phone.number("cpuLevel"));
    }
}
