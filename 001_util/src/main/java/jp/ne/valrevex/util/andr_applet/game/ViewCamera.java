/*
 * Holds a center position in world coordinates. Both values are set once in the constructor and
 * are only read afterward.
 */
package jp.ne.valrevex.util.andr_applet.game;

/**
 * 表示カメラ。(x, y) は表示範囲の中心のワールド座標。
 */
public class ViewCamera {
	private double mX;
	private double mY;

	public ViewCamera(double x, double y) {
		mX = x;
		mY = y;
	}

	public double getX() {
		return mX;
	}

	public double getY() {
		return mY;
	}
}
