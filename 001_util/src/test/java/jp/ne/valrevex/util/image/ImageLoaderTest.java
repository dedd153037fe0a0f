/*
 * Checks that ImageLoader fetches an image that is not on the classpath through the applet's code
 * base. It also checks that the loader still cuts the still-loading sheet into tiles.
 */
package jp.ne.valrevex.util.image;

import static org.junit.Assert.assertEquals;

import java.applet.Applet;
import java.awt.Canvas;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ImageLoaderTest
{
	@Rule
	public TemporaryFolder mFolder = new TemporaryFolder();

	@After
	public void tearDown()
	{
		// The loader is one shared instance, so its applet, component and loaded images are reset
		// after each test.
		ImageLoader.getInstance().setApplet(null);
		ImageLoader.getInstance().setComponent(new Canvas());
		ImageLoader.finalizeAll();
	}

	@Test
	public void aSheetFromTheAppletCodeBaseIsCutIntoItsTiles() throws Exception
	{
		ImageIO.write(new BufferedImage(4, 2, BufferedImage.TYPE_INT_ARGB), "png",
				new File(mFolder.getRoot(), "codebase_tiles.png"));
		// クラスパスにない画像をコードベースから(読み込み途中の画像として)返すアプレット
		ImageLoader loader = ImageLoader.getInstance();
		loader.setApplet(new Applet() {
			@Override
			public URL getCodeBase()
			{
				try {
					return mFolder.getRoot().toURI().toURL();
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			}

			@Override
			public Image getImage(URL url)
			{
				return Toolkit.getDefaultToolkit().createImage(url);
			}
		});
		// A 4x2 sheet cut into 2x2 tiles gives one row of two tiles, each 2 wide.
		Image[][] tiles = loader.loadImages("codebase_tiles.png", 0, 0, 2, 2);
		assertEquals(1, tiles.length);
		assertEquals(2, tiles[0].length);
		assertEquals(2, tiles[0][1].getWidth(null));
	}
}
