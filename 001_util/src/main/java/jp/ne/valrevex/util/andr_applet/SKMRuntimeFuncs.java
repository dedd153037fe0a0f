/*
 * Opens an address in a browser and picks the route by whether SKMMineUtil holds an applet; the
 * one-argument form uses the target "page_skm".
 */
package jp.ne.valrevex.util.andr_applet;

import java.applet.Applet;
import java.awt.Desktop;
import java.net.URI;
import java.net.URL;

/**
 * MINE環境依存機能をRuntimeから使用するためのもの。<br>
 * MINE環境で使用する場合には、環境があらかじめ分かっているので、<br>
 * このようなインタフェースでIF化する必要をしないため、最小限の共通化のみを行う。<br>
 */
public class SKMRuntimeFuncs {
	/**
	 * ブラウザを開く.
	 * Webアプレット対応を行う
	 * @address アドレス(文字列)
	 */
	public static void openBrowser(String address) {
		openBrowser(address, "page_skm");
	}
	/**
	 * ブラウザを開く.
	 * Webアプレット対応を行う
	 * @address アドレス(文字列)
	 * @param target ブラウザのタイプ(例："page_1")
	 */
	public static void openBrowser(String address, String target) {
		Applet webApplet = SKMMineUtil.getWebApplet();
		// Without an applet the desktop browser opens the URI; with one, the applet context shows
		// it in the named target window.
		if (webApplet == null) {
			// Webブラウザクラスを呼び出す
			try {
			    Desktop desktop = Desktop.getDesktop();
			    desktop.browse(new URI(address));
			} catch (Exception e) {
				// A failure such as a malformed address or no desktop support is only printed and
				// not rethrown, so callers get no signal.
				e.printStackTrace();
			}
		} else {
			// 別窓ブラウザを開く
			try {
				webApplet.getAppletContext().showDocument(new URL(address), target);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	//----------------------------
	/** このクラスは呼び出し禁止 */
	private SKMRuntimeFuncs(){}
}
