/*
 * Provides an RGB image filter that turns each pixel into a shade of yellow while keeping its
 * alpha.
 */
package jp.ne.valrevex.util.andr_applet;

import java.awt.image.ImageFilter;
import java.awt.image.RGBImageFilter;

/**
 * SKMYellowFilter.java
 * ダメージ用の黄色い画像を作成するフィルター。
 * GameCharacter.getDamagingColor() と同じ色の変換を行う。アルファ値はそのまま。
 */
public class SKMYellowFilter implements SKMImageFilter
{
	private YellowFilter mFilter = new YellowFilter();

	@Override
	public ImageFilter getFilter() {
		return mFilter;
	}

	private static final class YellowFilter extends RGBImageFilter
	{
		YellowFilter()
		{
			// The per-pixel rule ignores position, so it can be applied to the entries of an
			// indexed color model instead of to each pixel.
			canFilterIndexColorModel = true;
		}

		@Override
		public int filterRGB(int x, int y, int rgb)
		{
			int r = ((rgb >> 16) & 0xFF) + 50;
			int g = ((rgb >> 8) & 0xFF) + 50;
			// Red and green, each raised by 50, set one shared level capped at 255, and blue
			// becomes 0. For example, red 100, green 180, blue 90 becomes red 230, green 230, blue
			// 0.
			int yellow = Math.min(255, Math.max(r, g));
			return (rgb & 0xFF000000) | (yellow << 16) | (yellow << 8);
		}
	}
}
