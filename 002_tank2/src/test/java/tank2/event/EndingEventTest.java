package tank2.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;

import org.junit.After;
import org.junit.Test;

import jp.ne.valrevex.util.andr_applet.game.event.EventBase;

import tank2.GameDriver;
import tank2.MainView;

public class EndingEventTest {
	private GameDriver mGame;

	@After
	public void tearDown() throws Exception {
		mGame.close();
	}

	@Test
	public void aScoreThatCannotBeRegisteredGoesOnToTheEnd() throws Exception {
		mGame = new GameDriver();
		mGame.view.setDifficulty(MainView.SPECIAL_MODE);	//canRegistScore() is false
		// Marks stage indices 0 to 10, all 11 stages, as cleared.
		for (int i = 0; i < 11; i++) {
			mGame.view.cleared(i);
		}
		mGame.view.setPhase(4);	//as StageEndEvent does after stage index 10
		// The step counts are tied to the ending's timing. A longer title or roll leaves the
		// presses too early.
		mGame.step(331);	//the "Staff" title, then the staff roll
		mGame.press(KeyEvent.VK_Z);	//-> score
		mGame.step(1);
		mGame.press(KeyEvent.VK_Z);	//-> registration: no ScoreFrame
		mGame.step(2);
		assertTrue(mGame.event() instanceof EndingEvent);
		// mPhase is private and read by name. 5 must match EndingEvent's end phase.
		assertEquals(5, GameDriver.field(EventBase.class, "mPhase").getInt(mGame.event()));	//PHASE_END
		assertTrue(mGame.view.isSpecialAvailable());	//the ending opens Special Mode
	}
}
