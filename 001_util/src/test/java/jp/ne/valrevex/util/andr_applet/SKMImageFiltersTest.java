/*
 * Runs each filter through getFilteredImage on a one-row ARGB image and reads the result back with
 * PixelGrabber. Each expected array is a worked example of one filter's arithmetic.
 */
package jp.ne.valrevex.util.andr_applet;

import static org.junit.Assert.assertArrayEquals;

import java.awt.image.BufferedImage;
import java.awt.image.PixelGrabber;

import org.junit.Test;

/**
 * SKM*Filter を SKMImageFuncs.getFilteredImage() 経由で適用した画素の結果
 */
public class SKMImageFiltersTest
{
	/** 画素を横1列に並べた画像にフィルターを適用し、結果の画素を返す */
	private static int[] filter(SKMImageFilter filter, int... argb) throws InterruptedException
	{
		BufferedImage image = new BufferedImage(argb.length, 1, BufferedImage.TYPE_INT_ARGB);
		image.setRGB(0, 0, argb.length, 1, argb, 0, argb.length);
		SKMImage out = SKMImageFuncs.getFilteredImage(new SKMImage(image), filter);
		// forceRGB true returns an int[] in the default ARGB model, so the result compares
		// directly with the input form.
		PixelGrabber pg = new PixelGrabber(out.getImage(), 0, 0, argb.length, 1, true);
		pg.grabPixels();
		return (int[]) pg.getPixels();
	}

	@Test
	public void rateFilterMultipliesComponentsClampsAt255AndKeepsAlpha() throws Exception
	{
		// Red 0xC8 = 200 x 2 = 400 clamps to 0xFF, green 0x64 = 100 x 0.5 = 50 = 0x32, blue 0x40
		// stays, and alpha 0x80 is kept.
		assertArrayEquals(new int[]{0x80FF3240},
				filter(new SKMRateFilter(2.0, 0.5, 1.0), 0x80C86440));
	}

	@Test
	public void alphaFilterReplacesAlphaOfOneColourOrOfAllWithMinusOne() throws Exception
	{
		// 色は下位24bitで比較。完全に透明な画素はそのまま
		assertArrayEquals(new int[]{0x8C780000, 0xFF3C0000, 0x00780000},
				filter(new SKMAlphaFilter(0xFF780000, 140), 0xFF780000, 0xFF3C0000, 0x00780000));
		// With -1 every pixel that is not fully transparent gets alpha 60 = 0x3C.
		assertArrayEquals(new int[]{0x3C780000, 0x3C3C0000, 0x00780000},
				filter(new SKMAlphaFilter(-1, 60), 0xFF780000, 0xFF3C0000, 0x00780000));
	}

	@Test
	public void yellowFilterRaisesRedGreenToTheirMaxPlus50AndDropsBlue() throws Exception
	{
		// 0x80643C1E: max(0x64, 0x3C) = 100 + 50 = 150 = 0x96 for red and green, blue 0.
		// 0xFF10F0FF: 240 + 50 = 290 clamps to 0xFF.
		assertArrayEquals(new int[]{0x80969600, 0xFFFFFF00},
				filter(new SKMYellowFilter(), 0x80643C1E, 0xFF10F0FF));
	}

	@Test
	public void swapFilterReordersComponents() throws Exception
	{
		// New red takes old blue 0x30, green stays 0x20, new blue takes old red 0x10.
		assertArrayEquals(new int[]{0xFF302010},
				filter(new SKMSwapFilter(SKMSwapFilter.BLUE, SKMSwapFilter.GREEN, SKMSwapFilter.RED), 0xFF102030));
	}

	@Test
	public void swapFilterSwapsColourPairsBothWays() throws Exception
	{
		// Red and blue trade places; green is not in the pair and stays.
		assertArrayEquals(new int[]{0xFF0000FF, 0xFFFF0000, 0xFF00FF00},
				filter(new SKMSwapFilter(0xFFFF0000, 0xFF0000FF), 0xFFFF0000, 0xFF0000FF, 0xFF00FF00));
	}

	@Test
	public void changeFilterReplacesOneWayOnly() throws Exception
	{
		// Red becomes blue, while the existing blue pixel is left as is.
		assertArrayEquals(new int[]{0xFF0000FF, 0xFF0000FF},
				filter(new SKMChangeFilter(0xFFFF0000, 0xFF0000FF), 0xFFFF0000, 0xFF0000FF));
	}
}
