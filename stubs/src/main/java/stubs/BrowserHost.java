/*
 * STAND-IN for the web browser's Java plug-in, which cannot be had here (no browser runs applets now).
 * It does the plug-in's part for The Tank2 as an applet on the game's page, and no more: creates the
 * real tank2.MainView, gives it its page (document base = code base = <server>/soft/game/tank2/) and
 * its <param>s SOUND, BGM and SCORE_SERVER (= the game server's address), shows it 608x608 in a window
 * and calls init() and start(); closing the window calls stop() and destroy(). Pages the applet asks
 * the browser to open (showDocument) are printed, not opened.
 * Usage: BrowserHost <game server address, e.g. http://localhost:18771> [SOUND true|false] [BGM true|false]
 */
package stubs;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JFrame;

import tank2.MainView;

public class BrowserHost implements AppletStub, AppletContext {
	private final MainView mView = new MainView();
	private final URL mPage;
	private final Map<String, String> mParams = new HashMap<String, String>();

	public BrowserHost(String server, String sound, String bgm) throws Exception {
		mPage = new URL(server + "/soft/game/tank2/");
		mParams.put("SOUND", sound);
		mParams.put("BGM", bgm);
		mParams.put("SCORE_SERVER", server);
	}

	public static void main(String[] args) throws Exception {
		new BrowserHost(args[0], args.length > 1 ? args[1] : "true", args.length > 2 ? args[2] : "true").open();
	}

	/** what the plug-in does when the page is shown; returns the applet */
	public MainView open() {
		JFrame frame = new JFrame("The Tank2");
		frame.setResizable(false);
		frame.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				mView.stop();
				mView.destroy();
				System.exit(0);
			}
		});
		mView.setStub(this);
		mView.setPreferredSize(new Dimension(608, 608));
		frame.getContentPane().add(mView);
		frame.pack();
		mView.init();
		frame.setVisible(true);
		mView.start();
		return mView;
	}

	// AppletStub
	public boolean isActive() { return true; }
	public URL getDocumentBase() { return mPage; }
	public URL getCodeBase() { return mPage; }
	public String getParameter(String name) { return mParams.get(name); }
	public AppletContext getAppletContext() { return this; }
	public void appletResize(int width, int height) { }

	// AppletContext
	public AudioClip getAudioClip(URL url) { return Applet.newAudioClip(url); }
	public Image getImage(URL url) { return Toolkit.getDefaultToolkit().getImage(url); }
	public Applet getApplet(String name) { return null; }
	public Enumeration<Applet> getApplets() { return Collections.enumeration(Collections.<Applet>singletonList(mView)); }
	public void showDocument(URL url) { showDocument(url, "_self"); }
	public void showDocument(URL url, String target) { System.out.println("showDocument " + url + " (" + target + ")"); }
	public void showStatus(String status) { System.out.println("status " + status); }
	public void setStream(String key, InputStream stream) { }
	public InputStream getStream(String key) { return null; }
	public Iterator<String> getStreamKeys() { return Collections.<String>emptyIterator(); }
}
