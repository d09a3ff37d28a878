import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// game page
public final class GameScreen extends Scene {
    // bits of items bought in the shop
    public static int purchasedMask;
    public String[] soundNames = {"BGM01", "BGM02", "BGM03", "BGM04", "SE01", "SE02", "SE03", "SE04", "SE05", "SE06",
            "SE07", "SE08"};
    public static int[] pairValues = new int[2];
    private static int pageIndex;
    private static int animTick2;
    public static int selectIndex;
    private static int coins;
    public static int records;
    public String[] pauseMenuItems = {"继续游戏", "游戏商店"};
    public boolean helpOn = false;
    public String[] cueInfoLines = {"优质球杆:", "增加三分", "之一长度", "的瞄准线", "花费1000。"};
    public static boolean musicOn;
    public static int ballCount;
    public static boolean gameOver;
    public static int roundCount;
    public static int setBallCount;
    public static int shopIndex;
    public static boolean item4Owned;
    public static boolean item5Owned;
    public static boolean item6Owned;
    public static boolean exitPending;
    public String[] exitPrompts = {"你确定要访问更多", "游戏并退出游戏么？"};
    // whether to display the more-games page
    public static boolean showMoreGamePage;
    public Image logoImage;
    public static int moveCooldown;
    public static String[][] menuPages;

    /**
     * Runs one step of the shop state machine. Each state queues the state for the next tick with
     * addEvent, and states that return early have already queued their own.
     */
    private void handleShop(int state) throws Exception {
        int key = getMenuSelection();
        int nextState;
        switch (state) {
            case 917505: // enter the shop
                // Items 3 to 5 are cleared after loading, so they start unowned on every visit.
                // Items 0 to 2 are kept as bits in purchasedMask.
                shopIndex = 0;
                loadStage();
                loadHighScore();
                item4Owned = false;
                item5Owned = false;
                item6Owned = false;
                setSoftKeys(Assets.getString(5), Assets.getString(11));
                nextState = 917506;
                break;

            case 917506: // item list
                // Any bit of 0x4040 moves forward and any bit of 0x2010 moves back. The index
                // wraps within 0..5 to match the six item cases.
                if ((key & 0x4040) != 0) {
                    shopIndex++;
                    moveCooldown = 0;
                    if (shopIndex > 5) {
                        shopIndex = 0;
                    }
                    addEvent(917506);
                } else if ((key & 0x2010) != 0) {
                    shopIndex--;
                    moveCooldown = 0;
                    if (shopIndex < 0) {
                        shopIndex = 5;
                    }
                    addEvent(917506);
                } else if ((key & 0x10020) != 0) {
                    // 917508: bought, 917509: not enough coins, 917510: already owned
                    switch (shopIndex) {
                        // The coin check is strictly greater than the price, so exactly 1000 coins
                        // cannot buy a 1000 item. For example, 2500 coins buying item 1 leaves 500
                        // and sets bit 2.
                        case 0:
                            if ((purchasedMask & 1) == 0) {
                                if (coins > 1000) {
                                    coins -= 1000;
                                    purchasedMask |= 1;
                                    addEvent(917508);
                                } else {
                                    addEvent(917509);
                                }
                            } else {
                                addEvent(917510);
                            }
                            break;
                        case 1:
                            if ((purchasedMask & 2) == 0) {
                                if (coins > 2000) {
                                    coins -= 2000;
                                    purchasedMask |= 2;
                                    addEvent(917508);
                                } else {
                                    addEvent(917509);
                                }
                            } else {
                                addEvent(917510);
                            }
                            break;
                        case 2:
                            if ((purchasedMask & 4) == 0) {
                                if (coins > 3000) {
                                    coins -= 3000;
                                    purchasedMask |= 4;
                                    addEvent(917508);
                                } else {
                                    addEvent(917509);
                                }
                            } else {
                                addEvent(917510);
                            }
                            break;
                        case 3:
                            if (!item4Owned) {
                                if (coins > 1000) {
                                    coins -= 1000;
                                    item4Owned = true;
                                    addEvent(917508);
                                } else {
                                    addEvent(917509);
                                }
                            } else {
                                addEvent(917510);
                            }
                            break;
                        case 4:
                            if (!item5Owned) {
                                if (coins > 1000) {
                                    coins -= 1000;
                                    item5Owned = true;
                                    addEvent(917508);
                                } else {
                                    addEvent(917509);
                                }
                            } else {
                                addEvent(917510);
                            }
                            break;
                        case 5:
                            if (!item6Owned) {
                                if (coins > 1000) {
                                    coins -= 1000;
                                    item6Owned = true;
                                    addEvent(917508);
                                } else {
                                    addEvent(917509);
                                }
                            } else {
                                addEvent(917510);
                            }
                            break;
                        default:
                            break;
                    }
                } else {
                    // With no purchase or move key, the list re-queues itself until a 0x40000
                    // press leaves the shop.
                    addEvent((key & 0x40000) != 0 ? 917507 : 917506);
                }
                // This returns instead of breaking, so the trailing addEvent(nextState) does not
                // queue a second state.
                setPaintPage(655360);
                return;

            case 917507: // leave the shop and save
                // Saves before leaving, so purchases and coin changes are stored before returning
                // to 196610.
                saveStage();
                saveHighScore();
                nextState = 196610;
                break;

            case 917508: // purchase successful
                // The three feedback states share animTick2 and re-queue themselves for 24 ticks.
                // Then they reset the counter and go back to the item list, so the next message
                // starts from 0.
                if (animTick2 >= 24) {
                    addEvent(917506);
                    animTick2 = 0;
                    return;
                }
                animTick2++;
                addEvent(917508);
                setPaintPage(720896);
                return;

            case 917509: // insufficient coins
                if (animTick2 >= 24) {
                    addEvent(917506);
                    animTick2 = 0;
                    return;
                }
                animTick2++;
                addEvent(917509);
                setPaintPage(786432);
                return;

            case 917510: // item already owned
                if (animTick2 >= 24) {
                    addEvent(917506);
                    animTick2 = 0;
                    return;
                }
                animTick2++;
                addEvent(917510);
                setPaintPage(851968);
                return;

            default:
                return;
        }
        addEvent(nextState);
    }

    /**
     * Handles the exit prompt. A 0x20000 press first switches to the more-games page, and a
     * 0x40000 press on the plain prompt requests exit.
     */
    private void handleExitPrompt(int state) throws Exception {
        int key = getMenuSelection();
        switch (state) {
            case 1179649: // exit prompt
                addEvent(1179650);
                return;
            case 1179650: // exit confirmation
                if (showMoreGamePage) {
                    if ((key & 0x20000) != 0) {
                        try {
                            // The flag is cleared before platformRequest, so the prompt returns to
                            // the plain exit question even when the request throws.
                            showMoreGamePage = false;
                            SidePocket.instance.platformRequest("http://games.example");
                            Thread.sleep(200L);
                        } catch (ConnectionNotFoundException e) {
                            e.printStackTrace();
                        }
                        clearInput();
                    } else if ((key & 0x40000) != 0) {
                        // On the more-games page, 0x40000 only goes back to the plain prompt and
                        // does not set exitPending.
                        showMoreGamePage = false;
                        clearInput();
                    }
                } else if ((key & 0x20000) != 0) {
                    showMoreGamePage = true;
                } else if ((key & 0x40000) != 0) {
                    exitPending = true;
                }
                // The prompt keeps re-queuing itself until exitPending is set.
                addEvent(!exitPending ? 1179650 : 1179651);
                setPaintPage(1441792);
                return;
            case 1179651:
                // The flag is reset here so that the next visit to the prompt does not exit at
                // once.
                exitPending = false;
                addEvent(65538);
                break;
            default:
                break;
        }
    }

    /**
     * Handles the link page. A 0x20000 press opens the link, and the page stays up until a 0x40000
     * press leads to 65538.
     */
    private void handleOpenLink(int state) throws Exception {
        int key = getMenuSelection();
        switch (state) {
            case 1245185:
                setSoftKeys(Assets.getString(5), Assets.getString(6));
                addEvent(1245186);
                return;
            case 1245186:
                if ((key & 0x20000) != 0) {
                    try {
                        SidePocket.instance.platformRequest("http://games.example");
                        Thread.sleep(200L);
                    } catch (ConnectionNotFoundException e) {
                        e.printStackTrace();
                    }
                    clearInput();
                }
                // Both bits are checked on the same key, so one press carrying both opens the link
                // and then leaves.
                addEvent((key & 0x40000) != 0 ? 1245187 : 1245186);
                setPaintPage(1376256);
                return;
            case 1245187: // back
                addEvent(65538);
                break;
            default:
                break;
        }
    }

    /**
     * The layout assumes a fixed 240x320 screen. Lines are spaced 25 px apart from y=135, and the
     * soft-key image sits 3 px from the side and 2 px from the bottom edge.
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
        g.drawStringAt("确定", 10, 318);
        g.drawStringAt("返回", 240 - Assets.getImage(8).getWidth() + 10, 318);
    }

    private void drawExitConfirm(Painter g) {
        // The logo is loaded on first draw and then reused on later frames.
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
     * Handles the about and help pages. pageIndex wraps over menuPages, so menuPages must not be
     * empty, or the index ends at -1.
     */
    private void handleAboutMenu(int state) throws Exception {
        int key = getMenuSelection();
        int nextState;
        switch (state) {
            case 393217:
                pageIndex = 0;
                setSoftKeys(Assets.getString(5), Assets.getString(11));
                nextState = 393218;
                break;

            case 393218:
                if ((key & 0x4040) != 0) {
                    pageIndex++;
                    if (pageIndex > menuPages.length - 1) {
                        pageIndex = 0;
                    }
                }
                // Forward and back are tested separately, so a key carrying both bits leaves
                // pageIndex unchanged.
                if ((key & 0x2010) != 0) {
                    pageIndex--;
                    if (pageIndex < 0) {
                        pageIndex = menuPages.length - 1;
                    }
                }
                // The 0x50020 mask covers both the 0x10020 and 0x40000 bits, so either one leaves
                // the page. helpOn chooses between 393219, which then goes to 65538, and 196610.
                if ((key & 0x50020) != 0) {
                    if (!helpOn) {
                        System.out.println("111");
                        nextState = 393219;
                    } else {
                        System.out.println("22");
                        nextState = 196610;
                    }
                } else {
                    nextState = 393218;
                }
                addEvent(nextState);
                setPaintPage(589824);
                return;

            case 393219:
                nextState = 65538;
                break;

            default:
                return;
        }
        addEvent(nextState);
    }
}
