/*
 * Writes a 6x4 sheet of 2x2 tiles, each a distinct colour, to a temporary folder set as SKMImage's
 * base path, and checks SKMImageLoader's cutting: a full grid, one tile by pixel offset, and
 * filling part of a passed array. The last test turns the cache on and checks that each call still
 * returns its own wrappers and that release keeps cached images.
 */
package jp.ne.valrevex.util.andr_applet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import java.awt.Canvas;
import java.awt.image.BufferedImage;
import java.awt.image.PixelGrabber;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import jp.ne.valrevex.util.image.ImageLoader;

/**
 * 6x4 の sheet.png (2x2 のタイルが 2行 x 3列、タイルごとに色が違う) を
 * ベースパスのディレクトリに置いて読み込む
 */
public class SKMImageLoaderTest
{
	@Rule
	public TemporaryFolder mFolder = new TemporaryFolder();

	private final SKMImageLoader mLoader = SKMImageLoader.getInstance();

	private static int tileColor(int row, int col)
	{
		// Red is 0x10 + row x 0x40 and green 0x10 + col x 0x40, so (1, 2) is 0xFF509000.
		return 0xFF000000 | ((0x10 + row * 0x40) << 16) | ((0x10 + col * 0x40) << 8);
	}

	private static int pixel(SKMImage image) throws InterruptedException
	{
		int[] pixel = new int[1];
		// Pixel (1, 1) lies inside any 2x2 tile, so it gives that tile's colour.
		PixelGrabber pg = new PixelGrabber(image.getImage(), 1, 1, 1, 1, pixel, 0, 1);
		pg.grabPixels();
		return pixel[0];
	}

	@Before
	public void setUp() throws Exception
	{
		BufferedImage sheet = new BufferedImage(6, 4, BufferedImage.TYPE_INT_ARGB);
		for (int y = 0; y < 4; y++)
		{
			for (int x = 0; x < 6; x++)
			{
				sheet.setRGB(x, y, tileColor(y / 2, x / 2));
			}
		}
		ImageIO.write(sheet, "png", new File(mFolder.getRoot(), "sheet.png"));
		ImageLoader.getInstance().setComponent(new Canvas());
		SKMImage.setBasePath(mFolder.getRoot().getPath() + "/");
	}

	@After
	public void tearDown()
	{
		SKMImage.setBasePath(null);
		mLoader.setUseCache(false);
		ImageLoader.finalizeAll();
	}

	@Test
	public void cutsTheSheetUnderTheBasePathIntoRowColTiles() throws Exception
	{
		// Tiles start at (0, 0) and are 2x2, so the 6x4 sheet gives 2 rows of 3, indexed
		// [row][col].
		SKMImage[][] tiles = mLoader.loadImages("sheet.png", 0, 0, 2, 2);
		assertEquals(2, tiles.length);
		for (int row = 0; row < 2; row++)
		{
			assertEquals(3, tiles[row].length);
			for (int col = 0; col < 3; col++)
			{
				assertEquals(tileColor(row, col), pixel(tiles[row][col]));
			}
		}
		// Pixel offset x 4, y 2 is the tile at row 1, column 2.
		assertEquals(tileColor(1, 2), pixel(mLoader.loadImage("sheet.png", 4, 2, 2, 2)));
	}

	@Test
	public void fillsAPassedArrayInPlaceUpToXNumYNum() throws Exception
	{
		SKMImage untouched = new SKMImage(new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB));
		SKMImage[][] images = new SKMImage[3][2];
		images[2][0] = untouched;
		// From x 2, one tile across and two down, so only [0][0] and [1][0] are filled, both from
		// column 1.
		mLoader.loadImages("sheet.png", 2, 0, 2, 2, 1, 2, images);
		assertEquals(tileColor(0, 1), pixel(images[0][0]));
		assertEquals(tileColor(1, 1), pixel(images[1][0]));
		assertEquals(null, images[0][1]);
		// Cells beyond xNum and yNum stay as they were: [0][1] stays null and [2][0] keeps the
		// preset image.
		assertSame(untouched, images[2][0]);
	}

	@Test
	public void returnsFreshWrappersThatKeepCachedImagesOnRelease() throws Exception
	{
		// Turned back off in tearDown, since the loader is a shared instance.
		mLoader.setUseCache(true);
		SKMImage[][] first = mLoader.loadImages("sheet.png", 0, 0, 2, 2);
		SKMImage[][] second = mLoader.loadImages("sheet.png", 0, 0, 2, 2);
		first[1][2].resize(20, 20);
		// Resizing a wrapper from the first call leaves the second call's width at 2, so cached
		// tiles get separate wrappers.
		assertEquals(2, second[1][2].getWidth());

		first[1][2].release();
		// With the cache on, release leaves the image in place, both for grid tiles and for a
		// single cut.
		assertNotNull(first[1][2].getImage());
		SKMImage single = mLoader.loadImage("sheet.png", 2, 0, 2, 2);
		single.release();
		assertNotNull(single.getImage());
	}
}
