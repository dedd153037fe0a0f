/*
 * A mid-boss placed at the centre (304, 304) that turns and fires bolts in four directions at
 * right angles. myMove advances mShotRad each tick, reversing the turn after a random number of
 * ticks, and shoots once per shot cycle. myPaint rotates the sprite by the same angle and draws
 * bowstrings whose ends move as the cycle runs.
 */
package tank2.enemy;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMUtil;

/**
 * ボウガンの敵
 *
 */
public class Bowgun extends MidBoss {
    private double mShotRad;
    private boolean mIsRoundRight;
    /**
     * Ticks until the next reversal; the first value is drawn between 250 and 580, later ones
     * between 150 and 380.
     */
    private int mMoveFreq;
    private int mMoveCount;

    /**
     * コンストラクタ
     *
     * @param kind  敵の種類番号
     */
    public Bowgun(int kind) {
        super(550, 304, 304, kind);
        mMaxH = 80;
        mMaxW = 80;
        mSizeH = 100;
        mSizeW = 100;
        mBulletSpeed = 5.5;
        mBulletType = 31;
        setShotInfo(80, 10);
        mDamage = 50;
        mBrakeRate = 10.0;
        mMoveFreq = SKM.getRandom().nextInt(250, 580);
        mShotRad = Math.PI/4;
        setGuardRate(12, 0.7);
        setGuardRate(17, 0.5);
        setGuardRate(4, 1.8);
        mItemNum = 500;
        mImages = new SKMImage[2][1];
        mImages[0][0] = new SKMImage("enemy"+kind+".png");
        mImages[1]= getDamagedImage(mImages[0]);
    }

    protected void myMove() {
        // 一定間隔で回転方向を反転する
        if (mMoveCount++ == mMoveFreq) {
            mIsRoundRight = !mIsRoundRight;
            mMoveFreq = SKM.getRandom().nextInt(150, 380);
            mMoveCount = 0;
        }
        // 0.0105 rad per tick is about 0.6 degrees.
        mShotRad += (mIsRoundRight?-1:1) * 0.0105;
        // Fires on the last tick of each mShotFreq-tick cycle.
        if ((mCount % mShotFreq) == (mShotFreq - 1)) {
            // 4方向に発射
            double dis = 50;
            double r = 12;
            for (int i = 0; i < 4; i++) {
                double rad = mShotRad + i * Math.PI / 2;
                double sin = Math.sin(rad);
                double cos = Math.cos(rad);
                // Each launch point is 50 px out along the shot angle and 12 px to the side. For
                // rad 0 this gives xx = mX+50 and yy = mY+12.
                int xx = mX + SKMUtil.toInt(dis * cos + -r * sin);
                int yy = mY + SKMUtil.toInt(dis * sin - -r * cos);
                shotByRadian(xx, yy, rad);
            }
        }
    }

    @Override
    protected void myPaint(SKMGraphics myG) {
        int r = 50;
        // Rotates about the fixed centre so the sprite and the strings turn with mShotRad.
        myG.rotate(mShotRad, 304.0, 304.0);
        myG.drawImage(mImages[isDamaging()?1:0][0], mDrawX - mSizeW/2, mDrawY - mSizeH/2);
        //形状
        int len = r - 16 - mCount%mShotFreq * 3;
        myG.setColor(SKMColor.BLACK);
        myG.drawLine(mDrawX + 34, mDrawY - 24, mDrawX + len, mDrawY + 16);
        myG.drawLine(mDrawX + 34, mDrawY + 46, mDrawX + len, mDrawY + 16);
        myG.drawLine(mDrawX + 24, mDrawY + 34, mDrawX - 16, mDrawY + len);
        myG.drawLine(mDrawX - 46, mDrawY + 34, mDrawX - 16, mDrawY + len);
        myG.drawLine(mDrawX - 34, mDrawY + 24, mDrawX - len, mDrawY - 16);
        myG.drawLine(mDrawX - 34, mDrawY - 46, mDrawX - len, mDrawY - 16);
        myG.drawLine(mDrawX - 24, mDrawY - 34, mDrawX + 16, mDrawY - len);
        myG.drawLine(mDrawX + 46, mDrawY - 34, mDrawX + 16, mDrawY - len);
    }
}
