import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Image;

/**
 * Runs a two-sided pool match as a state machine keyed by state codes 720896 to 720915. Most of
 * the match state is static, so every instance shares it.
 */
public final class GameScreen extends Scene {

    public static int sharedState;
    public int ballCount = 50;
    public boolean soundMuted = false;

    public String[] soundNames = new String[]{"BGM01", "BGM02", "BGM03", "BGM04", "SE01", "SE02", "SE03", "SE04", "SE05", "SE06", "SE07", "SE08"};
    private static FocusNavigator input = new FocusNavigator();
    /**
     * Draw events queued for the next repaint. addEvent drops a code already present, and
     * sortEvents orders them from largest to smallest.
     */
    private static int[] drawQueue     = new int[16];
    private static int   drawCount;
    private static int   menuCursor;
    private static Painter offscreenGraphics;
    public static int[] cursorPos = new int[2];
    private static int pendingAction;
    private static int progressValue;
    private static int progressMax;
    /**
     * In mode 589824 this stays within 0 to 19, raised when slot 0 wins a match and lowered when
     * slot 1 wins. It is also copied to finder.difficulty.
     */
    private static int playerIndex;
    /**
     * Upper bound of the second column group in pickSide, which covers columns 2 to bestLevel.
     */
    private static int  bestLevel;
    private static int[] items        = new int[2];
    private static int  activeSlot;
    /**
     * Number of racks in a match, which is odd when set from the menu (1, 3 or 5). A side needs
     * matchIndex / 2 + 1 rack wins, e.g. 3 needs 2.
     */
    private static int  matchIndex;
    private static int hitCounter;
    private static boolean dialogShown;
    private static int effectType;
    private static int pollResult;
    private static int animFrames;
    private static int extraBonus;
    public static int displayScore;
    /**
     * Indexed by slot. A slot holding 1 takes its aim, power and spin from finder instead of from
     * keys.
     */
    private static int[] readyFlags;
    /**
     * Column held by each slot. Slot 1 holds -1 while slot 0 is choosing, so it blocks no real
     * column.
     */
    private static int[] colState;
    private static int[] playerSkill;
    private static int[] coinCount;
    private static int[] ballFlags;
    private static boolean aiming;
    private static boolean finished;
    private static boolean ballsMoving;
    private static boolean hitD;
    private static boolean bonusFlag;
    private static boolean resetting;
    private static PoolTable  table;
    private static PathTracker tracker;
    private static MatchData    match;
    private static Pathfinder   finder;
    private static Command      leftCommand;
    private static Command      cancelCommand;
    public static int difficulty;
    public static boolean busy;
    public static boolean muted;
    public String[] mainMenuItems = new String[]{"继续游戏", "关于帮助", "游戏商店", "返回主菜单"};
    public String[] modeMenuItems = new String[]{"继续游戏", "游戏商店"};
    public boolean helpOn = false;
    public String[] cueInfoLines1 = new String[]{"优质球杆:", "增加三分", "之一长度", "的瞄准线", "花费1000。"};
    public String[] cueInfoLines2 = new String[]{"专业球杆:", "增加一倍", "长度的瞄", "准线，花", "费3000。"};
    public boolean bgmEnabled = false;
    public boolean dirtyFlag = false;
    public static int sharedCount;
    public static int[] sharedTable;
    public static boolean sharedFlag;
    public static int resultCode;

    /**
     * 状态机
     */
    private int runState(int state) {
        Object key = null;
        // Helpers return an offset from 720896 that becomes the next state. For example, serve
        // returning 3 gives 720899 and settle returning 8 gives 720904. The value returned here is
        // 196609 for every state.
        int result = 196609;
        int slot = getMenuSelection();
        int cursor = getCursorIndex();
        int nextState;
        switch (state) {
            case 720896 -> {
                resultCode = 0;
                tracker = new BasicPathTracker();
                // Mode 589824 makes slot 1 finder-driven and skips side and match-length picking.
                // Its column follows playerIndex, e.g. playerIndex 12 gives 12 / 5 + 1 = 3.
                if (pendingAction == 589824) {
                    readyFlags[0] = 0;
                    readyFlags[1] = 1;
                    colState[0] = 0;
                    colState[1] = playerIndex / 5 + 1;
                    ballFlags[0] = 0;
                    ballFlags[1] = 0;
                    input.begin(4);
                    input.add(720910);
                    matchIndex = 3;
                    finder.difficulty = playerIndex;
                    setSoftKeys(QTApp.text(5), QTApp.text(4));
                    nextState = 720910;
                } else {
                    readyFlags[0] = 0;
                    readyFlags[1] = 0;
                    colState[0] = 0;
                    // -1 matches no column, so slot 0 can pick freely in 720907.
                    colState[1] = -1;
                    ballFlags[0] = 0;
                    ballFlags[1] = 0;
                    input.begin(3);
                    input.add(720908);
                    setSoftKeys(QTApp.text(5), QTApp.text(6));
                    nextState = 720907;
                }
                pushState(nextState);
            }
            case 720897 -> {{
                nextState = serve() + 720896;
                pushState(nextState);
            }
            }
            case 720898 -> {{
                nextState = strike(cursor, slot) + 720896;
                pushState(nextState);
            }
            }
            case 720899 -> {{
                if (readyFlags[activeSlot] == 1) {
                    int[] point = match.aimPoint;
                    // aimKey returning -1 means finder has no key to send, so the aim is set
                    // straight to bestAim. 65536 is passed on as slot so kickBall takes its
                    // 0x10020 branch and moves to spin (720901).
                    cursor = finder.aimKey(point);
                    if (cursor == -1) {
                        int[] target = finder.bestAim;
                        match.setAim(target[0], target[1]);
                        cursor = 0;
                    } else if (cursor == 65536) {
                        cursor = 0;
                        slot = 65536;
                    }
                }
                nextState = kickBall(cursor, slot) + 720896;
                pushState(nextState);
            }
            }
            case 720900 -> {{
                if (readyFlags[activeSlot] == 1) {
                    int[] point = match.powerPoint;
                    slot = finder.powerKey(point);
                    // -1 becomes 0x20000, which bounce treats as moving on to the spin state.
                    if (slot == -1) {
                        slot = 131072;
                    }
                    nextState = bounce(slot) + 720896;
                    bonusFlag = match.marked;
                    pushState(nextState);
                } else if (slot != 131072) {
                    nextState = bounce(slot) + 720896;
                    bonusFlag = match.marked;
                    pushState(nextState);
                } else {
                    nextState = bounce(0) + 720896;
                    bonusFlag = match.marked;
                    pushState(nextState);
                }
            }
            }
            case 720901 -> {{
                if (readyFlags[activeSlot] == 1) {
                    int[] point = match.spinPoint;
                    slot = finder.spinKey(point);
                }
                nextState = penalty(slot) + 720896;
                pushState(nextState);
            }
            }
            case 720902 -> {{
                nextState = clearBoard() + 720896;
                pushState(nextState);
            }
            }
            case 720903 -> {{
                nextState = settle() + 720896;
                pushState(nextState);
            }
            }
            case 720904 -> {{
                input.update(slot);
                int k = input.result;
                // Keys 1 or 4 cut the 24-frame result display short. The result is applied once,
                // when animFrames reaches 0 or such a key arrives.
                if ((k == 1) || (k == 4) || animFrames <= 0) {
                    input.begin(4);
                    // activeSlot still names the side that just shot, so the rack win is credited
                    // to it.
                    if (tracker.isWon(table)) {
                        playerSkill[activeSlot]++;
                        ballFlags[activeSlot] = 1;
                        ballFlags[activeSlot ^ 1] = 2;
                        input.add(720912);
                        nextState = 720906;
                    } else {
                        animFrames = 24;
                        // The turn passes on a foul or when nothing was pocketed. A clean pot
                        // keeps the same slot at the table.
                        if (aiming || !finished) {
                            table.switchTurn();
                            activeSlot ^= 1;
                            aiming = false;
                            finished = false;
                        }
                        // This now refers to the slot about to play, after any switch above.
                        ballFlags[activeSlot] = ballsMoving ? 1 : 0;
                        hitCounter = 0;
                        effectType = 0;
                        input.add(720897);
                        nextState = 720905;
                    }
                } else {
                    addEvent(393224);
                    addEvent(393225);
                    animFrames--;
                    nextState = 720904;
                }
                pushState(nextState);
                clearSoftKeys();
                addEvent(393221);
            }
            }
            case 720905 -> {{
                input.update(slot);
                int k = input.result;
                if ((k == 1) || (k == 4) || animFrames <= 0) {
                    nextState = 720897;
                } else {
                    animFrames--;
                    nextState = 720905;
                }
                pushState(nextState);
                clearSoftKeys();
                addEvent(393221);
            }
            }
            case 720906 -> {{
                input.update(slot);
                int k = input.result;
                if ((k == 1) || (k == 4)) {
                    // The match is won once the rack count reaches matchIndex / 2 + 1, e.g. 2 of
                    // 3. Otherwise a new rack starts with ballsMoving and hitD set again.
                    if (matchIndex / 2 + 1 <= playerSkill[activeSlot]) {
                        ballFlags[activeSlot] = 1;
                        ballFlags[activeSlot ^ 1] = 2;
                        input.begin(4);
                        input.add(720912);
                        nextState = 720912;
                    } else {
                        ballFlags[activeSlot] = 0;
                        hitCounter = 0;
                        effectType = 0;
                        ballsMoving = true;
                        hitD = true;
                        table.reset(tracker);
                        nextState = 720897;
                    }
                } else {
                    // This path pushes and breaks before the shared push below, so one push
                    // happens per call.
                    nextState = 720906;
                    addEvent(393230);
                    pushState(nextState);
                    break;
                }
                pushState(nextState);
            }
            }
            case 720907 -> {{
                int k = pickSide(slot, 0);
                if ((k == 1) || (k == 4)) {
                    // Slot 1 starts on a column slot 0 did not take: 1 if slot 0 holds 0,
                    // otherwise 0.
                    colState[1] = (colState[0] != 0) ? 0 : 1;
                    input.begin(3);
                    input.add(720908);
                    nextState = 720908;
                } else if (k == 3) {
                    // A cancel pushes 1048577 before 196612, the same order in every cancel path.
                    pushState(1048577);
                    nextState = 196612;
                } else {
                    nextState = 720907;
                }
                pushState(nextState);
                addEvent(393226);
            }
            }
            case 720908 -> {{
                int k = pickSide(slot, 1);
                if ((k == 1) || (k == 4)) {
                    menuCursor = 0;
                    // Three entries give menu indexes 0 to 2, which become matchIndex 1, 3 or 5 in
                    // 720909.
                    input.begin(0);
                    input.add(720910);
                    input.add(720910);
                    input.add(720910);
                    nextState = 720909;
                } else if (k == 3) {
                    pushState(1048577);
                    nextState = 196612;
                } else {
                    nextState = 720908;
                }
                pushState(nextState);
                addEvent(393226);
            }
            }
            case 720909 -> {{
                input.update(slot);
                menuCursor = input.selected;
                int k = input.result;
                if ((k == 1) || (k == 4)) {
                    matchIndex = menuCursor * 2 + 1;
                    input.begin(4);
                    input.add(720910);
                    setSoftKeys(QTApp.text(5), QTApp.text(4));
                    nextState = 720910;
                } else if (k == 3) {
                    pushState(1048577);
                    nextState = 196612;
                } else {
                    nextState = 720909;
                }
                pushState(nextState);
                addEvent(393227);
            }
            }
            case 720910 -> {{
                input.update(slot);
                int k = input.result;
                if ((k == 1) || (k == 4)) {
                    nextState = 720911;
                } else if (k == 3) {
                    pushState(1048577);
                    nextState = 196612;
                } else {
                    nextState = 720910;
                }
                pushState(nextState);
                addEvent(393228);
            }
            }
            case 720911 -> {{
                table.reset(tracker);
                // Slot 0 takes the first shot of each match started here.
                activeSlot = 0;
                aiming = false;
                finished = false;
                ballsMoving = true;
                hitD = true;
                hitCounter = 0;
                effectType = 0;
                ballFlags[0] = 0;
                ballFlags[1] = 0;
                Renderer.reset();
                setSoftKeys(QTApp.text(7), QTApp.text(8));
                nextState = 720897;
                pushState(nextState);
            }
            }
            case 720912 -> {{
                input.update(slot);
                int k = input.result;
                nextState = ((k == 1) || (k == 4)) ? 720913 : 720912;
                pushState(nextState);
                addEvent(393231);
            }
            }
            case 720913 -> {{
                if (pendingAction == 589824) {
                    if (activeSlot == 0) {
                        // The cap keeps playerIndex within 0 to 19.
                        if (playerIndex + 1 < 20) {
                            playerIndex++;
                        }
                    } else if (playerIndex - 1 >= 0) {
                        playerIndex--;
                    }
                } else {
                    // Outside mode 589824 the winning slot's match tally goes up.
                    items[activeSlot]++;
                }
                pushState(65536);
                nextState = 196612;
                pushState(nextState);
            }
            }
            case 720914 -> {{
                table.autoMode = true;
                // The low 16 bits of pollResult are finder's step. At step 0 with ballsMoving set,
                // the cue ball is placed before thinking starts.
                if (ballsMoving && (pollResult & 0xFFFF) == 0) {
                    int[] pos = finder.placeCueBall(table, hitD);
                    table.moveBall(0, pos[0], pos[1], 0);
                }
                pollResult = finder.think(pollResult, hitD, table);
                // Step 2 means finder is done. Control passes to the aim state, where readyFlags
                // makes the keys come from finder's points.
                if ((pollResult & 0xFFFF) == 2) {
                    nextState = 720899;
                    table.autoMode = false;
                    hitCounter = 0;
                    resetting = true;
                    match.setMode(0);
                    setSoftKeys(QTApp.text(11), QTApp.text(11));
                } else {
                    nextState = 720914;
                    hitCounter = 3;
                    dialogShown = true;
                }
                pushState(nextState);
                addEvent(393221);
                addEvent(393224);
                clearSoftKeys();
            }
            }
            case 720915 -> {{
                input.update(slot);
                int k = input.result;
                // The overlap warning ends after 24 frames or on key 1 or 4, then returns to
                // cue-ball placement (720898).
                if ((k == 1) || (k == 4) || animFrames <= 0) {
                    resetting = true;
                    setSoftKeys(QTApp.text(7), QTApp.text(8));
                    nextState = 720898;
                    pushState(nextState);
                } else {
                    animFrames--;
                    // resetting limits the soft-key repaint events to the first frame of the
                    // warning.
                    if (resetting) {
                        clearSoftKeys();
                        addEvent(393219);
                        addEvent(393236);
                        resetting = false;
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
        // When a key-driven slot presses 0x20000 during states 720898 to 720900, 196610 is also
        // pushed, after the state's own push.
        if (((slot & 0x20000) != 0) && (state > 720897) && (state < 720901)) {
            if (readyFlags[activeSlot] == 0) {
                nextState = 196610;
                pushState(nextState);
            }
        }
        return result;
    }


    // 将常用的重绘事件加入队列
    private void clearSoftKeys() {
        addEvent(393216);
        addEvent(393217);
        addEvent(393222);
        addEvent(393223);
        addEvent(131072);
        addEvent(131073);
    }

    // 处理选择界面的按键，两方不能选同一项
    private static int pickSide(int e, int side) {
        // Columns form two groups, 0 to 1 and 2 to bestLevel. Keys 7 and 8 step within the group,
        // skipping the other slot's column, and if no free column lies that way the choice stays.
        // Keys 6 and 5 jump between groups. The key code is returned.
        int col = colState[side];
        input.update(e);
        int k = input.result;
        if ((k == 7) || (k == 8)) {
            int lo, hi;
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
                } while (col >= lo && col == colState[side ^ 1]);
                if (col >= lo) {
                    colState[side] = col;
                }
                return k;
            }
            do {
                col++;
            } while (col < hi && col == colState[side ^ 1]);
            if (col < hi) {
                colState[side] = col;
            }
        } else if ((k == 5) || (k == 6)) {
            // From column 0 the jump lands on the lowest free column from 2 up, and from column 1
            // on the highest free one down to 2. With bestLevel below 2 nothing changes.
            if (k == 6 && col < 2) {
                if (col == 0) {
                    for (int i = 2; i < bestLevel + 1; i++) {
                        if (i != colState[side ^ 1]) {
                            colState[side] = i;
                            break;
                        }
                    }
                } else {
                    for (int i = bestLevel; i >= 2; i--) {
                        if (i != colState[side ^ 1]) {
                            colState[side] = i;
                            break;
                        }
                    }
                }
            }
            if (k == 5) {
                if (col >= 2) {
                    // Columns 2 and 3 map back to 0, and 4 and up map to 1. If the other slot
                    // holds that one, the other of 0 and 1 is used, e.g. col 5 with the other slot
                    // on 1 gives 0.
                    int nc = (col < 4) ? 0 : 1;
                    if (nc == colState[side ^ 1]) nc = (nc + 1) % 2;
                    colState[side] = nc;
                }
            }
        }
        return k;
    }

    // 将瞄准点对准目标球，并重置击球参数
    private static void resetRound() {
        Object k = null;
        int ballIdx = table.targetIndex();
        int[] ball = table.ballPos(ballIdx);
        // Keeps the upper 16 bits of the coordinate and sets the low half to 0x8000, the middle of
        // that unit. For example, 0x00035A3C becomes 0x00038000.
        int px = (ball[0] & 0xFFFF0000) + 0x8000;
        int py = (ball[1] & 0xFFFF0000) + 0x8000;
        match.setAim(px, py);
        match.setSpin(0, 0);
        match.setSize(0x20000, 0x20000);
        bonusFlag = false;
        match.marked = bonusFlag;
        int[] tp = table.ballPos(0);
        match.setCueBall(tp[0], tp[1]);
    }

    // 开始一杆：重置瞄准并设置软键
    private int serve() {
        // A key-driven slot goes to placement (2) when ballsMoving is set, otherwise to aiming
        // (3). A finder slot goes to 720914 with pollResult cleared, so finder starts from step 0.
        resetRound();
        int next;
        GameScreen self;
        String l, r;
        if (readyFlags[activeSlot] == 0) {
            if (ballsMoving) {
                match.setMode(3);
                next = 2;
                addEvent(0x00020002);
            } else {
                match.setMode(0);
                next = 3;
                addEvent(0x00020003);
            }
            resetting = true;
            addEvent(393221);
            self = this;
            l = QTApp.text(7);
            r = QTApp.text(8);
        } else {
            next = 18;
            pollResult = 0;
            hitCounter = 3;
            addEvent(393224);
            addEvent(393221);
            self = this;
            l = QTApp.text(11);
            r = QTApp.text(11);
        }
        self.setSoftKeys(l, r);
        ballFlags[activeSlot] = 0;
        clearSoftKeys();
        return next;
    }

    // 自由球
    private int strike(int cursor, int slot) {
        match.handleKey(cursor, hitD);
        int[] hitPt = match.cuePos;
        table.moveBall(0, hitPt[0], hitPt[1], 0);
        int next;
        if ((slot & 0x10020) != 0) {
            // Balls 1 to 9 are checked. Any overlap returns 19, the 24-frame warning state 720915,
            // and the cue ball stays where it was just moved.
            for (int j = 1; j < 10; j++) {
                if (table.collides(0, j)) {
                    animFrames = 24;
                    input.begin(4);
                    input.add(65538);
                    resetting = true;
                    setSoftKeys(QTApp.text(11), QTApp.text(4));
                    return 19;
                }
            }
            GameScreen self;
            String l, r;
            if (readyFlags[activeSlot] == 0) {
                self = this;
                l = QTApp.text(7);
                r = QTApp.text(8);
            } else {
                self = this;
                l = QTApp.text(11);
                r = QTApp.text(11);
            }
            self.setSoftKeys(l, r);
            int[] ballPos = table.ballPos(0);
            match.setCueBall(ballPos[0], ballPos[1]);
            match.setMode(0);
            resetting = true;
            next = 3;
        } else if ((slot & 0x40000) != 0) {
            for (int j = 1; j < 10; j++) {
                if (table.collides(0, j)) {
                    animFrames = 24;
                    input.begin(4);
                    input.add(65538);
                    resetting = true;
                    setSoftKeys(QTApp.text(11), QTApp.text(4));
                    return 19;
                }
            }
            GameScreen self;
            String l, r;
            if (readyFlags[activeSlot] == 0) {
                self = this;
                l = "xiaoyu Ball";
                r = QTApp.text(5);
            } else {
                self = this;
                l = QTApp.text(11);
                r = QTApp.text(11);
            }
            self.setSoftKeys(l, r);
            int[] ballPos = table.ballPos(0);
            match.setCueBall(ballPos[0], ballPos[1]);
            match.setMode(1);
            // 等待按键松开
            while ((getCursorIndex() & 0x20000) != 0) ;
            addEvent(0x00020003);
            next = 5;
        } else {
            next = 2;
            addEvent(0x00020002);
        }
        if (resetting) {
            clearSoftKeys();
            addEvent(393221);
            resetting = false;
        } else {
            addEvent(393222);
            addEvent(393223);
            addEvent(131072);
            addEvent(131073);
        }
        return next;
    }

    // 击球
    private int kickBall(int cursor, int slot) {
        match.handleKey(cursor, hitD);
        int next;
        // 0x400 moves to power (720900), and 0x10020 skips power and goes to spin (720901). Any
        // other key stays in aiming.
        if ((slot & 0x400) != 0) {
            match.setMode(2);
            next = 4;
        } else if ((slot & 0x10020) != 0) {
            GameScreen self;
            String l, r;
            if (readyFlags[activeSlot] == 0) {
                self = this;
                l = "xiaoyu Ball";
                r = QTApp.text(5);
            } else {
                self = this;
                l = QTApp.text(11);
                r = QTApp.text(11);
            }
            self.setSoftKeys(l, r);
            match.setMode(1);
            while ((getCursorIndex() & 0x400) != 0) ;
            addEvent(0x00020003);
            next = 5;
        } else {
            addEvent(0x00020003);
            next = 3;
        }
        if (resetting) {
            clearSoftKeys();
            addEvent(393221);
            resetting = false;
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
    private int bounce(int cursor) {
        match.handleKey(cursor, hitD);
        bonusFlag = match.marked;
        int next;
        // 0x10020 goes back to placement when ballsMoving is set, otherwise to aiming.
        if ((cursor & 0x10020) != 0) {
            if (ballsMoving) {
                match.setMode(3);
                next = 2;
            } else {
                match.setMode(0);
                next = 3;
            }
            resetting = true;
        } else if ((cursor & 0x20000) != 0) {
            GameScreen self;
            String l, r;
            if (readyFlags[activeSlot] == 0) {
                self = this;
                l = "xiaoyu Ball";
                r = QTApp.text(5);
            } else {
                self = this;
                l = QTApp.text(11);
                r = QTApp.text(11);
            }
            self.setSoftKeys(l, r);
            match.setMode(1);
            while ((getCursorIndex() & 0x20000) != 0) ;
            addEvent(0x00020003);
            next = 5;
        } else {
            addEvent(393220);
            next = 4;
        }
        if (resetting) {
            clearSoftKeys();
            resetting = false;
        } else {
            clearSoftKeys();
            addEvent(393219);
            addEvent(393223);
        }
        return next;
    }

    // 处理 720901 状态下的按键
    private int penalty(int cursor) {
        match.handleKey(cursor, hitD);
        GameScreen self;
        String l, r;
        int next;
        // 0x20000 drops the spin and returns to aiming, and 0x50020 fires (6, state 720902).
        if ((cursor & 0x20000) != 0) {
            match.setSpin(0, 0);
            match.setMode(0);
            if (readyFlags[activeSlot] == 0) {
                self = this;
                l = QTApp.text(7);
                r = QTApp.text(8);
            } else {
                self = this;
                l = QTApp.text(11);
                r = QTApp.text(11);
            }
            self.setSoftKeys(l, r);
            resetting = true;
            next = 3;
        } else if ((cursor & 0x50020) != 0) {
            setSoftKeys(QTApp.text(11), QTApp.text(11));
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
    private int clearBoard() {
        // hitD and ballsMoving are cleared after every shot and set again only when a rack is
        // reset.
        table.shoot(hitD, match);
        aiming = false;
        finished = false;
        ballsMoving = false;
        hitD = false;
        clearSoftKeys();
        addEvent(393221);
        System.gc();
        return 7;
    }

    // 结算
    private int settle() {
        // Runs once per call while balls roll, returning 7 to come back here. The result is
        // applied only once table.isRolling is false and phase[0] is below 2.
        table.update();
        aiming = table.hasFoul();
        finished = table.pocketedCount() > 0;
        // Modes 524288, 786432, 1114112 and 851968 clear ballsMoving, while 589824 and 655360 set
        // it from the foul. Any other mode leaves it as it is.
        if (pendingAction == 524288) ballsMoving = false;
        if (pendingAction == 786432) ballsMoving = false;
        if (pendingAction == 1114112) ballsMoving = false;
        if (pendingAction == 851968) ballsMoving = false;
        if (pendingAction == 589824) ballsMoving = aiming;
        if (pendingAction == 655360) ballsMoving = aiming;

        int next;
        if (table.isRolling()) {
            if (aiming) {
                ballFlags[activeSlot] = 2;
                hitCounter = 1;
            } else if (finished) {
                ballFlags[activeSlot] = 1;
            }
            next = 7;
        } else if (table.phase[0] >= 2) {
            table.nextPhase();
            next = 7;
        } else {
            table.stopBalls();
            // ballFlags 1 marks a clean pot, and 2 marks a foul (hitCounter 1) or an empty shot
            // (hitCounter 2).
            if (!aiming && finished) {
                ballFlags[activeSlot] = 1;
            } else {
                if (aiming) {
                    hitCounter = 1;
                } else if (!finished) {
                    hitCounter = 2;
                }

                ballFlags[activeSlot] = 2;
            }

            if (ballsMoving) effectType = 1;

            if (tracker.isWon(table)) {
                if (pendingAction == 524288) effectType = 2;
                if (pendingAction == 786432) effectType = 2;
                if (pendingAction == 1114112) effectType = 2;
                // A won rack ends with effectType 2 in mode 851968, otherwise 3 for a key-driven
                // slot and 4 for a finder slot.
                effectType = pendingAction == 851968 ? 2 : (readyFlags[activeSlot] == 0 ? 3 : 4);
            }

            // One coin is taken for a foul or an empty shot.
            if (aiming || !finished) coinCount[0]--;

            int bonus = table.bonus;
            // Bonuses of 1000 or more go to extraBonus. Smaller positive ones add twice their
            // value in coins, capped at 90, e.g. 80 coins plus bonus 10 gives 90.
            if (bonus >= 1000) {
                extraBonus += bonus;
            } else if (bonus > 0) {
                coinCount[0] += bonus * 2;
                coinCount[0] = Math.min(coinCount[0], 90);
            }
            input.begin(4);
            input.add(9);
            setSoftKeys(QTApp.text(11), QTApp.text(4));
            animFrames = 24;
            next = 8;
            System.gc();
        }
        addEvent(393222);
        addEvent(131072);
        addEvent(131073);
        addEvent(393223);
        return next;
    }

    private void refresh(int e) {
        // progressValue grows by one per call and never exceeds progressMax.
        progressValue = Math.min(progressMax, progressValue + 1);
        // The queue is emptied first, so only e is drawn.
        clearEvents();
        addEvent(e);
        sortEvents();
        handleRefresh(offscreenGraphics);
        Renderer.flush();
    }

    private void setSoftKeys(String l, String r) {
        // r becomes the priority-0 command and l the priority-1 one.
        leftCommand = new Command(r, Command.SCREEN, 0);
        cancelCommand = new Command(l, Command.SCREEN, 1);
        CommandBar.set(leftCommand, cancelCommand);
    }

    private static void clearEvents() {
        for (int i = 0; i < drawQueue.length; i++)
            drawQueue[i] = 0;
        drawCount = 0;
    }

    private static void sortEvents() {
        // Orders the first drawCount codes from largest to smallest, so 393221 is handled before
        // 131072.
        for (int i = 0; i < drawCount - 1; i++)
            for (int j = i + 1; j < drawCount; j++) {
                if (drawQueue[i] < drawQueue[j]) {
                    int t = drawQueue[i];
                    drawQueue[i] = drawQueue[j];
                    drawQueue[j] = t;
                }
            }
    }

    private static void addEvent(int e) {
        for (int i = 0; i < drawQueue.length; i++)
            if (drawQueue[i] == e) return;
        drawQueue[drawCount++] = e;
    }

    private static Image loadImage(String s) {
        try {
            // ".png" is appended to s. On any failure the trace is printed and null is returned,
            // so callers must handle null.
            return Image.createImage(s + ".png");
        } catch (Exception e) {
            System.out.println("load Image error..");
            e.printStackTrace();
            return null;
        }
    }

}
