/*
 * Writes a 12x16 chip sheet of 4x4 cells (rows up, right, down, left; three columns of frames) and
 * a GameView that only carries a 100x100 view size. It moves a CChipCharacter one frame at a time,
 * paints it and samples the colour at its position to see which row and frame were drawn.
 */
package jp.ne.valrevex.util.andr_applet.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.awt.Canvas;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.image.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * 4x4 のコマが 4行(上,右,下,左) x 3列 並んだ chip.png を CChipCharacter に読ませて動かす
 */
public class CChipCharacterTest
{
	@Rule
	public TemporaryFolder mFolder = new TemporaryFolder();

	private static int cellColor(int row, int col)
	{
		// Red is 0x20 + row x 0x40 and green 0x20 + col x 0x40, one colour per cell.
		return 0xFF000000 | ((0x20 + row * 0x40) << 16) | ((0x20 + col * 0x40) << 8);
	}

	@Before
	public void setUp() throws Exception
	{
		BufferedImage sheet = new BufferedImage(12, 16, BufferedImage.TYPE_INT_ARGB);
		for (int y = 0; y < 16; y++) {
			for (int x = 0; x < 12; x++) {
				sheet.setRGB(x, y, cellColor(y / 4, x / 4));
			}
		}
		ImageIO.write(sheet, "png", new File(mFolder.getRoot(), "chip.png"));
		ImageLoader.getInstance().setComponent(new Canvas());
		SKMImage.setBasePath(mFolder.getRoot().getPath() + "/");
		// 画面の広さだけを持つマネージャー
		SKM.setManager(new GameView() {
			{
				mViewWidth = 100;
				mViewHeight = 100;
			}
		});
	}

	@After
	public void tearDown()
	{
		SKM.setManager(null);
		SKMImage.setBasePath(null);
		ImageLoader.finalizeAll();
	}

	/** 1フレーム動かして描き、キャラクターの中心の色を返す */
	private static int moveAndPaint(CChipCharacter chip)
	{
		chip.move(null);
		BufferedImage image = new BufferedImage(100, 100, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		chip.paint(new SKMGraphics(null, g));
		g.dispose();
		// The colour under the character's x, y tells which cell was drawn there.
		return image.getRGB(chip.getX(), chip.getY());
	}

	@Test
	public void drawsTheRowOfItsDirectionAndStepsThroughTheFrames()
	{
		CChipCharacter chip = new CChipCharacter(50, 50, 0, 4, 4, 2, "chip.png");
		// Moving right, so every sampled cell comes from row 1.
		chip.setSpeedXY(1, 0);
		int[] colors = new int[8];
		for (int i = 0; i < colors.length; i++) {
			colors[i] = moveAndPaint(chip);
		}
		// 右向き(2行目)で、コマは 0,1,1,2,2,1,1,0 (2カウントごとに 0,1,2,1)
		assertArrayEquals(new int[]{cellColor(1, 0), cellColor(1, 1), cellColor(1, 1), cellColor(1, 2),
				cellColor(1, 2), cellColor(1, 1), cellColor(1, 1), cellColor(1, 0)}, colors);

		chip.setSpeedXY(0, -1);
		moveAndPaint(chip);
		chip.setSpeedXY(0, 0);
		// 上向き(1行目)、止まるとコマ1
		assertEquals(cellColor(0, 1), moveAndPaint(chip));
	}
}
