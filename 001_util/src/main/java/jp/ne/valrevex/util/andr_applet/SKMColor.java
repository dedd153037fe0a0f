/*
 * Wraps one java.awt.Color and exposes its channels, lighter and darker variants, and equality by
 * channel values. Each variant is returned as a new instance, and the constants at the end are
 * shared presets.
 */
package jp.ne.valrevex.util.andr_applet;

import java.awt.Color;

public class SKMColor{

	final private Color mColor;

	public SKMColor(int r,int g,int b){
		mColor = new Color(r,g,b);
	}

	public SKMColor(int r,int g,int b,int a){
		mColor = new Color(r,g,b,a);
	}

	public SKMColor(Color c){
		mColor = c;
	}

	/**
	 * Unpacks a packed ARGB int, with alpha in the top byte. For example, 0x80FF0000 gives r=255,
	 * g=0, b=0, a=128, and 0xFF0000 gives alpha 0.
	 */
	public SKMColor(int rgb) {
		int r = ( rgb & 0xFF0000) >>> 16;
		int g = ( rgb & 0xFF00) >>> 8;
		int b = ( rgb & 0xFF);
		int a = ( rgb & 0xFF000000) >>> 24;
		mColor = new Color(r,g,b,a);
	}

	public Color getColor(){
		return mColor;
	}

	public int getRed(){
		return mColor.getRed();
	}

	public int getGreen(){
		return mColor.getGreen();
	}

	public int getBlue(){
		return mColor.getBlue();
	}

	public int getAlpha(){
		return mColor.getAlpha();
	}

	public int getRGB(){
		return mColor.getRGB();
	}
	public SKMColor brighter() {
		    int r = getRed();
		    int g = getGreen();
		    int b = getBlue();

		    /*
		     * 1. black.brighter() should return grey
		     * 2. applying brighter to blue will always return blue, brighter
		     * 3. non pure color (non zero rgb) will eventually return white
		     */
		    int i = 3;
		    // Scaling zero channels would leave black unchanged, so black becomes (3,3,3).
		    if (r == 0 && g == 0 && b == 0) {
		    	return new SKMColor(i, i, i, getAlpha());
		    }
		    // A channel of 1 or 2 is raised to 3 because 1/0.7 truncates back to 1 and would never
		    // grow.
		    if (r > 0 && r < i) r = i;
		    if (g > 0 && g < i) g = i;
		    if (b > 0 && b < i) b = i;

		    // For example, 100 becomes 142 and 200 becomes 285, which is capped to 255. Alpha is
		    // kept.
		    return new SKMColor(Math.min((int)(r/0.7), 255),
		                      Math.min((int)(g/0.7), 255),
		                      Math.min((int)(b/0.7), 255),getAlpha());
	}

	public SKMColor darker() {

		// Each channel is truncated after scaling: 100 becomes 70, and 1 becomes 0. Alpha is kept.
		return new SKMColor(
				          Math.max((int)(getRed() * 0.7), 0),
				          Math.max((int)(getGreen() * 0.7), 0),
				          Math.max((int)(getBlue() * 0.7), 0),
				          getAlpha());
	}

	@Override
	public boolean equals(Object obj) {
	// Channels are compared one by one. hashCode packs those same four channels, so equal objects
	// hash alike.
	return obj == this ||
	(obj instanceof SKMColor)
	&&(mColor.getRed() == ((SKMColor)obj).mColor.getRed()) &&
	(mColor.getGreen() == ((SKMColor)obj).mColor.getGreen()) &&
	(mColor.getBlue() == ((SKMColor)obj).mColor.getBlue()) &&
	(mColor.getAlpha() == ((SKMColor)obj).mColor.getAlpha());
	}
	@Override
	public int hashCode() {
		return mColor.getRGB();
	}
	/**
	 * These presets use the three-argument constructor, so alpha is opaque at 255.
	 */
	static public SKMColor WHITE = new SKMColor(255,255,255); 	//白
	static public SKMColor BLACK = new SKMColor(0,0,0);  //黒
	static public SKMColor GRAY = new SKMColor(128,128,128);  //灰色
	static public SKMColor LIGHT_GRAY = new SKMColor(192,192,192); //薄い灰色
	static public SKMColor DARK_GRAY = new SKMColor(64,64,64); //濃い灰色
	static public SKMColor RED = new SKMColor(255,0,0);  //赤色
	static public SKMColor YELLOW = new SKMColor(255,255,0);  //黄色
	static public SKMColor GREEN = new SKMColor(0,255,0);  //緑色
	static public SKMColor BLUE = new SKMColor(0,0,255);  //青色
	static public SKMColor ORANGE = new SKMColor(255,200,0);  //オレンジ
	static public SKMColor PINK = new SKMColor(255,175,175);  //ピンク
	static public SKMColor CYAN = new SKMColor(0,255,255);  //シアン
}
