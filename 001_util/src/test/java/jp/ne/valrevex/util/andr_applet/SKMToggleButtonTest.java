/*
 * Paints a selected, pressed toggle button with down-on-press three times and checks its y is
 * still 40, so repeated paints while held do not move it further each time.
 */
package jp.ne.valrevex.util.andr_applet;

import static org.junit.Assert.assertEquals;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class SKMToggleButtonTest
{
	@Test
	public void aSelectedImageButtonHeldDownStaysInPlaceOverManyPaints()
	{
		SKMToggleButton button = new SKMToggleButton(
				new SKMImage(new BufferedImage(20, 10, BufferedImage.TYPE_INT_ARGB)), null, 30, 40, false);
		button.setDownOnPressed(true);
		button.setSelected(true);
		button.setPressed(true);
		Graphics2D g = new BufferedImage(100, 100, BufferedImage.TYPE_INT_ARGB).createGraphics();
		for (int i = 0; i < 3; i++) {
			button.paint(new SKMGraphics(null, g));
		}
		// The constructor's y, 40, after three paints.
		assertEquals(40, button.getY());
	}
}
