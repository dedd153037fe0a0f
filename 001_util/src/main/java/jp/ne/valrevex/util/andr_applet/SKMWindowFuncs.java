/*
 * Centers a window on the default toolkit's screen using the window's current size. The window
 * therefore needs to be sized first, and a window larger than the screen ends up at negative
 * coordinates.
 */
package jp.ne.valrevex.util.andr_applet;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;

/**
 * ウィンドウに関するメソッド群
 */
public class SKMWindowFuncs {
	/**
	 * ウィンドウを画面の中央に移動する
	 */
	public static void centering(Window window) {
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		window.setLocation((screen.width - window.getWidth()) / 2, (screen.height - window.getHeight()) / 2);
	}
}
