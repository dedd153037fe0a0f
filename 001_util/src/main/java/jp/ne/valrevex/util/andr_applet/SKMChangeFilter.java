/*
 * Wraps a ChangeFilter built from the old and new color so callers reach it through the
 * SKMImageFilter interface.
 */
package jp.ne.valrevex.util.andr_applet;

import java.awt.image.ImageFilter;

import jp.ne.valrevex.util.image.ChangeFilter;

public class SKMChangeFilter implements SKMImageFilter {

	public SKMChangeFilter(int oldColor, int newColor) {
		mFilter = new ChangeFilter(oldColor, newColor);
	}

	@Override
	public ImageFilter getFilter() {
		return mFilter;
	}

	private ChangeFilter mFilter;
}
