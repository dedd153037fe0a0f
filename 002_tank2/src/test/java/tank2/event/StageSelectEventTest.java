package tank2.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;

import org.junit.After;
import org.junit.Test;

import jp.ne.valrevex.util.andr_applet.game.GameView;

import tank2.GameDriver;

/** The stage-select screen opens the save and equipment screens and starts the chosen stage. */
public class StageSelectEventTest {
	private GameDriver mGame;

	@After
	public void tearDown() throws Exception {
		mGame.close();
	}

	@Test
	public void theScreensOpenAndTheChosenStageStarts() throws Exception {
		mGame = new GameDriver();
		mGame.step(40);
		mGame.press(KeyEvent.VK_Z, 80);	//Normal on the title, then the stage select fades in
		assertTrue(mGame.event() instanceof StageSelectEvent);

		mGame.press(KeyEvent.VK_C, 1);
		assertTrue(mGame.event() instanceof SaveEvent);
		// Lets the save screen open before X is pressed.
		mGame.step(60);
		mGame.press(KeyEvent.VK_X, 60);	//leave the save screen
		assertTrue(mGame.event() instanceof StageSelectEvent);

		mGame.press(KeyEvent.VK_X, 1);
		assertTrue(mGame.event() instanceof ParameterSettingEvent);
		mGame.step(40);
		mGame.press(KeyEvent.VK_X, 40);	//leave the equipment screen
		assertTrue(mGame.event() instanceof StageSelectEvent);

		// Holding RIGHT for 12 frames turns the gear to stage index 1.
		mGame.press(KeyEvent.VK_RIGHT, 12);	//the gear turns to stage 2
		// Level 2 is closed, so holding DOWN leaves the choice on stage index 1.
		mGame.press(KeyEvent.VK_DOWN, 20);	//level 2 is closed: nothing is cleared yet
		mGame.press(KeyEvent.VK_Z, 1);
		assertTrue(mGame.event() instanceof StageStartEvent);
		// getStage() is zero-based: 1 is stage 2.
		assertEquals(1, mGame.view.getStage());
		mGame.step(330);
		assertEquals(GameView.PHASE_GAME, mGame.phase());
	}
}
