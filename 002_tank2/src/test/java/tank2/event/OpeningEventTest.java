package tank2.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.swing.JFrame;

import org.junit.After;
import org.junit.Test;

import jp.ne.valrevex.util.andr_applet.SKMView;
import jp.ne.valrevex.util.andr_applet.game.GameView;

import tank2.MainView;

/**
 * Starts the real MainView as SKMView.startApplication does (without its loop thread),
 * steps the game loop by hand and presses keys through the view's key listener.
 * Needs a display (xvfb-run) and the game's resources on the classpath.
 */
public class OpeningEventTest {
	/** init() writes the settings file into the working directory. */
	private static final File SETTINGS = new File("valrevex_settings.txt");
	private final boolean mHadSettings = SETTINGS.exists();
	private JFrame mFrame;
	private MainView mView;

	@After
	public void tearDown() {
		if (mFrame != null) {
			mFrame.dispose();
		}
		if (!mHadSettings) {
			SETTINGS.delete();
		}
	}

	@Test
	public void choosingEasyOnTheTitleLeadsToStageSelect() throws Exception {
		startView();
		assertTrue(mView.getEventManager().getEvent() instanceof OpeningEvent);
		step(40);	//fade-in
		press(KeyEvent.VK_UP);	//Normal -> Easy
		press(KeyEvent.VK_Z);
		step(40);	//fade-out, then GameView.runOpening sets phase 1
		assertEquals(GameView.PHASE_STAGE_START, field(GameView.class, "mPhase").getInt(mView));
		assertTrue(mView.getEventManager().getEvent() instanceof StageSelectEvent);
		assertEquals(MainView.EASY_MODE, mView.getDifficulty());
		assertEquals(1.5, mView.getMine().getPowerRate(), 1e-9);	//Mine.setMode(EASY_MODE)
	}

	private void startView() throws Exception {
		mView = new MainView();
		mFrame = new JFrame("The Tank2");
		mView.setPreferredSize(new Dimension(608, 608));
		field(SKMView.class, "mIsApplication").setBoolean(mView, true);
		mFrame.getContentPane().add(mView);
		mFrame.pack();
		mView.init();	//ends with MainView.reset() -> setPhase(0) -> OpeningEvent
	}

	/** One pass of the game loop per frame (SKMView.run calls myRun). */
	private void step(int frames) throws Exception {
		Method run = GameView.class.getDeclaredMethod("myRun");
		run.setAccessible(true);
		for (int i = 0; i < frames; i++) {
			run.invoke(mView);
		}
	}

	private void press(int keyCode) throws Exception {
		for (int id : new int[] {KeyEvent.KEY_PRESSED, KeyEvent.KEY_RELEASED}) {
			KeyEvent ke = new KeyEvent(mView, id, System.currentTimeMillis(), 0, keyCode, KeyEvent.CHAR_UNDEFINED);
			for (KeyListener l : mView.getKeyListeners()) {
				if (id == KeyEvent.KEY_PRESSED) {
					l.keyPressed(ke);
				} else {
					l.keyReleased(ke);
				}
			}
		}
		step(1);
	}

	private static Field field(Class<?> c, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}
}
