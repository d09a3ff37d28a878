import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

// One section of the game-screen class. It draws the menus, result panels,
// score boards and stage views for each numbered screen state. The helpers
// drawCell, drawIcon, drawNumber, drawLabel, drawCursor, drawMenuItems,
// drawHeaderPanel, drawItemPreview, paintSelectorA and drawScrollRight are
// declared in the other sections of the class.
public final class GameScreen extends Scene {

    public int ballCount = 50;

    public boolean soundMuted = false;

    /**
     * Four BGM entries come first, then eight SE entries.
     */
    public String[] soundNames = {"BGM01", "BGM02", "BGM03", "BGM04", "SE"+"01", "SE"+"02", "SE"+"03", "SE"+"04",
            "SE"+"05", "SE"+"06", "SE"+"07", "SE"+"08"};

    private static int animTick3;

    private static int menuCursor;

    private static int fontHeight;

    private static Font font;

    private static Font largeFont;

    private static Image halfImage;

    private static int pendingAction;

    private static int stageIndex, playerIndex, bestLevel, activeSlot, matchIndex;

    private static int hitCounter;

    private static boolean dialogShown;

    private static int effectType;

    private static int animTick2;

    private static int phase;

    private static int comboBonusTemp;

    private static int scoreRight;

    public static int displayScore;

    private static int bonusScore;

    /**
     * Rows hold {name index, points}, and the paint code reads at least six of them.
     */
    private static int[][] rankTable;

    private static int playerIndex2;

    /**
     * Rows hold {name index, points}, and the paint code reads at least six of them.
     */
    private static int[][] resultList;

    private static int[] readyFlags;

    /**
     * A colState entry of -1 means the slot is empty; otherwise it is an index used by the slot
     * screens.
     */
    private static int[] colState, playerSkill;

    private static int[] coinCount;

    private static int[] ballFlags;

    private static boolean bonusFlag;

    private static PoolTable ballTable;
    private static PathTracker helpScreen;

    private static MatchData gameSettings;

    public static int difficulty;

    public static boolean busy;

    /**
     * The order of these entries matches the menuCursor index in the main menu.
     */
    public String[] mainMenuItems = {"继续游戏", "关于帮助", "游戏商店", "返回主菜单"};

    /**
     * The order of these entries matches the menuCursor index in the mode menu.
     */
    public String[] modeMenuItems = {"继续游戏", "游戏商店"};

    public boolean helpOn = false;

    public String[] cueInfoLines1 = {"优质球杆:", "增加三分", "之一长度", "的瞄准线", "花费1000。"};
    public static int countryIndex;
    public static int[] levelStatus;
    public static int animStep;
    public static int combo, bonus;
    public static boolean cueSelected;
    public static int sliderOffset, cursorRow, cursorCol, blinkCount;
    public static boolean shopOpen, ballGone;
    public static int blinkTick, scrollX, ballFrame, popupFrame, resultCode, lossFrame3, lossFrame2, lossFrame1, aimFrames;

    /**
     * Draws the layer for one numbered state. The checks are independent ifs, so only the block
     * whose value matches runs. Several blocks advance animation counters (scrollX, ballFrame,
     * blinkTick, sliderOffset, animStep and others) while painting, so every repaint moves those
     * animations forward.
     */
    private void paintState(Painter g, int world) {
        if (world == 393216) {
            g.setColor(Painter.rgb(0, 0, 0));
            g.fillRect(0, 0, 240, 320);
        }

        if (world == 393217) {
            // 背景填充
            g.drawImage(Assets.getImage(26), 0, Assets.getImage(26).getHeight());
            g.drawImageRegionEx(Assets.getImage(26), 0, 0, Assets.getImage(26).getWidth(), Assets.getImage(26).getHeight(), 1, 0, 0, 20);
            g.drawImage(Assets.getImage(19), (240 - Assets.getImage(19).getWidth()) / 2, 23);
            // 显示球状态信息
            int currentPlayer = ballTable.getCurrentPlayer();
            // Balls 1 to 9 form a 3 by 3 grid, 13 px per column and 15 px per row. Ball 5 lands
            // one column and one row in, at y 68.
            for (int i = 1; i < 10; i++) {
                if (ballTable.isBallActive(i)) {
                    drawCell(g, i, 9 + (240 - Assets.getImage(19).getWidth()) / 2 + (((i - 1) % 3) * 13), 53 + (((i - 1) / 3) * 15));
                }
            }
            drawCell(g, currentPlayer, 115, 50);

            if (pendingAction == 524288) {
                if (coinCount[0] > 0) {
                    // cursorCol indexes this table, so it must be 0 to 3.
                    final int[] targetScores = {1000, 1700, 2400, 2900};
                    drawNumber(g, targetScores[cursorCol], 77, 85, 36);
                    int digitX = 85;
                    // Integer division drops the remainder. For example, scorePath 23 and
                    // scoreSecondPath 4 give 4 * 2 + 4 = 12.
                    int value = (helpScreen.scorePath() / 5) * 2 + helpScreen.scoreSecondPath();
                    // Digits are drawn right to left from digitX, 7 px apart, with source x =
                    // digit * 7 on strip 69. For 305 this gives 5 at x 85, 0 at 78 and 3 at 71.
                    // The do/while makes a value of 0 still print a single "0".
                    do {
                        g.drawImageRegion(Assets.getImage(69), digitX, 105, (value % 10) * 7, 0, 7, 7);
                        digitX -= 7;
                    } while ((value /= 10) > 0);
                }
            }

            if (pendingAction == 786432) {
                if (coinCount[0] > 0) {
                    final int[] targetScores = {1000, 1700, 2400, 2900};
                    drawNumber(g, targetScores[cursorCol], 77, 85, 36);
                    int digitX = 85;
                    int value = (helpScreen.scorePath() / 5) * 2 + helpScreen.scoreSecondPath();
                    do {
                        g.drawImageRegion(Assets.getImage(69), digitX, 105, (value % 10) * 7, 0, 7, 7);
                        digitX -= 7;
                    } while ((value /= 10) > 0);
                }
            }

            if (pendingAction == 851968) {
                if (coinCount[0] > 0) {
                    final int[] targetScores = {1000, 1700, 2400, 2900};
                    drawNumber(g, targetScores[cursorCol], 77, 85, 36);
                    int digitX = 85;
                    int value = (helpScreen.scorePath() / 5) * 2 + helpScreen.scoreSecondPath();
                    do {
                        g.drawImageRegion(Assets.getImage(69), digitX, 105, (value % 10) * 7, 0, 7, 7);
                        digitX -= 7;
                    } while ((value /= 10) > 0);
                }
            }

            // 进度条宽度取自高16位
            int barWidth = 0;
            // Only the upper 16 bits of bars[0] give the width in pixels; a value of 48 << 16
            // draws 48 px. The shift keeps the sign, so the value needs to be non-negative.
            barWidth += (gameSettings.bars[0] >> 16);

            g.drawImageRegion(Assets.getImage(55), 10, 122, 0, 0, barWidth, 5);
        }

        if (world == 393218) {
            g.drawImage(Assets.getImage(19), (240 - Assets.getImage(19).getWidth()) / 2, 23);

            int barWidth = 0;
            barWidth += (gameSettings.bars[0] >> 16);

            g.drawImageRegion(Assets.getImage(55), 10, 122, 0, 0, barWidth, 5);
            int currentPlayer = ballTable.getCurrentPlayer();
            for (int i = 1; i < 10; i++) {
                if (ballTable.isBallActive(i)) {
                    drawCell(g, i, 9 + (240 - Assets.getImage(19).getWidth()) / 2 + (((i - 1) % 3) * 13), 53 + (((i - 1) / 3) * 15));
                }
            }
            drawCell(g, currentPlayer, 115, 50);

            if (pendingAction == 786432 || pendingAction == 851968 || pendingAction == 524288) {
                drawNumber(g, (new int[]{1000, 1700, 2400, 2900})[cursorCol], 77, 85, 36);
                int digitX = 85;
                int value = (helpScreen.scorePath() / 5) * 2 + helpScreen.scoreSecondPath();
                do {
                    g.drawImageRegion(Assets.getImage(69), digitX, 105, (value % 10) * 7, 0, 7, 7);
                    digitX -= 7;
                } while ((value /= 10) > 0);
            }
        }

        if (world == 393219) {
            g.drawImage(Assets.getImage(20), 150, 40);
            drawCursor(g, gameSettings.cursorBox, bonusFlag, false);
        }

        if (world == 393220) {
            drawCursor(g, gameSettings.cursorBox, bonusFlag, true);
        }

        if (world == 393244) {
            // Steps 0 and 1 of each 9-step cycle both show frame 0, so the first frame is held
            // twice as long. The icon advances every 2 paints.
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
            // The text enters at the right edge and moves 1 px left per paint. Its speed therefore
            // follows the repaint rate, and it restarts after 3000 paints.
            g.drawString(helpText[0], 240 - scrollX, 152);

            scrollX++;
            if (scrollX > 3000) {
                scrollX = 0;
            }
        }

        if (world == 393221) {
            drawIcon(g, 147, 35, colState[activeSlot], ballFlags[activeSlot]);
        }

        if (world == 393222) {
            g.drawImage(halfImage, 0, 151);
            g.drawImage(Assets.getImage(2), 2, 320 - Assets.getImage(2).getHeight() - 3);
        }

        if (world == 393223) {
            // 六个球袋的位置
            final int[][] pocketPos = {{7, 112}, {7, 6},
                    {112, 116}, {112, 3},
                    {217, 112}, {217, 6}};

            int[] shot = ballTable.shotState;
            int pocket = shot[1];
            int count = shot[2];

            if (shot[0] == 1) {
                // Over a 14-tick cycle the frame source is 0, 0, 14, 14, 28, 28, 42, 42 for ticks
                // 0 to 7, then holds 28 for ticks 8 to 13.
                int frame = (animTick3 % 14 < 8) ? (((animTick3 % 14) / 2) * 14) : 28;

                // With shopOpen set, all six pockets flash; otherwise only the pocket in shot[1]
                // does.
                if (shopOpen) {
                    for (int i = 0; i < 6; i++)
                        g.drawImageRegion(Assets.getImage(40), pocketPos[i][0], pocketPos[i][1] + 96 + 56, frame, 0, 14, 14);
                } else
                    g.drawImageRegion(Assets.getImage(40), pocketPos[pocket][0], pocketPos[pocket][1] + 96 + 56, frame, 0, 14, 14);
            }

            if (shot[0] == 2) {
                // With shopOpen set, the pocket comes from PoolTable.lastPocket instead of the
                // shot state.
                pocket = shopOpen ? PoolTable.lastPocket : shot[1];

                int frame = (animTick3 % 14 < 8) ? (((animTick3 % 14) / 2) * 14) : 28;

                g.drawImageRegion(Assets.getImage(40), pocketPos[pocket][0], pocketPos[pocket][1] + 96 + 56, frame, 0, 14, 14);
                g.drawImageRegion(Assets.getImage(40), pocketPos[pocket][0] + 14, pocketPos[pocket][1] + 96 + 56, frame, 0, 14, 14);
                g.drawImageRegion(Assets.getImage(40), pocketPos[pocket][0] + 28, pocketPos[pocket][1] + 96 + 56, frame, 0, 14, 14);
                System.out.println("1111111");
            }

            if (shot[0] == 3) {
                if (count < 1000) {
                    pocket = shopOpen ? PoolTable.lastPocket : shot[1];
                    int drawX = pocketPos[pocket][0];
                    // shot[3] raises the row: at 4 there is no offset, at 0 it sits 4 px lower.
                    int drawY = pocketPos[pocket][1] + 96 - (4 - shot[3]) + 56;

                    // Below 1000, count is drawn as that many 14 px tiles in a row.
                    for (int i = 0; i < count; i++) {
                        g.drawImageRegion(Assets.getImage(40), drawX, drawY, 0, 0, 14, 14);
                        drawX += 14;
                    }
                } else {
                    pocket = shopOpen ? PoolTable.lastPocket : shot[1];

                    // At 1000 or more, only the thousands digit is real and the next three are
                    // zero, so 2500 shows as 2000. The digits are drawn left to right here.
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

        if (world == 393245) {
            if (dialogShown) {
                g.drawImageRegion(Assets.getImage(45), 202, 80, (ballFrame % 4) * 30, 0, 30, 30);
            }
            // ballFrame advances even while no dialog is shown, and state 393224 shares it.
            ballFrame++;
        }

        if (world == 393224) {
            if (hitCounter != 0) {
                if (hitCounter == 1) {
                    // The half-width term centres one of two 97 px frames, and y sits a third of
                    // the way down. The frame alternates on every paint of this state.
                    g.drawImageRegion(Assets.getImage(64), (240 - Assets.getImage(64).getWidth() / 2) / 2, (320 - Assets.getImage(64).getHeight()) / 3, (ballFrame % 2) * 97, 0, 97, 50);
                    ballFrame++;
                }
                if (hitCounter == 2) {
                    g.drawImageRegion(Assets.getImage(77), (240 - Assets.getImage(77).getWidth() / 2) / 2, (320 - Assets.getImage(77).getHeight()) / 3, (popupFrame % 2) * 97, 0, 97, 48);
                    popupFrame++;
                }
                if (hitCounter == 3) {
                    g.drawImage(Assets.getImage(73), 176, 95);
                }
            }
        }

        if (world == 393225) {
            if (effectType != 0) {
                if (effectType == 1) {
                    // The sheet holds two 86 px frames. x = (240 - width / 2) / 2 centres one
                    // frame, and the second frame is overlaid on odd counts to flicker.
                    g.drawImageRegion(Assets.getImage(66), (240 - Assets.getImage(66).getWidth() / 2) / 2, 148, 0, 0, 86, 30);
                    if (lossFrame1 % 2 == 1) {
                        g.drawImageRegion(Assets.getImage(66), (240 - Assets.getImage(66).getWidth() / 2) / 2, 148, 86, 0, 86, 30);
                    }
                    lossFrame1++;
                }

                if (effectType == 2) {
                    g.drawImageRegion(Assets.getImage(68), (240 - Assets.getImage(68).getWidth() / 2) / 2, 148, 0, 0, 60, 29);
                    if (lossFrame2 % 2 == 1) {
                        g.drawImageRegion(Assets.getImage(68), (240 - Assets.getImage(68).getWidth() / 2) / 2, 148, 60, 0, 60, 29);
                    }
                    lossFrame2++;
                }

                if (effectType == 3) {
                    g.drawImageRegion(Assets.getImage(65), (240 - Assets.getImage(65).getWidth() / 2) / 2, 148, 0, 0, 84, 30);
                    if (lossFrame3 % 2 == 1) {
                        g.drawImageRegion(Assets.getImage(65), (240 - Assets.getImage(65).getWidth() / 2) / 2, 148, 84, 0, 84, 30);
                    }
                    lossFrame3++;
                }

                if (effectType == 4) {
                    g.drawImage(Assets.getImage(37), (240 - Assets.getImage(37).getWidth()) / 2, 148);
                }

                if (effectType == 5) {
                    // 两块图从两边向中间合拢
                    if (resultCode * 4 > (240 - Assets.getImage(63).getWidth())) {
                        ballGone = true;
                        g.drawImageRegion(Assets.getImage(63), (240 - Assets.getImage(63).getWidth()) / 2, 148, 0, 0, 93, 48);
                    } else {
                        g.drawImageRegion(Assets.getImage(63), 0 + resultCode * 4, 148, 0, 0, 93, 48);
                        g.drawImageRegion(Assets.getImage(63), 240 - Assets.getImage(63).getWidth() - resultCode * 4, 148, 0, 0, 93, 48);
                    }
                    resultCode++;
                }
            }
        }

        // 不能在那里放球的提示
        if (world == 393236) {
            // The box is sized from the width of text entry 47 plus 6 px of padding. The slightly
            // larger red fill under the black box leaves a 1 px border.
            String text = Assets.getText(47);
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

        if (world == 393226) {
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
                // Slots beyond bestLevel are drawn with state 5 instead of their own index.
                int state = i > bestLevel ? 5 : i;
                drawIcon(g, slots[i][0], slots[i][1] + 20, state, 0);
            }

            // A colState entry of -1 means nothing is placed. Any other value picks a slot, so it
            // must be 0 or 1. Source x 0 or 32 on image 62 tells the two markers apart.
            if (colState[0] != -1) {
                int slotX = slots[colState[0]][0];
                int slotY = slots[colState[0]][1] + 20;
                g.drawImage(Assets.getImage(27), slotX + 2, slotY);
                drawIcon(g, slotX, slotY, colState[0], 0);
                g.drawImageRegion(Assets.getImage(62), slotX + 49, slotY + 49, 0, 0, 32, 32);
            }
            if (colState[1] != -1) {
                int slotX = slots[colState[1]][0];
                int slotY = slots[colState[1]][1] + 20;
                g.drawImage(Assets.getImage(27), slotX + 2, slotY);
                drawIcon(g, slotX, slotY, colState[1], 0);
                g.drawImageRegion(Assets.getImage(62), slotX + 49, slotY + 49, 32, 0, 32, 32);
            }
        }

        if (world == 393228) {
            drawHeaderPanel(g, pendingAction == 589824 ? 12 : 13);
            g.drawImage(Assets.getImage(27), 42, 88);
            g.drawImage(Assets.getImage(27), 126, 88);

            drawIcon(g, 40, 88, colState[0], ballFlags[0]);
            drawIcon(g, 124, 88, colState[1], ballFlags[1]);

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
            // matchIndex 1 and 2 map to text 40, 3 and 4 to 41, 5 and 6 to 42.
            String text = Assets.getText(40 + (matchIndex - 1) / 2);
            int textX = (240 - font.stringWidth(text)) / 2;
            // This centres a block of three lines with 4 px gaps in a 64 px band, then adds 30.
            // With fontHeight 16: (64 - 56) / 2 = 4, so y = 194.
            int textY = 160 + (64 - (lineHeight * 3 + 8)) / 2 + 20 + 10;
            drawLabel(g, font, text, textX, textY);

            // For this action the label reads text 32 followed by playerIndex + 1, so players are
            // shown from 1.
            String text2 = pendingAction == 589824 ? new StringBuffer(String.valueOf(Assets.getText(32))).append(" ").append(playerIndex + 1).toString() : Assets.getText(20);
            int textX2 = (240 - font.stringWidth(text2)) / 2;
            int textY2 = 160 + (64 - (lineHeight * 3 + 8)) / 2 + (lineHeight * 2 + 4) + 20 + 10;
            drawLabel(g, font, text2, textX2, textY2);
        }

        if (world == 393227) {
            drawHeaderPanel(g, pendingAction == 589824 ? 12 : 13);

            g.drawImage(Assets.getImage(27), 42, 88);
            g.drawImage(Assets.getImage(27), 126, 88);

            drawIcon(g, 40, 88, colState[0], ballFlags[0]);
            drawIcon(g, 124, 88, colState[1], ballFlags[1]);

            g.drawImageRegion(Assets.getImage(62), 89, 137, 0, 0, 32, 32);
            g.drawImageRegion(Assets.getImage(62), 173, 137, 32, 0, 32, 32);
            g.setColor(Painter.rgb(255, 255, 255));
            int lineHeight = fontHeight;
            for (int i = 0; i < 3; i++) {
                String text = Assets.getText(40 + i);
                int textX = (240 - font.stringWidth(text)) / 2;
                int textY = (lineHeight + 4) * i + 160 + (64 - (lineHeight * 3 + 8)) / 2 + 20 + 10;
                drawLabel(g, font, text, textX, textY);

                if (menuCursor == i) {
                    // The cursor frame is 0 for ticks 0 to 5 and 16 for ticks 6 to 11 of each
                    // 12-tick cycle.
                    int frame = (animTick3 % 12 / 6) * 16;
                    g.drawImageRegion(Assets.getImage(17), textX - 18, textY - 2, frame, 0, 16, 16);
                }
            }
        }

        if (world == 393247) {
            // 背景
            g.setColor(Painter.rgb(255, 255, 255));
            g.fillRect(0, 0, 240, 320);
            g.drawImage(Assets.getImage(26), 0, Assets.getImage(26).getHeight());
            g.drawImageRegionEx(Assets.getImage(26), 0, 0, Assets.getImage(26).getWidth(), Assets.getImage(26).getHeight(), 1, 0, 0, 20);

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
            int blueIndex = 0;
            int pushX = 35;
            int[] blue = helpScreen.pathA;
            int count;
            int blink;

            // In phase 0 the top row is revealed one cell per 8 ticks of animTick2 (tick 24 shows
            // 3 cells) and does not blink. From phase 1 on, all 9 cells show and blink with
            // animTick3.
            if (phase == 0) {
                count = Math.min(animTick2 / 8, 9);
                blink = -1;
            } else {
                count = 9;
                blink = 0;
            }
            // Each pass consumes one path entry, or two when the entry is -1. A -1 marks a
            // separator: it adds an 8 px gap, is skipped, and the next entry is drawn instead. So
            // pathA must hold 9 cells plus any separators among them, and two -1 entries must
            // never be adjacent, or the second one is passed to drawCell as a cell.
            for (; count > 0; count--) {
                if (blink >= 0) {
                    blink = animTick3 % 12 / 6;
                }
                if (blue[blueIndex] == -1) {
                    pushX += 8;
                    blink = Math.min(0, blink);
                    blueIndex++;
                }
                // During the off half of the blink, every cell except the first and the one right
                // after a separator is skipped. The index still advances, so later cells keep
                // their x positions.
                if (blueIndex != 0 && blink > 0) {
                    ++blueIndex;
                } else {
                    drawCell(g, blue[blueIndex++], pushX, 84);
                }
                pushX += 10;
            }

            int redIndex = 0;
            int redX = 35;
            int[] red = helpScreen.pathB;
            int redCount;
            int redBlink;

            // The bottom row stays hidden until phase 2. It is then revealed one cell per 8 ticks,
            // and from phase 3 on it blinks like the top row.
            if (phase == 2) {
                redCount = Math.min(animTick2 / 8, 9);
                redBlink = -1;
            } else {
                redCount = 9;
                redBlink = 0;
            }
            if (phase >= 2) {
                for (; redCount > 0; redCount--) {
                    if (redBlink >= 0) {
                        redBlink = animTick3 % 12 / 6;
                    }
                    if (red[redIndex] == -1) {
                        redX += 8;
                        redBlink = Math.min(0, redBlink);
                        ++redIndex;
                    }
                    if (redIndex != 0 && redBlink > 0) {
                        ++redIndex;
                    } else {
                        drawCell(g, red[redIndex++], redX, 150);
                    }
                    redX += 10;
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
            value = scoreRight;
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
        if (world == 393238) {
            g.setColor(Painter.rgb(255, 255, 255));
            g.fillRect(0, 0, 240, 320);
            g.drawImage(Assets.getImage(26), 0, Assets.getImage(26).getHeight());
            g.drawImageRegionEx(Assets.getImage(26), 0, 0, Assets.getImage(26).getWidth(), Assets.getImage(26).getHeight(), 1, 0, 0, 20);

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

            // Names are printed for every row of rankTable, but points for exactly six. rankTable
            // therefore needs at least 6 rows, each as {name index 0..5, points}.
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
        if (world == 393239) {
            g.setColor(Painter.rgb(255, 255, 255));
            g.fillRect(0, 0, 240, 320);
            g.drawImage(Assets.getImage(26), 0, Assets.getImage(26).getHeight());
            g.drawImageRegionEx(Assets.getImage(26), 0, 0, Assets.getImage(26).getWidth(), Assets.getImage(26).getHeight(), 1, 0, 0, 20);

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

            // resultList follows the same rules as rankTable: at least 6 rows of {name index 0..5,
            // points}.
            for (int i = 0; i < resultList.length; ++i) {
                System.out.println(new StringBuffer("总分排名   :").append(i).append("  ").append(names[resultList[i][0]]).append("  ").append(resultList[i][1]).append(",").toString());
                if (resultList[i][0] == names.length - 1) {
                    g.setFont(largeFont);
                    g.setColor(Painter.rgb(255, 0, 0));
                } else {
                    g.setFont(largeFont);
                    g.setColor(Painter.rgb(255, 255, 255));
                }
                g.drawString(names[resultList[i][0]], 100, 105 + i * 25);
            }

            for (int i = 0; i < 6; i++) {
                int digitX = 170;
                int value = resultList[i][1];
                do {
                    g.drawImageRegion(Assets.getImage(69), digitX, 95 + i * 25, (value % 10) * 7, 0, 7, 7);
                    digitX -= 7;
                } while ((value /= 10) > 0);
            }
        }

        // 带金钱的结算
        if (world == 393243) {
            g.setColor(Painter.rgb(255, 255, 255));
            g.fillRect(0, 0, 240, 320);
            g.drawImage(Assets.getImage(26), 0, Assets.getImage(26).getHeight());
            g.drawImageRegionEx(Assets.getImage(26), 0, 0, Assets.getImage(26).getWidth(), Assets.getImage(26).getHeight(), 1, 0, 0, 20);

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

            // Same sequence rules as the first score board. Only the y of the total differs, and a
            // money line is added.
            g.setColor(Painter.rgb(255, 255, 255));
            int blueIndex = 0;
            int pushX = 35;
            int[] blue = helpScreen.pathA;
            int count;
            int blink;

            if (phase == 0) {
                count = Math.min(animTick2 / 8, 9);
                blink = -1;
            } else {
                count = 9;
                blink = 0;
            }
            for (; count > 0; count--) {
                if (blink >= 0) {
                    blink = animTick3 % 12 / 6;
                }
                if (blue[blueIndex] == -1) {
                    pushX += 8;
                    blink = Math.min(0, blink);
                    blueIndex++;
                }
                if (blueIndex != 0 && blink > 0) {
                    ++blueIndex;
                } else {
                    drawCell(g, blue[blueIndex++], pushX, 84);
                }
                pushX += 10;
            }

            int redIndex = 0;
            int redX = 35;
            int[] red = helpScreen.pathB;
            int redCount;
            int redBlink;

            if (phase == 2) {
                redCount = Math.min(animTick2 / 8, 9);
                redBlink = -1;
            } else {
                redCount = 9;
                redBlink = 0;
            }
            if (phase >= 2) {
                for (; redCount > 0; redCount--) {
                    if (redBlink >= 0) {
                        redBlink = animTick3 % 12 / 6;
                    }
                    if (red[redIndex] == -1) {
                        redX += 8;
                        redBlink = Math.min(0, redBlink);
                        ++redIndex;
                    }
                    if (redIndex != 0 && redBlink > 0) {
                        ++redIndex;
                    } else {
                        drawCell(g, red[redIndex++], redX, 150);
                    }
                    redX += 10;
                }
            }

            int digitX = 200;
            int value = comboBonusTemp;
            do {
                g.drawImageRegion(Assets.getImage(69), digitX, 110, (value % 10) * 7, 0, 7, 7);
                digitX -= 7;
            } while ((value /= 10) > 0);

            digitX = 200;
            value = scoreRight;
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

        if (world == 393229) {
            g.setColor(Painter.rgb(255, 255, 255));
            g.fillRect(0, 0, 240, 320);
            g.drawImage(Assets.getImage(26), 0, Assets.getImage(26).getHeight());
            g.drawImageRegionEx(Assets.getImage(26), 0, 0, Assets.getImage(26).getWidth(), Assets.getImage(26).getHeight(), 1, 0, 0, 20);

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

            // Same sequence rules as the first score board.
            g.setColor(Painter.rgb(255, 255, 255));
            int blueIndex = 0;
            int pushX = 35;
            int[] blue = helpScreen.pathA;
            int count;
            int blink;

            if (phase == 0) {
                count = Math.min(animTick2 / 8, 9);
                blink = -1;
            } else {
                count = 9;
                blink = 0;
            }
            for (; count > 0; count--) {
                if (blink >= 0) {
                    blink = animTick3 % 12 / 6;
                }
                if (blue[blueIndex] == -1) {
                    pushX += 8;
                    blink = Math.min(0, blink);
                    blueIndex++;
                }
                if (blueIndex != 0 && blink > 0) {
                    ++blueIndex;
                } else {
                    drawCell(g, blue[blueIndex++], pushX, 84);
                }
                pushX += 10;
            }

            int redIndex = 0;
            int redX = 35;
            int[] red = helpScreen.pathB;
            int redCount;
            int redBlink;

            if (phase == 2) {
                redCount = Math.min(animTick2 / 8, 9);
                redBlink = -1;
            } else {
                redCount = 9;
                redBlink = 0;
            }
            if (phase >= 2) {
                for (; redCount > 0; redCount--) {
                    if (redBlink >= 0) {
                        redBlink = animTick3 % 12 / 6;
                    }
                    if (red[redIndex] == -1) {
                        redX += 8;
                        redBlink = Math.min(0, redBlink);
                        ++redIndex;
                    }
                    if (redIndex != 0 && redBlink > 0) {
                        ++redIndex;
                    } else {
                        drawCell(g, red[redIndex++], redX, 150);
                    }
                    redX += 10;
                }
            }

            int digitX = 200;
            int value = comboBonusTemp;
            do {
                g.drawImageRegion(Assets.getImage(69), digitX, 110, (value % 10) * 7, 0, 7, 7);
                digitX -= 7;
            } while ((value /= 10) > 0);

            digitX = 200;
            value = scoreRight;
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

        if (world == 393230) {
            drawHeaderPanel(g, pendingAction == 589824 ? 12 : 13);

            g.drawImage(Assets.getImage(27), 42, 78);
            g.drawImage(Assets.getImage(27), 126, 78);

            drawIcon(g, 40, 78, colState[0], ballFlags[0]);
            drawIcon(g, 124, 78, colState[1], ballFlags[1]);

            int skillLeft = playerSkill[0];
            int skillRight = playerSkill[1];

            // The marker sits under slot 0 at x 46 or slot 1 at x 130.
            g.drawImage(Assets.getImage(5), activeSlot * 84 + 46, 162);

            // 技能等级
            g.drawImage(Assets.getImage(39), (240 - Assets.getImage(39).getWidth()) / 2, 210);
            // playerSkill values pick 23 px wide frames on strip 67.
            g.drawImageRegion(Assets.getImage(67), 70, 200, skillLeft * 23, 0, 23, 26);
            g.drawImageRegion(Assets.getImage(67), 154, 200, skillRight * 23, 0, 23, 26);
        }

        if (world == 393231) {
            drawHeaderPanel(g, pendingAction == 589824 ? 12 : 13);
            drawIcon(g, 89, 78, colState[activeSlot], 1);

            int skillLeft = playerSkill[0];
            int skillRight = playerSkill[1];

            g.drawImage(Assets.getImage(39), 112, 160);
            g.drawImageRegion(Assets.getImage(67), 72, 160, skillLeft * 23, 0, 23, 26);
            g.drawImageRegion(Assets.getImage(67), 142, 160, skillRight * 23, 0, 23, 26);
            // A readyFlags entry of 0 shows the first frame of image 65; any other value shows
            // image 37.
            if (readyFlags[activeSlot] == 0) {
                g.drawImageRegion(Assets.getImage(65), 72, 202, 0, 0, 84, 30);
            } else {
                g.drawImage(Assets.getImage(37), 72, 202);
            }
        }

        if (world == 393248) {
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

        if (world == 393246) {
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

        if (world == 393232) {
            drawHeaderPanel(g, 70);

            // All six entries share one position, so colState[cursorRow] only has to lie in 0 to
            // 5.
            int[][] slots = new int[][]{{89, 68}, {89, 68}, {89, 68}, {89, 68}, {89, 68}, {89, 68}};

            int slotX = slots[colState[cursorRow]][0];
            int slotY = slots[colState[cursorRow]][1] + 20;

            g.drawImage(Assets.getImage(27), slotX + 2, slotY);
            drawIcon(g, slotX, slotY, colState[cursorRow], 0);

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

        if (world == 393257) {
            // Rows are 40 px apart from y 188 upward, so cursorCol 3 sits at 68.
            int cursorY = 188 - cursorCol * 40;
            // 12 frames of 24 px, each held for 2 ticks.
            int frame = (animTick3 % 24 / 2) * 24;
            g.drawImageRegion(Assets.getImage(6), 124, cursorY + 2 + 5, frame, 0, 24, 24);

            g.drawImage(Assets.getImage(38), 122, cursorY + 5);
        }

        if (world == 393233) {
            drawItemPreview(g);
            // stageIndex counts from 1, so row 0 is the lowest entry.
            int row = stageIndex - 1;
            // Ticks 0 to 12 of each 24-tick cycle play frames 0 to 6 (tick 12 gives source 144),
            // and ticks 13 to 23 hold frame 0.
            int frame = animTick3 % 24;
            if (frame >= 13) {
                frame = 0;
            } else {
                frame = (frame % 24 / 2) * 24;
            }

            g.drawImageRegion(Assets.getImage(6), 124, 188 - row * 40 + 2 + 5, frame, 0, 24, 24);
            g.drawImage(Assets.getImage(38), 122, 188 - row * 40 + 5);
        }

        if (world == 393258) {
            g.setColor(0);
            g.fillRect(0, 100, 240, 50);
            g.setFont(largeFont);
            g.setColor(Painter.rgb(255, 255, 255));
            g.drawString("你的金额不足", 60, 135);
        }

        // 地区挑战
        if (world == 393256) {
            g.setColor(Painter.rgb(18, 45, 20));
            g.fillRect(0, 0, 240, 320);
            g.drawImage(Assets.getImage(26), 0, Assets.getImage(26).getHeight());
            g.drawImageRegionEx(Assets.getImage(26), 0, 0, Assets.getImage(26).getWidth(), Assets.getImage(26).getHeight(), 1, 0, 0, 20);

            g.drawImage(Assets.getImage(26), 0, 0);
            // Image 26 is drawn again, plus a region of it transformed around (120, 85) as a
            // backdrop for the map.
            g.drawImageRegionEx(Assets.getImage(26), 0, 0, 72, 72, 4, 120, 85, 20);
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

            g.drawImage(Assets.getImage(worldIcon[cursorCol]), 168, 21);

            String[] arenaNames = {"亚特台球馆", "斯顿台球馆", "帝王台球馆", "嘉人台球馆"};
            final int[][] bunkerPosition = {{30, 50}, {208, 70}, {13, 67}, {66, 40}};

            g.setFont(largeFont);
            g.setColor(Painter.rgb(255, 255, 255));
            g.drawString(arenaNames[cursorCol], 30, 56);

            // Two copies of image 25 sit side by side and scroll left together, so the strip
            // repeats without a gap.
            g.drawImage(Assets.getImage(25), 120 - Assets.getImage(3).getWidth() - sliderOffset, 80);
            g.drawImage(Assets.getImage(25), 120 - Assets.getImage(3).getWidth() + Assets.getImage(25).getWidth() - sliderOffset, 80);

            g.setColor(0);
            g.fillRect(3, 80 + Assets.getImage(25).getHeight() + 4, 234, Assets.getImage(11).getHeight());

            g.setColor(16766813);
            g.drawRect(3, 80 + Assets.getImage(25).getHeight() + 4, 234, Assets.getImage(11).getHeight());

            g.drawImage(Assets.getImage(11), 0, 80 + Assets.getImage(25).getHeight() + 4);
            g.drawImage(Assets.getImage(11), 240 - Assets.getImage(11).getWidth(), 80 + Assets.getImage(25).getHeight() + 4);

            int mapLeft = 120 - Assets.getImage(3).getWidth();
            // Targets at x ≤ 150 are shifted by 240 into the second copy of the map strip. This
            // keeps the target ahead of sliderOffset as it grows.
            int targetX = bunkerPosition[cursorCol][0] > 150 ? bunkerPosition[cursorCol][0] : bunkerPosition[cursorCol][0] + 240;

            // 地图滚动到目标后画十字定位线
            if ((aimFrames > 0) && ((targetX - sliderOffset) <= 100)) {
                // The vertical line moves 4 px per paint up to x = 100. The horizontal line then
                // moves 4 px per paint down to the arena's y, where cueSelected latches. For y =
                // 50 the line steps 4, 8 … 48; 52 is clamped to 50. This block never resets combo,
                // bonus or cueSelected.
                if (!cueSelected) {
                    if (combo >= 100) {
                        combo = 100;
                        bonus += 4;
                        if (bonus > bunkerPosition[cursorCol][1]) {
                            bonus = bunkerPosition[cursorCol][1];
                            cueSelected = true;
                        }
                    } else {
                        combo += 4;
                    }

                    g.setColor(16711680);
                    g.drawLine(mapLeft + combo, 85, mapLeft + combo, 229);
                    g.drawLine(mapLeft, 85 + bonus, mapLeft + 144, 85 + bonus);
                } else {
                    g.setColor(16711680);
                    g.drawLine(mapLeft + 100, 85, mapLeft + 100, 229);
                    g.drawLine(mapLeft, 85 + bunkerPosition[cursorCol][1], mapLeft + 144, 85 + bunkerPosition[cursorCol][1]);

                    g.setColor(16711680);
                    // The box is centred on the target and steps through sizes 0, 8 and 16 px as
                    // animStep % 3 goes 0, 1, 2.
                    g.fillBox(mapLeft + 100 - 4 * (animStep % 3), 85 + bunkerPosition[cursorCol][1] - 4 * (animStep % 3), 8 * (animStep % 3), 8 * (animStep % 3));
                }
            } else {
                // sliderOffset grows 4 px per paint. Past 240 it wraps to 4, and aimFrames counts
                // the completed passes.
                if (sliderOffset > 240) {
                    sliderOffset = 4;
                    aimFrames++;
                    animStep = 0;
                } else {
                    sliderOffset += 4;
                }
            }

            // Image 3 is drawn four times with different transform codes around the point (120,
            // 85) to frame the map.
            g.drawImage(Assets.getImage(3), 120 - Assets.getImage(3).getWidth(), 85 + Assets.getImage(3).getHeight());
            g.drawImageRegionEx(Assets.getImage(3), 0, 0, 72, 72, 2, 120, 85 + Assets.getImage(3).getHeight(), 20);
            g.drawImageRegionEx(Assets.getImage(3), 0, 0, 72, 72, 4, 120, 85, 20);
            g.drawImageRegionEx(Assets.getImage(3), 0, 0, 72, 72, 1, 120 - Assets.getImage(3).getWidth(), 85, 20);

            g.setColor(0);
            // The black fills cover the scrolling strip on both sides of the framed area.
            g.fillRect(0, 80, 120 - Assets.getImage(3).getWidth(), Assets.getImage(25).getHeight());
            g.setColor(0);
            g.fillRect(120 + Assets.getImage(3).getWidth(), 80, 120 - Assets.getImage(3).getWidth(), Assets.getImage(25).getHeight());
            g.setColor(16766813);
            g.drawRect(5, 84, 230, Assets.getImage(25).getHeight() - 9);

            g.drawImage(Assets.getImage(10), 0, 80);
            g.drawImageRegionEx(Assets.getImage(10), 0, 0, 23, 23, 2, 240 - Assets.getImage(10).getWidth() + 1, 80, 20);
            g.drawImageRegionEx(Assets.getImage(10), 0, 0, 23, 23, 1, 0, 80 + Assets.getImage(25).getHeight() - 23, 20);
            g.drawImageRegionEx(Assets.getImage(10), 0, 0, 23, 23, 7, 240 - Assets.getImage(10).getWidth(), 80 + Assets.getImage(25).getHeight() - 22, 20);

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
            // Values outside 0 to 3 draw no description.
            switch (cursorCol) {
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

            animStep++;
        }

        if (world == 393241) {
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

            // Values 0 to 2 pick images 41 to 43; any other value draws the text alone.
            switch (playerIndex2) {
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

        if (world == 393242) {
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

        if (world == 393240) {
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
        if (world == 393237) {
            g.setColor(Painter.rgb(18, 45, 20));
            g.fillRect(0, 0, 240, 320);
            g.drawImage(Assets.getImage(26), 0, Assets.getImage(26).getHeight());
            g.drawImageRegionEx(Assets.getImage(26), 0, 0, Assets.getImage(26).getWidth(), Assets.getImage(26).getHeight(), 1, 0, 0, 20);

            g.drawImage(Assets.getImage(26), 0, 0);
            g.drawImageRegionEx(Assets.getImage(26), 0, 0, 72, 72, 4, 120, 85, 20);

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
            final int[][] bunkerPosition = {{30, 50}, {25, 60}, {208, 70}, {107, 70}, {13, 67}, {66, 40}};

            g.setFont(largeFont);
            g.setColor(Painter.rgb(255, 255, 255));
            g.drawString(countries[countryIndex], 80, 56);

            g.drawImage(Assets.getImage(25), 120 - Assets.getImage(3).getWidth() - sliderOffset, 80);
            g.drawImage(Assets.getImage(25), 120 - Assets.getImage(3).getWidth() + Assets.getImage(25).getWidth() - sliderOffset, 80);

            g.drawImage(Assets.getImage(8), 3, 320 - Assets.getImage(8).getHeight() - 2);
            g.drawImage(Assets.getImage(8), 240 - Assets.getImage(8).getWidth() - 3, 320 - Assets.getImage(8).getHeight() - 2);

            int mapLeft = 120 - Assets.getImage(3).getWidth();
            // Same crosshair logic as the arena map, but targets at x ≤ 100 are the ones shifted
            // by 240.
            int targetX = bunkerPosition[countryIndex][0] > 100 ? bunkerPosition[countryIndex][0] : bunkerPosition[countryIndex][0] + 240;

            // Once it is shown, the crosshair freezes the map here as well. combo, bonus and
            // cueSelected are shared with the arena map.
            if ((aimFrames > 0) && ((targetX - sliderOffset) <= 100)) {
                if (!cueSelected) {
                    if (combo >= 100) {
                        combo = 100;
                        bonus += 4;
                        if (bonus > bunkerPosition[countryIndex][1]) {
                            bonus = bunkerPosition[countryIndex][1];
                            cueSelected = true;
                        }
                    } else {
                        combo += 4;
                    }

                    g.setColor(16711680);
                    g.drawLine(mapLeft + combo, 85, mapLeft + combo, 229);
                    g.drawLine(mapLeft, 85 + bonus, mapLeft + 144, 85 + bonus);
                } else {
                    g.setColor(16711680);
                    g.drawLine(mapLeft + 100, 85, mapLeft + 100, 229);
                    g.drawLine(mapLeft, 85 + bunkerPosition[countryIndex][1], mapLeft + 144, 85 + bunkerPosition[countryIndex][1]);

                    g.setColor(16711680);
                    g.fillBox(mapLeft + 100 - 4 * (animStep % 3), 85 + bunkerPosition[countryIndex][1] - 4 * (animStep % 3), 8 * (animStep % 3), 8 * (animStep % 3));
                }
            } else {
                if (sliderOffset > 240) {
                    sliderOffset = 4;
                    aimFrames++;
                    animStep = 0;
                } else {
                    sliderOffset += 4;
                }
            }

            g.drawImage(Assets.getImage(3), 120 - Assets.getImage(3).getWidth(), 85 + Assets.getImage(3).getHeight());
            g.drawImageRegionEx(Assets.getImage(3), 0, 0, 72, 72, 2, 120, 85 + Assets.getImage(3).getHeight(), 20);
            g.drawImageRegionEx(Assets.getImage(3), 0, 0, 72, 72, 4, 120, 85, 20);
            g.drawImageRegionEx(Assets.getImage(3), 0, 0, 72, 72, 1, 120 - Assets.getImage(3).getWidth(), 85, 20);

            g.setColor(0);
            g.fillRect(0, 80, 120 - Assets.getImage(3).getWidth(), Assets.getImage(25).getHeight());
            g.setColor(0);
            g.fillRect(120 + Assets.getImage(3).getWidth(), 80, 120 - Assets.getImage(3).getWidth(), Assets.getImage(25).getHeight());
            g.setColor(16766813);
            g.drawRect(5, 84, 230, Assets.getImage(25).getHeight() - 9);

            g.drawImage(Assets.getImage(10), 0, 80);
            g.drawImageRegionEx(Assets.getImage(10), 0, 0, 23, 23, 2, 240 - Assets.getImage(10).getWidth() + 1, 80, 20);
            g.drawImageRegionEx(Assets.getImage(10), 0, 0, 23, 23, 1, 0, 80 + Assets.getImage(25).getHeight() - 23, 20);
            g.drawImageRegionEx(Assets.getImage(10), 0, 0, 23, 23, 7, 240 - Assets.getImage(10).getWidth(), 80 + Assets.getImage(25).getHeight() - 22, 20);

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

            // A levelStatus of 1 marks the country as done; any other value shows the welcome
            // line.
            if (levelStatus[countryIndex] == 1) {
                g.setColor(Painter.rgb(255, 255, 255));
                g.drawString(taskLines[1], 50, 80 + Assets.getImage(25).getHeight() + 50);
            } else {
                g.setColor(Painter.rgb(255, 255, 255));
                g.drawString(taskLines[0], 50, 80 + Assets.getImage(25).getHeight() + 50);
            }

            animStep++;
        }

        // 返回主菜单确认
        if (world == 393259) {
            g.setColor(0);
            g.fillRect(0, 160, 240, 30);
            g.setColor(16777215);
            g.drawStringAnchored("是否返回主菜单", 115, 160, 17);
        }

        if (world == 393316) {
            g.setColor(Painter.rgb(0, 0, 0));
            g.fillRect(0, 0, 240, 320);
            g.setFont(font);
            int[][] itemPos = new int[2][2];
            for (int i = 0; i < 2; i++) {
                // Items are right-aligned to x 150, in rows 36 px apart starting at y 46.
                itemPos[i][0] = 150 - font.stringWidth(modeMenuItems[i]);
                // Row spacing must match the cursor offsets below, which are derived from itemPos.
                itemPos[i][1] = 46 + i * 36;
            }

            drawMenuItems(g, 2, menuCursor, itemPos, modeMenuItems);

            g.drawImage(Assets.getImage(8), 3, 320 - Assets.getImage(8).getHeight() - 2);
            g.setFont(largeFont);
            g.setColor(Painter.rgb(255, 255, 255));
            g.drawString("确定", 10, 318);

            int frame = animTick3 % 24;
            if (frame >= 13) {
                frame = 0;
            } else {
                frame = (frame % 24 / 2) * 24;
            }

            // While busy, the selector is painted by paintSelectorA in place of the arrow cursor.
            if (busy) {
                paintSelectorA(g);
            } else {
                // menuCursor must be 0 or 1 here, as it indexes itemPos.
                g.drawImageRegion(Assets.getImage(6), 33, itemPos[menuCursor][1] - 8 + 5, frame, 0, 24, 24);
                g.drawImage(Assets.getImage(38), 31, itemPos[menuCursor][1] - 8 - 2 + 5);
            }
        }

        // 主菜单
        if (world == 393315) {
            g.setColor(Painter.rgb(0, 0, 0));
            g.fillRect(0, 0, 240, 320);
            g.setFont(font);
            // Only the first four rows are filled, and only four are passed to drawMenuItems.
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

            int frame = animTick3 % 24;
            if (frame >= 13) {
                frame = 0;
            } else {
                frame = (frame % 24 / 2) * 24;
            }

            // While busy, drawScrollRight replaces the arrow cursor, so menuCursor is not read.
            if (busy) {
                drawScrollRight(g);
            } else {
                // menuCursor must be 0 to 3 here.
                g.drawImageRegion(Assets.getImage(6), 43, itemPos[menuCursor][1] - 8 + 5, frame, 0, 24, 24);
                g.drawImage(Assets.getImage(38), 41, itemPos[menuCursor][1] - 10 + 5);
            }
        }
    }
}
