import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameScreen extends Scene {

	// ================= 状态控制 =================
	/** 开场 Logo 状态：大于 0 播放中，0 表示刚结束，-1 表示已释放资源 */
	public int ballCount = 50;

	public boolean soundMuted = false;

	public String[] soundNames = {
			"BGM01",
			"BGM02",
			"BGM03",
			"BGM04",
			"SE01",
			"SE02",
			"SE03",
			"SE04",
			"SE05",
			"SE06",
			"SE07",
			"SE08"
	};

	/**
	 * This is static and volatile, so every instance sees the same skip-frame state.
	 */
	private static volatile boolean firstLogoDraw = true;

	private static int freeShootTick;

	// ================= 绘制控制 =================
	/** 待绘制的命令队列 */
	private static int[] commandQueue = new int[16];

	/** 队列中的命令数量 */
	private static int commandCount;

	/** 菜单光标索引 */
	private static int menuCursor;

	private static Font smallFont;

	private static Font largeFont;

	private static Image backgroundImage;

	private static Painter g2;

	public static int[] playerValues = new int[2];

	public static int matchScore;

	// ================= 游戏对象 =================
	private static PoolTable pt;

	private static MatchData gd;

	public static int difficultyLevel;

	public static boolean showPowerFlag;

	public static boolean showGuideFlag;

	// ================= 界面文字 =================
	public String[] mainMenuItems = {

			"继续游戏",
			"关于帮助",
			"游戏商店",
			"返回主菜单"

	};

	public String[] modeMenuItems = {

			"继续游戏",
			"游戏商店"

	};

	public boolean helpOn = false;

	public String[] cueInfoLines1 = {

			"优质球杆:",
			"增加三分",
			"之一长度",
			"的瞄准线",
			"花费1000。"

	};

	public String[] cueInfoLines2 = {

			"专业球杆:",
			"增加一倍",
			"长度的瞄",
			"准线，花",
			"费3000。"

	};

	public boolean bgmEnabled = false;

	public boolean dirtyFlag = false;

	public static int stateValue;

	/** 瞄准线长度等级 */
	public static int aimSteps;

	public static int shakeCount;

	private int savedState;

	/** 为 true 时画面抖动并振动 */
	public static boolean ballGone;

	public boolean barDrawn = false;

	public Image[] frameImages = null;

	public Image currentImage = null;

	public int frameIndex = 0;

	public int animTick = 0;

	public boolean animating = false;

	public static int currentCommand;

	public final void draw(Graphics g) {
		if (firstLogoDraw && ballCount <= 0) {
			if (barDrawn) {
				g.setColor(0);
				g.fillRect(0, 0, 240, 320);
				g.drawImage(backgroundImage,
						(((Displayable) view).getWidth() - 240) / 2,
						(((Displayable) view).getHeight() - 320) / 2 + shakeOffset(2),
						Graphics.TOP | Graphics.LEFT);
			}
		} else {
			// When the flag is off, one frame is skipped and the flag is turned back on.
			if (!firstLogoDraw) {
				firstLogoDraw = true;
				return;
			}

			// 开场 Logo 动画
			if (ballCount > 0) {
				GameCanvas.returnHintVisible = false;
				g.setColor(0);
				g.fillRect(0, 0, 240, 320);
				if (!animating) {
					if (currentImage == null) {
						currentImage = loadImage("/logo/firstLogo");
					}
					// The still logo shows for 11 frames. At frame 12 its image is dropped and the
					// animated sequence starts.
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
					// Phases by tick: 0 to 10 static, 11 to 15 centre cycling, 16 to 19 left also,
					// 20 to 25 right also, 26 to 29 centre settles, 30 to 44 the sides settle.
					// Tick 45 ends the sequence.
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
						// (animTick + 2) % 3 runs one frame behind the centre image, so the sides
						// lag it.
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
						ballCount = 0;
					}
				}
				try {
					// Reaching 0 releases the frames and sets -1, so later calls take the
					// background branch.
					if (ballCount == 0) {
						if (frameImages != null) {
							frameImages = null;
						}
						ballCount = -1;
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
	 * While ballGone is set, this returns +i and -i on alternate calls and vibrates; otherwise it
	 * returns 0. shakeCount cycles 1 to 6, and the call that clears ballGone still returns an
	 * offset, so a shake lasts at most six calls.
	 */
	private int shakeOffset(int i) {
		if (ballGone) {
			savedState = i;
			Haptics.vibrate(true, Display.getDisplay(GameCanvas.midlet));
		} else
			savedState = 0;

		if (shakeCount > 5) {
			shakeCount = 0;
			ballGone = false;
		}
		shakeCount++;

		if (shakeCount % 2 == 0) {
			i = savedState * -1;
		} else
			i = savedState;
		return i;
	}

	private void drawCommands(Painter painter) {
		// The queue is drained from the end, so the last command queued is drawn first and earlier
		// ones paint over it.
		while (--commandCount >= 0) {
			// The mask keeps bits 16 to 23 as the page, and the low 16 bits pick the step within
			// it. Example: 196609 is 0x30001, which is page 0x30000, step 1.
			currentCommand = commandQueue[commandCount];

			// 高 16 位决定绘制的页面
			switch (currentCommand & 0xFF0000) {
				case 131072:
					drawRadar(g2, currentCommand);
					break;
				case 196608:
					drawHintText(painter, currentCommand);
					break;
				case 262144:
					drawMainMenu(painter, currentCommand);
					break;
				case 327680:
					drawVersusMenu(painter, currentCommand);
					break;
				case 393216:
					drawSubPage(painter, currentCommand);
					break;
				case 458752:
					drawOptionMenu(painter);
					break;
				case 524288:
					drawPurchaseContent(painter);
					break;
				case 589824:
					drawModeSelect(painter);
					break;
				case 655360:
					drawCoinPanel(painter);
					break;
				case 720896:
					drawCoinPanel(painter);
					drawPurchaseProgress(painter);
					break;
				case 786432:
					drawCoinPanel(painter);
					drawBuySuccess(painter);
					break;
				case 851968:
					drawCoinPanel(painter);
					drawPurchaseFailed(painter);
					break;
				case 917504:
					drawItemInfoPanel(painter);
					break;
				case 983040:
					drawItemInfoPanel(painter);
					drawUseProgress(painter);
					break;
				case 1048576:
					drawItemInfoPanel(painter);
					drawUseSuccess(painter);
					break;
				case 1114112:
					drawItemInfoPanel(painter);
					drawInsufficientFunds(painter);
					break;
				case 1179648:
					drawModeMenu(painter, currentCommand);
					break;
				case 1376256:
					drawProductPage(painter);
					break;
				case 1441792:
					drawHelpPage(painter);
					break;
				default:
					break;
			}
			// The return hint is redrawn after every command, so it stays above whatever page was
			// just painted.
			if (GameCanvas.returnHintVisible) {
				painter.setColor(0);
				painter.fillRect(0, 160, 240, 20);
				painter.setColor(0x00FFFFFF);
				painter.drawString("按任意键返回", 120, 160, Graphics.TOP | Graphics.HCENTER);
			}
		}

	}

	private void drawHintText(Painter painter, int promptBits) {
		painter.setFont(smallFont);

		// All three sub-steps draw the same progress bar.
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

	private void drawMainMenu(Painter painter, int promptBits) {
		int[] menuRowHeights = new int[] { 15, 16, 17 };

		if (promptBits == 262144) {
			painter.setColor(Painter.rgb(0, 0, 0));
			painter.fillRect(0, 0, 240, 320);
			drawContinuePrompt(painter, true);
		}
		if (promptBits == 262146) {
			painter.setColor(0);
			painter.fillRect(0, 0, 240, 320);
			painter.setFont(smallFont);

			int[][] menuTextPositions = new int[5][2];
			String[] menuItems = new String[] { " ", " ", " ", " ", " " };
			for (int i = 0; i < 5; i++) {
				// Labels are right-aligned at x 200 on rows 82 to 226, 36 apart; menuCursor must
				// stay within 0 to 4.
				menuTextPositions[i][0] = 200 - smallFont.stringWidth(menuItems[i]);
				menuTextPositions[i][1] = 82 + i * 36;
			}

			drawMenuItems(painter, 5, menuCursor, menuTextPositions, menuItems);

			int[] menuIconTiles = new int[] {
					30,
					32,
					86,
					33,
					34
			};

			for (int i = 0; i < menuIconTiles.length; ++i) {
				painter.drawImage(Assets.get(menuIconTiles[i]), (240 - Assets.get(menuIconTiles[i]).getWidth())
						/ 2, 82 + i * 36);
			}

			painter.drawImage(Assets.get(8), 3, 320 - Assets.get(8).getHeight() - 2);

			painter.setFont(largeFont);
			painter.setColor(Painter.rgb(255, 255, 255));
			painter.drawLabel("确定", 0 + 10, 320 - 2);
			// Ticks 0 to 12 step through 7 cursor frames 24 pixels apart (0 to 144). Ticks 13 to
			// 23 hold frame 0.
			int menuBounceOffset = freeShootTick % 24;
			int cursorFrameX = 0;
			if (menuBounceOffset >= 13) {
				cursorFrameX = 0;
			} else
				cursorFrameX = 24 * (menuBounceOffset / 2);

			if (showPowerFlag) {
				paintSelector(painter);
			} else {
				painter.drawRegion(Assets.get(6),
						(240 - Assets.get(28).getWidth())
								/ 2
								- 3,
						menuTextPositions[menuCursor][1] - 8 + 5, cursorFrameX, 0, 24, 24);
				painter.drawImage(Assets.get(38), (240 - Assets.get(28).getWidth())
						/ 2
						- 3 - 2, menuTextPositions[menuCursor][1] - 10 + 5);

			}

			if (soundMuted) {
				drawDialog(painter, "退出游戏");
			}
			return;
		}
	}

	private void drawModeMenu(Painter painter, int promptBits) {
		if (promptBits == 1179648) {
			painter.setColor(Painter.rgb(0, 0, 0));
			painter.fillRect(0, 0, 240, 320);
			drawContinuePrompt(painter, true);
		}

		if (promptBits == 1179649) {
			painter.setColor(Painter.rgb(0, 0, 0));
			painter.fillRect(0, 0, 240, 320);
			painter.setFont(smallFont);

			String[] menuItems = new String[] { "电脑对战", "双人对战" };
			int[][] menuTextPositions = new int[2][2];

			for (int i = 0; i < 2; i++) {
				// Only two rows exist (y 46 and 82), so menuCursor must be 0 or 1 here.
				menuTextPositions[i][0] = 150 - smallFont.stringWidth(menuItems[i]);
				menuTextPositions[i][1] = 46 + i * 36;

			}

			drawMenuItems(painter, 2, menuCursor, menuTextPositions, menuItems);

			painter.drawImage(Assets.get(8), 3, 320 - Assets.get(8).getHeight() - 2);
			painter.drawImage(Assets.get(8), 240 - Assets.get(8).getWidth() - 3,
					320 - Assets.get(8).getHeight() - 2);
			painter.setFont(largeFont);
			painter.setColor(Painter.rgb(255, 255, 255));
			painter.drawLabel("返回", 240 - Assets.get(8).getWidth() + 10, 320 - 2);
			painter.setFont(largeFont);
			painter.setColor(Painter.rgb(255, 255, 255));
			painter.drawLabel("确定", 0 + 10, 320 - 2);
			int menuBounceOffset = freeShootTick % 24;

			int cursorFrameX = 0;
			if (menuBounceOffset >= 13) {
				cursorFrameX = 0;
			} else {
				cursorFrameX = menuBounceOffset / 2 * 24;
			}

			if (showPowerFlag)
				paintSelectorB(painter);
			else {

				painter.drawRegion(Assets.get(6), 43,
						menuTextPositions[menuCursor][1] - 8 + 5, cursorFrameX, 0, 24, 24);
				painter.drawImage(Assets.get(38), 41,
						menuTextPositions[menuCursor][1] - 8 - 2 + 5);
			}

		}
	}

	private void drawVersusMenu(Painter painter, int promptBits) {
		if (promptBits == 327680) {
			painter.setColor(Painter.rgb(0, 0, 0));
			painter.fillRect(0, 0, 240, 320);
			drawContinuePrompt(painter, true);
		}

		if (promptBits == 327681) {
			painter.setColor(Painter.rgb(0, 0, 0));
			painter.fillRect(0, 0, 240, 320);
			painter.setFont(smallFont);

			String[] menuItems = new String[] { "对战模式", "世界巡回", "训练模式", "地区模式", "小游戏" };
			int[][] menuTextPositions = new int[5][2];

			for (int i = 0; i < 5; i++) {
				// Rows run from y 50 to 194; menuCursor must stay within 0 to 4.
				menuTextPositions[i][0] = 150 - smallFont.stringWidth(menuItems[i]);
				menuTextPositions[i][1] = 50 + i * 36;

			}

			drawMenuItems(painter, 5, menuCursor, menuTextPositions, menuItems);

			painter.drawImage(Assets.get(8), 3, 320 - Assets.get(8).getHeight() - 2);
			painter.drawImage(Assets.get(8), 240 - Assets.get(8).getWidth() - 3,
					320 - Assets.get(8).getHeight() - 2);
			painter.setFont(largeFont);
			painter.setColor(Painter.rgb(255, 255, 255));
			painter.drawLabel("返回", 240 - Assets.get(8).getWidth() + 10, 320 - 2);
			painter.setFont(largeFont);
			painter.setColor(Painter.rgb(255, 255, 255));
			painter.drawLabel("确定", 0 + 10, 320 - 2);
			int menuBounceOffset = freeShootTick % 24;

			int cursorFrameX = 0;
			if (menuBounceOffset >= 13) {
				cursorFrameX = 0;
			} else {
				cursorFrameX = menuBounceOffset / 2 * 24;
			}

			if (showPowerFlag)
				paintSelectorTall(painter);
			else {

				painter.drawRegion(Assets.get(6), 40,
						menuTextPositions[menuCursor][1] - 8 + 5, cursorFrameX, 0, 24, 24);
				painter.drawImage(Assets.get(38), 38,
						menuTextPositions[menuCursor][1] - 8 - 2 + 5);
			}

		}
	}

	private void drawRadar(Painter painter, int promptBits) {
		Object first = null;
		Object second = null;
		if (promptBits == 131072) {
			painter.setColor(0);
			painter.fillRect(0, 0, 240, 160 - 16);
			painter.drawImage(Assets.get(26), 0 + 0, 0 + 0);
			painter.drawImage(Assets.get(18), 0, 0);
		}
		if (promptBits == 131073) {

			for (int j = 0; j < 10; j++) {

				// (j + 1) % 10 visits balls 1 to 9 and then 0, so the cue ball is drawn last and
				// on top.
				int ballIndex = (0 + j + 1) % 10;

				if (pt.isBallActive(ballIndex)) {

					int[] ballPos = pt.getBallPosition(ballIndex);

					// Shifting by 15 instead of 16 gives two pixels per whole table unit, the same
					// as >> 16 then * 2 at the marker. Axis 0 is flipped upward from y 134.
					int x = (ballPos[1] >> 15) + 0 - 4;

					int y = -(ballPos[0] >> 15) + 0 + 134 - 4;

					if (ballIndex == 0) {

						painter.drawImage(Assets.get(1), x + 1, y + 3 * 2 + 0);

						painter.drawRegion(Assets.get(51), x, y, 4, 4, 9, 9);
						// The scratch flash alternates between the two 19-pixel frames by
						// foulCount % 2. foulCount advances only while the cue ball is scratched.
						// Once it reaches 5, or no shot is taken, all three flags are cleared.
						if (PoolTable.foulCount < 5
								&& PoolTable.shotTaken) {
							if (PoolTable.cueBallScratched) {
								painter.drawRegion(Assets.get(76), x - 5, y - 5,
										PoolTable.foulCount % 2 * 19, 0, 19, 19);

								// 10485760 is 160 << 16; only a harder shot starts the screen
								// shake.
								if (pt.cuePower[0] > 10485760) {
									ballGone = true;
								}

								PoolTable.foulCount++;
							}
						} else {
							PoolTable.shotTaken = false;
							PoolTable.foulCount = 0;
							PoolTable.cueBallScratched = false;
						}
					} else {
						drawCue(painter, ballIndex, x, y);

						drawCell(painter, ballIndex, x, y);
					}

				}

			}
		}
		if (promptBits == 131074) {
			int[] ballPos = pt.getBallPosition(pt
					.getCurrentPlayer());
			int x = (ballPos[1] >> 15) + 0 - 3 * 2;

			int y = -(ballPos[0] >> 15) + 0 + 134 - 3 * 2;

			// The marker shows for 6 ticks and hides for 6 ticks.
			if (freeShootTick % 12 / 6 == 0) {
				painter.drawImage(Assets.get(57), x, y);
			}

			int[] fixXY = gd.markerPoint;

			painter.drawImage(Assets.get(61), ((fixXY[1] >> 16) + 0) * 2 - 3,
					(-(fixXY[0] >> 16) + 0 + 67) * 2 - 13);

		}
		if (promptBits == 131075) {// 瞄准辅助线

			int[] ballPos = gd.aimPoint;

			painter.drawImage(Assets.get(56), (ballPos[1] >> 15) + 0 - 3,
					-(ballPos[0] >> 15) + 0 + 134 - 3);

			int[] ballPos1 = pt.getBallPosition(0);

			long dx = (long) ballPos[0] - (long) ballPos1[0];

			long dy = (long) ballPos[1] - (long) ballPos1[1];

			int distance;

			// Differences and squares are taken as long so the sum cannot overflow an int. A zero
			// distance skips the line, which also keeps the divisions below from dividing by zero.
			if ((distance = PoolTable.integerSqrt((dx * dx + dy * dy >> 16))) > 0) {

				long stepX = ((long) ballPos[0] - (long) ballPos1[0] << 16) / distance * 3;

				long stepY = ((long) ballPos[1] - (long) ballPos1[1] << 16) / distance * 3;

				painter.setColor(Painter.rgb(255, 255, 255));

				long currentX = ballPos1[0];

				long currentY = ballPos1[1];

				// Each bounce raises i to at least 12, so only maxSteps - 13 dots can follow a
				// bounce, and with aimSteps 0 (9 dots) a bounce ends the line. Example: aimSteps 2
				// gives 15 dots; a bounce at dot 4 leaves only dots 13 and 14.
				int maxSteps = 9 + aimSteps * 3;

				// 碰到台边时反弹，并缩短剩余的线
				for (int i = 0; i < maxSteps; i++) {
					currentX += stepX;
					currentY += stepY;
					// The point is clamped onto the cushion before it is drawn, so the bounce dot
					// sits on the edge. The limits are 688128 = 10.5 << 16, 3768320 = 57.5 << 16
					// and 7176192 = 109.5 << 16.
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
					painter.fillRect(0 + (int) (currentY >> 15),
							134 - (int) (currentX >> 15), 1, 1);
				}
				return;
			}
		}

	}

	/**
	 * Digits are collected least significant first, up to 10, which covers any int. Zero still
	 * draws one digit. Anchors 3 and 40 draw right to left at 7-pixel steps, 36 draws left to
	 * right at 9-pixel steps, and any other anchor draws nothing.
	 */
	private static void drawNumber(Painter painter, int n, int x, int y, int anchor) {
		int width = 0;
		int[] digits = new int[10];
		do {
			digits[width] = n % 10;
			n /= 10;
			width++;
		} while (n > 0);
		switch (anchor) {
			case 3:
			case 22 + 18:
				for (int i = 0; i <= width - 1; i++) {
					painter.drawRegion(Assets.get(69), x, y, digits[i] * 7, 0, 7, 7);
					x -= 7;
				}
				break;
			case 20 + 16:
				for (int i = width - 1; i >= 0; i--) {
					painter.drawRegion(Assets.get(69), x, y, digits[i] * 7, 0, 7, 7);
					x += 7 + 2;
				}
				break;
		}
	}

	/**
	 * The last row's score is overwritten with value before sorting, so its old score is lost.
	 * Rows are then ordered by column 1, largest first, moving column 0 with it. An empty array
	 * throws.
	 */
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

	/**
	 * This orders rows by column 1, largest first, swapping whole pairs. Equal scores are swapped
	 * too, so ties keep no fixed order.
	 */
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
}
