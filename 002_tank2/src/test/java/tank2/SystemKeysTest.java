package tank2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;

import org.junit.After;
import org.junit.Test;

import jp.ne.valrevex.util.andr_applet.SKMView;

import tank2.event.OpeningEvent;
import tank2.event.StageSelectEvent;

/** F8, F4, F5, F9 and F7 with the game loop running (Esc is in SettingsTest). */
public class SystemKeysTest {
	private GameDriver mGame;

	@After
	public void tearDown() throws Exception {
		mGame.close();
	}

	private Object get(String name) {
		try {
			return GameDriver.field(SKMView.class, name).get(mGame.view);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	@Test
	public void pauseSoundMusicViewAndResetKeys() throws Exception {
		mGame = new GameDriver().run();
		MainView view = mGame.view;

		mGame.press(KeyEvent.VK_F8);
		assertTrue(mGame.waitFor(view::isPausing, 3000));
		Object count = get("mCount");
		Thread.sleep(200);
		assertEquals(count, get("mCount"));	//no frame runs while paused
		mGame.press(KeyEvent.VK_F8);
		assertTrue(mGame.waitFor(() -> !view.isPausing(), 3000));

		mGame.press(KeyEvent.VK_F4);
		assertTrue(mGame.waitFor(() -> "Sound OFF".equals(get("mSystemMessage")), 3000));
		assertFalse(view.getSoundPlayer().isPlayable());
		mGame.press(KeyEvent.VK_F5);
		assertTrue(mGame.waitFor(() -> "BGM OFF".equals(get("mSystemMessage")), 3000));
		assertFalse(view.getBgmPlayer().isPlayable());

		mGame.press(KeyEvent.VK_F9);
		assertEquals(1216, view.getWidth());	//2x view
		mGame.press(KeyEvent.VK_F9);
		assertEquals(608, view.getWidth());

		int start = (Integer) get("mCount");
		assertTrue(mGame.waitFor(() -> start + 40 < (Integer) get("mCount"), 3000));	//the title has faded in
		mGame.press(KeyEvent.VK_Z);
		assertTrue(mGame.waitFor(() -> mGame.event() instanceof StageSelectEvent, 3000));
		mGame.press(KeyEvent.VK_F7);	//reset: back to the title
		assertTrue(mGame.waitFor(() -> mGame.event() instanceof OpeningEvent, 3000));
	}
}
