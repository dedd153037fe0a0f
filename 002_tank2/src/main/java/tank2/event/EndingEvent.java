/*
 * Runs the game's ending as a sequence of phases, with myRun called each tick and myPaint drawing
 * the frame: a centered title, one staff-roll page per stage (with that stage's picture if it was
 * cleared), closing credits, a score breakdown, optional online score registration, and a
 * thank-you screen before finish resets the manager. mPhase and mCount decide what both methods
 * do, and mFlowStrings is the shared set of moving text that myRun creates and moves and myPaint
 * draws. mySetPhase does the work for entering a phase: it clears that text, starts music,
 * computes the score or opens a ScoreFrame. Decide input skips ahead.
 */
package tank2.event;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMFlowString;
import jp.ne.valrevex.util.andr_applet.SKMFont;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMI18N;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMUtil;
import jp.ne.valrevex.util.andr_applet.game.ScoreFrame;
import jp.ne.valrevex.util.andr_applet.game.ScoreRegisterHandler;

import tank2.MainView;

/**
 * エンディングイベント
 */
public class EndingEvent extends MyEventBase implements ScoreRegisterHandler {
	/** フェイズの種類 */
	private final int PHASE_TITLE = 0;
	private final int PHASE_STAFFROLL = 1;
	private final int PHASE_FIN = 2;
	private final int PHASE_CALC_SCORE = 3;
	private final int PHASE_REGISTER_SCORE = 4;
	private final int PHASE_END = 5;
	/** 各フェイズのカウント数 */
	private final int PHASE_TITLE_COUNT = 330;
	private final int PHASE_STAFFROLL_COUNT = 400;
	/**
	 * Fade step per tick; 255 / LETTER_GRAD = 51 ticks is the length of every fade in and fade out
	 * below.
	 */
	private final int LETTER_GRAD = 5;
	private final int PHASE_FIN_COUNT = 400;
	private final int PHASE_CALC_SCORE_COUNT = 2000;
	private final int PHASE_END_COUNT = 3000;
	/** フォント */
	private final SKMFont TITLE_FONT = new SKMFont(SKMFont.SERIF, SKMFont.BOLD, 32);
	private final SKMFont STAGE_FONT = new SKMFont(SKMFont.SERIF, SKMFont.BOLD, 24);
	private final SKMFont MESSAGE_FONT = new SKMFont(SKMFont.SERIF, SKMFont.BOLD, 20);
	private final SKMFont SUB_TITLE_FONT = new SKMFont(SKMFont.SERIF, SKMFont.PLAIN, 28);
	private final SKMFont ITEM_FONT = new SKMFont(SKMFont.SERIF, SKMFont.PLAIN, 20);
	private final SKMFont SCORE_FONT = new SKMFont(SKMFont.SERIF, SKMFont.PLAIN, 12);	
		
	/** イメージ */
	private SKMImage mImage;
	/** フローする文字群 */
	private SKMFlowString[] mFlowStrings = new SKMFlowString[12];
	/** 表示中のステージ */
	private int mStage;
	/** タイトル表示で最初に使われたグラフィックス */
	private SKMGraphics mGraphics;
	/** スコア計算に使用するもの達 */
	private int mScoreXOffset;
	/** スコア計算に関するストリング達 */
	private String mStrScoreTitle;
	private String mStrDefeated;
	private String mStrDamaged;
	private String mStrTimes;
	private String mStrUsedPoint;
	private String mStrClearStageNum;
	private String mStrGameoverNum;
	private String mStrGameMode;
	private String mStrScore;
	private String mStrEasy;
	private String mStrNormal;
	private String mStrHard;
	private String mStrSpecial;
	/** スコアを構成する項目達 */
	private int mGameMode;
	private int mGameoverNum;
	/**
	 * Holds the sum over cleared stages until mySetPhase divides it by mClearStageNum to get the
	 * average.
	 */
	private int mUsedPointRatio;
	private int mClearStageNum;
	private int mDefeatedEnemyNum;
	/**
	 * Summed from getAddEnemyNum over cleared stages; it is the denominator of
	 * mDefeatedEnemyRatio.
	 */
	private int mAddEnemyNum;
	private int mDefeatedEnemyRatio;
	private int mDamagedNum;
	private int mScore;
	
	/** スコア入力ウィンドウ */
	private ScoreFrame mScoreFrame;

	/**
	 * コンストラクタ
	 */
	public EndingEvent() {
		super();
		//スコア計算で元となる文字列達
		String[] strKeys = {"EndingEvent.scoreTitle", "StageEndEvent.defaeted",
				"StageEndEvent.damaged",
				"EndingEvent.usedPoint", "StageEndEvent.times", "EndingEvent.score",
				"EndingEvent.clearStageNum", "EndingEvent.gameoverNum", "EndingEvent.gameMode",
				"OpeningEvent.easy", "OpeningEvent.normal", "OpeningEvent.hard", "OpeningEvent.special", "OpeningEvent.mode"};
		// Index 13 holds the mode suffix, which is appended to each of the four difficulty names
		// below. The key order is not the field order: index 3 is the used-point label and 4 the
		// times label.
		String[] strResources = new String[strKeys.length];
		//テキストリソースから文字列取得
		SKMI18N i18n = SKM.getI18N();
		for (int i = 0; i < strKeys.length; i++) {
			strResources[i] = i18n.getString(strKeys[i]);
		}
		mStrScoreTitle = strResources[0];
		mStrDefeated = strResources[1];
		mStrDamaged = strResources[2];
		mStrUsedPoint = strResources[3];
		mStrTimes = strResources[4];
		mStrScore = strResources[5];
		mStrClearStageNum = strResources[6];
		mStrGameoverNum = strResources[7];
		mStrGameMode = strResources[8];
		mStrEasy = strResources[9] + strResources[13];
		mStrNormal = strResources[10] + strResources[13];
		mStrHard = strResources[11] + strResources[13];
		mStrSpecial= strResources[12] + strResources[13];		

		//各種変数初期化
		init();
	}

	/*
	 * (非 Javadoc)
	 * @see tank2.event.MyEventBase#myInit()
	 */
	protected void myInit() {
		// Entering PHASE_TITLE only clears the flow strings in mySetPhase; the sounds and BGM are
		// stopped so the title plays in silence until the staff roll starts the ending music.
		setPhase(PHASE_TITLE);
		((MainView) SKM.getManager()).setSpecialAvailable(true);	//クリアでSpecial Mode解放
		SKM.getManager().stopAllSounds();
		SKM.getBgmPlayer().stop();
	}

	/*
	 * (非 Javadoc)
	 * @see tank2.event.MyEventBase#myRun()
	 */
	protected void myRun() {
		switch (mPhase) {
		case PHASE_TITLE:
			if (mCount == 1) {
				//Staffの描画
				mFlowStrings[0] = new SKMFlowString(TITLE_FONT, "Staff", false,
						SKM.getManager().getDrawWidth() / 2, SKM.getManager().getDrawWidth() / 2);
				mFlowStrings[0].setRGBs(0, 0, 0, 255, 255, 255, LETTER_GRAD, LETTER_GRAD, LETTER_GRAD);
			}
			// Tick 200 begins the fade-out of the title text, well before the phase ends at 330.
			if (mCount == 200) {
				mFlowStrings[0].setRGBLim(0, 0, 0);
			}
			if (PHASE_TITLE_COUNT <= mCount) {
				setPhase(PHASE_STAFFROLL);
			}
			break;
		case PHASE_STAFFROLL:
			if (mCount == 1) {
				//フローする文字群準備
				clearFlowStrings();
				String str = SKM.getI18N().getString("Ending.message" + mStage);
				// Each comma-separated piece becomes one line: the first as a heading at x 380,
				// the rest indented to x 410 and spaced 28 pixels apart. A message may have at
				// most 12 pieces, the size of mFlowStrings.
				String[] strs = str.split(",");
				int yStart = SKM.getManager().getDrawHeight() / 4;
				mFlowStrings[0] = new SKMFlowString(STAGE_FONT, strs[0], false,
						380, yStart);
				mFlowStrings[0].setRGBs(0, 0, 0, 255, 255, 255, LETTER_GRAD, LETTER_GRAD, LETTER_GRAD);
				for (int i = 1; i < strs.length; i++) {
					mFlowStrings[i] = new SKMFlowString(MESSAGE_FONT, strs[i], false,
							410, yStart + 28 * (i + 1));
					mFlowStrings[i].setRGBs(0, 0, 0, 255, 255, 255, LETTER_GRAD, LETTER_GRAD, LETTER_GRAD);
				}
				// The previous stage's image is released before it is replaced or dropped.
				if (mImage != null) {
					mImage.release();
				}
				//Clearしたステージのみ絵を表示
				if (((MainView) SKM.getManager()).isCleared(mStage)) {
					mImage = new SKMImage("stage" + mStage + ".jpg");
				} else {
					mImage = null;
				}
			}
			// At 400 - 51 = 349 the text is set to fade toward black, so it ends dark just as the
			// page changes; myPaint darkens the picture over the same ticks.
			if (mCount == PHASE_STAFFROLL_COUNT - 255 / LETTER_GRAD) {
				for (int i = 0; i < mFlowStrings.length; i++) {
					if (mFlowStrings[i] != null) {
						mFlowStrings[i].setRGBLim(0, 0, 0);
					}
				}
			}
			if (PHASE_STAFFROLL_COUNT <= mCount) {
				// Stage 10 is the last page. Earlier stages restart the count and loop back
				// through the count == 1 setup with mStage + 1, and the BGM keeps playing.
				if (mStage == 10) {
					setPhase(PHASE_FIN);
				} else {
					mCount = 0;
					mStage++;
				}
			}
			break;
		case PHASE_FIN:
			//FIN処理
			if (mCount == 1) {
				int displayX = SKM.getManager().getDrawWidth();
				int displayY = SKM.getManager().getDrawHeight();
				mFlowStrings[0] = new SKMFlowString(STAGE_FONT, "Presenter    Taro",
						true, displayX / 2, displayY / 2 - 25);
				mFlowStrings[1] = new SKMFlowString(STAGE_FONT, "Special Thanks    You",
						true, displayX / 2, displayY / 2 + 25);
				mFlowStrings[0].setRGBs(0, 0, 0, 255, 255, 255, LETTER_GRAD, LETTER_GRAD, LETTER_GRAD);
				mFlowStrings[1].setRGBs(0, 0, 0, 255, 255, 255, LETTER_GRAD, LETTER_GRAD, LETTER_GRAD);			
			}
			// Same timing as the staff roll: the fade toward black starts 51 ticks before the
			// phase ends at 400.
			if (mCount == PHASE_FIN_COUNT - 255 / LETTER_GRAD) {
				mFlowStrings[0].setRGBLim(0, 0, 0);
				mFlowStrings[1].setRGBLim(0, 0, 0);
			}
			if (mCount == PHASE_FIN_COUNT) {
				setPhase(PHASE_CALC_SCORE);
			}
			break;
		case PHASE_CALC_SCORE:
			//スコア計算のカウント処理
			if (PHASE_CALC_SCORE_COUNT <= mCount) {
				setPhase(PHASE_REGISTER_SCORE);
			}
			break;
		case PHASE_REGISTER_SCORE:
			//スコア登録のカウント処理なし
			if (mScoreFrame == null) {
				finishScoreRegistration();
			}
			break;
		case PHASE_END:
			if (PHASE_END_COUNT <= mCount) {
				finish();
			}
			break;
		}
		//フローする文字群の移動
		for (int i = 0; i < mFlowStrings.length; i++) {
			if (mFlowStrings[i] != null) {
				mFlowStrings[i].move();
			}
		}
	}
	
	/**
	 * スコア登録終了時の処理
	 */
	public void finishScoreRegistration() {
		// Public, and this object is given to the ScoreFrame as its handler, so registration can
		// end the phase from outside myRun.
		setPhase(PHASE_END);
	}

	/*
	 * (非 Javadoc)
	 * @see tank2.event.MyEventBase#mySetPhase(int)
	 */
	protected void mySetPhase(int phase) {
		//フェイズ変更時に文字配列はnullに
		clearFlowStrings();
		// Every phase change clears the text first. Only staff roll, score calculation,
		// registration and end do more.
		MainView view = (MainView) SKM.getManager();
		if (phase == PHASE_STAFFROLL) {
			SKM.getBgmPlayer().play("ending", false);
		} else if (phase == PHASE_CALC_SCORE) {
			//ゲームモード・Gameoverの回数取得
			mGameMode = view.getDifficulty();
			mGameoverNum = view.getGameOverNum();
			//各ステージから各データ取得
			for (int i = 0; i < 11; i++) {
				if (view.isCleared(i)) {
					mClearStageNum++;
					mUsedPointRatio += view.getUsePointRatio(i);
					mDefeatedEnemyNum += view.getKillEnemyNum(i);
					mAddEnemyNum += view.getAddEnemyNum(i);
					mDamagedNum += view.getDamagedNum(i);
				}
			}
			//使用ポイント比率はクリアしたステージの平均を取る
			mUsedPointRatio = mUsedPointRatio / mClearStageNum;
			// Computed before the 9999 clamps below, so the percentage uses the true counts. For
			// example, 45 defeated of 60 added gives 75.
			mDefeatedEnemyRatio = SKMUtil.toInt(100 * mDefeatedEnemyNum / (double) mAddEnemyNum);
			//数値が大きすぎる場合は収めるようにする
			if (9999 < mDefeatedEnemyNum) {
				mDefeatedEnemyNum = 9999;
			}
			if (9999 < mAddEnemyNum) {
				mAddEnemyNum = 9999;
			}
			if (9999 < mDamagedNum) {
				mDamagedNum = 9999;
			}
			//スコアを算出
			mScore = mGameMode * 100000
			+ (100 - mUsedPointRatio) * 1000  //比率で加算
			+ mClearStageNum * 1000
			+ mDefeatedEnemyRatio * 100
			- mGameoverNum * 10000
			- mDamagedNum * 100;
			//スコアがゼロ以下の場合は0に
			if (mScore < 0) {
				mScore = 0;
			}
			//終了BGMをLoopさせて、再生
			SKM.getBgmPlayer().stop();
			SKM.getBgmPlayer().play("register_score", true);
		}  else if (phase == PHASE_REGISTER_SCORE) {
			//スコアの登録されるかのチェック
			if (!view.canRegistScore() || mScore == 0) {
				return;	//myRun ends it: a setPhase here is overwritten by the PHASE_REGISTER_SCORE being set
			}
			//引数の作成
			StringBuffer buf = new StringBuffer();
			buf.append(mGameMode);
			buf.append(",");
			buf.append(mUsedPointRatio);
			buf.append(",");
			buf.append(mClearStageNum);
			buf.append(",");
			buf.append(mDefeatedEnemyNum);
			buf.append(",");
			buf.append(mAddEnemyNum);
			buf.append(",");
			buf.append(mGameoverNum);
			buf.append(",");
			buf.append(mDamagedNum);
			mScoreFrame = new ScoreFrame(
					view.getServer() + "/soft/game/tank2/register_score.cgi",
					view.getRegisterUserUrl(),
					"17.1121", mScore, buf.toString());
			mScoreFrame.setEncType(2);
			mScoreFrame.setRankingUrl(view.getServer() + "/soft/game/tank2/print_score.cgi");
			mScoreFrame.setHandler(this);
			mScoreFrame.setup();
			mScoreFrame.setVisible(true);
		}  else if (phase == PHASE_END) {
			//BGM再生のStop
			SKM.getBgmPlayer().stop();
		}
	}
	
	/**
	 * フローする文字達を一旦すべてNullに
	 */
	private final void clearFlowStrings() {
		for (int i = 0; i < mFlowStrings.length; i++) {
			mFlowStrings[i] = null;
		}
	}

	/**
	 * 決定入力時の処理
	 */
	protected void inputDecideProc() {
		// Decide skips the staff roll or credits straight to the score, skips the score tally to
		// registration, and ends the thank-you screen. During the title and registration it does
		// nothing.
		if (mPhase == PHASE_STAFFROLL || mPhase == PHASE_FIN) {
			setPhase(PHASE_CALC_SCORE);
		}  else if (mPhase == PHASE_CALC_SCORE) {
			setPhase(PHASE_REGISTER_SCORE);
		} else if (mPhase == PHASE_END) {
			finish();
		}
	}

	/**
	 * 方向入力時の処理
	 */
	protected void inputDirProc(int dir) {
		if (mPhase != PHASE_REGISTER_SCORE) return;
		// Only directions 6 and 2 give feedback, and only while registering.
		if (dir == 6 || dir == 2) {
			SKM.getManager().playSound("select");
		}
	}
	/**
	 * 描画メソッド
	 */
	protected void myPaint(SKMGraphics g) {
		//変数初期化
		int displayX = SKM.getManager().getDrawWidth();
		int displayY = SKM.getManager().getDrawHeight();
		//最初は全部消去
		g.setColor(SKMColor.BLACK);
		g.fillRect(0, 0, displayX, displayY);
		//タイトル表示中
		if (mPhase == PHASE_TITLE) {
			// Runs once: mGraphics is set on the first paint that has the title string, so later
			// frames leave its position alone.
			if (mFlowStrings[0] != null && mGraphics == null) {
				//最初の描画時に文字列を画面中心へ移動
				mGraphics = g;
				mFlowStrings[0].setCenterXY(displayX / 2, displayY / 2);
			}
			
		} else if (mPhase == PHASE_STAFFROLL) {//物語セリフ再生中だったら
			//文字列背景の表示＆イメージ表示
			int adjustY = displayY / 4;
			if (mImage != null) {
				g.drawImage(mImage, 40, adjustY);
			}
			g.setColor(SKMColor.BLACK);
			// Black strip behind the stage heading, 121 pixels wide, so the underline and its
			// triangle drawn below sit on a clean background.
			g.fillRect(380, adjustY - 7, 121, 14);
			//最初はフェードイン、最後はフェードアウト
			if (mCount < 255 / LETTER_GRAD) {
				int alphaNum = 255 - mCount * LETTER_GRAD;
				if (alphaNum < 0) {
					alphaNum = 0;
				}
				g.setColor(new SKMColor(0, 0, 0, alphaNum));
				g.fillRect(40, adjustY, displayX / 2 + 1, displayY / 2 + 1);
				g.setColor(new SKMColor(255, 255, 255, 255 - alphaNum));
			} else if (PHASE_STAFFROLL_COUNT - 255 / LETTER_GRAD < mCount) {
				// Fade-out mirrors the fade-in. At tick 375, (375 - 349) * 5 = 130, rising to 255
				// by tick 400.
				int alphaNum = (mCount - (PHASE_STAFFROLL_COUNT - 255 / LETTER_GRAD)) * LETTER_GRAD;
				if (255 < alphaNum) {
					alphaNum = 255;
				}
				g.setColor(new SKMColor(0, 0, 0, alphaNum));
				g.fillRect(40, adjustY, displayX / 2 + 1, displayY / 2 + 1);
				g.setColor(new SKMColor(255, 255, 255, 255 - alphaNum));
			} else {
				g.setColor(SKMColor.WHITE);
			}
			g.drawLine(380, adjustY + 6, 500, adjustY + 6);
			int[][] xy = {{500, 480, 480}, {adjustY + 5, adjustY + 5, adjustY - 7}};
			g.fillPolygon(xy[0], xy[1]);
		} else if (mPhase != PHASE_FIN) {			
			if (mPhase == PHASE_CALC_SCORE) {
				//スコア計算中だったら
				paintCalcScore(g, mCount);
			} else if (mPhase == PHASE_END) {
				//最初はフェードイン、最後はフェードアウト
				if (mCount < 255 / LETTER_GRAD) {
					// Thank-you text fades in by alpha = count * 5 over 51 ticks, and fades out
					// from tick 2949 until it reaches 0 at tick 3000, when myRun finishes the
					// event.
					int alphaNum = mCount * LETTER_GRAD;
					if (255 < alphaNum) {
						alphaNum = 255;
					}
					g.setColor(new SKMColor(255, 255, 255, alphaNum));
				} else if (PHASE_END_COUNT - 255 / LETTER_GRAD < mCount) {
					int alphaNum = 255 - (mCount - (PHASE_END_COUNT - 255 / LETTER_GRAD)) * LETTER_GRAD;
					if (alphaNum < 0) {
						alphaNum = 0;
					}
					g.setColor(new SKMColor(255, 255, 255, alphaNum));
				} else {
					g.setColor(SKMColor.WHITE);
				}
				g.setFont(new SKMFont(SKMFont.SERIF, SKMFont.ITALIC, 24));
				g.drawCenteringString("Thank you for your playing.", displayX / 2, displayY / 2 - 30);
				g.setFont(new SKMFont(SKMFont.SERIF, SKMFont.ITALIC, 16));
				g.drawCenteringString("(c) Taro, 2006", displayX / 2, displayY / 2 + 30);
			}//else if end
		}
		//フローする文字描画
		for (int i = 0; i < mFlowStrings.length; i++) {
			if (mFlowStrings[i] != null) {
				mFlowStrings[i].paint(g);
			}
		} 
	}
	
	/**
	 * スコア計算中の描画メソッド
	 * @param g グラフィックス
	 * @param count カウント数
	 */
	private final void paintCalcScore(SKMGraphics g, int count) {
		// Nothing is shown for the first 160 ticks of the score phase, so the screen stays black
		// after the credits.
		if (count < 160) {
			return;
		}
		//必要なスコアXオフセットが定まっていなければ定める
		if (mScoreXOffset == 0) {
			String[] strs = new String[] {mStrGameMode, mStrGameoverNum, mStrClearStageNum,
					mStrUsedPoint, mStrDefeated, mStrDamaged, mStrScore};
			g.setFont(ITEM_FONT);
			for (int i = 0; i < strs.length; i++) {
				int width = g.stringWidth(strs[i]);
				if (mScoreXOffset < width) {
					mScoreXOffset = width;
				}
			}
			//追加分を補う
			mScoreXOffset += 20;
		}
		//最初は徐々に表示、終わりは徐々に透明に
		int alphaNum = 255;
		// Fade-in by 2 per tick from tick 160 reaches 254 at tick 287 and full 255 from tick 288.
		// Fade-out starts at 2000 - 127 = 1873 with alpha (2000 - count) * 2.
		if ((count - 160) * 2 < 255) {
			alphaNum = (count - 160) * 2;
		} else if (PHASE_CALC_SCORE_COUNT - 255 / 2 <= count) {
			alphaNum = (PHASE_CALC_SCORE_COUNT - count) * 2;
		}
		if (alphaNum < 0) {
			alphaNum = 0;
		}
		SKMColor color1 = new SKMColor(255, 255, 255, alphaNum);
		SKMColor color2 = new SKMColor(150, 150, 150, alphaNum);
		//各カウントによって描画
		int y = 100;
		//まずスコアタイトルの表示
		g.setFont(SUB_TITLE_FONT);
		g.drawShadowString(mStrScoreTitle, 20, y, color1, color2, 2);
		int width = g.stringWidth(mStrScoreTitle);
		g.setColor(color2);
		g.drawLine(20, y + 3, 20 + width, y + 3);
		//以下縦方向に移動
		y += 44;
		g.setColor(color1);
		//難易度
		String strDifficulty;
		// Any mode other than easy, normal or hard is shown as special.
		if (mGameMode == MainView.EASY_MODE) {
			strDifficulty = mStrEasy;
		} else if (mGameMode == MainView.NORMAL_MODE) {
			strDifficulty = mStrNormal;
		} else if (mGameMode == MainView.HARD_MODE) {
			strDifficulty = mStrHard;
		} else {
			strDifficulty = mStrSpecial;
		}
		// The right-hand text spells out each item's part of the formula used in mySetPhase.
		paintScoreItem(g, mStrGameMode, strDifficulty, mGameMode + " x 100000",
				60, y);
		//使用ポイント比率
		y += 44;
		paintScoreItem(g, mStrUsedPoint, mUsedPointRatio + "%",
				"(100 - " + mUsedPointRatio + ") x 1000", 60, y);
		//クリアステージ数
		y += 44;
		paintScoreItem(g, mStrClearStageNum, "" + mClearStageNum,
				mClearStageNum + " x 1000", 60, y);
		y += 44;
		paintScoreItem(g, mStrDefeated, mDefeatedEnemyNum + " / "
				+ mAddEnemyNum + "  (" + mDefeatedEnemyRatio + "%)",
				mDefeatedEnemyRatio + " x 100", 60, y);
		y += 44;
		paintScoreItem(g, mStrGameoverNum, mGameoverNum + " " + mStrTimes,
				"-" + mGameoverNum + " x 10000", 60, y);
		//Hitポイント削減数
		y += 44;
		paintScoreItem(g, mStrDamaged, mDamagedNum + " " + mStrTimes,
				"-" + mDamagedNum + " x 100", 60, y);
		//スコア結果表示
		y += 88;
		paintScoreItem(g, mStrScore, mScore + "", "", 60, y);
	}
	
	/**
	 * スコア計算中の項目の描画
	 * @param g グラフィックス
	 * @param mainMessage メッセージ
	 * @param num メインメッセージの数値
	 * @param comment コメント
	 * @param x 項目のX座標
	 * @param y 項目のY座標
	 */
	private final void paintScoreItem(SKMGraphics g, String mainMessage,
			String num, String comment, int x, int y) {
		g.setFont(ITEM_FONT);
		g.drawString(mainMessage, x, y);
		// Label at x, colon at x + mScoreXOffset, value 30 pixels further right.
		g.drawString(": ", x + mScoreXOffset, y);
		g.drawString(num, x + mScoreXOffset + 30, y);
		g.setFont(SCORE_FONT);
		// The formula text is right-aligned 20 pixels from the right edge, in the small score
		// font.
		int len = g.stringWidth(comment);
		g.drawString(comment, SKM.getManager().getDrawWidth() - len - 20, y);
	}
	
	/**
	 * イベント終了時の処理
	 */
	public void finish() {
		super.finish();
		// The parent finish runs first, then the manager is reset, which leaves the ending.
		SKM.getManager().reset();
	}

	/**
	 * イメージの解放
	 */
	public void finalize() {
		// Releases the last stage image if the staff roll left one loaded.
		if (mImage != null) {
			mImage.release();
			mImage = null;
		}
	}
}
