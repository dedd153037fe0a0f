package tank2.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;

import org.junit.After;
import org.junit.Test;

import jp.ne.valrevex.util.andr_applet.game.GameView;

import tank2.GameDriver;
import tank2.MainView;

public class OpeningEventTest {
	private GameDriver mGame;

	@After
	public void tearDown() throws Exception {
		mGame.close();
	}

	@Test
	public void choosingEasyOnTheTitleLeadsToStageSelect() throws Exception {
		mGame = new GameDriver();
		assertTrue(mGame.event() instanceof OpeningEvent);
		mGame.step(40);	//fade-in
		mGame.press(KeyEvent.VK_UP);	//Normal -> Easy
		mGame.step(1);
		mGame.press(KeyEvent.VK_Z);
		mGame.step(40);	//fade-out, then GameView.runOpening sets phase 1
		assertEquals(GameView.PHASE_STAGE_START, mGame.phase());
		assertTrue(mGame.event() instanceof StageSelectEvent);
		assertEquals(MainView.EASY_MODE, mGame.view.getDifficulty());
		assertEquals(1.5, mGame.view.getMine().getPowerRate(), 1e-9);	//Mine.setMode(EASY_MODE)
	}
}
