/*
 * Flamethrower bullet in two sizes, small type 6 and large type 7, sharing sprites built once. A
 * flame flies for up to 60 counts; once it is damaged, its count restarts, it is slowed, and it
 * burns out 30 counts later while burst sparks flicker over it. Both types alternate between two
 * sprite frames every 4 counts, and small flames push what they hit with their own recent
 * movement.
 */
package tank2.bullet;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMRandomTool;
import jp.ne.valrevex.util.andr_applet.SKMUtil;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;

import tank2.MyBullet;
import tank2.MyShotCharacter;

//火炎放射器
public class Flame extends MyBullet {
    private int mPhase;

    public Flame(int x, int y, double rad, double speed,
                 int bulletType, int power, GameCharacter shooter) {
        super(x, y, rad, speed, bulletType, power, shooter);
        mMaxEnergy = 300;
        mEnergy = mMaxEnergy;
        mMaxDamageCount = 2;
        // Sprites for both sizes are built together into shared slots 6 and 7 the first time
        // either type is created; later instances reuse them.
        if (sImages[bulletType] == null) {
            sImages[7] = new SKMImage[2];
            sImages[6] = new SKMImage[2];
            int[] colors = new int[50 * 50];
            int center = 50 / 2;
            for (int i = colors.length - 1; 0 <= i; --i) {
                int x1 = i % 50 - center;
                int y1 = i / 50 - center;
                double dist2 = (x1 * x1 + y1 * y1);
                if (625 < dist2) {//半径25
                    colors[i] = 0; //透明
                } else {
                    double coef = dist2 / 625;//625=25*25
                    //輝度
                    int light = SKMUtil.toInt(120 + 135 * (1 - coef));
                    int blue = light / 2;
                    // Opaque red, with green equal to light and blue half of it: the centre (light
                    // 255) is 255,255,127 and the rim (light 120) is 255,120,60.
                    colors[i] = 0xffff0000 + (light << 8) + blue;
                }
            }
            sImages[7][0] = new SKMImage(colors, 50, 50);
            // Each size has two frames, 50 and 44 pixels for large and 20 and 16 pixels for small;
            // getDrawHalfSize returns the matching halves so each frame stays centred.
            sImages[7][1] = new SKMImage(colors, 50, 50);
            sImages[7][1].resize(44, 44);
            sImages[6][0] = new SKMImage(colors, 50, 50);
            sImages[6][0].resize(20, 20);
            sImages[6][1] = new SKMImage(colors, 50, 50);
            sImages[6][1].resize(16, 16);
        }
        if (bulletType == 6) {//スモール
            mSizeH = 5;
            mSizeW = 5;
            mMaxH = 18;
            mMaxW = 18;
        } else {
            mSizeH = 12;
            mSizeW = 12;
            mMaxH = 46;
            mMaxW = 46;
        }
        mDeadCount = 60;
        mBurstType = 6;
        mIsAvoidDamageCount = true;
    }

    public void myMove() {
        if (mPhase == 0) {//進んで減衰の始まり
            // An undamaged flame expires after 60 counts. Once its energy falls below 300, the
            // count restarts and phase 1 ends the flame 30 counts later.
            if (60 < mCount) {
                mBurstSound = null;
                die();//音消す
            } else if (mEnergy < mMaxEnergy) {
                mPhase = 1;
                mCount = 0;
            }
        } else if (mPhase == 1) {//被弾後
            if (mCount == 30) {
                mBurstSound = null;
                die();//音消す
            }
        }
    }

    public double getDamageSpeedX(GameCharacter shootee) {
        // Small flames push with half the integer movement since mTmpX, so a difference of 7 gives
        // 3; large flames use the base push.
        return (getBulletType() == 6) ?
                SKMUtil.toInt(mX - mTmpX) / 2
                : super.getDamageSpeedX(shootee);
    }

    public double getDamageSpeedY(GameCharacter shootee) {
        return (getBulletType() == 6) ?
                SKMUtil.toInt(mY - mTmpY) / 2
                : super.getDamageSpeedY(shootee);
    }

    public void damaged(int damage, GameCharacter shooter) {
        super.damaged(damage, shooter);
        // Every hit halves the velocity, so repeated hits slow the flame more and more.
        mSpeedX /= 2;
        mSpeedY /= 2;
    }

    private final int getDrawHalfSize() {
        int idx = mCount / 4 % 2;
        int half = 0;
        if (getBulletType() == 6) {
            half = (idx == 0) ? 10 : 8;
        } else {
            half = (idx == 0) ? 25 : 22;
        }
        return half;
    }

    protected void myPaint(SKMGraphics g) {
        int idx = mCount / 4 % 2;
        int half = getDrawHalfSize();
        int type = getBulletType();
        g.drawImage(sImages[type][idx], (mDrawX - half), (mDrawY - half));
        if (mPhase == 1) {
            SKMRandomTool r = SKM.getRandom();
            // After a hit, one burst frame is drawn at a random offset within half a sprite,
            // shifted by 16; small flames use burst frame 14 and large flames use frame 10.
            int x = mDrawX + (SKM.getRandom().nextSignInt(half)) - 16;
            int y = mDrawY + (r.nextSignInt(half)) - 16;
            SKMImage img = MyShotCharacter.sBurstImages[0][(type == 6) ? 14 : 10];
            g.drawImage(img, x, y);
        }
    }

}
