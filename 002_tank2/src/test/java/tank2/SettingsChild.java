package tank2;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.SwingUtilities;

import jp.ne.valrevex.util.andr_applet.SKMView;

/**
 * Started by SettingsTest in its own JVM and working directory, because quitting ends the process.
 * "quit": starts the game as MainView.main does, turns sound (F4) and music (F5) off, moves the window and quits with Esc.
 * "read": starts the game the same way and prints what it read from the settings file.
 */
public class SettingsChild {
	public static void main(String[] args) throws Exception {
		MainView view = new MainView();
		SKMView.startApplication("The Tank2", view, 608, 608);
		if (args[0].equals("quit")) {
			key(view, KeyEvent.VK_F4);
			key(view, KeyEvent.VK_F5);
			for (int i = 0; (i < 500) && (view.getSoundPlayer().isPlayable() || view.getBgmPlayer().isPlayable()); i++) {
				Thread.sleep(10);	//the game loop switches them
			}
			SwingUtilities.invokeAndWait(() -> view.getFrame().setLocation(123, 45));
			key(view, KeyEvent.VK_ESCAPE);	//quit() saves the settings and ends the process
		} else {
			System.out.println("SETTINGS " + view.getSoundPlayer().isEnabled() + " " + view.getBgmPlayer().isEnabled()
					+ " " + view.getFrame().getX() + " " + view.getFrame().getY() + " " + view.getServer());
			System.exit(0);
		}
	}

	private static void key(SKMView view, int keyCode) throws Exception {
		KeyEvent ke = new KeyEvent(view, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, keyCode, KeyEvent.CHAR_UNDEFINED);
		SwingUtilities.invokeAndWait(() -> {
			for (KeyListener l : view.getKeyListeners()) {
				l.keyPressed(ke);
			}
		});
	}
}
