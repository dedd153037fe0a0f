/*
 * Drives the title screen with GameDriver key presses. Choosing Easy sets the difficulty and the
 * tank's power rate, then reaches stage select. Continue, reached below Hard while Special is
 * locked, lists the saved slots and resumes one. Slot files are removed after each test and before
 * the Continue test, so only the slot it writes is listed.
 */
package tank2.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.io.File;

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
		removeSaveFiles();
	}

	/**
	 * These are the header and slot files 0 to 3 that the save code keeps in the working
	 * directory.
	 */
	private static void removeSaveFiles() {
		for (String name : new String[] {"SaveHeader.data", "0.data", "1.data", "2.data", "3.data"}) {
			new File(name).delete();
		}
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

	@Test
	public void continueSkipsTheLockedSpecialAndResumesASavedSlot() throws Exception {
		removeSaveFiles();
		mGame = new GameDriver();
		MainView view = mGame.view;
		view.setDifficulty(MainView.HARD_MODE);
		view.cleared(2);
		// Saves to slot index 0, the one the slot list offers first.
		assertTrue(new SaveProc(view.getServer(), true).save(new SaveData(view.getStatus(false), SaveData.MODE_SAVE), 0));
		// reset() clears Hard mode and the cleared stage, so the asserts at the end prove those
		// values came back from the save.
		view.reset();	//a new game on the title; Special is not available
		mGame.step(40);
		mGame.press(KeyEvent.VK_DOWN);	//Normal -> Hard
		mGame.step(1);
		mGame.press(KeyEvent.VK_DOWN);	//Hard -> Continue: Special is skipped
		mGame.step(1);
		mGame.press(KeyEvent.VK_Z);	//the list of saved slots
		mGame.step(1);
		mGame.press(KeyEvent.VK_Z);	//slot 1
		// Allows 40 frames for the fade-out before StageSelectEvent takes over.
		mGame.step(40);
		assertTrue(mGame.event() instanceof StageSelectEvent);
		assertEquals(MainView.HARD_MODE, view.getDifficulty());
		assertTrue(view.isCleared(2));
	}
}
