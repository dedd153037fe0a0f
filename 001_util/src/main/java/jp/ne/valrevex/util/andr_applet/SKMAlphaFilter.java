package jp.ne.valrevex.util.andr_applet;

import java.awt.image.ImageFilter;

import jp.ne.valrevex.util.image.AlphaFilter;

/**
 * SKMAlphaFilter.java
 * 指定色（-1なら全色）のアルファ値を置き換えるフィルター
 */
public class SKMAlphaFilter implements SKMImageFilter
{
	private AlphaFilter mFilter;

	/**
	 * コンストラクター<br>
	 * 指定色を完全に透明にする
	 * @param alphaColor 透明にする色
	 */
	public SKMAlphaFilter(int alphaColor)
	{
		mFilter = new AlphaFilter(alphaColor);
	}

	/**
	 * コンストラクター
	 * @param alphaColor アルファ値を置き換える色 (-1なら全色)
	 * @param alpha アルファ値
	 */
	public SKMAlphaFilter(int alphaColor, int alpha)
	{
		mFilter = new AlphaFilter(alphaColor, alpha);
	}

	@Override
	public ImageFilter getFilter() {
		return mFilter;
	}
}
