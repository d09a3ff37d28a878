/*
 * Walks the title menu by keys: the mode and versus menus, records, more games, the about pages,
 * the exit prompt and the options page. Cursor moves wrap, so UP from the first entry reaches the
 * last rows. The tests that end the game sleep half a second and then ask Phone whether the game
 * was destroyed.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

/** The title menu's entries and the pages they open, played by keys. */
public class MenuTest {
    private Phone phone;

    @After
    public void stop() throws Exception {
        if (phone != null) {
            phone.stop();
        }
    }

    /**
     * Reads one row's current value from GameScreen's optionValues array.
     */
    private int optionValue(int row) {
        return ((int[]) phone.get("optionValues"))[row];
    }

    @Test
    public void modeMenuAndVersusSubMenuOpenFromTheFirstEntry() throws Exception {
        phone = new Phone().title();
        phone.press(Phone.FIRE).await(0x20001);
        phone.press(Phone.FIRE).await(0x100002);
        // Each SOFT_RIGHT goes back one level: versus menu to mode menu, then to the title.
        phone.press(Phone.SOFT_RIGHT).await(0x20001);
        phone.press(Phone.SOFT_RIGHT).await(0x10003);
    }

    @Test
    public void recordsPageOpensAndGoesBack() throws Exception {
        phone = new Phone().title();
        phone.press(Phone.DOWN, Phone.DOWN, Phone.FIRE).await(0x40001);
        phone.press(Phone.SOFT_RIGHT).await(0x10003);
    }

    @Test
    public void moreGamesPageOpensTheLinkThenQuits() throws Exception {
        phone = new Phone().title();
        // Four DOWNs reach the more-games entry.
        phone.press(Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.FIRE).await(0x130002);
        phone.press(Phone.SOFT_LEFT);
        Thread.sleep(500);
        // The address was caught by Phone's platformRequest hook rather than opened.
        assertEquals("http://games.example", phone.platformRequests.get(0));
        assertTrue(phone.destroyed());
    }

    @Test
    public void aboutPagesTurnAndGoBack() throws Exception {
        phone = new Phone().title();
        phone.press(Phone.UP, Phone.UP, Phone.FIRE).await(0x60002);
        // Two RIGHTs from page 0 give page 2.
        phone.press(Phone.RIGHT, Phone.RIGHT);
        assertEquals(2, phone.number("pageIndex"));
        // Three LEFTs from 2 give 1, 0, then 10, so the pages wrap from the first to the last,
        // index 10.
        phone.press(Phone.LEFT, Phone.LEFT, Phone.LEFT);
        assertEquals(10, phone.number("pageIndex"));
        phone.press(Phone.FIRE).await(0x10003);
    }

    @Test
    public void exitPromptNoReturnsAndYesShowsMoreGamesThenQuits() throws Exception {
        phone = new Phone().title();
        phone.press(Phone.UP, Phone.FIRE).await(0x120002);
        phone.press(Phone.SOFT_RIGHT).await(0x10003);
        phone.press(Phone.UP, Phone.FIRE).await(0x120002);
        // Yes sets showMoreGamePage instead of quitting at once; its SOFT_RIGHT then quits without
        // a platform request.
        phone.press(Phone.SOFT_LEFT);
        assertTrue((Boolean) phone.get("showMoreGamePage"));
        phone.press(Phone.SOFT_RIGHT);
        Thread.sleep(500);
        assertTrue(phone.platformRequests.isEmpty());
        assertTrue(phone.destroyed());
    }

    @Test
    public void backOnTheTitleAsksToExit() throws Exception {
        phone = new Phone().title();
        phone.press(Phone.SOFT_RIGHT);
        assertTrue((Boolean) phone.get("exitConfirm"));
        // The second back dismisses the prompt and stays on the title; back then FIRE confirms and
        // quits.
        phone.press(Phone.SOFT_RIGHT).await(0x10003);
        assertFalse((Boolean) phone.get("exitConfirm"));
        phone.press(Phone.SOFT_RIGHT, Phone.FIRE);
        Thread.sleep(500);
        assertTrue(phone.destroyed());
    }

    @Test
    public void optionsToggleTheSettingAndClearTheRecords() throws Exception {
        phone = new Phone().title();
        // A known best level, so that declining the clear can be seen to keep it.
        phone.set("bestLevel", 3);
        phone.press(Phone.DOWN, Phone.FIRE).await(0x50001);
        // RIGHT sets the first option's value to 1.
        phone.press(Phone.RIGHT);
        assertEquals(1, optionValue(0));
        phone.press(Phone.DOWN, Phone.FIRE);
        assertTrue((Boolean) phone.get("confirmClear"));
        phone.press(Phone.SOFT_RIGHT);
        assertFalse((Boolean) phone.get("confirmClear"));
        assertEquals(3, phone.number("bestLevel"));
        // FIRE opens the prompt again and FIRE confirms; the cleared best level reads 1, not 0.
        phone.press(Phone.FIRE, Phone.FIRE).await(0x10003);
        assertEquals(1, phone.number("bestLevel"));
    }
}
