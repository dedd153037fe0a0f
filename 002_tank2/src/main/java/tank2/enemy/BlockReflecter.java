/*
 * An enemy that flies diagonally and bounces off blocks and the play-field edges while firing. The
 * constructor picks one of four diagonal headings and stores it in the backup speeds.
 * isAttackBlocks turns a block hit or an edge crossing into a reversal of the matching velocity
 * component.
 */
package tank2.enemy;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMArray;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMUtil;

import tank2.Enemy;

/**
 * ブロックや画面端で反射して飛ぶ敵
 *
 */
public class BlockReflecter extends Enemy {
    /**
     * Backup copies of the velocity, used to restore a component when it has been zeroed and to
     * step back after a block hit.
     */
    private double mTmpSpeedX;
    private double mTmpSpeedY;

    /**
     * コンストラクタ
     *
     * @param x         中心のX座標
     * @param y         中心のY座標
     * @param kind  敵の種類番号
     */
    public BlockReflecter(int x, int y, int kind) {
        super(78, x, y, kind);
        mMaxH = 46;
        mMaxW = 46;
        mSizeH = 50;
        mSizeW = 50;
        mDamage = 55;
        mSpeed = 3.3;
        int r[] = {45, 135, 225, 315};
        // Example: picking 135 gives 135·π/180 ≈ 2.356 rad, an up-left or down-left diagonal at
        // speed 3.3.
        double rad = r[SKM.getRandom().nextInt(4)] * Math.PI / 180.0;
        setSpeedByRadian(rad, mSpeed);
        mBulletSpeed = 4.2;
        mBulletType = 44;
        int freq = 80;
        // The shot interval is drawn from the random range 80 to 120 (freq*3/2).
        setShotInfo(5, SKM.getRandom().nextInt(freq, freq*3/2));
        mTmpSpeedX = mSpeedX;
        mTmpSpeedY = mSpeedY;
        setGuardRate(12, 0.6);
        setGuardRate(10, 1.4);
        setGuardRate(18, 1.8);
    }

    protected void myMove() {
        shot();
    }

    @Override
    public int isAttackBlocks(SKMArray myArray) {
        if (super.isAttackBlocks(myArray) != -1) {
            //ブロックに当たった場合はspeedを反転
            setXY(SKMUtil.toInt(mX - mTmpSpeedX), SKMUtil.toInt(mY - mTmpSpeedY));
            // A component found at zero is restored from its backup with the sign flipped.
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
        // Returns -1 in every case.
        return -1;
    }

    @Override
    protected void myPaint(SKMGraphics myG) {
        setStateColor(myG, 150, 200, 140, 255);
        int r = mSizeW/2 - 2;
        // Each quarter arc is shifted 2 px toward its own quadrant, so the body looks split into
        // four parts.
        myG.fillArc(mDrawX - r + 2, mDrawY - r - 2, 2*r, 2*r, 0, 90);
        myG.fillArc(mDrawX - r - 2, mDrawY - r - 2, 2*r, 2*r, 90, 90);
        myG.fillArc(mDrawX - r - 2, mDrawY - r + 2, 2*r, 2*r, 180, 90);
        myG.fillArc(mDrawX - r + 2, mDrawY - r + 2, 2*r, 2*r, 270, 90);
        setStateColor(myG, 250, 100, 0, 255);
        myG.fillOval(mDrawX - 10, mDrawY - 10, 20, 20);
        setStateColor(myG, SKMColor.WHITE);
        myG.fillOval(mDrawX - 10 + 3, mDrawY - 10 + 3, 5, 5);
    }
}
