/*
 * A bullet that flies in a straight line along its firing angle, speeding up on every move, and is
 * drawn with one of eight pre-rotated sprites picked by its direction. The constructor turns the
 * angle into a direction index, builds the shared small and large sprite sets the first time any
 * instance is made, then sets sizes, burst type and sprite set from the bullet type. Type 51 gets
 * its own colour-filtered copy of the sprites. myMove rebuilds the velocity from the growing
 * speed, and myPaint draws the sprite for mDir.
 */
package tank2.bullet;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMImageFuncs;
import jp.ne.valrevex.util.andr_applet.SKMRateFilter;
import jp.ne.valrevex.util.andr_applet.SKMSwapFilter;
import jp.ne.valrevex.util.andr_applet.SKMUtil;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;

import tank2.MyBullet;

public class WindCutter extends MyBullet
{
    private final static int IMAGE_TYPE_SMALL = 2;
    private final static int IMAGE_TYPE_LARGE = 3;
    
    private int mImageType;
    private double mCoefSpeedX;
    private double mCoefSpeedY;

    private int mDir;

    public WindCutter (int x, int y,
            final double angle,
            final double initialSpeed,
            int bulletType,
            final int power,
            final GameCharacter attacker)
    {
        super (x, y, angle, initialSpeed, bulletType, power, attacker);
        // quantize the angle into one of 8 directions
        int tmpA = SKMUtil.toInt ((180 / Math.PI) * angle) % 360;
        // Java's % keeps the sign of a negative angle, so 360 is added until the degrees fall in
        // 0..359.
        while (tmpA < 0)
        {
            tmpA += 360;
        }
        // The 22.5 offset centres each 45-degree sector on its direction, and % 8 folds a result
        // of 8 near 360 degrees back to direction 0.
        mDir = SKMUtil.toInt ((tmpA + 1 + 22.5) / 45.0) % 8;
        mCoefSpeedX = Math.cos (angle);
        mCoefSpeedY = Math.sin (angle);
        // The sprite tables are static, so they are built once and shared by every instance; only
        // the small slot is checked because both slots are filled together.
        if (sImages[IMAGE_TYPE_SMALL] == null)
        {
            final SKMImage baseImage = new SKMImage ("bullet3.png");
            for (int i = IMAGE_TYPE_SMALL; i < (IMAGE_TYPE_LARGE + 1); i++)
            {
                sImages[i] = new SKMImage[8];
                // Index 0 is unrotated and index 1 is the base turned by 45 degrees.
                sImages[i][0] = new SKMImage ("bullet3.png");
                sImages[i][1] = SKMImageFuncs.getRotatedImageByRadian (baseImage, Math.PI * 2 * 45 / 360, SKMColor.BLACK, SKMColor.BLACK, SKM.getManager ());
                // Each pass rotates the previous pair, filling 2..7, so even indices come from
                // image 0 and odd ones from the 45-degree image.
                for (int j = 0; j < 3; j++)
                {
                    sImages[i][j * 2 + 2] = SKMImageFuncs.getRotatedImage (sImages[i][j * 2], 2);
                    sImages[i][j * 2 + 3] = SKMImageFuncs.getRotatedImage (sImages[i][j * 2 + 1], 2);
                }
            }
            baseImage.release ();
            // Only the small set is scaled to 20x20; the large set keeps the image's own size.
            for (int i = 0; i < sImages[IMAGE_TYPE_SMALL].length; i++)
            {
                sImages[IMAGE_TYPE_SMALL][i].resize (20, 20);
            }
        }
        if ( (bulletType == 2)
                || (bulletType == 22)
                || (bulletType == 51))
        {
            mSizeW = 5;
            mSizeH = 5;
            mMaxW = 18;
            mMaxH = 18;
            mBurstType = 2;
            mImageType = IMAGE_TYPE_SMALL;
        }
        else
        {
            mSizeW = 15;
            mSizeH = 15;
            // Of the large types, only type 3 gets the 56 maximum; all others get 42.
            if (bulletType == 3)
            {
                mMaxW = 56;
                mMaxH = 56;
            }
            else
            {
                mMaxW = 42;
                mMaxH = 42;
            }
            mBurstType = 3;
            mImageType = IMAGE_TYPE_LARGE;
            mIsAvoidDamageCount = true;
        }
        // super RED
        if (bulletType == 51)
        {
            mImages = new SKMImage[1][];
            // The intermediate images from the first filter are released after the second filter
            // builds mImages.
            final SKMImage[] tmpImages = SKMImageFuncs.getFilteredImage (sImages[mImageType], new SKMSwapFilter (2, 1, 0));
            mImages[0] = SKMImageFuncs.getFilteredImage (tmpImages, new SKMRateFilter (1.3, 0.7, 0.7));
            for (int i = 0; i < tmpImages.length; i++)
            {
                tmpImages[i].release ();
            }
        }
    }

    @Override
    protected void myMove ()
    {
        super.myMove ();
        // The cosine and sine are fixed at construction, so only the magnitude grows, by 0.2 per
        // move.
        mSpeed += 0.2;
        mSpeedX = mSpeed * mCoefSpeedX;
        mSpeedY = mSpeed * mCoefSpeedY;
    }
    
    @Override
    public double getDamageSpeedX (final GameCharacter player)
    {
        // For type 2 the push is half the distance since mTmpX, truncated; a move of 7 gives 3.
        return  (getBulletType () == 2) ? (SKMUtil.toInt (mX - mTmpX) / 2) : super.getDamageSpeedX (player);
    }
    
    @Override
    public double getDamageSpeedY (final GameCharacter player)
    {
        return  (getBulletType () == 2) ? (SKMUtil.toInt (mY - mTmpY) / 2) : super.getDamageSpeedY (player);
    }

    protected void myPaint (final SKMGraphics g)
    {
        SKMImage image = null;
        if (getBulletType () == 51)
        {
            image = mImages[0][mDir];
        }
        else
        {
            image = sImages[mImageType][mDir];
        }
        
        // The sprite is offset by twice the hit size, e.g. 10 pixels for a small bullet with size
        // 5.
        g.drawImage (image, mDrawX - mSizeW * 2, mDrawY - mSizeH * 2);
    }
    
    @Override 
    public void finalize ()
    {
        try
        {
            // Only type 51, which holds its own filtered images, runs the superclass finalize.
            if (getBulletType () == 51)
            {
                super.finalize ();
            }
        }
        catch (Throwable t)
        {
            throw sneakyThrow (t);
        }
    }

    // rethrows a checked throwable without declaring it
    @SuppressWarnings ("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow (Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
