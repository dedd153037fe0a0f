package tank2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;

import org.junit.After;
import org.junit.Test;

/** MainView.canGoLevel2/3: the gears of the stage select open by a cleared stage of the level above, or in Special mode. */
public class LevelGatesTest {
	private GameDriver mGame;

	@After
	public void tearDown() throws Exception {
		mGame.close();
	}

	@Test
	public void levelsOpenByAClearedStageOfTheLevelAboveOrInSpecialMode() throws Exception {
		mGame = new GameDriver();
		MainView view = mGame.view;
		assertFalse(view.canGoLevel2());
		assertFalse(view.canGoLevel3());
		view.cleared(5);	//the last stage of level 1
		assertTrue(view.canGoLevel2());
		assertFalse(view.canGoLevel3());
		// Level 3 opens with stage 6 alone; the other stages of level 2 need not be cleared.
		view.cleared(6);	//the first stage of level 2
		assertTrue(view.canGoLevel3());

		view.reset();	//nothing cleared
		// Special mode opens both levels with nothing cleared.
		view.setDifficulty(MainView.SPECIAL_MODE);
		assertTrue(view.canGoLevel2());
		assertTrue(view.canGoLevel3());

		mGame.step(40);
		mGame.press(KeyEvent.VK_Z);	//Normal on the title
		mGame.step(80);
		view.cleared(0);
		mGame.press(KeyEvent.VK_DOWN);	//through the open gate to level 2
		mGame.step(20);
		mGame.press(KeyEvent.VK_Z);
		mGame.step(1);
		assertEquals(6, view.getStage());	//stage 7, the first of level 2
	}
}
