/*
 * Runs the boss-entrance cutscene in four phases timed by mCount: a wait while the gate closes, a
 * darkening screen with the music stopped, the boss's own demo with enemies moving, and a "VS.",
 * boss-name and "FIGHT" title card before finish(). myRun advances phases and animates, and
 * myPaint layers the map, overlay, player, enemies and titles, both reading mPhase, mCount and
 * mFlashStrings. Stage 10 uses a white overlay and the "king1" track.
 */
package tank2.event;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMFlashString;
import jp.ne.valrevex.util.andr_applet.SKMFont;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;

import tank2.Boss;
import tank2.GameMap;
import tank2.MainView;
import tank2.Mine;

public class BossStartEvent extends MyEventBase {
	/**
	 * The phase ids are ordered, and myRun depends on that: it updates the player only while
	 * mPhase is below PHASE_LETTERS.
	 */
	private static final int PHASE_CLOSE_GATE = 0;
	private static final int PHASE_DARKER = 1;
	private static final int PHASE_BOSS_DEMO = 2;
	private static final int PHASE_LETTERS = 3;

	/**
	 * Slot 0 holds "VS." and slot 1 the quoted boss name. Slot 2 is never filled here, and null
	 * slots are skipped when moving and painting.
	 */
	private SKMFlashString[] mFlashStrings = new SKMFlashString[3];

	public BossStartEvent() {
		init();
	}

	protected void myInit() {
		setPhase(PHASE_CLOSE_GATE);
		// Zeroes the player's speed so it stands still during the cutscene, while myRun still
		// ticks its animation.
		SKM.getManager().getMine().setSpeedXY(0, 0);
	}

	@Override
	protected void myRun() {
		Boss boss = ((MainView) SKM.getManager()).getBoss();
		if (mPhase == PHASE_CLOSE_GATE) {
			if (80 <= mCount) {
				setPhase(PHASE_DARKER);
			}
		} else if (mPhase == PHASE_DARKER) {
			// Stops the music only when mCount equals 1, so the stop is not repeated every frame.
			if (mCount == 1) {
				SKM.getBgmPlayer().stop();
			}
			// Once mCount passes 210, starts the boss demo with setDemoPhase(1). The next phase
			// waits for isDemo() to turn false.
			if (210 < mCount) {
				setPhase(PHASE_BOSS_DEMO);
				boss.setDemoPhase(1);
			}
		} else if (mPhase == PHASE_BOSS_DEMO) {
			((MainView) SKM.getManager()).moveEnemies();
			// When the boss's demo ends, the battle music starts looping: "king1" on stage 10 and
			// "boss" otherwise.
			if (!boss.isDemo()) {
				setPhase(PHASE_LETTERS);
				SKM.getBgmPlayer().play(SKM.getManager().getStage() == 10 ? "king1" : "boss", true);
			}
		} else if (mPhase == PHASE_LETTERS) {
			// The titles are staggered: "VS." appears at count 10 at three-sevenths of the draw
			// height, and the name at 60 at four-sevenths. Each drifts up by 0.3 per move.
			if (mCount == 10) {
				mFlashStrings[0] = new SKMFlashString("VS.", SKM.getManager().getDrawWidth() / 2, 3 * SKM.getManager().getDrawHeight() / 7 - 20,
						new SKMFont(SKMFont.SERIF, SKMFont.BOLD, 46), new SKMColor(255, 210, 150));
				mFlashStrings[0].setFlashMoveSpeed(0, -0.3);
				mFlashStrings[0].setFlashOffset(0, 4);
				mFlashStrings[0].setDFontSize(12);
				mFlashStrings[0].setDFadeoutAlpha(5);
				mFlashStrings[0].setShadow(true);
				mFlashStrings[0].setShadowColor(new SKMColor(200, 150, 100));
			}
			if (mCount == 60) {
				mFlashStrings[1] = new SKMFlashString("\"" + boss.getName() + "\"", SKM.getManager().getDrawWidth() / 2, 4 * SKM.getManager().getDrawHeight()
						/ 7 - 20, new SKMFont(SKMFont.SERIF, SKMFont.BOLD, 56), new SKMColor(255, 230, 150));
				mFlashStrings[1].setFlashMoveSpeed(0, -0.3);
				mFlashStrings[1].setFlashOffset(0, 4);
				mFlashStrings[1].setDFontSize(12);
				mFlashStrings[1].setDFadeoutAlpha(5);
				mFlashStrings[1].setShadow(true);
				mFlashStrings[1].setShadowColor(new SKMColor(200, 180, 100));
			}
			if (mCount == 180) {
				// Both titles are dropped at 180, before "FIGHT" starts drawing after 190.
				mFlashStrings[0] = mFlashStrings[1] = null;
			}
			if (250 < mCount) {
				finish();
			}
		}
		// Before the title card, the player keeps its per-frame count and turn update, so it still
		// animates while stopped.
		if (mPhase < PHASE_LETTERS) {
			Mine mine = (Mine) SKM.getManager().getMine();
			mine.countPlus();
			mine.updateByTurn();
		}

		for (int i = mFlashStrings.length - 1; 0 <= i; i--) {
			if (mFlashStrings[i] != null) {
				mFlashStrings[i].move();
			}
		}
	}

	private boolean mIsDrawGate;

	protected void myPaint(SKMGraphics g) {
		int dWidth = SKM.getManager().getDrawWidth();
		int dHeight = SKM.getManager().getDrawHeight();

		GameMap map = (GameMap) SKM.getManager().getMap();
		map.paint(g, mCount);

		int stage = SKM.getManager().getStage();
		if (mPhase == PHASE_DARKER) {
			int bc = stage == 10 ? 255 : 0;
			// The overlay alpha is mCount * 2, capped at 140. Stage 10 multiplies it by 3/2 and
			// uses white, e.g. mCount 50 gives 100, or 150 on stage 10.
			int ba = 140 < mCount * 2 ? 140 : mCount * 2;
			if (stage == 10) {
				ba = ba * 3 / 2;
			}
			g.setColor(new SKMColor(bc, bc, bc, ba));
			g.fillRect(0, 0, dWidth, dHeight);
		} else if (mPhase == PHASE_BOSS_DEMO) {
			int bc = stage == 10 ? 255 : 0;
			int ba = 140;
			if (stage == 10) {
				ba = ba * 3 / 2;
			}
			g.setColor(new SKMColor(bc, bc, bc, ba));
			g.fillRect(0, 0, dWidth, dHeight);
		}

		Mine mine = (Mine) SKM.getManager().getMine();
		mine.paint(g);
		((MainView) SKM.getManager()).paintEnemies(g);
		mine.paintState(g);
		if (mPhase == PHASE_LETTERS) {
			g.setColor(new SKMColor(0, 0, 0, 140));
			g.fillRect(0, 0, dWidth, dHeight);
			for (int i = mFlashStrings.length - 1; 0 <= i; i--) {
				if (mFlashStrings[i] != null) {
					mFlashStrings[i].paint(g);
				}
			}
			if (190 < mCount) {
				// Two "FIGHT" layers fade out. The base layer loses 6 alpha per count and is gone
				// from count 233. The top layer loses 10 per count and is gone from 216, while its
				// font grows 4 per count. For example, count 200 gives the top layer alpha 155 at
				// size 104.
				int fightAlpha = 255 - (mCount - 190) * 6;
				if (0 < fightAlpha) {
					g.setColor(new SKMColor(255, 100, 0, fightAlpha));
					g.setFont(new SKMFont(SKMFont.SERIF, SKMFont.BOLD, 64));
					g.drawCenteringString("FIGHT", dWidth / 2, dHeight / 2 - 20);
					fightAlpha = 255 - (mCount - 190) * 10;
					if (0 < fightAlpha) {
						g.setColor(new SKMColor(255, 100, 0, fightAlpha));
						g.setFont(new SKMFont(SKMFont.SERIF, SKMFont.BOLD, 64 + (mCount - 190) * 4));
						g.drawCenteringString("FIGHT", dWidth / 2, dHeight / 2 - 20);
					}
				}
			}
		}

		// The gate blocks are drawn last, over everything. Once drawGateBlocks returns true,
		// mIsDrawGate stays set and the call is skipped.
		if (!mIsDrawGate) {
			mIsDrawGate = map.drawGateBlocks(g, mCount);
		}

	}
}
