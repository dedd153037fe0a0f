/*
 * Image helpers for AWT images: filtering, mirroring, quarter-turn rotation and rotation by any
 * angle. Filtering comes in two forms. One creates a toolkit image from a FilteredImageSource and
 * waits for it with a MediaTracker on a given component. The other grabs the filtered pixels at
 * once into an ARGB BufferedImage. The geometric helpers copy the source with toBufferedImage and
 * write pixels into a new image of the same width and height. An unknown direction or rotation
 * code leaves the result fully transparent.
 */
package jp.ne.valrevex.util.image;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageFilter;
import java.awt.image.PixelGrabber;

/********************************************
 * java.awt.Image に対する画像処理のメソッド群
 * (SKMImageFuncs から呼ばれる)
 ********************************************/
public final class ImageFuncs
{
	// ミラー反転 (SKMImageFuncs.REVERSE_* と同じ値)
	/** 左右に反転 */
	private static final int REVERSE_HORIZONTAL = 0;
	/** 上下に反転 */
	private static final int REVERSE_VERTICAL = 1;

	// 回転 (SKMImageFuncs.ROTATE_* と同じ値)
	/** 時計回り 90 */
	private static final int ROTATE_90 = 0;
	/** 時計回り 180 */
	private static final int ROTATE_180 = 1;
	/** 時計回り 270 */
	private static final int ROTATE_270 = 2;

	/**************************************************
	 * フィルタ処理.
	 * 処理後の画像の読み込み終了を forWaitingImageLoading で待つ
	 **************************************************/
	public static Image getFilteredImage(Image inImage, ImageFilter filter,
											Component forWaitingImageLoading)
	{
		// Wrapping the image in a one-element array reuses the batch version, so a single image
		// goes through the same MediaTracker wait.
		return getFilteredImage(new Image[]{inImage}, filter, forWaitingImageLoading)[0];
	}

	/**************************************************
	 * フィルタ処理. (即時反映バージョン）
	 * 画素を取り出して BufferedImage にして返す
	 **************************************************/
	public static Image getFilteredImage(Image inImage, ImageFilter filter)
	{
		// Grabbing the pixels makes the filtered image produce its data now, so no component is
		// needed to wait on it.
		return toBufferedImage(createFilteredImage(inImage, filter));
	}

	/**************************************************
	 * フィルタ処理. (複数枚)
	 **************************************************/
	public static Image[] getFilteredImage(Image[] inImages, ImageFilter filter,
											Component forWaitingImageLoading)
	{
		Image[] images = new Image[inImages.length];
		for (int i = 0; i < inImages.length; i++)
		{
			// All filtered images are created before tracking begins, so a single waitForAll on ID
			// 0 covers the whole batch.
			images[i] = createFilteredImage(inImages[i], filter);
		}
		try
		{
			MediaTracker mt = new MediaTracker(forWaitingImageLoading);
			for (int i = 0; i < images.length; i++)
			{
				mt.addImage(images[i], 0);
			}
			mt.waitForAll();
		}
		catch (Exception exception)
		{
			// Any failure, including an interruption, is only printed. The images are still
			// returned, possibly not fully loaded.
			exception.printStackTrace();
		}
		return images;
	}

	/**************************************************
	 * フィルタ処理. (即時反映バージョン・複数枚)
	 **************************************************/
	public static Image[] getFilteredImage(Image[] inImages, ImageFilter filter)
	{
		Image[] images = new Image[inImages.length];
		for (int i = 0; i < inImages.length; i++)
		{
			// Each image goes through pixel grabbing separately, and the same filter object is
			// reused for all of them.
			images[i] = getFilteredImage(inImages[i], filter);
		}
		return images;
	}

	/**************************************************
	 * ミラー反転
	 * @param reverseDir 0:左右に反転 1:上下に反転
	 **************************************************/
	public static Image getReversedImage(Image image, int reverseDir)
	{
		BufferedImage src = toBufferedImage(image);
		int w = src.getWidth();
		int h = src.getHeight();
		// The destination starts fully transparent, so any pixel that no source pixel maps to
		// stays clear.
		BufferedImage dst = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		for (int y = 0; y < h; y++)
		{
			for (int x = 0; x < w; x++)
			{
				int rgb = src.getRGB(x, y);
				if (reverseDir == REVERSE_HORIZONTAL)
				{
					// For example, with width 4, x 0 moves to 3 and x 3 moves to 0.
					dst.setRGB(w - 1 - x, y, rgb);
				}
				else if (reverseDir == REVERSE_VERTICAL)
				{
					dst.setRGB(x, h - 1 - y, rgb);
				}
			}
		}
		return dst;
	}

	/**************************************************
	 * 90度単位の回転 (時計回り、画像の中心を軸に、同じ大きさで)
	 * 正方形でない画像は、はみ出た部分が欠ける
	 * @param rotate 0:90度 1:180度 2:270度
	 **************************************************/
	public static Image getRotatedImage(Image image, int rotate)
	{
		BufferedImage src = toBufferedImage(image);
		int w = src.getWidth();
		int h = src.getHeight();
		BufferedImage dst = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		// 90度・270度で中心を合わせるためのずれ
		int half = (w + h) / 2;
		int shift = (w - h) / 2;
		for (int y = 0; y < h; y++)
		{
			for (int x = 0; x < w; x++)
			{
				int rgb = src.getRGB(x, y);
				int dx = -1;
				int dy = -1;
				if (rotate == ROTATE_90)
				{
					dx = half - 1 - y;
					dy = x - shift;
				}
				else if (rotate == ROTATE_180)
				{
					// A 180-degree turn maps the frame onto itself, so no centering shift is
					// needed.
					dx = w - 1 - x;
					dy = h - 1 - y;
				}
				else if (rotate == ROTATE_270)
				{
					dx = y + shift;
					dy = half - 1 - x;
				}
				// Targets outside the frame are skipped, and destination pixels that nothing
				// reaches keep the transparent starting value.
				if (0 <= dx && dx < w && 0 <= dy && dy < h)
				{
					dst.setRGB(dx, dy, rgb);
				}
			}
		}
		return dst;
	}

	/**************************************************
	 * 画像の回転 (画像の中心を軸に、同じ大きさで)
	 * 背景色で塗りつぶしてから回転した画像を描き、透過色を透明にする
	 * @param rad 回転角度(ラジアン、時計回り)
	 * @param bgColor 背景色
	 * @param transparentColor 透過色
	 * @param forCreateImage 処理後の画像の読み込み終了を待つためのComponent
	 **************************************************/
	public static Image getRotatedImageByRadian(Image image, double rad,
			Color bgColor, Color transparentColor, Component forCreateImage)
	{
		BufferedImage src = toBufferedImage(image);
		int w = src.getWidth();
		int h = src.getHeight();
		BufferedImage dst = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = dst.createGraphics();
		// The background fill gives the corners that the turned image no longer covers a known
		// color, bgColor.
		g.setColor(bgColor);
		g.fillRect(0, 0, w, h);
		// The image turns about its center, and positive radians turn clockwise in AWT's downward
		// y axis.
		g.rotate(rad, w / 2.0, h / 2.0);
		g.drawImage(src, 0, 0, null);
		g.dispose();
		// Unlike the other geometric helpers, this result comes back through the MediaTracker
		// path. It is therefore a toolkit image, not a BufferedImage.
		return getFilteredImage(dst, new AlphaFilter(transparentColor.getRGB()), forCreateImage);
	}

	//-- private ----------------
	private static Image createFilteredImage(Image image, ImageFilter filter)
	{
		return Toolkit.getDefaultToolkit().createImage(
				new FilteredImageSource(image.getSource(), filter));
	}

	/**************************************************
	 * 画像の画素を(読み込み終了まで待って)取り出し、BufferedImage にする
	 **************************************************/
	private static BufferedImage toBufferedImage(Image image)
	{
		// -1 for both width and height grabs the whole image, and true forces default ARGB pixels
		// whatever the source color model is.
		PixelGrabber pg = new PixelGrabber(image, 0, 0, -1, -1, true);
		try
		{
			pg.grabPixels();
		}
		catch (InterruptedException exception)
		{
			// An interruption is only printed, and the method goes on with whatever the grabber
			// holds.
			exception.printStackTrace();
		}
		int w = pg.getWidth();
		int h = pg.getHeight();
		BufferedImage ret = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		// The grabbed array is row-major with a scan width of w, which matches offset 0 and stride
		// w here.
		ret.setRGB(0, 0, w, h, (int[]) pg.getPixels(), 0, w);
		return ret;
	}

	private ImageFuncs()
	{
	}
}
