import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Calendar;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public final class GameScreen extends Scene {
    public static int sharedValue;
    private static volatile boolean running = true;
    private static int animTick3;
    private static int targetFrame;
    private static FocusNavigator input = new FocusNavigator();

    private static int[] drawQueue = new int[16];
    private static int drawCount;

    private static int menuCursor;
    private static int fontHeight;

    // fonts -------------------------------------------------------------
    private static Font font;
    private static Font largeFont;

    // off-screen buffers --------------------------------------------------
    private static Image blackBackdrop;
    private static Image halfImage;
    private static Painter offscreenGraphics;
    private static Painter halfGraphics;
    public static int[] cursorPos = new int[2];
    private static int[] bestScores = new int[2];

    private static int pendingAction;
    private static int pageIndex;
    private static int selectedItem;
    private static int hoverItem;
    private static int maxScore;
    private static int progressValue;
    private static int progressMax;
    private static int[] packOffsets;
    private static int[] packSizes;

    public int ballCount = 50;
    private static int bestScore;

    private static int stageIndex;

    private static int playerIndex;

    private static int bestLevel;
    private static int[] items = new int[2];

    private static boolean paused;
    private static int activeSlot;
    private static int matchIndex;

    public static int difficulty;

    private static int hitCounter;

    public boolean soundMuted = false;
    public String[] soundNames = {"BGM01","BGM02","BGM03","BGM04","SE01","SE02","SE03","SE04","SE05","SE06","SE07","SE08"};
    public static boolean busy;
    public static boolean muted;
    private static boolean dialogShown;

    private static int effectType;
    private static int effectTick;
    private static int animTick2;
    private static int phase;
    private static int bonusA;
    private static int bonusB;
    private static int extraBonus;
    private static int totalScore;
    private static int comboBonusTemp;
    private static int scoreRight;
    public static int displayScore;
    private static int bonusScore;
    private static int ballCount2;
    private static int bonusTimer;
    private static int playerRank;
    private static int playerRankNum;
    private static int[][] rankTable;
    private static int playerIndex2;
    private static int[][] ballPatterns = {{0, 0}, {1, 0}, {2, 0}, {3, 0}, {4, 0}, {5, 0}};
    private static int[] readyFlags = new int[2];
    private static int[] colState = new int[2];
    private static int[] playerSkill = new int[2];
    private static int[] coinCount = new int[2];
    private static int[] ballFlags = new int[2];

    private static boolean aiming;
    private static boolean finished;
    private static boolean ballsMoving;
    private static boolean hitD;
    private static boolean bonusFlag;
    private static boolean resetting;

    public String[] mainMenuItems = {"继续游戏","关于帮助","游戏商店","返回主菜单"};
    public String[] modeMenuItems = {"继续游戏","游戏商店"};
    public boolean helpOn = false;

    private static PoolTable ballTable;
    private static PathTracker helpScreen;
    private static MatchData gameSettings;
    private static Pathfinder rankScreen;

    private static Command leftCommand;
    private static Command cancelCommand;
    public String[] cueInfoLines1 = {"优质球杆:","增加三分","之一长度","的瞄准线","花费1000。"};
    public String[] firstClassCueInfo = {"一流球杆:","增加三分","之二长度","的瞄准线，","花费2000。"};
    public String[] cueInfoLines2 = {"专业球杆:","增加一倍","长度的瞄","准线，花","费3000。"};

    public String[] freeBallRules = {"自由主球:","购买使用","后，可以","有一次自","由移动主","球的机会","，花费1000。"};
    public String[] flashRules = {"全袋闪光:","按次数使","用，使用","一次，所","有球带都","成闪光的","状态，一","球之后就","消失，花","费1000。"};
    public String[] challengeRules = {"放松限制:","只对地区","挑战模式","有效，各","个台球馆","的限制杆","数都放宽","10杆，花","费1000。"};
    public static String[][] aboutText = {
        {"游戏关于:","示例工作室","游戏开发团队","客服电话：","000-0000-0000","邮箱：","support@studio.example"},
        {"游戏操作","2、8：光标上下移动","4：游标逆时针旋转","6：游标顺时针旋转","*：调整击球点","#：呼出道具列表","左键：菜单"},
        {"9球游戏规则 ","1:  从1 号球开始打","击入袋，打到9 号球","进袋为胜利。 ","2:  要先从台面上最","小号码的球开始击打","，只有碰触到最小号"},
        {"码以后，母球才能碰","触其他任意号码。","3:  桌面最小号码球","进袋可以继续击球。","4:  击打号码球时没","有击中或者母球落袋","为误击。"},
        {"5:  误击后给对方一","个自由球机会，这时","可将母球放在任何一","位置。 ","6:  误击后所击落袋","的球除9 号球外，可","以继续进行游戏。 "},
        {"二个玩家对战规则 ","1:  两人交替击球","2:  玩家为先攻方，","首先击球。","3:  某一方错失和误","击，则交换击球权。"},
        {"巡回赛模式规则","1:  每一战按照击球","得分进行排名，击球","分数越多，排名越靠","前。","2:  每一站按照排名","的位置给出积分：第"},
        {"一名10 分；第二名8","分；第三名6分；第四","名3 分；第五名2 分；","第六名1分。","3:  总排名按照玩家","的积累分数的多少从","高到低排位。"},
        {"4: 6站比赛过后，排","名最高的人得到金杯","，亚军得到银杯，季","军得到铜杯。"},
        {"挑战模式规则","1:  有4 个水平的俱","乐部可以供玩家挑战。","2:  再金钱数量没有","达到俱乐部要求之前","，玩家不允许进入。","3:  可以在商店购买"},
        {"道具，并在游戏中使用。"}
    };
    public boolean bgmEnabled = false;
    public boolean dirtyFlag = false;

    public static int blinkCount;
    public static int[] tourPoints = new int[6];
    public static boolean shopOpen;

    public static int cursor;

    public static int choice;
    public static int currentCommand;

    public static boolean shopRequest = false;
    public static int blinkTick;
    public static int scrollTick;
    public static int inputDelay;
    public static int scrollOffset;
    public static int pageCount;
    public static int pageLine;

    public static boolean bonusRequest;
    public static boolean soundOn;
    public static boolean vibrateOn;
    public static boolean shopConfirmed;
    public static boolean purchaseDone;
    public static boolean helpVisible;
    public static boolean exitRequested = false;

    public String[] exitPrompt = {"你确定要访问更多","游戏并退出游戏么？"};
    public static boolean moreGamesShown = false;
    public Image splashImage;
    public static int loadProgress;
    private int savedState;
    public static boolean suspended;
    public boolean loadingDone = false;
    public Image[] frames = null;
    public Image background = null;
    public int offsetX = 0;
    public int offsetY = 0;
    public boolean imagesLoaded = false;
    public static int itemCursor;
    public static int itemPage;
    public static int cueLevel;
    public static int freeBallCount;
    public static int flashCount;
    public static int relaxCount;
    public static int money;
    public static int gameMode;
    public static int tourStage;
    public static int helpScroll = 0;
    public static int helpTick;
    public static int moreGamesTick;
    public static int helpPage;
    public static int helpLine;

    private static volatile int lastKeys;

    static {
        int[] stepOffsets = {0, 8, 18, 28, 38, 48, 58, 68, 78, 88, 98, 108, 118, 128, 133};
    }

    private void clearInput() {
        GameCanvas.a(Integer.MIN_VALUE, false);
    }

    /**
     * Restores font at the end so that text drawn after the dialog does not keep largeFont.
     */
    private static void drawDialog(Painter painter, String text) {
        painter.a(largeFont);
        painter.a(Painter.a(0, 0, 0));
        painter.d(38, 200, 164, 28);
        painter.a(Painter.a(255, 255, 255));
        painter.c(38, 200, 164, 28);
        painter.a(Painter.a(255, 0, 0));
        painter.a(text, 41, 228);
        painter.a(font);
    }

    private static int[] stateStack;
    private static int stackTop;

    /**
     * No bounds check: the stack holds 4 entries, and a fifth push throws
     * ArrayIndexOutOfBoundsException.
     */
    private static void pushState(int value) {
        stateStack[stackTop++] = value;
    }

    /**
     * No underflow check. update pops one state per frame, so each handler must push its successor
     * or the next pop finds the stack empty.
     */
    private static int popState() {
        return stateStack[--stackTop];
    }

    public final void init() {
        stackTop = 0;
        stateStack = new int[4];
        pendingAction = 0;
        menuCursor = 0;
        stageIndex = 1;
        bestScore = 1;
        playerIndex = 0;
        bestLevel = 0;
        // Both fonts come from the same call, so font and largeFont are currently identical.
        font = Font.getFont(32, 0, 8);
        largeFont = Font.getFont(32, 0, 8);
        // Capped at 15 so that line spacing stays fixed even if the device font is taller.
        fontHeight = Math.min(font.getHeight(), 15);
        Math.min(largeFont.getHeight(), 20);
        blackBackdrop = Image.createImage(240, 320);
        halfImage = Image.createImage(240, 144);
        offscreenGraphics = new Painter(blackBackdrop.getGraphics());
        halfGraphics = new Painter(halfImage.getGraphics());
        ballTable = new PoolTable();
        gameSettings = new MatchData();
        rankScreen = new Pathfinder();
        helpScreen = null;
        selectedItem = -1;
        hoverItem = -1;
        paused = false;
        animTick3 = 0;
        // Seeds the state machine with loading step 0, which is the only entry on the stack.
        pushState(0);
    }

    /**
     * The state machine runs only while ballCount is negative. With the starting value of 50 each
     * call just sleeps 100 ms and calls Display2.a().
     */
    public final void update() {
        if (ballCount < 0) {
            try {
                // Any exception from a handler or from drawing ends this frame silently. The
                // popped state is not pushed back.
                dispatchState(popState());
                drawCommands(offscreenGraphics);
                Display2.a();
                animTick3++;
                // Returns on every 20th tick. Nothing follows the if inside the try, so other
                // ticks reach the same end.
                if (animTick3 % 20 == 0) {
                    return;
                }
            } catch (Exception ex) {
                return;
            }
        } else {
            try {
                Thread.sleep(100L);
            } catch (Exception ex) {
            }
            Display2.a();
        }
    }

    /**
     * Clears running under the instance lock, then makes one more Display2.a() call.
     */
    public final synchronized void stop() {
        running = false;
        Display2.a();
    }

    /**
     * A state packs its handler in bits 16 to 23 and its sub-step in the low 16 bits, so 0x10000
     * (65536) runs handleStartup at step 0. Kinds with no case here do nothing.
     */
    private void dispatchState(int state) throws Exception {
        int kind = state & 0xff0000;
        clearEvents();
        switch (kind) {
        case 0x00000:
            loadResources(state);
            break;
        case 0x10000:
            handleStartup(state);
            break;
        case 0x20000:
            handleLevelStart(state);
            break;
        case 0x30000:
            handleResultScreen(state);
            break;
        case 0x40000:
            handleBonus(state);
            break;
        case 0x50000:
            handleOptions(state);
            break;
        case 0x60000:
            handlePurchase(state);
            break;
        case 0x80000:
            handleMainMenu(state);
            break;
        case 0xB0000:
            handleLeaderboard(state);
            break;
        case 0xC0000:
            stepModeB(state);
            break;
        case 0xD0000:
            stepModeA(state);
            break;
        case 0xE0000:
            updateStageMode(state);
            break;
        case 0xF0000:
            updateChallengeMode(state);
            break;
        case 0x100000:
            handleShop(state);
            break;
        case 0x110000:
            runState(state);
            break;
        case 0x120000:
            handleLevelSelect(state);
            break;
        case 0x130000:
            handleInfo(state);
            break;
        default:
            break;
        }
        sortEvents();
    }

    private void loadResources(int stage) throws Exception {
        int unusedValue = 0;
        Object placeholderA = null;
        Class cls = getClass();
        Object placeholderB = null;
        int next;
        switch (stage) {
            case 0: {
                loadRecords();
                InputStream in = cls.getResourceAsStream("/str.bin");
                DataInputStream data = new DataInputStream(in);
                for (int idx = 0; idx < 15; idx++) {
                    Assets.a(idx, data.readUTF());
                }
                data.close();
                next = 5;
                break;
            }
            case 5: {
                InputStream in = cls.getResourceAsStream("/pck.res");
                DataInputStream data;
                short count = (data = new DataInputStream(in)).readShort();
                // The header is one short count followed by count shorts of sizes, so the data
                // starts at 2 + 2 * count. With count 3 and sizes 10, 20, 30 the offsets are 8, 18
                // and 38.
                int offset = 2 + 2 * count;
                packOffsets = new int[count];
                packSizes = new int[count];
                for (int idx2 = 0; idx2 < count; idx2++) {
                    packOffsets[idx2] = offset;
                    // readShort is signed, so a size above 32767 comes back negative and shifts
                    // every later offset.
                    packSizes[idx2] = data.readShort();
                    offset += packSizes[idx2];
                }
                data.close();
                progressValue = 0;
                // 277 matches the refresh calls made in step 6: 87 images, plus 178 strings
                // (indices 15 to 192), plus 12 sounds.
                progressMax = 277;
                next = 6;
                break;
            }
            case 6: {
                for (int idx = 0; idx < 87; idx++) {
                    Assets.a(idx, loadImage2(new StringBuffer().append(idx).toString()));
                    refresh(196611);
                }
                System.gc();
                InputStream in = cls.getResourceAsStream("/string.bin");
                DataInputStream data = new DataInputStream(in);
                // Continues the string indices after the 15 strings read from str.bin in step 0.
                for (int idx = 15; idx < 193; idx++) {
                    Assets.a(idx, data.readUTF());
                    refresh(196611);
                }
                System.gc();
                for (int idx = 0; idx < 12; idx++) {
                    // soundNames must hold at least 12 entries, one for each slot loaded here.
                    Assets.a(idx, loadMusic(soundNames[idx]));
                    refresh(196611);
                }
                System.gc();
                // Holds step 7 for 10 ticks of animTick3 after loading finishes, then moves on to
                // handleStartup step 0.
                targetFrame = animTick3 + 10;
                next = 7;
                break;
            }
            case 7: {
                if (animTick3 < targetFrame) {
                    next = 7;
                } else {
                    next = 65536;
                }
                break;
            }
            // An unknown step pushes nothing, so the following frame has no state to pop.
            default:
                return;
        }
        pushState(next);
    }

    private boolean loadRecords() {
        boolean result = false;
        Calendar cal = Calendar.getInstance();
        Object placeholder = null;
        try {
            RecordStore store;
            // Opening with create set to true makes the store if it is missing. A next record ID
            // of 1 means no record was ever added, which marks a first run.
            int id = (store = RecordStore.openRecordStore("SP_DATA", true)).getNextRecordID();
            store.closeRecordStore();
            if (id == 1) {
                RecordStore store2;
                (store2 = RecordStore.openRecordStore("SP_DATA", false)).addRecord(null, 0, 0);
                store2.addRecord(null, 0, 0);
                store2.addRecord(null, 0, 0);
                store2.closeRecordStore();
                // Calendar.MONTH is zero-based, so this stores 1 to 12.
                maxScore = cal.get(Calendar.MONTH) + 1;
                cursorPos[0] = 0;
                cursorPos[1] = 0;
                bestScores[0] = 0;
                bestScores[1] = 0;
                bestScore = 1;
                playerIndex = 0;
                bestLevel = 1;
                items[0] = 0;
                items[1] = 0;
                clearRecords();
                result = true;
            } else if (bgmEnabled) {
                int slot = 0;
                saveRecords(slot);
                loadAll();
                bgmEnabled = false;
            } else {
                loadAll();
                result = false;
            }
        } catch (Exception ex) {
        }
        // True only when the defaults were just written for a first run.
        return result;
    }

    private static void drawScrollLeft(Painter painter) {
        painter.a(font);
        int lineH = 36;
        int startY = 82;
        int[][] pos = new int[5][2];
        for (int idx = 0; idx < 5; idx++) {
            pos[idx][0] = 200 - font.stringWidth(" ");
            pos[idx][1] = startY + idx * lineH;
        }
        // Picks a 24-pixel frame column from a 24-tick cycle. Ticks 0 to 12 step through columns 0
        // to 144, and ticks 13 to 23 hold column 0. For example, difficulty 7 gives 7 / 2 * 24 =
        // 72.
        int flicker = difficulty % 24 >= 13 ? 0 : difficulty % 24 / 2 * 24;
        // difficulty advances one per call and moves the sprite 8 pixels. The first branch slides
        // it in from x = 0 until it reaches the centred position next to image 28.
        if (difficulty * 8 < (240 - Assets.a(28).getWidth()) / 2 - 3) {
            painter.a(Assets.a(85), 0 + difficulty * 8, pos[menuCursor][1] - 8 + 5, flicker, 0, 24, 24);
            painter.a(Assets.a(38), 0 + difficulty * 8 - 2, pos[menuCursor][1] - 10 + 5);
            painter.a(Assets.a(6), (240 - Assets.a(28).getWidth()) / 2 - 3, pos[menuCursor][1] - 8 + 5, flicker, 0, 24, 24);
            painter.a(Assets.a(38), (240 - Assets.a(28).getWidth()) / 2 - 3 - 2, pos[menuCursor][1] - 10 + 5);
        } else {
            painter.a(Assets.a(6), (240 - Assets.a(28).getWidth()) / 2 - 13 + difficulty * 8, pos[menuCursor][1] - 8 + 5, flicker, 0, 24, 24);
            painter.a(Assets.a(38), (240 - Assets.a(28).getWidth()) / 2 - 13 - 2 + difficulty * 8, pos[menuCursor][1] - 10 + 5);
            // muted becomes true once the sprite has moved past the 240-pixel screen width. It is
            // never cleared here.
            if ((240 - Assets.a(28).getWidth()) / 2 - 3 + difficulty * 8 > 240) {
                muted = true;
            }
        }
        difficulty++;
    }

    private static void drawScrollRight(Painter painter) {
        painter.a(font);
        int lineH = 36;
        // Same animation as drawScrollLeft, with the rows starting 36 pixels higher.
        int startY = 46;
        int[][] pos = new int[5][2];
        for (int idx = 0; idx < 5; idx++) {
            pos[idx][0] = 200 - font.stringWidth(" ");
            pos[idx][1] = startY + idx * lineH;
        }
        int flicker = difficulty % 24 >= 13 ? 0 : difficulty % 24 / 2 * 24;
        if (difficulty * 8 < (240 - Assets.a(28).getWidth()) / 2 - 3) {
            painter.a(Assets.a(85), 0 + difficulty * 8, pos[menuCursor][1] - 8 + 5, flicker, 0, 24, 24);
            painter.a(Assets.a(38), 0 + difficulty * 8 - 2, pos[menuCursor][1] - 10 + 5);
            painter.a(Assets.a(6), (240 - Assets.a(28).getWidth()) / 2 - 3, pos[menuCursor][1] - 8 + 5, flicker, 0, 24, 24);
            painter.a(Assets.a(38), (240 - Assets.a(28).getWidth()) / 2 - 3 - 2, pos[menuCursor][1] - 10 + 5);
        } else {
            painter.a(Assets.a(6), (240 - Assets.a(28).getWidth()) / 2 - 13 + difficulty * 8, pos[menuCursor][1] - 8 + 5, flicker, 0, 24, 24);
            painter.a(Assets.a(38), (240 - Assets.a(28).getWidth()) / 2 - 13 - 2 + difficulty * 8, pos[menuCursor][1] - 10 + 5);
            if ((240 - Assets.a(28).getWidth()) / 2 - 3 + difficulty * 8 > 240) {
                muted = true;
            }
        }
        difficulty++;
    }

}
