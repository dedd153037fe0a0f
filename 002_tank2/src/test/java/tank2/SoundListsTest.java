package tank2;

import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

import jp.ne.valrevex.util.andr_applet.SKMView;

/**
 * Every sound and music name the game plays (playSound/stopSound and the burst/damage sounds,
 * BgmPlayer.play) is loaded from sounds/list.txt and bgm/list.txt, and playing them all without an
 * audio device leaves the game loop running.
 */
public class SoundListsTest {
	private static final String[] SOUNDS = {
		"barrier", "beep", "big_burst", "biribiri", "bowann", "burst", "close_door", "dark", "decide", "doon",
		"fire", "fire_tame", "hit", "ice", "item", "machine_gun", "rocket", "select", "spider_eye", "spider_fall",
		"spider_wakeup", "spiral", "tame", "vanish", "wind", "wing"};
	private static final String[] BGMS = {
		"select_stage", "stage1", "stage2", "stage3", "stage4", "stage5", "stage6", "stage7", "stage8", "stage9",
		"stage10", "stage11", "boss", "king1", "king2", "king3", "clear", "ending", "register_score"};
	private GameDriver mGame;

	@After
	public void tearDown() throws Exception {
		mGame.close();
	}

	@Test
	public void everyNamePlayedIsLoadedAndPlaysSilentlyWithoutStoppingTheLoop() throws Exception {
		mGame = new GameDriver();	//MainView.initBeforeLoop loads both lists
		MainView view = mGame.view;
		for (String name : SOUNDS) {
			assertTrue(name, view.getSoundPlayer().hasName(name));
		}
		for (String name : BGMS) {
			assertTrue(name, view.getBgmPlayer().hasName(name));
		}

		mGame.run();
		for (String name : SOUNDS) {
			view.playSound(name);	//played by the loop after the frame
		}
		view.playSound("wing", true);
		view.stopSound("wing");
		for (String name : BGMS) {
			view.getBgmPlayer().play(name, true);
		}
		int count = GameDriver.field(SKMView.class, "mCount").getInt(view);
		assertTrue(mGame.waitFor(() -> {
			try {
				return count + 30 < GameDriver.field(SKMView.class, "mCount").getInt(view);
			} catch (Exception e) {
				return false;
			}
		}, 5000));
		assertTrue(((Thread) GameDriver.field(SKMView.class, "mThread").get(view)).isAlive());
	}
}
