package tank2.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

import jp.ne.valrevex.util.andr_applet.game.GameView;

import tank2.GameDriver;
import tank2.MainView;
import tank2.Mine;

/** StageEndEvent's bonus points: by difficulty, doubled for stages 7-10, only at the first clear. */
public class StageEndEventTest {
	private GameDriver mGame;

	@After
	public void tearDown() throws Exception {
		mGame.close();
	}

	/** the stage end as MainView.runGame starts it when the boss is dead */
	private void endStage() throws Exception {
		// Phase 3 starts the stage end directly, without killing a boss.
		mGame.view.setPhase(3);
		// Allows up to 1500 frames for the stage end to return to the stage select.
		for (int i = 0; i < 1500 && mGame.phase() != GameView.PHASE_STAGE_START; i++) {
			mGame.step(1);
		}
		assertEquals(GameView.PHASE_STAGE_START, mGame.phase());
	}

	@Test
	public void hardModeGivesTenPointsDoubledAfterStageSixAndOnlyOnce() throws Exception {
		mGame = new GameDriver();
		MainView view = mGame.view;
		Mine mine = (Mine) view.getMine();
		view.setDifficulty(MainView.HARD_MODE);
		// Stage index 7 lies in the doubled range: Hard's 10 points become 20.
		view.setStage(7);
		int bonus = mine.getBonusPoint();
		endStage();
		assertTrue(view.isCleared(7));
		assertEquals(bonus + 20, mine.getBonusPoint());
		// The stage is already cleared, so no points are added.
		endStage();	//the stage played again
		assertEquals(bonus + 20, mine.getBonusPoint());
	}
}
