public final class GameScreen extends Scene {

	private static FocusNavigator input = new FocusNavigator();
	private static int stageIndex;// 关卡
	public static boolean cueSelected;
	public static boolean allCleared;// 是否所有国家都已通关
	public static boolean awaitingInput;
	public static int combo;
	public static int bonus;

	public static int cursorRow;

	public static int countryIndex;// 国家的下标
	public static int[] levelStatus;
	public String[] mainMenuItems = new String[] { "继续游戏", "关于帮助", "游戏商店", "返回主菜单" };
	public String[] modeMenuItems = new String[] { "继续游戏", "游戏商店" };

	// 持球数量
	public int ballCount = 50;
	public String[] cueInfoLines1 = new String[] { "优质球杆:", "增加三分", "之一长度", "的瞄准线", "花费1000。" };
	public String[] cueInfoLines2 = new String[] { "专业球杆:", "增加一倍", "长度的瞄", "准线，花", "费3000。" };
	public static int resultCode;
	public String[] soundNames = new String[] { "BGM01", "BGM02", "BGM03", "BGM04", "SE01", "SE02", "SE03", "SE04",
			"SE05", "SE06", "SE07", "SE08" };

	private static int playerRank;
	private static int playerRankNum;
	private static int[][] rankTable;
	private static int playerIndex2;
	private static int[][] ballPatterns;

	public boolean soundMuted = false;
	private static int activeSlot;
	private static int hitCounter;
	private static int effectType;
	private static int animTick2;
	private static int phase;
	private static int bonusA;
	private static int bonusB;
	private static int extraBonus;
	private static int totalScore;
	private static int comboBonusTemp;
	private static int scoreRight;
	public static int displayScore;
	private static int ballCount2;
	private static int[] readyFlags;
	private static int[] colState;
	private static int[] coinCount;
	private static int[] ballFlags;
	private static boolean aiming;
	private static boolean finished;
	private static boolean ballsMoving;
	private static boolean hitD;
	private static boolean bonusFlag;
	private static BallTable ballTable;
	private static RuleSet helpScreen;
	private static GameSettings gameSettings;
	public static boolean menuShown;
	public static boolean gameStarted;
	public boolean shopOpened = false;
	public static int countdownFrame;
	public static int aimFrames;

	private int stepModeA(int event) {
		// The return value is always 0x30001. Transitions go through pushState.
		int result = 0x30001;
		final int keyCode = getMenuSelection();
		final int keyData = getCursorIndex();
		int menuEvent;
		switch (event) {
		case 786432: // 进入页面
			countdownFrame = 0;
			helpScreen = new RuleSetTwo();

			readyFlags[0] = 0;
			readyFlags[1] = -1;
			// Both modes start with 80 coins.
			coinCount[0] = 80; // 设置游戏币数量
			colState[0] = 0;
			colState[1] = -1;
			ballFlags[0] = 0;
			ballFlags[1] = -1;

			input.setState(4);
			input.addItem(786433);

			setSoftKeys(Assets.getText(5), Assets.getText(4));
			menuEvent = 786443;
			pushState(menuEvent);
			break;
		case 786433: // 击球
			ballFlags[activeSlot] = 0;
			hitCounter = 0;
			effectType = 0;
			animTick2 = 0;
			// serve() and the other step helpers return an offset from the mode base 786432. For
			// example, a return of 3 selects 786435.
			menuEvent = 786432 + serve();
			ballTable.planAiShotRare();
			pushState(menuEvent);
			break;
		case 786435:
			menuEvent = 786432 + kickBall(keyData, keyCode);
			pushState(menuEvent);
			break;
		case 786436:
			// For key 0x20000, bounce receives 0 instead of the key. Both branches read
			// bonusEnabled after bounce.
			if (keyCode != 131072) {
				menuEvent = 786432 + bounce(keyCode);
				bonusFlag = gameSettings.bonusEnabled;
				pushState(menuEvent);
			} else {
				menuEvent = 786432 + bounce(0);
				bonusFlag = gameSettings.bonusEnabled;
				pushState(menuEvent);
			}
			break;
		case 786437:
			menuEvent = 786432 + penalty(keyCode);
			pushState(menuEvent);
			break;
		case 786438:
			menuEvent = 786432 + clearBoard();
			pushState(menuEvent);
			break;
		case 786439: // 结算界面
			menuEvent = 786432 + settle();
			pushState(menuEvent);
			break;
		case 786440:
			input.handleKeys(keyCode);
			// The round advances on confirm (level 1 or 4), or once animTick2 has counted down to
			// 0. Otherwise it is decremented once per frame.
			if ((input.level == 1 || input.level == 4) || animTick2 <= 0) {
				input.setState(4);
				if (helpScreen.canContinue(ballTable)) {
					input.addItem(786444);
					phase = 0;
					animTick2 = 0;
					comboBonusTemp = 0;
					scoreRight = 0;
					displayScore = 900;
					bonusA = helpScreen.scorePath();
					bonusB = helpScreen.scoreSecondPath();
					// displayScore starts at 900, so the count-up in 786442 begins from the base
					// score and rises toward this total.
					totalScore = 900 + bonusA + bonusB;
					menuEvent = 786442;
				} else if (coinCount[0] <= 0) {
					effectType = 5;
					input.addItem(786448);
					menuEvent = 786446;
				} else {
					input.addItem(786433);
					menuEvent = 786441;
				}
			} else {
				menuEvent = 786440;
				--animTick2;
			}
			pushState(menuEvent);
			clearSoftKeys();

			addEvent(393224);
			addEvent(393225);
			addEvent(393221);
			break;
		case 786441:
			if (!ballTable.isBallActive(0)) {
				ballTable.reportState();
			}
			menuEvent = 786433;
			pushState(menuEvent);

			clearSoftKeys();
			addEvent(393224);
			addEvent(393225);
			addEvent(393221);
			break;
		case 786442: // 得分
			int num[] = new int[] { 2000, 4000, 6000, 8000 };
			menuEvent = 786442;
			// Score animation: phases 0, 2, 4 and 6 are pauses of 72 or 20 frames. Phases 1, 3, 5
			// and 7 count up in steps of 100 until the target is reached or passed. Phase 8 waits
			// for a key.
			switch (phase) {
			case 0:
				if (animTick2 < 72) {
					++animTick2;
				} else {
					animTick2 = 0;
					phase++;
				}
				break;
			case 1:
				if (comboBonusTemp < bonusA) {
					comboBonusTemp = comboBonusTemp + 100;
				} else {
					phase++;
				}
				break;
			case 2:
				if (animTick2 < 72) {
					++animTick2;
				} else {
					animTick2 = 0;
					phase++;
				}
				break;
			case 3:
				if (scoreRight < bonusB) {
					scoreRight = scoreRight + 100;
				} else {
					phase++;
				}
				break;
			case 4:
				if (animTick2 < 20) {
					++animTick2;
				} else {
					phase++;
				}
				break;
			case 5:
				if (displayScore < totalScore) {
					displayScore += 100;
				} else {
					animTick2 = 0;
					phase++;
				}
				break;
			case 6:
				if (animTick2 < 20) {
					++animTick2;
				} else {
					// extraBonus is added only after the first count-up ends, so it is shown as a
					// second rise.
					totalScore = totalScore + extraBonus;
					animTick2 = 0;
					phase++;
				}
				break;
			case 7:
				if (displayScore < totalScore) {
					displayScore += 100;
				} else {
					animTick2 = 0;
					phase++;
				}
				break;
			case 8:
				input.handleKeys(keyCode);
				if ((input.level == 1 || input.level == 4)) {
					// Clearing a stage needs num[stageIndex - 1] + 900000, so stageIndex must be 1
					// to 4 here. For example, stage 1 needs a totalScore of at least 902000.
					if (totalScore >= (num[stageIndex - 1] + 900000)) {
						++stageIndex;
						if (stageIndex > 4) {
							input.setState(4);
							input.addItem(786448);
							animTick2 = 0;
							ballFlags[0] = 1;
						}
						// stageIndex has already been incremented, so num[stageIndex - 2] is the
						// threshold of the stage just cleared. For example, a totalScore of 903000
						// on stage 1 gives (901000 / 500) * 2 = 3604 coins before the cap of 90.
						int sum = ((totalScore - (num[stageIndex - 2])) / 500) * 2;
						coinCount[0] += Math.max(sum, 0);
						// Coins are capped at 90. A negative sum adds nothing.
						coinCount[0] = Math.min(coinCount[0], 90);// 限制最多持有90币
					} else {
						// A failed stage resets coins to 80 and starts the 60-frame countdown used
						// by 786445.
						coinCount[0] = 80;
						animTick2 = 60;
						ballFlags[0] = 0;
					}
					setSoftKeys(Assets.getText(11), Assets.getText(4));
				}
				menuEvent = 786442;
				// Either 0x10000 or 0x20000 leaves the score screen, even before phase 8 is
				// reached.
				if ((keyCode & 0x10000) != 0 || (keyCode & 0x20000) != 0) {
					menuEvent = 786445;
				}
				break;
			default:
				break;
			}
			pushState(menuEvent);
			addEvent(393247);
			break;
		case 786443:
			input.setState(4);
			input.handleKeys(keyCode);
			if (input.level == 1 || input.level == 4) {
				animTick2 = 0;
				menuEvent = 786445;
				setSoftKeys(Assets.getText(11), Assets.getText(4));
			} else {
				if (input.level == 3) {
					pushState(131072);
					menuEvent = 196612;
				} else {
					menuEvent = 786443;
				}
			}

			pushState(menuEvent);
			addEvent(393246);

			break;
		case 786444:
			input.handleKeys(keyCode);
			if (input.level != 1 && animTick2 < 24) {
				++animTick2;
				menuEvent = 786444;
				pushState(menuEvent);
				break;
			}
			input.setState(4);
			input.addItem(786433);
			ballFlags[0] = 0;
			animTick2 = 60;
			menuEvent = 786445;
			pushState(menuEvent);
			break;
		case 786445:
			input.handleKeys(keyCode);
			// The countdown runs from animTick2 down to -1 unless confirmed. After that, all
			// per-round state is reset before serving.
			if (input.level != 1 && input.level != 4 && animTick2 >= 0) {
				--animTick2;
				menuEvent = 786445;
				pushState(menuEvent);
				break;
			}
			ballTable.startBreak(helpScreen);
			activeSlot = 0;
			aiming = false;
			finished = false;
			ballsMoving = false;
			hitD = true;
			hitCounter = 0;
			effectType = 0;
			ballFlags[0] = 0;
			ballFlags[1] = -1;
			totalScore = 0;
			extraBonus = 0;
			view.update();
			menuEvent = 786433;
			pushState(menuEvent);
			break;
		case 786446:
			input.handleKeys(keyCode);
			if ((input.level == 1 || input.level == 4)) {
				menuEvent = 786448;
			} else {
				menuEvent = 786446;
			}
			pushState(menuEvent);
			clearSoftKeys();
			addEvent(393224);
			addEvent(393225);
			addEvent(393221);
			break;
		case 786447:
			input.handleKeys(keyCode);
			if ((input.level == 1 || input.level == 4)) {
				// Confirming here forces stageIndex to 4 before leaving.
				stageIndex = 4;
				menuEvent = 786448;
				pushState(menuEvent);
			} else {
				if (animTick2 < 8) {
					++animTick2;
				}
				menuEvent = 786447;
				pushState(menuEvent);
			}
			addEvent(393235);
			break;
		case 786448:
			// 65536 is pushed before 196612, and the order of the two pushes is kept.
			menuEvent = 65536;
			pushState(menuEvent);
			menuEvent = 196612;
			pushState(menuEvent);
			break;
		default:
			break;
		}
		// Key 0x20000 raises 196610 only while the event is 786434, 786435 or 786436, that is,
		// during a shot. Other states handle that key themselves.
		if ((keyCode & 0x20000) != 0 && (event > 786433 && event < 786437)) {
			menuEvent = 196610;
			pushState(menuEvent);
		}
		return result;
	}

	private int stepModeB(int event) {
		int result = 0x30001;
		final int keyCode = getMenuSelection();
		final int keyData = getCursorIndex();
		int menuEvent;
		switch (event) {
		case 524288: // 进入页面
			countdownFrame = 0;
			helpScreen = new RuleSetTwo();
			readyFlags[0] = 0;
			readyFlags[1] = 0;
			countryIndex = 0;
			coinCount[0] = 80; // 设置游戏币数量
			colState[0] = 0;
			colState[1] = 1;
			ballFlags[0] = 0;
			ballFlags[1] = 0;
			input.setState(4);
			input.addItem(524289);
			setSoftKeys(Assets.getText(5), Assets.getText(4));
			menuEvent = 524300;

			pushState(menuEvent);
			break;
		case 524289: // 击球
			ballFlags[activeSlot] = 0;
			hitCounter = 0;
			effectType = 0;
			animTick2 = 0;
			// The offsets here are added to the mode B base 524288.
			menuEvent = 524288 + serve();
			ballTable.planAiShotRare();
			pushState(menuEvent);
			break;
		case 524291:
			menuEvent = 524288 + kickBall(keyData, keyCode);
			pushState(menuEvent);
			break;
		case 524292:
			if (keyCode != 131072) {
				menuEvent = 524288 + bounce(keyCode);
				bonusFlag = gameSettings.bonusEnabled;
				pushState(menuEvent);
			} else {
				menuEvent = 524288 + bounce(0);
				bonusFlag = gameSettings.bonusEnabled;
				pushState(menuEvent);
			}
			break;
		case 524293:
			menuEvent = 524288 + penalty(keyCode);
			pushState(menuEvent);
			break;
		case 524294:
			menuEvent = 524288 + clearBoard();
			pushState(menuEvent);
			break;
		case 524295: // 结算界面
			menuEvent = 524288 + settle();
			pushState(menuEvent);
			break;
		case 524296:
			input.handleKeys(keyCode);
			if ((input.level == 1 || input.level == 4) || animTick2 <= 0) {
				input.setState(4);
				if (helpScreen.canContinue(ballTable)) {
					input.addItem(524300);
					phase = 0;
					animTick2 = 0;
					comboBonusTemp = 0;
					scoreRight = 0;
					// At exactly 70, 60 or 40 coins none of these bands match, and ballCount2
					// keeps the value from the last round.
					if (coinCount[0] > 70) {
						ballCount2 = 500;
					}
					if (coinCount[0] < 70 && coinCount[0] > 60) {
						ballCount2 = 300;
					}
					if (coinCount[0] < 60 && coinCount[0] > 40) {
						ballCount2 = 100;
					}
					if (coinCount[0] < 40) {
						ballCount2 = 0;
					}
					displayScore = 0;
					bonusA = helpScreen.scorePath();
					// Integer division runs before the multiply. For example, a path score of 1234
					// gives 246 * 2 = 492.
					bonusA = bonusA / 5 * 2;
					bonusB = 900;
					totalScore = ballCount2 + bonusA + bonusB;
					menuEvent = 524298;
				} else if (coinCount[0] <= 0) {
					effectType = 5;
					input.addItem(524304);
					menuEvent = 524302;
				} else {
					input.addItem(524289);
					menuEvent = 524297;
				}
			} else {
				menuEvent = 524296;
				--animTick2;
			}
			pushState(menuEvent);
			clearSoftKeys();

			addEvent(393224);
			addEvent(393225);
			addEvent(393221);
			break;
		case 524297:
			if (!ballTable.isBallActive(0)) {
				ballTable.reportState();
			}
			menuEvent = 524289;
			pushState(menuEvent);

			clearSoftKeys();
			addEvent(393224);
			addEvent(393225);
			addEvent(393221);
			break;
		case 524298: // 得分
			int num[] = new int[] { 2000, 4000, 6000, 8000 };
			menuEvent = 524298;
			switch (phase) {
			case 0:
				if (animTick2 < 72) {
					++animTick2;
				} else {
					animTick2 = 0;
					phase++;
				}
				break;
			case 1:
				if (comboBonusTemp < bonusA) {
					comboBonusTemp = comboBonusTemp + 100;
				} else {
					phase++;
				}
				break;
			case 2:
				if (animTick2 < 72) {
					++animTick2;
				} else {
					animTick2 = 0;
					phase++;
				}
				break;
			case 3:
				if (scoreRight < bonusB) {
					scoreRight = scoreRight + 100;
				} else {
					phase++;
				}
				break;
			case 4:
				if (animTick2 < 20) {
					++animTick2;
				} else {
					phase++;
				}
				break;
			case 5:
				if (displayScore < totalScore) {
					displayScore += 100;
				} else {
					animTick2 = 0;
					phase++;
				}
				break;
			case 6:
				if (animTick2 < 20) {
					++animTick2;
				} else {
					totalScore = totalScore + extraBonus;
					animTick2 = 0;
					phase++;
				}
				break;
			case 7:
				if (displayScore < totalScore) {
					displayScore += 100;
				} else {
					animTick2 = 0;
					phase++;
				}
				break;
			case 8:
				input.handleKeys(keyCode);
				if (input.level != 1 && input.level != 4) {
					menuEvent = 524298;
					break;
				}
				// A totalScore between two bands, such as 2850 or 1350, matches no branch.
				// playerRank is then left unchanged and menuEvent stays 524298.
				if (totalScore >= (2900)) {
					playerRank = 0;
					playerRankNum = 10;
					menuEvent = 524305;
					coinCount[0] = 80;
				}
				if (totalScore <= (2800) && totalScore >= (2400)) {
					playerRank = 1;
					playerRankNum = 8;
					menuEvent = 524305;
					coinCount[0] = 80;
				}
				if (totalScore <= (2300) && totalScore >= (1900)) {
					playerRank = 2;
					playerRankNum = 6;
					menuEvent = 524305;
					coinCount[0] = 80;
				}
				if (totalScore <= (1800) && totalScore >= (1400)) {
					playerRank = 3;
					playerRankNum = 3;
					menuEvent = 524305;
					coinCount[0] = 80;
				}
				if (totalScore <= (1300) && totalScore >= (1000)) {
					playerRank = 4;
					playerRankNum = 2;
					menuEvent = 524305;
					coinCount[0] = 80;
				}
				if (totalScore <= (900)) {
					playerRank = 5;
					playerRankNum = 1;
					menuEvent = 524305;
					coinCount[0] = 80;
				}
				// Each row is {id, points}. Ids 0..5 line up with the rank values 10, 8, 6, 3, 2,
				// 1.
				rankTable = new int[][] { { 0, 0 }, { 1, 0 }, { 2, 0 }, { 3, 0 }, { 4, 0 }, { 5, 0 } };
				int rank[] = new int[] { 10, 8, 6, 3, 2, 1 };
				for (int i = 0; i < rankTable.length; i++) {
					if (i < rankTable.length - 1) {
						int r;
						// The random value indexes the six-entry rank array, so it must fall in
						// 0..5. The last row is skipped and keeps 0 points.
						r = ballTable.randomUpTo(5);// 获取随机数
						rankTable[i][1] = rank[r];
					}
				}
				sortRowsWithValue(rankTable, playerRankNum);
				// The inner loop indexes rankTable with ballPatterns.length, so ballPatterns may
				// have at most six rows. Points add up across rounds for each id.
				for (int i = 0; i < ballPatterns.length; i++) {
					for (int j = 0; j < ballPatterns.length; j++) {
						if (ballPatterns[i][0] == rankTable[j][0]) {
							ballPatterns[i][1] += rankTable[j][1];
						}
					}
				}
				sortRowsDescending(ballPatterns);
				System.out.println("jiqiunum :" + ballCount2);
				System.out.println("conBonus :" + bonusA);
				System.out.println("seqBonus :" + bonusB);
				System.out.println("totalScore :" + totalScore);
				System.out.println("playerRank :" + playerRank);
				System.out.println("playerRanknum :" + playerRankNum);

				setSoftKeys(Assets.getText(11), Assets.getText(4));
				break;
			default:
				break;
			}
			pushState(menuEvent);
			addEvent(393229);
			break;
		case 524299:
			try {
				input.setState(3);
				input.handleKeys(keyCode);
				if ((input.level == 1 || input.level == 4)) {
					animTick2 = 0;
					menuEvent = 524300;

					setSoftKeys(Assets.getText(11), Assets.getText(4));
				} else {
					if (input.level == 3) {
						pushState(131072);
						menuEvent = 196612;
					} else {
						if (input.level == 7) {
							// Up and down pick cursorRow 0 or 1, which becomes activeSlot when the
							// match starts.
							cursorRow = 0;
						} else if (input.level == 8) {
							cursorRow = 1;
						}
						menuEvent = 524299;
					}
				}

				pushState(menuEvent);
				addEvent(393232);
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		case 524300:
			input.setState(3);
			input.handleKeys(keyCode);
			awaitingInput = false;
			if ((input.level == 1)) {
				input.setState(4);
				input.addItem(524289);
				ballFlags[0] = 0;
				// A levelStatus of 1 marks a cleared country. Choosing a cleared country shows
				// 524307 instead of starting a match.
				if (levelStatus[countryIndex] != 1) {
					menuEvent = 524301;
					pushState(menuEvent);
					addEvent(393237);
				} else {
					menuEvent = 524307;
					pushState(menuEvent);
				}
			} else if ((keyCode & 0x20000) != 0) {
				ballFlags[0] = 0;
				if (levelStatus[countryIndex] != 1) {
					menuEvent = 524301;
					pushState(menuEvent);
					addEvent(393237);
				} else {
					menuEvent = 524307;
					pushState(menuEvent);
				}
			} else {
				if ((keyCode & 0x40000) != 0) {
					menuEvent = 131072;
				} else {
					if (input.level == 8) { // 向下
						countryIndex++;
						// countryIndex wraps within 0..5, so levelStatus must have at least six
						// entries.
						if (countryIndex > 5) {
							countryIndex = 0;
						}
						// Changing country clears combo, bonus, the cue choice and the aim frames.
						combo = 0;
						bonus = 0;
						cueSelected = false;
						aimFrames = 0;
					} else if (input.level == 7) { // 向上
						countryIndex--;
						if (countryIndex < 0) {
							countryIndex = 5;
						}
						combo = 0;
						bonus = 0;
						cueSelected = false;
						aimFrames = 0;
					}
					menuEvent = 524300;
				}
				pushState(menuEvent);
			}
			addEvent(393237);

			break;
		case 524301:
			input.handleKeys(keyCode);
			if (input.level != 1 && input.level != 4 && animTick2 >= 0) {
				--animTick2;
				menuEvent = 524301;
			} else {
				ballTable.startBreak(helpScreen);
				// Unlike mode A, the starting slot comes from the row chosen in 524299.
				activeSlot = cursorRow;
				aiming = false;
				finished = false;
				ballsMoving = false;
				hitD = true;
				hitCounter = 0;
				effectType = 0;
				ballFlags[0] = 0;
				ballFlags[1] = -1;
				totalScore = 0;
				extraBonus = 0;
				view.update();
				menuEvent = 524289;
			}
			pushState(menuEvent);
			addEvent(393237);
			break;

		case 524302:
			input.handleKeys(keyCode);
			if ((input.level == 1 || input.level == 4)) {
				menuEvent = 524304;
				pushState(menuEvent);
			} else {
				menuEvent = 524302;
				pushState(menuEvent);
			}
			clearSoftKeys();
			addEvent(393224);
			addEvent(393225);
			addEvent(393221);
			break;
		case 524303:
			input.handleKeys(keyCode);
			if ((input.level == 1 || input.level == 4)) {
				stageIndex = 4;
				menuEvent = 524304;
				pushState(menuEvent);
			} else {
				if (animTick2 < 8) {
					++animTick2;
				}
				menuEvent = 524303;
				pushState(menuEvent);
			}
			addEvent(393235);
			break;
		case 524304:
			// All country progress is wiped before returning to the main menu.
			for (int i = 0; i < levelStatus.length; i++) {
				levelStatus[i] = 0;
			}
			menuEvent = 65536;
			pushState(menuEvent);
			menuEvent = 196612;
			pushState(menuEvent);
			break;
		case 524305:
			input.handleKeys(keyCode);
			if (input.level != 1 && input.level != 4) {
				menuEvent = 524305;
				animTick2++;
			} else {
				animTick2 = 0;
				menuEvent = 524306;
			}
			pushState(menuEvent);
			addEvent(393238);
			break;
		case 524306:
			input.handleKeys(keyCode);
			if ((input.level == 1 || input.level == 4)) {
				// The country is marked cleared first, so the scan below includes it.
				levelStatus[countryIndex] = 1;
				allCleared = true;
				for (int i = 0; i < levelStatus.length; i++) {
					if (levelStatus[i] == 0) {
						allCleared = false;
					}
				}
				if (allCleared) {// 已经通关
					for (int i = 0; i < ballPatterns.length; i++) {
						// The player's row is the one whose id equals ballPatterns.length - 1.
						// After the descending sort, a position below 3 means a top-three finish.
						if (ballPatterns[i][0] == ballPatterns.length - 1) {
							playerIndex2 = i;
						}
					}
					if (playerIndex2 < 3) {
						menuEvent = 524308;
					} else {
						menuEvent = 524309;
					}
				} else {
					// animTick2 is reset so the country screen starts its animation from frame 0.
					animTick2 = 0;
					menuEvent = 524300;
				}
			} else {
				menuEvent = 524306;
				animTick2++;
			}
			pushState(menuEvent);
			addEvent(393239);
			break;
		case 524307:
			input.handleKeys(keyCode);
			// The message stays until confirm or until 25 frames have passed.
			if (input.level != 1 && input.level != 4 && animTick2 <= 24) {
				menuEvent = 524307;
				animTick2++;
			} else {
				animTick2 = 0;
				menuEvent = 524300;
			}

			pushState(menuEvent);
			addEvent(393240);
			break;
		case 524308:
			input.handleKeys(keyCode);
			if (input.level != 1 && input.level != 4) {
				menuEvent = 524308;
				animTick2++;
			} else {
				animTick2 = 0;
				// 直接返回主菜单
				menuEvent = 524304;
			}
			pushState(menuEvent);
			addEvent(393241);
			break;
		case 524309:
			input.handleKeys(keyCode);
			if (input.level != 1 && input.level != 4) {
				menuEvent = 524309;
				animTick2++;
			} else {
				animTick2 = 0;
				// 直接返回主菜单
				menuEvent = 524304;
			}
			pushState(menuEvent);
			addEvent(393242);
			break;
		default:
			break;
		}
		// Key 0x20000 raises 196610 only for events 524290 to 524292.
		if ((keyCode & 0x20000) != 0 && (event > 524289 && event < 524293)) {
			menuEvent = 196610;
			pushState(menuEvent);
		}
		return result;
	}

}
