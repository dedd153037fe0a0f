package stubs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.awt.Window;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Collections;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMConnectUtil;
import jp.ne.valrevex.util.andr_applet.game.SaveLoadDialog;

import tank2.GameDriver;

/** SaveLoadDialog's settings save and load; its fixed host is reached through the JVM's proxy settings */
public class SaveLoadDialogTest {
	private GameServer mServer;
	private GameDriver mGame;

	@Before
	public void setUp() throws Exception {
		mServer = new GameServer(Collections.singletonMap("tester", "secret"));
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", String.valueOf(mServer.start(0)));
		mGame = new GameDriver();	//SKM.getManager(): the settings and the dialog's owner
	}

	@After
	public void tearDown() throws Exception {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		mGame.close();
		mServer.stop();
	}

	@Test
	public void savedSettingsComeBack() throws Exception {
		mGame.view.setSetting("round_trip", "saved");
		SaveLoadDialog save = new SaveLoadDialog(true, "http://localhost/");
		Thread sending = new Thread(() -> save.sendData("tester", "secret"));	//blocks on its "saved" message
		sending.start();
		assertEquals(SKM.getI18NCommon().getString("succeed_save"), closeMessage());
		sending.join(5000);

		mGame.view.setSetting("round_trip", "changed");
		SaveLoadDialog load = new SaveLoadDialog(false, "http://localhost/");
		load.sendData("tester", "secret");
		assertEquals("saved", new JSONObject(load.getLoadedData()).get("round_trip"));	//what applySettingDataString takes
	}

	@Test
	public void anErrorPageInPlaceOfTheAnswerIsAConnectionError() throws Exception {
		HttpServer page = HttpServer.create(new InetSocketAddress(0), 0);	//answers every request with a page, not a code
		page.createContext("/", ex -> {
			byte[] bytes = "<html><body>Service Unavailable</body></html>".getBytes("UTF-8");
			ex.sendResponseHeaders(200, bytes.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(bytes);
			}
		});
		page.start();
		System.setProperty("http.proxyPort", String.valueOf(page.getAddress().getPort()));
		try {
			SaveLoadDialog save = new SaveLoadDialog(true, "http://localhost/");
			save.sendData("tester", "secret");
			assertEquals(SKMConnectUtil.getStateTitle(SKMConnectUtil.ERROR_CONNECTION), save.getTitle());
		} finally {
			page.stop(0);
		}
	}

	@Test
	public void loadedDataThatIsCutShortLeavesTheSettings() throws Exception {
		mGame.view.setSetting("round_trip", "kept");
		try {
			mGame.view.applySettingDataString("{\"round_trip\":\"sav");
			fail();
		} catch (JSONException e) {
		}
		assertEquals("kept", mGame.view.getSettings().get("round_trip"));
	}

	/** waits for a message box, closes it and returns its message */
	private static Object closeMessage() throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && w instanceof JDialog && ((JDialog) w).getContentPane().getComponentCount() != 0
						&& ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
					JOptionPane pane = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
					pane.setValue(JOptionPane.OK_OPTION);
					return pane.getMessage();
				}
			}
			Thread.sleep(20);
		}
		return null;
	}
}
