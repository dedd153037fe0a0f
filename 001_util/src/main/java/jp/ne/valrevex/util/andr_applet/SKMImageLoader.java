/*
 * A lazily created singleton that wraps images loaded by the shared ImageLoader in SKMImage
 * objects. Each SKMImage carries the key that ImageLoader.getPartKey computes for its region.
 * Filenames are first resolved through SKMImage.getResourceName, and the cache switch is simply
 * forwarded to ImageLoader. The grid loader converts between SKMImage and Image arrays in both
 * directions, so a caller-supplied array sets the grid shape and also receives the results.
 */
package jp.ne.valrevex.util.andr_applet;

import java.awt.Image;

import jp.ne.valrevex.util.image.ImageLoader;

/**
 * SKMImageLoader.java
 * SKMImage を読み込むクラス。読み込み・切り出し・キャッシュは ImageLoader に任せる。
 * ファイル名は SKMImage と同じく SKMImage.getBasePath() からの相対パス
 * ("-"で始まる名前、既にベースパスで始まる名前はそのまま)。
 * 呼ぶたびに新しい SKMImage を返す(resize() が他に影響しないように)。
 */
public final class SKMImageLoader
{
	private static SKMImageLoader sInstance = null;

	public static SKMImageLoader getInstance()
	{
		// The instance is created on the first call, and later calls return that same object.
		if (sInstance == null)
		{
			sInstance = new SKMImageLoader();
		}
		return sInstance;
	}

	private SKMImageLoader()
	{
	}

	public void setUseCache(boolean f)
	{
		ImageLoader.getInstance().setUseCache(f);
	}

	/**
	 * 画像を読み込み、その画像内の一部分を切り取る
	 * @param filename ファイル名
	 * @param sx 切り出す場所
	 * @param sy 切り出す場所
	 * @param sWidth 切り出す大きさ
	 * @param sHeight 切り出す大きさ
	 */
	public SKMImage loadImage(String filename, int sx, int sy, int sWidth, int sHeight)
	{
		ImageLoader loader = ImageLoader.getInstance();
		String name = SKMImage.getResourceName(filename);
		Image image = loader.loadImage(name, sx, sy, sWidth, sHeight);
		// The key is built from the resolved name, so it matches the key the grid loader computes
		// for the same region.
		return new SKMImage(loader.getPartKey(name, sx, sy, sWidth, sHeight), image);
	}

	public SKMImage[][] loadImages(String filename, int sx, int sy, int sWidth, int sHeight)
	{
		// -1 for both counts lets ImageLoader choose the grid size, and null asks for a newly
		// built array.
		return loadImages(filename, sx, sy, sWidth, sHeight, -1, -1, null);
	}

	public SKMImage[][] loadImages(String filename, int sx, int sy, int sWidth, int sHeight,
			SKMImage[][] imgs)
	{
		return loadImages(filename, sx, sy, sWidth, sHeight, -1, -1, imgs);
	}

	/**
	 * 画像を一気に読み込む。配列は [行(y)][列(x)]
	 * @param sx 切り出す画像のはじめの場所の座標
	 * @param sy 切り出す画像のはじめの場所の座標
	 * @param xNum 生成する2次元リストのサイズ（-1なら画像サイズから決める）
	 * @param yNum 生成する2次元リストのサイズ（-1なら画像サイズから決める）
	 * @param imgs サイズが定まってるSKMImage[][]を入力すると、その中に入れて返す
	 */
	public SKMImage[][] loadImages(String filename, int sx, int sy, int sWidth, int sHeight,
			int xNum, int yNum, SKMImage[][] imgs)
	{
		ImageLoader loader = ImageLoader.getInstance();
		String name = SKMImage.getResourceName(filename);

		Image[][] images = null;
		if (imgs != null)
		{
			// Only the shape of the caller's array is copied into an empty Image grid. Its
			// existing SKMImage entries stay in imgs, and they survive in any cell that
			// ImageLoader leaves null.
			images = new Image[imgs.length][];
			for (int j = 0; j < imgs.length; j++)
			{
				images[j] = new Image[imgs[j].length];
			}
		}
		images = loader.loadImages(name, sx, sy, sWidth, sHeight, xNum, yNum, images);

		if (imgs == null)
		{
			// With no array supplied, the result takes its shape from whatever grid ImageLoader
			// returned.
			imgs = new SKMImage[images.length][];
			for (int j = 0; j < images.length; j++)
			{
				imgs[j] = new SKMImage[images[j].length];
			}
		}
		for (int j = 0; j < images.length; j++)
		{
			for (int i = 0; i < images[j].length; i++)
			{
				// 読み込まれなかった場所は元のまま
				if (images[j][i] != null)
				{
					// Each cell's region comes from its indices. For example, with sx and sy at 0
					// and 32-by-32 tiles, cell [1][2] gets the key for x 64, y 32, size 32 by 32.
					imgs[j][i] = new SKMImage(loader.getPartKey(name,
							sx + i * sWidth, sy + j * sHeight, sWidth, sHeight), images[j][i]);
				}
			}
		}
		return imgs;
	}
}
