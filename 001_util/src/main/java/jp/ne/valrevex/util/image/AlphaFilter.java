/*
 * Image filter that sets the alpha byte of pixels whose RGB equals a given colour, or of every
 * pixel when that colour is -1, and leaves fully transparent pixels untouched.
 */
package jp.ne.valrevex.util.image;

import java.awt.image.RGBImageFilter;

/******************************************
 * 指定色（-1なら全色）のアルファ値を置き換えるフィルター。
 * 完全に透明な画素はそのまま。
 ****************************************************/
public final class AlphaFilter extends RGBImageFilter
{
    final private int alphaColor_;
    final private int alpha_;
    public AlphaFilter(int alphaColor)
    {
        // Defaults to alpha 0, which makes matching pixels fully transparent.
        this(alphaColor, 0x00);
    }

    public AlphaFilter(int alphaColor, int alpha)
    {
        canFilterIndexColorModel = true;
        alphaColor_ = alphaColor;
        alpha_ = alpha;
    }

    @Override
	public int filterRGB(int x, int y, int rgb)
    {
        int color = rgb & 0x00FFFFFF;
        int alphaColor = (alphaColor_ & 0x00FFFFFF);

        if ((rgb & 0xFF000000) == 0)
        {
            return rgb;
        }

        if (alphaColor_ == -1 || color == alphaColor)
        {
            // For example, colour 0xFF00FF with alpha 0x80 turns 0xFFFF00FF into 0x80FF00FF.
            rgb = ((alpha_ << 24) + color);
        }
        return rgb;
    }
}
