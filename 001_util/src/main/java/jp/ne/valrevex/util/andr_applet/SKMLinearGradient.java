package jp.ne.valrevex.util.andr_applet;

import java.awt.GradientPaint;
import java.awt.Paint;

/**
 * 2点間で2色を線形に変化させるグラデーション
 */
public class SKMLinearGradient implements SKMGradient {
	private final GradientPaint mPaint;

	/**
	 * @param x0 始点x
	 * @param y0 始点y
	 * @param c0 始点の色
	 * @param x1 終点x
	 * @param y1 終点y
	 * @param c1 終点の色
	 */
	public SKMLinearGradient(int x0, int y0, SKMColor c0, int x1, int y1, SKMColor c1) {
		mPaint = new GradientPaint(x0, y0, c0.getColor(), x1, y1, c1.getColor());
	}

	@Override
	public Paint getGradient() {
		return mPaint;
	}
}
