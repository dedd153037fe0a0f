package tank2;

import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import jp.ne.valrevex.util.andr_applet.SKMArray;
import jp.ne.valrevex.util.andr_applet.SKMView;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;
import jp.ne.valrevex.util.andr_applet.game.GameView;
import jp.ne.valrevex.util.andr_applet.game.event.EventBase;

/**
 * Starts the real MainView the way SKMView.startApplication does (a 608×608 frame, application mode,
 * init()), without System.exit on close. The game loop either runs on its own thread as in the game
 * (run()) or is stepped frame by frame (step()). Keys go through the view's own key listener on the
 * event thread. Needs a display (xvfb-run) and the game's resources on the classpath.
 */
public class GameDriver {
	public final MainView view;
	public final JFrame frame;

	public GameDriver() throws Exception {
		this(new MainView());
	}

	public GameDriver(MainView view) throws Exception {
		this.view = view;
		frame = new JFrame("The Tank2");
		frame.setResizable(false);
		// 608 px is 19 cells of 32 px, one room.
		view.setPreferredSize(new Dimension(608, 608));
		// Application mode and the frame are set before init(), in the order given in the class
		// comment.
		field(SKMView.class, "mIsApplication").setBoolean(view, true);
		field(SKMView.class, "mFrame").set(view, frame);
		frame.getContentPane().add(view);
		frame.pack();
		view.init();	//ends with MainView.reset() -> setPhase(0) -> OpeningEvent
		frame.setVisible(true);
	}

	/** starts the game loop thread, as startApplication does */
	public GameDriver run() {
		view.start();
		return this;
	}

	/** ends the loop thread and closes the window (SKMView.stop() would quit the process) */
	public void close() throws Exception {
		// Clearing mIsRunning lets the loop thread end. The thread is null when run() was never
		// called.
		field(SKMView.class, "mIsRunning").setBoolean(view, false);
		Thread thread = (Thread) field(SKMView.class, "mThread").get(view);
		if (thread != null) {
			thread.join(5000);
		}
		frame.dispose();
	}

	/** one pass of GameView.myRun per frame, without the loop thread */
	public void step(int frames) throws Exception {
		// Runs on the calling thread. Don't mix with run(): the loop thread would also advance
		// frames.
		Method run = GameView.class.getDeclaredMethod("myRun");
		run.setAccessible(true);
		for (int i = 0; i < frames; i++) {
			run.invoke(view);
		}
	}

	/** paints the screen once, as the loop's repaint() does (picking up an item takes effect while painting) */
	public void paint() throws Exception {
		field(SKMView.class, "mDoPaint").setBoolean(view, true);
		field(SKMView.class, "mIsRunning").setBoolean(view, true);	//else paintComponent draws the quit screen
		// paintImmediately draws at once, and invokeAndWait returns only after the event thread
		// has done it. mIsRunning stays true until close().
		SwingUtilities.invokeAndWait(() -> view.getMainPanel().paintImmediately(0, 0, 608, 608));
	}

	public void hold(int keyCode) throws Exception {
		key(KeyEvent.KEY_PRESSED, keyCode);
	}

	public void release(int keyCode) throws Exception {
		key(KeyEvent.KEY_RELEASED, keyCode);
	}

	/** presses and releases a key: an event reads it at its next frame */
	public void press(int keyCode) throws Exception {
		// Both the press and the release are delivered before the next step, as the view's
		// listeners receive them.
		hold(keyCode);
		release(keyCode);
	}

	/** presses a key, then runs the frames */
	public void press(int keyCode, int frames) throws Exception {
		press(keyCode);
		step(frames);
	}

	/** steps frames until the condition holds; false after maxFrames */
	public boolean stepUntil(BooleanSupplier condition, int maxFrames) throws Exception {
		// No frame is run if the condition already holds; it is checked again at the end, so a
		// condition met by the last frame counts.
		for (int i = 0; i < maxFrames && !condition.getAsBoolean(); i++) {
			step(1);
		}
		return condition.getAsBoolean();
	}

	/** the enemies (and items) in the game of the given class */
	@SuppressWarnings("unchecked")
	public List<GameCharacter> enemies(Class<?> type) throws Exception {
		SKMArray<GameCharacter> all = (SKMArray<GameCharacter>) field(GameView.class, "mEnemies").get(view);
		List<GameCharacter> list = new ArrayList<GameCharacter>();
		for (int i = 0; i < all.size(); i++) {
			if (type.isInstance(all.get(i))) {
				list.add(all.get(i));
			}
		}
		return list;
	}

	/** {mapX, mapY} of the room the tank is in */
	public int[] room() throws Exception {
		GameMap map = (GameMap) view.getMap();
		return new int[] {field(GameMap.class, "mMapX").getInt(map), field(GameMap.class, "mMapY").getInt(map)};
	}

	private void key(int id, int keyCode) throws Exception {
		// Delivered on the event thread through invokeAndWait, so the listeners have run when this
		// returns.
		KeyEvent ke = new KeyEvent(view, id, System.currentTimeMillis(), 0, keyCode, KeyEvent.CHAR_UNDEFINED);
		SwingUtilities.invokeAndWait(() -> {
			for (KeyListener l : view.getKeyListeners()) {
				if (id == KeyEvent.KEY_PRESSED) {
					l.keyPressed(ke);
				} else {
					l.keyReleased(ke);
				}
			}
		});
	}

	/** waits (the loop running) until the condition holds; false after timeoutMillis */
	public boolean waitFor(BooleanSupplier condition, long timeoutMillis) throws InterruptedException {
		// Meant for run() mode, where the loop thread advances frames; it polls every 10 ms by
		// wall clock.
		long end = System.currentTimeMillis() + timeoutMillis;
		while (!condition.getAsBoolean()) {
			if (end < System.currentTimeMillis()) {
				return false;
			}
			Thread.sleep(10);
		}
		return true;
	}

	public EventBase event() {
		return view.getEventManager().getEvent();
	}

	public int phase() throws Exception {
		return field(GameView.class, "mPhase").getInt(view);
	}

	public static Field field(Class<?> c, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}
}
