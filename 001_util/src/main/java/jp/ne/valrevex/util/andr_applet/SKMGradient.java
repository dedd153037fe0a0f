/*
 * Lets drawing code obtain an AWT Paint to fill with through a single getter.
 */
package jp.ne.valrevex.util.andr_applet;

import java.awt.Paint;

/**
 * SKMGraphics.setGradient() で塗りに使うグラデーション
 */
public interface SKMGradient {
	Paint getGradient();
}
