/*
 * An enemy that moves diagonally at speed 2.6 and bounces off blocks and the edges of the play
 * area. It is drawn with the spinning boomerang bullet frames. The constructor picks one of four
 * diagonals. isAttackBlocks then reverses the blocked axis after a block hit, or the axis past the
 * edge margin otherwise, keeping mTmpSpeedX/Y as the saved velocity.
 */
package tank2.enemy;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMArray;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMUtil;

import tank2.Enemy;
import tank2.MyBullet;
import tank2.bullet.Boomerang;

/**
 * ブーメランの敵
 *
 */
public class BoomerangEnemy extends Enemy {
    /**
     * Saved velocity: after a block hit, a zero mSpeedX or mSpeedY is refilled from here with its
     * sign flipped.
     */
    private double mTmpSpeedX;
    private double mTmpSpeedY;
    private double mRad;

    /**
     * コンストラクタ
     *
     * @param x         中心のX座標
     * @param y         中心のY座標
     * @param kind  敵の種類番号
     */
    public BoomerangEnemy(int x, int y, int kind) {
        super(1, x, y, kind);
        mMaxH = 34;
        mMaxW = 34;
        mSizeH = 40;
        mSizeW = 40;
        mDamage = 42;
        mSpeed = 2.6;
        int r[] = {45, 135, 225, 315};
        // Picks 45, 135, 225 or 315 degrees, so the enemy always starts on a diagonal.
        mRad= r[SKM.getRandom().nextInt(4)] * Math.PI / 180.0;
        setSpeedByRadian(mRad, mSpeed);
        mTmpSpeedX = mSpeedX;
        mTmpSpeedY = mSpeedY;
        // ブーメラン弾の画像を流用する
        if(MyBullet.sImages[17] == null){
            Boomerang.initImage();
        }
    }

    @Override
    public int isAttackBlocks(SKMArray myArray) {
        if (super.isAttackBlocks(myArray) != -1) {
            //ブロックに当たった場合はspeedを反転
            setXY(SKMUtil.toInt(mX - mTmpSpeedX), SKMUtil.toInt(mY - mTmpSpeedY));
            // A zero component marks the blocked axis, so only that axis is flipped and restored.
            if (mSpeedX == 0) {
                mTmpSpeedX *= -1;
                mSpeedX = mTmpSpeedX;
            }
            if (mSpeedY == 0) {
                mTmpSpeedY *= -1;
                mSpeedY = mTmpSpeedY;
            }
            
        } else {
            //画面外の場合もspeedを反転
            if (mX < 32 + mSizeW/2 || 608 - (32 + mSizeW/2) < mX) {
                mSpeedX *= -1;
                mTmpSpeedX = mSpeedX;
            }
            if (mY < 32 + mSizeH/2 || 608 - (32 + mSizeH/2) < mY) {
                mSpeedY *= -1;
                mTmpSpeedY = mSpeedY;
            }
        }
        // Always -1, so callers never see this enemy as stopped by a block.
        return -1;
    }

    @Override
    protected void myPaint(SKMGraphics myG) {
        // The frame changes every 3 ticks over 8 frames, played backwards by 7-n; e.g. mCount 30
        // gives n 2 and frame 5.
        int n = mCount / 3 % 8;
        myG.drawImage(MyBullet.sImages[17][7-n], mDrawX - mSizeW/2, mDrawY - mSizeH/2);
    }
}
