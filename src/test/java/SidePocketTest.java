/*
 * Starts the game on a Phone through the start screens, and pauses and resumes it at the title
 * menu.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

public class SidePocketTest {
    private Phone phone;

    @After
    public void stop() throws Exception {
        if (phone != null) {
            phone.stop();
        }
    }

    @Test
    public void startsThroughLogoLoadingAndSplashToTheTitleMenu() throws Exception {
        phone = new Phone().title();
        // Start screens finished: logoPhase is −1 and progress stopped at 277.
        assertEquals(-1, phone.number("logoPhase"));
        assertEquals(277, phone.number("progressValue"));
    }

    @Test
    public void pauseAndResumeLeaveAWorkingGame() throws Exception {
        phone = new Phone().title();
        phone.pause();
        phone.resume();
        // GameCanvas is loaded through the game's own loader, so its statics are the running
        // game's.
        Class<?> canvas = phone.get("ballTable").getClass().getClassLoader().loadClass("GameCanvas");
        assertTrue(canvas.getField("returnHintVisible").getBoolean(null));
        // The first DOWN after resuming hides the hint and leaves the cursor at 0; the second
        // moves it to 1.
        phone.press(Phone.DOWN).await(0x10003);
        assertFalse(canvas.getField("returnHintVisible").getBoolean(null));
        assertEquals(0, phone.number("menuCursor"));
        phone.press(Phone.DOWN).await(0x10003);
        assertEquals(1, phone.number("menuCursor"));
        assertTrue((Boolean) phone.get("firstLogoDraw"));
    }
}
