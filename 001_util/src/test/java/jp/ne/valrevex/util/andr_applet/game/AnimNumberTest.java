/*
 * Paints an AnimNumber once onto an offscreen Graphics2D and checks the font and colour it leaves
 * set, both for a number that has just changed and for one that has not.
 */
package jp.ne.valrevex.util.andr_applet.game;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import jp.ne.valrevex.util.andr_applet.SKMFont;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;

import org.junit.Test;

public class AnimNumberTest
{
	/** 1回描き、最後に使ったフォントと色を持つ Graphics2D を返す */
	private static Graphics2D paint(AnimNumber number)
	{
		Graphics2D g = new BufferedImage(200, 100, BufferedImage.TYPE_INT_ARGB).createGraphics();
		number.paint(new SKMGraphics(null, g));
		return g;
	}

	@Test
	public void aChangingNumberIsDrawnBoldInTheFaceOfItsBaseFont()
	{
		AnimNumber number = new AnimNumber(10, 50, new SKMFont(SKMFont.MONOSPACED, SKMFont.PLAIN, 12));
		// Changing the number is expected to switch the drawing to bold, while keeping the base
		// font's Monospaced family.
		number.setNumber(5);
		Font font = paint(number).getFont();
		assertEquals("Monospaced", font.getFamily());
		assertEquals(Font.BOLD, font.getStyle());
	}

	@Test
	public void aShorterCountMaxLeavesAnUnchangedNumberInItsBaseColourAndSize()
	{
		AnimNumber number = new AnimNumber(10, 50, new SKMFont(12));
		// With no change after setCountMax(10), the number keeps the base 12-point size and is
		// drawn in white.
		number.setCountMax(10);
		Graphics2D g = paint(number);
		assertEquals(Color.WHITE, g.getColor());
		assertEquals(12, g.getFont().getSize());
	}
}
