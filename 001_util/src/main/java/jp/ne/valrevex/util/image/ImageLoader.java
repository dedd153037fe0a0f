/*
 * Loads AWT images from the classpath, from an applet's code base or from a file path, and can
 * keep them in a static map keyed by filename or by a filename-plus-region key. A single instance
 * comes from getInstance. setComponent or setApplet supplies the component that each
 * waitImageLoading call builds its MediaTracker on, and the applet used for the code-base lookup.
 * Region and tile loads read the whole file without caching, then cut it with CropImageFilter and
 * cache only the pieces. finalizeAll flushes and empties the shared map.
 */
package jp.ne.valrevex.util.image;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.CropImageFilter;
import java.awt.image.FilteredImageSource;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/********************************************
 * イメージを読み込むクラス
 ********************************************/
public final class ImageLoader {
    /**
     * Created on the first getInstance call and then returned on every later call.
     */
    private static ImageLoader sInstance = null;
    private Component component_;
    private Applet applet_;
    /**
     * Shared by all callers. Keys are either plain filenames or strings built by getPartKey, so
     * whole images and cut regions live side by side.
     */
    private static Map<String, Image> sFilenameCache = new HashMap<String, Image>();
    /**
     * Starts false, so cache() stores nothing until setUseCache(true) is called.
     */
    private boolean mIsUseCache;

    public static ImageLoader getInstance()
    {
    	if (sInstance == null)
    	{
    		sInstance = new ImageLoader();
    	}
    	return sInstance;
    }
    
    private ImageLoader()
    {
    	
    }

    public void setComponent(Component comp)
    {
        component_ = comp;
    }

    public void setApplet(Applet applet)
    {
        // An Applet is a Component, so the one object serves as the MediaTracker target and as the
        // code-base source.
        setComponent(applet);
        applet_ = applet;
    }
    public void setUseCache(boolean f)
    {
    	mIsUseCache = f;
    }
    public boolean isUseCache()
    {
    	return mIsUseCache;
    }

    public boolean isCached(String key)
    {
        return sFilenameCache.containsKey(key);
    }

    public Image getCache(String key)
    {
        if (isCached(key))
        {
            return sFilenameCache.get(key);
        }
        return null;
    }

    /******************************************************
     * "-"で始まるキーはキャッシュしない
     ********************************************************/
    public void cache(String key, Image img)
    {
    	if (mIsUseCache)
    	{
    		if (key.startsWith("-"))
    		{
    			return;
    		}
            if (isCached(key))
            {
                // The replaced image is flushed before the new one takes its key.
                sFilenameCache.get(key).flush();
            }
            sFilenameCache.put(key, img);
    		
    	}
    }
    
	public final Image loadImage(String filename)
	{
		return loadImage(filename, mIsUseCache);
	}

	/****************************************************
	 * 画像をファイルから読み込む<br>
	 * クラスパス、アプレットのコードベース、ファイルの順に探す
	 ****************************************************/
	public final Image loadImage(final String filename, boolean isUseCache)
	{
        Image img = null;
		if (isUseCache)
		{
			// A hit is returned at once, with no lookup on the classpath, code base or disk.
			if (sFilenameCache.containsKey(filename))
			{
				img = sFilenameCache.get(filename);
				return img;
			}
		}

        InputStream in = null;
        in = getClass().getClassLoader().getResourceAsStream(filename);
        if (in == null)
        {
			try
			{
				// If applet_ was never set, this throws NullPointerException, which the catch
				// below turns into a plain file read. An interrupted wait is handled the same way.
				img = applet_.getImage(applet_.getCodeBase(), filename);
				waitImageLoading(img);
				if (isUseCache)
				{
					// cache() still checks mIsUseCache, so passing true here stores nothing while
					// the instance's flag is off.
					cache(filename, img);
				}
				return img;
			}
			catch (Exception e)
			{
				try
                {
                    in = new File(filename).toURI().toURL().openStream();
                }
                catch (Exception ee)
                {
                    System.err.println("Error in MApplet.loadImage(): "
                    						+ "\"" + filename + "\" " + ee.getMessage());
                    // Classpath, code base and file have all failed, so null is the result.
                    return null;
                }
			}
        }
        ByteArrayOutputStream byteArray = new ByteArrayOutputStream();
		byte[] buffer;
		int n = -1;
		try
        {
			// available()が0でも読み進められるよう最低1バイトは確保する
			buffer = new byte[Math.max(in.available(), 1)];

			// Reads chunk by chunk until end of stream, so the buffer size only affects speed, not
			// how much is read.
			while ((n = in.read(buffer)) != -1)
			{
				byteArray.write(buffer, 0, n);
			}
        }
        catch (IOException e1)
        {
            e1.printStackTrace();
            return null;
        }
        finally
        {
            if (in != null)
            {
                try
                {
                    in.close();
                }
                catch (IOException e)
                {
                }
            }
            if (byteArray != null)
            {
                try
                {
                    byteArray.close();
                }
                catch (IOException e)
                {
                }
            }
        }

        // The collected bytes are decoded into an Image. A failed wait below is only printed, and
        // the image is still returned and cached.
        img = Toolkit.getDefaultToolkit().createImage(byteArray.toByteArray());
        try
        {
            waitImageLoading(img);
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }

		if (isUseCache && img != null)
		{
			cache(filename, img);
		}
        return img;
	}

	/**********************************************
	 * 画像を読み込み、その画像内の一部分を切り取る
	 ***********************************************/
	public final Image loadImage(String filename, int sx, int sy,
			int sWidth, int sHeight)
	{
		Image img, returnImage;
		// For example, ("a.png", 0, 32, 16, 16) gives the key "a.png_0_32_16_16".
		String cacheKey = getPartKey(filename, sx, sy, sWidth, sHeight);
		if (mIsUseCache && sFilenameCache.containsKey(cacheKey))
		{
			return sFilenameCache.get(cacheKey);
		}
		// The full image is loaded with caching off, so only the requested region, not the whole
		// file, enters the cache.
		img = loadImage(filename, false);
		if (img == null)
		{
			return null;
		}
        /***********************************************************
         * 切り抜きを行うのは全体でよい場合は不要なので。
         ***************************************************************/
        if (!(sx == 0 && sy == 0 &&
		   img.getWidth(null) == sWidth &&
		   img.getHeight(null) == sHeight))
		{
		    // The crop is fully loaded before the source is flushed. If the region is the whole
		    // image at origin (for example 0,0,64,64 on a 64x64 image), the source itself is
		    // returned instead.
		    returnImage = cropImage(img, sx, sy, sWidth, sHeight);
		    if (img != null)
		    {
		    	img.flush();
		    }
		}
        else
        {
            returnImage = img;
        }

        if (mIsUseCache)
        {
            cache(cacheKey, returnImage);
        }
        return returnImage;
	}
	
	/**************************************************
	 * 画像の一部を切り抜く
	 ****************************************************/
	public final Image cropImage(Image img, int sx, int sy, int sWidth, int sHeight)
	{
		Image cropImage;
        // The crop is lazy; waiting on it forces the pixels to be produced now.
        cropImage = Toolkit.getDefaultToolkit().createImage(
        		new FilteredImageSource(img.getSource(), new CropImageFilter(sx, sy, sWidth, sHeight)));
        try
        {
            waitImageLoading(cropImage);
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
        return cropImage;
	}
	/********************************************************
	 * 画像を一気に読み込む
	 *
	 * @引数の意味
	 * int sx, int sy,					切り出す画像のはじめの場所の座標
	 * int xNum, int yNum,				生成する2次元リストのサイズ（-1なら画像サイズから決める）
	 * Image[][] imgs					サイズが定まってるImage[][]を
	 * 									入力することもできます
	 ************************************************************************/
	public final Image[][] loadImages(String filename, int sx, int sy,
			int sWidth, int sHeight, int xNum, int yNum, Image[][] imgs)
	{
		Image img;
		img = loadImage(filename, false);
		if (img == null)
		{
			return imgs;
		}
		if (xNum == -1)
		{
			// -1 derives the count from the image size. For example, width 100 and sWidth 32 give
			// 3 columns and drop the leftover 4 pixels. sx is not subtracted.
			xNum = img.getWidth(component_) / sWidth;
		}
		if (yNum == -1)
		{
			yNum = img.getHeight(component_) / sHeight;
		}
		
		if (imgs == null)
		{
			// Indexed [row][column], so j walks y and i walks x.
			imgs = new Image[yNum][xNum];
		}

		// Both the cell counts and a caller-supplied array's bounds limit the loops, so a smaller
		// array is filled only partway.
		for (int j=0; j < yNum &&  j < imgs.length; j++)
		{
			for (int i=0; i < xNum &&  i < imgs[j].length; i++)
			{
				// The cell origin steps by whole cells. For example, sx=0, sWidth=32 and i=2 give
				// x=64.
				String cacheKey = getPartKey(filename, sx+i*sWidth, sy+j*sHeight, sWidth, sHeight);
		        if (mIsUseCache && sFilenameCache.containsKey(cacheKey))
		        {
		        	imgs[j][i] = sFilenameCache.get(cacheKey);
		        }
		        else
		        {
			        imgs[j][i] = Toolkit.getDefaultToolkit().createImage(
			        		new FilteredImageSource(img.getSource(), new CropImageFilter(
			        				sx+i*sWidth, sy+j*sHeight, sWidth, sHeight)));
			        if (mIsUseCache)
			        {
			        	cache(cacheKey, imgs[j][i]);
			        }
		        }
			}
		}

		try
		{
			// All cells are waited on with one tracker, after all the crop filters have been set
			// up.
			waitImageLoading(imgs);
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}
		// The source is flushed only after every cell has finished loading from it.
		img.flush();

		return imgs;
	}

	public Image[][] loadImages(String filename, int x, int y,
			int width, int height,Image[][] imgs)
	{
		return loadImages(filename, x, y, width, height, -1, -1, imgs);
	}
	public Image[][] loadImages(String filename, int x, int y,
			int width, int height)
	{
		return loadImages(filename, x, y, width, height, -1, -1, null);
	}

	public String getPartKey(String filename, int x, int y, int width, int height)
	{
		// The key joins filename, x, y, width and height with underscores. It must match between
		// region loads and tile loads so that both can share cached cells.
		StringBuilder buf = new StringBuilder();

		buf.append(filename);
		buf.append("_");
		buf.append(x);
		buf.append("_");
		buf.append(y);
		buf.append("_");
		buf.append(width);
		buf.append("_");
		buf.append(height);

		return buf.toString();
	}
	public void waitImageLoading(Image img) throws InterruptedException {
		// Each call makes a new tracker with ID 0 and blocks until that image finishes or errors.
		MediaTracker mt = new MediaTracker(this.component_);
		mt.addImage(img, 0);
		mt.waitForAll();
	}
	
	/******************************************
	 * 全イメージ読み込み終了を待つメソッド
	 *
	 * 1次元配列バージョン
	 ******************************************/
	public final void waitImageLoading(Image[] images) throws InterruptedException {
		MediaTracker mt = new MediaTracker(component_);
		for (int i = 0; i < images.length; i++) {
			mt.addImage(images[i], 0);
		}
		mt.waitForAll();
	}
	
	/******************************************
	 * 全イメージ読み込み終了を待つメソッド
	 *
	 * 2次元配列バージョン
	 ******************************************/
	public final void waitImageLoading(Image[][] images) throws InterruptedException {
		MediaTracker mt = new MediaTracker(component_);
		for (int i = 0; i < images.length; i++) {
			for (int j = 0; j < images[i].length; j++) {
				mt.addImage(images[i][j], 0);
			}
		}
		mt.waitForAll();
	}
	
	/******************************************
	 * キャッシュした画像をすべて解放する
	 *****************************************************/
	public static void finalizeAll()
	{
		// Each cached image is flushed to release its pixel data before the map is emptied, so
		// later loads read from the source again.
		Iterator<Image> itr = sFilenameCache.values().iterator();
		while(itr.hasNext())
		{
			Image image = itr.next();
			if (image != null)
			{
				image.flush();
			}
		}
		sFilenameCache.clear();
	}
}
