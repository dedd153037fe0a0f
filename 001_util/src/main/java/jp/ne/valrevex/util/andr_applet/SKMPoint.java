/*
 * An immutable pair of integer x and y coordinates, fixed at construction.
 */
package jp.ne.valrevex.util.andr_applet;

/**
 * 座標 (x, y) の組
 */
public class SKMPoint {
	private final int mX;
	private final int mY;

	public SKMPoint(int x, int y) {
		mX = x;
		mY = y;
	}

	public int getX() {
		return mX;
	}

	public int getY() {
		return mY;
	}
}
