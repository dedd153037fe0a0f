/*
 * Checks that SKMButtonGroup keeps only one member selected, both when a radio button becomes
 * selected through isHit and when toggle buttons are selected one after another with setSelected.
 */
package jp.ne.valrevex.util.andr_applet;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SKMButtonGroupTest {
	@Test
	public void aGroupKeepsOneRadioButtonSelected() {
		SKMButtonGroup group = new SKMButtonGroup();
		SKMRadioButton[] buttons = new SKMRadioButton[3];
		for (int i = 0; i < buttons.length; i++) {
			// No image; buttons at x 0 and y 0, 100 and 200.
			buttons[i] = new SKMRadioButton((SKMImage)null, 0, 100 * i, false);
			group.add(buttons[i]);
		}
		buttons[0].setSelected(true);
		// A hit at the third button's own position returns true and moves the selection there from
		// the first.
		assertTrue(buttons[2].isHit(0, 200, true, false));
		assertFalse(buttons[0].isSelected());
		assertFalse(buttons[1].isSelected());
		assertTrue(buttons[2].isSelected());
	}

	@Test
	public void selectingAToggleButtonReleasesTheOthers() {
		SKMButtonGroup group = new SKMButtonGroup();
		SKMToggleButton first = new SKMToggleButton(null, null, 0, 0, false);
		SKMToggleButton second = new SKMToggleButton(null, null, 0, 50, false);
		group.add(first);
		group.add(second);
		first.setSelected(true);
		// Selecting the second member releases the first.
		second.setSelected(true);
		assertFalse(first.isSelected());
		assertTrue(second.isSelected());
	}
}
