/*
 * Exercises the mirroring, quarter-turn rotation, free-angle rotation and filtering in ImageFuncs.
 * Each test marks one red pixel on a transparent image and reads back where that pixel landed.
 * redPixel turns any image into a "WxH@x,y" string, so each expectation is a single comparison.
 */
package jp.ne.valrevex.util.image;

import static org.junit.Assert.assertEquals;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.awt.image.PixelGrabber;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import org.junit.Test;

public class ImageFuncsTest
{
	private static final int RED = 0xFFFF0000;

	/** w x h の透明な画像の (x, y) だけ赤くする */
	private static BufferedImage marked(int w, int h, int x, int y)
	{
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		image.setRGB(x, y, RED);
		return image;
	}

	/** 画像の大きさと赤い画素の位置を "WxH@x,y" で返す */
	private static String redPixel(Image image) throws InterruptedException
	{
		PixelGrabber pg = new PixelGrabber(image, 0, 0, -1, -1, true);
		pg.grabPixels();
		int w = pg.getWidth();
		int[] pixels = (int[]) pg.getPixels();
		String ret = w + "x" + pg.getHeight();
		for (int i = 0; i < pixels.length; i++)
		{
			// Row-major index to coordinates: in a 3-wide image, index 5 is x 5 % 3 = 2, y 5 / 3 =
			// 1.
			if (pixels[i] == RED) ret += "@" + (i % w) + "," + (i / w);
		}
		return ret;
	}

	@Test
	public void reverseMirrorsHorizontallyOrVertically() throws Exception
	{
		// Mode 0 mirrors left to right, so (0,0) of a 3-wide image goes to (2,0); mode 1 mirrors
		// top to bottom, to (0,1).
		assertEquals("3x2@2,0", redPixel(ImageFuncs.getReversedImage(marked(3, 2, 0, 0), 0)));
		assertEquals("3x2@0,1", redPixel(ImageFuncs.getReversedImage(marked(3, 2, 0, 0), 1)));
	}

	@Test
	public void rotateTurnsClockwiseBy90_180_270AboutTheCentreOnTheSameCanvas() throws Exception
	{
		// Turning about the centre (2,1), the middle of pixel (1,0) at (1.5,0.5) lands in pixel
		// (2,0) at 90°, (2,1) at 180° and (1,1) at 270°. The corner (0,0) ends at (2.5,-0.5), off
		// the canvas.
		assertEquals("4x2@2,0", redPixel(ImageFuncs.getRotatedImage(marked(4, 2, 1, 0), 0)));
		assertEquals("4x2@2,1", redPixel(ImageFuncs.getRotatedImage(marked(4, 2, 1, 0), 1)));
		assertEquals("4x2@1,1", redPixel(ImageFuncs.getRotatedImage(marked(4, 2, 1, 0), 2)));
		// はみ出た部分は欠ける
		assertEquals("4x2", redPixel(ImageFuncs.getRotatedImage(marked(4, 2, 0, 0), 0)));
	}

	@Test
	public void rotateByRadianTurnsAroundCentreAndKeysOutTransparentColour() throws Exception
	{
		BufferedImage in = marked(5, 5, 1, 0);
		in.setRGB(2, 2, 0xFF000000);
		Image out = ImageFuncs.getRotatedImageByRadian(in, Math.PI / 2,
				Color.BLACK, Color.BLACK, new Canvas());
		// About the centre (2.5,2.5), a quarter turn takes (1.5,0.5) to (4.5,1.5), which is pixel
		// (4,1).
		assertEquals("5x5@4,1", redPixel(out));
		// 背景(元は透明)も元から黒い画素も透明になる
		PixelGrabber pg = new PixelGrabber(out, 0, 0, 5, 5, true);
		pg.grabPixels();
		int[] pixels = (int[]) pg.getPixels();
		// The corner was transparent and the centre opaque black, the colour passed in; both must
		// end with alpha 0.
		assertEquals(0, pixels[0] >>> 24);
		assertEquals(0, pixels[2 * 5 + 2] >>> 24);
	}

	@Test
	public void filteredImagesAreLoadedOnReturnEvenFromAnAsyncSource() throws Exception
	{
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(marked(3, 2, 0, 0), "png", png);
		// An image made from bytes loads asynchronously, so its width can read -1 at first; both
		// overloads must return an image already 3 wide.
		Image async = Toolkit.getDefaultToolkit().createImage(png.toByteArray());
		AlphaFilter filter = new AlphaFilter(-1, 0x80);

		Image waited = ImageFuncs.getFilteredImage(new Image[]{async}, filter, new Canvas())[0];
		assertEquals(3, waited.getWidth(null));
		Image immediate = ImageFuncs.getFilteredImage(async, filter);
		assertEquals(3, immediate.getWidth(null));
	}
}
