/*
 * An image filter that replaces every pixel whose full ARGB value equals oldColor with newColor,
 * and passes all other pixels through unchanged.
 */
package jp.ne.valrevex.util.image;

import java.awt.image.RGBImageFilter;

/******************************************
 * ある色を別の色に置き換えるフィルター（一方向）。
 ****************************************************/
public final class ChangeFilter extends RGBImageFilter
{
    final private int oldColor_;
    final private int newColor_;

    public ChangeFilter(int oldColor, int newColor)
    {
        // Matching ignores position, so the filter can rewrite indexed color-model entries instead
        // of every pixel.
        canFilterIndexColorModel = true;
        oldColor_ = oldColor;
        newColor_ = newColor;
    }

    @Override
	public int filterRGB(int x, int y, int rgb)
    {
        // The comparison covers all 32 bits, so an opaque red does not match the same red at half
        // alpha.
        return (rgb == oldColor_) ? newColor_ : rgb;
    }
}
