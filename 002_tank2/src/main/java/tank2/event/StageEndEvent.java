/*
 * Runs the stage-clear sequence in three phases. First the map shrinks away inside a rotating
 * square while the title grows. Then a message screen shows the first-clear bonus, any weapon
 * upgrade and score statistics. Finally a black fade-out hands control back to the manager. myInit
 * decides the rewards and marks the stage cleared, myRun moves through the phases by frame counts,
 * and myPaint draws each phase from the same fields; the bonus reaches the Mine only in finish.
 */
package tank2.event;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMFlowString;
import jp.ne.valrevex.util.andr_applet.SKMFont;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMI18N;
import jp.ne.valrevex.util.andr_applet.SKMPolygon;
import jp.ne.valrevex.util.andr_applet.SKMUtil;

import tank2.MainView;
import tank2.Mine;

//------------------------------------------------------------
public class StageEndEvent extends MyEventBase {
	private final static int PHASE_DARKER = 0;
	private final static int PHASE_MESSAGE = 1;
	private final static int PHASE_FADEOUT = 2;
	private SKMFlowString mRainbowString;
	private int mCountTmp;
	private double mDarkR;
	private boolean mWeaponUpgraded;
	private int mBonusPoint;
	private boolean mIsFirstClear;
	private int mScoreXOffset;
	private final SKMFont SUB_TITLE_FONT = new SKMFont(SKMFont.SERIF, SKMFont.PLAIN, 28);
	private final SKMFont MESSAGE_FONT = new SKMFont(SKMFont.SERIF, SKMFont.PLAIN, 22);
	private final SKMFont POINT_FONT = new SKMFont(SKMFont.SERIF, SKMFont.ITALIC, 36);
	private String mStrTitle;
	private String mStrBonus;
	private String mStrClear;
	private String mStrUpgraded;
	private String mStrDefeated;
	private String mStrDamaged;
	private String mStrUsedPoint;
	private String mStrTimes;
	private String mStrTrophy;
	private String mStrScore;
	//------------------------------------------------------------
	public StageEndEvent() {
		mRainbowString = new SKMFlowString();
		mRainbowString.rainbowOK(true);
		mRainbowString.setRGBGrad(4, 4, 4);
		
		// Keys and the assignments below pair up by index, so reordering one list mismatches every
		// string after it.
		String keys[] = {"StageEndEvent.title", "StageEndEvent.bonus", "StageEndEvent.clear",
				"StageEndEvent.upgraded", "StageEndEvent.defaeted", "StageEndEvent.damaged",
				"StageEndEvent.usedPoint", "StageEndEvent.times", "StageEndEvent.trophy",
				"StageEndEvent.score"};
		String strings[] = new String[keys.length];
		SKMI18N i18n = SKM.getI18N();
		for (int i = 0; i < keys.length; i++) {
			strings[i] = i18n.getString(keys[i]);
		}
		mStrTitle = strings[0];
		mStrBonus = strings[1];
		mStrClear = strings[2];
		mStrUpgraded = strings[3];
		mStrDefeated = strings[4];
		mStrDamaged = strings[5];
		mStrUsedPoint = strings[6];
		mStrTimes = strings[7];
		mStrTrophy = strings[8];
		mStrScore = strings[9];
		init();
	}
	//------------------------------------------------------------
	protected void myInit() {
		setPhase(PHASE_DARKER);
		MainView mv = (MainView)SKM.getManager();
		int stage = SKM.getManager().getStage();
		// Rewards are granted only the first time a stage is cleared. Otherwise mIsFirstClear,
		// mBonusPoint and mWeaponUpgraded keep whatever they held (false and 0 on a new event).
		if (!mv.isCleared(stage)) {
			mIsFirstClear = true;
			//ボーナスポイント
			switch (mv.getDifficulty()) {
			case MainView.EASY_MODE:
				mBonusPoint = 50;
				break;
			case MainView.NORMAL_MODE:
				mBonusPoint = 30;
				break;
			case MainView.HARD_MODE:
				mBonusPoint = 10;
				break;
			case MainView.SPECIAL_MODE:
				mBonusPoint = 50;
				break;
			}
			// Stages below 6 unlock the next main weapon and record whether that worked. Stages 6
			// to 9 double the bonus instead, so 30 becomes 60 on normal. Stage 10 and above get
			// neither.
			if (stage < 6) {
				//ステージ6 まで武器アップグレード
				mWeaponUpgraded = ((Mine)(mv.getMine())).enableupgradedMainWeapon(stage + 1);
			} else if (stage < 10) {
				//クリアモードボーナス
				mBonusPoint *= 2;
			}
			//ステージクリア
			mv.cleared(stage);
		}
	}
	//------------------------------------------------------------
	@Override
	protected void myRun() {
		if (mPhase == PHASE_DARKER) {
			if (mCount == 1) {
				SKM.getBgmPlayer().play("clear", false);
			}
			// The square's radius starts at 456 (one and a half times the 304 center) and shrinks
			// by 7/4 pixel per count with integer division. It reaches 0 at count 261, which ends
			// this phase.
			mDarkR = SKMUtil.toInt(304 * 3 / 2.0)
					- 7 * mCount / 4;
			if (mDarkR <= 0) {
				setPhase(PHASE_MESSAGE);
			}
		} else if (mPhase == PHASE_MESSAGE) {
			// mPhase is assigned directly here, not through setPhase. mCountTmp starts at 1 on
			// count 501, so the fade-out keeps its own counter while mCount runs on.
			if (500 < mCount) {
				mCountTmp = mCount - 500;
				mPhase = PHASE_FADEOUT;
			}
		} else if (mPhase == PHASE_FADEOUT) {
			mCountTmp++;
			// After 200 fade-out counts, control returns to the manager; stage 10 picks a
			// different manager phase than the other stages.
			if (200 < mCountTmp) {
				//クリアモード？
				int stage = SKM.getManager().getStage();
				if (stage == 10) {
					SKM.getManager().setPhase(4);
				} else {
					SKM.getManager().setPhase(1);
				}
				finish();
			}
		}
	}
	//------------------------------------------------------------
	protected void myPaint(SKMGraphics g) {
		MainView mv = (MainView)SKM.getManager();
		int stage = mv.getStage();
		String sTitle = (stage == 10) ? mStrClear : mStrTitle;
		if (mPhase == PHASE_DARKER) {
			// On the first count the scene is drawn without a clip. After that it is drawn only
			// inside a square of radius mDarkR around the screen center, turned one degree per
			// count.
			if (mCount <= 1) {
				mv.getMap().paint(g, mCount);
				mv.getMine().paint(g);
			} else {
				g.setColor(SKMColor.BLACK);
				g.fillRect(0, 0, 608, 608);
				int[] xPoints = new int[4];
				int[] yPoints = new int[4];
				for (int i = 0; i < 4; i++) {
					double angle = (Math.PI / 4)
							+ i * Math.PI / 2
							+ mCount * 1 * (Math.PI / 180);
					xPoints[i] = SKMUtil.toInt(mDarkR * Math.cos(angle)) + 304;
					yPoints[i] = SKMUtil.toInt(mDarkR * Math.sin(angle)) + 304;
				}
				g.clip(new SKMPolygon(xPoints, yPoints));
				mv.getMap().paint(g, mCount);
				mv.getMine().paint(g);
				g.clearClip();
				if (100 < mCount) {
					// The title font grows one point per count from 8, starting after count 100,
					// and is capped at 58 from count 150.
					int font = 8 + (mCount - 100);
					if (58 < font) {
						font = 58;
					}
					g.setFont(new SKMFont(
							SKMFont.SERIF, SKMFont.ITALIC, font));
					g.drawCenteringRoundedString(sTitle, 304, 304,
							SKMColor.YELLOW, SKMColor.BLUE);
				}
			}
		} else if ((mPhase == PHASE_MESSAGE) || (mPhase == PHASE_FADEOUT)) {
			// The title slides up 4 pixels per count to at most 202. The text fades in at 2 alpha
			// per count and is fully opaque from count 128.
			int offY = (202 < mCount * 4) ? 202 : (mCount * 4);
			int alpha = 255 < (mCount * 2) ? 255 : (mCount * 2);
			g.setColor(SKMColor.BLACK);
			g.fillRect(0, 0, 608, 608);
			SKMColor fore = new SKMColor(255, 255, 255, alpha);
			SKMColor sub = new SKMColor(150, 150, 150, alpha);
			int messageY = 200;
			int x;
			String point;
			int pointStrWidth;
			String strBonus;
			int strBonusWidth;
			// The bonus block appears for every stage below 10. Widths are measured in the fonts
			// later used to draw, so the rainbow number and " pt" sit right after the label.
			if (stage < 10) {
				//PHASE_MESSAGE
				strBonus = mStrBonus +":  ";
				g.setFont(MESSAGE_FONT);
				strBonusWidth = g.stringWidth(strBonus);
				point = "" + mBonusPoint;
				g.setFont(POINT_FONT);
				pointStrWidth = g.stringWidth(point);
				//得点
				g.setFont(SUB_TITLE_FONT);
				x = 90;
				//タイトル部分
				g.drawShadowString(mStrTrophy, x, messageY, fore, sub, 2);
				int titleStrWidth = g.stringWidth(mStrTrophy);
				g.setColor(sub);
				g.drawLine(x, messageY + 3, x + titleStrWidth, messageY + 3);
				//各値
				int offX = 50;
				messageY += 44;
				x += offX;
				g.setFont(MESSAGE_FONT);
				g.setColor(fore);
				g.drawString(strBonus, x, messageY);
				g.setFont(POINT_FONT);
				SKMColor color = mRainbowString.getColor();
				g.setColor(new SKMColor(
						color.getRed(),
						color.getGreen(),
						color.getBlue(), alpha));
				g.drawString(point, x + strBonusWidth, messageY);
				g.setFont(MESSAGE_FONT);
				g.setColor(fore);
				g.drawString(" pt", x + strBonusWidth + pointStrWidth + 5, messageY);
			}
			messageY = 288;
			//PHASE_MESSAGE
			if (mWeaponUpgraded) {
				g.setFont(MESSAGE_FONT);
				//アップグレードしたメッセージ
				int id;
				id = stage + 1;
				// The bullet name key doubles the upgraded weapon id, so stage 2 gives id 3 and
				// the key "bullet6".
				String bulletName = SKM.getI18N().getString("bullet"+(id * 2));
				String strMessage;
				strMessage = "\"" + bulletName + "\" " + mStrUpgraded;
				int x2 = 140;
				//-----
				int y2 = messageY - 45 + 5;
				int hw = 45;
				g.drawImage(
						Mine.sEquipImages[0][stage + 1], x2, y2);
				// The icon is drawn opaque, so a black box with the inverse alpha covers it and
				// fades it in with the text.
				if (alpha < 255) {
					g.setColor(new SKMColor(0, 0, 0, 255 - alpha));
					g.fillRect(x2, y2, hw, hw);
				}
				g.setColor(fore);
				g.drawString(strMessage, x2 + 55, messageY);
			}
			int scoreY = 332;
			// scoreY is 372 for ordinary stages and 220 on stage 10, where there is no bonus block
			// in the upper rows.
			scoreY = scoreY + ((stage == 10) ? -132 : 20) + 20;
			//PHASE_MESSAGE
			if (mIsFirstClear) {
				//スコア
				g.setFont(SUB_TITLE_FONT);
				x = 90;
				//タイトル部分
				g.drawShadowString(mStrScore, x, scoreY, fore, sub, 2);
				int titleStrWidth = g.stringWidth(mStrScore);
				g.setColor(sub);
				g.drawLine(x, scoreY + 3, x + titleStrWidth, scoreY + 3);
				//各値
				g.setFont(MESSAGE_FONT);
				x = 140;
				// The label column width is measured once, in MESSAGE_FONT, as the widest of the
				// three labels plus 8. Zero marks it as not yet measured.
				if (mScoreXOffset == 0) {
					mScoreXOffset = g.stringWidth(mStrDefeated);
					int scoreStrWidth = g.stringWidth(mStrDamaged);
					int scoreStrWidth2 = g.stringWidth(mStrUsedPoint);
					if (mScoreXOffset < scoreStrWidth) {
						mScoreXOffset = scoreStrWidth;
					}
					if (mScoreXOffset < scoreStrWidth2) {
						mScoreXOffset = scoreStrWidth2;
					}
					mScoreXOffset += 8;
				}
				scoreY += 44;
				g.setColor(fore);
				paintScoreItem(g, mStrUsedPoint, ""
							+ mv.getUsePointRatio(stage) + "%", x, scoreY);
				scoreY += 44;
				int kill = mv.getKillEnemyNum(stage);
				int add = mv.getAddEnemyNum(stage);
				// Kill ratio in percent; for example, 18 of 24 enemies gives 75.
				int ratio = SKMUtil.toInt(100 * kill / (double)add);
				paintScoreItem(g, mStrDefeated, kill + " / " + add
							+ "  (" + ratio + "%)", x, scoreY);
				scoreY += 44; 
				paintScoreItem(g, mStrDamaged,
						mv.getDamagedNum(stage) + " " + mStrTimes, x, scoreY);
			}
			g.setFont(new SKMFont(SKMFont.SERIF, SKMFont.ITALIC, 58));
			g.drawCenteringRoundedString(sTitle, 304, 304 - offY,
										 SKMColor.YELLOW, SKMColor.BLUE);
			// The fade-out overlay reaches full black after 128 of the 200 fade counts.
			if (mPhase == PHASE_FADEOUT) {
				alpha = 255 < (mCountTmp * 2) ? 255 : (mCountTmp * 2);
				g.setColor(new SKMColor(0, 0, 0, alpha));
				g.fillRect(0, 0, 608, 608);
			}
		}
		mRainbowString.move();
	}
	//------------------------------------------------------------
	private final void paintScoreItem(
			SKMGraphics g, String pItemName,
			String pValue, int pX, int pY) {
		// Colons and values line up in columns at the shared label width, with values a further 30
		// pixels right.
		g.drawString(pItemName, pX, pY);
		g.drawString(": ", pX + mScoreXOffset, pY);
		g.drawString(pValue, pX + mScoreXOffset + 30, pY);
	}
	//------------------------------------------------------------
	@Override
	public void finish() {
		// The bonus is added to the Mine only while mIsFinished is false, before super.finish
		// runs.
		if (!mIsFinished) {
			Mine mine = (Mine)(SKM.getManager().getMine());
			mine.setBonusPoint(mine.getBonusPoint() + mBonusPoint);
		}
		super.finish();
		SKM.getBgmPlayer().stop();
	}
}
