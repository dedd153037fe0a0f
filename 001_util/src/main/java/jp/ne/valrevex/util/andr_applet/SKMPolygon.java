package jp.ne.valrevex.util.andr_applet;

import java.awt.Polygon;

/**
 * 閉じた多角形。SKMGraphics.clip() に使う。
 */
public class SKMPolygon {
	private final Polygon mPolygon;

	/**
	 * @param xPoints 頂点のx座標
	 * @param yPoints 頂点のy座標
	 */
	public SKMPolygon(int[] xPoints, int[] yPoints) {
		mPolygon = new Polygon(xPoints, yPoints, Math.min(xPoints.length, yPoints.length));
	}

	public Polygon getPolygon() {
		return mPolygon;
	}
}
