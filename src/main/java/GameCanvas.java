import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * This class provides a Canvas on which you can draw just like a Canvas and
 * its also supports some new features:
 * <ul>
 * <li>supports a scene loop in system level
 * <li>supports key input query in polling way
 * </ul>
 */
public final class GameCanvas extends Canvas implements Runnable, CommandListener {
    // ---------------------------------------------------------------
    // - Program states.
    private static final int NO_PAINT = -2;
    private static final int READY = 0;
    private static final int RUNNING = 1;
    private static final int CHANGE = 2;
    private static final int EXITING = Integer.MIN_VALUE;

    // - Commands.
    private static final int SOFT_LEFT = 17;
    private static final int SOFT_RIGHT = 18;

    // ---------------------------------------------------------------
    public static int width;
    public static int height;
    public static MIDlet midlet;
    private final int[] gameActionKeys = new int[] {
        12, 13, -1, -1, 14, 15, -1, 16, 17, 18, -1, -1
    };
    private final int[] charKeyMap = new int[] {
        11, -1, -1, -1, -1, -1, -1, 10, -1, -1, -1, -1, -1, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9
    };
    // - Frames.
    private static int state;
    private static volatile int loopStatus;
    private static volatile int currentScene;
    private static volatile int previousScene;
    private static Scene scene;
    private static Scene pendingScene;
    private static Scene[] scenes;
    private static boolean disposePrevious;

    // - Events.
    private volatile int[] eventQueue;
    private volatile int queueHead;
    private volatile int queueTail;
    private volatile int keyState;

    // - Commands.
    private static volatile Command leftCommand;
    private static volatile Command rightCommand;
    private static boolean commandsEnabled;
    public static boolean skipNextKey = false;
    public static boolean returnHintVisible;

    public final void hideNotify() {
        GameCanvas.skipNextKey = true;
    }

    public final void showNotify() {
    }

    //---------------------------------------------------------------
    /**
     * Creates a new instance of GameCanvas.
     */
    public GameCanvas(final MIDlet midletApp) {

        GameCanvas.midlet = midletApp;

        // Initialize game states.
        state = READY;

        commandsEnabled = false;
        this.eventQueue = new int[32];

        // Setup the canvas.
        this.setFullScreenMode(true);

        GameCanvas.width = this.getWidth();
        GameCanvas.height = this.getHeight();

        GameCanvas.scenes = new Scene[2];
        GameCanvas.currentScene = -1;
        GameCanvas.previousScene = -1;
    }

    public final void paint(final Graphics g) {
        // Nothing to draw before the loop has started.
        if (state == READY) {
            return;
        }

        // Skip drawing in this loop state.
        if (loopStatus == NO_PAINT) {

            return;
        }

        GameCanvas.scene.draw(g);
    }

    public final void refresh() {
        this.repaint();
        // serviceRepaints blocks until the pending paint has finished.
        this.serviceRepaints();
    }

    /**
     *  Sets the commands (soft key/menu) listened by this canvas.
     * @param leftCmd
     * @param rightCmd
     */
    public static synchronized void setCommands(final Command leftCmd, final Command rightCmd) {
        leftCommand = leftCmd;
        rightCommand = rightCmd;
    }

    /**
     * Clears all posted key events from the queue and resets polling key state.
     */
    public final void clearKeyEvents() {
        // This locks on the current scene, so it cannot run before the first switchScene.
        synchronized (GameCanvas.scene) {
            this.queueHead = this.queueTail;
            this.keyState = 0;
        }
    }

    private void enqueueEvent(final int action) {
        // The queue is a 32-slot ring indexed with & 0x1f. The waiting count is (tail - head) &
        // 31; for example, head 30 and tail 3 gives 5. At most 30 events wait, and further events
        // are dropped without notice.
        int index = this.queueHead & 0x1f;
        int count = this.queueTail - index & 0x1f;
        if (count < 32 - 2) {
            this.eventQueue[this.queueTail] = action;
            this.queueTail = this.queueTail + 1 & 0x1f;
        }
    }

    // //////////////////////////////////////////////////////////
    // Implement Canvas Methods
    // //////////////////////////////////////////////////////////

    /**
     * Polls key states to synthesize a KeyState that records the input
     * state of the Game Key and Special Key Events since the last call to
     * this method.
     *
     * @return a bit mask that synthesizes the Game Key and Special Key Events.
     */
    public final int pollKeyState() {
        // While no scene exists this returns -1, which has every bit set.
        int result = -1;
        if (GameCanvas.scene != null) {
            synchronized (this) {
                result = this.keyState;
                // Only the two soft-key bits are cleared on read, so each command is reported once
                // per poll. The other bits stay set until keyReleased clears them.
                this.keyState &= ~0x20000;
                this.keyState &= ~0x40000;
            }
        }
        return result;
    }

    /**
     *	Handles the Game commands.
     */
    public final void commandAction(final Command command, final Displayable displayable) {
        if (commandsEnabled == true) {
            if (command == GameCanvas.leftCommand) {
                this.enqueueEvent(SOFT_RIGHT);
                this.keyState |= 0x40000;
            } else if (command == GameCanvas.rightCommand) {
                this.enqueueEvent(SOFT_LEFT);
                this.keyState |= 0x20000;
            }
        }
    }

    public final synchronized void keyPressed(final int keycode) {

        final int action = this.mapKeyCode(keycode);

        // Swallow the first key press after the canvas was hidden or the game paused; it takes
        // the return hint away.
        if (skipNextKey || returnHintVisible) {
            skipNextKey = false;
            returnHintVisible = false;
            return;
        }
        if (action != -1) {
            this.enqueueEvent(action);
            this.keyState |= 0x1 << action;
        }
    }

    /**
     * Handles the up-key event.
     *
     * @param keycode
     */
    public final synchronized void keyReleased(final int keycode) {

        // Map the key code.
        int action;
        if ((action = this.mapKeyCode(keycode)) != -1) {
            // Set Key State.
            this.keyState &= ~(0x1 << action);
        }
    }

    /**
     * Maps the key code into the special action codes.
     * @param keyCode
     * @return int
     */
    private int mapKeyCode(final int keyCode) {
        // Soft keys -6 and -7 become actions 17 and 18. With the digit, star, pound and
        // game-action codes below, every action fits in bits 0 to 18 of keyState.
        if (keyCode == -6) {
            return SOFT_LEFT;
        }
        if (keyCode == -7) {
            return SOFT_RIGHT;
        }
        if (keyCode >= 1 && keyCode <= 12) {
            return this.gameActionKeys[keyCode - 1];
        }
        // KEY_POUND (35) maps to 11, KEY_STAR (42) to 10, and KEY_NUM0 to KEY_NUM9 (48 to 57) to 0
        // to 9. The other codes in this span yield -1.
        if (keyCode >= Canvas.KEY_POUND && keyCode <= Canvas.KEY_NUM9) {
            return this.charKeyMap[keyCode - Canvas.KEY_POUND];
        }

        int gameAction = this.getGameAction(keyCode);
        // The Canvas game actions FIRE, UP, DOWN, LEFT and RIGHT become actions 16, 12, 15, 13 and
        // 14.
        switch (gameAction) {
            case Canvas.FIRE:
                return 16;
            case Canvas.UP:
                return 12;
            case Canvas.DOWN:
                return 15;
            case Canvas.LEFT:
                return 13;
            case Canvas.RIGHT:
                return 14;
        }
        return -1;
    }

    private void switchScene(final int sceneId) {
        GameCanvas.scene = GameCanvas.scenes[sceneId];
        GameCanvas.scene.attach(this, GameCanvas.previousScene);
    }

    /**
     * Sets the scenes in the resources.
     *
     * @param newScene
     * @param sceneId
     */
    public final void setScene(final Scene newScene, final int sceneId) {
        // Any scene already in the slot is released first.
        GameCanvas.disposeScene(sceneId);
        GameCanvas.scenes[sceneId] = newScene;
    }

    /**
     * Discards the allocated resources of the scenes.
     *
     * @param id
     */
    private static synchronized void disposeScene(final int id) {
        if (GameCanvas.scenes[id] != null) {
            GameCanvas.scenes[id] = null;
            // The collector is asked to run only when a scene was actually removed.
            System.gc();
        }
    }

    /**
     * Makes the scene current from the next pass of the scene loop; delay is not used.
     */
    public final void showScene(final Scene newScene, final int delay) {
        GameCanvas.pendingScene = newScene;
    }

    /**
     * Drops the keys pressed while paused; the return hint stays up until the next key.
     */
    public final void resume() {
        this.clearKeyEvents();
    }

    /**
     * Changes to the designated scene.
     *
     * @param nextId
     * @param disposeScene
     */
    public static void goToScene(final int nextId, final boolean disposeScene) {
        // EXITING is accepted as a target id; it ends the scene loop instead of changing scene.
        if (nextId == GameCanvas.EXITING) {
            GameCanvas.loopStatus = GameCanvas.EXITING;
            return;
        }

        // Only slots 0 and 1 exist, and the slot must already hold a scene given through setScene.
        if (nextId < 0 || nextId >= 2 || GameCanvas.scenes[nextId] == null) {
            throw new IllegalArgumentException("[ GmodeSystem ]: next ID is Illegal. nextID = " + nextId);
        }

        if (nextId == GameCanvas.currentScene) {
            return;
        }

        // Setting CHANGE makes runLoop return after the current update. run then attaches the
        // scene in currentScene and passes previousScene to it.
        GameCanvas.loopStatus = GameCanvas.CHANGE;
        GameCanvas.previousScene = GameCanvas.currentScene;
        GameCanvas.disposePrevious = disposeScene;
        GameCanvas.currentScene = nextId;
    }

    // //////////////////////////////////////////////////////////
    // Implement Runnable Methods
    // //////////////////////////////////////////////////////////
    /**
     * The thread loop
     */
    public final void run() {
        // While state is READY, paint returns at once, so these five blocking refreshes draw
        // nothing.
        for (int i = 0; i < 5; i++) {
            this.refresh();
        }

        // 1 is RUNNING, which lets paint draw the scene from now on.
        state = RUNNING;

        // Start with the first scene.
        GameCanvas.currentScene = 0;
        GameCanvas.disposePrevious = false;

        // The scene routine loop.
        int command;

        // Each pass disposes the scene that was left if asked, installs a pending scene into the
        // current slot, then attaches and runs the current scene. The loop ends only when runLoop
        // returns EXITING.
        do {
            // Discards previously allocated resources.
            if (GameCanvas.disposePrevious) {
                GameCanvas.disposeScene(GameCanvas.previousScene);
                GameCanvas.disposePrevious = false;
            }

            if (GameCanvas.pendingScene != null) {
                this.setScene(GameCanvas.pendingScene, GameCanvas.currentScene);
                GameCanvas.pendingScene = null;
            }

            // Change scene to the current one.
            this.switchScene(GameCanvas.currentScene);

            // Run the scene.
        } while ((command = this.runLoop()) == NO_PAINT || command != EXITING);

        // Notify the midlet that it can be considered destroyed.
        GameCanvas.midlet.notifyDestroyed();

        // Yield forever.
        while (true) {
            // The thread never returns after notifying the MIDlet.
            Thread.yield();
        }
    }

    //---------------------------------------------------------------
    /**
     * Runs the current scene until the loop status changes.
     *
     * @return int
     */
    private int runLoop() {
        long currentTime = 0;
        long step = 0;
        int sleep = 60;

        // Keys pressed before the scene starts are discarded. This needs scene to be set, which
        // switchScene has just done.
        this.clearKeyEvents();
        GameCanvas.scene.init();

        // Run the loop.
        GameCanvas.loopStatus = RUNNING;
        while (GameCanvas.loopStatus == RUNNING) {
            currentTime = System.currentTimeMillis();
            step = currentTime + sleep;

            // Update the scene.
            GameCanvas.scene.update();

            // Sleep for the rest of the frame.
            currentTime = System.currentTimeMillis();
            step -= currentTime;
            // Each frame is padded to 60 ms, so an update of 15 ms sleeps 45 ms. An update of 60
            // ms or more, or a clock that moved backwards, skips the sleep.
            if (step > 0 && step <= sleep) {
                try {
                    Thread.sleep(step);
                } catch (Exception e) {
                }
            }
        }

        // Any status other than RUNNING ends the loop, either CHANGE from goToScene or EXITING.
        return GameCanvas.loopStatus;
    }

    public final void resetInput() {
        this.clearKeyEvents();
    }
}
