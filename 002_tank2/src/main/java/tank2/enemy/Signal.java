/*
 * Runs a traffic-light style enemy that cycles through three timed phases and lights the matching
 * lamp. Phase 0 waits without firing, phase 1 fires a four-way spread from the middle lamp, and
 * phase 2 fires a six-way spread from the lower lamp before returning to phase 0. myMove and
 * myPaint both read mPhase, which only setPhase changes. Each setPhase call also resets mCount, so
 * every phase's timeout counts from its own start.
 */
package tank2.enemy;

import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;

import tank2.Enemy;

public class Signal extends Enemy {

    private int mPhase;
    private int mCircleR;

    private final SKMColor BASE_COLOR = new SKMColor(160, 160, 160, 120);
    private final SKMColor BLUE_COLOR = new SKMColor(0,220,190);
    private final SKMColor DARK_BLUE_COLOR = new SKMColor(0,60,40);
    private final SKMColor YELLOW_COLOR = new SKMColor(240,240,70);
    private final SKMColor DARK_YELLOW_COLOR = new SKMColor(60,60,0);
    private final SKMColor RED_COLOR = new SKMColor(240,20,0);
    private final SKMColor DARK_RED_COLOR = new SKMColor(60,0,0);

    public Signal(int x, int y, int no) {
        // The spawn point is halfway between the given coordinates and 304 on each axis, so x =
        // 100 gives 202.
        super(150, (x + 304) / 2, (y + 304) / 2, no);
        mCircleR = 15;
        // With mCircleR at 15 the body is 36 wide and 108 tall, which leaves room for three
        // stacked lamps.
        mMaxW = mCircleR * 2 + 6;
        mSizeW = mMaxW;
        mMaxH = mMaxW * 3;
        mSizeH = mMaxH;
        mBulletSpeed = 7.0;
        mBulletOption = 5;
        setShotInfo(30, 0);
        mDamage = 90;
        mBrakeRate = 1.0;
        setPhase(0);
        setGuardRate(6, 0.6);
        setGuardRate(14, 0.5);
        setGuardRate(12, 2.0);
        setGuardRate(15, 2.0);
    }

    private final void setPhase(int phase) {
        mPhase = phase;
        mCount = 0;
        switch (mPhase) {
            case 0:
                // A zero frequency is safe here because myMove only takes mCount % mShotFreq in
                // phases 1 and 2.
                mShotFreq = 0; // no shot
                break;
            case 1:
                mBulletType = 36;
                mShotFreq = 70;
                break;
            case 2:
                mBulletType = 37;
                mShotFreq = 50;
                break;
        }
    }

    protected void myMove() {
        if (mPhase == 0) {
            if (250 < mCount) {
                setPhase(1);
            }
        } else if (mPhase == 1) {
            // With a frequency of 70 this fires when mCount is 69 and again at 139, before the
            // phase ends after 150.
            if (mCount % mShotFreq == mShotFreq - 1) {
                nWay(mX, mY, Math.PI / 4, 4, Math.PI / 2);
            }
            if (150 < mCount) {
                setPhase(2);
            }
        } else if (mPhase == 2) {
            if (mCount % mShotFreq == mShotFreq - 1) {
                // Firing from mY + mSizeW puts the shots at the lower, red lamp, matching where
                // myPaint draws it.
                nWay(mX, mY + mSizeW, 0.0, 6, Math.PI / 3);
            }
            if (150 < mCount) {
                setPhase(0);
            }
        }
    }

    protected void myPaint(SKMGraphics g) {
        setStateColor(g, BASE_COLOR);
         // The rectangle covers only the straight middle: its height is 108 - 36 = 72, and it
         // starts 18 below the top so the two half-circle caps close it.
         g.fillRect(mDrawX - mSizeW / 2, mDrawY - mSizeH / 2 + mSizeW / 2, mSizeW, mSizeH - mSizeW);
         g.fillArc(mDrawX - mSizeW / 2, mDrawY - mSizeH / 2, mSizeW, mSizeW, 0, 180);
         g.fillArc(mDrawX - mSizeW / 2, mDrawY + mSizeH / 2 - mSizeW, mSizeW, mSizeW, 180, 180);
        
        setStateColor(g, mPhase == 0 ? BLUE_COLOR : DARK_BLUE_COLOR);
         g.fillOval(mDrawX - mCircleR, mDrawY - mSizeW - mCircleR, mCircleR * 2, mCircleR * 2);
        setStateColor(g, mPhase == 1 ? YELLOW_COLOR : DARK_YELLOW_COLOR);
         g.fillOval(mDrawX - mCircleR, mDrawY - mCircleR, mCircleR * 2, mCircleR * 2);
        setStateColor(g, mPhase == 2 ? RED_COLOR : DARK_RED_COLOR);
         g.fillOval(mDrawX - mCircleR, mDrawY + mSizeW - mCircleR, mCircleR * 2, mCircleR * 2);
    }

}
