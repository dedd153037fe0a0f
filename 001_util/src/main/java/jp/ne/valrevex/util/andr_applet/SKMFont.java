/*
 * Wraps a java.awt.Font so callers can choose family and style by small integer codes.
 * Constructors build the Font, the getters read it back, and equality compares the wrapped fonts'
 * face name, style and size.
 */
package jp.ne.valrevex.util.andr_applet;

import java.awt.Font;

public class SKMFont {

	/**
	 * Family codes taken by the three-argument constructor and returned by getFontName.
	 */
	public static int SERIF = 0;
	public static int SANSSERIF = 1;
	public static int MONOSPACED = 2;
	public static int COURIER = 3;

	/**
	 * These match the values of Font.PLAIN, Font.BOLD and Font.ITALIC, so they pass straight into
	 * the Font constructor as styles.
	 */
	public static int PLAIN = 0;
	public static int BOLD = 1;
	public static int ITALIC = 2;

	private Font mFont;

	public SKMFont(int size) {
		mFont = new Font("SERIF",
							Font.PLAIN,
							size);
	}
	public SKMFont(int style, int size) {
		mFont = new Font("SERIF",
						style,
						size);
	}
	public SKMFont(int name, int style, int size) {
		mFont = new Font(getNameString(name),
						style,
						size);
	}
	public SKMFont(Font font) {
		mFont = font;
	}

	public int getFontName() {
		String name = mFont.getName();
		// Compares case-insensitively, and any unrecognised name maps back to SERIF.
		if(name.equalsIgnoreCase("Serif")) return SERIF;
		else if(name.equalsIgnoreCase("SansSerif")) return SANSSERIF;
		else if(name.equalsIgnoreCase("Monospaced")) return MONOSPACED;
		else if(name.equalsIgnoreCase("Courier")) return COURIER;
		else return SERIF;
	}

	public int getStyle() {
		return mFont.getStyle();
	}

	public int getSize() {
		return mFont.getSize();
	}

	public Font getFont() {
		return mFont;
	}

	/**
	 * Codes other than 0 to 3 yield null.
	 */
	private final String getNameString(int name) {
		if(name == SERIF) return "SERIF";
		else if(name == SANSSERIF) return "SANSSERIF";
		else if(name == MONOSPACED) return "MONOSPACED";
		else if(name == COURIER) return "Courier";
		else return null;
	}



	@Override
	public boolean equals(Object obj) {
		if(this == obj) return true;
		if(!(obj instanceof SKMFont)) return false;

		SKMFont font = (SKMFont)obj;
		// Uses the face name from getFontName rather than the logical name that getName returns.
		return (	(mFont.getFontName().equals(font.mFont.getFontName())) &&
					(mFont.getStyle() == font.mFont.getStyle()) &&
					(mFont.getSize() == font.mFont.getSize()));
	}
}
