/*
 * Runs the game inside MicroEmulator with no user interface and gives the tests keys, waits and
 * reflective access to GameScreen's fields. The constructor builds an emulator context that
 * records platform requests. It loads the game through a class loader that defines the game's
 * default-package classes itself, starts the SidePocket MIDlet and keeps its MIDletAccess. The
 * other methods go through that access and through GameScreen's class from the same loader. stop
 * ends the MIDlet and clears MIDletBridge; the tests call it before building the next Phone.
 */
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;

import org.microemu.DisplayAccess;
import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.MIDletContext;
import org.microemu.RecordStoreManager;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;
import org.microemu.util.MemoryRecordStoreManager;

/**
 * Test helper: starts SidePocket in a headless MicroEmulator with the large device, presses its
 * keys and reads the game's state. Each start loads the game's classes afresh, so their statics
 * start as on a phone; passing the same RecordStoreManager keeps the records across starts.
 */
final class Phone {
    /**
     * Negative codes are the device's game and soft keys; STAR and POUND are the character codes
     * of '*' (42) and '#' (35).
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;
    static final int STAR = 42, POUND = 35;

    /**
     * URLs the game asked the platform to open, in order.
     */
    final List<String> platformRequests = new ArrayList<>();
    /**
     * A later Phone can reuse this manager and see the same saved records.
     */
    final RecordStoreManager records;
    private MIDletAccess access;
    /**
     * GameScreen as loaded by this Phone's loader; get and set look fields up on it.
     */
    private Class<?> screen;

    Phone(RecordStoreManager records) throws Exception {
        this.records = records;
        final DisplayComponent display = new NoUiDisplayComponent();
        EmulatorContext context = new EmulatorContext() {
            private final InputMethod input = new J2SEInputMethod();
            private final DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
            private final FontManager fonts = new J2SEFontManager();

            public DisplayComponent getDisplayComponent() { return display; }
            public InputMethod getDeviceInputMethod() { return input; }
            public DeviceDisplay getDeviceDisplay() { return deviceDisplay; }
            public FontManager getDeviceFontManager() { return fonts; }
            public InputStream getResourceAsStream(String name) {
                // Resources are read through the running MIDlet's class, so they come from the
                // game's class loader.
                return MIDletBridge.getCurrentMIDlet().getClass().getResourceAsStream(name);
            }
            public boolean platformRequest(String url) {
                platformRequests.add(url);
                // Nothing is opened; false is MIDP's answer that the MIDlet need not exit for the
                // request.
                return false;
            }
        };
        Common common = new Common(context);
        // The given manager backs the game's record stores, which is how records outlive a Phone.
        common.setRecordStoreManager(records);
        List<String> params = new ArrayList<>(List.of("--appclassloader", "system", "--device",
                "org/microemu/device/large/device.xml"));
        common.initParams(params, new DeviceEntry("large", null, "org/microemu/device/large/device.xml", true, false),
                J2SEDevice.class);
        // The directory holding SidePocket.class is the root of the game's classes.
        URL classes = Phone.class.getResource("/SidePocket.class");
        URL root = new URL(classes.toString().replace("SidePocket.class", ""));
        ClassLoader loader = new URLClassLoader(new URL[] {root}, Phone.class.getClassLoader()) {
            // Child-first for names without a dot that exist under that root: such classes are
            // defined here, so each Phone gets new copies with fresh statics. findLoadedClass
            // comes first because defining a class twice in one loader throws. Everything else,
            // such as emulator and JDK classes, goes to the parent.
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                synchronized (getClassLoadingLock(name)) {
                    Class<?> c = findLoadedClass(name);
                    if (c == null && name.indexOf('.') < 0 && findResource(name + ".class") != null) {
                        c = findClass(name);
                    }
                    return c != null ? c : super.loadClass(name, resolve);
                }
            }
        };
        // startMidlet is reached by reflection with access checks turned off.
        Method start = Common.class.getDeclaredMethod("startMidlet", Class.class, MIDletAccess.class);
        start.setAccessible(true);
        access = ((MIDletContext) start.invoke(common, loader.loadClass("SidePocket"), null)).getMIDletAccess();
        // Loaded from the same loader so its fields belong to the running game.
        screen = loader.loadClass("GameScreen");
    }

    Phone() throws Exception {
        this(new MemoryRecordStoreManager());
    }

    /** The state on top of GameScreen's state stack: the one the next frame runs. */
    int state() {
        int[] stack = (int[]) get("stateStack");
        int top = (Integer) get("stackTop");
        // −1 when the stack is empty.
        return top > 0 ? stack[top - 1] : -1;
    }

    /** Waits until the state machine runs the given state, or fails after ten seconds. */
    Phone await(int wanted) throws Exception {
        // Polls every 10 ms; the failure message gives both states in hex.
        long end = System.currentTimeMillis() + 10000;
        while (state() != wanted) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("state " + Integer.toHexString(state()) + ", not " + Integer.toHexString(wanted));
            }
            Thread.sleep(10);
        }
        return this;
    }

    /** Presses and releases each key, holding it for three frames of the game. */
    Phone press(int... keys) throws Exception {
        for (int key : keys) {
            // The display access is fetched anew for each key.
            DisplayAccess display = access.getDisplayAccess();
            display.keyPressed(key);
            Thread.sleep(200);
            display.keyReleased(key);
            Thread.sleep(100);
        }
        return this;
    }

    /** The title menu, after the logo, the loading and the splash. */
    Phone title() throws Exception {
        await(0x10001);
        return press(FIRE).await(0x10003);
    }

    Object get(String field) {
        try {
            Field f = screen.getDeclaredField(field);
            f.setAccessible(true);
            // Static fields are read with no instance; instance fields come from the MIDlet's
            // public game field.
            return f.get(java.lang.reflect.Modifier.isStatic(f.getModifiers()) ? null
                    : access.midlet.getClass().getField("game").get(access.midlet));
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    int number(String field) {
        return ((Number) get(field)).intValue();
    }

    /**
     * Writes with a null receiver, so it works only on static fields.
     */
    void set(String field, Object value) throws ReflectiveOperationException {
        Field f = screen.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    /**
     * In an aim state: takes balls 1 to 8 off, puts ball 9 before the right side pocket with the
     * cue ball behind it, cancels the called shot and aims at ball 9.
     */
    void leaveTheNineBeforeThePocket() throws ReflectiveOperationException {
        Object table = get("ballTable");
        Field ballsField = table.getClass().getDeclaredField("balls");
        ballsField.setAccessible(true);
        Object[] balls = (Object[]) ballsField.get(table);
        // Indices 1 to 8 leave the table; ball 0 and ball 9 stay.
        for (int i = 1; i < 9; i++) {
            balls[i].getClass().getField("onTable").set(balls[i], false);
        }
        Method place = table.getClass().getMethod("placeBall", int.class, int.class, int.class, int.class);
        // Positions are 16.16 fixed point: 50 << 16 is 50 table units, and the cue ball sits 30
        // units left of the nine on the same line.
        place.invoke(table, 9, 50 << 16, 60 << 16, 0);
        place.invoke(table, 0, 20 << 16, 60 << 16, 0);
        ((int[]) table.getClass().getField("shotState").get(table))[0] = 0;
        Object match = get("match");
        int[] target = (int[]) match.getClass().getField("targetPos").get(match);
        // The aim target is the nine's own position, so the shot runs straight along that line.
        target[0] = 50 << 16;
        target[1] = 60 << 16;
    }

    void pause() {
        access.pauseApp();
    }

    void resume() throws Exception {
        access.startApp();
    }

    boolean destroyed() {
        // After destroyApp, MIDletBridge holds no context for the MIDlet.
        return MIDletBridge.getMIDletContext(access.midlet) == null;
    }

    void stop() throws Exception {
        // Skipped when the game has already quit, so destroyApp runs at most once.
        if (!destroyed()) {
            access.destroyApp(true);
        }
        // Clearing the bridge keeps this MIDlet from being seen as current by the next Phone.
        MIDletBridge.clear();
    }
}
