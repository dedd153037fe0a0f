package jp.ne.valrevex.util.andr_applet;

import java.awt.Component;
import java.awt.Image;

import jp.ne.valrevex.util.image.ImageFuncs;
import jp.ne.valrevex.util.image.ImageLoader;

/**
 * SKMImage利用したメソッド群
 */
public final class SKMImageFuncs
{
	// ミラー反転
	/** 左右に反転 */
	public static final int REVERSE_HORIZONTAL = 0;
	/** 上下に反転 */
	public static final int REVERSE_VERTICAL = 1;
	/**
	 * フィルタ処理.
	 * @param inImage 画像
	 * @return 処理後の画像(setResize()済み)
	 */
	public static SKMImage getFilteredImage(SKMImage inImage, SKMImageFilter filter, Component forWaitingImageLoading)
	{
		SKMImage ret = new SKMImage(ImageFuncs.getFilteredImage(inImage.getImage(),
						filter.getFilter(), forWaitingImageLoading));
		// The result is resized to the source's width and height, so it keeps the input's display
		// size whatever the filter produced.
		ret.resize(inImage.getWidth(), inImage.getHeight());
		return ret;
	}

	public static SKMImage getReversedImage(SKMImage image, int reverseDir)
	{
		SKMImage ret = new SKMImage(ImageFuncs.getReversedImage(image.getImage(), reverseDir));
		ret.resize(image.getWidth(), image.getHeight());
		return ret;
	}

	// 回転
	/** 時計回り 90 */
	public static final int ROTATE_90 = 0;
	/** 時計回り 180 */
	public static final int ROTATE_180 = 1;
	/** 時計回り 270 */
	public static final int ROTATE_270 = 2;

	/**
	 * 画像の回転処理.
	 * ロスがあるので、それでも良いものにのみ適用のこと。
	 * @param image 画像
	 * @return 処理後の画像(setResize()済み)
	 */
	public static SKMImage getRotatedImage(SKMImage image, int rotate)
	{
		// Even for ROTATE_90 and ROTATE_270 the result gets the source's width and height, not
		// swapped ones.
		SKMImage ret = new SKMImage(ImageFuncs.getRotatedImage(image.getImage(), rotate));
		ret.resize(image.getWidth(), image.getHeight());
		return ret;
	}

    /**
     * 画像の回転
     * @param image 画像
     * @param rad 回転角度(ラジアン)
     * @param bgColor 背景色
     * @param transparentColor 透過色
     * @param forCreateImage createImage() を呼び出すためのComponent
	 * @return 処理後の画像(setResize()済み)
     */
    public static SKMImage getRotatedImageByRadian(SKMImage image, double rad,
    				SKMColor bgColor, SKMColor transparentColor, Component forCreateImage)
    {
    	SKMImage ret = new SKMImage(ImageFuncs.getRotatedImageByRadian(image.getImage(),
    			rad, bgColor.getColor(), transparentColor.getColor(), forCreateImage));
		ret.resize(image.getWidth(), image.getHeight());
		return ret;
    }

	/**
	 * フィルタ処理. (即時反映バージョン）
	 * @param inImage 画像
	 * @return 処理後の画像(setResize()済み)
	 */
	public static SKMImage getFilteredImage(SKMImage inImage, SKMImageFilter filter)
	{
		SKMImage ret = new SKMImage(ImageFuncs.getFilteredImage(
									inImage.getImage(), filter.getFilter()));
		ret.resize(inImage.getWidth(), inImage.getHeight());
		return ret;
	}

	/**
	 * フィルタ処理. (複数枚)
	 * @param inImages 画像
	 * @return 処理後の画像(setResize()済み)
	 */
	public static SKMImage[] getFilteredImage(SKMImage[] inImages, SKMImageFilter filter,
												Component forWaitingImageLoading)
	{
		Image[] in = new Image[inImages.length];
		for(int i = 0;i < inImages.length;i++) {
			in[i] = inImages[i].getImage();
		}
		// Results are matched to inputs by index: each output image takes the size of the input at
		// the same position.
		Image[] out = ImageFuncs.getFilteredImage(in, filter.getFilter(), forWaitingImageLoading);
		SKMImage[] ret = new SKMImage[out.length];
		for(int i = 0;i < out.length;i++) {
			ret[i] = new SKMImage(out[i]);
			ret[i].resize(inImages[i].getWidth(), inImages[i].getHeight());
		}
		return ret;
	}

	/**
	 * フィルタ処理. (即時反映バージョン・複数枚)
	 * @param inImages 画像
	 * @return 処理後の画像(setResize()済み)
	 */
	public static SKMImage[] getFilteredImage(SKMImage[] inImages, SKMImageFilter filter)
	{
		Image[] in = new Image[inImages.length];
		for(int i = 0;i < inImages.length;i++) {
			in[i] = inImages[i].getImage();
		}
		Image[] out = ImageFuncs.getFilteredImage(in, filter.getFilter());
		SKMImage[] ret = new SKMImage[out.length];
		for(int i = 0;i < out.length;i++) {
			ret[i] = new SKMImage(out[i]);
			ret[i].resize(inImages[i].getWidth(), inImages[i].getHeight());
		}
		return ret;
	}

	/**
	 * 画像のクリッピング
	 * @param image 画像
	 * @param x 領域
	 * @param y 領域
	 * @param w 領域
	 * @param h 領域
	 * @return クリッピング後の画像
	 */
	public static SKMImage cropImage(SKMImage image, int x, int y, int w, int h)
	{
		// Unlike the other methods, the cropped image is not resized; it keeps the size the loader
		// gives it.
		return new SKMImage(ImageLoader.getInstance().cropImage(image.getImage(), x, y, w, h));
	}

	/**
	 * 画像の色差し替え
	 * @param inImage 画像
	 * @param preColors 差し替え前の色
	 * @param postColors 差し替え後の色
	 * @return 処理後の画像
	 */
	public static SKMImage getSwappedImage(SKMImage inImage,
			SKMColor[] preColors, SKMColor[] postColors, SKMColor[] defaultColors){
		// Invalid arguments return null rather than throw. defaultColors is not checked here and
		// must be non-null.
		if (preColors == null || postColors == null
							|| preColors.length != postColors.length) {
			System.out.println("Error: " +
					"SKMImageFuncs.getSwappedImage(): invalid arguments.");
			return null;
		}
		// 入れ替え先の色が既に使用されている場合は違う色にする(呼び出し元の配列は変えない)
		postColors = postColors.clone();
		// A target color that equals a default color gets its red channel raised by one, so
		// swapped pixels stay distinct from defaults. For example, (10,20,30) becomes (11,20,30),
		// and (255,0,0) becomes (254,0,0) because 256 is out of range. Only the first matching
		// default is applied to each color.
		for (int i = postColors.length - 1;0 <= i;i--) {
			for(int j = defaultColors.length - 1;0 <= j;j--) {
				if (postColors[i].equals(defaultColors[j])) {
					// 少し増やす(255になったらオーバーフロー)
					int red = (postColors[i].getRed() != 255) ?
										postColors[i].getRed() + 1 : 254;
					postColors[i] = new SKMColor(red,
												postColors[i].getGreen(),
												postColors[i].getBlue());
					break;
				}
			}
		}
		// These are parallel arrays: pixels of color1s[i] become color2s[i].
		int[] color1s = new int[preColors.length];
		int[] color2s = new int[postColors.length];
		for (int i = preColors.length - 1;0 <= i;i--) {
			color1s[i] = preColors[i].getRGB();
			color2s[i] = postColors[i].getRGB();
		}
		return getFilteredImage(inImage, new SKMSwapFilter(color1s, color2s));
	}

	/**
	 * 画像の色差し替え (複数）
	 * @param inImages 画像
	 * @param preColors 差し替え前の色
	 * @param postColors 差し替え後の色
	 * @return 処理後の画像
	 */
	public static SKMImage[] getSwappedImages(SKMImage[] inImages,
			SKMColor[] preColors, SKMColor[] postColors, SKMColor[] defaultColors){
		SKMImage[] ret = new SKMImage[inImages.length];
		// Each image is swapped on its own with the same colors. If the color arrays are invalid,
		// every entry is null.
		for(int i = inImages.length - 1;0 <= i;i--) {
			ret[i] = getSwappedImage(inImages[i], preColors, postColors, defaultColors);
		}
		return ret;
	}

	//-- private ----------------
	private SKMImageFuncs() {
	}
}
