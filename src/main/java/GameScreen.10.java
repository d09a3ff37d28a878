import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

public final class GameScreen extends Scene {

    // --- Single image drawn at a small offset ----------------------------
    private static void drawCue(Painter g, int frame, int x, int y) {
        g.drawImage(Assets.getImage(1), x + 1, y + 6);
    }

    // --- One 9x9 cell from a strip; cell 9 gets an overlay ----------------
    private static void drawCell(Painter g, int imgId, int x, int y) {
        // The strip holds 9-pixel-wide cells and imgId is 1-based. For example, imgId 3 takes
        // source x = 18.
        g.drawRegion(Assets.getImage(52), x, y, (imgId - 1) * 9, 0, 9, 9);
        if (imgId == 9) {
            g.drawImage(Assets.getImage(53), x + 1, y + 1);
        }
    }

    // --- Edge-triggered input read ----------------------------------------
    // Reads the current key bitmask and returns only the newly-pressed keys
    // (present now, absent at the previous call), then remembers the
    // current state for next time.
    private static volatile int lastKeys;
    private synchronized int getMenuSelection() {
        int cur = Display2.getKeyStates();
        // Edge-triggered read: only bits set now and clear at the previous call survive. For
        // example, last 0b0100 and now 0b0110 gives 0b0010, so a held key is reported once, on the
        // first call that sees it.
        int pressed = cur & ~lastKeys;
        // lastKeys is static, so every GameScreen instance shares one edge history, and a call
        // from any of them consumes a press.
        if (cur != lastKeys) {
            lastKeys = cur;
        }
        return pressed;
    }
    private synchronized int getCursorIndex() {
        // Level read with no history, so a held key shows up on every call.
        return Display2.getKeyStates();
    }

    private void loadAll() {
        loadMaxScore();
        loadLevels();
        loadStats();
    }

    /**
     * Stores the current in-memory values in records 1 to 3, using the same layouts loadAll reads.
     */
    private void clearRecords() {
        saveMaxScore();
        saveLevels();
        saveStats();
    }

    /**
     * Writes a fixed starting layout: record 1 gets short 2, record 2 gets two zero bytes, and
     * record 3 gets ints 1, 0, 1, 0, 0. These match the formats loadAll reads back.
     */
    private void saveRecords(int i) {
        saveVersion();
        hideLoadingScreen();
        saveCounters();
    }

    private void saveVersion() {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream output = new DataOutputStream(b);

        try {
            output.writeShort(2);
            output.flush();
            writeRecord(1, b.toByteArray());
            output.close();
        } catch (Exception e) {
            return;
        }
    }

    private void hideLoadingScreen() {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream output = new DataOutputStream(b);

        try {
            output.writeByte(0);
            output.writeByte(0);
            output.flush();
            writeRecord(2, b.toByteArray());
            output.close();
        } catch (Exception e) {
            return;
        }
    }

    private void saveCounters() {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream output = new DataOutputStream(b);

        try {
            output.writeInt(1);
            output.writeInt(0);
            output.writeInt(1);
            output.writeInt(0);
            output.writeInt(0);
            output.flush();
            writeRecord(3, b.toByteArray());
            output.close();
        } catch (Exception e) {
            return;
        }
    }

    private void loadMaxScore() {
        DataInputStream input = null;

        try {
            input = readRecord(1);
            maxScore = input.readShort();
            input.close();
        } catch (Exception e) {
            return;
        }
    }

    private void loadLevels() {
        DataInputStream input = null;

        try {
            input = readRecord(2);
            spValues[0] = input.readByte();
            spValues[1] = input.readByte();
            input.close();
        } catch (Exception e) {
            return;
        }
    }

    private void loadStats() {
        DataInputStream input = null;

        try {
            // Record 3 holds five ints in the order saveStats writes them. If a read fails midway,
            // the fields already read keep their new values.
            input = readRecord(3);
            bestScore = input.readInt();
            // stageIndex starts from the stored bestScore value.
            stageIndex = bestScore;
            playerIndex = input.readInt();
            bestLevel = input.readInt();
            items[0] = input.readInt();
            items[1] = input.readInt();
            input.close();
        } catch (Exception e) {
            return;
        }
    }

    private void saveMaxScore() {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream output = new DataOutputStream(b);

        try {
            // Only the low 16 bits are kept, and readShort sign-extends on load. For example,
            // 40000 reads back as -25536.
            output.writeShort(maxScore);
            output.flush();
            writeRecord(1, b.toByteArray());
            output.close();
        } catch (Exception e) {
            return;
        }
    }

    private void saveLevels() {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream output = new DataOutputStream(b);

        try {
            // Each value is stored as one byte. Values outside -128..127 lose their high bits, and
            // readByte sign-extends on load.
            output.writeByte(spValues[0]);
            output.writeByte(spValues[1]);
            output.flush();
            writeRecord(2, b.toByteArray());
            output.close();
        } catch (Exception e) {
            return;
        }
    }

    private static void saveHighScore() {
        System.out.println("save the game222222222222");
        ByteArrayOutputStream b = null;
        DataOutputStream output = null;
        RecordStore rs = null;

        try {
            b = new ByteArrayOutputStream();
            output = new DataOutputStream(b);
            rs = RecordStore.openRecordStore("TXT", true);
            output.writeInt(coins);
            System.out.println(coins);
            output.flush();
            byte[] data = b.toByteArray();
            // Same add-then-overwrite scheme as saveStage, applied to "TXT", which holds coins as
            // a single int.
            if (rs.getNumRecords() == 0) {
                rs.addRecord(data, 0, data.length);
            } else {
                rs.setRecord(1, data, 0, data.length);
            }

            output.close();
            b.close();
            rs.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (rs != null) {
                try {
                    rs.closeRecordStore();
                } catch (Exception ignored) {
                    ;
                }
            }

        }

    }

    private static void loadHighScore() {
        System.out.println("load the game111111111111");
        ByteArrayInputStream b = null;
        DataInputStream input = null;
        RecordStore rs = null;

        try {
            // Opening with create set to true makes an empty store on first run. getRecord(1) then
            // throws, and coins keeps its value.
            rs = RecordStore.openRecordStore("TXT", true);
            b = new ByteArrayInputStream(rs.getRecord(1));
            input = new DataInputStream(b);
            coins = input.readInt();
            System.out.println(coins);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private static void saveStage() {
        System.out.println("save the game");
        ByteArrayOutputStream b = null;
        DataOutputStream output = null;
        RecordStore rs = null;

        try {
            b = new ByteArrayOutputStream();
            output = new DataOutputStream(b);
            rs = RecordStore.openRecordStore("TEST", true);
            // Only the low 8 bits of purchasedMask survive. A mask with bit 7 set, such as 0x80,
            // loads back as -128.
            output.writeByte(purchasedMask);
            System.out.println(purchasedMask);
            output.flush();
            byte[] data = b.toByteArray();
            // In an empty store the first addRecord gets id 1, so later saves overwrite that same
            // record.
            if (rs.getNumRecords() == 0) {
                rs.addRecord(data, 0, data.length);
            } else {
                rs.setRecord(1, data, 0, data.length);
            }

            output.close();
            b.close();
            rs.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (rs != null) {
                try {
                    rs.closeRecordStore();
                } catch (Exception ignored) {
                    ;
                }
            }

        }

    }

    private static void loadStage() {
        System.out.println("load the game");
        ByteArrayInputStream b = null;
        DataInputStream input = null;
        RecordStore rs = null;

        try {
            // With no saved record, purchasedMask keeps its current value.
            rs = RecordStore.openRecordStore("TEST", true);
            b = new ByteArrayInputStream(rs.getRecord(1));
            input = new DataInputStream(b);
            purchasedMask = input.readByte();
            System.out.println(purchasedMask);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void saveStats() {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream output = new DataOutputStream(b);

        try {
            output.writeInt(bestScore);
            output.writeInt(playerIndex);
            output.writeInt(bestLevel);
            output.writeInt(items[0]);
            output.writeInt(items[1]);
            output.flush();
            writeRecord(3, b.toByteArray());
            output.close();
        } catch (Exception e) {
            return;
        }
    }

    // ---- Record store access ----

    // Returns a stream over the given record of "SP_DATA", or null if it
    // is empty or cannot be read.
    private static DataInputStream readRecord(int id) {
        DataInputStream input;
        try {
            // A missing store or record yields null. Callers then hit a NullPointerException on
            // their first read, which their catch absorbs, leaving the fields as they were.
            RecordStore store = RecordStore.openRecordStore("SP_DATA", false);
            byte[] data = store.getRecord(id);
            store.closeRecordStore();
            input = data != null ? new DataInputStream(new ByteArrayInputStream(data)) : null;
        } catch (Exception e) {
            input = null;
        }

        return input;
    }

    /**
     * setRecord only replaces an existing record and the store is opened without creating it.
     * Records 1 to 3 of "SP_DATA" must already exist, and any failure is dropped silently.
     */
    private static void writeRecord(int id, byte[] data) {
        try {
            RecordStore store = RecordStore.openRecordStore("SP_DATA", false);
            store.setRecord(id, data, 0, data.length);
            store.closeRecordStore();
        } catch (Exception e) {
            return;
        }

    }

    private static Image loadImage2(String name) {
        Image img = null;

        try {
            // Returns null when the resource is missing or not a decodable PNG, so callers must
            // check.
            img = Image.createImage("/Images/" + name + ".png");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return img;
    }

    private Player loadMusic(String name) {
        Player music = null;

        try {
            // Returns null on failure, so callers must check before starting playback.
            music = Manager.createPlayer(this.getClass().getResourceAsStream("/mid/" + name + ".mid"), "audio/midi");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return music;
    }

    public static int purchasedMask;
    public int ballCount = 50;
    private static int maxScore;
    private static int bestScore;
    private static int stageIndex;
    private static int playerIndex;
    private static int bestLevel;
    private static int[] items = new int[2];
    private static int coins;
    public boolean soundMuted = false;

    public static int difficulty;
    public String[] cueInfoLines1 = new String[]{"优质球杆:", "增加三分", "之一长度", "的瞄准线", "花费1000。"};
    public String[] cueInfoLines2 = new String[]{"专业球杆:", "增加一倍", "长度的瞄", "准线，花", "费3000。"};
    public static int[] spValues = new int[2];
    public boolean bgmEnabled = false;
    public boolean dirtyFlag = false;
    public static int countryIndex;
    public static int[] levelStatus;
    public static boolean anyCleared;
    public static int animStep;
    public static int combo;
    public static int bonus;
    public static boolean cueSelected;
    public static int sliderOffset;
    public static int cursorRow;
    public static int cursorCol;
}
