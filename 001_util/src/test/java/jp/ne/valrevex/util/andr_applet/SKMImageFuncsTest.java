/*
 * Writes a 3x2 PNG sheet to a temporary folder, points SKMImage's base path there, cuts a 2x2 tile
 * with SKMImageLoader and checks horizontal reversal and a 90 degree rotation pixel by pixel. A
 * second test rotates a 4x2 image built from a pixel array and checks it keeps its size. tearDown
 * clears the base path and the loader so no state reaches other tests.
 */
package jp.ne.valrevex.util.andr_applet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.awt.Canvas;
import java.awt.image.BufferedImage;
import java.awt.image.PixelGrabber;
import java.io.File;

import javax.imageio.ImageIO;

import jp.ne.valrevex.util.image.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * シートから切り出した SKMImage を SKMImageFuncs で反転・回転する
 */
public class SKMImageFuncsTest
{
	/**
	 * Four distinct opaque colours so every position in the results is recognisable.
	 */
	private static final int A = 0xFFFF0000;
	private static final int B = 0xFF00FF00;
	private static final int C = 0xFF0000FF;
	private static final int D = 0xFFFFFF00;

	@Rule
	public TemporaryFolder mFolder = new TemporaryFolder();

	@Before
	public void setUp() throws Exception
	{
		// 3x2 のシート: 黒 A B / 黒 C D
		BufferedImage sheet = new BufferedImage(3, 2, BufferedImage.TYPE_INT_ARGB);
		sheet.setRGB(0, 0, 3, 2, new int[]{0xFF000000, A, B, 0xFF000000, C, D}, 0, 3);
		ImageIO.write(sheet, "png", new File(mFolder.getRoot(), "sheet.png"));
		// ImageLoader is given a Canvas before anything is loaded.
		ImageLoader.getInstance().setComponent(new Canvas());
		SKMImage.setBasePath(mFolder.getRoot().getPath() + "/");
	}

	@After
	public void tearDown()
	{
		SKMImage.setBasePath(null);
		ImageLoader.finalizeAll();
	}

	private static int[] pixels(SKMImage image) throws InterruptedException
	{
		PixelGrabber pg = new PixelGrabber(image.getImage(), 0, 0, -1, -1, true);
		pg.grabPixels();
		return (int[]) pg.getPixels();
	}

	@Test
	public void aCutImageIsReversedAndRotated() throws Exception
	{
		// From x 1, y 0, a 2x2 cut skips the black column and gives A B / C D.
		SKMImage cut = SKMImageLoader.getInstance().loadImage("sheet.png", 1, 0, 2, 2);
		assertArrayEquals(new int[]{A, B, C, D}, pixels(cut));
		// Each row is mirrored: A B / C D becomes B A / D C.
		assertArrayEquals(new int[]{B, A, D, C},
				pixels(SKMImageFuncs.getReversedImage(cut, SKMImageFuncs.REVERSE_HORIZONTAL)));
		// 時計回り
		assertArrayEquals(new int[]{C, A, D, B},
				pixels(SKMImageFuncs.getRotatedImage(cut, SKMImageFuncs.ROTATE_90)));
	}

	@Test
	public void aNonSquareImageFromPixelsIsRotatedOnItsOwnCanvas() throws Exception
	{
		// Zeros are transparent; the content A B / C D sits in the middle two columns.
		SKMImage image = new SKMImage(new int[]{0, A, B, 0, 0, C, D, 0}, 4, 2);
		SKMImage rotated = SKMImageFuncs.getRotatedImage(image, SKMImageFuncs.ROTATE_90);
		// 描画サイズ(resize)と中身の大きさが一致し、引き伸ばされない
		assertEquals(4, rotated.getBaseWidth());
		assertEquals(2, rotated.getBaseHeight());
		// Only the middle 2x2 turns, into C A / D B, inside the same 4x2 canvas.
		assertArrayEquals(new int[]{0, C, A, 0, 0, D, B, 0}, pixels(rotated));
	}
}
