/*
 * Provides an RGB image filter that multiplies each color channel by its own factor and clamps the
 * result to 0..255, leaving alpha unchanged. The no-argument constructor uses 0.7 for all three
 * channels. getFilter returns the same filter object on every call.
 */
package jp.ne.valrevex.util.andr_applet;

import java.awt.image.ImageFilter;
import java.awt.image.RGBImageFilter;

/**
 * SKMRateFilter.java
 * 色の成分それぞれに倍率をかけるフィルター。アルファ値はそのまま。
 */
public class SKMRateFilter implements SKMImageFilter
{
	/** 倍率を指定しない時は暗くする */
	private static final double DEFAULT_RATE = 0.7;

	private RateFilter mFilter;

	/**
	 * コンストラクター<br>
	 * 全成分を DEFAULT_RATE 倍にして暗くする
	 */
	public SKMRateFilter()
	{
		this(DEFAULT_RATE, DEFAULT_RATE, DEFAULT_RATE);
	}

	/**
	 * コンストラクター
	 * @param r 赤の倍率
	 * @param g 緑の倍率
	 * @param b 青の倍率
	 */
	public SKMRateFilter(double r, double g, double b)
	{
		mFilter = new RateFilter(r, g, b);
	}

	@Override
	public ImageFilter getFilter() {
		return mFilter;
	}

	private static final class RateFilter extends RGBImageFilter
	{
		private final double mR, mG, mB;

		RateFilter(double r, double g, double b)
		{
			// The per-pixel rule ignores position, so it can be applied to the entries of an
			// indexed color model instead of to each pixel.
			canFilterIndexColorModel = true;
			mR = r;
			mG = g;
			mB = b;
		}

		private static int rate(int c, double rate)
		{
			// The product is truncated, then clamped. For example, 201 times 0.5 is 100.5 and
			// gives 100, while 200 times 1.5 is 300 and is capped at 255.
			return Math.min(255, Math.max(0, (int)(c * rate)));
		}

		@Override
		public int filterRGB(int x, int y, int rgb)
		{
			int r = rate((rgb >> 16) & 0xFF, mR);
			int g = rate((rgb >> 8) & 0xFF, mG);
			int b = rate(rgb & 0xFF, mB);
			// Copying the top byte of the input keeps alpha exactly as it was.
			return (rgb & 0xFF000000) | (r << 16) | (g << 8) | b;
		}
	}
}
