// Game screen state fields and the state-machine handlers for the stage mode and the challenge mode.
public final class GameScreen extends Scene {
	public int playerNum = 50;
	public boolean soundMuted = false;
	public String[] soundNames = { "BGM01", "BGM02", "BGM03", "BGM04", "SE01", "SE02", "SE03", "SE04", "SE05", "SE06",
			"SE07", "SE08" };
	private static FocusNavigator input = new FocusNavigator();
	private static int stageIndex;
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
	private static int bonusScore;
	private static int ballCount2;
	private static int bonusTimer;
	private static int[] readyFlags;
	private static int[] colState;
	private static int[] coinCount;
	private static int[] ballFlags;
	private static boolean aiming;
	private static boolean finished;
	private static boolean ballsMoving;
	private static boolean hitD;
	private static boolean bonusFlag;
	private static PoolTable ballTable;
	private static PathTracker helpScreen;
	private static MatchData gameSettings;
	public static int difficulty;
	public static boolean busy;
	public static boolean muted;
	public String[] mainMenuItems = { "\u7ee7\u7eed\u6e38\u620f", "\u5173\u4e8e\u5e2e\u52a9", "\u6e38\u620f\u5546\u5e97",
			"\u8fd4\u56de\u4e3b\u83dc\u5355" };
	public String[] modeMenuItems = { "\u7ee7\u7eed\u6e38\u620f", "\u6e38\u620f\u5546\u5e97" };
	public String[] cueInfoLines1 = { "\u4f18\u8d28\u7403\u6746:", "\u589e\u52a0\u4e09\u5206", "\u4e4b\u4e00\u957f\u5ea6",
			"\u7684\u7784\u51c6\u7ebf", "\u82b1\u8d391000\u3002" };
	public String[] cueInfoLines2 = { "\u4e13\u4e1a\u7403\u6746:", "\u589e\u52a0\u4e00\u500d", "\u957f\u5ea6\u7684\u7784",
			"\u51c6\u7ebf\uff0c\u82b1", "\u8d393000\u3002" };
	public boolean dirtyFlag = false;
	public static int countryIndex;
	public static boolean anyCleared;
	public static int combo;
	public static int bonus;
	public static boolean cueSelected;
	public static int cursorRow;
	public static int cursorCol;
	public static boolean awaitingInput;
	public static int resultCode;
	public static int aimFrames;

	/**
	 * Runs one step of the stage mode for the given state and queues the next one with pushState.
	 * It always returns 196609.
	 */
	private int updateStageMode(int state) {
		int result = 196609;
		int keys = this.getMenuSelection();
		int cursor = this.getCursorIndex();
		int level;
		int next;
		switch (state) {
		case 851968:
			resultCode = 0;
			helpScreen = new RuleSetTwo();
			loadHighScore();
			readyFlags[0] = 0;
			readyFlags[1] = 0;
			cursorCol = 0;
			coinCount[0] = 40;
			colState[0] = 0;
			colState[1] = 1;
			ballFlags[0] = 0;
			ballFlags[1] = 0;
			input.setState(4);
			input.addItem(851969);
			this.setSoftKeys(Assets.getString(5), Assets.getString(4));
			pushState(851979);
			break;
		case 851969:
			ballFlags[activeSlot] = 0;
			hitCounter = 0;
			effectType = 0;
			animTick2 = 0;
			// serve returns an offset; adding the mode base 851968 gives the next state of this
			// mode. The other handlers below follow the same rule.
			next = this.serve() + 851968;
			ballTable.planAiShot();
			pushState(next);
			break;
		case 851970:
			pushState(this.strike(cursor, keys) + 720896);
			break;
		case 851971:
			pushState(this.kickBall(cursor, keys) + 851968);
			break;
		case 851972:
			// When keys is exactly 0x20000, bounce gets 0 instead; that bit is handled after the
			// switch.
			if (keys != 131072) {
				next = this.bounce(keys) + 851968;
				bonusFlag = gameSettings.bonusEnabled;
				pushState(next);
			} else {
				next = this.bounce(0) + 851968;
				bonusFlag = gameSettings.bonusEnabled;
				pushState(next);
			}
			break;
		case 851973:
			pushState(this.penalty(keys) + 851968);
			break;
		case 851974:
			pushState(this.clearBoard() + 851968);
			break;
		case 851975:
			pushState(this.settle() + 851968);
			break;
		case 851976:
			input.handleKeys(keys);
			// Waits on the result until a key gives level 1 or 4 or animTick2 runs down to 0.
			if ((level = input.level) != 1 && level != 4 && animTick2 > 0) {
				--animTick2;
				next = 851976;
			} else {
				input.setState(4);
				if (helpScreen.canContinue(ballTable)) {
					input.addItem(851980);
					phase = 0;
					animTick2 = 0;
					comboBonusTemp = 0;
					scoreRight = 0;
					if (cursorCol == 0) {
						// Bands with bonusTimer 0: above 20 gives 500, 13 to 19 gives 300, 5 to 11
						// gives 100, below 4 gives 0. A count of exactly 20, 12 or 4 matches no
						// band, and ballCount2 keeps its earlier value.
						if (coinCount[0] > 20 + bonusTimer / 2) {
							ballCount2 = 500;
						}
						if (coinCount[0] < 20 + bonusTimer / 2 && coinCount[0] > 12 + bonusTimer / 3) {
							ballCount2 = 300;
						}
						if (coinCount[0] < 12 + bonusTimer / 3 && coinCount[0] > 4 + bonusTimer / 10) {
							ballCount2 = 100;
						}
						if (coinCount[0] < 4 + bonusTimer / 10) {
							ballCount2 = 0;
						}
					}
					if (cursorCol == 1) {
						if (coinCount[0] > 15 + bonusTimer / 2) {
							ballCount2 = 500;
						}
						if (coinCount[0] < 15 + bonusTimer / 2 && coinCount[0] > 9 + bonusTimer / 3) {
							ballCount2 = 300;
						}
						if (coinCount[0] < 9 + bonusTimer / 3 && coinCount[0] > 3 + bonusTimer / 10) {
							ballCount2 = 100;
						}
						if (coinCount[0] < 3 + bonusTimer / 10) {
							ballCount2 = 0;
						}
					}
					if (cursorCol == 2) {
						if (coinCount[0] > 10 + bonusTimer / 2) {
							ballCount2 = 500;
						}
						if (coinCount[0] < 10 + bonusTimer / 2 && coinCount[0] > 6 + bonusTimer / 3) {
							ballCount2 = 300;
						}
						if (coinCount[0] < 6 + bonusTimer / 3 && coinCount[0] > 2 + bonusTimer / 10) {
							ballCount2 = 100;
						}
						if (coinCount[0] < 2 + bonusTimer / 10) {
							ballCount2 = 0;
						}
					}
					if (cursorCol == 3) {
						if (coinCount[0] > 8 + bonusTimer / 2) {
							ballCount2 = 500;
						}
						if (coinCount[0] < 8 + bonusTimer / 2 && coinCount[0] > 5 + bonusTimer / 3) {
							ballCount2 = 300;
						}
						if (coinCount[0] < 5 + bonusTimer / 3 && coinCount[0] > 2 + bonusTimer / 10) {
							ballCount2 = 100;
						}
						if (coinCount[0] < 2 + bonusTimer / 10) {
							ballCount2 = 0;
						}
					}
					displayScore = 0;
					// Divides before multiplying, so 1234 becomes 246 * 2 = 492.
					bonusA = helpScreen.scorePath() / 5 * 2;
					bonusB = 900;
					totalScore = ballCount2 + bonusA + bonusB;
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
			this.clearSoftKeys();
			addEvent(393224);
			addEvent(393225);
			addEvent(393221);
			break;
		case 851977:
			if (!ballTable.isBallActive(0)) {
				ballTable.reportState();
			}
			pushState(851969);
			this.clearSoftKeys();
			addEvent(393224);
			addEvent(393225);
			addEvent(393221);
			break;
		case 851978:
			// score needed to clear the stage, by selected column
			int[] thresholds = new int[] { 1000, 1700, 2400, 2900 };
			// Staying on the tally is the default; only phase 8 moves elsewhere.
			state = 851978;
			// Result tally, one step per call. It pauses 72 ticks, counts bonusA, pauses 72,
			// counts bonusB, and pauses 20. It then counts displayScore up to totalScore, pauses
			// 20 and adds extraBonus. It counts up again, then waits for a key in phase 8.
			switch (phase) {
			case 0:
				if (animTick2 < 72) {
					++animTick2;
				} else {
					animTick2 = 0;
					++phase;
				}
				break;
			case 1:
				// Counts in steps of 100 until it reaches bonusA, so it stops at the first
				// multiple of 100 not below the target. Example: 492 ends at 500. Later count-ups
				// stop the same way.
				if (comboBonusTemp < bonusA) {
					comboBonusTemp += 100;
				} else {
					++phase;
				}
				break;
			case 2:
				if (animTick2 < 72) {
					++animTick2;
				} else {
					animTick2 = 0;
					++phase;
				}
				break;
			case 3:
				if (scoreRight < bonusB) {
					scoreRight += 100;
				} else {
					++phase;
				}
				break;
			case 4:
				if (animTick2 < 20) {
					++animTick2;
				} else {
					++phase;
				}
				break;
			case 5:
				if (displayScore < totalScore) {
					displayScore += 100;
				} else {
					animTick2 = 0;
					++phase;
				}
				break;
			case 6:
				if (animTick2 < 20) {
					++animTick2;
				} else {
					totalScore += extraBonus;
					animTick2 = 0;
					++phase;
				}
				break;
			case 7:
				if (displayScore < totalScore) {
					displayScore += 100;
				} else {
					animTick2 = 0;
					++phase;
				}
				break;
			case 8:
				input.handleKeys(keys);
				if ((level = input.level) != 1 && level != 4) {
					state = 851978;
					break;
				}
				// cursorCol is kept in 0..3 by the wraparound in 851980, which keeps this index in
				// range.
				if (totalScore >= thresholds[cursorCol]) {
					input.setState(4);
					input.addItem(851984);
					animTick2 = 0;
					ballFlags[0] = 1;
					state = 851980;
					// Clearing the stage pays a reward that grows with the selected column.
					if (cursorCol == 0) {
						bonusScore += 4000;
					}
					if (cursorCol == 1) {
						bonusScore += 5000;
					}
					if (cursorCol == 2) {
						bonusScore += 6000;
					}
					if (cursorCol == 3) {
						bonusScore += 10000;
					}
					System.out.println("playerLife[PLAYER_1] :" + coinCount[0]);
					System.out.println("jiqiunum :" + ballCount2);
					System.out.println("Money  :" + bonusScore + "totalScore  :" + totalScore);
					System.out.println("Money+totalScore= " + bonusScore);
					System.out.println("totalScoreTemp :" + displayScore + "  conBonusTemp :" + comboBonusTemp
							+ "  seqBonusTemp :" + scoreRight + "totalScoreTemp :" + displayScore + " jiqiunum :"
							+ ballCount2);
				} else {
					animTick2 = 60;
					ballFlags[0] = 0;
					System.out.println("Money11  :" + bonusScore + "totalScore11  :" + totalScore);
					System.out.println("11111Money+totalScore= " + bonusScore);
					System.out.println("playerLife[PLAYER_1] :" + coinCount[0]);
					System.out.println("jiqiunum :" + ballCount2);
					System.out.println("Money+totalScore= " + bonusScore);
					System.out.println("totalScoreTemp :" + displayScore + "  conBonusTemp :" + comboBonusTemp
							+ "  seqBonusTemp :" + scoreRight + "totalScoreTemp :" + displayScore + " jiqiunum :"
							+ ballCount2);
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
			// If anything here throws, the trace is printed and no state is pushed on this call.
			try {
				input.setState(3);
				input.handleKeys(keys);
				if ((level = input.level) != 1 && level != 4) {
					if (input.level == 3) {
						pushState(131072);
						next = 196612;
					} else {
						if (level == 7) {
							cursorRow = 0;
						} else if (level == 8) {
							cursorRow = 1;
						}
						next = 851979;
					}
				} else {
					animTick2 = 0;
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
			input.setState(3);
			input.handleKeys(keys);
			level = input.level;
			awaitingInput = false;
			if (level == 1) {
				input.setState(4);
				input.addItem(851969);
				ballFlags[0] = 0;
				bonusTimer = awaitingInput ? 10 : 0;
				// A column can start only when bonusScore reaches its entry level, and a lower sum
				// is then deducted. Example: column 2 needs 4000 but takes 1000. Short funds lead
				// to 851985, which returns to 851980.
				switch (cursorCol) {
				case 0:
					if (bonusScore >= 0) {
						pushState(851981);
						coinCount[0] = 40 + bonusTimer;
					} else {
						pushState(851985);
					}
					break;
				case 1:
					if (bonusScore >= 3000) {
						bonusScore -= 500;
						pushState(851981);
						System.out.println("Moneyaaaaaaaaa  :" + bonusScore);
						coinCount[0] = 30 + bonusTimer;
					} else {
						pushState(851985);
					}
					break;
				case 2:
					if (bonusScore >= 4000) {
						bonusScore -= 1000;
						pushState(851981);
						System.out.println("Moneybbbbbbb  :" + bonusScore);
						coinCount[0] = 20 + bonusTimer;
					} else {
						pushState(851985);
					}
					break;
				case 3:
					if (bonusScore >= 5000) {
						bonusScore -= 2000;
						pushState(851981);
						System.out.println("Moneyccccccc  :" + bonusScore);
						coinCount[0] = 15 + bonusTimer;
					} else {
						pushState(851985);
					}
					break;
				default:
					break;
				}

				addEvent(393256);
			} else {
				if ((keys & 0x20000) != 0) {
					next = 851981;
				} else if ((keys & 0x40000) != 0) {
					next = 851979;
				} else {
					if (level == 8) {
						// Changing column wraps within 0..3 and clears the values for the previous
						// selection.
						++cursorCol;
						if (cursorCol > 3) {
							cursorCol = 0;
						}

						combo = 0;
						bonus = 0;
						cueSelected = false;
						aimFrames = 0;
					} else if (level == 7) {
						--cursorCol;
						if (cursorCol < 0) {
							cursorCol = 3;
						}

						combo = 0;
						bonus = 0;
						cueSelected = false;
						aimFrames = 0;
					}

					next = 851980;
				}

				pushState(next);
			}

			addEvent(393256);
			break;
		case 851981:
			input.handleKeys(keys);
			// Counts down to -1 unless a key gives level 1 or 4, then resets the table and round
			// state before serving.
			if ((level = input.level) != 1 && level != 4 && animTick2 >= 0) {
				--animTick2;
				next = 851981;
			} else {
				ballTable.startBreak(helpScreen);
				// cursorRow is only ever set to 0 or 1, so activeSlot stays a valid index into
				// ballFlags.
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
				view.reset();
				saveHighScore();
				next = 851969;
			}
			pushState(next);
			addEvent(393256);
			break;
		case 851982:
			input.handleKeys(keys);
			level = input.level;
			pushState(level != 1 && level != 4 ? 851982 : 851984);
			this.clearSoftKeys();
			addEvent(393224);
			addEvent(393225);
			addEvent(393221);
			break;
		case 851983:
			input.handleKeys(keys);
			if ((level = input.level) != 1 && level != 4) {
				if (animTick2 < 8) {
					++animTick2;
				}
				next = 851983;
			} else {
				// Both finish paths force stageIndex to 4, the last valid stage.
				stageIndex = 4;
				next = 851984;
			}
			pushState(next);
			addEvent(393235);
			break;
		case 851984:
			pushState(851980);
			break;
		case 851985:
			input.handleKeys(keys);
			if (input.level != 1 && animTick2 < 24) {
				++animTick2;
				pushState(851985);
				addEvent(393258);
				addEvent(393256);
				break;
			}
			pushState(851980);
			animTick2 = 0;
			break;
		default:
			break;
		}

		// Keys are cleared so the 0x800 check below does not also push a state in the same call.
		if ((keys & 0x20000) != 0 && state > 851969 && state < 851973) {
			pushState(196610);
			keys = 0;
		}

		if ((keys & 0x800) != 0) {
			System.out.println("00000000000000000");
			if (state > 851969 && state < 851973) {
				pushState(983041);
			}
		}

		return result;
	}

	/**
	 * Challenge mode version of the stage handler. It uses state base 1114112, and its tally adds
	 * stage progress and coins.
	 */
	private int updateChallengeMode(int state) {
		int result = 196609;
		int keys = this.getMenuSelection();
		int cursor = this.getCursorIndex();
		int level;
		int next;
		switch (state) {
		case 1114112:
			resultCode = 0;
			helpScreen = new RuleSetTwo();
			readyFlags[0] = 0;
			readyFlags[1] = -1;
			// The challenge mode starts with 10 coins, against 40 in the stage mode.
			coinCount[0] = 10;
			colState[0] = 0;
			colState[1] = -1;
			ballFlags[0] = 0;
			ballFlags[1] = -1;
			input.setState(4);
			input.addItem(1114113);
			this.setSoftKeys(Assets.getString(5), Assets.getString(4));
			pushState(1114123);
			break;
		case 1114113:
			ballFlags[activeSlot] = 0;
			hitCounter = 0;
			effectType = 0;
			animTick2 = 0;
			next = this.serve() + 1114112;
			ballTable.planAiShotRare();
			pushState(next);
			break;
		case 1114115:
			next = this.kickBall(cursor, keys) + 1114112;
			pushState(next);
			break;
		case 1114116:
			if (keys != 131072) {
				next = this.bounce(keys) + 1114112;
				bonusFlag = gameSettings.bonusEnabled;
				pushState(next);
			} else {
				next = this.bounce(0) + 1114112;
				bonusFlag = gameSettings.bonusEnabled;
				pushState(next);
			}
			break;
		case 1114117:
			next = this.penalty(keys) + 1114112;
			pushState(next);
			break;
		case 1114118:
			next = this.clearBoard() + 1114112;
			pushState(next);
			break;
		case 1114119:
			next = this.settle() + 1114112;
			pushState(next);
			break;
		case 1114120:
			input.handleKeys(keys);
			if ((level = input.level) != 1 && level != 4 && animTick2 > 0) {
				--animTick2;
				next = 1114120;
			} else {
				input.setState(4);
				if (helpScreen.canContinue(ballTable)) {
					input.addItem(1114124);
					phase = 0;
					animTick2 = 0;
					comboBonusTemp = 0;
					scoreRight = 0;
					// The tally count starts at 900 because that base is already part of
					// totalScore.
					displayScore = 900;
					bonusA = helpScreen.scorePath();
					bonusB = helpScreen.scoreSecondPath();
					totalScore = 900 + bonusA + bonusB;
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
			this.clearSoftKeys();
			addEvent(393224);
			addEvent(393225);
			addEvent(393221);
			break;
		case 1114121:
			if (!ballTable.isBallActive(0)) {
				ballTable.reportState();
			}
			pushState(1114113);
			this.clearSoftKeys();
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
				if (animTick2 < 72) {
					++animTick2;
				} else {
					animTick2 = 0;
					++phase;
				}
				break;
			case 1:
				if (comboBonusTemp < bonusA) {
					comboBonusTemp += 100;
				} else {
					++phase;
				}
				break;
			case 2:
				if (animTick2 < 72) {
					++animTick2;
				} else {
					animTick2 = 0;
					++phase;
				}
				break;
			case 3:
				if (scoreRight < bonusB) {
					scoreRight += 100;
				} else {
					++phase;
				}
				break;
			case 4:
				if (animTick2 < 20) {
					++animTick2;
				} else {
					++phase;
				}
				break;
			case 5:
				if (displayScore < totalScore) {
					displayScore += 100;
				} else {
					animTick2 = 0;
					++phase;
				}
				break;
			case 6:
				if (animTick2 < 20) {
					++animTick2;
				} else {
					totalScore += extraBonus;
					animTick2 = 0;
					++phase;
				}
				break;
			case 7:
				if (displayScore < totalScore) {
					displayScore += 100;
				} else {
					animTick2 = 0;
					++phase;
				}
				break;
			case 8:
				input.handleKeys(keys);
				if ((level = input.level) == 1 || level == 4) {
					// stageIndex must be 1 to 4 here, or thresholds is indexed out of range.
					if (totalScore >= thresholds[stageIndex - 1] + 900000) {
						// Passing stage 4 moves stageIndex to 5 and queues 1114128 as the end
						// state. The coin gain is still worked out from the last threshold.
						if (++stageIndex > 4) {
							input.setState(4);
							input.addItem(1114128);
							animTick2 = 0;
							ballFlags[0] = 1;
						}

						// stageIndex was already raised, so index stageIndex - 2 is the stage just
						// passed. Example: total 903000 on stage 1 gives (903000 - 2000) / 500 * 2
						// = 3604, then the cap below cuts it to 16.
						int gained = (totalScore - thresholds[stageIndex - 2]) / 500 * 2;
						coinCount[0] += Math.max(gained, 0);
						// The cap applies after the add, so the coin count never leaves this
						// branch above 16.
						coinCount[0] = Math.min(coinCount[0], 16);
					} else {
						// A failed stage resets the coin count to 10.
						coinCount[0] = 10;
						animTick2 = 60;
						ballFlags[0] = 0;
					}

					this.setSoftKeys(Assets.getString(11), Assets.getString(4));
				}

				// Leaves the tally for a new round only when key bit 0x10000 or 0x20000 is set.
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
			if ((level = input.level) != 1 && level != 4) {
				if (input.level == 3) {
					pushState(131072);
					next = 196612;
				} else {
					next = 1114123;
				}
			} else {
				animTick2 = 0;
				this.setSoftKeys(Assets.getString(11), Assets.getString(4));
				next = 1114125;
			}

			pushState(next);
			addEvent(393248);
			break;
		case 1114124:
			input.handleKeys(keys);
			if (input.level != 1 && animTick2 < 24) {
				++animTick2;
				pushState(1114124);
				break;
			}
			input.setState(4);
			input.addItem(1114113);
			ballFlags[0] = 0;
			animTick2 = 60;
			pushState(1114125);
			break;
		case 1114125:
			input.handleKeys(keys);
			if ((level = input.level) != 1 && level != 4 && animTick2 >= 0) {
				--animTick2;
				pushState(1114125);
				break;
			}
			ballTable.startGame(helpScreen);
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
			view.reset();
			pushState(1114113);
			break;
		case 1114126:
			input.handleKeys(keys);
			level = input.level;
			pushState(level != 1 && level != 4 ? 1114126 : 1114128);
			this.clearSoftKeys();
			addEvent(393224);
			addEvent(393225);
			addEvent(393221);
			break;
		case 1114127:
			input.handleKeys(keys);
			if ((level = input.level) != 1 && level != 4) {
				if (animTick2 < 8) {
					++animTick2;
				}
				next = 1114127;
			} else {
				stageIndex = 4;
				next = 1114128;
			}
			pushState(next);
			addEvent(393235);
			break;
		// Leaves the mode by pushing 65536 and then 196612.
		case 1114128:
			pushState(65536);
			pushState(196612);
			break;
		default:
			break;
		}

		if ((keys & 0x20000) != 0 && state > 1114113 && state < 1114117) {
			pushState(196610);
		}

		return result;
	}
}
