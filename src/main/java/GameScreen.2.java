import javax.microedition.lcdui.Font;

/**
 * 台球游戏主场景：标题菜单、选项、商店与对局流程的状态处理。
 */
public final class GameScreen extends Scene {

    /** 已拥有的球杆（按位） */
    public static int ownedCueFlags;
    public int volume = 50;

    /** 标题页退出确认 */
    public boolean exitConfirm = false;

    public String[] soundNames = {
        "BGM01", "BGM02", "BGM03", "BGM04", "SE01",
        "SE02", "SE03", "SE04", "SE05", "SE06",
        "SE07", "SE08"};

    /**
     * volatile makes the cleared value visible to other threads at once. It is cleared when the
     * splash countdown step runs.
     */
    private static volatile boolean bootPending = true;

    /** 焦点导航器——管理菜单项之间的焦点移动 */
    private static FocusNavigator menu = new FocusNavigator();

    /** 当前选中的菜单索引 */
    private static int cursorIndex;

    private static Font menuFont;

    /** 选项开关，按位翻转 */
    public static int[] settings = new int[2];

    /** 选中的游戏模式菜单项 */
    private static int selectedMode;

    /** 选项页返回时使用的软键文字编号 */
    private static int returnLeftLabel;
    private static int returnRightLabel;

    private static int bestScore;
    private static int lastScore;
    private static int clearedCount;
    private static int bestLevel;

    /** 背景音乐是否在播放 */
    private static boolean musicPlaying;

    private static int roundScore;
    private static int roundShots;

    /** 商店效果动画帧计数（24帧） */
    private static int effectFrame;

    public static int gameMode;

    private static int itemFiveTurns;

    private static int[] pottedBalls;
    private static int[] fouls;
    private static int[] combos;
    private static int[] scores;

    private static boolean ballsMoving;
    private static boolean foulCommitted;
    private static boolean needReset;
    private static boolean canShoot;
    private static boolean fullRedraw;

    private static MatchData matchData;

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

    public boolean recordsCleared = false;

    /** 选项页清除记录确认 */
    public boolean confirmClear = false;

    public static boolean gameOver;
    public static int money;
    public static int targetScore;
    public static int ballsLeft;
    public static int timeLeft;

    /** 商店光标 (0~5) */
    public static int shopCursor;

    /** 当前使用的球杆 */
    public static int cueType;

    public static boolean itemThreeActive;
    public static boolean itemThreeOwned;
    public static boolean itemFourActive;
    public static boolean itemFourOwned;
    public static boolean itemFiveActive;
    public static boolean itemFiveOwned;

    public static int shopInfoFrame;

    // ════════════════════════════════════════════════════════
    // 状态机 | STATE MACHINE
    // ════════════════════════════════════════════════════════

    private static final int STATE_SPLASH_COUNTDOWN = 0x10000;
    /**
     * States are grouped by their upper hex digits, one group per handler, with the low digits as
     * the step within it. Each handler ignores constants outside its own group.
     */
    private static final int STATE_SPLASH_FADEIN = 0x10001;
    private static final int STATE_TITLE_INIT = 0x10002;
    private static final int STATE_TITLE_LOOP = 0x10003;
    private static final int STATE_TITLE_UNLOAD = 0x10004;

    private static final int STATE_STAGE_SELECT_INIT = 0x100001;
    private static final int STATE_STAGE_SELECT_LOOP = 0x100002;

    private static final int STATE_STAGE_START_INIT = 0x20000;
    private static final int STATE_STAGE_START_LOOP = 0x20001;

    private static final int STATE_RESULT_INIT = 0x30000;
    private static final int STATE_RESULT_DEINIT = 0x30001;
    private static final int STATE_RESULT_MENU_INIT = 0x30002;
    private static final int STATE_RESULT_MENU_LOOP = 0x30003;
    private static final int STATE_RESULT_UNLOAD = 0x30004;
    private static final int STATE_RESULT_SHORT_MENU_INIT = 0x30005;
    private static final int STATE_RESULT_SHORT_MENU_LOOP = 0x30006;
    private static final int STATE_RESULT_KIND_FORK = 0x30007;

    private static final int STATE_BONUS_INIT = 0x40000;
    private static final int STATE_BONUS_LOOP = 0x40001;
    private static final int STATE_BONUS_UNLOAD = 0x40002;

    private static final int STATE_OPTION_INIT = 0x50000;
    private static final int STATE_OPTION_LOOP = 0x50001;
    private static final int STATE_OPTION_DEINIT = 0x50002;

    private static final int STATE_MENU_INIT = 0xf0001;
    private static final int STATE_MENU_LOOP = 0xf0002;
    private static final int STATE_MENU_DEINIT = 0xf0003;
    private static final int STATE_MENU_UNLOAD = 0xf0004;
    private static final int STATE_MENU_NOTICE = 0xf0005;
    private static final int STATE_MENU_DENIED = 0xf0006;

    // ════════════════════════════════════════════════════════
    // 页面绘制 | DRAW METHODS
    // ════════════════════════════════════════════════════════

    /**
     * 绘制两行菜单的选中光标滑动动画
     */
    private static void drawSettingsCursor(Painter painter) {
        painter.setFont(menuFont);
        // Rows are 36 pixels apart starting at y 46, so row 1 sits at 82. Only rows 0 and 1 are
        // filled, so cursorIndex must be 0 or 1. Rows 2 to 4 stay at y 0, and an index of 5 or
        // more throws.
        int[][] cells = new int[5][2];
        cells[0][0] = 200;
        cells[0][0] -= menuFont.stringWidth(" ");
        cells[0][1] = 46;
        for (int row = 1; row < 2; row++) {
            cells[row][0] = cells[0][0];
            cells[row][1] = cells[0][1] + row * 36;
        }

        // Column of the 24×24 animation frame. slideFrame % 24 runs 0..23; steps 0..12 map to x
        // offsets (n / 2) * 24, giving 0, 0, 24, 24 … 144, and steps 13..23 hold column 0. For
        // example, slideFrame 29 gives 5, so the offset is 2 * 24 = 48.
        int frame = (slideFrame % 24) >= 13 ? 0 : (slideFrame % 24) / 2 * 24;
        // 光标从左侧滑入
        if ((slideFrame * 8) < ((240 - Assets.getImage(28).getWidth()) / 2 - 3)) {
            // This branch runs while slideFrame * 8 is left of the stop point, (240 - width of
            // image 28) / 2 - 3. With a 160-wide image the stop point is 37, so frames 0 to 4
            // slide in and frame 5 onward takes the else branch.
            painter.drawRegion(Assets.getImage(85), 0 + slideFrame * 8, cells[cursorIndex][1] - 8 + 5, frame, 0, 24, 24);
            painter.drawImage(Assets.getImage(38), 0 + slideFrame * 8 - 2, cells[cursorIndex][1] - 10 + 5);
            painter.drawRegion(Assets.getImage(6), (240 - Assets.getImage(28).getWidth()) / 2 - 3, cells[cursorIndex][1] - 8 + 5, frame, 0, 24, 24);
            painter.drawImage(Assets.getImage(38), (240 - Assets.getImage(28).getWidth()) / 2 - 3 - 2, cells[cursorIndex][1] - 10 + 5);
        } // 光标继续右移，移出屏幕后结束
         else {
            painter.drawRegion(Assets.getImage(6), (240 - Assets.getImage(28).getWidth()) / 2 - 13 + slideFrame * 8, cells[cursorIndex][1] - 8 + 5, frame, 0, 24, 24);
            painter.drawImage(Assets.getImage(38), (240 - Assets.getImage(28).getWidth()) / 2 - 13 - 2 + slideFrame * 8, cells[cursorIndex][1] - 10 + 5);
            // slideDone is raised once the stop point plus 8 per frame passes x 240. With a stop
            // point of 37 that first happens at slideFrame 26 (37 + 208 = 245). The state loops
            // watch for it and then reset the counter.
            if ((240 - Assets.getImage(28).getWidth()) / 2 - 3 + slideFrame * 8 > 240) {
                slideDone = true;// 关闭光标指示播放
            }
        }
        // This counts up on every draw. Only the state loops reset it, together with selecting and
        // slideDone.
        slideFrame++;
    }

    /**
     * 绘制两行菜单的选中光标滑动动画
     */
    private static void drawHistoryCursor(Painter painter) {
        painter.setFont(menuFont);
        // Same layout as the settings cursor: rows at y 46 and 82, and cursorIndex must be 0 or 1.
        int[][] cells = new int[5][2];
        cells[0][0] = 200;
        cells[0][0] -= menuFont.stringWidth(" ");
        cells[0][1] = 46;
        for (int row = 1; row < 2; row++) {
            cells[row][0] = cells[0][0];
            cells[row][1] = cells[0][1] + row * 36;
        }

        int frame = (slideFrame % 24) >= 13 ? 0 : (slideFrame % 24) / 2 * 24;
        // 光标从左侧滑入
        if ((slideFrame * 8) < ((240 - Assets.getImage(28).getWidth()) / 2 - 3)) {
            painter.drawRegion(Assets.getImage(85), 0 + slideFrame * 8, cells[cursorIndex][1] - 8 + 5, frame, 0, 24, 24);
            painter.drawImage(Assets.getImage(38), 0 + slideFrame * 8 - 2, cells[cursorIndex][1] - 10 + 5);
            painter.drawRegion(Assets.getImage(6), (240 - Assets.getImage(28).getWidth()) / 2 - 3, cells[cursorIndex][1] - 8 + 5, frame, 0, 24, 24);
            painter.drawImage(Assets.getImage(38), (240 - Assets.getImage(28).getWidth()) / 2 - 3 - 2, cells[cursorIndex][1] - 10 + 5);
        } // 光标继续右移，移出屏幕后结束
         else {
            painter.drawRegion(Assets.getImage(6), (240 - Assets.getImage(28).getWidth()) / 2 - 13 + slideFrame * 8, cells[cursorIndex][1] - 8 + 5, frame, 0, 24, 24);
            painter.drawImage(Assets.getImage(38), (240 - Assets.getImage(28).getWidth()) / 2 - 13 - 2 + slideFrame * 8, cells[cursorIndex][1] - 10 + 5);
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
        painter.setFont(menuFont);
        // Five rows at y 50, 86, 122, 158 and 194. cursorIndex must lie in 0..4, or the lookup
        // throws ArrayIndexOutOfBoundsException.
        int[][] cells = new int[5][2];
        cells[0][0] = 200;
        cells[0][0] -= menuFont.stringWidth(" ");
        cells[0][1] = 50;
        for (int row = 1; row < 5; row++) {
            cells[row][0] = cells[0][0];
            cells[row][1] = cells[0][1] + row * 36;
        }

        int frame = (slideFrame % 24) >= 13 ? 0 : (slideFrame % 24) / 2 * 24;
        // 光标从左侧滑入
        if ((slideFrame * 8) < ((240 - Assets.getImage(28).getWidth()) / 2 - 3)) {
            painter.drawRegion(Assets.getImage(85), 0 + slideFrame * 8, cells[cursorIndex][1] - 8 + 5, frame, 0, 24, 24);
            painter.drawImage(Assets.getImage(38), 0 + slideFrame * 8 - 2, cells[cursorIndex][1] - 10 + 5);
            painter.drawRegion(Assets.getImage(6), (240 - Assets.getImage(28).getWidth()) / 2 - 3, cells[cursorIndex][1] - 8 + 5, frame, 0, 24, 24);
            painter.drawImage(Assets.getImage(38), (240 - Assets.getImage(28).getWidth()) / 2 - 3 - 2, cells[cursorIndex][1] - 10 + 5);
        } // 光标继续右移，移出屏幕后结束
         else {
            painter.drawRegion(Assets.getImage(6), (240 - Assets.getImage(28).getWidth()) / 2 - 13 + slideFrame * 8, cells[cursorIndex][1] - 8 + 5, frame, 0, 24, 24);
            painter.drawImage(Assets.getImage(38), (240 - Assets.getImage(28).getWidth()) / 2 - 13 - 2 + slideFrame * 8, cells[cursorIndex][1] - 10 + 5);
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
        int keys = getMenuSelection();

        switch (state) {
        case STATE_SPLASH_COUNTDOWN:
            menu.setMode(4);
            menu.addItem(STATE_TITLE_INIT);
            addEvent(262144);
            addEvent(262145);
            setSoftKeys(Assets.getString(11), Assets.getString(4));
            if (!musicPlaying) {
                musicPlaying = true;
            }
            bootPending = false;
            pushState(STATE_SPLASH_FADEIN);
            return;

        case STATE_SPLASH_FADEIN: {
            menu.handleKeys(keys);
            int action = menu.action;
            // Actions 1 and 4 both confirm in every menu of this class, and action 3 goes back.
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
            cursorIndex = 0;
            menu.setMode(0);
            menu.addItem(STATE_STAGE_START_INIT);
            menu.addItem(STATE_BONUS_INIT);
            menu.addItem(1245185);
            menu.addItem(393217);
            menu.addItem(1179649);
            setSoftKeys(Assets.getString(10), Assets.getString(4));
            if (!musicPlaying) {
                musicPlaying = true;
            }
            addEvent(262144);
            addEvent(262146);
            pushState(STATE_TITLE_LOOP);
            return;

        case STATE_TITLE_LOOP: {
            menu.handleKeys(keys);
            int action = menu.action;
            if (!exitConfirm) {
                cursorIndex = menu.selectedIndex;
                // Once selecting is true, every action takes the else branch, so the choice stays
                // locked until the draw method sets slideDone.
                if ((action != 1) && (action != 4) && !selecting) {
                    if (action == 2) {
                        addEvent(262144);
                    } else if (action == 3) {
                        exitConfirm = false;
                        setSoftKeys("mingzhe NO", "mingzhe YES");
                    }
                } else {
                    selecting = true;
                    if (slideDone) {
                        // The assignment makes the chosen item's id the state pushed at the end of
                        // this case. For the option page the title init state is pushed first,
                        // with return labels 10 and 4, which STATE_OPTION_DEINIT puts back on the
                        // soft keys.
                        if ((state = menu.selectedId) == STATE_OPTION_INIT) {
                            returnLeftLabel = 10;
                            returnRightLabel = 4;
                            pushState(STATE_TITLE_INIT);
                        }
                        // All three must be cleared together. A stale slideDone would finish the
                        // next selection at once, and a stale slideFrame would start its slide
                        // part way through.
                        selecting = false;
                        slideDone = false;
                        slideFrame = 0;
                    }
                }
            } else {
                // During the exit prompt, confirm goes to unload and back returns to the title
                // init state. Any other action keeps the loop running.
                if ((action == 1) || (action == 4)) {
                    state = STATE_TITLE_UNLOAD;
                } else if (action == 3) {
                    exitConfirm = false;
                    state = STATE_TITLE_INIT;
                }
            }

            // Pushed on every frame. If nothing was chosen, state is still STATE_TITLE_LOOP, so
            // the loop runs again.
            pushState(state);
            addEvent(262146);
            return;
        }

        case STATE_TITLE_UNLOAD:
            clearInput();
            break;

        default:
            break;
        }
    }

    /**
     * 0x100001：模式选择页
     */
    private void handleLevelSelect(int state) throws Exception {
        int keys = getMenuSelection();

        switch (state) {
        case STATE_STAGE_SELECT_INIT:
            cursorIndex = 0;
            menu.setMode(0);
            menu.addItem(589824);
            menu.addItem(655360);

            addEvent(1179648);
            addEvent(1179649);

            setSoftKeys(Assets.getString(5), Assets.getString(6));

            state = STATE_STAGE_SELECT_LOOP;
            break;

        case STATE_STAGE_SELECT_LOOP: {
            menu.handleKeys(keys);

            cursorIndex = menu.selectedIndex;
            int action = menu.action;
            // selecting keeps this branch taken on later frames even with no key pressed, until
            // the draw method sets slideDone.
            if ((action == 1) || (action == 4) || selecting) {
                selecting = true;
                if (slideDone) {
                    selectedMode = menu.selectedId;
                    state = STATE_RESULT_INIT;
                    // Music stops before the round starts. musicPlaying is cleared so
                    // STATE_RESULT_UNLOAD can mark it as playing again.
                    if (musicPlaying) {
                        Assets.stopMusic();
                        musicPlaying = false;
                    }

                    selecting = false;
                    slideDone = false;
                    slideFrame = 0;
                }
            } else if (action == 2) {
                addEvent(1179648);
            } else if (action == 3) {
                state = STATE_STAGE_START_INIT;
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
    private void handleLevelStart(int state) throws Exception {
        int keys = getMenuSelection();

        switch (state) {
        case STATE_STAGE_START_INIT:
            cursorIndex = 0;
            menu.setMode(0);
            menu.addItem(1048576);
            menu.addItem(524288);
            menu.addItem(786432);
            menu.addItem(851968);
            menu.addItem(1114112);

            addEvent(327680);
            addEvent(327681);

            setSoftKeys(Assets.getString(5), Assets.getString(6));

            state = STATE_STAGE_START_LOOP;
            break;

        case STATE_STAGE_START_LOOP: {
            menu.handleKeys(keys);

            cursorIndex = menu.selectedIndex;
            int action = menu.action;
            if ((action == 1) || (action == 4) || selecting) {
                selecting = true;
                if (slideDone) {
                    selectedMode = menu.selectedId;
                    // For this item STATE_STAGE_SELECT_INIT is pushed, and STATE_RESULT_INIT is
                    // pushed after it.
                    if (selectedMode == 1048576) {
                        pushState(STATE_STAGE_SELECT_INIT);
                    }
                    state = STATE_RESULT_INIT;
                    if (musicPlaying) {
                        Assets.stopMusic();
                        musicPlaying = false;
                    }

                    selecting = false;
                    slideDone = false;
                    slideFrame = 0;
                }
            } else if (action == 2) {
                addEvent(327680);
            } else if (action == 3) {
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
    private void handleResultScreen(int state) throws Exception {
        int[] keys = new int[2];
        keys[0] = getMenuSelection();
        keys[1] = getCursorIndex();

        switch (state) {

        case STATE_RESULT_INIT:
            roundScore = 0;
            roundShots = 0;
            // These two-slot arrays must already be allocated; a null array here throws
            // NullPointerException.
            pottedBalls[0] = 0;
            pottedBalls[1] = 0;
            fouls[0] = 0;
            fouls[1] = 0;
            scores[0] = 0;
            scores[1] = 0;
            combos[0] = 0;
            combos[1] = 0;
            ballsMoving = false;
            foulCommitted = false;
            needReset = false;
            canShoot = false;
            fullRedraw = true;

            // Each mode id is pushed as its own state, except 589824 and 655360, which share
            // 720896. An id matching none pushes nothing, and the table is still reset.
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
            BallTable.reset();
            return;

        case STATE_RESULT_DEINIT:
            return;

        case STATE_RESULT_MENU_INIT:
            cursorIndex = 0;
            menu.setMode(0);
            menu.addItem(STATE_RESULT_DEINIT);
            menu.addItem(393217);
            menu.addItem(917505);
            menu.addItem(STATE_RESULT_UNLOAD);
            setSoftKeys(Assets.getString(5), Assets.getString(6));

            fullRedraw = true;

            pushState(STATE_RESULT_MENU_LOOP);

            inGameMenu = true;
            return;

        case STATE_RESULT_MENU_LOOP: {
            menu.handleKeys(keys[0]);

            cursorIndex = menu.selectedIndex;
            int action = menu.action;
            if ((action != 1) && (action != 4) && !selecting) {
                if (action == 3) {
                    inGameMenu = false;
                    // Back resumes the state underneath the menu and restores soft keys 7 and 8.
                    state = popState();
                    setSoftKeys(Assets.getString(7), Assets.getString(8));
                }
            } else {
                selecting = true;
                if (slideDone) {
                    state = menu.selectedId;
                    // popState removes the state the menu was opened over. That state is pushed
                    // back beneath the options, 393217 and 917505 screens so they can return to
                    // it, resumed directly on continue, and dropped when leaving the match.
                    int back = popState();
                    if (state == STATE_RESULT_DEINIT) {
                        // With item three active, continuing consumes it. The phase is set to 3
                        // and 851970 is pushed beneath STATE_RESULT_DEINIT instead of resuming the
                        // old state.
                        if (!itemThreeActive) {
                            inGameMenu = false;
                            state = back;
                            setSoftKeys(Assets.getString(7), Assets.getString(8));
                        } else {
                            itemThreeActive = false;
                            matchData.setPhase(3);
                            pushState(851970);
                        }
                    } else if (state == STATE_OPTION_INIT) {
                        // The options page puts these soft-key labels back when it closes.
                        returnLeftLabel = 7;
                        returnRightLabel = 8;
                        pushState(back);
                    } else if (state == STATE_RESULT_UNLOAD) {
                        // STATE_RESULT_KIND_FORK goes beneath STATE_RESULT_UNLOAD, so records are
                        // saved before the fork waits for a key.
                        pushState(STATE_RESULT_KIND_FORK);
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

        case STATE_RESULT_UNLOAD:
            // Records are raised only when beaten, and both are updated before saveStats writes
            // them.
            if (lastScore > bestScore) {
                bestScore = lastScore;
            }
            // The level is one plus one for every five clears. For example, 12 clears give 12 / 5
            // + 1 = 3, and 0 clears give 1.
            if (clearedCount / 5 + 1 > bestLevel) {
                bestLevel = clearedCount / 5 + 1;
            }
            saveStats();

            System.gc();

            if (!musicPlaying) {
                musicPlaying = true;
            }

            System.gc();
            break;

        case STATE_RESULT_SHORT_MENU_INIT:
            cursorIndex = 0;
            menu.setMode(0);
            menu.addItem(STATE_RESULT_DEINIT);
            menu.addItem(917505);
            setSoftKeys(Assets.getString(5), Assets.getString(6));

            fullRedraw = true;

            pushState(STATE_RESULT_SHORT_MENU_LOOP);

            inGameMenu = true;
            return;

        case STATE_RESULT_SHORT_MENU_LOOP: {
            menu.handleKeys(keys[0]);

            cursorIndex = menu.selectedIndex;
            int action = menu.action;
            if ((action == 1) || (action == 4) || selecting) {
                selecting = true;
                if (slideDone) {
                    state = menu.selectedId;
                    int back = popState();
                    if (state == STATE_RESULT_DEINIT) {
                        if (!itemThreeActive) {
                            inGameMenu = false;
                            state = back;
                            setSoftKeys(Assets.getString(7), Assets.getString(8));
                        } else {
                            itemThreeActive = false;
                            matchData.setPhase(3);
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

        case STATE_RESULT_KIND_FORK:
            // Polled every frame. Key bit 0x20000 goes back to the title, 0x40000 starts a new
            // round, and neither keeps waiting. 0x20000 wins if both are set.
            if ((keys[0] & 0x20000) != 0) {
                inGameMenu = false;
                state = STATE_TITLE_INIT;
            } else if ((keys[0] & 0x40000) != 0) {
                state = STATE_RESULT_INIT;
            } else {
                state = STATE_RESULT_KIND_FORK;
            }

            pushState(state);
            addEvent(393259);
            return;

        default:
            break;
        }
    }

    /**
     * 0x40000：说明页，按确认或返回键回到标题菜单
     */
    private void handleBonus(int state) throws Exception {
        int keys = getMenuSelection();

        switch (state) {
        case STATE_BONUS_INIT:
            setSoftKeys(Assets.getString(5), Assets.getString(11));

            state = STATE_BONUS_LOOP;
            break;

        case STATE_BONUS_LOOP:
            // Any key in mask 0x50020 leaves the page; otherwise it repeats.
            if ((keys & 0x50020) != 0) {
                state = STATE_BONUS_UNLOAD;
            } else {
                state = STATE_BONUS_LOOP;
            }

            pushState(state);
            addEvent(458753);
            return;

        case STATE_BONUS_UNLOAD:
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
        int keys = getMenuSelection();

        switch (state) {
        case STATE_OPTION_INIT: {
            cursorIndex = 0;
            menu.setMode(0);
            // The second row is added only outside a match, so the clear-records row (index 1)
            // can't be chosen from the in-game menu. In that case the right soft key shows string
            // 11 instead of 6.
            menu.addItem(STATE_OPTION_LOOP);

            int labelId = 11;
            if (!inGameMenu) {
                menu.addItem(STATE_OPTION_LOOP);
                labelId = 6;
            }
            setSoftKeys(Assets.getString(5), Assets.getString(labelId));

            pushState(STATE_OPTION_LOOP);
            return;
        }

        case STATE_OPTION_LOOP: {
            menu.handleKeys(keys);

            int nextState;
            if (!confirmClear) {
                cursorIndex = menu.selectedIndex;
                int action = menu.action;
                if (((action == 7) || (action == 8)) && (cursorIndex == 0)) {
                    // Only row 0 toggles, on actions 7 and 8. XOR flips the setting between 0 and
                    // 1, and switching it to 1 stops music that is playing.
                    settings[cursorIndex] ^= 1;
                    if ((settings[cursorIndex] == 1) && musicPlaying) {
                        Assets.stopMusic();
                    }
                }

                if ((action != 1) && (action != 4)) {
                    if (action == 3) {
                        // Back returns to the pause menu when the page was opened in a match, and
                        // to STATE_OPTION_DEINIT otherwise.
                        nextState = !inGameMenu ? STATE_OPTION_DEINIT : STATE_RESULT_MENU_INIT;
                    } else {
                        nextState = STATE_OPTION_LOOP;
                    }
                } else if (cursorIndex != 1) {
                    nextState = STATE_OPTION_LOOP;
                } else {
                    confirmClear = true;
                    setSoftKeys("mingzhe NO", "mingzhe YES");
                    nextState = STATE_OPTION_LOOP;
                }
            } else {
                int action = menu.action;
                if ((action == 1) || (action == 4)) {
                    // Confirming the clear reloads the records and closes the page.
                    // STATE_OPTION_DEINIT then saves and restores the caller's soft keys.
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
            saveLevels();
            // The labels come from whichever screen opened the page: 10 and 4 from the title, 7
            // and 8 from the pause menu.
            setSoftKeys(Assets.getString(returnLeftLabel), Assets.getString(returnRightLabel));
            break;

        default:
            break;
        }
    }

    /**
     * 0xf0001：商店页——左右选择物品，确认后使用已拥有的物品
     */
    private void handleMainMenu(int state) throws Exception {
        int keys = getMenuSelection();

        switch (state) {
        case STATE_MENU_INIT:
            shopCursor = 0;
            loadStage();
            // Item four's effect is cancelled every time the shop opens.
            itemFourActive = false;

            setSoftKeys(Assets.getString(5), Assets.getString(11));

            state = STATE_MENU_LOOP;
            break;

        case STATE_MENU_LOOP:
            // Key masks are tested in this order, so when several match in one frame, moving right
            // wins over left, use and leave. The cursor wraps within 0..5, and shopInfoFrame
            // restarts on every move.
            if ((keys & 0x4040) != 0) {
                shopCursor++;
                shopInfoFrame = 0;
                if (shopCursor > 5) {
                    shopCursor = 0;
                }
                pushState(STATE_MENU_LOOP);
            } else if ((keys & 0x2010) != 0) {
                shopCursor--;
                shopInfoFrame = 0;
                if (shopCursor < 0) {
                    shopCursor = 5;
                }
                pushState(STATE_MENU_LOOP);
            } else if ((keys & 0x10020) != 0) {
                // Slots 0 to 2 are cues: slot n needs bit 1 << n of ownedCueFlags and sets cueType
                // to n + 1. Slots 3 to 5 are one-shot items: using one clears its owned flag and
                // sets its active flag.
                switch (shopCursor) {
                case 0:
                    if ((ownedCueFlags & 1) != 0) {
                        cueType = 1;
                        pushState(STATE_MENU_UNLOAD);
                    } else {
                        pushState(STATE_MENU_DENIED);
                    }
                    break;
                case 1:
                    if ((ownedCueFlags & 2) != 0) {
                        cueType = 2;
                        pushState(STATE_MENU_UNLOAD);
                    } else {
                        pushState(STATE_MENU_DENIED);
                    }
                    break;
                case 2:
                    if ((ownedCueFlags & 4) != 0) {
                        cueType = 3;
                        pushState(STATE_MENU_UNLOAD);
                    } else {
                        pushState(STATE_MENU_DENIED);
                    }
                    break;
                case 3:
                    if (itemThreeOwned) {
                        itemThreeActive = true;
                        itemThreeOwned = false;
                        pushState(STATE_MENU_UNLOAD);
                    } else {
                        pushState(STATE_MENU_DENIED);
                    }
                    break;
                case 4:
                    if (itemFourOwned) {
                        itemFourOwned = false;
                        itemFourActive = true;
                        pushState(STATE_MENU_UNLOAD);
                    } else {
                        pushState(STATE_MENU_DENIED);
                    }
                    break;
                case 5:
                    if (itemFiveOwned) {
                        itemFiveOwned = false;
                        itemFiveActive = true;
                        // Item five stays active for 10 turns.
                        itemFiveTurns = 10;
                        pushState(STATE_MENU_UNLOAD);
                    } else {
                        pushState(STATE_MENU_DENIED);
                    }
                    break;
                default:
                    break;
                }
            } else if ((keys & 0x40000) != 0) {
                pushState(STATE_MENU_DEINIT);
            } else {
                pushState(STATE_MENU_LOOP);
            }

            addEvent(917504);
            return;

        case STATE_MENU_DEINIT:
            saveStage();

            // Leaving the shop saves the stage and opens the short pause menu.
            state = STATE_RESULT_SHORT_MENU_INIT;
            break;

        // 以下三个状态播放24帧提示动画后回到商店
        case STATE_MENU_UNLOAD:
            // effectFrame must be 0 on entry. It counts to 24 over 24 frames; the 25th call
            // returns to the shop loop and resets it for the next effect.
            if (effectFrame >= 24) {
                pushState(STATE_MENU_LOOP);
                effectFrame = 0;
                return;
            }
            effectFrame++;
            pushState(STATE_MENU_UNLOAD);
            addEvent(983040);
            return;

        case STATE_MENU_NOTICE:
            if (effectFrame >= 24) {
                pushState(STATE_MENU_LOOP);
                effectFrame = 0;
                return;
            }
            effectFrame++;
            pushState(STATE_MENU_NOTICE);
            addEvent(786432);
            return;

        case STATE_MENU_DENIED:
            if (effectFrame >= 24) {
                pushState(STATE_MENU_LOOP);
                effectFrame = 0;
                return;
            }
            effectFrame++;
            pushState(STATE_MENU_DENIED);
            addEvent(1114112);
            return;

        default:
            return;
        }

        pushState(state);
    }
}
