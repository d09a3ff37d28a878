import javax.microedition.lcdui.Font;

public final class GameScreen extends Scene {
	public static int purchasedMask;
	public int ballCount = 50;
	public boolean soundMuted = false;
	public String[] soundNames = { "BGM01", "BGM02", "BGM03", "BGM04", "SE01", "SE02", "SE03", "SE04", "SE05", "SE06", "SE07", "SE08" };
	private static int animTick3;
	private static int menuCursor;
	private static int fontHeight;
	private static Font font;
	private static Font largeFont;
	public static int[] cursorPos = new int[2];
	private static int pageIndex;
	private static int progressValue;
	private static int progressMax;
	private static int playerIndex;
	private static int[] items = new int[2];
	private static int bonusScore;
	private static int[] colState;
	public static int difficulty;
	public static boolean muted;
	public String[] mainMenuItems = { "继续游戏", "关于帮助", "游戏商店", "返回主菜单" };
	public String[] modeMenuItems = { "继续游戏", "游戏商店" };
	public boolean helpOn = false;
	public String[] cueInfoLines1 = { "优质球杆:", "增加三分", "之一长度", "的瞄准线", "花费1000。" };
	public String[] firstClassCueInfo = { "一流球杆:", "增加三分", "之二长度", "的瞄准线，", "花费2000。" };
	public String[] cueInfoLines2 = { "专业球杆:", "增加一倍", "长度的瞄", "准线，花", "费3000。" };
	public boolean bgmEnabled = false;
	public boolean dirtyFlag = false;
	public static int countryIndex;
	public static int cursorRow;
	public static int cursor;
	public static boolean tab3Owned;
	public static boolean shopRequest;
	public static boolean bonusRequest;
	public boolean barDrawn = false;
	public static int scrollTick;
	public static int inputDelay;
	public static String[][] aboutText;
	public static int blinkTick2;
	public static int selectBlinkTick;

	private static void drawModeSelect(Painter g) {
		int[][] pos = { { 80, 104 }, { 80, 166 }, { 80, 214 } };
		g.setColor(Painter.rgb(18, 45, 20));
		g.fillRect(0, 0, 240, 320);
		// Images are centred horizontally on the 240-pixel-wide screen.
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
		g.drawString(Assets.getString(32) + " " + (playerIndex + 1), 80, 160);
		g.setFont(largeFont);
		g.setColor(Painter.rgb(255, 255, 255));
		g.drawString(items[0] + Assets.getString(33) + " " + items[1] + Assets.getString(34), 80, 220);
	}

	private void drawOptionMenu(Painter g) {
		g.setColor(Painter.rgb(18, 45, 20));
		g.fillRect(0, 0, 240, 320);
		g.drawImage(Assets.getImage(46), (240 - Assets.getImage(46).getWidth()) / 2, 8);
		g.drawImage(Assets.getImage(49), (240 - Assets.getImage(50).getWidth()) / 2, 28);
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
		if (!helpOn) {
			str = new String[2];
			pos = new int[2][2];
			for (int i = 0; i < 2; i++) {
				str[i] = Assets.getString(21 + i);
				pos[i][0] = 80;
				// The rows land at y=132 and y=168.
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

		int addX;
		// animTick3 runs a 24-tick cycle. Ticks 0 to 12 step through frames 0 to 6 (x = 0 to 144)
		// two ticks each, except frame 6, which gets only tick 12. Ticks 13 to 23 hold frame 0.
		// For example, tick 30 gives 6 / 2 * 24 = 72.
		if (animTick3 % 24 >= 13) {
			addX = 0;
		} else {
			addX = animTick3 % 24 / 2 * 24;
		}
		// menuCursor must index a built row. That means 0 or 1 normally, but only 0 when helpOn is
		// set.
		g.drawRegion(Assets.getImage(6), 43, pos[menuCursor][1] - 8 + 5, addX, 0, 24, 24);
		g.drawImage(Assets.getImage(38), 41, pos[menuCursor][1] - 10 + 5);

		// The arrows are spaced by the width of string 25, and each value is centred inside that
		// width.
		int idx = font.stringWidth(Assets.getString(25));
		for (int i = 0; i < 1; i++) {
			// cursorPos[0] chooses a string counted from index 24. Only the first row shows a
			// value.
			String value = Assets.getString(24 + cursorPos[i]);
			g.drawString(value, (idx - font.stringWidth(value)) / 2 + 150, pos[i][1] + (font.getHeight() - 2));
			// The arrow frame flips between 0 and 16 every 6 ticks. The left arrow uses frames 32
			// and 48.
			addX = animTick3 % 12 / 6 * 16;
			g.drawRegion(Assets.getImage(17), 132, pos[i][1], 32 + addX, 0, 16, 16);
			g.drawRegion(Assets.getImage(17), idx + 152, pos[i][1], addX, 0, 16, 16);
		}
		if (dirtyFlag) {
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
		g.drawRegion(Assets.getImage(17), 0, 175, (scrollTick % 2 + 2) * 16, 0, 16, 16);
		g.drawRegion(Assets.getImage(17), 224, 175, scrollTick % 2 * 16, 0, 16, 16);
		// scrollTick alternates the side arrows every draw. The left arrow uses frames 32 and 48,
		// the right one uses 0 and 16.
		scrollTick++;
		// Only cursor values 0 to 5 draw text. Any other value leaves the band empty.
		if (cursor == 0) {
			// Bits 0, 1 and 2 of purchasedMask mark the first three entries as owned. They pick
			// the frame at x=23 in the strip; unowned entries use the frame at x=0.
			if ((purchasedMask & 0x1) != 0) {
				g.drawRegion(Assets.getImage(67), 215, 88, 23, 0, 23, 26);
			} else {
				g.drawRegion(Assets.getImage(67), 215, 88, 0, 0, 23, 26);
			}

			g.setFont(largeFont);
			g.setColor(Painter.rgb(255, 255, 255));
			for (int line = 0; line < cueInfoLines1.length; line++) {
				g.drawStringCentered(cueInfoLines1[line], 120, 290 + line * 20 - inputDelay);
				// The text starts at y=290 and rises one pixel per frame. Once the last line's
				// bottom (290 + lines * 20 - inputDelay) passes above the header image, the offset
				// resets and the text starts again from the bottom. With five lines this happens
				// when inputDelay exceeds 390 minus the header height.
				if (290 + cueInfoLines1.length * 20 - inputDelay < Assets.getImage(46).getHeight()) {
					inputDelay = 0;
				}
			}
		}

		if (cursor == 1) {
			if ((purchasedMask & 0x2) != 0) {
				g.drawRegion(Assets.getImage(67), 215, 88, 23, 0, 23, 26);
			} else {
				g.drawRegion(Assets.getImage(67), 215, 88, 0, 0, 23, 26);
			}

			g.setFont(largeFont);
			g.setColor(Painter.rgb(255, 255, 255));
			for (int line = 0; line < firstClassCueInfo.length; line++) {
				g.drawStringCentered(firstClassCueInfo[line], 120, 290 + line * 20 - inputDelay);
				if (290 + firstClassCueInfo.length * 20 - inputDelay < Assets.getImage(46).getHeight()) {
					inputDelay = 0;
				}
			}
		}

		if (cursor == 2) {
			if ((purchasedMask & 0x4) != 0) {
				g.drawRegion(Assets.getImage(67), 215, 88, 23, 0, 23, 26);
			} else {
				g.drawRegion(Assets.getImage(67), 215, 88, 0, 0, 23, 26);
			}

			g.setFont(largeFont);
			g.setColor(Painter.rgb(255, 255, 255));
			for (int line = 0; line < cueInfoLines2.length; line++) {
				g.drawStringCentered(cueInfoLines2[line], 120, 290 + line * 20 - inputDelay);
				if (290 + cueInfoLines2.length * 20 - inputDelay < Assets.getImage(46).getHeight()) {
					inputDelay = 0;
				}
			}
		}

		if (cursor == 3) {
			if (tab3Owned) {
				g.drawRegion(Assets.getImage(67), 215, 88, 23, 0, 23, 26);
			} else {
				g.drawRegion(Assets.getImage(67), 215, 88, 0, 0, 23, 26);
			}

			g.setFont(largeFont);
			g.setColor(Painter.rgb(255, 255, 255));
			for (int line = 0; line < freeBallRules.length; line++) {
				g.drawStringCentered(freeBallRules[line], 120, 290 + line * 20 - inputDelay);
				if (290 + freeBallRules.length * 20 - inputDelay < Assets.getImage(46).getHeight()) {
					inputDelay = 0;
				}
			}
		}

		if (cursor == 4) {
			if (shopRequest) {
				g.drawRegion(Assets.getImage(67), 215, 88, 23, 0, 23, 26);
			} else {
				g.drawRegion(Assets.getImage(67), 215, 88, 0, 0, 23, 26);
			}

			g.setFont(largeFont);
			g.setColor(Painter.rgb(255, 255, 255));
			for (int line = 0; line < flashRules.length; line++) {
				g.drawStringCentered(flashRules[line], 120, 290 + line * 20 - inputDelay);
				if (290 + flashRules.length * 20 - inputDelay < Assets.getImage(46).getHeight()) {
					inputDelay = 0;
				}
			}
		}

		if (cursor == 5) {
			if (bonusRequest) {
				g.drawRegion(Assets.getImage(67), 215, 88, 23, 0, 23, 26);
			} else {
				g.drawRegion(Assets.getImage(67), 215, 88, 0, 0, 23, 26);
			}

			g.setFont(largeFont);
			g.setColor(Painter.rgb(255, 255, 255));
			for (int line = 0; line < challengeRules.length; line++) {
				g.drawStringCentered(challengeRules[line], 120, 290 + line * 20 - inputDelay);
				if (290 + challengeRules.length * 20 - inputDelay < Assets.getImage(46).getHeight()) {
					inputDelay = 0;
				}
			}
		}
		// This advances once per frame, after whichever cursor's text was drawn. The offset is
		// shared by every cursor and by the coin panel, so changing the selection does not restart
		// the scroll.
		inputDelay++;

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
		g.drawRegion(Assets.getImage(17), 0, 160, (scrollTick % 2 + 2) * 16, 0, 16, 16);
		g.drawRegion(Assets.getImage(17), 224, 160, scrollTick % 2 * 16, 0, 16, 16);
		scrollTick++;

		if (cursor == 0) {
			g.setFont(largeFont);
			g.setColor(Painter.rgb(255, 255, 255));
			for (int line = 0; line < cueInfoLines1.length; line++) {
				g.drawStringCentered(cueInfoLines1[line], 120, 290 + line * 20 - inputDelay);
				if (290 + cueInfoLines1.length * 20 - inputDelay < Assets.getImage(46).getHeight()) {
					inputDelay = 0;
				}
			}
		}

		if (cursor == 1) {
			g.setFont(largeFont);
			g.setColor(Painter.rgb(255, 255, 255));
			for (int line = 0; line < firstClassCueInfo.length; line++) {
				g.drawStringCentered(firstClassCueInfo[line], 120, 290 + line * 20 - inputDelay);
				if (290 + firstClassCueInfo.length * 20 - inputDelay < Assets.getImage(46).getHeight()) {
					inputDelay = 0;
				}
			}
		}

		if (cursor == 2) {
			g.setFont(largeFont);
			g.setColor(Painter.rgb(255, 255, 255));
			for (int line = 0; line < cueInfoLines2.length; line++) {
				g.drawStringCentered(cueInfoLines2[line], 120, 290 + line * 20 - inputDelay);
				if (290 + cueInfoLines2.length * 20 - inputDelay < Assets.getImage(46).getHeight()) {
					inputDelay = 0;
				}
			}
		}

		if (cursor == 3) {
			g.setFont(largeFont);
			g.setColor(Painter.rgb(255, 255, 255));
			for (int line = 0; line < freeBallRules.length; line++) {
				g.drawStringCentered(freeBallRules[line], 120, 290 + line * 20 - inputDelay);
				if (290 + freeBallRules.length * 20 - inputDelay < Assets.getImage(46).getHeight()) {
					inputDelay = 0;
				}
			}
		}

		if (cursor == 4) {
			g.setFont(largeFont);
			g.setColor(Painter.rgb(255, 255, 255));
			for (int line = 0; line < flashRules.length; line++) {
				g.drawStringCentered(flashRules[line], 120, 290 + line * 20 - inputDelay);
				if (290 + flashRules.length * 20 - inputDelay < Assets.getImage(46).getHeight()) {
					inputDelay = 0;
				}
			}
		}

		if (cursor == 5) {
			g.setFont(largeFont);
			g.setColor(Painter.rgb(255, 255, 255));
			for (int line = 0; line < challengeRules.length; line++) {
				g.drawStringCentered(challengeRules[line], 120, 290 + line * 20 - inputDelay);
				if (290 + challengeRules.length * 20 - inputDelay < Assets.getImage(46).getHeight()) {
					inputDelay = 0;
				}
			}
		}
		inputDelay++;

		// The masks are painted after the text. This way the scrolling lines only show in the band
		// between them.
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
		// A do-while draws one digit even when bonusScore is 0. For 1234 it draws 4 at x=170, then
		// 3 at 163, 2 at 156 and 1 at 149.
		do {
			g.drawRegion(Assets.getImage(69), x, 308, num % 10 * 7, 0, 7, 7);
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

		// With pageIndex 0 and three pages this reads "1/3". pageIndex must be below
		// aboutText.length.
		String s2 = "" + (pageIndex + 1) + "/" + aboutText.length;
		int w = font.stringWidth(s2);
		int textX = (240 - w) / 2;
		int textY = 320 - (fontHeight + 2);

		g.setColor(16777215);
		g.drawString(s2, textX, textY + 15);
		int addX = animTick3 % 12 / 6 * 16;
		g.drawRegion(Assets.getImage(17), textX - 16 - 2, textY - 1, 32 + addX, 0, 16, 16);
		g.drawRegion(Assets.getImage(17), textX + w + 2, textY - 1, addX, 0, 16, 16);

		g.drawImage(Assets.getImage(46), (240 - Assets.getImage(46).getWidth()) / 2, 8);
		g.drawImage(Assets.getImage(50), (240 - Assets.getImage(50).getWidth()) / 2, 28);
		g.drawImage(Assets.getImage(8), 240 - Assets.getImage(8).getWidth() - 3, 320 - Assets.getImage(8).getHeight() - 2);
		g.setFont(largeFont);
		g.setColor(Painter.rgb(255, 255, 255));
		g.drawString("返回", 240 - Assets.getImage(8).getWidth() + 10, 316);
	}

	private void drawProgressBar(Painter g) {
		// Math.max keeps a zero progressMax from dividing by zero. The result is a percentage: 30
		// of 60 gives 50. A progressValue above progressMax gives more than 100.
		int ratio = progressValue * 100 / Math.max(1, progressMax);
		g.setColor(4361389);
		g.drawRect(19, 249, 201, 6);
		g.setColor(6505026);
		g.fillRect(20, 250, 200, 5);
		g.setColor(16735264);
		// Twice the percentage fills the 200-pixel track, so 50 fills 100 pixels. A value over 100
		// draws past the outline.
		g.fillRect(20, 250, ratio * 2, 5);
		// barDrawn is set on every call, even when the ratio is zero.
		barDrawn = true;
	}

	private static void drawLabel(Painter g, Font f, String s2, int x, int y) {
		// The y argument is shifted down by the font height before drawing.
		int h = f.getHeight();
		g.setFont(f);
		g.drawString(s2, x, y + h);
	}

	private static void drawContinuePrompt(Painter g, boolean paused) {
		g.setColor(Painter.rgb(0, 0, 0));
		g.fillRect(0, 0, 240, 320);
		g.drawImage(Assets.getImage(0), 0, 0);
		g.setFont(largeFont);
		g.setColor(16777215);
		g.drawString("按确定键继续", 80, 290);
		// On odd ticks the prompt is drawn a second time in another colour, making it blink.
		if (blinkTick2 % 2 == 1) {
			g.setColor(16449803);
			g.drawString("按确定键继续", 80, 290);
		}
		blinkTick2++;

		if (!paused) {
			return;
		}
	}

	private static void drawMenuItems(Painter g, int count, int selected, int[][] pos, String[] str) {
		g.setFont(font);
		g.setColor(Painter.rgb(255, 255, 255));
		for (int i = 0; i < count; i++) {
			if (i != selected) {
				g.drawImage(Assets.getImage(28), (240 - Assets.getImage(28).getWidth()) / 2, pos[i][1] - 4);
			} else {
				g.drawImage(Assets.getImage(28), (240 - Assets.getImage(28).getWidth()) / 2, pos[i][1] - 4);
				// selectBlinkTick only advances while drawing the selected row. The highlight
				// overlay therefore shows on every other call.
				if (selectBlinkTick % 2 == 1) {
					g.drawImage(Assets.getImage(29), (240 - Assets.getImage(29).getWidth()) / 2, pos[i][1] - 4);
				}
				selectBlinkTick++;
			}
			g.drawString(str[i], pos[i][0], pos[i][1] + (font.getHeight() - 3));
		}
	}

	private static void drawIcon(Painter g, int x, int y, int id, int variant) {
		// Icons are stored in groups of three per id: a base image at 78 + id * 3, then two
		// overlays after it. Id 2 uses 84, with overlays 85 and 86. Variant 0, or any other value,
		// draws only the base image.
		g.drawImage(Assets.getImage(78 + id * 3), x, y);
		if (variant == 1) {
			g.drawImage(Assets.getImage(78 + id * 3 + 1), x, y);
		} else
			if (variant == 2) {
			g.drawImage(Assets.getImage(78 + id * 3 + 2), x, y);
		} else {
			return;
		}
	}

	private static void drawCursor(Painter g, int[] pos, boolean rotate, boolean animate) {
		int[] east = new int[4];
		east[1] = 8;
		east[2] = 16;
		east[3] = 8;
		int[] dir = east;
		int[][] coordinate = { { 26, 1 }, { 34, 1 }, { 42, 1 }, { 24, 7 }, { 34, 7 }, { 44, 7 }, { 22, 13 }, { 34, 13 },
				{ 46, 13 } };

		int x;
		int y;
		if (!rotate) {
			// positions are 16.16 fixed point
			x = (pos[0] >> 16) * 7 + 20;
			y = (pos[1] >> 16) * 7 + 17;
		} else {
			// In rotate mode both integer parts pick a cell of a 3x3 grid, as column + row * 3.
			// Each part must be 0 to 2 to stay inside the nine-entry table. For example, (1, 2)
			// gives index 7, which is (34, 13).
			int index = (pos[0] >> 16) + (pos[1] >> 16) * 3;
			x = coordinate[index][0];
			y = coordinate[index][1];
		}

		int tx;
		if (!animate) {
			tx = 16;
		} else {
			// The cursor frame moves through 0, 8, 16, 8. It changes every 4 ticks and repeats
			// every 16.
			tx = dir[animTick3 / 4 % 4];
		}
		g.drawRegion(Assets.getImage(60), x + 150, 47 + y, tx, 0, 8, 8);
	}

	private void drawItemPreview(Painter g) {
		g.setColor(Painter.rgb(18, 45, 20));
		g.fillRect(0, 0, 240, 320);
		// colState has no initializer. It must be assigned before this runs, and cursorRow must
		// index it.
		drawIcon(g, 145, 128, colState[cursorRow], 0);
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

		// An imgId of -1 draws the panel without a picture.
		if (imgId != -1)
			g.drawImage(Assets.getImage(imgId), (240 - Assets.getImage(imgId).getWidth()) / 2, 35);
	}
}
