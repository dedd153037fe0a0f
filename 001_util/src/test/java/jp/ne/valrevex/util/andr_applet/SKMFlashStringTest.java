/*
 * Compares an SKMFlashString against a plain shadowed string drawn at the same centre with the
 * same font and colours. While the flash is fading the pictures differ, and once the fade has run
 * out the flash string draws exactly the plain string.
 */
package jp.ne.valrevex.util.andr_applet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.function.Consumer;

import org.junit.Test;

public class SKMFlashStringTest
{
	private static final SKMFont FONT = new SKMFont(SKMFont.SERIF, SKMFont.BOLD, 46);
	private static final SKMColor COLOR = new SKMColor(255, 210, 150);
	private static final SKMColor SHADOW = new SKMColor(200, 150, 100);

	/**
	 * Returns all 200x100 pixels row by row after the painter draws on an opaque RGB image.
	 */
	private static int[] render(Consumer<SKMGraphics> painter)
	{
		BufferedImage image = new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		painter.accept(new SKMGraphics(null, g));
		g.dispose();
		return image.getRGB(0, 0, 200, 100, null, 0, 200);
	}

	@Test
	public void flashFadesOutByDFadeoutAlphaPerFrameLeavingTheShadowedString()
	{
		int[] plain = render(g -> {
			g.setFont(FONT);
			g.drawCenteringShadowString("VS.", 100, 50, COLOR, SHADOW);
		});
		// BossStartEvent と同じ設定
		SKMFlashString s = new SKMFlashString("VS.", 100, 50, FONT, COLOR);
		s.setFlashMoveSpeed(0, -0.3);
		s.setFlashOffset(0, 4);
		s.setDFontSize(12);
		s.setDFadeoutAlpha(5);
		s.setShadow(true);
		s.setShadowColor(SHADOW);

		// 255 / 5 = 51 フレームで消える
		for (int i = 0; i < 50; i++)
		{
			s.move();
		}
		// After 50 moves the fade (50 x 5 = 250 of 255) is still running, so the image differs.
		assertFalse(Arrays.equals(plain, render(s::paint)));
		// The 51st move reaches 255 and the flash is gone.
		s.move();
		assertArrayEquals(plain, render(s::paint));
	}
}
