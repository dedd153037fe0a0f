/*
 * A mid-boss that alternates between wandering and firing bursts, with a body that faces its
 * travel direction and a turret that tracks the player. The constructor builds a four-row image
 * table, and myMove runs a phase machine keyed on mCount. Phase 0 is a short entry. Phase 1
 * re-picks the heading at random intervals. Phase 2 fires during half of each 120-tick window.
 * mToRad, set by myMove, orients the body in myPaint, and mShotRad orients the turret.
 */
package tank2.enemy;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMImageFuncs;
import jp.ne.valrevex.util.andr_applet.SKMImageLoader;
import jp.ne.valrevex.util.andr_applet.SKMRateFilter;

public class PowerSupply extends MidBoss {

    private int mPhase;
    private double mToRad; // 向かう方向
    private double mShotRad; // 自機を狙う方向
    /**
     * Length of the current wander interval, redrawn from nextInt(30, 90) after each heading
     * change and on every return to phase 1.
     */
    private int mMoveFreq; // 動き変更頻度
    
    public PowerSupply(int type) {
        super(650, 304, 152, type);
        mMaxH = 38;
        mMaxW = 38;
        mSizeH = 48;
        mSizeW = 48;
        mDamage = 30;
        mPowerRate = 1.5;
        mBrakeRate = 1.0;
        mSpeed = 2.0;
        mToRad = Math.PI * 0.5;
        mShotRad = Math.PI * 0.5;
        mBulletSpeed = 8.0;
        mBulletType = 27;
        setShotInfo(15, 15);

        mMoveFreq = SKM.getRandom().nextInt(30, 90);
        mIsOutReflect = true;
        setGuardRate( 4, 0.3); //プラズマ
        setGuardRate(17, 0.7); //スパイラル
        setGuardRate(10, 2.0); //拡散散弾
        setGuardRate(18, 2.0); //レイピア拡散散弾
        mItemNum = 509;
        
        mImages = new SKMImage[4][1];
        // Rows 0 to 2 come from the sheet. Row 3 is made from row 0 before filtering, so the
        // damaged frame also passes through SKMRateFilter below.
        SKMImageLoader.getInstance().loadImages("mine4.png", 0, 0, 48, 48, 1, 3, mImages);
        // ダメージ画像作成
        mImages[3] = getDamagedImage(mImages[0]);
        for (int i = mImages.length - 1; 0 <= i; i--) {
            SKMImage[] newImg = SKMImageFuncs.getFilteredImage(mImages[i], new SKMRateFilter());
            for (int j = mImages[0].length - 1; 0 <= j; j--) {
                // Each original image is released once its filtered copy replaces it. The inner
                // bound uses mImages[0].length, which is 1 for every row here.
                mImages[i][j].release();
                mImages[i][j] = newImg[j];
            }
        }
    }

    protected void myMove() {
        if (mPhase == 0) { // 登場
            if (30 < mCount) {
                mCount = 0;
                mPhase = 1;
            }
        } else if (mPhase == 1) { // 移動と方向変更
            // The test fires on the last tick of each mMoveFreq-long period. For example, with
            // mMoveFreq 45 it fires at mCount 44, 89 and so on; then a new period length is drawn.
            if (mCount % mMoveFreq == (mMoveFreq - 1)) {
                // r = -2 heads toward (304, 304) with up to 15 degrees of signed jitter, and r =
                // -1 stops. Any other r is a heading of r × 22.5 degrees; for example, r = 4 gives
                // 90 degrees.
                int r = SKM.getRandom().nextInt(18) - 2;
                if (r == -2) { // 中央付近へ向かう -----
                    mToRad = getRad(mX, mY, 304.0, 304.0) + SKM.getRandom().nextSignInt(15) * (Math.PI / 180);
                    setSpeedByRadian(mToRad, mSpeed);
                } else if (r == -1) { // 停止 ----
                    mSpeedY = 0.0;
                    mSpeedX = 0.0;
                } else { // 各方向 ----
                    mToRad = r * 22.5 * (Math.PI / 180);
                    setSpeedByRadian(mToRad, mSpeed);
                }
                mMoveFreq = SKM.getRandom().nextInt(30, 90);
            }
            if (mCount == 160) {
                mCount = 0;
                mPhase = 2;
            }
        } else if (mPhase == 2) { // 散発的に散弾
            // Shooting is confined to ticks 0 to 59 of every 120. The sound plays only on the last
            // tick of each mShotFreq period, while shot() is called on every tick in the window.
            if (mCount % 120 < 60) {
                if (mCount % mShotFreq == (mShotFreq - 1)) {
                    SKM.getManager().playSound("fire");
                }
                shot();
            }
            if (mCount == 360) {
                mCount = 0;
                mPhase = 1;
                mMoveFreq = SKM.getRandom().nextInt(30, 90);
            }
        }
        if (mPhase != 0) {
            mShotRad = getRadToMine(mX, mY); // 自機を狙う
        }

    }

    @Override
    protected void myPaint(SKMGraphics g) {
        int num = 1;
        int rate = 1;
        if (mSpeedX != 0.0 || mSpeedY != 0.0) {
            // With rate 1, this gives num = 1 + (mCount % 4) / 2, which cycles 1, 1, 2, 2, so a
            // moving body alternates frames 1 and 2. A stopped body stays on frame 1 and keeps its
            // last mToRad.
            num += (mCount % (rate * 4)) / (rate * 2);
        }
        //向き用----
        g.saveTransform();
        g.rotate(mToRad, mDrawX, mDrawY);
        g.drawImage(mImages[num][0], mDrawX - mSizeW / 2, mDrawY - mSizeH / 2);
        g.restoreTransform();
        
        //向き用----
        g.saveTransform();
        g.rotate(mShotRad, mDrawX, mDrawY);
        // The turret is drawn after the body in its own transform, using frame 0, or frame 3 while
        // damaged.
        g.drawImage(mImages[isDamaging() ? 3 : 0][0], mDrawX - mSizeW / 2, mDrawY - mSizeH / 2);
        g.restoreTransform();
    }

}
