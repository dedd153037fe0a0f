/*
 * An enemy that wanders in random directions and throws back bullets of the type that hit it.
 * damaged records the type of a player bullet. myMove compares the damage flag with the previous
 * tick's value to spot the end of the damage state, then fires a volley and clears the record.
 * Because canShot always returns true, these volleys are not held back by shot checks.
 */
package tank2.enemy;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMImageLoader;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;

import tank2.Enemy;
import tank2.MyBullet;

/**
 * 受けた弾を投げ返す敵
 *
 */
public class CatchThrow extends Enemy {
    private int mMoveFreq;
    private int mHitType;
    /**
     * The damage flag from the previous tick; a change from true to false marks the end of damage.
     */
    private boolean mIsDamagedTmp;

    /**
     * コンストラクタ
     *
     * @param x         中心のX座標
     * @param y         中心のY座標
     * @param kind  敵の種類番号
     */
    public CatchThrow(int x, int y, int kind) {
        super(180, x, y, kind);
        mSizeW = mSizeH = 64;
        mMaxW = mMaxH = 58;
        mPowerRate = 1.5;
        mBrakeRate = 0.1;
        mBulletSpeed = 7;
        setShotInfo(5, 1);
        mShotType = 2;
        mSpeed = 1.2;
        mDamage = 30;
        mMaxDamageCount = 30;
        mIsOutReflect = true;
        mHitType = -1;
        setMoveFreq();
        setSpeed();
        setGuardRate(20, 0.1);
        mImages = new SKMImage[2][1];
        // The sheet holds the normal frame at [0][1-less] index [0][0] and the source of the
        // damaged look at [0][1]. That frame is turned into the damaged image and then released.
        SKMImage[][] array = SKMImageLoader.getInstance().loadImages("enemy" + kind + ".png", 0, 0, mSizeW, mSizeH);
        mImages[0][0] = array[0][0];
        SKMImage[][] dImg = new SKMImage[1][1];
        dImg[0][0] = array[0][1];
        mImages[1]= getDamagedImage(dImg[0]);
        dImg[0][0].release();
    }

    protected void myMove() {
        // mCount is reset here, so it acts as a move timer. Every 120 to 180 ticks the enemy stops
        // with a 1 in 5 chance, or otherwise picks a new heading.
        if (mCount == mMoveFreq) {
            if (SKM.getRandom().nextInt(5) == 0) {
                mSpeedY = 0;
                mSpeedX = 0;
            } else {
                setSpeed();
            }
            setMoveFreq();
            mCount = 0;
        }
        // ダメージ状態が終わったら受けた弾と同じ種類で撃ち返す
        if (mHitType != -1 && mIsDamagedTmp && !isDamaging()) {
            mBulletType = mHitType;
            // Types 18 and 19 call shot() 6 and 4 times. Any other type becomes a 3-way spread, 20
            // degrees apart, aimed at the player.
            if (mBulletType == 18) {
                for (int i = 0; i < 6; i++) {
                    shot();
                }
            } else if (mBulletType == 19) {
                for (int i = 0; i < 4; i++) {
                    shot();
                }
            } else {
                int dir = 3;
                double span = Math.PI/9;//20度
                double radToMine = getRadToMine(mX, mY);
                nWay(mX, mY, radToMine, dir, span);
            }
            // Clearing the record gives one volley per recorded hit; a later hit records a new
            // type.
            mHitType = -1;
        }
        mIsDamagedTmp = isDamaging();
    }

    protected boolean canShot(int type) {
        return true;
    }

    private final void setMoveFreq() {
        mMoveFreq = SKM.getRandom().nextInt(120, 180);
    }

    private final void setSpeed() {
        mSpeed = SKM.getRandom().nextInt(8, 16) / 10.0;
        // Headings are one of 15, 24 degrees apart, and the speed is a tenth of a random integer
        // from the 8..16 range.
        setSpeedByRadian(Math.toRadians(SKM.getRandom().nextInt(15) * (360.0 / 15)), mSpeed);
    }

    @Override
    public void damaged(int power, GameCharacter myAtt) {
        super.damaged(power, myAtt);
        if (myAtt instanceof MyBullet) {
            // Only MyBullet hits set the type; other attackers leave it unchanged.
            mHitType = myAtt.getBulletType();
        }
    }

    protected void myPaint(SKMGraphics myG) {
        myG.drawImage(mImages[isDamaging()?1:0][0], mDrawX - mSizeW/2, mDrawY - mSizeH/2);
    }
}
