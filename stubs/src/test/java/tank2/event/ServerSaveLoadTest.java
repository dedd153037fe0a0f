package tank2.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.Collections;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMI18N;

import stubs.GameServer;
import tank2.StatusSnapShot;

/**
 * Save and load in a browser: LoadProc and SaveProc in applet mode against the game-server stand-in,
 * logging in through the CertificateDialog as a player does (its fields filled, its button pressed).
 */
public class ServerSaveLoadTest {
	private GameServer mGameServer;
	private String mServer;
	private Thread mLoader;

	@Before
	public void setUp() throws Exception {
		SKM.setI18N(new SKMI18N("tank2.resource.message.tank2_message"));
		ConnectInfo.setUserId(null);
		ConnectInfo.setPassword(null);
		mGameServer = new GameServer(Collections.singletonMap("tester", "secret"));
		mServer = "http://localhost:" + mGameServer.start(0);
	}

	@After
	public void tearDown() {
		mGameServer.stop();
		for (Window w : Window.getWindows()) {
			w.dispose();
		}
	}

	@Test
	public void loginLoadSaveAndLoadAgain() throws Exception {
		FutureTask<LoadProc> first = load();
		login("tester", "secret");
		LoadProc loaded = first.get(10, TimeUnit.SECONDS);
		assertEquals(0, loaded.getDataNum());	//no data yet

		String status = "2," + String.join("", Collections.nCopies(13 + 44, "1,")) + "1;"
				+ "115,100,100,100,100,100," + String.join("", Collections.nCopies(21, "1,")) + "2,3,4,0";
		SaveData data = new SaveData(new StatusSnapShot(status), SaveData.MODE_INTERRUPT);
		assertTrue(new SaveProc(mServer, false).save(data, 2));

		LoadProc again = load().get(10, TimeUnit.SECONDS);	//with the codename of the login, no dialog
		assertEquals(data.toString(), again.getData()[2].toString());
		assertEquals(2, again.getLastSaveIndex());
	}

	@Test
	public void aWrongPasswordShowsItsMessageAndTheRightOneLogsIn() throws Exception {
		FutureTask<LoadProc> task = load();
		login("tester", "wrong");
		assertEquals(ConnectInfo.getCodeMessage(ConnectInfo.ERR_CERT_FAILED), closeMessage());
		login("tester", "secret");
		task.get(10, TimeUnit.SECONDS);	//no further message stops it
		assertEquals("tester", ConnectInfo.getUserId());
	}

	/** LoadProc.load() on its own thread, as the game loop runs it (a dialog it shows blocks that thread) */
	private FutureTask<LoadProc> load() {
		FutureTask<LoadProc> task = new FutureTask<LoadProc>(() -> {
			LoadProc proc = new LoadProc(mServer, "", false);
			assertTrue(proc.load());
			return proc;
		});
		mLoader = new Thread(task);
		mLoader.start();
		return task;
	}

	/** fills the login dialog and presses "connect" once it is ready for input */
	private void login(String uid, String password) throws Exception {
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			for (Window w : Window.getWindows()) {
				JButton connect = w instanceof CertificateDialog && w.isShowing() ? find(w, JButton.class, "ok") : null;
				if (connect != null && connect.isEnabled() && mLoader.getState() == Thread.State.TIMED_WAITING) {	//LoadProc polls
					SwingUtilities.invokeAndWait(() -> {
						find(w, JTextField.class, null).setText(uid);	//the codename field comes first
						find(w, JPasswordField.class, null).setText(password);
						connect.doClick();
					});
					return;
				}
			}
		}
		throw new AssertionError("no login dialog");
	}

	/** the message of the next message box, which is then closed with OK */
	private String closeMessage() throws Exception {
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			for (Window w : Window.getWindows()) {
				JOptionPane pane = w instanceof JDialog && w.isShowing() ? find(w, JOptionPane.class, null) : null;
				if (pane != null && waitsInModalLoop(mLoader)) {	//closed sooner, Dialog.show may never return
					SwingUtilities.invokeAndWait(() -> pane.setValue(JOptionPane.OK_OPTION));
					return String.valueOf(pane.getMessage());
				}
			}
		}
		throw new AssertionError("no message");
	}

	private static boolean waitsInModalLoop(Thread thread) {
		for (StackTraceElement e : thread.getStackTrace()) {
			if (e.getClassName().equals("java.awt.WaitDispatchSupport") && e.getMethodName().equals("enter")) {
				return thread.getState() == Thread.State.WAITING;
			}
		}
		return false;
	}

	/** the first component of the class (a button: with the action command) within c */
	private static <T extends Component> T find(Component c, Class<T> type, String command) {
		if (type.isInstance(c) && (command == null || command.equals(((JButton) c).getActionCommand()))) {
			return type.cast(c);
		}
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				T found = find(child, type, command);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
