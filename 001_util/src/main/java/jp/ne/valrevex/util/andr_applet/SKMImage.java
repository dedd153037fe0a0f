/*
 * Wraps an AWT image with a resource name, an optional draw size and an alpha value. Names given
 * to the constructors get the static base path in front, and the full name is the key into the
 * shared ImageLoader cache. getResizedImage reads and fills that cache, and release checks it
 * before flushing. resize only changes the reported size, while getResizedImage builds a new
 * scaled image.
 */
package jp.ne.valrevex.util.andr_applet;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;

import jp.ne.valrevex.util.image.ImageLoader;

public class SKMImage {

    private String mResourceName;
    private Image mImage;
	private int mDrawWidth;
	private int mDrawHeight;

	private int mAlpha = 0xff;

	private static String sBasePath;
    public static void setBasePath(String path) {
    	sBasePath = path;
    }
    public static String getBasePath() {
    	return sBasePath;
    }

	//ベースパスを付けたリソース名 ("-"で始まる名前、既にベースパスで始まる名前はそのまま)
	static String getResourceName(String resourceName) {
		// For example, with base "img/", "a.png" becomes "img/a.png", while "-a.png" and
		// "img/a.png" stay as they are.
		if(sBasePath != null && resourceName != null
				&& !resourceName.startsWith("-")
				&& resourceName.indexOf(sBasePath) != 0) resourceName = sBasePath + resourceName;
		return resourceName;
	}

	public SKMImage(String resourceName) {
		resourceName = getResourceName(resourceName);

		mResourceName = resourceName;

		mImage = ImageLoader.getInstance().loadImage(resourceName);
	}

	/**
	 * pixels must hold at least w*h ARGB values in row order, because setRGB reads w values per
	 * row from offset 0.
	 */
	public SKMImage(int[] pixels,int w,int h) {
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		image.setRGB(0,0,w,h,pixels,0,w);
		mImage = image;
	}

	public SKMImage(Image image){
		mImage = image;
	}
	//リソース名とイメージが明確な時用
	public SKMImage(String resourceName, Image image){
		resourceName = getResourceName(resourceName);

		mResourceName = resourceName;
		mImage = image;
	}

	public int getWidth() {
		// Zero means no draw size was set, so the image's own width is used.
		if(mDrawWidth != 0) return mDrawWidth;
		return mImage.getWidth(null);
	}

	public int getHeight() {
		if(mDrawHeight != 0) return mDrawHeight;
		return mImage.getHeight(null);
	}

	//mDrawWidth,mDrawHeight を加味しない生のサイズ
	public int getBaseWidth() {
		return mImage.getWidth(null);
	}
	public int getBaseHeight() {
		return mImage.getHeight(null);
	}

	public void setAlpha(int alpha) {
		mAlpha = alpha;
	}

	public int getAlpha() {
		return mAlpha;
	}

	public Image getImage() {
		return mImage;
	}

	public SKMImage getResizedImage(int width, int height) {
		ImageLoader loader = ImageLoader.getInstance();
		String resourceName = null;
		if(mResourceName != null){
			// For example, "img/a.png" at 32x16 gives the key "img/a.png_32_16". Images with no
			// resource name are scaled again on every call and never cached.
			resourceName = mResourceName + getResizedKey(width, height);
			//既に作成済みか？
			Image image = loader.getCache(resourceName);
			if(image != null){
				return new SKMImage(resourceName, image);
			}
		}
		//getScaledInstanceするとローディングしきってないイメージなので
		//時間がかかる
		Image image = mImage.getScaledInstance(width, height, Image.SCALE_SMOOTH);
		// Any exception while waiting is ignored, and the image is still cached and returned.
		try{
			loader.waitImageLoading(image);
		}catch(Exception e){
			//例外は何もしない
		}
		if(resourceName != null && image != null){
			loader.cache(resourceName, image);
		}
		// The name already starts with the base path, so getResourceName keeps it unchanged.
		return new SKMImage(resourceName, image);
	}

	/**
	 * Only sets the sizes that getWidth and getHeight report; the pixels stay the same, and a zero
	 * falls back to the image size.
	 */
	public SKMImage resize(int width, int height){
		mDrawWidth = width;
		mDrawHeight = height;
		return this;
	}

	private final String getResizedKey(int width, int height){
		StringBuilder buf = new StringBuilder();
		buf.append("_");
		buf.append(width);
		buf.append("_");
		buf.append(height);
		return buf.toString();
	}

	public void copyView(SKMView view) {
		Image image = view.getOffscreenImage();
		// mImage must support getGraphics, as the BufferedImage from the pixel constructor does.
		Graphics g = mImage.getGraphics();
		g.drawImage(image, 0, 0, view);
		g.dispose();
	}

	public void release(){
		// Cached images are kept, since the cache may hand the same image to other instances.
		if(mImage != null
				&& !ImageLoader.getInstance().isCached(mResourceName)){
			mImage.flush();
			mImage = null;
		}
	}

	@Override
	public void finalize() {
		release();
	}

}
