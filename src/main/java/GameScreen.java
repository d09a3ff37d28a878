/*
 * Runs the whole game as a state machine that advances one step per frame. Each update pops one
 * int state from a four-slot stack, and dispatchState routes it by its upper bits to a handler for
 * loading, the menus, the shop, help or one of the play modes; the handler pushes the state or
 * states to run next. Handlers also queue numbered draw commands. These are sorted, painted lowest
 * id first into a 240x320 off-screen image, with the table kept in a separate 240x144 buffer, and
 * draw copies that image to the screen with an optional shake. Before any of this, draw plays a
 * logo animation and finally sets logoPhase negative, which is what lets update start stepping.
 * Shot play in each mode goes through shared step helpers that return small offsets, which each
 * mode adds to its own base state number; settings and statistics persist in record store SP_DATA,
 * and money and shop purchases persist in two further stores.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.util.Calendar;
import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

public final class GameScreen extends Scene {
    /**
     * Counts state-machine frames. It only advances in update after a dispatch that did not throw.
     * Menu cursors, blinking markers and pocket flashes take their animation frame from it modulo
     * 12, 14 or 24.
     */
    private static int frameCount;
    /**
     * Frame number that loading step 7 waits for before it moves on to the splash screen.
     */
    private static int targetFrame;
    /**
     * Shared menu navigator. A screen calls setState and addItem in its init state to build a list
     * of target states, then feeds pressed keys to handleKeys each frame and reads action,
     * focusIndex and selectedItem. Because one static instance serves every screen, each screen
     * must rebuild it before reading it.
     */
    private static FocusNavigator input = new FocusNavigator();

    /**
     * Draw commands queued for the current frame. At most 16 distinct ids fit; a seventeenth
     * distinct addEvent in one frame indexes past the end and throws, which update's catch turns
     * into an ended frame.
     */
    private static int[] drawQueue = new int[16];
    /**
     * Number of queued commands. addEvent appends at this index and drawCommands consumes it back
     * down to zero.
     */
    private static int drawCount;

    /**
     * Row of the focused menu entry. The menu loops copy it from input.focusIndex and the painters
     * use it to index their row tables, so each layout limits which values are valid.
     */
    private static int menuCursor;
    /**
     * Line height used for dialog and label layout, capped at 15 pixels even on devices with
     * taller fonts.
     */
    private static int fontHeight;

    // fonts -------------------------------------------------------------
    private static Font font;
    private static Font largeFont;

    // off-screen buffers --------------------------------------------------
    private static Image blackBackdrop;
    /**
     * 240x144 buffer for the table area. The 0x20000-range draw commands paint the table, balls
     * and aim line into it through halfGraphics, and command 393222 copies it onto the screen
     * image at y 151.
     */
    private static Image halfImage;
    /**
     * Painter over blackBackdrop, the full 240x320 image that every frame is composed into and
     * that draw copies to the real screen.
     */
    private static Painter offscreenGraphics;
    private static Painter halfGraphics;
    /**
     * Two settings bytes persisted in SP_DATA record 2. Only entry 0 is toggled by the options
     * page, between 0 and 1, and switching it to 1 makes the page release the loaded sounds.
     */
    public static int[] optionValues = new int[2];
    private static int[] bestScores = new int[2];

    /**
     * Mode id chosen in the menus: 524288, 589824, 655360, 786432, 851968, 1114112, or 1048576 for
     * the versus submenu. STATE_MATCH_INIT picks the mode's entry state from it, and settle and
     * paintState branch on it to apply per-mode rules.
     */
    private static int selectedMode;
    /**
     * Page of aboutText shown by the help screen, kept in 0..aboutText.length-1 by
     * handleAboutMenu's wraparound.
     */
    private static int pageIndex;
    private static int selectedItem;
    private static int hoverItem;
    /**
     * Short stored in SP_DATA record 1. A fresh store writes the current month plus one (1 to 12),
     * a records reset writes 2, and loadMaxScore reads it back.
     */
    private static int maxScore;
    /**
     * Loading progress numerator; refresh raises it by one per call up to progressMax, and
     * drawProgressBar turns the pair into a percentage.
     */
    private static int progressValue;
    private static int progressMax;
    /**
     * Byte offset of each entry in /pck.res, built in loading step 5 from the header's length
     * table; packSizes holds the matching lengths.
     */
    private static int[] packOffsets;
    private static int[] packSizes;

    /**
     * Controls the opening. While it is positive, draw plays the logo animation; at the end of the
     * animation it becomes 0 and then -1 in the same paint, and only a negative value lets update
     * run the state machine.
     */
    public int logoPhase = 50;
    /**
     * Highest stageIndex reached. It is the first int of SP_DATA record 3 and is raised in
     * STATE_MATCH_UNLOAD.
     */
    private static int bestStage;

    /**
     * Current challenge stage, 1-based, used by the training and mini-game tallies. loadStats
     * starts it from bestStage, and a confirmed tally indexes a four-entry table with stageIndex -
     * 1, so it must be 1 to 4 at that point.
     */
    private static int stageIndex;

    /**
     * Computer opponent level, 0 to 19. State 720913 raises it after a win against the computer
     * and lowers it after a loss; it feeds finder.difficulty and picks the opponent avatar column
     * cpuLevel / 5 + 1.
     */
    private static int cpuLevel;

    /**
     * Highest avatar column unlocked. STATE_MATCH_UNLOAD raises it to cpuLevel / 5 + 1, and
     * pickAvatar offers columns 2 to bestLevel.
     */
    private static int bestLevel;
    /**
     * Matches won by each side in two-player play, persisted in record 3 and shown on the records
     * page.
     */
    private static int[] winCounts = new int[2];

    private static boolean paused;
    /**
     * Side whose turn it is, 0 or 1. It indexes controlType, avatars and avatarMoods and is
     * flipped with ^= 1 when the turn passes.
     */
    private static int activeSlot;
    /**
     * Number of racks in a versus match: 1, 3 or 5 from the length menu, or 3 against the
     * computer. A side takes the match at matchLength / 2 + 1 racks.
     */
    private static int matchLength;

    /**
     * Pop-up chosen for command 393224: 0 none, 1 and 2 the two shot-result pop-ups set by settle,
     * and 3 the marker shown while finder is thinking.
     */
    private static int noticeType;
    /**
     * Names of the 12 MIDI resources, loaded in this order into Assets player slots 0 to 11 during
     * loading step 6; each is read from /mid/<name>.mid.
     */
    public String[] soundNames = {"BGM01","BGM02","BGM03","BGM04","SE01","SE02","SE03","SE04","SE05","SE06","SE07","SE08"};
    /**
     * Set when finder starts thinking; it enables the animation of command 393245. Nothing in this
     * class clears it.
     */
    private static boolean dialogShown;

    /**
     * Banner chosen for command 393225. Value 1 follows a shot that leaves ball in hand, 2 to 4
     * mark a won rack depending on mode and controller, and 5 is the closing two-piece slide when
     * the count in coinCount[0] runs out.
     */
    private static int effectType;
    private static int effectTick;
    /**
     * General frame counter reused by many states for delays and countdowns. Each state that
     * relies on it sets it first, and the tally painters also read it to reveal the run rows one
     * ball at a time.
     */
    private static int waitTicks;
    /**
     * Step of the result tally, 0 to 8, driven by the tally states and read by the tally painters.
     * Each won rack resets it to 0.
     */
    private static int phase;
    /**
     * Tally points from the pot run: scorePotRun in training and the mini game, and scorePotRun()
     * / 5 * 2 in the regional and world-tour modes.
     */
    private static int comboBonus;
    /**
     * Tally points from the number run, or a flat 900 in the regional and world-tour modes.
     */
    private static int sequenceBonus;
    /**
     * Sum of shot bonuses of 1000 or more collected during the rack. Tally phase 6 adds it to
     * totalScore.
     */
    private static int extraBonus;
    /**
     * Final tally total. Phases 5 and 7 count displayScore up to it, and the mode then compares it
     * with its thresholds.
     */
    private static int totalScore;
    /**
     * Displayed value that counts up to comboBonus in steps of 100 during tally phase 1;
     * sequenceBonusTemp does the same for sequenceBonus in phase 3.
     */
    private static int comboBonusTemp;
    private static int sequenceBonusTemp;
    /**
     * Displayed total that counts toward totalScore in steps of 100. The regional and world-tour
     * tallies start it at 0; training and the mini game start it at 900.
     */
    public static int displayScore;
    /**
     * Money balance. It is earned by regional wins, spent in the shop and on regional entry fees,
     * and stored as one int in record store TXT.
     */
    private static int bonusScore;
    /**
     * Regional and world-tour tally points for the count left in coinCount[0] when the rack is
     * won: 500, 300, 100 or 0 by band.
     */
    private static int shotsLeftBonus;
    /**
     * 10 when the relax item is taken into a regional start, else 0. It is added to the shot
     * allowance and widens the bands for shotsLeftBonus.
     */
    private static int extraShots;
    /**
     * World-tour placing for the last country, 0 to 5. playerPoints holds the matching points 10,
     * 8, 6, 3, 2 or 1.
     */
    private static int playerRank;
    private static int playerPoints;
    /**
     * One country's ranking as {name index, points} rows, rebuilt for each world-tour tally. The
     * row order after sorting is the order command 393238 shows.
     */
    private static int[][] rankTable;
    /**
     * Position of the player's row in tourStandings once all countries are done. Values 0 to 2
     * earn a trophy.
     */
    private static int finalRank;
    /**
     * Running world-tour totals as {name index, points}. Id 5 is the player, and each tally adds
     * the country's points by id and re-sorts.
     */
    private static int[][] tourStandings = {{0, 0}, {1, 0}, {2, 0}, {3, 0}, {4, 0}, {5, 0}};
    /**
     * Per side: 0 means the side is driven by keys, 1 means finder plays it, and -1 marks an
     * unused second side in single-player modes.
     */
    private static int[] controlType = new int[2];
    /**
     * Avatar column per side, where -1 means no avatar. drawIcon turns a column into images 78 +
     * column * 3 onward.
     */
    private static int[] avatars = new int[2];
    /**
     * Racks won per side in the current versus match. The painters also use each value to pick a
     * 23-pixel frame on image 67.
     */
    private static int[] racksWon = new int[2];
    /**
     * Per-side counter of which only entry 0 is used. Each mode sets its start value, settle
     * lowers it after a foul or empty shot and raises it by small shot bonuses, and 0 ends the
     * game.
     */
    private static int[] coinCount = new int[2];
    /**
     * Expression per side, passed to drawIcon as the variant: 0 plain, 1 and 2 add overlay images,
     * and -1 marks an unused side. settle sets 1 for a clean pot and 2 otherwise.
     */
    private static int[] avatarMoods = new int[2];

    /**
     * Result of the last shot as computed by settle. The versus result state reads it to decide
     * whether the turn passes.
     */
    private static boolean fouled;
    private static boolean potted;
    /**
     * When set, startTurn and stepCueOffset route to cue-ball placement (step 2) instead of
     * aiming. settle sets it from the foul only in the two versus modes.
     */
    private static boolean ballInHand;
    /**
     * Passed to match.handleKey, finder and takeShot. It is set when a rack starts and cleared by
     * shoot.
     */
    private static boolean breakShot;
    /**
     * Copy of match.curveShot, read when drawing the cue-offset cursor.
     */
    private static boolean curveShot;
    /**
     * Asks the next step helper to queue a full table redraw. The helper queues queueTableRedraw
     * and clears the flag; otherwise it queues only the partial commands.
     */
    private static boolean repaintAll;

    /**
     * Labels of the four in-match menu rows drawn by command 393315, in the same order as the
     * items added in STATE_MATCH_MENU_INIT.
     */
    public String[] mainMenuItems = {"继续游戏","关于帮助","游戏商店","返回主菜单"};
    /**
     * Labels of the two rows of the short in-match menu (command 393316), in the order of
     * STATE_MATCH_SHORT_MENU_INIT's items.
     */
    public String[] modeMenuItems = {"继续游戏","游戏商店"};

    /**
     * Table model shared by all modes. It holds ball positions, runs the shot simulation and
     * reports fouls, pots, bonuses and the pocket effect state.
     */
    private static PoolTable ballTable;
    /**
     * Rule object for the current game. Each mode's entry state replaces it with a new RuleSetOne
     * or RuleSetTwo; it decides isRackWon and supplies the pot and number runs scored and drawn in
     * the tallies.
     */
    private static PathTracker rules;

    private static Command leftCommand;
    private static Command rightCommand;
    /**
     * Description lines for shop slot 0. Both shop panels scroll the focused slot's array upward
     * and restart it based on the array's length.
     */
    public String[] cueInfoLines1 = {"优质球杆:","增加三分","之一长度","的瞄准线","花费1000。"};
    /**
     * Description lines for slot 1.
     */
    public String[] firstClassCueInfo = {"一流球杆:","增加三分","之二长度","的瞄准线，","花费2000。"};
    /**
     * Description lines for slot 2.
     */
    public String[] cueInfoLines2 = {"专业球杆:","增加一倍","长度的瞄","准线，花","费3000。"};

    /**
     * Seven description lines for slot 3, the one-shot item that item4Owned tracks.
     */
    public String[] freeBallRules = {"自由主球:","购买使用","后，可以","有一次自","由移动主","球的机会","，花费1000。"};
    /**
     * Ten description lines for slot 4, the item that sets flashAllPockets.
     */
    public String[] flashRules = {"全袋闪光:","按次数使","用，使用","一次，所","有球带都","成闪光的","状态，一","球之后就","消失，花","费1000。"};
    /**
     * Nine description lines for slot 5, the item that sets relaxLimitActive.
     */
    public String[] challengeRules = {"放松限制:","只对地区","挑战模式","有效，各","个台球馆","的限制杆","数都放宽","10杆，花","费1000。"};
    /**
     * Help pages, one row per page. drawPagedText draws row pageIndex line by line, 20 px apart
     * from y 120; there are 11 rows, so the page counter reads up to 11/11.
     */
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
    /**
     * Set by the options page's confirm. loadRecords then rewrites records 1 to 3 with reset
     * values before loading them, and clears the flag.
     */
    public boolean recordsCleared = false;

    public static int blinkCount;
    /**
     * World-tour completion per country (1 done, 0 not), indexed by countryIndex 0..5. It is
     * cleared when the tour ends.
     */
    public static int[] levelStatus = new int[6];
    /**
     * Effect of item slot 4: when set, the pocket highlight of command 393223 applies to all six
     * pockets. It is reset whenever the item menu opens.
     */
    public static boolean flashAllPockets;

    /**
     * Focused slot, 0 to 5, in the shop and the item menu. Both loops wrap it at the ends.
     */
    public static int cursor;

    public static int choice;
    /**
     * The draw command being painted, kept for the duration of drawCommands' loop.
     */
    public static int currentCommand;
    /**
     * Counts paints of the tally screens; the total label shows when blinkTick % 8 is 5, 6 or 7.
     */
    public static int blinkTick;
    /**
     * Counts paints of the shop panels and alternates their side arrows between two frames.
     */
    public static int scrollTick;
    /**
     * Upward scroll of the shop description, one pixel per paint. Moving the cursor resets it.
     */
    public static int infoScrollY;
    public static int scrollOffset;
    public static int pageCount;
    public static int pageLine;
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
    private int shakeAmplitude;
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
    public static int gameMode;
    public static int tourStage;
    public static int helpScroll = 0;
    public static int helpTick;
    public static int moreGamesTick;
    public static int helpPage;
    public static int helpLine;

    /**
     * Key bits seen at the previous pollPressedKeys call. It is volatile and the pollers are
     * synchronized because the key state comes from the view.
     */
    private static volatile int lastKeys;

    /**
     * Every exit path (the title exit, the more-games page and the link page) ends the game by
     * asking GameCanvas to go to scene Integer.MIN_VALUE.
     */
    private void exitApp() {
        GameCanvas.goToScene(Integer.MIN_VALUE, false);
    }

    /**
     * Draws a fixed 164x28 black box with a white border at (38, 200) and red text. It switches to
     * largeFont for the text and restores font afterward, so callers keep drawing in the small
     * font.
     */
    private static void drawDialog(Painter painter, String text) {
        painter.setFont(largeFont);
        painter.setColor(Painter.rgb(0, 0, 0));
        painter.fillRect(38, 200, 164, 28);
        painter.setColor(Painter.rgb(255, 255, 255));
        painter.drawRect(38, 200, 164, 28);
        painter.setColor(Painter.rgb(255, 0, 0));
        painter.drawString(text, 41, 228);
        painter.setFont(font);
    }

    /**
     * Pending states; the top entry runs on the next update. A handler can push a return state
     * first and the follow-up on top: for example STATE_OPPONENT_MENU_INIT pushed under
     * STATE_MATCH_UNLOAD runs once the unload step has finished. Capacity is four entries.
     */
    private static int[] stateStack;
    private static int stackTop;

    /**
     * There is no bounds check: a fifth pending entry throws ArrayIndexOutOfBoundsException.
     */
    private static void pushState(int value) {
        stateStack[stackTop++] = value;
    }

    /**
     * States that push nothing, such as STATE_MATCH_UNLOAD and STATE_OPTION_DEINIT, rely on an
     * entry already waiting below. With none there, this pop throws on the next update.
     */
    private static int popState() {
        return stateStack[--stackTop];
    }

    /**
     * Called before the first update. Resets the stack and the menu and progress counters, creates
     * the fonts, the two off-screen images with their painters and the table, match and finder
     * objects, and seeds the stack with state 0, so the first dispatch is loading stage 0.
     */
    public final void init() {
        stackTop = 0;
        stateStack = new int[4];
        selectedMode = 0;
        menuCursor = 0;
        stageIndex = 1;
        bestStage = 1;
        cpuLevel = 0;
        bestLevel = 0;
        font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        largeFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        // The cap means layouts computed from fontHeight never use more than 15 pixels per line.
        fontHeight = Math.min(font.getHeight(), 15);
        // Both images are mutable, so their graphics can be painted into on every frame.
        blackBackdrop = Image.createImage(240, 320);
        halfImage = Image.createImage(240, 144);
        offscreenGraphics = new Painter(blackBackdrop.getGraphics());
        halfGraphics = new Painter(halfImage.getGraphics());
        ballTable = new PoolTable();
        match = new MatchData();
        finder = new Pathfinder();
        rules = null;
        selectedItem = -1;
        hoverItem = -1;
        paused = false;
        frameCount = 0;
        // State 0 has kind 0, so the first update dispatches to loadResources stage 0.
        pushState(0);
    }

    /**
     * The state machine runs only while logoPhase is negative. With the starting value of 50 each
     * call just sleeps 100 ms and calls view.refresh().
     */
    public final void update() {
        if (logoPhase < 0) {
            try {
                // Exactly one state runs per update. Its handler decides what is pushed for the
                // next frame, and the commands it queued are painted into offscreenGraphics before
                // the view is asked to repaint.
                dispatchState(popState());
                drawCommands(offscreenGraphics);
                view.refresh();
                frameCount++;
            } catch (Exception ex) {
                return;
            }
        } else {
            try {
                Thread.sleep(100L);
            } catch (Exception ex) {
            }
            view.refresh();
        }
    }

    /**
     * Clears firstLogoDraw under the instance lock, then makes one more view.refresh() call.
     */
    public final synchronized void stop() {
        firstLogoDraw = false;
        view.refresh();
    }

    /**
     * Routes a state by bits 16 to 23 (state & 0xff0000). For example 851972 is 0xD0004, so kind
     * 0xD0000 goes to updateRegionalMode. Kinds with no case run nothing and push nothing.
     */
    private void dispatchState(int state) throws Exception {
        int kind = state & 0xff0000;
        // The queue is cleared before the handler runs, so it holds only the commands this frame's
        // handler adds.
        clearEvents();
        switch (kind) {
        case 0x00000:
            loadResources(state);
            break;
        case 0x10000:
            handleStartup(state);
            break;
        case 0x20000:
            handleModeMenu(state);
            break;
        case 0x30000:
            handleMatch(state);
            break;
        case 0x40000:
            handleRecordsPage(state);
            break;
        case 0x50000:
            handleOptions(state);
            break;
        case 0x60000:
            handleAboutMenu(state);
            break;
        case 0x80000:
            updateWorldTourMode(state);
            break;
        case 0xB0000:
            updateVersusMode(state);
            break;
        case 0xC0000:
            updateTrainingMode(state);
            break;
        case 0xD0000:
            updateRegionalMode(state);
            break;
        case 0xE0000:
            handleShop(state);
            break;
        case 0xF0000:
            handleItemMenu(state);
            break;
        case 0x100000:
            handleOpponentMenu(state);
            break;
        case 0x110000:
            updateMiniGameMode(state);
            break;
        case 0x120000:
            handleExitPrompt(state);
            break;
        case 0x130000:
            handleOpenLink(state);
            break;
        default:
            break;
        }
        // Sorting leaves the ids in descending order; drawCommands reads from the end, so the
        // lowest id is painted first and higher ids overlay it.
        sortEvents();
    }

    /**
     * Loads assets in steps, one step per update, so the screen can repaint between them: 0 reads
     * the records and the first 15 strings, 5 indexes /pck.res, 6 loads every image, string and
     * sound, and 7 waits ten frames. Each step pushes its successor; an unknown stage pushes
     * nothing.
     */
    private void loadResources(int stage) throws Exception {
        Class cls = getClass();
        int next;
        switch (stage) {
            case 0: {
                // loadRecords also creates the three SP_DATA records on a first run, so they exist
                // before any later save.
                loadRecords();
                InputStream in = cls.getResourceAsStream("/str.bin");
                DataInputStream data = new DataInputStream(in);
                for (int idx = 0; idx < 15; idx++) {
                    Assets.setString(idx, data.readUTF());
                }
                data.close();
                next = 5;
                break;
            }
            case 5: {
                InputStream in = cls.getResourceAsStream("/pck.res");
                DataInputStream data;
                short count = (data = new DataInputStream(in)).readShort();
                // The header is a short count followed by one short length per entry, so the first
                // entry starts right after it. With count 3 and lengths 10, 20 and 30 the offsets
                // come out 8, 18 and 38.
                int offset = 2 + 2 * count;
                packOffsets = new int[count];
                packSizes = new int[count];
                for (int idx = 0; idx < count; idx++) {
                    packOffsets[idx] = offset;
                    packSizes[idx] = data.readShort();
                    offset += packSizes[idx];
                }
                data.close();
                progressValue = 0;
                // 277 is the number of refresh calls stage 6 makes: 87 images, 178 strings
                // (indexes 15 to 192) and 12 sounds. The bar therefore reaches 100% as loading
                // ends.
                progressMax = 277;
                next = 6;
                break;
            }
            case 6: {
                for (int idx = 0; idx < 87; idx++) {
                    // Each loaded item calls refresh, which paints the progress bar at once
                    // instead of waiting for the next update.
                    Assets.setImage(idx, loadAssetImage(String.valueOf(idx)));
                    refresh(196611);
                }
                System.gc();
                InputStream in = cls.getResourceAsStream("/string.bin");
                DataInputStream data = new DataInputStream(in);
                // Indexes 0 to 14 came from /str.bin in step 0; this file supplies 15 to 192.
                for (int idx = 15; idx < 193; idx++) {
                    Assets.setString(idx, data.readUTF());
                    refresh(196611);
                }
                System.gc();
                for (int idx = 0; idx < 12; idx++) {
                    Assets.setPlayer(idx, loadMusic(soundNames[idx]));
                    refresh(196611);
                }
                System.gc();
                // Holds step 7 for 10 ticks of frameCount after loading finishes, then moves on to
                // handleStartup step 0.
                targetFrame = frameCount + 10;
                next = 7;
                break;
            }
            case 7: {
                if (frameCount < targetFrame) {
                    next = 7;
                } else {
                    // STATE_SPLASH_COUNTDOWN has kind 0x10000, so the next dispatch goes to
                    // handleStartup.
                    next = STATE_SPLASH_COUNTDOWN;
                }
                break;
            }
            default:
                return;
        }
        pushState(next);
    }

    /**
     * Reads or initialises persistent data. An empty SP_DATA store gets three placeholder records
     * and default values; otherwise the records are reset first when recordsCleared is set, and
     * then loaded. Errors are swallowed and leave the fields unchanged. Returns true only when the
     * store was initialised here.
     */
    private boolean loadRecords() {
        boolean firstRun = false;
        Calendar cal = Calendar.getInstance();
        try {
            RecordStore store;
            // The store is opened with create=true only to learn its next record id, then closed.
            // An id of 1 means no record was ever added.
            int id = (store = RecordStore.openRecordStore("SP_DATA", true)).getNextRecordID();
            store.closeRecordStore();
            if (id == 1) {
                RecordStore store2;
                (store2 = RecordStore.openRecordStore("SP_DATA", false)).addRecord(null, 0, 0);
                store2.addRecord(null, 0, 0);
                store2.addRecord(null, 0, 0);
                store2.closeRecordStore();
                // Calendar.MONTH is zero-based, so adding one gives 1 to 12.
                maxScore = cal.get(Calendar.MONTH) + 1;
                optionValues[0] = 0;
                optionValues[1] = 0;
                bestScores[0] = 0;
                bestScores[1] = 0;
                bestStage = 1;
                cpuLevel = 0;
                bestLevel = 1;
                winCounts[0] = 0;
                winCounts[1] = 0;
                // saveAll writes records 1, 2 and 3 with the defaults just set.
                saveAll();
                firstRun = true;
            } else if (recordsCleared) {
                // resetRecords overwrites records 1 to 3, and loadAll then reads those reset
                // values back into the fields.
                resetRecords(0);
                loadAll();
                recordsCleared = false;
            } else {
                loadAll();
            }
        } catch (Exception ex) {
        }
        return firstRun;
    }

    /**
     * Slide animation for the six-row title menu, whose rows lie at y 82 to 262. The title loop
     * waits for slideDone before acting on a selection, so a confirmed choice takes effect only
     * after the sprite has left the screen. menuCursor must lie in 0..5.
     */
    private static void drawScrollLeft(Painter painter) {
        painter.setFont(font);
        int lineH = 36;
        int startY = 82;
        int[][] pos = new int[6][2];
        for (int idx = 0; idx < 6; idx++) {
            pos[idx][0] = 200 - font.stringWidth(" ");
            pos[idx][1] = startY + idx * lineH;
        }
        // Picks a 24-pixel frame column from a 24-tick cycle. Ticks 0 to 12 step through columns 0
        // to 144, and ticks 13 to 23 hold column 0. For example, slideFrame 7 gives 7 / 2 * 24 =
        // 72.
        int frame = slideFrame % 24 >= 13 ? 0 : slideFrame % 24 / 2 * 24;
        // slideFrame advances one per call and moves the sprite 8 pixels. The first branch slides
        // it in from x = 0 until it reaches the centred position next to image 28.
        if (slideFrame * 8 < (240 - Assets.getImage(28).getWidth()) / 2 - 3) {
            painter.drawImageRegion(Assets.getImage(85), 0 + slideFrame * 8, pos[menuCursor][1] - 8 + 5, frame, 0, 24, 24);
            painter.drawImage(Assets.getImage(38), 0 + slideFrame * 8 - 2, pos[menuCursor][1] - 10 + 5);
            painter.drawImageRegion(Assets.getImage(6), (240 - Assets.getImage(28).getWidth()) / 2 - 3, pos[menuCursor][1] - 8 + 5, frame, 0, 24, 24);
            painter.drawImage(Assets.getImage(38), (240 - Assets.getImage(28).getWidth()) / 2 - 3 - 2, pos[menuCursor][1] - 10 + 5);
        } else {
            painter.drawImageRegion(Assets.getImage(6), (240 - Assets.getImage(28).getWidth()) / 2 - 13 + slideFrame * 8, pos[menuCursor][1] - 8 + 5, frame, 0, 24, 24);
            painter.drawImage(Assets.getImage(38), (240 - Assets.getImage(28).getWidth()) / 2 - 13 - 2 + slideFrame * 8, pos[menuCursor][1] - 10 + 5);
            // slideDone becomes true once the sprite has moved past the 240-pixel screen width. It is
            // never cleared here.
            if ((240 - Assets.getImage(28).getWidth()) / 2 - 3 + slideFrame * 8 > 240) {
                slideDone = true;
            }
        }
        // slideFrame returns to 0 only when a menu loop has acted on slideDone.
        slideFrame++;
    }

    /**
     * Same slide animation for the five-row layout starting at y 46, which the four-row in-match
     * menu uses; menuCursor must lie in 0..4. It shares slideFrame and slideDone with the other
     * slide animations.
     */
    private static void drawScrollRight(Painter painter) {
        painter.setFont(font);
        int lineH = 36;
        int startY = 46;
        int[][] pos = new int[5][2];
        for (int idx = 0; idx < 5; idx++) {
            pos[idx][0] = 200 - font.stringWidth(" ");
            pos[idx][1] = startY + idx * lineH;
        }
        int frame = slideFrame % 24 >= 13 ? 0 : slideFrame % 24 / 2 * 24;
        // If image 28 is W pixels wide, the entry phase lasts while slideFrame * 8 < (240 - W) / 2
        // - 3. For W = 160 that bound is 37, so calls 0 to 4 slide in and call 5 starts the exit
        // phase.
        if (slideFrame * 8 < (240 - Assets.getImage(28).getWidth()) / 2 - 3) {
            painter.drawImageRegion(Assets.getImage(85), 0 + slideFrame * 8, pos[menuCursor][1] - 8 + 5, frame, 0, 24, 24);
            painter.drawImage(Assets.getImage(38), 0 + slideFrame * 8 - 2, pos[menuCursor][1] - 10 + 5);
            painter.drawImageRegion(Assets.getImage(6), (240 - Assets.getImage(28).getWidth()) / 2 - 3, pos[menuCursor][1] - 8 + 5, frame, 0, 24, 24);
            painter.drawImage(Assets.getImage(38), (240 - Assets.getImage(28).getWidth()) / 2 - 3 - 2, pos[menuCursor][1] - 10 + 5);
        } else {
            painter.drawImageRegion(Assets.getImage(6), (240 - Assets.getImage(28).getWidth()) / 2 - 13 + slideFrame * 8, pos[menuCursor][1] - 8 + 5, frame, 0, 24, 24);
            painter.drawImage(Assets.getImage(38), (240 - Assets.getImage(28).getWidth()) / 2 - 13 - 2 + slideFrame * 8, pos[menuCursor][1] - 10 + 5);
            // For W = 160 this test is 37 + slideFrame * 8 > 240, first true at slideFrame 26.
            if ((240 - Assets.getImage(28).getWidth()) / 2 - 3 + slideFrame * 8 > 240) {
                slideDone = true;
            }
        }
        slideFrame++;
    }

    /** 标题页退出确认 */
    public boolean exitConfirm = false;

    /** 选项页返回时使用的软键文字编号 */
    private static int returnLeftLabel;
    private static int returnRightLabel;

    /** 背景音乐是否在播放 */
    private static boolean musicPlaying;

    private static int roundScore;
    private static int roundShots;

    /** 商店效果动画帧计数（24帧） */
    private static int effectFrame;

    private static int itemFiveTurns;

    private static boolean fullRedraw;

    /** 光标滑动动画帧 */
    public static int slideFrame;

    /** 选中项正在播放滑动动画 */
    public static boolean selecting;

    /** 滑动动画已结束 */
    public static boolean slideDone;

    public String[] pauseMenuLabels = {"\u7ee7\u7eed\u6e38\u620f", "\u5173\u4e8e\u5e2e\u52a9", "\u6e38\u620f\u5546\u5e97",
            "\u8fd4\u56de\u4e3b\u83dc\u5355"};

    /** 是否从对局中打开的菜单 */
    public boolean inGameMenu = false;

    public String[] goodCueInfo = {"\u4f18\u8d28\u7403\u6746:", "\u589e\u52a0\u4e09\u5206", "\u4e4b\u4e00\u957f\u5ea6",
            "\u7684\u7784\u51c6\u7ebf", "\u82b1\u8d391000\u3002"};

    public String[] proCueInfo = {"\u4e13\u4e1a\u7403\u6746:", "\u589e\u52a0\u4e00\u500d", "\u957f\u5ea6\u7684\u7784",
            "\u51c6\u7ebf\uff0c\u82b1", "\u8d393000\u3002"};

    /** 选项页清除记录确认 */
    public boolean confirmClear = false;

    public static boolean gameOver;
    public static int targetScore;
    public static int ballsLeft;
    public static int timeLeft;

    /** 当前使用的球杆 */
    public static int cueType;

    /**
     * Set when item slot 3 is used from the item menu. The next continue chosen in an in-match
     * menu consumes it and sends play to regional cue-ball placement.
     */
    public static boolean itemThreeActive;

    // ════════════════════════════════════════════════════════
    // 状态机 | STATE MACHINE
    // ════════════════════════════════════════════════════════

    private static final int STATE_SPLASH_COUNTDOWN = 0x10000;
    /**
     * Every state id is a kind in bits 16 to 23, chosen by dispatchState, plus a step number. The
     * splash and title states belong to handleStartup.
     */
    private static final int STATE_SPLASH_FADEIN = 0x10001;
    private static final int STATE_TITLE_INIT = 0x10002;
    private static final int STATE_TITLE_LOOP = 0x10003;
    private static final int STATE_TITLE_UNLOAD = 0x10004;

    /**
     * The opponent submenu's kind is 0x100000, so its states start at 0x100001.
     */
    private static final int STATE_OPPONENT_MENU_INIT = 0x100001;
    private static final int STATE_OPPONENT_MENU_LOOP = 0x100002;

    private static final int STATE_MODE_MENU_INIT = 0x20000;
    private static final int STATE_MODE_MENU_LOOP = 0x20001;

    /**
     * Kind 0x30000 covers entering a mode, the two in-match menus and leaving a mode.
     */
    private static final int STATE_MATCH_INIT = 0x30000;
    private static final int STATE_MATCH_DEINIT = 0x30001;
    private static final int STATE_MATCH_MENU_INIT = 0x30002;
    private static final int STATE_MATCH_MENU_LOOP = 0x30003;
    private static final int STATE_MATCH_UNLOAD = 0x30004;
    private static final int STATE_MATCH_SHORT_MENU_INIT = 0x30005;
    private static final int STATE_MATCH_SHORT_MENU_LOOP = 0x30006;
    private static final int STATE_MATCH_KIND_FORK = 0x30007;

    private static final int STATE_RECORDS_INIT = 0x40000;
    private static final int STATE_RECORDS_LOOP = 0x40001;
    private static final int STATE_RECORDS_UNLOAD = 0x40002;

    private static final int STATE_OPTION_INIT = 0x50000;
    private static final int STATE_OPTION_LOOP = 0x50001;
    private static final int STATE_OPTION_DEINIT = 0x50002;

    /**
     * The item menu's states start at step 1 of kind 0xf0000.
     */
    private static final int STATE_ITEM_MENU_INIT = 0xf0001;
    private static final int STATE_ITEM_MENU_LOOP = 0xf0002;
    private static final int STATE_ITEM_MENU_DEINIT = 0xf0003;
    private static final int STATE_ITEM_MENU_UNLOAD = 0xf0004;
    private static final int STATE_ITEM_MENU_NOTICE = 0xf0005;
    private static final int STATE_ITEM_MENU_DENIED = 0xf0006;

    // ════════════════════════════════════════════════════════
    // 页面绘制 | DRAW METHODS
    // ════════════════════════════════════════════════════════

    /**
     * 绘制两行菜单的选中光标滑动动画
     */
    private static void drawSettingsCursor(Painter painter) {
        painter.setFont(font);
        // Rows are 36 pixels apart starting at y 46, so row 1 sits at 82. Only rows 0 and 1 are
        // filled, so menuCursor must be 0 or 1. Rows 2 to 4 stay at y 0, and an index of 5 or
        // more throws.
        int[][] cells = new int[5][2];
        cells[0][0] = 200;
        cells[0][0] -= font.stringWidth(" ");
        cells[0][1] = 46;
        for (int row = 1; row < 2; row++) {
            cells[row][0] = cells[0][0];
            cells[row][1] = cells[0][1] + row * 36;
        }

        int frame = (slideFrame % 24) >= 13 ? 0 : (slideFrame % 24) / 2 * 24;
        // 光标从左侧滑入
        if ((slideFrame * 8) < ((240 - Assets.getImage(28).getWidth()) / 2 - 3)) {
            painter.drawImageRegion(Assets.getImage(85), 0 + slideFrame * 8, cells[menuCursor][1] - 8 + 5, frame, 0, 24, 24);
            painter.drawImage(Assets.getImage(38), 0 + slideFrame * 8 - 2, cells[menuCursor][1] - 10 + 5);
            painter.drawImageRegion(Assets.getImage(6), (240 - Assets.getImage(28).getWidth()) / 2 - 3, cells[menuCursor][1] - 8 + 5, frame, 0, 24, 24);
            painter.drawImage(Assets.getImage(38), (240 - Assets.getImage(28).getWidth()) / 2 - 3 - 2, cells[menuCursor][1] - 10 + 5);
        } // 光标继续右移，移出屏幕后结束
         else {
            painter.drawImageRegion(Assets.getImage(6), (240 - Assets.getImage(28).getWidth()) / 2 - 13 + slideFrame * 8, cells[menuCursor][1] - 8 + 5, frame, 0, 24, 24);
            painter.drawImage(Assets.getImage(38), (240 - Assets.getImage(28).getWidth()) / 2 - 13 - 2 + slideFrame * 8, cells[menuCursor][1] - 10 + 5);
            if ((240 - Assets.getImage(28).getWidth()) / 2 - 3 + slideFrame * 8 > 240) {
                slideDone = true;// 关闭光标指示播放
            }
        }
        slideFrame++;
    }

    /**
     * 绘制两行菜单的选中光标滑动动画
     */
    private static void drawHistoryCursor(Painter painter) {
        painter.setFont(font);
        // Same layout as the settings cursor: rows at y 46 and 82, and menuCursor must be 0 or 1.
        int[][] cells = new int[5][2];
        cells[0][0] = 200;
        cells[0][0] -= font.stringWidth(" ");
        cells[0][1] = 46;
        for (int row = 1; row < 2; row++) {
            cells[row][0] = cells[0][0];
            cells[row][1] = cells[0][1] + row * 36;
        }

        int frame = (slideFrame % 24) >= 13 ? 0 : (slideFrame % 24) / 2 * 24;
        // 光标从左侧滑入
        if ((slideFrame * 8) < ((240 - Assets.getImage(28).getWidth()) / 2 - 3)) {
            painter.drawImageRegion(Assets.getImage(85), 0 + slideFrame * 8, cells[menuCursor][1] - 8 + 5, frame, 0, 24, 24);
            painter.drawImage(Assets.getImage(38), 0 + slideFrame * 8 - 2, cells[menuCursor][1] - 10 + 5);
            painter.drawImageRegion(Assets.getImage(6), (240 - Assets.getImage(28).getWidth()) / 2 - 3, cells[menuCursor][1] - 8 + 5, frame, 0, 24, 24);
            painter.drawImage(Assets.getImage(38), (240 - Assets.getImage(28).getWidth()) / 2 - 3 - 2, cells[menuCursor][1] - 10 + 5);
        } // 光标继续右移，移出屏幕后结束
         else {
            painter.drawImageRegion(Assets.getImage(6), (240 - Assets.getImage(28).getWidth()) / 2 - 13 + slideFrame * 8, cells[menuCursor][1] - 8 + 5, frame, 0, 24, 24);
            painter.drawImage(Assets.getImage(38), (240 - Assets.getImage(28).getWidth()) / 2 - 13 - 2 + slideFrame * 8, cells[menuCursor][1] - 10 + 5);
            if ((240 - Assets.getImage(28).getWidth()) / 2 - 3 + slideFrame * 8 > 240) {
                slideDone = true;// 关闭光标指示播放
            }
        }
        slideFrame++;
    }

    /**
     * 绘制五行菜单的选中光标滑动动画
     */
    private static void drawMenuCursor(Painter painter) {
        painter.setFont(font);
        // Five rows at y 50, 86, 122, 158 and 194. menuCursor must lie in 0..4, or the lookup
        // throws ArrayIndexOutOfBoundsException.
        int[][] cells = new int[5][2];
        cells[0][0] = 200;
        cells[0][0] -= font.stringWidth(" ");
        cells[0][1] = 50;
        for (int row = 1; row < 5; row++) {
            cells[row][0] = cells[0][0];
            cells[row][1] = cells[0][1] + row * 36;
        }

        int frame = (slideFrame % 24) >= 13 ? 0 : (slideFrame % 24) / 2 * 24;
        // 光标从左侧滑入
        if ((slideFrame * 8) < ((240 - Assets.getImage(28).getWidth()) / 2 - 3)) {
            painter.drawImageRegion(Assets.getImage(85), 0 + slideFrame * 8, cells[menuCursor][1] - 8 + 5, frame, 0, 24, 24);
            painter.drawImage(Assets.getImage(38), 0 + slideFrame * 8 - 2, cells[menuCursor][1] - 10 + 5);
            painter.drawImageRegion(Assets.getImage(6), (240 - Assets.getImage(28).getWidth()) / 2 - 3, cells[menuCursor][1] - 8 + 5, frame, 0, 24, 24);
            painter.drawImage(Assets.getImage(38), (240 - Assets.getImage(28).getWidth()) / 2 - 3 - 2, cells[menuCursor][1] - 10 + 5);
        } // 光标继续右移，移出屏幕后结束
         else {
            painter.drawImageRegion(Assets.getImage(6), (240 - Assets.getImage(28).getWidth()) / 2 - 13 + slideFrame * 8, cells[menuCursor][1] - 8 + 5, frame, 0, 24, 24);
            painter.drawImage(Assets.getImage(38), (240 - Assets.getImage(28).getWidth()) / 2 - 13 - 2 + slideFrame * 8, cells[menuCursor][1] - 10 + 5);
            if ((240 - Assets.getImage(28).getWidth()) / 2 - 3 + slideFrame * 8 > 240) {
                slideDone = true;// 关闭光标指示播放
            }
        }
        slideFrame++;
    }

    // ════════════════════════════════════════════════════════
    // 主循环与状态机 | STATE MACHINE
    // ════════════════════════════════════════════════════════
    /**
     * 0x10000：启动与标题菜单
     */
    private void handleStartup(int state) throws Exception {
        int keys = pollPressedKeys();

        switch (state) {
        case STATE_SPLASH_COUNTDOWN:
            // Navigator mode 4 with a single item: a confirm leaves the splash. Command 262144
            // paints the full-screen picture with the blinking prompt.
            input.setState(4);
            input.addItem(STATE_TITLE_INIT);
            addEvent(262144);
            addEvent(262145);
            setSoftKeys(Assets.getString(11), Assets.getString(4));
            if (!musicPlaying) {
                musicPlaying = true;
            }
            // Clearing firstLogoDraw makes the next draw call skip one paint and set it back;
            // after that, draw shows the composed backdrop.
            firstLogoDraw = false;
            pushState(STATE_SPLASH_FADEIN);
            return;

        case STATE_SPLASH_FADEIN: {
            input.handleKeys(keys);
            int action = input.action;
            // Actions 1 and 4 both select on every screen in this class.
            if ((action == 1) || (action == 4)) {
                pushState(STATE_TITLE_INIT);
                return;
            }

            addEvent(262144);
            addEvent(262145);
            pushState(STATE_SPLASH_FADEIN);
            return;
        }

        case STATE_TITLE_INIT:
            // The six items in row order are: the mode menu, options, records, the link page
            // (0x130001), help (0x60001) and the exit prompt (0x120001). The chosen item's id
            // becomes the next state once the slide animation finishes.
            menuCursor = 0;
            input.setState(0);
            input.addItem(STATE_MODE_MENU_INIT);
            input.addItem(STATE_OPTION_INIT);
            input.addItem(STATE_RECORDS_INIT);
            input.addItem(1245185);
            input.addItem(393217);
            input.addItem(1179649);
            setSoftKeys(Assets.getString(10), Assets.getString(4));
            if (!musicPlaying) {
                musicPlaying = true;
            }
            addEvent(262144);
            addEvent(262146);
            pushState(STATE_TITLE_LOOP);
            return;

        case STATE_TITLE_LOOP: {
            input.handleKeys(keys);
            int action = input.action;
            if (!exitConfirm) {
                menuCursor = input.focusIndex;
                if ((action != 1) && (action != 4) && !selecting) {
                    if (action == 2) {
                        addEvent(262144);
                    } else if (action == 3) {
                        // Action 3 asks for exit confirmation instead of leaving. While
                        // exitConfirm is set, the loop answers only confirm (leave through
                        // STATE_TITLE_UNLOAD) or cancel (STATE_TITLE_INIT, which also rebuilds the
                        // menu).
                        exitConfirm = true;
                        setSoftKeys("mingzhe NO", "mingzhe YES");
                    }
                } else {
                    selecting = true;
                    if (slideDone) {
                        // Options gets STATE_TITLE_INIT pushed beneath it and the title's soft-key
                        // labels recorded. STATE_OPTION_DEINIT pushes nothing and only restores
                        // returnLeftLabel and returnRightLabel, so this is where it returns to.
                        if ((state = input.selectedItem) == STATE_OPTION_INIT) {
                            returnLeftLabel = 10;
                            returnRightLabel = 4;
                            pushState(STATE_TITLE_INIT);
                        }
                        selecting = false;
                        slideDone = false;
                        slideFrame = 0;
                    }
                }
            } else {
                if ((action == 1) || (action == 4)) {
                    state = STATE_TITLE_UNLOAD;
                } else if (action == 3) {
                    exitConfirm = false;
                    state = STATE_TITLE_INIT;
                }
            }

            // This is either the same loop, the re-init, the unload state or the chosen item; for
            // the options item, STATE_TITLE_INIT is already waiting beneath it.
            pushState(state);
            addEvent(262146);
            return;
        }

        // exitApp pushes no state; the game is ending.
        case STATE_TITLE_UNLOAD:
            exitApp();
            break;

        default:
            break;
        }
    }

    /**
     * 0x100001：模式选择页
     */
    private void handleOpponentMenu(int state) throws Exception {
        int keys = pollPressedKeys();

        switch (state) {
        case STATE_OPPONENT_MENU_INIT:
            menuCursor = 0;
            input.setState(0);
            // These items are selectedMode values, not states. 589824 plays against finder and
            // 655360 is two-player, matching the row labels drawOpponentMenu draws.
            input.addItem(589824);
            input.addItem(655360);

            addEvent(1179648);
            addEvent(1179649);

            setSoftKeys(Assets.getString(5), Assets.getString(6));

            state = STATE_OPPONENT_MENU_LOOP;
            break;

        case STATE_OPPONENT_MENU_LOOP: {
            input.handleKeys(keys);

            menuCursor = input.focusIndex;
            int action = input.action;
            if ((action == 1) || (action == 4) || selecting) {
                selecting = true;
                if (slideDone) {
                    // STATE_MATCH_INIT maps both of these mode ids to the shared versus state
                    // 720896.
                    selectedMode = input.selectedItem;
                    state = STATE_MATCH_INIT;
                    // Music stops before the round starts. musicPlaying is cleared so
                    // STATE_MATCH_UNLOAD can mark it as playing again.
                    if (musicPlaying) {
                        Assets.release();
                        musicPlaying = false;
                    }

                    selecting = false;
                    slideDone = false;
                    slideFrame = 0;
                }
            } else if (action == 2) {
                addEvent(1179648);
            } else if (action == 3) {
                // Cancel goes back to the mode menu.
                state = STATE_MODE_MENU_INIT;
            }

            addEvent(1179649);
            break;
        }

        default:
            return;
        }
        pushState(state);
    }

    /**
     * 0x20000：关卡选择页
     */
    private void handleModeMenu(int state) throws Exception {
        int keys = pollPressedKeys();

        switch (state) {
        case STATE_MODE_MENU_INIT:
            menuCursor = 0;
            input.setState(0);
            // Items in drawn row order: the versus submenu (1048576), world tour (524288),
            // training (786432), regional (851968) and mini game (1114112), matching the labels in
            // drawGameModeMenu.
            input.addItem(1048576);
            input.addItem(524288);
            input.addItem(786432);
            input.addItem(851968);
            input.addItem(1114112);

            addEvent(327680);
            addEvent(327681);

            setSoftKeys(Assets.getString(5), Assets.getString(6));

            state = STATE_MODE_MENU_LOOP;
            break;

        case STATE_MODE_MENU_LOOP: {
            input.handleKeys(keys);

            menuCursor = input.focusIndex;
            int action = input.action;
            if ((action == 1) || (action == 4) || selecting) {
                selecting = true;
                if (slideDone) {
                    selectedMode = input.selectedItem;
                    // For this item STATE_OPPONENT_MENU_INIT is pushed, and STATE_MATCH_INIT is
                    // pushed after it.
                    if (selectedMode == 1048576) {
                        pushState(STATE_OPPONENT_MENU_INIT);
                    }
                    // For the versus item, STATE_MATCH_INIT finds no mode of its own. It only
                    // resets the round fields, and the opponent submenu waiting beneath it runs
                    // next.
                    state = STATE_MATCH_INIT;
                    if (musicPlaying) {
                        Assets.release();
                        musicPlaying = false;
                    }

                    selecting = false;
                    slideDone = false;
                    slideFrame = 0;
                }
            } else if (action == 2) {
                addEvent(327680);
            } else if (action == 3) {
                // Cancel goes back to the title menu.
                state = STATE_TITLE_INIT;
            }

            addEvent(327681);
            break;
        }

        default:
            return;
        }

        pushState(state);
    }

    /**
     * 0x30000：开始对局、暂停菜单与存储记录
     */
    private void handleMatch(int state) throws Exception {
        // keys[0] holds newly pressed bits and keys[1] the held bits; only keys[0] is read below.
        int[] keys = new int[2];
        keys[0] = pollPressedKeys();
        keys[1] = pollHeldKeys();

        switch (state) {

        case STATE_MATCH_INIT:
            // Per-round fields are cleared before any mode starts, so every mode's entry state
            // begins from the same baseline.
            roundScore = 0;
            roundShots = 0;
            controlType[0] = 0;
            controlType[1] = 0;
            avatars[0] = 0;
            avatars[1] = 0;
            racksWon[0] = 0;
            racksWon[1] = 0;
            coinCount[0] = 0;
            coinCount[1] = 0;
            ballInHand = false;
            breakShot = false;
            curveShot = false;
            repaintAll = false;
            fullRedraw = true;

            // Each mode id is pushed as its own state, except 589824 and 655360, which share
            // 720896. An id matching none pushes nothing, and the keys are still cleared.
            if (selectedMode == 524288) {
                pushState(524288);
            }
            if (selectedMode == 786432) {
                pushState(786432);
            }
            if (selectedMode == 1114112) {
                pushState(1114112);
            }
            if (selectedMode == 851968) {
                pushState(851968);
            }
            if (selectedMode == 589824) {
                pushState(720896);
            }
            if (selectedMode == 655360) {
                pushState(720896);
            }
            // view.resetInput runs whether or not a mode state was pushed.
            view.resetInput();
            return;

        case STATE_MATCH_DEINIT:
            return;

        // Built when a play state sees the 0x20000 key. The interrupted state waits beneath this
        // one, and the loop pops it again to resume it or to place it under a submenu.
        case STATE_MATCH_MENU_INIT:
            menuCursor = 0;
            input.setState(0);
            // Rows: continue (STATE_MATCH_DEINIT), help (0x60001), shop (0xE0001) and leave
            // (STATE_MATCH_UNLOAD). Command 393315 draws them with the labels in mainMenuItems.
            input.addItem(STATE_MATCH_DEINIT);
            input.addItem(393217);
            input.addItem(917505);
            input.addItem(STATE_MATCH_UNLOAD);
            setSoftKeys(Assets.getString(5), Assets.getString(6));

            fullRedraw = true;

            pushState(STATE_MATCH_MENU_LOOP);

            inGameMenu = true;
            return;

        case STATE_MATCH_MENU_LOOP: {
            input.handleKeys(keys[0]);

            menuCursor = input.focusIndex;
            int action = input.action;
            if ((action != 1) && (action != 4) && !selecting) {
                if (action == 3) {
                    inGameMenu = false;
                    // Cancel pops the interrupted state and pushes it back, so play resumes where
                    // it stopped.
                    state = popState();
                    setSoftKeys(Assets.getString(7), Assets.getString(8));
                }
            } else {
                selecting = true;
                if (slideDone) {
                    state = input.selectedItem;
                    // back is the interrupted play state. Help and the shop get it pushed beneath
                    // them, because their exit goes to STATE_MATCH_MENU_INIT, which must find it
                    // again; leaving drops it.
                    int back = popState();
                    if (state == STATE_MATCH_DEINIT) {
                        // With item three active, continuing consumes it. The phase is set to 3
                        // and 851970 is pushed beneath STATE_MATCH_DEINIT instead of resuming the
                        // old state.
                        if (!itemThreeActive) {
                            inGameMenu = false;
                            state = back;
                            setSoftKeys(Assets.getString(7), Assets.getString(8));
                        } else {
                            itemThreeActive = false;
                            match.setMode(3);
                            pushState(851970);
                        }
                    } else if (state == STATE_OPTION_INIT) {
                        returnLeftLabel = 7;
                        returnRightLabel = 8;
                        pushState(back);
                    } else if (state == STATE_MATCH_UNLOAD) {
                        // STATE_MATCH_KIND_FORK goes beneath STATE_MATCH_UNLOAD, so records are
                        // saved before the fork waits for a key.
                        pushState(STATE_MATCH_KIND_FORK);
                    } else if ((state == 393217) || (state == 917505)) {
                        pushState(back);
                    }
                    selecting = false;
                    slideDone = false;
                    slideFrame = 0;
                }
            }

            pushState(state);
            addEvent(393315);
            return;
        }

        // Leaving a mode records the best stage and the unlocked level and saves record 3. It
        // pushes nothing, so whatever was pushed beneath it (a menu, the splash or
        // STATE_MATCH_KIND_FORK) runs next.
        case STATE_MATCH_UNLOAD:
            if (stageIndex > bestStage) {
                bestStage = stageIndex;
            }
            // cpuLevel 0 to 4 unlocks column 1, 5 to 9 column 2, and so on; for example cpuLevel
            // 12 gives 3.
            if (cpuLevel / 5 + 1 > bestLevel) {
                bestLevel = cpuLevel / 5 + 1;
            }
            saveStats();

            System.gc();

            if (!musicPlaying) {
                musicPlaying = true;
            }

            System.gc();
            break;

        // Shorter two-row menu shown after the item menu closes: continue (STATE_MATCH_DEINIT) and
        // shop (0xE0001), drawn by command 393316.
        case STATE_MATCH_SHORT_MENU_INIT:
            menuCursor = 0;
            input.setState(0);
            input.addItem(STATE_MATCH_DEINIT);
            input.addItem(917505);
            setSoftKeys(Assets.getString(5), Assets.getString(6));

            fullRedraw = true;

            pushState(STATE_MATCH_SHORT_MENU_LOOP);

            inGameMenu = true;
            return;

        case STATE_MATCH_SHORT_MENU_LOOP: {
            input.handleKeys(keys[0]);

            menuCursor = input.focusIndex;
            int action = input.action;
            if ((action == 1) || (action == 4) || selecting) {
                selecting = true;
                if (slideDone) {
                    state = input.selectedItem;
                    int back = popState();
                    if (state == STATE_MATCH_DEINIT) {
                        if (!itemThreeActive) {
                            inGameMenu = false;
                            state = back;
                            setSoftKeys(Assets.getString(7), Assets.getString(8));
                        } else {
                            itemThreeActive = false;
                            match.setMode(3);
                            pushState(851970);
                        }
                    } else if (state == 917505) {
                        pushState(back);
                    }
                    selecting = false;
                    slideDone = false;
                    slideFrame = 0;
                }
            }

            addEvent(393316);
            pushState(state);
            return;
        }

        // Waits for a soft key after leaving from the in-match menu. 0x20000 returns to the title,
        // and 0x40000 restarts through STATE_MATCH_INIT with the same selectedMode; command 393259
        // shows the question meanwhile.
        case STATE_MATCH_KIND_FORK:
            if ((keys[0] & 0x20000) != 0) {
                inGameMenu = false;
                state = STATE_TITLE_INIT;
            } else if ((keys[0] & 0x40000) != 0) {
                state = STATE_MATCH_INIT;
            } else {
                state = STATE_MATCH_KIND_FORK;
            }

            pushState(state);
            addEvent(393259);
            return;

        default:
            break;
        }
    }

    /**
     * 0x40000：记录页，按确认或返回键回到标题菜单
     */
    private void handleRecordsPage(int state) throws Exception {
        int keys = pollPressedKeys();

        switch (state) {
        case STATE_RECORDS_INIT:
            setSoftKeys(Assets.getString(5), Assets.getString(11));

            state = STATE_RECORDS_LOOP;
            break;

        case STATE_RECORDS_LOOP:
            // Any key in mask 0x50020 leaves. The page has no cursor, so the navigator is not used
            // here.
            if ((keys & 0x50020) != 0) {
                state = STATE_RECORDS_UNLOAD;
            } else {
                state = STATE_RECORDS_LOOP;
            }

            pushState(state);
            addEvent(458753);
            return;

        case STATE_RECORDS_UNLOAD:
            state = STATE_TITLE_INIT;
            break;

        default:
            return;
        }

        pushState(state);
    }

    /**
     * 0x50000：选项页——切换设置、清除记录
     */
    private void handleOptions(int state) throws Exception {
        int keys = pollPressedKeys();

        switch (state) {
        case STATE_OPTION_INIT: {
            menuCursor = 0;
            input.setState(0);
            // Row 0 is the toggle and row 1, added only outside a match, is the reset entry. Both
            // items name STATE_OPTION_LOOP because the loop handles the rows itself; the second
            // soft-key text is 11 inside a match and 6 otherwise.
            input.addItem(STATE_OPTION_LOOP);

            int labelId = 11;
            if (!inGameMenu) {
                input.addItem(STATE_OPTION_LOOP);
                labelId = 6;
            }
            setSoftKeys(Assets.getString(5), Assets.getString(labelId));

            pushState(STATE_OPTION_LOOP);
            return;
        }

        case STATE_OPTION_LOOP: {
            input.handleKeys(keys);

            int nextState;
            if (!confirmClear) {
                menuCursor = input.focusIndex;
                int action = input.action;
                // Actions 7 and 8 flip row 0 between 0 and 1 with XOR. Switching it to 1 while
                // music is marked as playing releases the sounds.
                if (((action == 7) || (action == 8)) && (menuCursor == 0)) {
                    optionValues[menuCursor] ^= 1;
                    if ((optionValues[menuCursor] == 1) && musicPlaying) {
                        Assets.release();
                    }
                }

                if ((action != 1) && (action != 4)) {
                    if (action == 3) {
                        // Cancel leaves through STATE_OPTION_DEINIT, or, inside a match, goes
                        // straight back to the in-match menu.
                        nextState = !inGameMenu ? STATE_OPTION_DEINIT : STATE_MATCH_MENU_INIT;
                    } else {
                        nextState = STATE_OPTION_LOOP;
                    }
                } else if (menuCursor != 1) {
                    nextState = STATE_OPTION_LOOP;
                } else {
                    // Selecting row 1 asks for confirmation first. While confirmClear is set, only
                    // confirm and cancel are handled.
                    confirmClear = true;
                    setSoftKeys("mingzhe NO", "mingzhe YES");
                    nextState = STATE_OPTION_LOOP;
                }
            } else {
                int action = input.action;
                if ((action == 1) || (action == 4)) {
                    // Confirm sets recordsCleared and reruns loadRecords, which rewrites and
                    // reloads records 1 to 3 and clears the flag again.
                    recordsCleared = true;
                    confirmClear = false;
                    loadRecords();

                    nextState = STATE_OPTION_DEINIT;
                } else {
                    if (action == 3) {
                        confirmClear = false;
                        setSoftKeys(Assets.getString(5), Assets.getString(6));
                    }
                    nextState = STATE_OPTION_LOOP;
                }
            }
            pushState(nextState);

            addEvent(524288);
            return;
        }

        case STATE_OPTION_DEINIT:
            // Saves both settings bytes and restores the soft keys of the screen that opened the
            // options. It pushes nothing, so the opener must have pushed a return state beneath
            // STATE_OPTION_INIT.
            saveSettings();
            setSoftKeys(Assets.getString(returnLeftLabel), Assets.getString(returnRightLabel));
            break;

        default:
            break;
        }
    }

    /**
     * 0xf0001：商店页——左右选择物品，确认后使用已拥有的物品
     */
    private void handleItemMenu(int state) throws Exception {
        int keys = pollPressedKeys();

        switch (state) {
        case STATE_ITEM_MENU_INIT:
            cursor = 0;
            // loadStage reads purchasedMask from store TEST, so owned cues are known.
            // flashAllPockets is reset every time the menu opens.
            loadStage();
            flashAllPockets = false;

            setSoftKeys(Assets.getString(5), Assets.getString(11));

            state = STATE_ITEM_MENU_LOOP;
            break;

        case STATE_ITEM_MENU_LOOP:
            // Key masks are tested in this order, so when several match in one frame, moving right
            // wins over left, use and leave. The cursor wraps within 0..5, and infoScrollY
            // restarts on every move.
            if ((keys & 0x4040) != 0) {
                cursor++;
                infoScrollY = 0;
                if (cursor > 5) {
                    cursor = 0;
                }
                pushState(STATE_ITEM_MENU_LOOP);
            } else if ((keys & 0x2010) != 0) {
                cursor--;
                infoScrollY = 0;
                if (cursor < 0) {
                    cursor = 5;
                }
                pushState(STATE_ITEM_MENU_LOOP);
            } else if ((keys & 0x10020) != 0) {
                // Slots 0 to 2 are cues: slot n needs bit 1 << n of purchasedMask and sets cueType
                // to n + 1. Slots 3 to 5 are one-shot items: using one clears its owned flag and
                // sets its active flag.
                switch (cursor) {
                case 0:
                    if ((purchasedMask & 1) != 0) {
                        cueType = 1;
                        pushState(STATE_ITEM_MENU_UNLOAD);
                    } else {
                        pushState(STATE_ITEM_MENU_DENIED);
                    }
                    break;
                case 1:
                    if ((purchasedMask & 2) != 0) {
                        cueType = 2;
                        pushState(STATE_ITEM_MENU_UNLOAD);
                    } else {
                        pushState(STATE_ITEM_MENU_DENIED);
                    }
                    break;
                case 2:
                    if ((purchasedMask & 4) != 0) {
                        cueType = 3;
                        pushState(STATE_ITEM_MENU_UNLOAD);
                    } else {
                        pushState(STATE_ITEM_MENU_DENIED);
                    }
                    break;
                case 3:
                    if (item4Owned) {
                        itemThreeActive = true;
                        item4Owned = false;
                        pushState(STATE_ITEM_MENU_UNLOAD);
                    } else {
                        pushState(STATE_ITEM_MENU_DENIED);
                    }
                    break;
                case 4:
                    if (item5Owned) {
                        item5Owned = false;
                        flashAllPockets = true;
                        pushState(STATE_ITEM_MENU_UNLOAD);
                    } else {
                        pushState(STATE_ITEM_MENU_DENIED);
                    }
                    break;
                case 5:
                    if (item6Owned) {
                        item6Owned = false;
                        relaxLimitActive = true;
                        itemFiveTurns = 10;
                        pushState(STATE_ITEM_MENU_UNLOAD);
                    } else {
                        pushState(STATE_ITEM_MENU_DENIED);
                    }
                    break;
                default:
                    break;
                }
            } else if ((keys & 0x40000) != 0) {
                // Leaving saves purchasedMask and opens the short in-match menu, which pops the
                // interrupted play state when an entry is chosen.
                pushState(STATE_ITEM_MENU_DEINIT);
            } else {
                pushState(STATE_ITEM_MENU_LOOP);
            }

            addEvent(917504);
            return;

        case STATE_ITEM_MENU_DEINIT:
            saveStage();

            state = STATE_MATCH_SHORT_MENU_INIT;
            break;

        // 以下三个状态播放24帧提示动画后回到商店
        case STATE_ITEM_MENU_UNLOAD:
            // effectFrame counts 1 to 24 while the same state is re-queued. On the 25th call it
            // resets to 0, so the next notice starts fresh, and the loop is pushed without queuing
            // a draw.
            if (effectFrame >= 24) {
                pushState(STATE_ITEM_MENU_LOOP);
                effectFrame = 0;
                return;
            }
            effectFrame++;
            pushState(STATE_ITEM_MENU_UNLOAD);
            addEvent(983040);
            return;

        case STATE_ITEM_MENU_NOTICE:
            if (effectFrame >= 24) {
                pushState(STATE_ITEM_MENU_LOOP);
                effectFrame = 0;
                return;
            }
            effectFrame++;
            pushState(STATE_ITEM_MENU_NOTICE);
            addEvent(786432);
            return;

        case STATE_ITEM_MENU_DENIED:
            if (effectFrame >= 24) {
                pushState(STATE_ITEM_MENU_LOOP);
                effectFrame = 0;
                return;
            }
            effectFrame++;
            pushState(STATE_ITEM_MENU_DENIED);
            addEvent(1114112);
            return;

        default:
            return;
        }

        pushState(state);
    }
    // bits of items bought in the shop
    public static int purchasedMask;
    public static int selectIndex;
    public static int records;
    public String[] pauseMenuItems = {"继续游戏", "游戏商店"};
    public String[] cueInfoLines = {"优质球杆:", "增加三分", "之一长度", "的瞄准线", "花费1000。"};
    public static boolean musicOn;
    public static int roundCount;
    public static int setBallCount;
    /**
     * Ownership of the one-shot items in slots 3 to 5. Unlike purchasedMask they are not saved,
     * and entering the shop clears them.
     */
    public static boolean item4Owned;
    public static boolean item5Owned;
    public static boolean item6Owned;
    /**
     * Set by the second soft key on the exit question. The prompt then moves to 1179651, which
     * clears it and returns to the title.
     */
    public static boolean exitPending;
    public String[] exitPrompts = {"你确定要访问更多", "游戏并退出游戏么？"};
    // whether to display the more-games page
    public static boolean showMoreGamePage;
    public Image logoImage;

    /**
     * Shop opened from an in-match menu. Step 917505 loads purchasedMask and the balance, 917506
     * browses and buys, 917507 saves both and returns to STATE_MATCH_MENU_INIT, and 917508 to
     * 917510 each show a 24-frame message. Slots 0 to 2 set bits 0 to 2 of purchasedMask for 1000,
     * 2000 and 3000; slots 3 to 5 set one-shot flags for 1000 each.
     */
    private void handleShop(int state) throws Exception {
        int key = pollPressedKeys();
        int nextState;
        switch (state) {
            case 917505: // enter the shop
                cursor = 0;
                loadStage();
                // loadHighScore leaves bonusScore unchanged when store TXT has no record yet.
                loadHighScore();
                item4Owned = false;
                item5Owned = false;
                item6Owned = false;
                setSoftKeys(Assets.getString(5), Assets.getString(11));
                nextState = 917506;
                break;

            case 917506: // item list
                if ((key & 0x4040) != 0) {
                    cursor++;
                    infoScrollY = 0;
                    if (cursor > 5) {
                        cursor = 0;
                    }
                    pushState(917506);
                } else if ((key & 0x2010) != 0) {
                    cursor--;
                    infoScrollY = 0;
                    if (cursor < 0) {
                        cursor = 5;
                    }
                    pushState(917506);
                } else if ((key & 0x10020) != 0) {
                    // 917508: bought, 917509: not enough coins, 917510: already owned
                    switch (cursor) {
                        case 0:
                            if ((purchasedMask & 1) == 0) {
                                // A purchase needs bonusScore strictly above the price. With
                                // exactly 1000 the first cue is refused and 917509 is shown.
                                if (bonusScore > 1000) {
                                    bonusScore -= 1000;
                                    purchasedMask |= 1;
                                    pushState(917508);
                                } else {
                                    pushState(917509);
                                }
                            } else {
                                pushState(917510);
                            }
                            break;
                        case 1:
                            if ((purchasedMask & 2) == 0) {
                                if (bonusScore > 2000) {
                                    bonusScore -= 2000;
                                    purchasedMask |= 2;
                                    pushState(917508);
                                } else {
                                    pushState(917509);
                                }
                            } else {
                                pushState(917510);
                            }
                            break;
                        case 2:
                            if ((purchasedMask & 4) == 0) {
                                if (bonusScore > 3000) {
                                    bonusScore -= 3000;
                                    purchasedMask |= 4;
                                    pushState(917508);
                                } else {
                                    pushState(917509);
                                }
                            } else {
                                pushState(917510);
                            }
                            break;
                        case 3:
                            if (!item4Owned) {
                                if (bonusScore > 1000) {
                                    bonusScore -= 1000;
                                    item4Owned = true;
                                    pushState(917508);
                                } else {
                                    pushState(917509);
                                }
                            } else {
                                pushState(917510);
                            }
                            break;
                        case 4:
                            if (!item5Owned) {
                                if (bonusScore > 1000) {
                                    bonusScore -= 1000;
                                    item5Owned = true;
                                    pushState(917508);
                                } else {
                                    pushState(917509);
                                }
                            } else {
                                pushState(917510);
                            }
                            break;
                        case 5:
                            if (!item6Owned) {
                                if (bonusScore > 1000) {
                                    bonusScore -= 1000;
                                    item6Owned = true;
                                    pushState(917508);
                                } else {
                                    pushState(917509);
                                }
                            } else {
                                pushState(917510);
                            }
                            break;
                        default:
                            break;
                    }
                } else {
                    // With no move or buy key, 0x40000 leaves through 917507 and anything else
                    // stays on the list.
                    pushState((key & 0x40000) != 0 ? 917507 : 917506);
                }
                // Command 655360 draws the coin panel with the focused description.
                addEvent(655360);
                return;

            case 917507: // leave the shop and save
                saveStage();
                saveHighScore();
                nextState = STATE_MATCH_MENU_INIT;
                break;

            case 917508: // purchase successful
                // The three feedback states share waitTicks and re-queue themselves for 24 ticks.
                // Then they reset the counter and go back to the item list, so the next message
                // starts from 0.
                if (waitTicks >= 24) {
                    pushState(917506);
                    waitTicks = 0;
                    return;
                }
                waitTicks++;
                pushState(917508);
                addEvent(720896);
                return;

            case 917509: // insufficient coins
                if (waitTicks >= 24) {
                    pushState(917506);
                    waitTicks = 0;
                    return;
                }
                waitTicks++;
                pushState(917509);
                addEvent(786432);
                return;

            case 917510: // item already owned
                if (waitTicks >= 24) {
                    pushState(917506);
                    waitTicks = 0;
                    return;
                }
                waitTicks++;
                pushState(917510);
                addEvent(851968);
                return;

            default:
                return;
        }
        pushState(nextState);
    }

    /**
     * Exit question reached from the title menu. On the first page of step 1179650, 0x20000
     * switches to the second page and 0x40000 returns to the title through 1179651. On the second
     * page, 0x20000 opens a web page with platformRequest and exits, and 0x40000 exits directly.
     */
    private void handleExitPrompt(int state) throws Exception {
        int key = pollPressedKeys();
        switch (state) {
            case 1179649: // exit prompt
                pushState(1179650);
                return;
            case 1179650: // exit confirmation
                if (showMoreGamePage) {
                    if ((key & 0x20000) != 0) {
                        try {
                            showMoreGamePage = false;
                            SidePocket.instance.platformRequest("http://games.example");
                            Thread.sleep(200L);
                        } catch (ConnectionNotFoundException e) {
                            e.printStackTrace();
                        }
                        // exitApp runs even when the platform request throws
                        // ConnectionNotFoundException.
                        exitApp();
                    } else if ((key & 0x40000) != 0) {
                        showMoreGamePage = false;
                        exitApp();
                    }
                } else if ((key & 0x20000) != 0) {
                    showMoreGamePage = true;
                } else if ((key & 0x40000) != 0) {
                    exitPending = true;
                }
                // exitPending decides between staying on this step and moving to 1179651; the push
                // happens even after exitApp.
                pushState(!exitPending ? 1179650 : 1179651);
                addEvent(1441792);
                return;
            case 1179651:
                exitPending = false;
                pushState(STATE_TITLE_INIT);
                break;
            default:
                break;
        }
    }

    /**
     * Link page reached from the title menu (0x130001). 0x20000 opens a web page through
     * platformRequest and exits, 0x40000 returns to the title through 1245187, and anything else
     * repaints the prompt with command 1376256.
     */
    private void handleOpenLink(int state) throws Exception {
        int key = pollPressedKeys();
        switch (state) {
            case 1245185:
                setSoftKeys(Assets.getString(5), Assets.getString(6));
                pushState(1245186);
                return;
            case 1245186:
                if ((key & 0x20000) != 0) {
                    try {
                        SidePocket.instance.platformRequest("http://games.example");
                        Thread.sleep(200L);
                    } catch (ConnectionNotFoundException e) {
                        e.printStackTrace();
                    }
                    exitApp();
                }
                pushState((key & 0x40000) != 0 ? 1245187 : 1245186);
                addEvent(1376256);
                return;
            case 1245187: // back
                pushState(STATE_TITLE_INIT);
                break;
            default:
                break;
        }
    }

    /**
     * Draws the exitPrompts lines centred at x 120 from y 135, 25 px apart, with image 8 soft-key
     * frames in both bottom corners.
     */
    private void drawExitPrompts(Painter g) {
        g.setColor(0);
        g.fillRect(0, 0, 240, 320);
        g.setColor(0xFFFFFF);
        for (int i = 0; i < exitPrompts.length; i++) {
            g.drawString(exitPrompts[i], 120, 135 + i * 25, Graphics.TOP | Graphics.HCENTER);
        }

        g.drawImage(Assets.getImage(8), 3, 320 - Assets.getImage(8).getHeight() - 2);
        g.drawImage(Assets.getImage(8), 240 - Assets.getImage(8).getWidth() - 3,
                320 - Assets.getImage(8).getHeight() - 2);
        g.drawString("确定", 10, 318);
        g.drawString("返回", 240 - Assets.getImage(8).getWidth() + 10, 318);
    }

    /**
     * /logo/last is loaded on first use and kept in logoImage. showMoreGamePage switches between
     * the three-line second page and the plain question.
     */
    private void drawExitConfirm(Painter g) {
        if (logoImage == null) {
            logoImage = loadImage("/logo/last");
        }
        g.setColor(0);
        g.fillRect(0, 0, 240, 320);
        g.drawImage(logoImage, 0, 0);
        g.setColor(0xFFFFFF);
        if (showMoreGamePage) {
            g.drawString("更多精彩游戏", 120, 120, Graphics.BOTTOM | Graphics.HCENTER);
            g.drawString("尽在游戏频道", 120, 140, Graphics.BOTTOM | Graphics.HCENTER);
            g.drawString("wap.games.example", 120, 160, Graphics.BOTTOM | Graphics.HCENTER);
        } else {
            g.drawString("确认退出?", 120, 160, Graphics.TOP | Graphics.HCENTER);
        }
        g.drawString("是", 2, 310, Graphics.BOTTOM | Graphics.LEFT);
        g.drawString("否", 238, 310, Graphics.BOTTOM | Graphics.RIGHT);
    }

    /**
     * Handles the about and help pages. pageIndex wraps over aboutText, so aboutText must not be
     * empty, or the index ends at -1.
     */
    private void handleAboutMenu(int state) throws Exception {
        int key = pollPressedKeys();
        int nextState;
        switch (state) {
            case 393217:
                // Help always opens on the first page.
                pageIndex = 0;
                setSoftKeys(Assets.getString(5), Assets.getString(11));
                nextState = 393218;
                break;

            case 393218:
                if ((key & 0x4040) != 0) {
                    pageIndex++;
                    if (pageIndex > aboutText.length - 1) {
                        pageIndex = 0;
                    }
                }
                if ((key & 0x2010) != 0) {
                    pageIndex--;
                    if (pageIndex < 0) {
                        pageIndex = aboutText.length - 1;
                    }
                }
                // The 0x50020 mask covers both the 0x10020 and 0x40000 bits, so either one leaves
                // the page. inGameMenu chooses between 393219, which then goes to 65538, and 196610.
                if ((key & 0x50020) != 0) {
                    if (!inGameMenu) {
                        System.out.println("111");
                        nextState = 393219;
                    } else {
                        System.out.println("22");
                        nextState = STATE_MATCH_MENU_INIT;
                    }
                } else {
                    nextState = 393218;
                }
                pushState(nextState);
                addEvent(589824);
                return;

            case 393219:
                nextState = STATE_TITLE_INIT;
                break;

            default:
                return;
        }
        pushState(nextState);
    }
	public static int countryIndex;// 国家的下标
	public static boolean anyCleared;
	/**
	 * Crosshair animation state shared by the two map screens. The selection handlers reset it
	 * whenever the arena or country changes.
	 */
	public static int crosshairX;
	public static int crosshairY;
	public static boolean crosshairLocked;
	/**
	 * Row chosen on the world-tour and regional intro screens with actions 7 and 8 (0 or 1). It
	 * becomes activeSlot at the break and picks the avatar drawn by command 393232.
	 */
	public static int cursorRow;
	/**
	 * Regional arena, 0 to 3, wrapped by actions 7 and 8 in state 851980. It indexes the
	 * thresholds, fees, rewards, target scores and map target.
	 */
	public static int clubIndex;
	/**
	 * Set by using item slot 5. The next regional arena screen turns it into extraShots = 10 and
	 * clears it.
	 */
	public static boolean relaxLimitActive;
	/**
	 * Step of the effectType 5 slide. Each mode's entry state resets it.
	 */
	public static int slideStep;
	/**
	 * Number of full map scrolls completed. The crosshair only appears after the first one.
	 */
	public static int mapScrollPasses;

	/**
	 * Runs one step of the regional mode for the given state and queues the next one with pushState.
	 * It always returns 196609.
	 */
	private int updateRegionalMode(int state) {
		int result = 196609;
		int keys = this.pollPressedKeys();
		int held = this.pollHeldKeys();
		int level;
		int next;
		switch (state) {
		// Entry: a new RuleSetTwo, the balance loaded from TXT, coinCount[0] preset to 40 and
		// avatars 0 and 1. The intro screen 851979 runs first.
		case 851968:
			slideStep = 0;
			rules = new RuleSetTwo();
			loadHighScore();
			controlType[0] = 0;
			controlType[1] = 0;
			clubIndex = 0;
			coinCount[0] = 40;
			avatars[0] = 0;
			avatars[1] = 1;
			avatarMoods[0] = 0;
			avatarMoods[1] = 0;
			input.setState(4);
			input.addItem(851969);
			this.setSoftKeys(Assets.getString(5), Assets.getString(4));
			pushState(851979);
			break;
		case 851969:
			avatarMoods[activeSlot] = 0;
			noticeType = 0;
			effectType = 0;
			waitTicks = 0;
			// startTurn returns an offset; adding the mode base 851968 gives the next state of this
			// mode. The other handlers below follow the same rule.
			next = this.startTurn() + 851968;
			ballTable.planBonusShot();
			pushState(next);
			break;
		case 851970:
			// stepPlacement returns 2, 3, 5 or 19, giving 851970 (stay), 851971 (aim), 851973
			// (power) or the warning 851987.
			pushState(this.stepPlacement(held, keys) + 851968);
			break;
		case 851971:
			// stepAim returns 3, 4 or 5: stay, cue offset (851972) or power (851973).
			pushState(this.stepAim(held, keys) + 851968);
			break;
		case 851972:
			// When keys is exactly 0x20000, stepCueOffset gets 0 instead; that bit is handled after the
			// switch.
			if (keys != 131072) {
				next = this.stepCueOffset(keys) + 851968;
				curveShot = match.curveShot;
				pushState(next);
			} else {
				next = this.stepCueOffset(0) + 851968;
				curveShot = match.curveShot;
				pushState(next);
			}
			break;
		case 851973:
			// stepPower returns 3 (back to aim), 5 (stay) or 6 (shoot, 851974).
			pushState(this.stepPower(keys) + 851968);
			break;
		case 851974:
			pushState(this.shoot() + 851968);
			break;
		case 851975:
			// settle returns 7 while balls still move and 8 once the shot is over, which enters
			// the result state 851976.
			pushState(this.settle() + 851968);
			break;
		case 851976:
			// 851969 set waitTicks to 0 and nothing in the shot path changes it, so this state
			// resolves on its first call unless waitTicks was set elsewhere.
			input.handleKeys(keys);
			// Waits on the result until a key gives level 1 or 4 or waitTicks runs down to 0.
			if ((level = input.action) != 1 && level != 4 && waitTicks > 0) {
				--waitTicks;
				next = 851976;
			} else {
				input.setState(4);
				// Three outcomes: the rack is won and the tally 851978 starts, the count in
				// coinCount[0] is used up and the closing screen 851982 follows, or play continues
				// through 851977.
				if (rules.isRackWon(ballTable)) {
					input.addItem(851980);
					phase = 0;
					waitTicks = 0;
					comboBonusTemp = 0;
					sequenceBonusTemp = 0;
					if (clubIndex == 0) {
						// Bands with extraShots 0: above 20 gives 500, 13 to 20 gives 300, 5 to 12
						// gives 100, 4 and below give 0.
						if (coinCount[0] > 20 + extraShots / 2) {
							shotsLeftBonus = 500;
						}
						if (coinCount[0] <= 20 + extraShots / 2 && coinCount[0] > 12 + extraShots / 3) {
							shotsLeftBonus = 300;
						}
						if (coinCount[0] <= 12 + extraShots / 3 && coinCount[0] > 4 + extraShots / 10) {
							shotsLeftBonus = 100;
						}
						if (coinCount[0] <= 4 + extraShots / 10) {
							shotsLeftBonus = 0;
						}
					}
					if (clubIndex == 1) {
						// Example with extraShots 10 at club 1: the bounds are 20, 12 and 4, so 21
						// or more left gives 500, 13 to 20 gives 300, 5 to 12 gives 100 and 4 or
						// fewer gives 0.
						if (coinCount[0] > 15 + extraShots / 2) {
							shotsLeftBonus = 500;
						}
						if (coinCount[0] <= 15 + extraShots / 2 && coinCount[0] > 9 + extraShots / 3) {
							shotsLeftBonus = 300;
						}
						if (coinCount[0] <= 9 + extraShots / 3 && coinCount[0] > 3 + extraShots / 10) {
							shotsLeftBonus = 100;
						}
						if (coinCount[0] <= 3 + extraShots / 10) {
							shotsLeftBonus = 0;
						}
					}
					if (clubIndex == 2) {
						if (coinCount[0] > 10 + extraShots / 2) {
							shotsLeftBonus = 500;
						}
						if (coinCount[0] <= 10 + extraShots / 2 && coinCount[0] > 6 + extraShots / 3) {
							shotsLeftBonus = 300;
						}
						if (coinCount[0] <= 6 + extraShots / 3 && coinCount[0] > 2 + extraShots / 10) {
							shotsLeftBonus = 100;
						}
						if (coinCount[0] <= 2 + extraShots / 10) {
							shotsLeftBonus = 0;
						}
					}
					if (clubIndex == 3) {
						if (coinCount[0] > 8 + extraShots / 2) {
							shotsLeftBonus = 500;
						}
						if (coinCount[0] <= 8 + extraShots / 2 && coinCount[0] > 5 + extraShots / 3) {
							shotsLeftBonus = 300;
						}
						if (coinCount[0] <= 5 + extraShots / 3 && coinCount[0] > 2 + extraShots / 10) {
							shotsLeftBonus = 100;
						}
						if (coinCount[0] <= 2 + extraShots / 10) {
							shotsLeftBonus = 0;
						}
					}
					displayScore = 0;
					// For example scorePotRun 23 gives 23 / 5 * 2 = 8, so totalScore =
					// shotsLeftBonus + 8 + 900.
					comboBonus = rules.scorePotRun() / 5 * 2;
					sequenceBonus = 900;
					totalScore = shotsLeftBonus + comboBonus + sequenceBonus;
					next = 851978;
				} else if (coinCount[0] <= 0) {
					effectType = 5;
					input.addItem(851984);
					next = 851982;
				} else {
					input.addItem(851969);
					next = 851977;
				}
			}
			pushState(next);
			this.queueTableRedraw();
			addEvent(393224);
			addEvent(393225);
			addEvent(393221);
			break;
		case 851977:
			// When the cue ball (index 0) is no longer on the table, respotBalls runs before the
			// next turn starts.
			if (!ballTable.isBallActive(0)) {
				ballTable.respotBalls();
			}
			pushState(851969);
			this.queueTableRedraw();
			addEvent(393224);
			addEvent(393225);
			addEvent(393221);
			break;
		case 851978:
			// score needed to clear the stage, by selected column
			int[] thresholds = new int[] { 1000, 1700, 2400, 2900 };
			state = 851978;
			// Result tally, one step per call. It pauses 72 ticks, counts comboBonus, pauses 72,
			// counts sequenceBonus, and pauses 20. It then counts displayScore up to totalScore, pauses
			// 20 and adds extraBonus. It counts up again, then waits for a key in phase 8.
			switch (phase) {
			case 0:
				if (waitTicks < 72) {
					++waitTicks;
				} else {
					waitTicks = 0;
					++phase;
				}
				break;
			case 1:
				// Counts in steps of 100 until it reaches comboBonus, so it stops at the first
				// multiple of 100 not below the target. Example: 492 ends at 500. Later count-ups
				// stop the same way.
				if (comboBonusTemp < comboBonus) {
					comboBonusTemp += 100;
				} else {
					++phase;
				}
				break;
			case 2:
				if (waitTicks < 72) {
					++waitTicks;
				} else {
					waitTicks = 0;
					++phase;
				}
				break;
			case 3:
				if (sequenceBonusTemp < sequenceBonus) {
					sequenceBonusTemp += 100;
				} else {
					++phase;
				}
				break;
			case 4:
				if (waitTicks < 20) {
					++waitTicks;
				} else {
					++phase;
				}
				break;
			case 5:
				if (displayScore < totalScore) {
					displayScore += 100;
				} else {
					waitTicks = 0;
					++phase;
				}
				break;
			case 6:
				if (waitTicks < 20) {
					++waitTicks;
				} else {
					totalScore += extraBonus;
					waitTicks = 0;
					++phase;
				}
				break;
			case 7:
				if (displayScore < totalScore) {
					displayScore += 100;
				} else {
					waitTicks = 0;
					++phase;
				}
				break;
			case 8:
				input.handleKeys(keys);
				if ((level = input.action) != 1 && level != 4) {
					state = 851978;
					break;
				}
				// clubIndex is kept in 0..3 by the wraparound in 851980, which keeps this index in
				// range.
				if (totalScore >= thresholds[clubIndex]) {
					// Reaching the arena threshold pays 4000, 5000, 6000 or 10000 by clubIndex.
					// The arena screen 851980 follows either way.
					input.setState(4);
					input.addItem(851984);
					waitTicks = 0;
					avatarMoods[0] = 1;
					state = 851980;
					if (clubIndex == 0) {
						bonusScore += 4000;
					}
					if (clubIndex == 1) {
						bonusScore += 5000;
					}
					if (clubIndex == 2) {
						bonusScore += 6000;
					}
					if (clubIndex == 3) {
						bonusScore += 10000;
					}
					System.out.println("playerLife[PLAYER_1] :" + coinCount[0]);
					System.out.println("jiqiunum :" + shotsLeftBonus);
					System.out.println("Money  :" + bonusScore + "totalScore  :" + totalScore);
					System.out.println("Money+totalScore= " + bonusScore);
					System.out.println("totalScoreTemp :" + displayScore + "  conBonusTemp :" + comboBonusTemp
							+ "  seqBonusTemp :" + sequenceBonusTemp + "totalScoreTemp :" + displayScore + " jiqiunum :"
							+ shotsLeftBonus);
				} else {
					// A miss pays nothing, sets waitTicks to 60 and returns to the arena screen.
					waitTicks = 60;
					avatarMoods[0] = 0;
					System.out.println("Money11  :" + bonusScore + "totalScore11  :" + totalScore);
					System.out.println("11111Money+totalScore= " + bonusScore);
					System.out.println("playerLife[PLAYER_1] :" + coinCount[0]);
					System.out.println("jiqiunum :" + shotsLeftBonus);
					System.out.println("Money+totalScore= " + bonusScore);
					System.out.println("totalScoreTemp :" + displayScore + "  conBonusTemp :" + comboBonusTemp
							+ "  seqBonusTemp :" + sequenceBonusTemp + "totalScoreTemp :" + displayScore + " jiqiunum :"
							+ shotsLeftBonus);
					state = 851980;
				}
				this.setSoftKeys(Assets.getString(11), Assets.getString(4));
				break;
			default:
				break;
			}

			pushState(state);
			addEvent(393243);
			break;
		case 851979:
			try {
				// Intro screen: actions 7 and 8 pick cursorRow 0 or 1, confirm goes to the arena
				// choice 851980, and cancel pushes the mode menu beneath STATE_MATCH_UNLOAD so the
				// statistics are saved before the menu opens.
				input.setState(3);
				input.handleKeys(keys);
				if ((level = input.action) != 1 && level != 4) {
					if (input.action == 3) {
						pushState(STATE_MODE_MENU_INIT);
						next = STATE_MATCH_UNLOAD;
					} else {
						if (level == 7) {
							cursorRow = 0;
						} else if (level == 8) {
							cursorRow = 1;
						}
						next = 851979;
					}
				} else {
					waitTicks = 0;
					this.setSoftKeys(Assets.getString(11), Assets.getString(4));
					next = 851980;
				}
				pushState(next);
				addEvent(393232);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 851980:
			// Arena choice. Action 1 pays the fee and sets the arena's count: club 0 is free with
			// 40, club 1 needs at least 3000 and pays 500 for 30, club 2 needs 4000 and pays 1000
			// for 20, club 3 needs 5000 and pays 2000 for 15. Too little money shows notice
			// 851985. For example 3200 at club 1 leaves 2700.
			input.setState(3);
			input.handleKeys(keys);
			level = input.action;
			if (level == 1) {
				input.setState(4);
				input.addItem(851969);
				avatarMoods[0] = 0;
				// extraShots is taken from the relax flag and the flag is spent, whether or not
				// the fee can be paid.
				extraShots = relaxLimitActive ? 10 : 0;
				relaxLimitActive = false;
				switch (clubIndex) {
				case 0:
					if (bonusScore >= 0) {
						pushState(851981);
						coinCount[0] = 40 + extraShots;
					} else {
						pushState(851985);
					}
					break;
				case 1:
					if (bonusScore >= 3000) {
						bonusScore -= 500;
						pushState(851981);
						System.out.println("Moneyaaaaaaaaa  :" + bonusScore);
						coinCount[0] = 30 + extraShots;
					} else {
						pushState(851985);
					}
					break;
				case 2:
					if (bonusScore >= 4000) {
						bonusScore -= 1000;
						pushState(851981);
						System.out.println("Moneybbbbbbb  :" + bonusScore);
						coinCount[0] = 20 + extraShots;
					} else {
						pushState(851985);
					}
					break;
				case 3:
					if (bonusScore >= 5000) {
						bonusScore -= 2000;
						pushState(851981);
						System.out.println("Moneyccccccc  :" + bonusScore);
						coinCount[0] = 15 + extraShots;
					} else {
						pushState(851985);
					}
					break;
				default:
					break;
				}

				addEvent(393256);
			} else {
				// Without action 1, 0x20000 moves on to the start countdown 851981 and 0x40000
				// goes back to the intro 851979.
				if ((keys & 0x20000) != 0) {
					next = 851981;
				} else if ((keys & 0x40000) != 0) {
					next = 851979;
				} else {
					if (level == 8) {
						++clubIndex;
						if (clubIndex > 3) {
							clubIndex = 0;
						}

						crosshairX = 0;
						crosshairY = 0;
						crosshairLocked = false;
						mapScrollPasses = 0;
					} else if (level == 7) {
						--clubIndex;
						if (clubIndex < 0) {
							clubIndex = 3;
						}

						crosshairX = 0;
						crosshairY = 0;
						crosshairLocked = false;
						mapScrollPasses = 0;
					}

					next = 851980;
				}

				pushState(next);
			}

			addEvent(393256);
			break;
		case 851981:
			// Countdown before the break. It runs while waitTicks >= 0, so from 0 it takes one
			// extra frame (0 becomes -1) unless a confirm arrives; the rack is then set up and the
			// balance saved.
			input.handleKeys(keys);
			if ((level = input.action) != 1 && level != 4 && waitTicks >= 0) {
				--waitTicks;
				next = 851981;
			} else {
				ballTable.startBreak(rules);
				// cursorRow is only ever set to 0 or 1, so activeSlot stays a valid index into
				// avatarMoods.
				activeSlot = cursorRow;
				fouled = false;
				potted = false;
				ballInHand = false;
				breakShot = true;
				noticeType = 0;
				effectType = 0;
				avatarMoods[0] = 0;
				avatarMoods[1] = -1;
				totalScore = 0;
				extraBonus = 0;
				view.resetInput();
				// saveHighScore stores the balance after the entry fee, before play begins.
				saveHighScore();
				next = 851969;
			}
			pushState(next);
			addEvent(393256);
			break;
		case 851982:
			input.handleKeys(keys);
			level = input.action;
			// Closing screen after the count runs out; confirm goes through 851984 back to the
			// arena choice.
			pushState(level != 1 && level != 4 ? 851982 : 851984);
			this.queueTableRedraw();
			addEvent(393224);
			addEvent(393225);
			addEvent(393221);
			break;
		case 851983:
			input.handleKeys(keys);
			if ((level = input.action) != 1 && level != 4) {
				if (waitTicks < 8) {
					++waitTicks;
				}
				next = 851983;
			} else {
				stageIndex = 4;
				next = 851984;
			}
			pushState(next);
			addEvent(393235);
			break;
		case 851984:
			// Back to the arena choice, which calls input.setState(3) on every frame.
			pushState(851980);
			break;
		case 851985:
			input.handleKeys(keys);
			// Shows the money notice (393258 over the arena screen 393256) for up to 24 frames or
			// until action 1, then resets waitTicks and returns to the arena choice.
			if (input.action != 1 && waitTicks < 24) {
				++waitTicks;
				pushState(851985);
				addEvent(393258);
				addEvent(393256);
				break;
			}
			pushState(851980);
			waitTicks = 0;
			break;
		case 851987:
			input.handleKeys(keys);
			level = input.action;
			// The overlap warning ends after 24 frames or on key 1 or 4, then returns to
			// cue-ball placement (851970).
			if (level == 1 || level == 4 || waitFrames <= 0) {
				repaintAll = true;
				this.setSoftKeys(Assets.getString(7), Assets.getString(8));
				pushState(851970);
			} else {
				--waitFrames;
				if (repaintAll) {
					this.queueTableRedraw();
					addEvent(393219);
					addEvent(393236);
					repaintAll = false;
				}
				pushState(851987);
			}
			break;
		default:
			break;
		}

		// States 851970 to 851972 (placement, aim, cue offset) open the in-match menu on 0x20000.
		// It is pushed after the state's own push, so it runs first and the play state waits
		// beneath it.
		if ((keys & 0x20000) != 0 && state > 851969 && state < 851973) {
			pushState(STATE_MATCH_MENU_INIT);
			keys = 0;
		}

		// 0x800 in the same three states opens the item menu above the current play state.
		if ((keys & 0x800) != 0) {
			System.out.println("00000000000000000");
			if (state > 851969 && state < 851973) {
				pushState(STATE_ITEM_MENU_INIT);
			}
		}

		return result;
	}

	/**
	 * Mini-game version of the regional handler. It uses state base 1114112, and its tally adds
	 * stage progress and coins.
	 */
	private int updateMiniGameMode(int state) {
		int result = 196609;
		int keys = this.pollPressedKeys();
		int held = this.pollHeldKeys();
		int level;
		int next;
		switch (state) {
		// Entry: a new RuleSetTwo, a single player with the second side marked -1, and the intro
		// screen 1114123 first.
		case 1114112:
			slideStep = 0;
			rules = new RuleSetTwo();
			controlType[0] = 0;
			controlType[1] = -1;
			// The mini game starts with 10 coins, against 40 in the regional mode.
			coinCount[0] = 10;
			avatars[0] = 0;
			avatars[1] = -1;
			avatarMoods[0] = 0;
			avatarMoods[1] = -1;
			input.setState(4);
			input.addItem(1114113);
			this.setSoftKeys(Assets.getString(5), Assets.getString(4));
			pushState(1114123);
			break;
		case 1114113:
			avatarMoods[activeSlot] = 0;
			noticeType = 0;
			effectType = 0;
			waitTicks = 0;
			next = this.startTurn() + 1114112;
			// The regional mode uses planBonusShot here; the mini game, training and the world
			// tour use planBonusShotRare.
			ballTable.planBonusShotRare();
			pushState(next);
			break;
		case 1114115:
			// There is no 1114114 case. startTurn returns 2 only when ballInHand is set, and
			// settle and 1114125 both clear it in this mode.
			pushState(this.stepAim(held, keys) + 1114112);
			break;
		case 1114116:
			if (keys != 131072) {
				next = this.stepCueOffset(keys) + 1114112;
				curveShot = match.curveShot;
				pushState(next);
			} else {
				next = this.stepCueOffset(0) + 1114112;
				curveShot = match.curveShot;
				pushState(next);
			}
			break;
		case 1114117:
			pushState(this.stepPower(keys) + 1114112);
			break;
		case 1114118:
			pushState(this.shoot() + 1114112);
			break;
		case 1114119:
			pushState(this.settle() + 1114112);
			break;
		case 1114120:
			input.handleKeys(keys);
			// waitTicks is 0 after 1114113, so this state resolves on its first call.
			if ((level = input.action) != 1 && level != 4 && waitTicks > 0) {
				--waitTicks;
				next = 1114120;
			} else {
				input.setState(4);
				if (rules.isRackWon(ballTable)) {
					input.addItem(1114124);
					phase = 0;
					waitTicks = 0;
					comboBonusTemp = 0;
					sequenceBonusTemp = 0;
					// The tally starts displayScore at 900 and totalScore at 900 plus both run
					// scores; for example runs of 400 and 300 give 1600.
					displayScore = 900;
					comboBonus = rules.scorePotRun();
					sequenceBonus = rules.scoreNumberRun();
					totalScore = 900 + comboBonus + sequenceBonus;
					next = 1114122;
				} else if (coinCount[0] <= 0) {
					effectType = 5;
					input.addItem(1114128);
					next = 1114126;
				} else {
					input.addItem(1114113);
					next = 1114121;
				}
			}
			pushState(next);
			this.queueTableRedraw();
			addEvent(393224);
			addEvent(393225);
			addEvent(393221);
			break;
		case 1114121:
			if (!ballTable.isBallActive(0)) {
				ballTable.respotBalls();
			}
			pushState(1114113);
			this.queueTableRedraw();
			addEvent(393224);
			addEvent(393225);
			addEvent(393221);
			break;
		case 1114122:
			// base score of each challenge stage, checked with an offset of 900000
			int[] thresholds = new int[] { 2000, 4000, 6000, 8000 };
			state = 1114122;
			switch (phase) {
			case 0:
				if (waitTicks < 72) {
					++waitTicks;
				} else {
					waitTicks = 0;
					++phase;
				}
				break;
			case 1:
				if (comboBonusTemp < comboBonus) {
					comboBonusTemp += 100;
				} else {
					++phase;
				}
				break;
			case 2:
				if (waitTicks < 72) {
					++waitTicks;
				} else {
					waitTicks = 0;
					++phase;
				}
				break;
			case 3:
				if (sequenceBonusTemp < sequenceBonus) {
					sequenceBonusTemp += 100;
				} else {
					++phase;
				}
				break;
			case 4:
				if (waitTicks < 20) {
					++waitTicks;
				} else {
					++phase;
				}
				break;
			case 5:
				if (displayScore < totalScore) {
					displayScore += 100;
				} else {
					waitTicks = 0;
					++phase;
				}
				break;
			case 6:
				if (waitTicks < 20) {
					++waitTicks;
				} else {
					totalScore += extraBonus;
					waitTicks = 0;
					++phase;
				}
				break;
			case 7:
				if (displayScore < totalScore) {
					displayScore += 100;
				} else {
					waitTicks = 0;
					++phase;
				}
				break;
			case 8:
				input.handleKeys(keys);
				if ((level = input.action) == 1 || level == 4) {
					if (totalScore >= thresholds[stageIndex - 1] + 900000) {
						if (++stageIndex > 4) {
							input.setState(4);
							input.addItem(1114128);
							waitTicks = 0;
							avatarMoods[0] = 1;
						}

						// Clearing needs totalScore at least 900000 above the stage base, so
						// gained is at least 3600, and a cleared stage always leaves coinCount[0]
						// at the cap of 16.
						int gained = (totalScore - thresholds[stageIndex - 2]) / 500 * 2;
						coinCount[0] += Math.max(gained, 0);
						coinCount[0] = Math.min(coinCount[0], 16);
					} else {
						// A failed stage restores the starting 10 and sets a 60-frame countdown
						// for the restart.
						coinCount[0] = 10;
						waitTicks = 60;
						avatarMoods[0] = 0;
					}

					this.setSoftKeys(Assets.getString(11), Assets.getString(4));
				}

				// The next state does not depend on the confirm: either 0x10000 or 0x20000 moves
				// on to the countdown 1114125, and otherwise the tally stays.
				state = (keys & 0x10000) == 0 && (keys & 0x20000) == 0 ? 1114122 : 1114125;
				break;
			default:
				break;
			}

			pushState(state);
			addEvent(393247);
			break;
		case 1114123:
			input.setState(4);
			input.handleKeys(keys);
			// Intro: confirm goes to the start countdown, and cancel pushes the mode menu beneath
			// STATE_MATCH_UNLOAD.
			if ((level = input.action) != 1 && level != 4) {
				if (input.action == 3) {
					pushState(STATE_MODE_MENU_INIT);
					next = STATE_MATCH_UNLOAD;
				} else {
					next = 1114123;
				}
			} else {
				waitTicks = 0;
				this.setSoftKeys(Assets.getString(11), Assets.getString(4));
				next = 1114125;
			}

			pushState(next);
			addEvent(393248);
			break;
		case 1114124:
			input.handleKeys(keys);
			// Waits up to 24 frames, or until action 1, then starts a 60-frame countdown to the
			// next rack.
			if (input.action != 1 && waitTicks < 24) {
				++waitTicks;
				pushState(1114124);
				break;
			}
			input.setState(4);
			input.addItem(1114113);
			avatarMoods[0] = 0;
			waitTicks = 60;
			pushState(1114125);
			break;
		case 1114125:
			input.handleKeys(keys);
			// The countdown ends after waitTicks passes below 0 or on a confirm; then a fresh game
			// is set up with startGame and side 0 to play.
			if ((level = input.action) != 1 && level != 4 && waitTicks >= 0) {
				--waitTicks;
				pushState(1114125);
				break;
			}
			ballTable.startGame(rules);
			activeSlot = 0;
			fouled = false;
			potted = false;
			ballInHand = false;
			breakShot = true;
			noticeType = 0;
			effectType = 0;
			avatarMoods[0] = 0;
			avatarMoods[1] = -1;
			totalScore = 0;
			extraBonus = 0;
			view.resetInput();
			pushState(1114113);
			break;
		case 1114126:
			input.handleKeys(keys);
			level = input.action;
			pushState(level != 1 && level != 4 ? 1114126 : 1114128);
			this.queueTableRedraw();
			addEvent(393224);
			addEvent(393225);
			addEvent(393221);
			break;
		case 1114127:
			input.handleKeys(keys);
			if ((level = input.action) != 1 && level != 4) {
				if (waitTicks < 8) {
					++waitTicks;
				}
				next = 1114127;
			} else {
				stageIndex = 4;
				next = 1114128;
			}
			pushState(next);
			addEvent(393235);
			break;
		case 1114128:
			// Pushing STATE_SPLASH_COUNTDOWN first puts it beneath STATE_MATCH_UNLOAD: the
			// statistics are saved, then the game returns through the splash screen to the title.
			pushState(STATE_SPLASH_COUNTDOWN);
			pushState(STATE_MATCH_UNLOAD);
			break;
		default:
			break;
		}

		// Only states 1114114 to 1114116 open the in-match menu on 0x20000.
		if ((keys & 0x20000) != 0 && state > 1114113 && state < 1114117) {
			pushState(STATE_MATCH_MENU_INIT);
		}

		return result;
	}
	public static boolean allCleared;// 是否所有国家都已通关
	public static boolean menuShown;
	public static boolean gameStarted;
	public boolean shopOpened = false;
	public static int countdownFrame;

	/**
	 * Training mode, built like the mini game on base 786432: a starting count of 80, four score
	 * stages with the 900000 offset, a cap of 90, and startBreak rather than startGame for each
	 * new rack. It starts with the intro screen 786443.
	 */
	private int updateTrainingMode(int state) {
		int result = 0x30001;
		final int keys = pollPressedKeys();
		final int held = pollHeldKeys();
		int next;
		switch (state) {
		case 786432: // 进入页面
			countdownFrame = 0;
			rules = new RuleSetTwo();

			controlType[0] = 0;
			controlType[1] = -1;
			coinCount[0] = 80; // 设置游戏币数量
			avatars[0] = 0;
			avatars[1] = -1;
			avatarMoods[0] = 0;
			avatarMoods[1] = -1;

			input.setState(4);
			input.addItem(786433);

			setSoftKeys(Assets.getString(5), Assets.getString(4));
			// The intro 786443 runs before the first rack.
			pushState(786443);
			break;
		case 786433: // 击球
			avatarMoods[activeSlot] = 0;
			noticeType = 0;
			effectType = 0;
			waitTicks = 0;
			// startTurn() and the other step helpers return an offset from the mode base 786432. For
			// example, a return of 3 selects 786435.
			next = 786432 + startTurn();
			ballTable.planBonusShotRare();
			pushState(next);
			break;
		case 786435:
			pushState(786432 + stepAim(held, keys));
			break;
		case 786436:
			// For key 0x20000, stepCueOffset receives 0 instead of the key. Both branches read
			// curveShot after stepCueOffset.
			if (keys != 131072) {
				next = 786432 + stepCueOffset(keys);
				curveShot = match.curveShot;
				pushState(next);
			} else {
				next = 786432 + stepCueOffset(0);
				curveShot = match.curveShot;
				pushState(next);
			}
			break;
		case 786437:
			pushState(786432 + stepPower(keys));
			break;
		case 786438:
			pushState(786432 + shoot());
			break;
		case 786439: // 结算界面
			pushState(786432 + settle());
			break;
		case 786440:
			input.handleKeys(keys);
			// The round advances on confirm (level 1 or 4), or once waitTicks has counted down to
			// 0. Otherwise it is decremented once per frame.
			if ((input.action == 1 || input.action == 4) || waitTicks <= 0) {
				input.setState(4);
				if (rules.isRackWon(ballTable)) {
					// A won rack starts the tally with displayScore at 900 and totalScore at 900
					// plus both run scores.
					input.addItem(786444);
					phase = 0;
					waitTicks = 0;
					comboBonusTemp = 0;
					sequenceBonusTemp = 0;
					displayScore = 900;
					comboBonus = rules.scorePotRun();
					sequenceBonus = rules.scoreNumberRun();
					totalScore = 900 + comboBonus + sequenceBonus;
					next = 786442;
				} else if (coinCount[0] <= 0) {
					effectType = 5;
					input.addItem(786448);
					next = 786446;
				} else {
					input.addItem(786433);
					next = 786441;
				}
			} else {
				next = 786440;
				--waitTicks;
			}
			pushState(next);
			queueTableRedraw();

			addEvent(393224);
			addEvent(393225);
			addEvent(393221);
			break;
		case 786441:
			if (!ballTable.isBallActive(0)) {
				ballTable.respotBalls();
			}
			pushState(786433);

			queueTableRedraw();
			addEvent(393224);
			addEvent(393225);
			addEvent(393221);
			break;
		case 786442: // 得分
			int thresholds[] = new int[] { 2000, 4000, 6000, 8000 };
			next = 786442;
			switch (phase) {
			case 0:
				if (waitTicks < 72) {
					++waitTicks;
				} else {
					waitTicks = 0;
					phase++;
				}
				break;
			case 1:
				if (comboBonusTemp < comboBonus) {
					comboBonusTemp = comboBonusTemp + 100;
				} else {
					phase++;
				}
				break;
			case 2:
				if (waitTicks < 72) {
					++waitTicks;
				} else {
					waitTicks = 0;
					phase++;
				}
				break;
			case 3:
				if (sequenceBonusTemp < sequenceBonus) {
					sequenceBonusTemp = sequenceBonusTemp + 100;
				} else {
					phase++;
				}
				break;
			case 4:
				if (waitTicks < 20) {
					++waitTicks;
				} else {
					phase++;
				}
				break;
			case 5:
				if (displayScore < totalScore) {
					displayScore += 100;
				} else {
					waitTicks = 0;
					phase++;
				}
				break;
			case 6:
				if (waitTicks < 20) {
					++waitTicks;
				} else {
					totalScore = totalScore + extraBonus;
					waitTicks = 0;
					phase++;
				}
				break;
			case 7:
				if (displayScore < totalScore) {
					displayScore += 100;
				} else {
					waitTicks = 0;
					phase++;
				}
				break;
			case 8:
				input.handleKeys(keys);
				if ((input.action == 1 || input.action == 4)) {
					// Clearing a stage needs thresholds[stageIndex - 1] + 900000, so stageIndex must be 1
					// to 4 here. For example, stage 1 needs a totalScore of at least 902000.
					if (totalScore >= (thresholds[stageIndex - 1] + 900000)) {
						++stageIndex;
						if (stageIndex > 4) {
							input.setState(4);
							input.addItem(786448);
							waitTicks = 0;
							avatarMoods[0] = 1;
						}
						// stageIndex has already been incremented, so thresholds[stageIndex - 2] is the
						// threshold of the stage just cleared. For example, a totalScore of 903000
						// on stage 1 gives (901000 / 500) * 2 = 3604 coins before the cap of 90.
						int gained = ((totalScore - (thresholds[stageIndex - 2])) / 500) * 2;
						// Since clearing needs at least 900000 above the stage base, gained is at
						// least 3600, so a cleared stage always leaves exactly 90.
						coinCount[0] += Math.max(gained, 0);
						coinCount[0] = Math.min(coinCount[0], 90);// 限制最多持有90币
					} else {
						// A failed stage restores the starting 80 and sets a 60-frame countdown.
						coinCount[0] = 80;
						waitTicks = 60;
						avatarMoods[0] = 0;
					}
					setSoftKeys(Assets.getString(11), Assets.getString(4));
				}
				// 0x10000 or 0x20000 moves on to the countdown 786445 whether or not a confirm
				// arrived this frame.
				if ((keys & 0x10000) != 0 || (keys & 0x20000) != 0) {
					next = 786445;
				}
				break;
			default:
				break;
			}
			pushState(next);
			addEvent(393247);
			break;
		case 786443:
			// Intro: confirm goes to the countdown, and cancel pushes the mode menu beneath
			// STATE_MATCH_UNLOAD.
			input.setState(4);
			input.handleKeys(keys);
			if (input.action == 1 || input.action == 4) {
				waitTicks = 0;
				next = 786445;
				setSoftKeys(Assets.getString(11), Assets.getString(4));
			} else {
				if (input.action == 3) {
					pushState(STATE_MODE_MENU_INIT);
					next = STATE_MATCH_UNLOAD;
				} else {
					next = 786443;
				}
			}

			pushState(next);
			addEvent(393246);

			break;
		case 786444:
			input.handleKeys(keys);
			if (input.action != 1 && waitTicks < 24) {
				++waitTicks;
				pushState(786444);
				break;
			}
			input.setState(4);
			input.addItem(786433);
			avatarMoods[0] = 0;
			waitTicks = 60;
			pushState(786445);
			break;
		case 786445:
			input.handleKeys(keys);
			// The countdown runs from waitTicks down to -1 unless confirmed. After that, all
			// per-round state is reset before serving.
			if (input.action != 1 && input.action != 4 && waitTicks >= 0) {
				--waitTicks;
				pushState(786445);
				break;
			}
			// startBreak racks the balls, and side 0 always breaks in training.
			ballTable.startBreak(rules);
			activeSlot = 0;
			fouled = false;
			potted = false;
			ballInHand = false;
			breakShot = true;
			noticeType = 0;
			effectType = 0;
			avatarMoods[0] = 0;
			avatarMoods[1] = -1;
			totalScore = 0;
			extraBonus = 0;
			view.resetInput();
			pushState(786433);
			break;
		case 786446:
			input.handleKeys(keys);
			if ((input.action == 1 || input.action == 4)) {
				next = 786448;
			} else {
				next = 786446;
			}
			pushState(next);
			queueTableRedraw();
			addEvent(393224);
			addEvent(393225);
			addEvent(393221);
			break;
		case 786447:
			input.handleKeys(keys);
			if ((input.action == 1 || input.action == 4)) {
				stageIndex = 4;
				pushState(786448);
			} else {
				if (waitTicks < 8) {
					++waitTicks;
				}
				pushState(786447);
			}
			addEvent(393235);
			break;
		case 786448:
			// Same exit as the mini game: statistics are saved, then the splash screen leads back
			// to the title.
			pushState(STATE_SPLASH_COUNTDOWN);
			pushState(STATE_MATCH_UNLOAD);
			break;
		default:
			break;
		}
		// Key 0x20000 raises 196610 only while the state is 786434, 786435 or 786436, that is,
		// during a shot. Other states handle that key themselves.
		if ((keys & 0x20000) != 0 && (state > 786433 && state < 786437)) {
			pushState(STATE_MATCH_MENU_INIT);
		}
		return result;
	}

	/**
	 * World tour: six countries, each played as one rack. The rack's score places the player among
	 * five rows of random points, the points add up in tourStandings, and once all six countries
	 * are done the total placing decides between a trophy and a consolation screen.
	 */
	private int updateWorldTourMode(int state) {
		int result = 0x30001;
		final int keys = pollPressedKeys();
		final int held = pollHeldKeys();
		int next;
		switch (state) {
		case 524288: // 进入页面
			countdownFrame = 0;
			rules = new RuleSetTwo();
			controlType[0] = 0;
			controlType[1] = 0;
			// The tour always starts at country 0 with a count of 80.
			countryIndex = 0;
			coinCount[0] = 80; // 设置游戏币数量
			avatars[0] = 0;
			avatars[1] = 1;
			avatarMoods[0] = 0;
			avatarMoods[1] = 0;
			input.setState(4);
			input.addItem(524289);
			setSoftKeys(Assets.getString(5), Assets.getString(4));
			pushState(524299);
			break;
		case 524289: // 击球
			avatarMoods[activeSlot] = 0;
			noticeType = 0;
			effectType = 0;
			waitTicks = 0;
			// The offsets here are added to the world tour base 524288.
			next = 524288 + startTurn();
			ballTable.planBonusShotRare();
			pushState(next);
			break;
		case 524291:
			pushState(524288 + stepAim(held, keys));
			break;
		case 524292:
			if (keys != 131072) {
				next = 524288 + stepCueOffset(keys);
				curveShot = match.curveShot;
				pushState(next);
			} else {
				next = 524288 + stepCueOffset(0);
				curveShot = match.curveShot;
				pushState(next);
			}
			break;
		case 524293:
			pushState(524288 + stepPower(keys));
			break;
		case 524294:
			pushState(524288 + shoot());
			break;
		case 524295: // 结算界面
			pushState(524288 + settle());
			break;
		case 524296:
			input.handleKeys(keys);
			if ((input.action == 1 || input.action == 4) || waitTicks <= 0) {
				input.setState(4);
				if (rules.isRackWon(ballTable)) {
					input.addItem(524300);
					phase = 0;
					waitTicks = 0;
					comboBonusTemp = 0;
					sequenceBonusTemp = 0;
					// A count on a band's edge, such as exactly 70, 60 or 40, takes the lower band.
					if (coinCount[0] > 70) {
						shotsLeftBonus = 500;
					}
					if (coinCount[0] <= 70 && coinCount[0] > 60) {
						shotsLeftBonus = 300;
					}
					if (coinCount[0] <= 60 && coinCount[0] > 40) {
						shotsLeftBonus = 100;
					}
					if (coinCount[0] <= 40) {
						shotsLeftBonus = 0;
					}
					displayScore = 0;
					// Example: a count of 65 and scorePotRun 30 give 300 + 30 / 5 * 2 + 900 =
					// 1212, which falls in the 1000 to 1300 band below: rank 4 and 2 points.
					comboBonus = rules.scorePotRun();
					comboBonus = comboBonus / 5 * 2;
					sequenceBonus = 900;
					totalScore = shotsLeftBonus + comboBonus + sequenceBonus;
					next = 524298;
				} else if (coinCount[0] <= 0) {
					effectType = 5;
					input.addItem(524304);
					next = 524302;
				} else {
					input.addItem(524289);
					next = 524297;
				}
			} else {
				next = 524296;
				--waitTicks;
			}
			pushState(next);
			queueTableRedraw();

			addEvent(393224);
			addEvent(393225);
			addEvent(393221);
			break;
		case 524297:
			if (!ballTable.isBallActive(0)) {
				ballTable.respotBalls();
			}
			pushState(524289);

			queueTableRedraw();
			addEvent(393224);
			addEvent(393225);
			addEvent(393221);
			break;
		case 524298: // 得分
			next = 524298;
			switch (phase) {
			case 0:
				if (waitTicks < 72) {
					++waitTicks;
				} else {
					waitTicks = 0;
					phase++;
				}
				break;
			case 1:
				if (comboBonusTemp < comboBonus) {
					comboBonusTemp = comboBonusTemp + 100;
				} else {
					phase++;
				}
				break;
			case 2:
				if (waitTicks < 72) {
					++waitTicks;
				} else {
					waitTicks = 0;
					phase++;
				}
				break;
			case 3:
				if (sequenceBonusTemp < sequenceBonus) {
					sequenceBonusTemp = sequenceBonusTemp + 100;
				} else {
					phase++;
				}
				break;
			case 4:
				if (waitTicks < 20) {
					++waitTicks;
				} else {
					phase++;
				}
				break;
			case 5:
				if (displayScore < totalScore) {
					displayScore += 100;
				} else {
					waitTicks = 0;
					phase++;
				}
				break;
			case 6:
				if (waitTicks < 20) {
					++waitTicks;
				} else {
					totalScore = totalScore + extraBonus;
					waitTicks = 0;
					phase++;
				}
				break;
			case 7:
				if (displayScore < totalScore) {
					displayScore += 100;
				} else {
					waitTicks = 0;
					phase++;
				}
				break;
			case 8:
				input.handleKeys(keys);
				if (input.action != 1 && input.action != 4) {
					next = 524298;
					break;
				}
				// A totalScore between two bands, such as 2850 or 1350, matches no branch.
				// playerRank is then left unchanged and next stays 524298.
				if (totalScore >= (2900)) {
					playerRank = 0;
					playerPoints = 10;
					next = 524305;
					coinCount[0] = 80;
				}
				if (totalScore <= (2800) && totalScore >= (2400)) {
					playerRank = 1;
					playerPoints = 8;
					next = 524305;
					coinCount[0] = 80;
				}
				if (totalScore <= (2300) && totalScore >= (1900)) {
					playerRank = 2;
					playerPoints = 6;
					next = 524305;
					coinCount[0] = 80;
				}
				if (totalScore <= (1800) && totalScore >= (1400)) {
					playerRank = 3;
					playerPoints = 3;
					next = 524305;
					coinCount[0] = 80;
				}
				if (totalScore <= (1300) && totalScore >= (1000)) {
					playerRank = 4;
					playerPoints = 2;
					next = 524305;
					coinCount[0] = 80;
				}
				if (totalScore <= (900)) {
					playerRank = 5;
					playerPoints = 1;
					next = 524305;
					coinCount[0] = 80;
				}
				// The table is rebuilt for every country: ids 0 to 4 get random points and id 5,
				// the player, is filled in by sortRowsWithValue.
				rankTable = new int[][] { { 0, 0 }, { 1, 0 }, { 2, 0 }, { 3, 0 }, { 4, 0 }, { 5, 0 } };
				int rankPoints[] = new int[] { 10, 8, 6, 3, 2, 1 };
				for (int i = 0; i < rankTable.length; i++) {
					if (i < rankTable.length - 1) {
						int r;
						// The random value indexes the six-entry rankPoints array, so it must fall in
						// 0..5. The last row is skipped and keeps 0 points.
						r = ballTable.randomUpTo(5);// 获取随机数
						rankTable[i][1] = rankPoints[r];
					}
				}
				// sortRowsWithValue writes playerPoints into the last row, whose id is 5, before
				// sorting.
				sortRowsWithValue(rankTable, playerPoints);
				// The inner loop indexes rankTable with tourStandings.length, so tourStandings may
				// have at most six rows. Points add up across rounds for each id.
				for (int i = 0; i < tourStandings.length; i++) {
					for (int j = 0; j < tourStandings.length; j++) {
						if (tourStandings[i][0] == rankTable[j][0]) {
							tourStandings[i][1] += rankTable[j][1];
						}
					}
				}
				// Re-sorting after adding puts the running leader first, which is the order 524306
				// reads for finalRank.
				sortRowsDescending(tourStandings);
				System.out.println("jiqiunum :" + shotsLeftBonus);
				System.out.println("conBonus :" + comboBonus);
				System.out.println("seqBonus :" + sequenceBonus);
				System.out.println("totalScore :" + totalScore);
				System.out.println("playerRank :" + playerRank);
				System.out.println("playerRanknum :" + playerPoints);

				setSoftKeys(Assets.getString(11), Assets.getString(4));
				break;
			default:
				break;
			}
			pushState(next);
			addEvent(393229);
			break;
		case 524299:
			try {
				input.setState(3);
				input.handleKeys(keys);
				if ((input.action == 1 || input.action == 4)) {
					waitTicks = 0;
					next = 524300;

					setSoftKeys(Assets.getString(11), Assets.getString(4));
				} else {
					if (input.action == 3) {
						pushState(STATE_MODE_MENU_INIT);
						next = STATE_MATCH_UNLOAD;
					} else {
						if (input.action == 7) {
							cursorRow = 0;
						} else if (input.action == 8) {
							cursorRow = 1;
						}
						next = 524299;
					}
				}

				pushState(next);
				addEvent(393232);
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		case 524300:
			input.setState(3);
			input.handleKeys(keys);
			// relaxLimitActive is cleared on every frame of this screen, so the relax item never
			// carries into the tour.
			relaxLimitActive = false;
			// Country choice. Action 1 or 0x20000 starts the country, or shows the completed note
			// 524307 when levelStatus is already 1; 0x40000 returns to the mode menu without going
			// through STATE_MATCH_UNLOAD; actions 7 and 8 wrap countryIndex over 0..5.
			if ((input.action == 1)) {
				input.setState(4);
				input.addItem(524289);
				avatarMoods[0] = 0;
				if (levelStatus[countryIndex] != 1) {
					pushState(524301);
					addEvent(393237);
				} else {
					pushState(524307);
				}
			} else if ((keys & 0x20000) != 0) {
				avatarMoods[0] = 0;
				if (levelStatus[countryIndex] != 1) {
					pushState(524301);
					addEvent(393237);
				} else {
					pushState(524307);
				}
			} else {
				if ((keys & 0x40000) != 0) {
					next = STATE_MODE_MENU_INIT;
				} else {
					if (input.action == 8) { // 向下
						countryIndex++;
						if (countryIndex > 5) {
							countryIndex = 0;
						}
						// Changing country clears the crosshair and the map scroll passes.
						crosshairX = 0;
						crosshairY = 0;
						crosshairLocked = false;
						mapScrollPasses = 0;
					} else if (input.action == 7) { // 向上
						countryIndex--;
						if (countryIndex < 0) {
							countryIndex = 5;
						}
						crosshairX = 0;
						crosshairY = 0;
						crosshairLocked = false;
						mapScrollPasses = 0;
					}
					next = 524300;
				}
				pushState(next);
			}
			addEvent(393237);

			break;
		case 524301:
			input.handleKeys(keys);
			// Countdown before the break, as in the regional mode: waitTicks down to -1 or a
			// confirm, then the rack is set up.
			if (input.action != 1 && input.action != 4 && waitTicks >= 0) {
				--waitTicks;
				next = 524301;
			} else {
				ballTable.startBreak(rules);
				// Unlike the training mode, the starting slot comes from the row chosen in 524299.
				activeSlot = cursorRow;
				fouled = false;
				potted = false;
				ballInHand = false;
				breakShot = true;
				noticeType = 0;
				effectType = 0;
				avatarMoods[0] = 0;
				avatarMoods[1] = -1;
				totalScore = 0;
				extraBonus = 0;
				view.resetInput();
				next = 524289;
			}
			pushState(next);
			addEvent(393237);
			break;

		case 524302:
			input.handleKeys(keys);
			if ((input.action == 1 || input.action == 4)) {
				pushState(524304);
			} else {
				pushState(524302);
			}
			queueTableRedraw();
			addEvent(393224);
			addEvent(393225);
			addEvent(393221);
			break;
		case 524303:
			input.handleKeys(keys);
			if ((input.action == 1 || input.action == 4)) {
				stageIndex = 4;
				pushState(524304);
			} else {
				if (waitTicks < 8) {
					++waitTicks;
				}
				pushState(524303);
			}
			addEvent(393235);
			break;
		case 524304:
			// Ending the tour clears every country's completion before saving and returning
			// through the splash screen.
			for (int i = 0; i < levelStatus.length; i++) {
				levelStatus[i] = 0;
			}
			pushState(STATE_SPLASH_COUNTDOWN);
			pushState(STATE_MATCH_UNLOAD);
			break;
		case 524305:
			input.handleKeys(keys);
			// The country ranking (393238) stays until a confirm; waitTicks counts the frames
			// shown.
			if (input.action != 1 && input.action != 4) {
				next = 524305;
				waitTicks++;
			} else {
				waitTicks = 0;
				next = 524306;
			}
			pushState(next);
			addEvent(393238);
			break;
		case 524306:
			input.handleKeys(keys);
			if ((input.action == 1 || input.action == 4)) {
				// Marks the country done and checks all six entries. When every entry is 1, the
				// player's final placing decides between the trophy (524308) and the consolation
				// screen (524309).
				levelStatus[countryIndex] = 1;
				allCleared = true;
				for (int i = 0; i < levelStatus.length; i++) {
					if (levelStatus[i] == 0) {
						allCleared = false;
					}
				}
				if (allCleared) {// 已经通关
					for (int i = 0; i < tourStandings.length; i++) {
						// The player's row is the one whose id equals tourStandings.length - 1.
						// After the descending sort, a position below 3 means a top-three finish.
						if (tourStandings[i][0] == tourStandings.length - 1) {
							finalRank = i;
						}
					}
					if (finalRank < 3) {
						next = 524308;
					} else {
						next = 524309;
					}
				} else {
					// waitTicks is reset so the country screen starts its animation from frame 0.
					waitTicks = 0;
					next = 524300;
				}
			} else {
				next = 524306;
				waitTicks++;
			}
			pushState(next);
			addEvent(393239);
			break;
		case 524307:
			input.handleKeys(keys);
			// Shows the completed note for 25 frames (waitTicks 0 to 24 from a fresh 0) or until a
			// confirm, then returns to the country choice.
			if (input.action != 1 && input.action != 4 && waitTicks <= 24) {
				next = 524307;
				waitTicks++;
			} else {
				waitTicks = 0;
				next = 524300;
			}

			pushState(next);
			addEvent(393240);
			break;
		case 524308:
			input.handleKeys(keys);
			if (input.action != 1 && input.action != 4) {
				next = 524308;
				waitTicks++;
			} else {
				waitTicks = 0;
				// 直接返回主菜单
				next = 524304;
			}
			pushState(next);
			addEvent(393241);
			break;
		case 524309:
			input.handleKeys(keys);
			if (input.action != 1 && input.action != 4) {
				next = 524309;
				waitTicks++;
			} else {
				waitTicks = 0;
				// 直接返回主菜单
				next = 524304;
			}
			pushState(next);
			addEvent(393242);
			break;
		default:
			break;
		}
		// Only states 524290 to 524292 open the in-match menu on 0x20000.
		if ((keys & 0x20000) != 0 && (state > 524289 && state < 524293)) {
			pushState(STATE_MATCH_MENU_INIT);
		}
		return result;
	}
    /**
     * State word returned by finder.think. Its low 16 bits are finder's step, and startTurn sets
     * it to 0 so each computer turn starts a fresh search.
     */
    private static int finderState;
    /**
     * Frame countdown for the post-shot result display and for the placement warning, set to 24 by
     * settle and stepPlacement.
     */
    private static int waitFrames;
    /**
     * Aiming state: the target point, power bar, cue offset, cue-ball spot and mode. The step
     * helpers feed it keys through handleKey.
     */
    private static MatchData    match;
    /**
     * Computer player: it places the cue ball, thinks, then supplies key codes for aim, cue offset
     * and power.
     */
    private static Pathfinder   finder;
    public static int sharedCount;
    public static int[] sharedTable;
    public static boolean sharedFlag;

    /**
     * 状态机
     */
    private int updateVersusMode(int state) {
        // Helpers return an offset from 720896 that becomes the next state. For example, startTurn
        // returning 3 gives 720899 and settle returning 8 gives 720904. The value returned here is
        // 196609 for every state.
        int result = 196609;
        // Key-driven sides read these two values; a finder side has them replaced by finder's key
        // codes in the aim, cue-offset and power states.
        int pressed = pollPressedKeys();
        int held = pollHeldKeys();
        int nextState;
        switch (state) {
            case 720896 -> {
                slideStep = 0;
                // This mode uses RuleSetOne; every other mode uses RuleSetTwo.
                rules = new RuleSetOne();
                // Mode 589824 makes slot 1 finder-driven and skips side and match-length picking.
                // Its column follows cpuLevel, e.g. cpuLevel 12 gives 12 / 5 + 1 = 3.
                if (selectedMode == 589824) {
                    controlType[0] = 0;
                    controlType[1] = 1;
                    avatars[0] = 0;
                    avatars[1] = cpuLevel / 5 + 1;
                    avatarMoods[0] = 0;
                    avatarMoods[1] = 0;
                    input.setState(4);
                    input.addItem(720910);
                    matchLength = 3;
                    finder.difficulty = cpuLevel;
                    setSoftKeys(Assets.getString(5), Assets.getString(4));
                    nextState = 720910;
                } else {
                    // Two-player: both sides are key-driven, and the avatar pickers 720907 and
                    // 720908 run before the match-length menu.
                    controlType[0] = 0;
                    controlType[1] = 0;
                    avatars[0] = 0;
                    avatars[1] = -1;
                    avatarMoods[0] = 0;
                    avatarMoods[1] = 0;
                    input.setState(3);
                    input.addItem(720908);
                    setSoftKeys(Assets.getString(5), Assets.getString(6));
                    nextState = 720907;
                }
                pushState(nextState);
            }
            case 720897 -> {{
                // startTurn returns 2, 3 or 18: placement (720898), aim (720899) or finder
                // thinking (720914).
                nextState = startTurn() + 720896;
                pushState(nextState);
            }
            }
            case 720898 -> {{
                nextState = stepPlacement(held, pressed) + 720896;
                pushState(nextState);
            }
            }
            case 720899 -> {{
                if (controlType[activeSlot] == 1) {
                    int[] point = match.targetPos;
                    // aimKey returning -1 means finder has no key to send, so the aim is set
                    // straight to bestAim. 65536 is passed on as pressed so stepAim takes its
                    // 0x10020 branch and moves to power (720901).
                    held = finder.aimKey(point);
                    if (held == -1) {
                        int[] target = finder.targetPos;
                        match.setAim(target[0], target[1]);
                        held = 0;
                    } else if (held == 65536) {
                        held = 0;
                        pressed = 65536;
                    }
                }
                nextState = stepAim(held, pressed) + 720896;
                pushState(nextState);
            }
            }
            case 720900 -> {{
                if (controlType[activeSlot] == 1) {
                    int[] point = match.cueOffset;
                    pressed = finder.cueOffsetKey(point);
                    // -1 becomes 0x20000, which stepCueOffset treats as moving on to the power state.
                    if (pressed == -1) {
                        pressed = 131072;
                    }
                    nextState = stepCueOffset(pressed) + 720896;
                    curveShot = match.curveShot;
                    pushState(nextState);
                } else if (pressed != 131072) {
                    nextState = stepCueOffset(pressed) + 720896;
                    curveShot = match.curveShot;
                    pushState(nextState);
                } else {
                    nextState = stepCueOffset(0) + 720896;
                    curveShot = match.curveShot;
                    pushState(nextState);
                }
            }
            }
            case 720901 -> {{
                if (controlType[activeSlot] == 1) {
                    int[] point = match.power;
                    pressed = finder.powerBarKey(point);
                }
                // For a finder side, powerBarKey replaces the pressed keys, so stepPower sees
                // finder's wait or fire code.
                nextState = stepPower(pressed) + 720896;
                pushState(nextState);
            }
            }
            case 720902 -> {{
                nextState = shoot() + 720896;
                pushState(nextState);
            }
            }
            case 720903 -> {{
                nextState = settle() + 720896;
                pushState(nextState);
            }
            }
            case 720904 -> {{
                input.handleKeys(pressed);
                int k = input.action;
                // Keys 1 or 4 cut the 24-frame result display short. The result is applied once,
                // when waitFrames reaches 0 or such a key arrives.
                if ((k == 1) || (k == 4) || waitFrames <= 0) {
                    input.setState(4);
                    if (rules.isRackWon(ballTable)) {
                        // A won rack adds to the active side's count and sets both moods (1
                        // winner, 2 loser) before the rack summary 720906.
                        racksWon[activeSlot]++;
                        avatarMoods[activeSlot] = 1;
                        avatarMoods[activeSlot ^ 1] = 2;
                        input.addItem(720912);
                        nextState = 720906;
                    } else {
                        // Otherwise the turn continues or passes. After a foul or an empty shot
                        // the balls are respotted and activeSlot flips; a clean pot keeps the same
                        // side.
                        waitFrames = 24;
                        if (fouled || !potted) {
                            ballTable.respotBalls();
                            activeSlot ^= 1;
                            fouled = false;
                            potted = false;
                        }
                        // The next side's mood shows 1 when it has ball in hand.
                        avatarMoods[activeSlot] = ballInHand ? 1 : 0;
                        noticeType = 0;
                        effectType = 0;
                        input.addItem(720897);
                        nextState = 720905;
                    }
                } else {
                    addEvent(393224);
                    addEvent(393225);
                    waitFrames--;
                    nextState = 720904;
                }
                pushState(nextState);
                queueTableRedraw();
                addEvent(393221);
            }
            }
            case 720905 -> {{
                input.handleKeys(pressed);
                int k = input.action;
                // Pause of up to waitFrames frames, or until a confirm, before the next turn.
                if ((k == 1) || (k == 4) || waitFrames <= 0) {
                    nextState = 720897;
                } else {
                    waitFrames--;
                    nextState = 720905;
                }
                pushState(nextState);
                queueTableRedraw();
                addEvent(393221);
            }
            }
            case 720906 -> {{
                input.handleKeys(pressed);
                int k = input.action;
                if ((k == 1) || (k == 4)) {
                    // The match is won once the rack count reaches matchLength / 2 + 1, e.g. 2 of
                    // 3. Otherwise a new rack starts with ballInHand and breakShot set again.
                    if (matchLength / 2 + 1 <= racksWon[activeSlot]) {
                        avatarMoods[activeSlot] = 1;
                        avatarMoods[activeSlot ^ 1] = 2;
                        input.setState(4);
                        input.addItem(720912);
                        nextState = 720912;
                    } else {
                        avatarMoods[activeSlot] = 0;
                        noticeType = 0;
                        effectType = 0;
                        ballInHand = true;
                        breakShot = true;
                        ballTable.startBreak(rules);
                        nextState = 720897;
                    }
                } else {
                    nextState = 720906;
                    addEvent(393230);
                    pushState(nextState);
                    break;
                }
                pushState(nextState);
            }
            }
            case 720907 -> {{
                int k = pickAvatar(pressed, 0);
                if ((k == 1) || (k == 4)) {
                    // The second side starts on column 0, or on 1 when the first side took 0.
                    avatars[1] = (avatars[0] != 0) ? 0 : 1;
                    input.setState(3);
                    input.addItem(720908);
                    nextState = 720908;
                } else if (k == 3) {
                    // A cancel pushes STATE_OPPONENT_MENU_INIT before STATE_MATCH_UNLOAD, the same
                    // order in every cancel path.
                    pushState(STATE_OPPONENT_MENU_INIT);
                    nextState = STATE_MATCH_UNLOAD;
                } else {
                    nextState = 720907;
                }
                pushState(nextState);
                addEvent(393226);
            }
            }
            case 720908 -> {{
                int k = pickAvatar(pressed, 1);
                if ((k == 1) || (k == 4)) {
                    menuCursor = 0;
                    // Three entries give menu indexes 0 to 2, which become matchLength 1, 3 or 5 in
                    // 720909.
                    input.setState(0);
                    input.addItem(720910);
                    input.addItem(720910);
                    input.addItem(720910);
                    nextState = 720909;
                } else if (k == 3) {
                    pushState(STATE_OPPONENT_MENU_INIT);
                    nextState = STATE_MATCH_UNLOAD;
                } else {
                    nextState = 720908;
                }
                pushState(nextState);
                addEvent(393226);
            }
            }
            case 720909 -> {{
                input.handleKeys(pressed);
                menuCursor = input.focusIndex;
                int k = input.action;
                if ((k == 1) || (k == 4)) {
                    matchLength = menuCursor * 2 + 1;
                    input.setState(4);
                    input.addItem(720910);
                    setSoftKeys(Assets.getString(5), Assets.getString(4));
                    nextState = 720910;
                } else if (k == 3) {
                    pushState(STATE_OPPONENT_MENU_INIT);
                    nextState = STATE_MATCH_UNLOAD;
                } else {
                    nextState = 720909;
                }
                pushState(nextState);
                addEvent(393227);
            }
            }
            case 720910 -> {{
                input.handleKeys(pressed);
                int k = input.action;
                if ((k == 1) || (k == 4)) {
                    nextState = 720911;
                } else if (k == 3) {
                    pushState(STATE_OPPONENT_MENU_INIT);
                    nextState = STATE_MATCH_UNLOAD;
                } else {
                    nextState = 720910;
                }
                pushState(nextState);
                addEvent(393228);
            }
            }
            case 720911 -> {{
                // Starts the match: the rack is set up, side 0 breaks with ball in hand, and both
                // moods are reset.
                ballTable.startBreak(rules);
                activeSlot = 0;
                fouled = false;
                potted = false;
                ballInHand = true;
                breakShot = true;
                noticeType = 0;
                effectType = 0;
                avatarMoods[0] = 0;
                avatarMoods[1] = 0;
                view.resetInput();
                setSoftKeys(Assets.getString(7), Assets.getString(8));
                nextState = 720897;
                pushState(nextState);
            }
            }
            case 720912 -> {{
                input.handleKeys(pressed);
                int k = input.action;
                nextState = ((k == 1) || (k == 4)) ? 720913 : 720912;
                pushState(nextState);
                addEvent(393231);
            }
            }
            case 720913 -> {{
                // Against the computer only cpuLevel moves: up when side 0 won the deciding rack,
                // down when side 1 did. In two-player play the winning side's match count rises.
                if (selectedMode == 589824) {
                    if (activeSlot == 0) {
                        // The cap keeps cpuLevel within 0 to 19.
                        if (cpuLevel + 1 < 20) {
                            cpuLevel++;
                        }
                    } else if (cpuLevel - 1 >= 0) {
                        cpuLevel--;
                    }
                } else {
                    winCounts[activeSlot]++;
                }
                // The splash state goes beneath STATE_MATCH_UNLOAD, which saves the statistics,
                // including the new cpuLevel, before returning.
                pushState(STATE_SPLASH_COUNTDOWN);
                nextState = STATE_MATCH_UNLOAD;
                pushState(nextState);
            }
            }
            case 720914 -> {{
                // autoMode is on while finder thinks and turned off when it finishes.
                ballTable.autoMode = true;
                // The low 16 bits of finderState are finder's step. At step 0 with ballInHand set,
                // the cue ball is placed before thinking starts.
                if (ballInHand && (finderState & 0xFFFF) == 0) {
                    int[] pos = finder.placeCueBall(ballTable, breakShot);
                    ballTable.placeBall(0, pos[0], pos[1], 0);
                }
                // think runs once per frame, so the search spreads over several frames while the
                // thinking marker (noticeType 3) shows.
                finderState = finder.think(finderState, breakShot, ballTable);
                // Step 2 means finder is done. Control passes to the aim state, where controlType
                // makes the keys come from finder's points.
                if ((finderState & 0xFFFF) == 2) {
                    nextState = 720899;
                    ballTable.autoMode = false;
                    noticeType = 0;
                    repaintAll = true;
                    match.setMode(0);
                    setSoftKeys(Assets.getString(11), Assets.getString(11));
                } else {
                    nextState = 720914;
                    noticeType = 3;
                    dialogShown = true;
                }
                pushState(nextState);
                addEvent(393221);
                addEvent(393224);
                queueTableRedraw();
            }
            }
            case 720915 -> {{
                input.handleKeys(pressed);
                int k = input.action;
                // Returns to placement 720898 after 24 frames or on a confirm; the cue ball stays
                // where it was put.
                if ((k == 1) || (k == 4) || waitFrames <= 0) {
                    repaintAll = true;
                    setSoftKeys(Assets.getString(7), Assets.getString(8));
                    nextState = 720898;
                    pushState(nextState);
                } else {
                    waitFrames--;
                    // repaintAll limits the soft-key repaint events to the first frame of the
                    // warning.
                    if (repaintAll) {
                        queueTableRedraw();
                        addEvent(393219);
                        addEvent(393236);
                        repaintAll = false;
                    }
                    nextState = 720915;
                    pushState(nextState);
                }
            }
            }
            default -> {{
            }
            }
        }
        // When a key-driven slot presses 0x20000 during states 720898 to 720900,
        // STATE_MATCH_MENU_INIT is also pushed, after the state's own push.
        if (((pressed & 0x20000) != 0) && (state > 720897) && (state < 720901)) {
            if (controlType[activeSlot] == 0) {
                nextState = STATE_MATCH_MENU_INIT;
                pushState(nextState);
            }
        }
        return result;
    }


    // 将常用的重绘事件加入队列
    private void queueTableRedraw() {
        // Queues a full table frame: black fill (393216), HUD (393217), table copy (393222),
        // pocket effects (393223), plus the table background (131072) and balls (131073) painted
        // into halfImage. Ascending draw order paints the half buffer before 393222 copies it.
        addEvent(393216);
        addEvent(393217);
        addEvent(393222);
        addEvent(393223);
        addEvent(131072);
        addEvent(131073);
    }

    // 处理选择界面的按键，两方不能选同一项
    private static int pickAvatar(int keys, int side) {
        // Column choice for one side. Columns 0 and 1 form one group and 2 to bestLevel the other;
        // actions 7 and 8 step within the group, skipping the other side's column, and keep the
        // choice at the group's end. Action 6 jumps from the first group to the second and action
        // 5 jumps back. Returns the navigator action so callers can react to confirm or cancel.
        int col = avatars[side];
        input.handleKeys(keys);
        int k = input.action;
        if ((k == 7) || (k == 8)) {
            int lo, hi;
            // Example: bestLevel 3, the other side on 2, this side on 3. Action 7 tries 2 (taken),
            // then 1, which is below lo = 2, so the column stays 3.
            if (col < 2) {
                lo = 0;
                hi = 2;
            } else {
                lo = 2;
                hi = bestLevel + 1;
            }
            if (k == 7) {
                do {
                    col--;
                } while (col >= lo && col == avatars[side ^ 1]);
                if (col >= lo) {
                    avatars[side] = col;
                }
                return k;
            }
            do {
                col++;
            } while (col < hi && col == avatars[side ^ 1]);
            if (col < hi) {
                avatars[side] = col;
            }
        } else if ((k == 5) || (k == 6)) {
            // From column 0 the lowest free column from 2 upward is taken, and from column 1 the
            // highest free one from bestLevel downward. With bestLevel below 2 both loops do
            // nothing.
            if (k == 6 && col < 2) {
                if (col == 0) {
                    for (int i = 2; i < bestLevel + 1; i++) {
                        if (i != avatars[side ^ 1]) {
                            avatars[side] = i;
                            break;
                        }
                    }
                } else {
                    for (int i = bestLevel; i >= 2; i--) {
                        if (i != avatars[side ^ 1]) {
                            avatars[side] = i;
                            break;
                        }
                    }
                }
            }
            if (k == 5) {
                if (col >= 2) {
                    // Columns 2 and 3 map back to 0 and higher columns to 1, switched to the other
                    // value if that one is taken. For example 5 gives 1, or 0 when the other side
                    // holds 1.
                    int nc = (col < 4) ? 0 : 1;
                    if (nc == avatars[side ^ 1]) nc = (nc + 1) % 2;
                    avatars[side] = nc;
                }
            }
        }
        return k;
    }

    // 将瞄准点对准目标球，并重置击球参数
    private static void resetAim() {
        // Aims at the lowest-numbered ball on the table and clears power and cue offset. The
        // target is snapped to the middle of its whole 16.16 unit: a coordinate of 0x00123456
        // becomes 0x00128000.
        int ballIdx = ballTable.getLowestBall();
        int[] ball = ballTable.getBallPosition(ballIdx);
        int px = (ball[0] & 0xFFFF0000) + 0x8000;
        int py = (ball[1] & 0xFFFF0000) + 0x8000;
        match.setAim(px, py);
        match.setPower(0, 0);
        // 0x20000 is 2.0 in 16.16; this is the value the cue offset is reset to on each axis at
        // every turn.
        match.setCueOffset(0x20000, 0x20000);
        curveShot = false;
        match.curveShot = curveShot;
        int[] cuePos = ballTable.getBallPosition(0);
        match.setCueBall(cuePos[0], cuePos[1]);
    }

    // 开始一杆：重置瞄准并设置软键
    private int startTurn() {
        // A key-driven slot goes to placement (2) when ballInHand is set, otherwise to aiming
        // (3). A finder slot goes to 720914 with finderState cleared, so finder starts from step 0.
        resetAim();
        int next;
        String l, r;
        if (controlType[activeSlot] == 0) {
            if (ballInHand) {
                match.setMode(3);
                next = 2;
                addEvent(0x00020002);
            } else {
                match.setMode(0);
                next = 3;
                addEvent(0x00020003);
            }
            // repaintAll makes the next step helper queue one full table redraw.
            repaintAll = true;
            addEvent(393221);
            l = Assets.getString(7);
            r = Assets.getString(8);
        } else {
            next = 18;
            finderState = 0;
            noticeType = 3;
            addEvent(393224);
            addEvent(393221);
            l = Assets.getString(11);
            r = Assets.getString(11);
        }
        setSoftKeys(l, r);
        avatarMoods[activeSlot] = 0;
        queueTableRedraw();
        return next;
    }

    // 自由球
    private int stepPlacement(int held, int pressed) {
        // match.handleKey moves the placement spot from the held keys, and the cue ball is placed
        // there on every frame so the drawing follows it.
        match.handleKey(held, breakShot);
        int[] hitPt = match.cueBallSpot;
        ballTable.placeBall(0, hitPt[0], hitPt[1], 0);
        int next;
        if ((pressed & 0x10020) != 0) {
            // Balls 1 to 9 are checked. Any overlap returns 19, the 24-frame warning state (720915,
            // 851987), and the cue ball stays where it was just moved.
            for (int j = 1; j < 10; j++) {
                if (ballTable.collides(0, j)) {
                    waitFrames = 24;
                    input.setState(4);
                    input.addItem(65538);
                    repaintAll = true;
                    setSoftKeys(Assets.getString(11), Assets.getString(4));
                    return 19;
                }
            }
            // On success the cue ball's spot becomes match's cue-ball reference and aiming starts
            // (3).
            String l, r;
            if (controlType[activeSlot] == 0) {
                l = Assets.getString(7);
                r = Assets.getString(8);
            } else {
                l = Assets.getString(11);
                r = Assets.getString(11);
            }
            setSoftKeys(l, r);
            int[] ballPos = ballTable.getBallPosition(0);
            match.setCueBall(ballPos[0], ballPos[1]);
            match.setMode(0);
            repaintAll = true;
            next = 3;
        } else if ((pressed & 0x40000) != 0) {
            for (int j = 1; j < 10; j++) {
                if (ballTable.collides(0, j)) {
                    waitFrames = 24;
                    input.setState(4);
                    input.addItem(65538);
                    repaintAll = true;
                    setSoftKeys(Assets.getString(11), Assets.getString(4));
                    return 19;
                }
            }
            String l, r;
            if (controlType[activeSlot] == 0) {
                l = "xiaoyu Ball";
                r = Assets.getString(5);
            } else {
                l = Assets.getString(11);
                r = Assets.getString(11);
            }
            setSoftKeys(l, r);
            int[] ballPos = ballTable.getBallPosition(0);
            match.setCueBall(ballPos[0], ballPos[1]);
            match.setMode(1);
            // 等待按键松开
            while ((pollHeldKeys() & 0x20000) != 0) ;
            addEvent(0x00020003);
            next = 5;
        } else {
            next = 2;
            addEvent(0x00020002);
        }
        // A full redraw is queued once after a mode change; otherwise only the table copy,
        // pockets, background and balls are repainted.
        if (repaintAll) {
            queueTableRedraw();
            addEvent(393221);
            repaintAll = false;
        } else {
            addEvent(393222);
            addEvent(393223);
            addEvent(131072);
            addEvent(131073);
        }
        return next;
    }

    // 击球
    private int stepAim(int held, int pressed) {
        // The held keys move the aim point continuously while this state runs.
        match.handleKey(held, breakShot);
        int next;
        // 0x400 moves to the cue offset (720900), and 0x10020 skips it and goes to power (720901). Any
        // other key stays in aiming.
        if ((pressed & 0x400) != 0) {
            match.setMode(2);
            next = 4;
        } else if ((pressed & 0x10020) != 0) {
            String l, r;
            if (controlType[activeSlot] == 0) {
                l = "xiaoyu Ball";
                r = Assets.getString(5);
            } else {
                l = Assets.getString(11);
                r = Assets.getString(11);
            }
            setSoftKeys(l, r);
            match.setMode(1);
            while ((pollHeldKeys() & 0x400) != 0) ;
            addEvent(0x00020003);
            next = 5;
        } else {
            addEvent(0x00020003);
            next = 3;
        }
        if (repaintAll) {
            queueTableRedraw();
            addEvent(393221);
            repaintAll = false;
        } else {
            addEvent(393222);
            addEvent(393223);
            addEvent(131072);
            addEvent(131073);
            addEvent(393221);
            addEvent(393244);
        }
        return next;
    }

    // 处理 720900 状态下的按键
    private int stepCueOffset(int pressed) {
        // Pressed keys, not held ones, move the cue offset, so it moves one step per press.
        match.handleKey(pressed, breakShot);
        curveShot = match.curveShot;
        int next;
        // 0x10020 goes back to placement when ballInHand is set, otherwise to aiming.
        if ((pressed & 0x10020) != 0) {
            if (ballInHand) {
                match.setMode(3);
                next = 2;
            } else {
                match.setMode(0);
                next = 3;
            }
            repaintAll = true;
        } else if ((pressed & 0x20000) != 0) {
            String l, r;
            if (controlType[activeSlot] == 0) {
                l = "xiaoyu Ball";
                r = Assets.getString(5);
            } else {
                l = Assets.getString(11);
                r = Assets.getString(11);
            }
            setSoftKeys(l, r);
            match.setMode(1);
            while ((pollHeldKeys() & 0x20000) != 0) ;
            addEvent(0x00020003);
            next = 5;
        } else {
            addEvent(393220);
            next = 4;
        }
        if (repaintAll) {
            queueTableRedraw();
            repaintAll = false;
        } else {
            queueTableRedraw();
            addEvent(393219);
            addEvent(393223);
        }
        return next;
    }

    // 处理 720901 状态下的按键
    private int stepPower(int pressed) {
        match.handleKey(pressed, breakShot);
        String l, r;
        int next;
        // 0x20000 drops the power and returns to aiming, and 0x50020 fires (6, state 720902).
        if ((pressed & 0x20000) != 0) {
            match.setPower(0, 0);
            match.setMode(0);
            if (controlType[activeSlot] == 0) {
                l = Assets.getString(7);
                r = Assets.getString(8);
            } else {
                l = Assets.getString(11);
                r = Assets.getString(11);
            }
            setSoftKeys(l, r);
            repaintAll = true;
            next = 3;
        } else if ((pressed & 0x50020) != 0) {
            setSoftKeys(Assets.getString(11), Assets.getString(11));
            next = 6;
        } else {
            next = 5;
        }
        addEvent(393223);
        addEvent(393218);
        addEvent(393221);
        return next;
    }

    // 出杆
    private int shoot() {
        // breakShot and ballInHand are cleared after every shot and set again only when a rack is
        // reset.
        ballTable.takeShot(breakShot, match);
        fouled = false;
        potted = false;
        ballInHand = false;
        breakShot = false;
        queueTableRedraw();
        addEvent(393221);
        System.gc();
        // The return value 7 selects each mode's settle state.
        return 7;
    }

    // 结算
    private int settle() {
        // Runs once per call while balls roll, returning 7 to come back here. The result is
        // applied only once anyBallMoving is false and shotState[0] is below 2.
        ballTable.simulate();
        fouled = ballTable.isFoul();
        potted = ballTable.getPottedCount() > 0;
        // Modes 524288, 786432, 1114112 and 851968 clear ballInHand, while 589824 and 655360 set
        // it from the foul. Any other mode leaves it as it is.
        if (selectedMode == 524288) ballInHand = false;
        if (selectedMode == 786432) ballInHand = false;
        if (selectedMode == 1114112) ballInHand = false;
        if (selectedMode == 851968) ballInHand = false;
        if (selectedMode == 589824) ballInHand = fouled;
        if (selectedMode == 655360) ballInHand = fouled;

        int next;
        if (ballTable.anyBallMoving()) {
            if (fouled) {
                avatarMoods[activeSlot] = 2;
                noticeType = 1;
            } else if (potted) {
                avatarMoods[activeSlot] = 1;
            }
            next = 7;
        } else if (ballTable.shotState[0] >= 2) {
            ballTable.advanceShotState();
            next = 7;
        } else {
            ballTable.stopBalls();
            // avatarMoods 1 marks a clean pot, and 2 marks a foul (noticeType 1) or an empty shot
            // (noticeType 2).
            if (!fouled && potted) {
                avatarMoods[activeSlot] = 1;
            } else {
                if (fouled) {
                    noticeType = 1;
                } else if (!potted) {
                    noticeType = 2;
                }

                avatarMoods[activeSlot] = 2;
            }

            if (ballInHand) effectType = 1;

            if (rules.isRackWon(ballTable)) {
                if (selectedMode == 524288) effectType = 2;
                else if (selectedMode == 786432) effectType = 2;
                else if (selectedMode == 1114112) effectType = 2;
                // A won rack ends with effectType 2 in modes 524288, 786432, 1114112 and 851968,
                // otherwise 3 for a key-driven slot and 4 for a finder slot.
                else effectType = selectedMode == 851968 ? 2 : (controlType[activeSlot] == 0 ? 3 : 4);
            }

            // Once the balls have stopped, every shot that fouls or pots nothing costs one from
            // coinCount[0], in every mode.
            if (fouled || !potted) coinCount[0]--;

            int bonus = ballTable.shotBonus;
            // Shot bonuses of 1000 and above are kept for the tally's extra bonus. Smaller
            // positive bonuses are paid double into coinCount[0], capped at 90; for example a
            // bonus of 3 adds 6.
            if (bonus >= 1000) {
                extraBonus += bonus;
            } else if (bonus > 0) {
                coinCount[0] += bonus * 2;
                coinCount[0] = Math.min(coinCount[0], 90);
            }
            input.setState(4);
            input.addItem(9);
            setSoftKeys(Assets.getString(11), Assets.getString(4));
            // The mode's result state counts these 24 frames down before applying the outcome,
            // unless a confirm cuts it short.
            waitFrames = 24;
            // 8 selects each mode's result state, such as 720904 or 851976.
            next = 8;
            System.gc();
        }
        addEvent(393222);
        addEvent(131072);
        addEvent(131073);
        addEvent(393223);
        return next;
    }

    /**
     * Paints one progress frame immediately during loading. It bumps progressValue up to
     * progressMax, replaces the draw queue with the single command, and pushes the frame to the
     * view. Because it clears the queue, anything queued earlier in the same dispatch is dropped.
     */
    private void refresh(int e) {
        progressValue = Math.min(progressMax, progressValue + 1);
        clearEvents();
        addEvent(e);
        sortEvents();
        drawCommands(offscreenGraphics);
        view.refresh();
    }

    /**
     * Replaces both soft-key commands. The second argument becomes the priority-0 command stored
     * in leftCommand and the first becomes the priority-1 command in rightCommand;
     * GameCanvas.setCommands receives them in that order.
     */
    private void setSoftKeys(String l, String r) {
        leftCommand = new Command(r, Command.SCREEN, 0);
        rightCommand = new Command(l, Command.SCREEN, 1);
        GameCanvas.setCommands(leftCommand, rightCommand);
    }

    /**
     * Every slot is zeroed, not just the used ones, because addEvent's duplicate check scans the
     * whole array.
     */
    private static void clearEvents() {
        for (int i = 0; i < drawQueue.length; i++)
            drawQueue[i] = 0;
        drawCount = 0;
    }

    /**
     * Exchange sort of the first drawCount entries into descending order. Example: queued 393221,
     * 131072 and 393216 become 393221, 393216, 131072, and drawCommands paints them 131072,
     * 393216, 393221.
     */
    private static void sortEvents() {
        for (int i = 0; i < drawCount - 1; i++)
            for (int j = i + 1; j < drawCount; j++) {
                if (drawQueue[i] < drawQueue[j]) {
                    int t = drawQueue[i];
                    drawQueue[i] = drawQueue[j];
                    drawQueue[j] = t;
                }
            }
    }

    /**
     * Ignores an id that is already queued. Since cleared slots hold 0, an id of 0 is never
     * queued.
     */
    private static void addEvent(int e) {
        for (int i = 0; i < drawQueue.length; i++)
            if (drawQueue[i] == e) return;
        drawQueue[drawCount++] = e;
    }

    /**
     * Loads s + ".png" from the resources; on failure it prints the stack trace and returns null.
     */
    private static Image loadImage(String s) {
        try {
            return Image.createImage(s + ".png");
        } catch (Exception e) {
            System.out.println("load Image error..");
            e.printStackTrace();
            return null;
        }
    }

	/**
	 * The splash state and stop set it to false; draw then skips one paint and sets it back. The
	 * composed backdrop is shown only while it is true and logoPhase is at or below 0.
	 */
	private static volatile boolean firstLogoDraw = true;

	public static int matchScore;

	public static int stateValue;

	/**
	 * Counter used by shakeOffset to alternate the shake direction and to end the shake.
	 */
	public static int shakeCount;

	/** 为 true 时画面抖动并振动 */
	public static boolean shaking;

	/**
	 * Becomes true once drawProgressBar has run; until then draw paints nothing after the logo.
	 */
	public boolean barDrawn = false;

	/**
	 * Nine logo frames, loaded from /logo/0 to /logo/8 on first use and released when the logo
	 * ends.
	 */
	public Image[] frameImages = null;

	public Image currentImage = null;

	/**
	 * Counts paints of the first logo picture, which shows for 11 paints before the frame
	 * animation starts.
	 */
	public int frameIndex = 0;

	/**
	 * Tick of the frame animation, 1 to 45; tick 45 ends the logo.
	 */
	public int animTick = 0;

	public boolean animating = false;

	/**
	 * Paints the real screen. After the logo it copies the composed backdrop, centred in the view
	 * and offset vertically by shakeOffset. Before that it plays the two-part logo, loading its
	 * images lazily, and finally sets logoPhase to -1 so that update starts stepping the state
	 * machine.
	 */
	public final void draw(Graphics g) {
		if (firstLogoDraw && logoPhase <= 0) {
			if (barDrawn) {
				g.setColor(0);
				g.fillRect(0, 0, 240, 320);
				// The view may be larger than 240x320, so the image is centred; a 240x400 view,
				// for example, puts it at y 40.
				g.drawImage(blackBackdrop,
						(view.getWidth() - 240) / 2,
						(view.getHeight() - 320) / 2 + shakeOffset(2),
						Graphics.TOP | Graphics.LEFT);
			}
		} else {
			// The first paint after firstLogoDraw was cleared draws nothing and re-arms the flag.
			if (!firstLogoDraw) {
				firstLogoDraw = true;
				return;
			}

			// 开场 Logo 动画
			if (logoPhase > 0) {
				GameCanvas.returnHintVisible = false;
				g.setColor(0);
				g.fillRect(0, 0, 240, 320);
				if (!animating) {
					if (currentImage == null) {
						currentImage = loadImage("/logo/firstLogo");
					}
					// The first picture is drawn on paints 1 to 11; on the 12th it is dropped and
					// the frame animation begins.
					if (++frameIndex < 12) {
						g.drawImage(currentImage, 120, 160, Graphics.VCENTER | Graphics.HCENTER);
					} else {
						currentImage = null;
						animating = true;
					}
				} else {

					if (frameImages == null) {
						frameImages = new Image[9];
						for (int i = 0; i < 9; i++) {
							frameImages[i] = loadImage("/logo/" + i);
						}
					}
					// Ticks 1 to 10 show frames 2, 1 and 3 at the middle, left and right. From 11
					// the middle, then the left, then the right start cycling through frames 4 to
					// 6; they settle on 1 (tick 26), 7 (tick 30) and 8 (tick 34). Tick 45 draws
					// only frame 0 and ends the logo.
					animTick++;
					g.drawImage(frameImages[0], 120, 160, Graphics.VCENTER | Graphics.HCENTER);
					if (animTick < 11) {
						g.drawImage(frameImages[2], 120, 148, Graphics.VCENTER | Graphics.HCENTER);
						g.drawImage(frameImages[1], 120 - frameImages[2].getWidth() - 2, 148, Graphics.VCENTER | Graphics.HCENTER);
						g.drawImage(frameImages[3], 120 + frameImages[2].getWidth() + 2, 148, Graphics.VCENTER | Graphics.HCENTER);
					} else if (animTick < 16) {
						g.drawImage(frameImages[4 + animTick % 3], 120, 148, Graphics.VCENTER | Graphics.HCENTER);
					} else if (animTick < 20) {
						g.drawImage(frameImages[4 + animTick % 3], 120, 148, Graphics.VCENTER | Graphics.HCENTER);
						g.drawImage(frameImages[4 + (animTick + 2) % 3], 120 - frameImages[2].getWidth() - 2, 148,
								Graphics.VCENTER | Graphics.HCENTER);
					} else if (animTick < 26) {
						g.drawImage(frameImages[4 + animTick % 3], 120, 148, Graphics.VCENTER | Graphics.HCENTER);
						g.drawImage(frameImages[4 + (animTick + 2) % 3], 120 - frameImages[2].getWidth() - 2, 148,
								Graphics.VCENTER | Graphics.HCENTER);
						g.drawImage(frameImages[4 + (animTick + 2) % 3], 120 + frameImages[2].getWidth() + 2, 148,
								Graphics.VCENTER | Graphics.HCENTER);
					} else if (animTick < 30) {
						g.drawImage(frameImages[1], 120, 148, Graphics.VCENTER | Graphics.HCENTER);
						g.drawImage(frameImages[4 + (animTick + 2) % 3], 120 - frameImages[2].getWidth() - 2, 148,
								Graphics.VCENTER | Graphics.HCENTER);
						g.drawImage(frameImages[4 + (animTick + 2) % 3], 120 + frameImages[2].getWidth() + 2, 148,
								Graphics.VCENTER | Graphics.HCENTER);
					} else if (animTick < 34) {
						g.drawImage(frameImages[1], 120, 148, Graphics.VCENTER | Graphics.HCENTER);
						g.drawImage(frameImages[7], 120 - frameImages[2].getWidth() - 2, 148,
								Graphics.VCENTER | Graphics.HCENTER);
						g.drawImage(frameImages[4 + (animTick + 2) % 3], 120 + frameImages[2].getWidth() + 2, 148,
								Graphics.VCENTER | Graphics.HCENTER);
					} else if (animTick < 45) {
						g.drawImage(frameImages[1], 120, 148, Graphics.VCENTER | Graphics.HCENTER);
						g.drawImage(frameImages[7], 120 - frameImages[2].getWidth() - 2, 148,
								Graphics.VCENTER | Graphics.HCENTER);
						g.drawImage(frameImages[8], 120 + frameImages[2].getWidth() + 2, 148,
								Graphics.VCENTER | Graphics.HCENTER);
					} else if (animTick == 45) {
						animTick = 0;
						logoPhase = 0;
					}
				}
				try {
					// logoPhase 0 only lasts within this paint: the frames are released and it
					// becomes -1 at once.
					if (logoPhase == 0) {
						if (frameImages != null) {
							frameImages = null;
						}
						logoPhase = -1;
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
			}
		}
	}

	/**
	 * While shaking is set, this returns +i and -i on alternate calls and vibrates; otherwise it
	 * returns 0. shakeCount cycles 1 to 6, and the call that clears shaking still returns an
	 * offset, so a shake lasts at most six calls.
	 */
	private int shakeOffset(int i) {
		if (shaking) {
			shakeAmplitude = i;
			Haptics.vibrate(true, Display.getDisplay(GameCanvas.midlet));
		} else
			shakeAmplitude = 0;

		if (shakeCount > 5) {
			shakeCount = 0;
			shaking = false;
		}
		shakeCount++;

		if (shakeCount % 2 == 0) {
			i = shakeAmplitude * -1;
		} else
			i = shakeAmplitude;
		return i;
	}

	/**
	 * Paints the queued commands from the end of the array, lowest id first, consuming drawCount
	 * down to 0. Bits 16 to 23 pick the painter: 0x20000 ids go into the table buffer halfGraphics
	 * and every other id into the given painter.
	 */
	private void drawCommands(Painter painter) {
		while (--drawCount >= 0) {
			currentCommand = drawQueue[drawCount];

			// 高 16 位决定绘制的页面
			switch (currentCommand & 0xFF0000) {
				// These table commands have the lowest ids, so they are painted before 393222
				// copies halfImage onto the screen.
				case 131072:
					drawTableView(halfGraphics, currentCommand);
					break;
				case 196608:
					drawProgressPage(painter, currentCommand);
					break;
				case 262144:
					drawMainMenu(painter, currentCommand);
					break;
				case 327680:
					drawGameModeMenu(painter, currentCommand);
					break;
				case 393216:
					paintState(painter, currentCommand);
					break;
				case 458752:
					drawRecordsPage(painter);
					break;
				case 524288:
					drawOptionMenu(painter);
					break;
				case 589824:
					drawPagedText(painter);
					break;
				case 655360:
					drawCoinPanel(painter);
					break;
				case 720896:
					drawCoinPanel(painter);
					drawBuySuccess(painter);
					break;
				case 786432:
					drawCoinPanel(painter);
					drawPurchaseFailed(painter);
					break;
				case 851968:
					drawCoinPanel(painter);
					drawAlreadyOwnedNotice(painter);
					break;
				case 917504:
					drawItemInfoPanel(painter);
					break;
				case 983040:
					drawItemInfoPanel(painter);
					drawUseSuccess(painter);
					break;
				case 1048576:
					drawItemInfoPanel(painter);
					drawInsufficientFunds(painter);
					break;
				case 1114112:
					drawItemInfoPanel(painter);
					drawNotOwnedNotice(painter);
					break;
				case 1179648:
					drawOpponentMenu(painter, currentCommand);
					break;
				case 1376256:
					drawExitPrompts(painter);
					break;
				case 1441792:
					drawExitConfirm(painter);
					break;
				default:
					break;
			}
			// The return hint is drawn after each command while returnHintVisible is set, so it
			// ends up on top.
			if (GameCanvas.returnHintVisible) {
				painter.setColor(0);
				painter.fillRect(0, 160, 240, 20);
				painter.setColor(0x00FFFFFF);
				painter.drawString("按任意键返回", 120, 160, Graphics.TOP | Graphics.HCENTER);
			}
		}

	}

	/**
	 * All three progress ids draw the same bar.
	 */
	private void drawProgressPage(Painter painter, int promptBits) {
		painter.setFont(font);

		if (promptBits == 196609) {
			drawProgressBar(painter);
		}
		if (promptBits == 196610) {
			drawProgressBar(painter);
		}
		if (promptBits == 196611) {
			drawProgressBar(painter);
		}
	}

	/**
	 * 262144 is the splash picture with its blinking prompt; 262146 is the six-row title menu with
	 * icons and the selection cursor.
	 */
	private void drawMainMenu(Painter painter, int promptBits) {
		if (promptBits == 262144) {
			painter.setColor(Painter.rgb(0, 0, 0));
			painter.fillRect(0, 0, 240, 320);
			drawContinuePrompt(painter, true);
		}
		if (promptBits == 262146) {
			painter.setColor(0);
			painter.fillRect(0, 0, 240, 320);
			painter.setFont(font);

			int[][] menuTextPositions = new int[6][2];
			// The row labels are single spaces; the visible labels are the icon images drawn over
			// each row.
			String[] menuItems = new String[] { " ", " ", " ", " ", " ", " " };
			for (int i = 0; i < 6; i++) {
				// Labels are right-aligned at x 200 on rows 82 to 262, 36 apart; menuCursor must
				// stay within 0 to 5.
				menuTextPositions[i][0] = 200 - font.stringWidth(menuItems[i]);
				menuTextPositions[i][1] = 82 + i * 36;
			}

			drawMenuItems(painter, 6, menuCursor, menuTextPositions, menuItems);

			int[] menuIconTiles = new int[] {
					30,
					31,
					32,
					86,
					33,
					34
			};

			for (int i = 0; i < menuIconTiles.length; ++i) {
				// Each icon is centred horizontally at its row's y.
				painter.drawImage(Assets.getImage(menuIconTiles[i]), (240 - Assets.getImage(menuIconTiles[i]).getWidth())
						/ 2, 82 + i * 36);
			}

			painter.drawImage(Assets.getImage(8), 3, 320 - Assets.getImage(8).getHeight() - 2);

			painter.setFont(largeFont);
			painter.setColor(Painter.rgb(255, 255, 255));
			painter.drawString("确定", 10, 320 - 2);
			int menuBounceOffset = frameCount % 24;
			int cursorFrameX = 0;
			if (menuBounceOffset >= 13) {
				cursorFrameX = 0;
			} else
				cursorFrameX = 24 * (menuBounceOffset / 2);

			// While a selection animates, drawScrollLeft draws the cursor instead and advances
			// slideFrame.
			if (selecting) {
				drawScrollLeft(painter);
			} else {
				painter.drawImageRegion(Assets.getImage(6),
						(240 - Assets.getImage(28).getWidth())
								/ 2
								- 3,
						menuTextPositions[menuCursor][1] - 8 + 5, cursorFrameX, 0, 24, 24);
				painter.drawImage(Assets.getImage(38), (240 - Assets.getImage(28).getWidth())
						/ 2
						- 3 - 2, menuTextPositions[menuCursor][1] - 10 + 5);

			}

			if (exitConfirm) {
				drawDialog(painter, "退出游戏");
			}
			return;
		}
	}

	private void drawOpponentMenu(Painter painter, int promptBits) {
		if (promptBits == 1179648) {
			painter.setColor(Painter.rgb(0, 0, 0));
			painter.fillRect(0, 0, 240, 320);
			drawContinuePrompt(painter, true);
		}

		if (promptBits == 1179649) {
			painter.setColor(Painter.rgb(0, 0, 0));
			painter.fillRect(0, 0, 240, 320);
			painter.setFont(font);

			String[] menuItems = new String[] { "电脑对战", "双人对战" };
			int[][] menuTextPositions = new int[2][2];

			for (int i = 0; i < 2; i++) {
				menuTextPositions[i][0] = 150 - font.stringWidth(menuItems[i]);
				menuTextPositions[i][1] = 46 + i * 36;

			}

			drawMenuItems(painter, 2, menuCursor, menuTextPositions, menuItems);

			painter.drawImage(Assets.getImage(8), 3, 320 - Assets.getImage(8).getHeight() - 2);
			painter.drawImage(Assets.getImage(8), 240 - Assets.getImage(8).getWidth() - 3,
					320 - Assets.getImage(8).getHeight() - 2);
			painter.setFont(largeFont);
			painter.setColor(Painter.rgb(255, 255, 255));
			painter.drawString("返回", 240 - Assets.getImage(8).getWidth() + 10, 320 - 2);
			painter.setFont(largeFont);
			painter.setColor(Painter.rgb(255, 255, 255));
			painter.drawString("确定", 10, 320 - 2);
			int menuBounceOffset = frameCount % 24;

			int cursorFrameX = 0;
			if (menuBounceOffset >= 13) {
				cursorFrameX = 0;
			} else {
				cursorFrameX = menuBounceOffset / 2 * 24;
			}

			if (selecting)
				drawSettingsCursor(painter);
			else {

				painter.drawImageRegion(Assets.getImage(6), 43,
						menuTextPositions[menuCursor][1] - 8 + 5, cursorFrameX, 0, 24, 24);
				painter.drawImage(Assets.getImage(38), 41,
						menuTextPositions[menuCursor][1] - 8 - 2 + 5);
			}

		}
	}

	private void drawGameModeMenu(Painter painter, int promptBits) {
		if (promptBits == 327680) {
			painter.setColor(Painter.rgb(0, 0, 0));
			painter.fillRect(0, 0, 240, 320);
			drawContinuePrompt(painter, true);
		}

		if (promptBits == 327681) {
			painter.setColor(Painter.rgb(0, 0, 0));
			painter.fillRect(0, 0, 240, 320);
			painter.setFont(font);

			String[] menuItems = new String[] { "对战模式", "世界巡回", "训练模式", "地区模式", "小游戏" };
			int[][] menuTextPositions = new int[5][2];

			for (int i = 0; i < 5; i++) {
				menuTextPositions[i][0] = 150 - font.stringWidth(menuItems[i]);
				menuTextPositions[i][1] = 50 + i * 36;

			}

			drawMenuItems(painter, 5, menuCursor, menuTextPositions, menuItems);

			painter.drawImage(Assets.getImage(8), 3, 320 - Assets.getImage(8).getHeight() - 2);
			painter.drawImage(Assets.getImage(8), 240 - Assets.getImage(8).getWidth() - 3,
					320 - Assets.getImage(8).getHeight() - 2);
			painter.setFont(largeFont);
			painter.setColor(Painter.rgb(255, 255, 255));
			painter.drawString("返回", 240 - Assets.getImage(8).getWidth() + 10, 320 - 2);
			painter.setFont(largeFont);
			painter.setColor(Painter.rgb(255, 255, 255));
			painter.drawString("确定", 10, 320 - 2);
			int menuBounceOffset = frameCount % 24;

			int cursorFrameX = 0;
			if (menuBounceOffset >= 13) {
				cursorFrameX = 0;
			} else {
				cursorFrameX = menuBounceOffset / 2 * 24;
			}

			if (selecting)
				drawMenuCursor(painter);
			else {

				painter.drawImageRegion(Assets.getImage(6), 40,
						menuTextPositions[menuCursor][1] - 8 + 5, cursorFrameX, 0, 24, 24);
				painter.drawImage(Assets.getImage(38), 38,
						menuTextPositions[menuCursor][1] - 8 - 2 + 5);
			}

		}
	}

	private void drawTableView(Painter painter, int promptBits) {
		if (promptBits == 131072) {
			painter.setColor(0);
			painter.fillRect(0, 0, 240, 160 - 16);
			painter.drawImage(Assets.getImage(26), 0, 0);
			painter.drawImage(Assets.getImage(18), 0, 0);
		}
		if (promptBits == 131073) {

			for (int j = 0; j < 10; j++) {

				int ballIndex = (j + 1) % 10;

				if (ballTable.isBallActive(ballIndex)) {

					int[] ballPos = ballTable.getBallPosition(ballIndex);

					int x = (ballPos[1] >> 15) - 4;

					int y = -(ballPos[0] >> 15) + 134 - 4;

					if (ballIndex == 0) {

						painter.drawImage(Assets.getImage(1), x + 1, y + 3 * 2);

						painter.drawImageRegion(Assets.getImage(51), x, y, 4, 4, 9, 9);
						// The hit flash alternates between the two 19-pixel frames by
						// hitFlashFrame % 2. hitFlashFrame advances only after the cue ball hits a ball.
						// Once it reaches 5, or no shot is taken, all three flags are cleared.
						if (PoolTable.hitFlashFrame < 5
								&& PoolTable.shotTaken) {
							if (PoolTable.cueBallHit) {
								painter.drawImageRegion(Assets.getImage(76), x - 5, y - 5,
										PoolTable.hitFlashFrame % 2 * 19, 0, 19, 19);

								if (ballTable.cuePower[0] > 10485760) {
									shaking = true;
								}

								PoolTable.hitFlashFrame++;
							}
						} else {
							PoolTable.shotTaken = false;
							PoolTable.hitFlashFrame = 0;
							PoolTable.cueBallHit = false;
						}
					} else {
						drawBallShadow(painter, ballIndex, x, y);

						drawBall(painter, ballIndex, x, y);
					}

				}

			}
		}
		if (promptBits == 131074) {
			int[] ballPos = ballTable.getBallPosition(ballTable
					.getLowestBall());
			int x = (ballPos[1] >> 15) - 3 * 2;

			int y = -(ballPos[0] >> 15) + 134 - 3 * 2;

			if (frameCount % 12 / 6 == 0) {
				painter.drawImage(Assets.getImage(57), x, y);
			}

			int[] spot = match.cueBallSpot;

			painter.drawImage(Assets.getImage(61), (spot[1] >> 16) * 2 - 3,
					(-(spot[0] >> 16) + 67) * 2 - 13);

		}
		if (promptBits == 131075) {// 瞄准辅助线

			int[] aimPos = match.targetPos;

			painter.drawImage(Assets.getImage(56), (aimPos[1] >> 15) - 3,
					-(aimPos[0] >> 15) + 134 - 3);

			int[] cuePos = ballTable.getBallPosition(0);

			long dx = (long) aimPos[0] - (long) cuePos[0];

			long dy = (long) aimPos[1] - (long) cuePos[1];

			int distance;

			if ((distance = PoolTable.integerSqrt((dx * dx + dy * dy >> 16))) > 0) {

				long stepX = ((long) aimPos[0] - (long) cuePos[0] << 16) / distance * 3;

				long stepY = ((long) aimPos[1] - (long) cuePos[1] << 16) / distance * 3;

				painter.setColor(Painter.rgb(255, 255, 255));

				long currentX = cuePos[0];

				long currentY = cuePos[1];

				// Each bounce raises i to at least 12, so only maxSteps - 13 dots can follow a
				// bounce, and with cueType 0 (9 dots) a bounce ends the line. Example: cueType 2
				// gives 15 dots; a bounce at dot 4 leaves only dots 13 and 14.
				int maxSteps = 9 + cueType * 3;

				// 碰到台边时反弹，并缩短剩余的线
				for (int i = 0; i < maxSteps; i++) {
					currentX += stepX;
					currentY += stepY;
					if (currentX < 688128L) {
						currentX = 688128L;
						stepX = -stepX;
						i = Math.max(i, 12);
					}
					if (currentX > 3768320L) {
						currentX = 3768320L;
						stepX = -stepX;
						i = Math.max(i, 12);
					}
					if (currentY < 688128L) {
						currentY = 688128L;
						stepY = -stepY;
						i = Math.max(i, 12);
					}
					if (currentY > 7176192L) {
						currentY = 7176192L;
						stepY = -stepY;
						i = Math.max(i, 12);
					}
					painter.fillRect((int) (currentY >> 15),
							134 - (int) (currentX >> 15), 1, 1);
				}
				return;
			}
		}

	}

	private static void drawNumber(Painter painter, int n, int x, int y, int anchor) {
		int width = 0;
		int[] digits = new int[10];
		do {
			digits[width] = n % 10;
			n /= 10;
			width++;
		} while (n > 0);
		switch (anchor) {
			case Graphics.HCENTER | Graphics.VCENTER:
			case Graphics.BOTTOM | Graphics.RIGHT:
				for (int i = 0; i <= width - 1; i++) {
					painter.drawImageRegion(Assets.getImage(69), x, y, digits[i] * 7, 0, 7, 7);
					x -= 7;
				}
				break;
			case Graphics.BOTTOM | Graphics.LEFT:
				for (int i = width - 1; i >= 0; i--) {
					painter.drawImageRegion(Assets.getImage(69), x, y, digits[i] * 7, 0, 7, 7);
					x += 7 + 2;
				}
				break;
		}
	}

	private static void sortRowsWithValue(int[][] rows, int value) {
		rows[rows.length - 1][1] = value;
		for (int i = 0; i < rows.length; i++) {
			for (int j = 0; j < rows.length - 1; j++) {
				if (rows[i][1] >= rows[j][1]) {
					int t = rows[i][1];
					rows[i][1] = rows[j][1];
					rows[j][1] = t;
					t = rows[i][0];
					rows[i][0] = rows[j][0];
					rows[j][0] = t;
				}
			}
		}
	}

	private static void sortRowsDescending(int[][] rows) {
		for (int i = 0; i < rows.length; i++) {
			for (int j = 0; j < rows.length - 1; j++) {
				if (rows[i][1] >= rows[j][1]) {
					int t = rows[i][1];
					rows[i][1] = rows[j][1];
					rows[j][1] = t;
					t = rows[i][0];
					rows[i][0] = rows[j][0];
					rows[j][0] = t;
				}
			}
		}
	}
    public static int targetPulse;
    public static int scrollX, ballFrame, popupFrame, bannerFrame3, bannerFrame2, bannerFrame1;

    /**
     * Draws the layer for one numbered state. The checks are independent ifs, so only the block
     * whose value matches runs. Several blocks advance animation counters (scrollX, ballFrame,
     * blinkTick, mapScrollX, targetPulse and others) while painting, so every repaint moves those
     * animations forward.
     */
    private void paintState(Painter g, int command) {
        if (command == 393216) {
            g.setColor(Painter.rgb(0, 0, 0));
            g.fillRect(0, 0, 240, 320);
        }

        if (command == 393217) {
            // 背景填充
            g.drawImage(Assets.getImage(26), 0, Assets.getImage(26).getHeight());
            g.drawImageRegionEx(Assets.getImage(26), 0, 0, Assets.getImage(26).getWidth(), Assets.getImage(26).getHeight(), Sprite.TRANS_MIRROR_ROT180, 0, 0, Graphics.TOP | Graphics.LEFT);
            g.drawImage(Assets.getImage(19), (240 - Assets.getImage(19).getWidth()) / 2, 23);
            // 显示球状态信息
            int targetBall = ballTable.getLowestBall();
            for (int i = 1; i < 10; i++) {
                if (ballTable.isBallActive(i)) {
                    drawBall(g, i, 9 + (240 - Assets.getImage(19).getWidth()) / 2 + (((i - 1) % 3) * 13), 53 + (((i - 1) / 3) * 15));
                }
            }
            drawBall(g, targetBall, 115, 50);

            if (selectedMode == 524288) {
                if (coinCount[0] > 0) {
                    // clubIndex indexes this table, so it must be 0 to 3.
                    final int[] targetScores = {1000, 1700, 2400, 2900};
                    drawNumber(g, targetScores[clubIndex], 77, 85, 36);
                    int digitX = 85;
                    // Integer division drops the remainder. For example, scorePotRun 23 and
                    // scoreNumberRun 4 give 4 * 2 + 4 = 12.
                    int value = (rules.scorePotRun() / 5) * 2 + rules.scoreNumberRun();
                    do {
                        g.drawImageRegion(Assets.getImage(69), digitX, 105, (value % 10) * 7, 0, 7, 7);
                        digitX -= 7;
                    } while ((value /= 10) > 0);
                }
            }

            if (selectedMode == 786432) {
                if (coinCount[0] > 0) {
                    final int[] targetScores = {1000, 1700, 2400, 2900};
                    drawNumber(g, targetScores[clubIndex], 77, 85, 36);
                    int digitX = 85;
                    int value = (rules.scorePotRun() / 5) * 2 + rules.scoreNumberRun();
                    do {
                        g.drawImageRegion(Assets.getImage(69), digitX, 105, (value % 10) * 7, 0, 7, 7);
                        digitX -= 7;
                    } while ((value /= 10) > 0);
                }
            }

            if (selectedMode == 851968) {
                if (coinCount[0] > 0) {
                    final int[] targetScores = {1000, 1700, 2400, 2900};
                    drawNumber(g, targetScores[clubIndex], 77, 85, 36);
                    int digitX = 85;
                    int value = (rules.scorePotRun() / 5) * 2 + rules.scoreNumberRun();
                    do {
                        g.drawImageRegion(Assets.getImage(69), digitX, 105, (value % 10) * 7, 0, 7, 7);
                        digitX -= 7;
                    } while ((value /= 10) > 0);
                }
            }

            // 进度条宽度取自高16位
            // Only the upper 16 bits of bars[0] give the width in pixels; a value of 48 << 16
            // draws 48 px. The shift keeps the sign, so the value needs to be non-negative.
            int barWidth = match.power[0] >> 16;

            g.drawImageRegion(Assets.getImage(55), 10, 122, 0, 0, barWidth, 5);
        }

        if (command == 393218) {
            g.drawImage(Assets.getImage(19), (240 - Assets.getImage(19).getWidth()) / 2, 23);

            int barWidth = match.power[0] >> 16;

            g.drawImageRegion(Assets.getImage(55), 10, 122, 0, 0, barWidth, 5);
            int targetBall = ballTable.getLowestBall();
            for (int i = 1; i < 10; i++) {
                if (ballTable.isBallActive(i)) {
                    drawBall(g, i, 9 + (240 - Assets.getImage(19).getWidth()) / 2 + (((i - 1) % 3) * 13), 53 + (((i - 1) / 3) * 15));
                }
            }
            drawBall(g, targetBall, 115, 50);

            if (selectedMode == 786432 || selectedMode == 851968 || selectedMode == 524288) {
                drawNumber(g, (new int[]{1000, 1700, 2400, 2900})[clubIndex], 77, 85, 36);
                int digitX = 85;
                int value = (rules.scorePotRun() / 5) * 2 + rules.scoreNumberRun();
                do {
                    g.drawImageRegion(Assets.getImage(69), digitX, 105, (value % 10) * 7, 0, 7, 7);
                    digitX -= 7;
                } while ((value /= 10) > 0);
            }
        }

        if (command == 393219) {
            g.drawImage(Assets.getImage(20), 150, 40);
            drawCursor(g, match.cueOffset, curveShot, false);
        }

        if (command == 393220) {
            drawCursor(g, match.cueOffset, curveShot, true);
        }

        if (command == 393244) {
            if (((scrollX / 2) % 9) < 2) {
                g.drawImageRegion(Assets.getImage(44), 200, 82, 0, 0, 26, 26);
            } else {
                g.drawImageRegion(Assets.getImage(44), 200, 82, (((scrollX / 2) % 9) * 26), 0, 26, 26);
            }

            String[] helpText = {"小提示： 游戏中*键呼出击打白球控制，游戏商店物品的使用只能在地区模式中进行，地区模式中#键呼出道具使用菜单。"};

            // 滚动提示条
            g.setColor(0);
            g.fillRect(0, 133, 240, 25);
            g.setColor(16777215);
            g.setFont(largeFont);
            g.drawString(helpText[0], 240 - scrollX, 152);

            scrollX++;
            if (scrollX > 3000) {
                scrollX = 0;
            }
        }

        if (command == 393221) {
            drawIcon(g, 147, 35, avatars[activeSlot], avatarMoods[activeSlot]);
        }

        if (command == 393222) {
            g.drawImage(halfImage, 0, 151);
            g.drawImage(Assets.getImage(2), 2, 320 - Assets.getImage(2).getHeight() - 3);
        }

        if (command == 393223) {
            // 六个球袋的位置
            final int[][] pocketPos = {{7, 112}, {7, 6},
                    {112, 116}, {112, 3},
                    {217, 112}, {217, 6}};

            int[] shot = ballTable.shotState;
            int pocket = shot[1];
            int count = shot[2];

            if (shot[0] == 1) {
                int frame = (frameCount % 14 < 8) ? (((frameCount % 14) / 2) * 14) : 28;

                // With flashAllPockets set, all six pockets flash; otherwise only the pocket in shot[1]
                // does.
                if (flashAllPockets) {
                    for (int i = 0; i < 6; i++)
                        g.drawImageRegion(Assets.getImage(40), pocketPos[i][0], pocketPos[i][1] + 96 + 56, frame, 0, 14, 14);
                } else
                    g.drawImageRegion(Assets.getImage(40), pocketPos[pocket][0], pocketPos[pocket][1] + 96 + 56, frame, 0, 14, 14);
            }

            if (shot[0] == 2) {
                // With flashAllPockets set, the pocket comes from PoolTable.lastPocket instead of the
                // shot state.
                pocket = flashAllPockets ? PoolTable.lastPocket : shot[1];

                int frame = (frameCount % 14 < 8) ? (((frameCount % 14) / 2) * 14) : 28;

                g.drawImageRegion(Assets.getImage(40), pocketPos[pocket][0], pocketPos[pocket][1] + 96 + 56, frame, 0, 14, 14);
                g.drawImageRegion(Assets.getImage(40), pocketPos[pocket][0] + 14, pocketPos[pocket][1] + 96 + 56, frame, 0, 14, 14);
                g.drawImageRegion(Assets.getImage(40), pocketPos[pocket][0] + 28, pocketPos[pocket][1] + 96 + 56, frame, 0, 14, 14);
                System.out.println("1111111");
            }

            if (shot[0] == 3) {
                if (count < 1000) {
                    pocket = flashAllPockets ? PoolTable.lastPocket : shot[1];
                    int drawX = pocketPos[pocket][0];
                    int drawY = pocketPos[pocket][1] + 96 - (4 - shot[3]) + 56;

                    for (int i = 0; i < count; i++) {
                        g.drawImageRegion(Assets.getImage(40), drawX, drawY, 0, 0, 14, 14);
                        drawX += 14;
                    }
                } else {
                    pocket = flashAllPockets ? PoolTable.lastPocket : shot[1];

                    int digitSrc = (count / 1000) * 7;

                    int drawX = pocketPos[pocket][0];
                    int drawY = pocketPos[pocket][1] + 96 - (4 - shot[3]) + 55;

                    for (int i = 0; i < 4; i++) {
                        g.drawImageRegion(Assets.getImage(69), drawX, drawY, digitSrc, 0, 7, 7);
                        drawX += 7;
                        digitSrc = 0;
                    }
                }
            }
        }

        if (command == 393245) {
            if (dialogShown) {
                g.drawImageRegion(Assets.getImage(45), 202, 80, (ballFrame % 4) * 30, 0, 30, 30);
            }
            ballFrame++;
        }

        if (command == 393224) {
            if (noticeType != 0) {
                if (noticeType == 1) {
                    g.drawImageRegion(Assets.getImage(64), (240 - Assets.getImage(64).getWidth() / 2) / 2, (320 - Assets.getImage(64).getHeight()) / 3, (ballFrame % 2) * 97, 0, 97, 50);
                    ballFrame++;
                }
                if (noticeType == 2) {
                    g.drawImageRegion(Assets.getImage(77), (240 - Assets.getImage(77).getWidth() / 2) / 2, (320 - Assets.getImage(77).getHeight()) / 3, (popupFrame % 2) * 97, 0, 97, 48);
                    popupFrame++;
                }
                if (noticeType == 3) {
                    g.drawImage(Assets.getImage(73), 176, 95);
                }
            }
        }

        if (command == 393225) {
            if (effectType != 0) {
                if (effectType == 1) {
                    g.drawImageRegion(Assets.getImage(66), (240 - Assets.getImage(66).getWidth() / 2) / 2, 148, 0, 0, 86, 30);
                    if (bannerFrame1 % 2 == 1) {
                        g.drawImageRegion(Assets.getImage(66), (240 - Assets.getImage(66).getWidth() / 2) / 2, 148, 86, 0, 86, 30);
                    }
                    bannerFrame1++;
                }

                if (effectType == 2) {
                    g.drawImageRegion(Assets.getImage(68), (240 - Assets.getImage(68).getWidth() / 2) / 2, 148, 0, 0, 60, 29);
                    if (bannerFrame2 % 2 == 1) {
                        g.drawImageRegion(Assets.getImage(68), (240 - Assets.getImage(68).getWidth() / 2) / 2, 148, 60, 0, 60, 29);
                    }
                    bannerFrame2++;
                }

                if (effectType == 3) {
                    g.drawImageRegion(Assets.getImage(65), (240 - Assets.getImage(65).getWidth() / 2) / 2, 148, 0, 0, 84, 30);
                    if (bannerFrame3 % 2 == 1) {
                        g.drawImageRegion(Assets.getImage(65), (240 - Assets.getImage(65).getWidth() / 2) / 2, 148, 84, 0, 84, 30);
                    }
                    bannerFrame3++;
                }

                if (effectType == 4) {
                    g.drawImage(Assets.getImage(37), (240 - Assets.getImage(37).getWidth()) / 2, 148);
                }

                if (effectType == 5) {
                    // 两块图从两边向中间合拢
                    if (slideStep * 4 > (240 - Assets.getImage(63).getWidth())) {
                        shaking = true;
                        g.drawImageRegion(Assets.getImage(63), (240 - Assets.getImage(63).getWidth()) / 2, 148, 0, 0, 93, 48);
                    } else {
                        g.drawImageRegion(Assets.getImage(63), slideStep * 4, 148, 0, 0, 93, 48);
                        g.drawImageRegion(Assets.getImage(63), 240 - Assets.getImage(63).getWidth() - slideStep * 4, 148, 0, 0, 93, 48);
                    }
                    slideStep++;
                }
            }
        }

        // 不能在那里放球的提示
        if (command == 393236) {
            String text = Assets.getString(47);
            int textWidth = font.stringWidth(text);
            int boxW = textWidth + 6;
            int boxH = fontHeight + 6;
            int boxX = (240 - boxW) / 2;
            int boxY = (320 - boxH) / 2;

            g.setColor(Painter.rgb(255, 0, 0));
            g.fillRect(boxX - 1, boxY - 1, boxW + 2, boxH + 2);

            g.setColor(Painter.rgb(0, 0, 0));
            g.fillRect(boxX, boxY, boxW, boxH);

            g.setColor(Painter.rgb(255, 255, 255));
            g.drawString("不能在那放球", boxX + 6, boxY + 15);
        }

        if (command == 393226) {
            final int[][] slots = {{40, 68}, {124, 68}};

            g.setColor(Painter.rgb(0, 0, 0));
            g.fillRect(0, 0, 240, 320);
            drawHeaderPanel(g, 13);

            String[] lines = {"和你的朋友来比赛吧，", "看看谁才是台球大师!"};

            g.setColor(16777215);
            for (int i = 0; i < lines.length; i++) {
                g.drawString(lines[i], 40, 220 + i * 20);
            }

            g.drawImage(Assets.getImage(8), 3, 320 - Assets.getImage(8).getHeight() - 2);
            g.drawImage(Assets.getImage(8), 240 - Assets.getImage(8).getWidth() - 3, 320 - Assets.getImage(8).getHeight() - 2);

            g.setFont(largeFont);
            g.setColor(Painter.rgb(255, 255, 255));
            g.drawString("返回", 240 - Assets.getImage(8).getWidth() + 10, 318);

            g.setFont(largeFont);
            g.setColor(Painter.rgb(255, 255, 255));
            g.drawString("确定", 10, 318);

            for (int i = 0; i < 2; ++i) {
                int state = i > bestLevel ? 5 : i;
                drawIcon(g, slots[i][0], slots[i][1] + 20, state, 0);
            }

            // A avatars entry of -1 means nothing is placed. Any other value picks a slot, so it
            // must be 0 or 1. Source x 0 or 32 on image 62 tells the two markers apart.
            if (avatars[0] != -1) {
                int slotX = slots[avatars[0]][0];
                int slotY = slots[avatars[0]][1] + 20;
                g.drawImage(Assets.getImage(27), slotX + 2, slotY);
                drawIcon(g, slotX, slotY, avatars[0], 0);
                g.drawImageRegion(Assets.getImage(62), slotX + 49, slotY + 49, 0, 0, 32, 32);
            }
            if (avatars[1] != -1) {
                int slotX = slots[avatars[1]][0];
                int slotY = slots[avatars[1]][1] + 20;
                g.drawImage(Assets.getImage(27), slotX + 2, slotY);
                drawIcon(g, slotX, slotY, avatars[1], 0);
                g.drawImageRegion(Assets.getImage(62), slotX + 49, slotY + 49, 32, 0, 32, 32);
            }
        }

        if (command == 393228) {
            drawHeaderPanel(g, selectedMode == 589824 ? 12 : 13);
            g.drawImage(Assets.getImage(27), 42, 88);
            g.drawImage(Assets.getImage(27), 126, 88);

            drawIcon(g, 40, 88, avatars[0], avatarMoods[0]);
            drawIcon(g, 124, 88, avatars[1], avatarMoods[1]);

            g.drawImageRegion(Assets.getImage(62), 89, 137, 0, 0, 32, 32);
            g.drawImageRegion(Assets.getImage(62), 173, 137, 32, 0, 32, 32);

            g.drawImage(Assets.getImage(8), 3, 320 - Assets.getImage(8).getHeight() - 2);
            g.drawImage(Assets.getImage(8), 240 - Assets.getImage(8).getWidth() - 3, 320 - Assets.getImage(8).getHeight() - 2);
            g.setFont(largeFont);
            g.setColor(Painter.rgb(255, 255, 255));
            g.drawString("返回", 240 - Assets.getImage(8).getWidth() + 10, 318);

            g.setFont(largeFont);
            g.setColor(Painter.rgb(255, 255, 255));
            g.drawString("确定", 10, 318);

            g.setColor(Painter.rgb(255, 255, 255));
            int lineHeight = fontHeight;
            // matchLength 1 and 2 map to text 40, 3 and 4 to 41, 5 and 6 to 42.
            String text = Assets.getString(40 + (matchLength - 1) / 2);
            int textX = (240 - font.stringWidth(text)) / 2;
            int textY = 160 + (64 - (lineHeight * 3 + 8)) / 2 + 20 + 10;
            drawLabel(g, font, text, textX, textY);

            // For this action the label reads text 32 followed by cpuLevel + 1, so players are
            // shown from 1.
            String text2 = selectedMode == 589824 ? new StringBuffer(String.valueOf(Assets.getString(32))).append(" ").append(cpuLevel + 1).toString() : Assets.getString(20);
            int textX2 = (240 - font.stringWidth(text2)) / 2;
            int textY2 = 160 + (64 - (lineHeight * 3 + 8)) / 2 + (lineHeight * 2 + 4) + 20 + 10;
            drawLabel(g, font, text2, textX2, textY2);
        }

        if (command == 393227) {
            drawHeaderPanel(g, selectedMode == 589824 ? 12 : 13);

            g.drawImage(Assets.getImage(27), 42, 88);
            g.drawImage(Assets.getImage(27), 126, 88);

            drawIcon(g, 40, 88, avatars[0], avatarMoods[0]);
            drawIcon(g, 124, 88, avatars[1], avatarMoods[1]);

            g.drawImageRegion(Assets.getImage(62), 89, 137, 0, 0, 32, 32);
            g.drawImageRegion(Assets.getImage(62), 173, 137, 32, 0, 32, 32);
            g.setColor(Painter.rgb(255, 255, 255));
            int lineHeight = fontHeight;
            for (int i = 0; i < 3; i++) {
                String text = Assets.getString(40 + i);
                int textX = (240 - font.stringWidth(text)) / 2;
                int textY = (lineHeight + 4) * i + 160 + (64 - (lineHeight * 3 + 8)) / 2 + 20 + 10;
                drawLabel(g, font, text, textX, textY);

                if (menuCursor == i) {
                    int frame = (frameCount % 12 / 6) * 16;
                    g.drawImageRegion(Assets.getImage(17), textX - 18, textY - 2, frame, 0, 16, 16);
                }
            }
        }

        if (command == 393247) {
            // 背景
            g.setColor(Painter.rgb(255, 255, 255));
            g.fillRect(0, 0, 240, 320);
            g.drawImage(Assets.getImage(26), 0, Assets.getImage(26).getHeight());
            g.drawImageRegionEx(Assets.getImage(26), 0, 0, Assets.getImage(26).getWidth(), Assets.getImage(26).getHeight(), Sprite.TRANS_MIRROR_ROT180, 0, 0, Graphics.TOP | Graphics.LEFT);

            g.setColor(5260064);
            g.fillRect(5, 3, 230, 295);

            g.setColor(0);
            g.fillRect(19, 55, 205, 222);
            // 边框
            g.setColor(16766813);
            g.drawRect(5, 3, 230, 295);
            g.setColor(16766813);
            g.drawRect(16, 20, 211, 262);
            g.setColor(16766813);
            g.drawRect(19, 22, 205, 255);

            g.drawImage(Assets.getImage(35), 223 - Assets.getImage(35).getWidth(), 23);

            g.drawImageRegion(Assets.getImage(9), 24, 29, 0, 0, 23, 23);
            g.setFont(largeFont);
            g.setColor(Painter.rgb(255, 255, 255));
            g.drawString("连续入球得分", 37, 70);
            g.setFont(largeFont);
            g.setColor(Painter.rgb(255, 255, 255));
            g.drawString("入球顺序得分", 37, 135);

            // 总得分闪烁
            if ((blinkTick % 8) > 4) {
                g.setFont(largeFont);
                g.setColor(Painter.rgb(255, 255, 255));
                g.drawString("总得分", 99, 217);
                g.drawImage(Assets.getImage(36), 85, 199);
                g.drawImage(Assets.getImage(36), 85, 218);
            }

            blinkTick++;

            g.setColor(8550235);
            g.drawRect(30, 78, 180, 20);
            g.setColor(8550235);
            g.drawRect(30, 143, 180, 20);

            g.drawImage(Assets.getImage(8), 2, 320 - Assets.getImage(8).getHeight());
            g.setFont(largeFont);
            g.setColor(0);
            g.drawString("确定", 10, 318);

            g.setFont(largeFont);
            g.setColor(15189086);
            g.drawString("玩家", 180, 70);

            g.setFont(largeFont);
            g.setColor(15189086);
            g.drawString("玩家", 180, 135);

            // 入球序列
            g.setColor(Painter.rgb(255, 255, 255));
            int topIndex = 0;
            int topX = 35;
            int[] topRow = rules.potRun;
            int topCount;
            int topBlink;

            // In phase 0 the top row is revealed one cell per 8 ticks of waitTicks (tick 24 shows
            // 3 cells) and does not blink. From phase 1 on, all 9 cells show and blink with
            // frameCount.
            if (phase == 0) {
                topCount = Math.min(waitTicks / 8, 9);
                topBlink = -1;
            } else {
                topCount = 9;
                topBlink = 0;
            }
            // Each pass consumes one path entry, or two when the entry is -1. A -1 marks a
            // separator: it adds an 8 px gap, is skipped, and the next entry is drawn instead. So
            // potRun must hold 9 cells plus any separators among them, and two -1 entries must
            // never be adjacent, or the second one is passed to drawBall as a cell.
            for (; topCount > 0; topCount--) {
                if (topBlink >= 0) {
                    topBlink = frameCount % 12 / 6;
                }
                if (topRow[topIndex] == -1) {
                    topX += 8;
                    topBlink = Math.min(0, topBlink);
                    topIndex++;
                }
                if (topIndex != 0 && topBlink > 0) {
                    ++topIndex;
                } else {
                    drawBall(g, topRow[topIndex++], topX, 84);
                }
                topX += 10;
            }

            int bottomIndex = 0;
            int bottomX = 35;
            int[] bottomRow = rules.numberRun;
            int bottomCount;
            int bottomBlink;

            if (phase == 2) {
                bottomCount = Math.min(waitTicks / 8, 9);
                bottomBlink = -1;
            } else {
                bottomCount = 9;
                bottomBlink = 0;
            }
            if (phase >= 2) {
                for (; bottomCount > 0; bottomCount--) {
                    if (bottomBlink >= 0) {
                        bottomBlink = frameCount % 12 / 6;
                    }
                    if (bottomRow[bottomIndex] == -1) {
                        bottomX += 8;
                        bottomBlink = Math.min(0, bottomBlink);
                        ++bottomIndex;
                    }
                    if (bottomIndex != 0 && bottomBlink > 0) {
                        ++bottomIndex;
                    } else {
                        drawBall(g, bottomRow[bottomIndex++], bottomX, 150);
                    }
                    bottomX += 10;
                }
            }

            // 分数
            int digitX = 200;
            int value = comboBonusTemp;
            do {
                g.drawImageRegion(Assets.getImage(69), digitX, 110, (value % 10) * 7, 0, 7, 7);
                digitX -= 7;
            } while ((value /= 10) > 0);

            digitX = 200;
            value = sequenceBonusTemp;
            do {
                g.drawImageRegion(Assets.getImage(69), digitX, 175, (value % 10) * 7, 0, 7, 7);
                digitX -= 7;
            } while ((value /= 10) > 0);

            digitX = 120;
            value = displayScore;
            do {
                g.drawImageRegion(Assets.getImage(69), digitX, 230, (value % 10) * 7, 0, 7, 7);
                digitX -= 7;
            } while ((value /= 10) > 0);
        }

        // 国家排名
        if (command == 393238) {
            g.setColor(Painter.rgb(255, 255, 255));
            g.fillRect(0, 0, 240, 320);
            g.drawImage(Assets.getImage(26), 0, Assets.getImage(26).getHeight());
            g.drawImageRegionEx(Assets.getImage(26), 0, 0, Assets.getImage(26).getWidth(), Assets.getImage(26).getHeight(), Sprite.TRANS_MIRROR_ROT180, 0, 0, Graphics.TOP | Graphics.LEFT);

            g.setColor(5260064);
            g.fillRect(5, 3, 230, 295);

            g.setColor(0);
            g.fillRect(19, 55, 205, 222);
            g.setColor(16766813);
            g.drawRect(5, 3, 230, 295);
            g.setColor(16766813);
            g.drawRect(16, 20, 211, 262);
            g.setColor(16766813);
            g.drawRect(19, 22, 205, 255);

            g.drawImage(Assets.getImage(35), 223 - Assets.getImage(35).getWidth(), 23);

            g.drawImageRegion(Assets.getImage(9), 24, 29, 0, 0, 23, 23);

            g.drawImage(Assets.getImage(8), 2, 320 - Assets.getImage(8).getHeight());
            g.setFont(largeFont);
            g.setColor(0);
            g.drawString("确定", 10, 318);

            String[] countries = {"德国", "法国", "美国", "日本", "意大利", "俄罗斯"};

            g.setFont(largeFont);
            g.setColor(Painter.rgb(255, 255, 255));
            g.drawString(countries[countryIndex], 110, 45);

            String[] headers = {"排名", "选手", "积分"};
            for (int i = 0; i < 3; i++) {
                g.setFont(largeFont);
                g.setColor(Painter.rgb(255, 255, 255));
                g.drawString(headers[i], 30 + i * 70, 85);
            }

            // 名次
            for (int i = 0; i < 6; i++) {
                int digitX = 35;
                int value = i + 1;
                do {
                    g.drawImageRegion(Assets.getImage(69), digitX, 95 + i * 25, (value % 10) * 7, 0, 7, 7);
                    digitX -= 7;
                } while ((value /= 10) > 0);
            }

            String[] names = {"player1", "player2",
                    "player3", "player4",
                    "player5", "玩家"};

            for (int i = 0; i < rankTable.length; ++i) {
                System.out.println(new StringBuffer("排名").append(i).append("  ").append(names[rankTable[i][0]]).append("  ").append(rankTable[i][1]).append(",").toString());
                // 玩家自己用红色
                if (rankTable[i][0] == names.length - 1) {
                    g.setFont(largeFont);
                    g.setColor(Painter.rgb(255, 0, 0));
                } else {
                    g.setFont(largeFont);
                    g.setColor(Painter.rgb(255, 255, 255));
                }
                g.drawString(names[rankTable[i][0]], 100, 105 + i * 25);
            }

            // 积分
            for (int i = 0; i < 6; i++) {
                int digitX = 170;
                int value = rankTable[i][1];
                do {
                    g.drawImageRegion(Assets.getImage(69), digitX, 95 + i * 25, (value % 10) * 7, 0, 7, 7);
                    digitX -= 7;
                } while ((value /= 10) > 0);
            }
        }

        // 总分排名
        if (command == 393239) {
            g.setColor(Painter.rgb(255, 255, 255));
            g.fillRect(0, 0, 240, 320);
            g.drawImage(Assets.getImage(26), 0, Assets.getImage(26).getHeight());
            g.drawImageRegionEx(Assets.getImage(26), 0, 0, Assets.getImage(26).getWidth(), Assets.getImage(26).getHeight(), Sprite.TRANS_MIRROR_ROT180, 0, 0, Graphics.TOP | Graphics.LEFT);

            g.setColor(5260064);
            g.fillRect(5, 3, 230, 295);

            g.setColor(0);
            g.fillRect(19, 55, 205, 222);
            g.setColor(16766813);
            g.drawRect(5, 3, 230, 295);
            g.setColor(16766813);
            g.drawRect(16, 20, 211, 262);
            g.setColor(16766813);
            g.drawRect(19, 22, 205, 255);

            g.drawImage(Assets.getImage(35), 223 - Assets.getImage(35).getWidth(), 23);

            g.drawImageRegion(Assets.getImage(9), 24, 29, 0, 0, 23, 23);

            g.drawImage(Assets.getImage(8), 2, 320 - Assets.getImage(8).getHeight());
            g.setFont(largeFont);
            g.setColor(0);
            g.drawString("确定", 10, 318);

            g.setFont(largeFont);
            g.setColor(Painter.rgb(255, 255, 255));
            g.drawString("总分排名", 110, 45);

            String[] headers = {"排名", "选手", "积分"};
            for (int i = 0; i < 3; i++) {
                g.setFont(largeFont);
                g.setColor(Painter.rgb(255, 255, 255));
                g.drawString(headers[i], 30 + i * 70, 85);
            }

            for (int i = 0; i < 6; i++) {
                int digitX = 35;
                int value = i + 1;
                do {
                    g.drawImageRegion(Assets.getImage(69), digitX, 95 + i * 25, (value % 10) * 7, 0, 7, 7);
                    digitX -= 7;
                } while ((value /= 10) > 0);
            }

            String[] names = {"player1", "player2",
                    "player3", "player4",
                    "player5", "玩家"};

            // tourStandings follows the same rules as rankTable: at least 6 rows of {name index 0..5,
            // points}.
            for (int i = 0; i < tourStandings.length; ++i) {
                System.out.println(new StringBuffer("总分排名   :").append(i).append("  ").append(names[tourStandings[i][0]]).append("  ").append(tourStandings[i][1]).append(",").toString());
                if (tourStandings[i][0] == names.length - 1) {
                    g.setFont(largeFont);
                    g.setColor(Painter.rgb(255, 0, 0));
                } else {
                    g.setFont(largeFont);
                    g.setColor(Painter.rgb(255, 255, 255));
                }
                g.drawString(names[tourStandings[i][0]], 100, 105 + i * 25);
            }

            for (int i = 0; i < 6; i++) {
                int digitX = 170;
                int value = tourStandings[i][1];
                do {
                    g.drawImageRegion(Assets.getImage(69), digitX, 95 + i * 25, (value % 10) * 7, 0, 7, 7);
                    digitX -= 7;
                } while ((value /= 10) > 0);
            }
        }

        // 带金钱的结算
        if (command == 393243) {
            g.setColor(Painter.rgb(255, 255, 255));
            g.fillRect(0, 0, 240, 320);
            g.drawImage(Assets.getImage(26), 0, Assets.getImage(26).getHeight());
            g.drawImageRegionEx(Assets.getImage(26), 0, 0, Assets.getImage(26).getWidth(), Assets.getImage(26).getHeight(), Sprite.TRANS_MIRROR_ROT180, 0, 0, Graphics.TOP | Graphics.LEFT);

            g.setColor(5260064);
            g.fillRect(5, 3, 230, 295);

            g.setColor(0);
            g.fillRect(19, 55, 205, 222);
            g.setColor(16766813);
            g.drawRect(5, 3, 230, 295);
            g.setColor(16766813);
            g.drawRect(16, 20, 211, 262);
            g.setColor(16766813);
            g.drawRect(19, 22, 205, 255);

            g.drawImage(Assets.getImage(35), 223 - Assets.getImage(35).getWidth(), 23);

            g.drawImageRegion(Assets.getImage(9), 24, 29, 0, 0, 23, 23);
            g.setFont(largeFont);
            g.setColor(Painter.rgb(255, 255, 255));
            g.drawString("连续入球得分", 37, 70);
            g.setFont(largeFont);
            g.setColor(Painter.rgb(255, 255, 255));
            g.drawString("入球顺序得分", 37, 135);

            if ((blinkTick % 8) > 4) {
                g.setFont(font);
                g.setColor(Painter.rgb(255, 255, 255));
                g.drawString("总得分", 99, 200);
                g.drawImage(Assets.getImage(36), 85, 176);
                g.drawImage(Assets.getImage(36), 85, 202);
            }
            if ((blinkTick % 8) > 4) {
                g.setFont(font);
                g.setColor(Painter.rgb(255, 255, 255));
                g.drawString("金钱", 99, 247);
                g.drawImage(Assets.getImage(36), 85, 229);
                g.drawImage(Assets.getImage(36), 85, 248);
            }

            blinkTick++;

            g.setColor(8550235);
            g.drawRect(30, 78, 180, 20);
            g.setColor(8550235);
            g.drawRect(30, 143, 180, 20);

            g.drawImage(Assets.getImage(8), 2, 320 - Assets.getImage(8).getHeight());
            g.setFont(largeFont);
            g.setColor(0);
            g.drawString("确定", 10, 318);

            g.setFont(largeFont);
            g.setColor(15189086);
            g.drawString("玩家", 180, 70);

            g.setFont(largeFont);
            g.setColor(15189086);
            g.drawString("玩家", 180, 135);

            g.setColor(Painter.rgb(255, 255, 255));
            int topIndex = 0;
            int topX = 35;
            int[] topRow = rules.potRun;
            int topCount;
            int topBlink;

            if (phase == 0) {
                topCount = Math.min(waitTicks / 8, 9);
                topBlink = -1;
            } else {
                topCount = 9;
                topBlink = 0;
            }
            for (; topCount > 0; topCount--) {
                if (topBlink >= 0) {
                    topBlink = frameCount % 12 / 6;
                }
                if (topRow[topIndex] == -1) {
                    topX += 8;
                    topBlink = Math.min(0, topBlink);
                    topIndex++;
                }
                if (topIndex != 0 && topBlink > 0) {
                    ++topIndex;
                } else {
                    drawBall(g, topRow[topIndex++], topX, 84);
                }
                topX += 10;
            }

            int bottomIndex = 0;
            int bottomX = 35;
            int[] bottomRow = rules.numberRun;
            int bottomCount;
            int bottomBlink;

            if (phase == 2) {
                bottomCount = Math.min(waitTicks / 8, 9);
                bottomBlink = -1;
            } else {
                bottomCount = 9;
                bottomBlink = 0;
            }
            if (phase >= 2) {
                for (; bottomCount > 0; bottomCount--) {
                    if (bottomBlink >= 0) {
                        bottomBlink = frameCount % 12 / 6;
                    }
                    if (bottomRow[bottomIndex] == -1) {
                        bottomX += 8;
                        bottomBlink = Math.min(0, bottomBlink);
                        ++bottomIndex;
                    }
                    if (bottomIndex != 0 && bottomBlink > 0) {
                        ++bottomIndex;
                    } else {
                        drawBall(g, bottomRow[bottomIndex++], bottomX, 150);
                    }
                    bottomX += 10;
                }
            }

            int digitX = 200;
            int value = comboBonusTemp;
            do {
                g.drawImageRegion(Assets.getImage(69), digitX, 110, (value % 10) * 7, 0, 7, 7);
                digitX -= 7;
            } while ((value /= 10) > 0);

            digitX = 200;
            value = sequenceBonusTemp;
            do {
                g.drawImageRegion(Assets.getImage(69), digitX, 175, (value % 10) * 7, 0, 7, 7);
                digitX -= 7;
            } while ((value /= 10) > 0);

            digitX = 120;
            value = displayScore;
            do {
                g.drawImageRegion(Assets.getImage(69), digitX, 210, (value % 10) * 7, 0, 7, 7);
                digitX -= 7;
            } while ((value /= 10) > 0);

            digitX = 120;
            value = bonusScore;
            do {
                g.drawImageRegion(Assets.getImage(69), digitX, 260, (value % 10) * 7, 0, 7, 7);
                digitX -= 7;
            } while ((value /= 10) > 0);
        }

        if (command == 393229) {
            g.setColor(Painter.rgb(255, 255, 255));
            g.fillRect(0, 0, 240, 320);
            g.drawImage(Assets.getImage(26), 0, Assets.getImage(26).getHeight());
            g.drawImageRegionEx(Assets.getImage(26), 0, 0, Assets.getImage(26).getWidth(), Assets.getImage(26).getHeight(), Sprite.TRANS_MIRROR_ROT180, 0, 0, Graphics.TOP | Graphics.LEFT);

            g.setColor(5260064);
            g.fillRect(5, 3, 230, 295);

            g.setColor(0);
            g.fillRect(19, 55, 205, 222);
            g.setColor(16766813);
            g.drawRect(5, 3, 230, 295);
            g.setColor(16766813);
            g.drawRect(16, 20, 211, 262);
            g.setColor(16766813);
            g.drawRect(19, 22, 205, 255);

            g.drawImage(Assets.getImage(35), 223 - Assets.getImage(35).getWidth(), 23);

            g.drawImageRegion(Assets.getImage(9), 24, 29, 0, 0, 23, 23);
            g.setFont(largeFont);
            g.setColor(Painter.rgb(255, 255, 255));
            g.drawString("连续入球得分", 37, 70);

            g.setFont(largeFont);
            g.setColor(Painter.rgb(255, 255, 255));
            g.drawString("入球顺序得分", 37, 135);

            if ((blinkTick % 8) > 4) {
                g.setFont(largeFont);
                g.setColor(Painter.rgb(255, 255, 255));
                g.drawString("总得分", 99, 217);
                g.drawImage(Assets.getImage(36), 85, 199);
                g.drawImage(Assets.getImage(36), 85, 218);
            }

            blinkTick++;

            g.setColor(8550235);
            g.drawRect(30, 78, 180, 20);
            g.setColor(8550235);
            g.drawRect(30, 143, 180, 20);

            g.drawImage(Assets.getImage(8), 2, 320 - Assets.getImage(8).getHeight());
            g.setFont(largeFont);
            g.setColor(0);
            g.drawString("确定", 10, 318);

            g.setFont(largeFont);
            g.setColor(15189086);
            g.drawString("玩家", 180, 70);

            g.setFont(largeFont);
            g.setColor(15189086);
            g.drawString("玩家", 180, 135);

            g.setColor(Painter.rgb(255, 255, 255));
            int topIndex = 0;
            int topX = 35;
            int[] topRow = rules.potRun;
            int topCount;
            int topBlink;

            if (phase == 0) {
                topCount = Math.min(waitTicks / 8, 9);
                topBlink = -1;
            } else {
                topCount = 9;
                topBlink = 0;
            }
            for (; topCount > 0; topCount--) {
                if (topBlink >= 0) {
                    topBlink = frameCount % 12 / 6;
                }
                if (topRow[topIndex] == -1) {
                    topX += 8;
                    topBlink = Math.min(0, topBlink);
                    topIndex++;
                }
                if (topIndex != 0 && topBlink > 0) {
                    ++topIndex;
                } else {
                    drawBall(g, topRow[topIndex++], topX, 84);
                }
                topX += 10;
            }

            int bottomIndex = 0;
            int bottomX = 35;
            int[] bottomRow = rules.numberRun;
            int bottomCount;
            int bottomBlink;

            if (phase == 2) {
                bottomCount = Math.min(waitTicks / 8, 9);
                bottomBlink = -1;
            } else {
                bottomCount = 9;
                bottomBlink = 0;
            }
            if (phase >= 2) {
                for (; bottomCount > 0; bottomCount--) {
                    if (bottomBlink >= 0) {
                        bottomBlink = frameCount % 12 / 6;
                    }
                    if (bottomRow[bottomIndex] == -1) {
                        bottomX += 8;
                        bottomBlink = Math.min(0, bottomBlink);
                        ++bottomIndex;
                    }
                    if (bottomIndex != 0 && bottomBlink > 0) {
                        ++bottomIndex;
                    } else {
                        drawBall(g, bottomRow[bottomIndex++], bottomX, 150);
                    }
                    bottomX += 10;
                }
            }

            int digitX = 200;
            int value = comboBonusTemp;
            do {
                g.drawImageRegion(Assets.getImage(69), digitX, 110, (value % 10) * 7, 0, 7, 7);
                digitX -= 7;
            } while ((value /= 10) > 0);

            digitX = 200;
            value = sequenceBonusTemp;
            do {
                g.drawImageRegion(Assets.getImage(69), digitX, 175, (value % 10) * 7, 0, 7, 7);
                digitX -= 7;
            } while ((value /= 10) > 0);

            digitX = 120;
            value = displayScore;
            do {
                g.drawImageRegion(Assets.getImage(69), digitX, 230, (value % 10) * 7, 0, 7, 7);
                digitX -= 7;
            } while ((value /= 10) > 0);
        }

        if (command == 393230) {
            drawHeaderPanel(g, selectedMode == 589824 ? 12 : 13);

            g.drawImage(Assets.getImage(27), 42, 78);
            g.drawImage(Assets.getImage(27), 126, 78);

            drawIcon(g, 40, 78, avatars[0], avatarMoods[0]);
            drawIcon(g, 124, 78, avatars[1], avatarMoods[1]);

            int skillLeft = racksWon[0];
            int skillRight = racksWon[1];

            g.drawImage(Assets.getImage(5), activeSlot * 84 + 46, 162);

            // 技能等级
            g.drawImage(Assets.getImage(39), (240 - Assets.getImage(39).getWidth()) / 2, 210);
            // racksWon values pick 23 px wide frames on strip 67.
            g.drawImageRegion(Assets.getImage(67), 70, 200, skillLeft * 23, 0, 23, 26);
            g.drawImageRegion(Assets.getImage(67), 154, 200, skillRight * 23, 0, 23, 26);
        }

        if (command == 393231) {
            drawHeaderPanel(g, selectedMode == 589824 ? 12 : 13);
            drawIcon(g, 89, 78, avatars[activeSlot], 1);

            int skillLeft = racksWon[0];
            int skillRight = racksWon[1];

            g.drawImage(Assets.getImage(39), 112, 160);
            g.drawImageRegion(Assets.getImage(67), 72, 160, skillLeft * 23, 0, 23, 26);
            g.drawImageRegion(Assets.getImage(67), 142, 160, skillRight * 23, 0, 23, 26);
            // A controlType entry of 0 shows the first frame of image 65; any other value shows
            // image 37.
            if (controlType[activeSlot] == 0) {
                g.drawImageRegion(Assets.getImage(65), 72, 202, 0, 0, 84, 30);
            } else {
                g.drawImage(Assets.getImage(37), 72, 202);
            }
        }

        if (command == 393248) {
            drawHeaderPanel(g, 71);
            drawIcon(g, 89, 88, 0, 0);
            g.drawImage(Assets.getImage(8), 3, 320 - Assets.getImage(8).getHeight() - 2);
            g.drawImage(Assets.getImage(8), 240 - Assets.getImage(8).getWidth() - 3, 320 - Assets.getImage(8).getHeight() - 2);
            g.setFont(largeFont);
            g.setColor(Painter.rgb(255, 255, 255));
            g.drawString("返回", 240 - Assets.getImage(8).getWidth() + 10, 318);

            g.setFont(largeFont);
            g.setColor(Painter.rgb(255, 255, 255));
            g.drawString("确定", 10, 318);

            if (stageIndex == 1) {
                g.setColor(16777215);
                String[] lines = {"这里是个不错的娱乐场", "所，我要在这里轻松一下。"};

                for (int i = 0; i < lines.length; i++) {
                    g.drawString(lines[i], 25, 220 + i * 20);
                }
            }
        }

        if (command == 393246) {
            drawHeaderPanel(g, 84);
            drawIcon(g, 89, 88, 0, 0);
            g.drawImage(Assets.getImage(8), 3, 320 - Assets.getImage(8).getHeight() - 2);
            g.drawImage(Assets.getImage(8), 240 - Assets.getImage(8).getWidth() - 3, 320 - Assets.getImage(8).getHeight() - 2);
            g.setFont(largeFont);
            g.setColor(Painter.rgb(255, 255, 255));
            g.drawString("返回", 240 - Assets.getImage(8).getWidth() + 10, 318);

            g.setFont(largeFont);
            g.setColor(Painter.rgb(255, 255, 255));
            g.drawString("确定", 10, 318);

            if (stageIndex == 1) {
                g.setColor(16777215);
                String[] lines = {"这里是个不错的训练场", "所，我要努力成为高手。"};

                for (int i = 0; i < lines.length; i++) {
                    g.drawString(lines[i], 25, 220 + i * 20);
                }
            }
        }

        if (command == 393232) {
            drawHeaderPanel(g, 70);

            // All six entries share one position, so avatars[cursorRow] only has to lie in 0 to
            // 5.
            int[][] slots = new int[][]{{89, 68}, {89, 68}, {89, 68}, {89, 68}, {89, 68}, {89, 68}};

            int slotX = slots[avatars[cursorRow]][0];
            int slotY = slots[avatars[cursorRow]][1] + 20;

            g.drawImage(Assets.getImage(27), slotX + 2, slotY);
            drawIcon(g, slotX, slotY, avatars[cursorRow], 0);

            g.drawImage(Assets.getImage(8), 3, 320 - Assets.getImage(8).getHeight() - 2);
            g.drawImage(Assets.getImage(8), 240 - Assets.getImage(8).getWidth() - 3, 320 - Assets.getImage(8).getHeight() - 2);
            g.setFont(largeFont);
            g.setColor(Painter.rgb(255, 255, 255));
            g.drawString("返回", 240 - Assets.getImage(8).getWidth() + 10, 318);

            g.setFont(largeFont);
            g.setColor(Painter.rgb(255, 255, 255));
            g.drawString("确定", 10, 318);

            // 左右箭头
            if (cursorRow == 0) {
                g.drawImageRegion(Assets.getImage(17), 210, 106, (blinkCount % 2) * 16, 0, 16, 16);
            }

            if (cursorRow == 1) {
                g.drawImageRegion(Assets.getImage(17), 30, 106, (2 + (blinkCount % 2)) * 16, 0, 16, 16);
            }

            blinkCount++;

            g.setColor(16777215);
            String[] lines = {"这里可是个好地方，听说", "参加比赛可以获得奖金"};

            for (int i = 0; i < lines.length; i++) {
                g.drawString(lines[i], 25, 220 + i * 20);
            }
        }

        if (command == 393257) {
            // Rows are 40 px apart from y 188 upward, so clubIndex 3 sits at 68.
            int cursorY = 188 - clubIndex * 40;
            int frame = (frameCount % 24 / 2) * 24;
            g.drawImageRegion(Assets.getImage(6), 124, cursorY + 2 + 5, frame, 0, 24, 24);

            g.drawImage(Assets.getImage(38), 122, cursorY + 5);
        }

        if (command == 393233) {
            drawItemPreview(g);
            int row = stageIndex - 1;
            int frame = frameCount % 24;
            if (frame >= 13) {
                frame = 0;
            } else {
                frame = (frame % 24 / 2) * 24;
            }

            g.drawImageRegion(Assets.getImage(6), 124, 188 - row * 40 + 2 + 5, frame, 0, 24, 24);
            g.drawImage(Assets.getImage(38), 122, 188 - row * 40 + 5);
        }

        if (command == 393258) {
            g.setColor(0);
            g.fillRect(0, 100, 240, 50);
            g.setFont(largeFont);
            g.setColor(Painter.rgb(255, 255, 255));
            g.drawString("你的金额不足", 60, 135);
        }

        // 地区挑战
        if (command == 393256) {
            g.setColor(Painter.rgb(18, 45, 20));
            g.fillRect(0, 0, 240, 320);
            g.drawImage(Assets.getImage(26), 0, Assets.getImage(26).getHeight());
            g.drawImageRegionEx(Assets.getImage(26), 0, 0, Assets.getImage(26).getWidth(), Assets.getImage(26).getHeight(), Sprite.TRANS_MIRROR_ROT180, 0, 0, Graphics.TOP | Graphics.LEFT);

            g.drawImage(Assets.getImage(26), 0, 0);
            g.drawImageRegionEx(Assets.getImage(26), 0, 0, 72, 72, Sprite.TRANS_MIRROR_ROT270, 120, 85, Graphics.TOP | Graphics.LEFT);
            // 顶部信息区
            g.setColor(5260064);
            g.fillRect(3, 3, 234, 70);

            g.setColor(16766813);
            g.drawRect(3, 3, 234, 70);
            g.drawImage(Assets.getImage(7), 163, 8);
            g.drawImage(Assets.getImage(4), 6, 33);

            g.drawImageRegion(Assets.getImage(9), 9, 8, 0, 0, 23, 23);
            g.drawImageRegion(Assets.getImage(9), 136, 8, 23, 0, 23, 23);

            final int[] worldIcon = {15, 21, 23, 24};

            g.setFont(largeFont);
            g.setColor(Painter.rgb(255, 255, 255));
            g.drawString("地区挑战", 60, 25);

            g.drawImage(Assets.getImage(worldIcon[clubIndex]), 168, 21);

            String[] arenaNames = {"亚特台球馆", "斯顿台球馆", "帝王台球馆", "嘉人台球馆"};
            final int[][] mapTargets = {{30, 50}, {208, 70}, {13, 67}, {66, 40}};

            g.setFont(largeFont);
            g.setColor(Painter.rgb(255, 255, 255));
            g.drawString(arenaNames[clubIndex], 30, 56);

            g.drawImage(Assets.getImage(25), 120 - Assets.getImage(3).getWidth() - mapScrollX, 80);
            g.drawImage(Assets.getImage(25), 120 - Assets.getImage(3).getWidth() + Assets.getImage(25).getWidth() - mapScrollX, 80);

            g.setColor(0);
            g.fillRect(3, 80 + Assets.getImage(25).getHeight() + 4, 234, Assets.getImage(11).getHeight());

            g.setColor(16766813);
            g.drawRect(3, 80 + Assets.getImage(25).getHeight() + 4, 234, Assets.getImage(11).getHeight());

            g.drawImage(Assets.getImage(11), 0, 80 + Assets.getImage(25).getHeight() + 4);
            g.drawImage(Assets.getImage(11), 240 - Assets.getImage(11).getWidth(), 80 + Assets.getImage(25).getHeight() + 4);

            int mapLeft = 120 - Assets.getImage(3).getWidth();
            // Targets at x ≤ 150 are shifted by 240 into the second copy of the map strip. This
            // keeps the target ahead of mapScrollX as it grows.
            int targetX = mapTargets[clubIndex][0] > 150 ? mapTargets[clubIndex][0] : mapTargets[clubIndex][0] + 240;

            // 地图滚动到目标后画十字定位线
            if ((mapScrollPasses > 0) && ((targetX - mapScrollX) <= 100)) {
                // The vertical line moves 4 px per paint up to x = 100. The horizontal line then
                // moves 4 px per paint down to the arena's y, where crosshairLocked latches. For y =
                // 50 the line steps 4, 8 … 48; 52 is clamped to 50. This block never resets crosshairX,
                // crosshairY or crosshairLocked.
                if (!crosshairLocked) {
                    if (crosshairX >= 100) {
                        crosshairX = 100;
                        crosshairY += 4;
                        if (crosshairY > mapTargets[clubIndex][1]) {
                            crosshairY = mapTargets[clubIndex][1];
                            crosshairLocked = true;
                        }
                    } else {
                        crosshairX += 4;
                    }

                    g.setColor(16711680);
                    g.drawLine(mapLeft + crosshairX, 85, mapLeft + crosshairX, 229);
                    g.drawLine(mapLeft, 85 + crosshairY, mapLeft + 144, 85 + crosshairY);
                } else {
                    g.setColor(16711680);
                    g.drawLine(mapLeft + 100, 85, mapLeft + 100, 229);
                    g.drawLine(mapLeft, 85 + mapTargets[clubIndex][1], mapLeft + 144, 85 + mapTargets[clubIndex][1]);

                    g.setColor(16711680);
                    // The box is centred on the target and steps through sizes 0, 8 and 16 px as
                    // targetPulse % 3 goes 0, 1, 2.
                    g.fillRect(mapLeft + 100 - 4 * (targetPulse % 3), 85 + mapTargets[clubIndex][1] - 4 * (targetPulse % 3), 8 * (targetPulse % 3), 8 * (targetPulse % 3));
                }
            } else {
                // mapScrollX grows 4 px per paint. Past 240 it wraps to 4, and mapScrollPasses counts
                // the completed passes.
                if (mapScrollX > 240) {
                    mapScrollX = 4;
                    mapScrollPasses++;
                    targetPulse = 0;
                } else {
                    mapScrollX += 4;
                }
            }

            g.drawImage(Assets.getImage(3), 120 - Assets.getImage(3).getWidth(), 85 + Assets.getImage(3).getHeight());
            g.drawImageRegionEx(Assets.getImage(3), 0, 0, 72, 72, Sprite.TRANS_MIRROR, 120, 85 + Assets.getImage(3).getHeight(), Graphics.TOP | Graphics.LEFT);
            g.drawImageRegionEx(Assets.getImage(3), 0, 0, 72, 72, Sprite.TRANS_MIRROR_ROT270, 120, 85, Graphics.TOP | Graphics.LEFT);
            g.drawImageRegionEx(Assets.getImage(3), 0, 0, 72, 72, Sprite.TRANS_MIRROR_ROT180, 120 - Assets.getImage(3).getWidth(), 85, Graphics.TOP | Graphics.LEFT);

            g.setColor(0);
            g.fillRect(0, 80, 120 - Assets.getImage(3).getWidth(), Assets.getImage(25).getHeight());
            g.setColor(0);
            g.fillRect(120 + Assets.getImage(3).getWidth(), 80, 120 - Assets.getImage(3).getWidth(), Assets.getImage(25).getHeight());
            g.setColor(16766813);
            g.drawRect(5, 84, 230, Assets.getImage(25).getHeight() - 9);

            g.drawImage(Assets.getImage(10), 0, 80);
            g.drawImageRegionEx(Assets.getImage(10), 0, 0, 23, 23, Sprite.TRANS_MIRROR, 240 - Assets.getImage(10).getWidth() + 1, 80, Graphics.TOP | Graphics.LEFT);
            g.drawImageRegionEx(Assets.getImage(10), 0, 0, 23, 23, Sprite.TRANS_MIRROR_ROT180, 0, 80 + Assets.getImage(25).getHeight() - 23, Graphics.TOP | Graphics.LEFT);
            g.drawImageRegionEx(Assets.getImage(10), 0, 0, 23, 23, Sprite.TRANS_MIRROR_ROT90, 240 - Assets.getImage(10).getWidth(), 80 + Assets.getImage(25).getHeight() - 22, Graphics.TOP | Graphics.LEFT);

            g.drawImage(Assets.getImage(8), 3, 320 - Assets.getImage(8).getHeight() - 2);
            g.drawImage(Assets.getImage(8), 240 - Assets.getImage(8).getWidth() - 3, 320 - Assets.getImage(8).getHeight() - 2);
            g.setFont(largeFont);
            g.setColor(Painter.rgb(255, 255, 255));
            g.drawString("返回", 240 - Assets.getImage(8).getWidth() + 10, 318);

            g.setFont(largeFont);
            g.setColor(Painter.rgb(255, 255, 255));
            g.drawString("确定", 10, 318);

            // 各球馆的比赛说明
            String[] arenaInfo0 = {"比赛费用零,胜利获得五十,", "过关分数1000,限制杆数40杆."};
            String[] arenaInfo1 = {"比赛费用五百,胜利获得一千,", "过关分数1700,限制杆数30杆."};
            String[] arenaInfo2 = {"比赛费用五千,胜利获得一万,", "过关分数2400,限制杆数20杆."};
            String[] arenaInfo3 = {"比赛费用五万,胜利获得十万,", "过关分数2900,限制杆数15杆."};

            g.setFont(largeFont);
            g.setColor(Painter.rgb(255, 255, 255));
            switch (clubIndex) {
                case 0:
                    g.setFont(largeFont);
                    g.setColor(Painter.rgb(255, 255, 255));
                    g.drawString(arenaInfo0[0], 5, 80 + Assets.getImage(25).getHeight() + 25);
                    g.setFont(largeFont);
                    g.setColor(Painter.rgb(255, 255, 255));
                    g.drawString(arenaInfo0[1], 5, 80 + Assets.getImage(25).getHeight() + 50);
                    break;
                case 1:
                    g.setFont(largeFont);
                    g.setColor(Painter.rgb(255, 255, 255));
                    g.drawString(arenaInfo1[0], 5, 80 + Assets.getImage(25).getHeight() + 25);
                    g.setFont(largeFont);
                    g.setColor(Painter.rgb(255, 255, 255));
                    g.drawString(arenaInfo1[1], 5, 80 + Assets.getImage(25).getHeight() + 50);
                    break;
                case 2:
                    g.setFont(largeFont);
                    g.setColor(Painter.rgb(255, 255, 255));
                    g.drawString(arenaInfo2[0], 5, 80 + Assets.getImage(25).getHeight() + 25);
                    g.setFont(largeFont);
                    g.setColor(Painter.rgb(255, 255, 255));
                    g.drawString(arenaInfo2[1], 5, 80 + Assets.getImage(25).getHeight() + 50);
                    break;
                case 3:
                    g.setFont(largeFont);
                    g.setColor(Painter.rgb(255, 255, 255));
                    g.drawString(arenaInfo3[0], 5, 80 + Assets.getImage(25).getHeight() + 25);
                    g.setFont(largeFont);
                    g.setColor(Painter.rgb(255, 255, 255));
                    g.drawString(arenaInfo3[1], 5, 80 + Assets.getImage(25).getHeight() + 50);
                    break;
                default:
                    break;
            }

            targetPulse++;
        }

        if (command == 393241) {
            g.setColor(Painter.rgb(255, 255, 255));
            g.fillRect(20, 50, 200, 220);
            g.setColor(Painter.rgb(18, 45, 20));
            g.fillRect(22, 52, 196, 216);
            g.setFont(largeFont);
            g.setColor(Painter.rgb(255, 255, 255));
            String[] lines = {"恭喜你！！！"};
            for (int i = 0; i < lines.length; i++) {
                g.drawString(lines[i], 110, 135 + i * 15);
            }

            switch (finalRank) {
                case 0:
                    g.drawImage(Assets.getImage(41), (240 - Assets.getImage(41).getWidth()) / 2, 150);
                    break;
                case 1:
                    g.drawImage(Assets.getImage(42), (240 - Assets.getImage(42).getWidth()) / 2, 150);
                    break;
                case 2:
                    g.drawImage(Assets.getImage(43), (240 - Assets.getImage(43).getWidth()) / 2, 150);
                    break;
                default:
                    break;
            }
        }

        if (command == 393242) {
            g.setColor(Painter.rgb(255, 255, 255));
            g.fillRect(20, 50, 200, 220);
            g.setColor(Painter.rgb(18, 45, 20));
            g.fillRect(22, 52, 196, 216);
            g.setFont(largeFont);
            g.setColor(Painter.rgb(255, 255, 255));
            String[] lines = {"很抱歉你没有获得", "前三名，再玩一次", "吧！加油"};
            for (int i = 0; i < lines.length; i++) {
                g.drawString(lines[i], 110, 135 + i * 15);
            }
        }

        if (command == 393240) {
            g.setColor(Painter.rgb(255, 255, 255));
            g.fillRect(20, 50, 200, 220);

            g.setColor(Painter.rgb(18, 45, 20));
            g.fillRect(22, 52, 196, 216);
            g.setFont(largeFont);

            g.setColor(Painter.rgb(255, 255, 255));
            String[] lines = {"您已经完成此城市", "任务，请选择其它", "城市继续"};
            for (int i = 0; i < lines.length; i++) {
                g.drawString(lines[i], 50, 135 + i * 30);
            }
        }

        // 世界巡回
        if (command == 393237) {
            g.setColor(Painter.rgb(18, 45, 20));
            g.fillRect(0, 0, 240, 320);
            g.drawImage(Assets.getImage(26), 0, Assets.getImage(26).getHeight());
            g.drawImageRegionEx(Assets.getImage(26), 0, 0, Assets.getImage(26).getWidth(), Assets.getImage(26).getHeight(), Sprite.TRANS_MIRROR_ROT180, 0, 0, Graphics.TOP | Graphics.LEFT);

            g.drawImage(Assets.getImage(26), 0, 0);
            g.drawImageRegionEx(Assets.getImage(26), 0, 0, 72, 72, Sprite.TRANS_MIRROR_ROT270, 120, 85, Graphics.TOP | Graphics.LEFT);

            g.setColor(5260064);
            g.fillRect(3, 3, 234, 70);

            g.setColor(16766813);
            g.drawRect(3, 3, 234, 70);

            g.drawImage(Assets.getImage(7), 163, 8);
            g.drawImage(Assets.getImage(4), 6, 33);

            g.drawImageRegion(Assets.getImage(9), 9, 8, 0, 0, 23, 23);
            g.drawImageRegion(Assets.getImage(9), 136, 8, 23, 0, 23, 23);

            final int[] worldIcon = {15, 16, 21, 22, 23, 24};

            g.setFont(largeFont);
            g.setColor(Painter.rgb(255, 255, 255));
            g.drawString("世界巡回", 60, 25);

            g.drawImage(Assets.getImage(worldIcon[countryIndex]), 168, 21);

            String[] countries = {"德国", "法国", "美国", "日本", "意大利", "俄罗斯"};
            final int[][] mapTargets = {{30, 50}, {25, 60}, {208, 70}, {107, 70}, {13, 67}, {66, 40}};

            g.setFont(largeFont);
            g.setColor(Painter.rgb(255, 255, 255));
            g.drawString(countries[countryIndex], 80, 56);

            g.drawImage(Assets.getImage(25), 120 - Assets.getImage(3).getWidth() - mapScrollX, 80);
            g.drawImage(Assets.getImage(25), 120 - Assets.getImage(3).getWidth() + Assets.getImage(25).getWidth() - mapScrollX, 80);

            g.drawImage(Assets.getImage(8), 3, 320 - Assets.getImage(8).getHeight() - 2);
            g.drawImage(Assets.getImage(8), 240 - Assets.getImage(8).getWidth() - 3, 320 - Assets.getImage(8).getHeight() - 2);

            int mapLeft = 120 - Assets.getImage(3).getWidth();
            int targetX = mapTargets[countryIndex][0] > 100 ? mapTargets[countryIndex][0] : mapTargets[countryIndex][0] + 240;

            // Once it is shown, the crosshair freezes the map here as well. crosshairX, crosshairY and
            // crosshairLocked are shared with the arena map.
            if ((mapScrollPasses > 0) && ((targetX - mapScrollX) <= 100)) {
                if (!crosshairLocked) {
                    if (crosshairX >= 100) {
                        crosshairX = 100;
                        crosshairY += 4;
                        if (crosshairY > mapTargets[countryIndex][1]) {
                            crosshairY = mapTargets[countryIndex][1];
                            crosshairLocked = true;
                        }
                    } else {
                        crosshairX += 4;
                    }

                    g.setColor(16711680);
                    g.drawLine(mapLeft + crosshairX, 85, mapLeft + crosshairX, 229);
                    g.drawLine(mapLeft, 85 + crosshairY, mapLeft + 144, 85 + crosshairY);
                } else {
                    g.setColor(16711680);
                    g.drawLine(mapLeft + 100, 85, mapLeft + 100, 229);
                    g.drawLine(mapLeft, 85 + mapTargets[countryIndex][1], mapLeft + 144, 85 + mapTargets[countryIndex][1]);

                    g.setColor(16711680);
                    g.fillRect(mapLeft + 100 - 4 * (targetPulse % 3), 85 + mapTargets[countryIndex][1] - 4 * (targetPulse % 3), 8 * (targetPulse % 3), 8 * (targetPulse % 3));
                }
            } else {
                if (mapScrollX > 240) {
                    mapScrollX = 4;
                    mapScrollPasses++;
                    targetPulse = 0;
                } else {
                    mapScrollX += 4;
                }
            }

            g.drawImage(Assets.getImage(3), 120 - Assets.getImage(3).getWidth(), 85 + Assets.getImage(3).getHeight());
            g.drawImageRegionEx(Assets.getImage(3), 0, 0, 72, 72, Sprite.TRANS_MIRROR, 120, 85 + Assets.getImage(3).getHeight(), Graphics.TOP | Graphics.LEFT);
            g.drawImageRegionEx(Assets.getImage(3), 0, 0, 72, 72, Sprite.TRANS_MIRROR_ROT270, 120, 85, Graphics.TOP | Graphics.LEFT);
            g.drawImageRegionEx(Assets.getImage(3), 0, 0, 72, 72, Sprite.TRANS_MIRROR_ROT180, 120 - Assets.getImage(3).getWidth(), 85, Graphics.TOP | Graphics.LEFT);

            g.setColor(0);
            g.fillRect(0, 80, 120 - Assets.getImage(3).getWidth(), Assets.getImage(25).getHeight());
            g.setColor(0);
            g.fillRect(120 + Assets.getImage(3).getWidth(), 80, 120 - Assets.getImage(3).getWidth(), Assets.getImage(25).getHeight());
            g.setColor(16766813);
            g.drawRect(5, 84, 230, Assets.getImage(25).getHeight() - 9);

            g.drawImage(Assets.getImage(10), 0, 80);
            g.drawImageRegionEx(Assets.getImage(10), 0, 0, 23, 23, Sprite.TRANS_MIRROR, 240 - Assets.getImage(10).getWidth() + 1, 80, Graphics.TOP | Graphics.LEFT);
            g.drawImageRegionEx(Assets.getImage(10), 0, 0, 23, 23, Sprite.TRANS_MIRROR_ROT180, 0, 80 + Assets.getImage(25).getHeight() - 23, Graphics.TOP | Graphics.LEFT);
            g.drawImageRegionEx(Assets.getImage(10), 0, 0, 23, 23, Sprite.TRANS_MIRROR_ROT90, 240 - Assets.getImage(10).getWidth(), 80 + Assets.getImage(25).getHeight() - 22, Graphics.TOP | Graphics.LEFT);

            g.setColor(0);
            g.fillRect(3, 80 + Assets.getImage(25).getHeight() + 4, 234, Assets.getImage(11).getHeight());

            g.setColor(16766813);
            g.drawRect(3, 80 + Assets.getImage(25).getHeight() + 4, 234, Assets.getImage(11).getHeight());
            g.drawImage(Assets.getImage(11), 0, 80 + Assets.getImage(25).getHeight() + 4);
            g.drawImage(Assets.getImage(11), 240 - Assets.getImage(11).getWidth(), 80 + Assets.getImage(25).getHeight() + 4);

            g.setFont(largeFont);
            g.setColor(Painter.rgb(255, 255, 255));
            g.drawString("返回", 240 - Assets.getImage(8).getWidth() + 10, 318);

            g.setFont(largeFont);
            g.setColor(Painter.rgb(255, 255, 255));
            g.drawString("确定", 10, 318);

            String[] taskLines = {"欢迎挑战本关任务", "已经完成本关任务"};

            if (levelStatus[countryIndex] == 1) {
                g.setColor(Painter.rgb(255, 255, 255));
                g.drawString(taskLines[1], 50, 80 + Assets.getImage(25).getHeight() + 50);
            } else {
                g.setColor(Painter.rgb(255, 255, 255));
                g.drawString(taskLines[0], 50, 80 + Assets.getImage(25).getHeight() + 50);
            }

            targetPulse++;
        }

        // 返回主菜单确认
        if (command == 393259) {
            g.setColor(0);
            g.fillRect(0, 160, 240, 30);
            g.setColor(16777215);
            g.drawString("是否返回主菜单", 115, 160, Graphics.TOP | Graphics.HCENTER);
        }

        if (command == 393316) {
            g.setColor(Painter.rgb(0, 0, 0));
            g.fillRect(0, 0, 240, 320);
            g.setFont(font);
            int[][] itemPos = new int[2][2];
            for (int i = 0; i < 2; i++) {
                itemPos[i][0] = 150 - font.stringWidth(modeMenuItems[i]);
                itemPos[i][1] = 46 + i * 36;
            }

            drawMenuItems(g, 2, menuCursor, itemPos, modeMenuItems);

            g.drawImage(Assets.getImage(8), 3, 320 - Assets.getImage(8).getHeight() - 2);
            g.setFont(largeFont);
            g.setColor(Painter.rgb(255, 255, 255));
            g.drawString("确定", 10, 318);

            int frame = frameCount % 24;
            if (frame >= 13) {
                frame = 0;
            } else {
                frame = (frame % 24 / 2) * 24;
            }

            // While selecting, the selector is painted by drawHistoryCursor in place of the arrow cursor.
            if (selecting) {
                drawHistoryCursor(g);
            } else {
                g.drawImageRegion(Assets.getImage(6), 33, itemPos[menuCursor][1] - 8 + 5, frame, 0, 24, 24);
                g.drawImage(Assets.getImage(38), 31, itemPos[menuCursor][1] - 8 - 2 + 5);
            }
        }

        // 主菜单
        if (command == 393315) {
            g.setColor(Painter.rgb(0, 0, 0));
            g.fillRect(0, 0, 240, 320);
            g.setFont(font);
            int[][] itemPos = new int[5][2];
            for (int i = 0; i < 4; i++) {
                itemPos[i][0] = 150 - font.stringWidth(mainMenuItems[i]);
                itemPos[i][1] = 46 + i * 36;
            }

            drawMenuItems(g, 4, menuCursor, itemPos, mainMenuItems);

            g.drawImage(Assets.getImage(8), 3, 320 - Assets.getImage(8).getHeight() - 2);
            g.drawImage(Assets.getImage(8), 240 - Assets.getImage(8).getWidth() - 3, 320 - Assets.getImage(8).getHeight() - 2);
            g.setFont(largeFont);
            g.setColor(Painter.rgb(255, 255, 255));
            g.drawString("返回", 240 - Assets.getImage(8).getWidth() + 10, 318);

            g.setFont(largeFont);
            g.setColor(Painter.rgb(255, 255, 255));
            g.drawString("确定", 10, 318);

            int frame = frameCount % 24;
            if (frame >= 13) {
                frame = 0;
            } else {
                frame = (frame % 24 / 2) * 24;
            }

            // While selecting, drawScrollRight replaces the arrow cursor, so menuCursor is not read.
            if (selecting) {
                drawScrollRight(g);
            } else {
                g.drawImageRegion(Assets.getImage(6), 43, itemPos[menuCursor][1] - 8 + 5, frame, 0, 24, 24);
                g.drawImage(Assets.getImage(38), 41, itemPos[menuCursor][1] - 10 + 5);
            }
        }
    }
	public static int blinkTick2;
	public static int selectBlinkTick;

	private static void drawRecordsPage(Painter g) {
		int[][] pos = { { 80, 104 }, { 80, 166 }, { 80, 214 } };
		g.setColor(Painter.rgb(18, 45, 20));
		g.fillRect(0, 0, 240, 320);
		g.drawImage(Assets.getImage(46), (240 - Assets.getImage(46).getWidth()) / 2, 8);
		g.drawImage(Assets.getImage(48), (240 - Assets.getImage(48).getWidth()) / 2, 28);
		g.drawImage(Assets.getImage(8), 240 - Assets.getImage(8).getWidth() - 3, 320 - Assets.getImage(8).getHeight() - 2);
		g.setFont(largeFont);
		g.setColor(Painter.rgb(255, 255, 255));
		g.drawString("返回", 240 - Assets.getImage(8).getWidth() + 10, 318);

		g.drawImage(Assets.getImage(28), (240 - Assets.getImage(28).getWidth()) / 2, 110);
		g.drawImage(Assets.getImage(28), (240 - Assets.getImage(28).getWidth()) / 2, 170);

		String[] str = { "与电脑对战", "双人对战" };
		g.setFont(largeFont);
		g.setColor(Painter.rgb(255, 255, 255));
		for (int i = 0; i < str.length; i++) {
			g.drawString(str[i], 80, 130 + i * 60);
		}

		g.setFont(largeFont);
		g.setColor(Painter.rgb(255, 255, 255));
		g.drawString(Assets.getString(32) + " " + (cpuLevel + 1), 80, 160);
		g.setFont(largeFont);
		g.setColor(Painter.rgb(255, 255, 255));
		g.drawString(winCounts[0] + Assets.getString(33) + " " + winCounts[1] + Assets.getString(34), 80, 220);
	}

	private void drawOptionMenu(Painter g) {
		g.setColor(Painter.rgb(18, 45, 20));
		g.fillRect(0, 0, 240, 320);
		g.drawImage(Assets.getImage(46), (240 - Assets.getImage(46).getWidth()) / 2, 8);
		g.drawImage(Assets.getImage(49), (240 - Assets.getImage(49).getWidth()) / 2, 28);
		g.drawImage(Assets.getImage(8), 3, 320 - Assets.getImage(8).getHeight() - 2);
		g.drawImage(Assets.getImage(8), 240 - Assets.getImage(8).getWidth() - 3, 320 - Assets.getImage(8).getHeight() - 2);
		g.setFont(largeFont);
		g.setColor(Painter.rgb(255, 255, 255));
		g.drawString("返回", 240 - Assets.getImage(8).getWidth() + 10, 318);
		g.setFont(largeFont);
		g.setColor(Painter.rgb(255, 255, 255));
		g.drawString("确定", 10, 318);
		int[][] pos;
		String[] str;
		if (!inGameMenu) {
			str = new String[2];
			pos = new int[2][2];
			for (int i = 0; i < 2; i++) {
				str[i] = Assets.getString(21 + i);
				pos[i][0] = 80;
				pos[i][1] = 82 + i * 36 + 0x32;
			}
			drawMenuItems(g, 2, menuCursor, pos, str);
		} else {
			str = new String[1];
			pos = new int[1][2];
			for (int i = 0; i < 1; i++) {
				str[i] = Assets.getString(21 + i);
				pos[i][0] = 80;
				pos[i][1] = 82 + i * 36 + 0x32;
			}
			drawMenuItems(g, 1, menuCursor, pos, str);
		}

		int frameX;
		// frameCount runs a 24-tick cycle. Ticks 0 to 12 step through frames 0 to 6 (x = 0 to 144)
		// two ticks each, except frame 6, which gets only tick 12. Ticks 13 to 23 hold frame 0.
		// For example, tick 30 gives 6 / 2 * 24 = 72.
		if (frameCount % 24 >= 13) {
			frameX = 0;
		} else {
			frameX = frameCount % 24 / 2 * 24;
		}
		// menuCursor must index a built row. That means 0 or 1 normally, but only 0 when inGameMenu is
		// set.
		g.drawImageRegion(Assets.getImage(6), 43, pos[menuCursor][1] - 8 + 5, frameX, 0, 24, 24);
		g.drawImage(Assets.getImage(38), 41, pos[menuCursor][1] - 10 + 5);

		int valueWidth = font.stringWidth(Assets.getString(25));
		for (int i = 0; i < 1; i++) {
			// optionValues[0] chooses a string counted from index 24. Only the first row shows a
			// value.
			String value = Assets.getString(24 + optionValues[i]);
			g.drawString(value, (valueWidth - font.stringWidth(value)) / 2 + 150, pos[i][1] + (font.getHeight() - 2));
			frameX = frameCount % 12 / 6 * 16;
			g.drawImageRegion(Assets.getImage(17), 132, pos[i][1], 32 + frameX, 0, 16, 16);
			g.drawImageRegion(Assets.getImage(17), valueWidth + 152, pos[i][1], frameX, 0, 16, 16);
		}
		if (confirmClear) {
			drawDialog(g, "游戏初始化完成");
		}
	}

	private static void drawUseSuccess(Painter g) {
		g.setColor(0);
		g.fillRect(0, 120, 240, 100);
		g.setFont(largeFont);
		g.setColor(Painter.rgb(255, 255, 255));
		g.drawString("使用成功", 70, 145);
	}

	private static void drawBuySuccess(Painter g) {
		g.setColor(0);
		g.fillRect(0, 120, 240, 100);
		g.setFont(largeFont);
		g.setColor(Painter.rgb(255, 255, 255));
		g.drawString("购买成功", 70, 145);
	}

	private static void drawInsufficientFunds(Painter g) {
		g.setColor(0);
		g.fillRect(0, 120, 240, 100);
		g.setFont(largeFont);
		g.setColor(Painter.rgb(255, 255, 255));
		g.drawString("金额不足，购买失败", 70, 145);
	}

	private static void drawPurchaseFailed(Painter g) {
		g.setColor(0);
		g.fillRect(0, 120, 240, 100);
		g.setFont(largeFont);
		g.setColor(Painter.rgb(255, 255, 255));
		g.drawString("金额不足，购买失败", 70, 145);
	}

	private static void drawNotOwnedNotice(Painter g) {
		g.setColor(0);
		g.fillRect(0, 120, 240, 100);
		g.setFont(largeFont);
		g.setColor(Painter.rgb(255, 255, 255));
		g.drawString("您没有购买过该物品", 70, 145);
	}

	private static void drawAlreadyOwnedNotice(Painter g) {
		g.setColor(0);
		g.fillRect(0, 120, 240, 100);
		g.setFont(largeFont);
		g.setColor(Painter.rgb(255, 255, 255));
		g.drawString("您已经购买过该物品", 70, 145);
	}

	private void drawItemInfoPanel(Painter g) {
		g.setColor(0);
		g.fillRect(0, 0, 240, 320);
		g.drawImageRegion(Assets.getImage(17), 0, 175, (scrollTick % 2 + 2) * 16, 0, 16, 16);
		g.drawImageRegion(Assets.getImage(17), 224, 175, scrollTick % 2 * 16, 0, 16, 16);
		scrollTick++;
		if (cursor == 0) {
			if ((purchasedMask & 0x1) != 0) {
				g.drawImageRegion(Assets.getImage(67), 215, 88, 23, 0, 23, 26);
			} else {
				g.drawImageRegion(Assets.getImage(67), 215, 88, 0, 0, 23, 26);
			}

			g.setFont(largeFont);
			g.setColor(Painter.rgb(255, 255, 255));
			for (int line = 0; line < cueInfoLines1.length; line++) {
				g.drawStringCentered(cueInfoLines1[line], 120, 290 + line * 20 - infoScrollY);
				// The text starts at y=290 and rises one pixel per frame. Once the last line's
				// bottom (290 + lines * 20 - infoScrollY) passes above the header image, the offset
				// resets and the text starts again from the bottom. With five lines this happens
				// when infoScrollY exceeds 390 minus the header height.
				if (290 + cueInfoLines1.length * 20 - infoScrollY < Assets.getImage(46).getHeight()) {
					infoScrollY = 0;
				}
			}
		}

		if (cursor == 1) {
			if ((purchasedMask & 0x2) != 0) {
				g.drawImageRegion(Assets.getImage(67), 215, 88, 23, 0, 23, 26);
			} else {
				g.drawImageRegion(Assets.getImage(67), 215, 88, 0, 0, 23, 26);
			}

			g.setFont(largeFont);
			g.setColor(Painter.rgb(255, 255, 255));
			for (int line = 0; line < firstClassCueInfo.length; line++) {
				g.drawStringCentered(firstClassCueInfo[line], 120, 290 + line * 20 - infoScrollY);
				if (290 + firstClassCueInfo.length * 20 - infoScrollY < Assets.getImage(46).getHeight()) {
					infoScrollY = 0;
				}
			}
		}

		if (cursor == 2) {
			if ((purchasedMask & 0x4) != 0) {
				g.drawImageRegion(Assets.getImage(67), 215, 88, 23, 0, 23, 26);
			} else {
				g.drawImageRegion(Assets.getImage(67), 215, 88, 0, 0, 23, 26);
			}

			g.setFont(largeFont);
			g.setColor(Painter.rgb(255, 255, 255));
			for (int line = 0; line < cueInfoLines2.length; line++) {
				g.drawStringCentered(cueInfoLines2[line], 120, 290 + line * 20 - infoScrollY);
				if (290 + cueInfoLines2.length * 20 - infoScrollY < Assets.getImage(46).getHeight()) {
					infoScrollY = 0;
				}
			}
		}

		if (cursor == 3) {
			if (item4Owned) {
				g.drawImageRegion(Assets.getImage(67), 215, 88, 23, 0, 23, 26);
			} else {
				g.drawImageRegion(Assets.getImage(67), 215, 88, 0, 0, 23, 26);
			}

			g.setFont(largeFont);
			g.setColor(Painter.rgb(255, 255, 255));
			for (int line = 0; line < freeBallRules.length; line++) {
				g.drawStringCentered(freeBallRules[line], 120, 290 + line * 20 - infoScrollY);
				if (290 + freeBallRules.length * 20 - infoScrollY < Assets.getImage(46).getHeight()) {
					infoScrollY = 0;
				}
			}
		}

		if (cursor == 4) {
			if (item5Owned) {
				g.drawImageRegion(Assets.getImage(67), 215, 88, 23, 0, 23, 26);
			} else {
				g.drawImageRegion(Assets.getImage(67), 215, 88, 0, 0, 23, 26);
			}

			g.setFont(largeFont);
			g.setColor(Painter.rgb(255, 255, 255));
			for (int line = 0; line < flashRules.length; line++) {
				g.drawStringCentered(flashRules[line], 120, 290 + line * 20 - infoScrollY);
				if (290 + flashRules.length * 20 - infoScrollY < Assets.getImage(46).getHeight()) {
					infoScrollY = 0;
				}
			}
		}

		if (cursor == 5) {
			if (item6Owned) {
				g.drawImageRegion(Assets.getImage(67), 215, 88, 23, 0, 23, 26);
			} else {
				g.drawImageRegion(Assets.getImage(67), 215, 88, 0, 0, 23, 26);
			}

			g.setFont(largeFont);
			g.setColor(Painter.rgb(255, 255, 255));
			for (int line = 0; line < challengeRules.length; line++) {
				g.drawStringCentered(challengeRules[line], 120, 290 + line * 20 - infoScrollY);
				if (290 + challengeRules.length * 20 - infoScrollY < Assets.getImage(46).getHeight()) {
					infoScrollY = 0;
				}
			}
		}
		infoScrollY++;

		// mask the scrolling text above and below the visible band
		g.setColor(0);
		g.fillRect(0, 0, 240, 85);
		g.setColor(0);
		g.fillRect(0, 270, 240, 270);

		g.drawImage(Assets.getImage(46), (240 - Assets.getImage(46).getWidth()) / 2, 0);
		g.drawImage(Assets.getImage(75), (240 - Assets.getImage(75).getWidth()) / 2, (Assets.getImage(46)).getHeight() / 2);
		g.drawImage(Assets.getImage(8), 240 - Assets.getImage(8).getWidth(), 320 - Assets.getImage(8).getHeight());
		g.setFont(largeFont);
		g.setColor(Painter.rgb(255, 255, 255));
		g.drawString("返回", 240 - Assets.getImage(8).getWidth() + 10, 318);
	}

	private void drawCoinPanel(Painter g) {
		g.setColor(0);
		g.fillRect(0, 0, 240, 320);
		g.drawImageRegion(Assets.getImage(17), 0, 160, (scrollTick % 2 + 2) * 16, 0, 16, 16);
		g.drawImageRegion(Assets.getImage(17), 224, 160, scrollTick % 2 * 16, 0, 16, 16);
		scrollTick++;

		if (cursor == 0) {
			g.setFont(largeFont);
			g.setColor(Painter.rgb(255, 255, 255));
			for (int line = 0; line < cueInfoLines1.length; line++) {
				g.drawStringCentered(cueInfoLines1[line], 120, 290 + line * 20 - infoScrollY);
				if (290 + cueInfoLines1.length * 20 - infoScrollY < Assets.getImage(46).getHeight()) {
					infoScrollY = 0;
				}
			}
		}

		if (cursor == 1) {
			g.setFont(largeFont);
			g.setColor(Painter.rgb(255, 255, 255));
			for (int line = 0; line < firstClassCueInfo.length; line++) {
				g.drawStringCentered(firstClassCueInfo[line], 120, 290 + line * 20 - infoScrollY);
				if (290 + firstClassCueInfo.length * 20 - infoScrollY < Assets.getImage(46).getHeight()) {
					infoScrollY = 0;
				}
			}
		}

		if (cursor == 2) {
			g.setFont(largeFont);
			g.setColor(Painter.rgb(255, 255, 255));
			for (int line = 0; line < cueInfoLines2.length; line++) {
				g.drawStringCentered(cueInfoLines2[line], 120, 290 + line * 20 - infoScrollY);
				if (290 + cueInfoLines2.length * 20 - infoScrollY < Assets.getImage(46).getHeight()) {
					infoScrollY = 0;
				}
			}
		}

		if (cursor == 3) {
			g.setFont(largeFont);
			g.setColor(Painter.rgb(255, 255, 255));
			for (int line = 0; line < freeBallRules.length; line++) {
				g.drawStringCentered(freeBallRules[line], 120, 290 + line * 20 - infoScrollY);
				if (290 + freeBallRules.length * 20 - infoScrollY < Assets.getImage(46).getHeight()) {
					infoScrollY = 0;
				}
			}
		}

		if (cursor == 4) {
			g.setFont(largeFont);
			g.setColor(Painter.rgb(255, 255, 255));
			for (int line = 0; line < flashRules.length; line++) {
				g.drawStringCentered(flashRules[line], 120, 290 + line * 20 - infoScrollY);
				if (290 + flashRules.length * 20 - infoScrollY < Assets.getImage(46).getHeight()) {
					infoScrollY = 0;
				}
			}
		}

		if (cursor == 5) {
			g.setFont(largeFont);
			g.setColor(Painter.rgb(255, 255, 255));
			for (int line = 0; line < challengeRules.length; line++) {
				g.drawStringCentered(challengeRules[line], 120, 290 + line * 20 - infoScrollY);
				if (290 + challengeRules.length * 20 - infoScrollY < Assets.getImage(46).getHeight()) {
					infoScrollY = 0;
				}
			}
		}
		infoScrollY++;

		g.setColor(0);
		g.fillRect(0, 0, 240, 85);
		g.setColor(0);
		g.fillRect(0, 285, 240, 270);

		g.drawImage(Assets.getImage(46), (240 - Assets.getImage(46).getWidth()) / 2, 0);
		g.drawImage(Assets.getImage(72), (240 - Assets.getImage(72).getWidth()) / 2, (Assets.getImage(46)).getHeight() / 2);
		g.drawImage(Assets.getImage(8), 240 - Assets.getImage(8).getWidth(), 320 - Assets.getImage(8).getHeight());
		g.setFont(largeFont);
		g.setColor(Painter.rgb(255, 255, 255));
		g.drawString("返回", 240 - Assets.getImage(8).getWidth() + 10, 318);
		g.setFont(largeFont);
		g.setColor(Painter.rgb(255, 255, 255));
		g.drawString("金钱", 5, 315);

		// digits are drawn right to left from a 7x7 digit strip
		int x = 170;
		int num = bonusScore;
		do {
			g.drawImageRegion(Assets.getImage(69), x, 308, num % 10 * 7, 0, 7, 7);
			x -= 7;
		} while ((num /= 10) > 0);
	}

	private static void drawPagedText(Painter g) {
		g.setColor(Painter.rgb(18, 45, 20));
		g.fillRect(0, 0, 240, 320);

		g.setColor(Painter.rgb(255, 255, 255));
		for (int j = 0; j < aboutText[pageIndex].length; j++) {
			g.setColor(16777215);
			g.drawString(aboutText[pageIndex][j], 30, 120 + j * 20);
		}

		String pageText = "" + (pageIndex + 1) + "/" + aboutText.length;
		int w = font.stringWidth(pageText);
		int textX = (240 - w) / 2;
		int textY = 320 - (fontHeight + 2);

		g.setColor(16777215);
		g.drawString(pageText, textX, textY + 15);
		int frameX = frameCount % 12 / 6 * 16;
		g.drawImageRegion(Assets.getImage(17), textX - 16 - 2, textY - 1, 32 + frameX, 0, 16, 16);
		g.drawImageRegion(Assets.getImage(17), textX + w + 2, textY - 1, frameX, 0, 16, 16);

		g.drawImage(Assets.getImage(46), (240 - Assets.getImage(46).getWidth()) / 2, 8);
		g.drawImage(Assets.getImage(50), (240 - Assets.getImage(50).getWidth()) / 2, 28);
		g.drawImage(Assets.getImage(8), 240 - Assets.getImage(8).getWidth() - 3, 320 - Assets.getImage(8).getHeight() - 2);
		g.setFont(largeFont);
		g.setColor(Painter.rgb(255, 255, 255));
		g.drawString("返回", 240 - Assets.getImage(8).getWidth() + 10, 316);
	}

	private void drawProgressBar(Painter g) {
		int ratio = progressValue * 100 / Math.max(1, progressMax);
		g.setColor(4361389);
		g.drawRect(19, 249, 201, 6);
		g.setColor(6505026);
		g.fillRect(20, 250, 200, 5);
		g.setColor(16735264);
		g.fillRect(20, 250, ratio * 2, 5);
		barDrawn = true;
	}

	private static void drawLabel(Painter g, Font f, String text, int x, int y) {
		int h = f.getHeight();
		g.setFont(f);
		g.drawString(text, x, y + h);
	}

	private static void drawContinuePrompt(Painter g, boolean paused) {
		g.setColor(Painter.rgb(0, 0, 0));
		g.fillRect(0, 0, 240, 320);
		g.drawImage(Assets.getImage(0), 0, 0);
		g.setFont(largeFont);
		g.setColor(16777215);
		g.drawString("按确定键继续", 80, 290);
		if (blinkTick2 % 2 == 1) {
			g.setColor(16449803);
			g.drawString("按确定键继续", 80, 290);
		}
		blinkTick2++;
	}

	private static void drawMenuItems(Painter g, int count, int selected, int[][] pos, String[] str) {
		g.setFont(font);
		g.setColor(Painter.rgb(255, 255, 255));
		for (int i = 0; i < count; i++) {
			if (i != selected) {
				g.drawImage(Assets.getImage(28), (240 - Assets.getImage(28).getWidth()) / 2, pos[i][1] - 4);
			} else {
				g.drawImage(Assets.getImage(28), (240 - Assets.getImage(28).getWidth()) / 2, pos[i][1] - 4);
				if (selectBlinkTick % 2 == 1) {
					g.drawImage(Assets.getImage(29), (240 - Assets.getImage(29).getWidth()) / 2, pos[i][1] - 4);
				}
				selectBlinkTick++;
			}
			g.drawString(str[i], pos[i][0], pos[i][1] + (font.getHeight() - 3));
		}
	}

	private static void drawIcon(Painter g, int x, int y, int id, int variant) {
		g.drawImage(Assets.getImage(78 + id * 3), x, y);
		if (variant == 1) {
			g.drawImage(Assets.getImage(78 + id * 3 + 1), x, y);
		} else
			if (variant == 2) {
			g.drawImage(Assets.getImage(78 + id * 3 + 2), x, y);
		}
	}

	private static void drawCursor(Painter g, int[] pos, boolean rotate, boolean animate) {
		int[] frameOffsets = new int[4];
		frameOffsets[1] = 8;
		frameOffsets[2] = 16;
		frameOffsets[3] = 8;
		int[][] coordinate = { { 26, 1 }, { 34, 1 }, { 42, 1 }, { 24, 7 }, { 34, 7 }, { 44, 7 }, { 22, 13 }, { 34, 13 },
				{ 46, 13 } };

		int x;
		int y;
		if (!rotate) {
			// positions are 16.16 fixed point
			x = (pos[0] >> 16) * 7 + 20;
			y = (pos[1] >> 16) * 7 + 17;
		} else {
			int index = (pos[0] >> 16) + (pos[1] >> 16) * 3;
			x = coordinate[index][0];
			y = coordinate[index][1];
		}

		int tx;
		if (!animate) {
			tx = 16;
		} else {
			tx = frameOffsets[frameCount / 4 % 4];
		}
		g.drawImageRegion(Assets.getImage(60), x + 150, 47 + y, tx, 0, 8, 8);
	}

	private void drawItemPreview(Painter g) {
		g.setColor(Painter.rgb(18, 45, 20));
		g.fillRect(0, 0, 240, 320);
		// avatars has no initializer. It must be assigned before this runs, and cursorRow must
		// index it.
		drawIcon(g, 145, 128, avatars[cursorRow], 0);
	}

	private static void drawHeaderPanel(Painter g, int imgId) {
		g.setColor(Painter.rgb(18, 45, 20));
		g.fillRect(0, 0, 240, 320);

		g.drawImage(Assets.getImage(46), (240 - Assets.getImage(46).getWidth()) / 2, 0);

		g.setColor(1841416);
		g.fillRect(10, 190, 220, 64);
		g.setColor(16766813);
		g.drawRect(10, 190, 220, 64);
		g.setColor(16766813);
		g.drawRect(12, 192, 216, 60);

		if (imgId != -1)
			g.drawImage(Assets.getImage(imgId), (240 - Assets.getImage(imgId).getWidth()) / 2, 35);
	}

    // --- Single image drawn at a small offset ----------------------------
    private static void drawBallShadow(Painter g, int ballIndex, int x, int y) {
        g.drawImage(Assets.getImage(1), x + 1, y + 6);
    }

    // --- One 9x9 cell from a strip; cell 9 gets an overlay ----------------
    private static void drawBall(Painter g, int ball, int x, int y) {
        // The strip holds 9-pixel-wide cells and ball is 1-based. For example, ball 3 takes
        // source x = 18.
        g.drawImageRegion(Assets.getImage(52), x, y, (ball - 1) * 9, 0, 9, 9);
        if (ball == 9) {
            g.drawImage(Assets.getImage(53), x + 1, y + 1);
        }
    }
    private synchronized int pollPressedKeys() {
        int cur = view.pollKeyState();
        int pressed = cur & ~lastKeys;
        if (cur != lastKeys) {
            lastKeys = cur;
        }
        return pressed;
    }
    private synchronized int pollHeldKeys() {
        return view.pollKeyState();
    }

    private void loadAll() {
        loadMaxScore();
        loadSettings();
        loadStats();
    }

    private void saveAll() {
        saveMaxScore();
        saveSettings();
        saveStats();
    }

    private void resetRecords(int i) {
        saveVersion();
        resetSettings();
        resetStats();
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
        }
    }

    private void resetSettings() {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream output = new DataOutputStream(b);

        try {
            output.writeByte(0);
            output.writeByte(0);
            output.flush();
            writeRecord(2, b.toByteArray());
            output.close();
        } catch (Exception e) {
        }
    }

    private void resetStats() {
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
        }
    }

    private void loadMaxScore() {
        DataInputStream input = null;

        try {
            input = readRecord(1);
            maxScore = input.readShort();
            input.close();
        } catch (Exception e) {
        }
    }

    private void loadSettings() {
        DataInputStream input = null;

        try {
            input = readRecord(2);
            optionValues[0] = input.readByte();
            optionValues[1] = input.readByte();
            input.close();
        } catch (Exception e) {
        }
    }

    private void loadStats() {
        DataInputStream input = null;

        try {
            input = readRecord(3);
            bestStage = input.readInt();
            // stageIndex starts from the stored bestStage value.
            stageIndex = bestStage;
            cpuLevel = input.readInt();
            bestLevel = input.readInt();
            winCounts[0] = input.readInt();
            winCounts[1] = input.readInt();
            input.close();
        } catch (Exception e) {
        }
    }

    private void saveMaxScore() {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream output = new DataOutputStream(b);

        try {
            output.writeShort(maxScore);
            output.flush();
            writeRecord(1, b.toByteArray());
            output.close();
        } catch (Exception e) {
        }
    }

    private void saveSettings() {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream output = new DataOutputStream(b);

        try {
            output.writeByte(optionValues[0]);
            output.writeByte(optionValues[1]);
            output.flush();
            writeRecord(2, b.toByteArray());
            output.close();
        } catch (Exception e) {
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
            output.writeInt(bonusScore);
            System.out.println(bonusScore);
            output.flush();
            byte[] data = b.toByteArray();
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
            rs = RecordStore.openRecordStore("TXT", true);
            b = new ByteArrayInputStream(rs.getRecord(1));
            input = new DataInputStream(b);
            bonusScore = input.readInt();
            System.out.println(bonusScore);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (rs != null) {
                try {
                    rs.closeRecordStore();
                } catch (Exception ignored) {
                }
            }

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
            output.writeByte(purchasedMask);
            System.out.println(purchasedMask);
            output.flush();
            byte[] data = b.toByteArray();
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
            rs = RecordStore.openRecordStore("TEST", true);
            b = new ByteArrayInputStream(rs.getRecord(1));
            input = new DataInputStream(b);
            purchasedMask = input.readByte();
            System.out.println(purchasedMask);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (rs != null) {
                try {
                    rs.closeRecordStore();
                } catch (Exception ignored) {
                }
            }

        }

    }

    private void saveStats() {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream output = new DataOutputStream(b);

        try {
            output.writeInt(bestStage);
            output.writeInt(cpuLevel);
            output.writeInt(bestLevel);
            output.writeInt(winCounts[0]);
            output.writeInt(winCounts[1]);
            output.flush();
            writeRecord(3, b.toByteArray());
            output.close();
        } catch (Exception e) {
        }
    }

    // ---- Record store access ----

    // Returns a stream over the given record of "SP_DATA", or null if it
    // is empty or cannot be read.
    private static DataInputStream readRecord(int id) {
        DataInputStream input;
        try {
            RecordStore store = RecordStore.openRecordStore("SP_DATA", false);
            byte[] data = store.getRecord(id);
            store.closeRecordStore();
            input = data != null ? new DataInputStream(new ByteArrayInputStream(data)) : null;
        } catch (Exception e) {
            input = null;
        }

        return input;
    }

    private static void writeRecord(int id, byte[] data) {
        try {
            RecordStore store = RecordStore.openRecordStore("SP_DATA", false);
            store.setRecord(id, data, 0, data.length);
            store.closeRecordStore();
        } catch (Exception e) {
        }

    }

    private static Image loadAssetImage(String name) {
        Image img = null;

        try {
            img = Image.createImage("/Images/" + name + ".png");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return img;
    }

    private Player loadMusic(String name) {
        Player music = null;

        try {
            music = Manager.createPlayer(this.getClass().getResourceAsStream("/mid/" + name + ".mid"), "audio/midi");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return music;
    }
    public static int mapScrollX;
}
