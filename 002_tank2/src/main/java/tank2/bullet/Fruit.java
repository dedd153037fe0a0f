/*
 * Falling bullet that passes through blocks and gains downward speed each frame. Type 33 is a
 * small apple with a still image; other types are large fruit with an eight-frame animation. Both
 * use image sets built by Apple.initImages.
 */
package tank2.bullet;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;

import tank2.MyBullet;

public class Fruit extends MyBullet {

    private int mImageType;

    public Fruit(int x, int y, double rad, double speed,
                 int bulletType, int power, GameCharacter shooter) {
        super(x, y, rad, speed, bulletType, power, shooter);
        if (sImages[4] == null) {
            Apple.initImages();
        }
        mIsThroughBlock = true;
        // A random starting count staggers the animation frames between fruits.
        mCount = SKM.getRandom().nextInt(100);
        if (bulletType == 33) {//りんご
            mSizeH = 5;
            mSizeW = 5;
            mMaxH = 18;
            mMaxW = 18;
            mBurstType = 0;
            mImageType = 4;
        } else {
            mSizeH = 15;
            mSizeW = 15;
            mMaxH = 74;
            mMaxW = 74;
            mBurstType = 1;
            mIsAvoidDamageCount = true;
            mImageType = 5;
        }
    }

    public boolean isOut() {
        // Only the left, right and bottom edges are checked, so fruit thrown upward can rise past
        // the top and fall back in.
        return ((mX + mSizeW < 0) || (608 < (mX - mSizeW)) || (608 < (mY - mSizeH)));
    }

    protected void myMove() {
        // Gravity adds a constant 0.1 per frame.
        mSpeedY += 0.1;
    }

    private final int getDrawHalfSize() {
        return (mImageType == 4) ? 10 : 40;
    }

    protected void myPaint(SKMGraphics g) {
        int half = getDrawHalfSize();
        // Image type 5 cycles through 8 frames, advancing every 4 counts; the apple always uses
        // frame 0.
        SKMImage img = sImages[mImageType][(mImageType == 4) ? 0 : mCount / 4 % 8];

        g.drawImage(img, (mDrawX - half), (mDrawY - half));
    }

}
