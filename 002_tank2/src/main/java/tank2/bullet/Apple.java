/*
 * Defines a projectile that comes in a small single-image form for bullet types 4 and 32, and a
 * large animated form for every other type. The constructor sets the collision size, the maximum
 * size and the burst style for the chosen form, and remembers which image table myPaint should
 * use. The image tables are static and shared by all instances, so they are built once, the first
 * time any Apple is created.
 */
package tank2.bullet;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMImageFuncs;
import jp.ne.valrevex.util.andr_applet.SKMUtil;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;

import tank2.MyBullet;

public class Apple extends MyBullet {
    private final int mImageType;

    public Apple(int pX, int pY, double pRad, double pSpeed, int pBulletType, int pWeaponType, GameCharacter pOwner) {
        super(pX, pY, pRad, pSpeed, pBulletType, pWeaponType, pOwner);
        // The sImages[4] slot doubles as the "already loaded" flag, because initImages fills slots
        // 4 and 5 together.
        if (sImages[4] == null) {
            initImages();
        }
        switch (pBulletType) {
            case 4:
            case 32:
                mSizeH = 5;
                mSizeW = 5;
                mMaxH = 18;
                mMaxW = 18;
                mBurstType = 0;
                mImageType = 4;
                break;
            default:
                mSizeH = 15;
                mSizeW = 15;
                mMaxH = 74;
                mMaxW = 74;
                mBurstType = 1;
                mIsAvoidDamageCount = true;
                mImageType = 5;
        }
    }
    public static void initImages() {
        final int pType = 4;
        // Slot 4 holds one still image. Slot 5 holds eight animation frames: frame 0 is the loaded
        // image and frame 1 is that image turned by a quarter of pi.
        if (sImages[pType] == null) {
            sImages[pType] = new SKMImage[1];
            sImages[pType][0] = new SKMImage("bullet4.png");
            //個別作成
            SKMImage lImage = new SKMImage("bullet5.png");
            sImages[pType + 1] = new SKMImage[8];
            sImages[pType + 1][0] = lImage;
            sImages[pType + 1][1] = SKMImageFuncs.getRotatedImageByRadian(lImage, Math.PI / 4,
                    SKMColor.BLACK, SKMColor.BLACK, SKM.getManager());
            // For i = 0, 2 and 4, frames i+2 and i+3 are made by rotating frames i and i+1 again
            // with the same step, which fills frames 2 to 7.
            for (int i = 0; i < 3*2; i = i + 2) {
                sImages[pType + 1][i + 2] = SKMImageFuncs.getRotatedImage(sImages[pType + 1][i], 2);
                sImages[pType + 1][i + 3] = SKMImageFuncs.getRotatedImage(sImages[pType + 1][i + 1], 2);
            }
        }
    }
    //speedはきくけど
    public double getDamageSpeedX(GameCharacter pTarget){
        // Only type 4 uses its own push. That push is half of (mX - mTmpX) after SKMUtil.toInt, so
        // a difference of 8 gives 4. Type 32 uses the same small image but falls through to the
        // inherited speed.
        if ( getBulletType() == 4 ) {
            return SKMUtil.toInt(mX - mTmpX) / 2;
        }
        return super.getDamageSpeedX(pTarget);
    }
    public double getDamageSpeedY(GameCharacter pTarget){
        if ( getBulletType() == 4 ) {
            return SKMUtil.toInt(mY - mTmpY) / 2;
        }
        return super.getDamageSpeedY(pTarget);
    }
    private int getDrawHalfSize() {
        return (mImageType == 4) ? 10 : 40;
    }

    protected void myPaint(SKMGraphics pG){
        int lDrawHalf = getDrawHalfSize();
        // The large form changes frame every 4 counts and loops every 32, so mCount 13 shows frame
        // 3. The image is offset by 10 or 40 so that it is centred on the draw point.
        pG.drawImage(sImages[mImageType][mImageType == 4 ? 0 : mCount / 4 % 8],
                mDrawX - lDrawHalf,
                mDrawY - lDrawHalf);
    }

}
