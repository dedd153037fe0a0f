/*
 * Image filter with two modes. It either reorders the red, green and blue channels of every pixel,
 * or it exchanges whole ARGB values between two parallel colour lists. The channel mode runs when
 * neither colour array is set.
 */
package jp.ne.valrevex.util.image;

import java.awt.image.RGBImageFilter;

public final class SwapFilter extends RGBImageFilter
{

	public static final int RED = 0;
    public static final int GREEN = 1;
    public static final int BLUE = 2;

    final private int[] rgbAry_ = new int[3];
    final private int[] newRgbAry_ = new int[3];
    private int first_;
    private int second_;
    private int third_;
    private int[] mColor1s;
    private int[] mColor2s;
    
    /**
     * first, second and third name the source channel (RED, GREEN or BLUE) for the new red, green
     * and blue.
     */
    public SwapFilter(int first, int second, int third)
    {
        canFilterIndexColorModel = true;
        first_ = first;
        second_ = second;
        third_ = third;
    }

    public SwapFilter(int color1, int color2)
    {
        mColor1s = new int[]{color1};
        mColor2s = new int[]{color2};
    }

    public SwapFilter(int[] color1, int[] color2)
    {
        mColor1s = color1;
        mColor2s = color2;
    }

    @Override
	public int filterRGB(int x, int y, int rgb)
    {
    	if (mColor1s == null && mColor2s == null)
    	{
	        // The sign-extending shift makes a negative for opaque pixels, but shifting back by 24
	        // at the end restores the same top byte.
	        int a = (rgb & 0xFF000000) >> 24;
	        rgbAry_[RED] = (rgb & 0x00FF0000) >> 16;
	        rgbAry_[GREEN] = (rgb & 0x0000FF00) >> 8;
	        rgbAry_[BLUE] = (rgb & 0x000000FF);
	
	        newRgbAry_[RED] = rgbAry_[first_];
	        newRgbAry_[GREEN] = rgbAry_[second_];
	        newRgbAry_[BLUE] = rgbAry_[third_];

	        // For example, 0xFF112233 with BLUE, GREEN, RED gives 0xFF332211.
	        return (a << 24) + (newRgbAry_[RED] << 16) + (newRgbAry_[GREEN] << 8) + (newRgbAry_[BLUE]);
    	}
    	// Pairs beyond the shorter list are ignored. Matching uses the full ARGB value and works
    	// in both directions, and when a pixel matches several pairs the highest index wins.
    	int minLen = Math.min(mColor1s.length, mColor2s.length);
    	for (int i=minLen-1; 0 <= i; i--)
    	{
    		if (rgb == mColor1s[i])
    		{
    			return mColor2s[i];
    		}
    		if (rgb == mColor2s[i])
    		{
    			return mColor1s[i];
    		}
    	}
    	return rgb;
    }
}
