/*
 * A boss that orbits SunPoi, which it creates, and reads SunPoi's state through mSunPoi. During
 * the demo it raises SunPoi's white overlay to 255, then lowers it while fading both bodies in;
 * once mAlpha reaches 255 the demo ends and phase 0 starts. In phase 0 it swings along a tilted
 * orbit seen edge-on, fires gap shots three cycles on and three off, and drops meteors from the
 * upper right. When SunPoi's energy reaches 0 it enters phase 1, bobbing vertically and sending
 * meteors toward the centre. Its death also kills SunPoi if SunPoi still has energy.
 */
package tank2.enemy;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMRandomTool;
import jp.ne.valrevex.util.andr_applet.SKMUtil;

import tank2.Boss;

/**
 * SunPoiの周りを回るボス
 *
 */
public class CosmoPoi extends Boss {
    /**
     * The partner created and registered in the constructor. Its energy gates the phase change,
     * the drawing and the death handling.
     */
    private SunPoi mSunPoi;
    /**
     * The orbit angle in radians, kept within 0 to 2π in phase 0. paintStar uses it to pick the
     * shading, and getMyRad exposes it.
     */
    private double mRad;
    /**
     * A -15 degree tilt of the orbit line.
     */
    private final double mUpDownRad;
    private final int mMaxRadius;
    private int mShotCount;
    private boolean mShotCountDown;
    private int mAlpha;

    public CosmoPoi(int kind) {
        super(800, 1, 1, kind);
        mSizeH = 40;
        mSizeW = 40;
        mMaxH = 36;
        mMaxW = 36;
        mDamage = 40;
        mBrakeRate = 30;
        mIsThroughBlock = true;
        mBulletType = 38;
        mBulletSpeed = 7;
        setShotInfo(20, 120);
        setGuardRate(4, 0.5);
        setGuardRate(17, 0.5);
        setGuardRate(10, 2);
        setGuardRate(19, 2);
        mSunPoi = new SunPoi(204, this);
        SKM.getManager().addEnemy(mSunPoi);
        mUpDownRad = -15 * Math.PI / 180;
        mMaxRadius = 260;
    }

    protected void myMove() {
        // 移動
        if (!mIsDemo && mPhase == 0 || mIsDemo && 1 < mDemoPhase) {
            mRad += 0.8 * (Math.PI / 180);
            if (2 * Math.PI < mRad) {
                mRad -= 2 * Math.PI;
            }
            // Only the cosine is used, so the orbit is seen edge-on and the boss swings up to 260
            // px each way along a line tilted -15 degrees. E.g. mRad 0 gives dx of about 251 and
            // dy of about -67, near (555, 237).
            int x = SKMUtil.toInt(mMaxRadius * Math.cos(mRad));
            int dx = SKMUtil.toInt(x * Math.cos(mUpDownRad));
            int dy = SKMUtil.toInt(x * Math.sin(mUpDownRad));
            setXY(304 + dx, 304 + dy);
        }
        if (mIsDemo) {
            if (mDemoPhase == 1) {
                mSunPoi.addAlphaWhite(2);
                if (255 == mSunPoi.getAlphaWhite()) {
                    setDemoPhase(2);
                }
            } else if (mDemoPhase == 2) {
                mSunPoi.addAlphaWhite(-8);
                mSunPoi.addAlpha(1);
                mAlpha += 1;
                if (255 <= mAlpha) {
                    mAlpha = 255;
                    mSunPoi.setDemo(false);
                    demoPhaseEnd();
                    setPhase(0);
                }
            }
        } else if (mPhase == 0) {
            if (mCount % mShotFreq == mShotFreq - 1) {
                // 3回撃っては3回休む
                if (mShotCountDown) {
                    mShotCount--;
                    if (mShotCount == 0) {
                        mShotCountDown = false;
                    }
                } else {
                    gapShot(20);
                    mShotCount++;
                    if (mShotCount == 3) {
                        mShotCountDown = true;
                    }
                }
            }
            // 右上から流星
            int n = mCount % 300;
            // The meteors fall where n - 220 is a positive multiple of 19, which is ticks 239,
            // 258, 277 and 296 of each 300.
            if (220 < n && (n - 220) % 19 == 0) {
                // The frequency and type are swapped for the meteor shot and then restored, so
                // regular shots keep their settings.
                int f = mShotFreq;
                mShotFreq = 1;
                int t = mBulletType;
                mBulletType = 39;
                SKMRandomTool rand = SKM.getRandom();
                // Starts at X 608 to 1063 and Y -608 to -153, heading at 135 degrees.
                shotByRadian(608 + rand.nextInt(456), -608 + rand.nextInt(456), Math.PI * 3 / 4);
                mBulletType = t;
                mShotFreq = f;
            }
            if (mSunPoi.getEnergy() == 0) {
                setPhase(1);
                mShotFreq = 42;
                // radを取る
                mRad = Math.acos((mY - 304) / (double) mMaxRadius);
            }
        } else if (mPhase == 1) {
            gapShot(34);
            // π/100 per tick gives a 200-tick bob, while X stays where phase 0 left it.
            mRad += Math.PI / 100;
            int x = SKMUtil.toInt(mMaxRadius * Math.cos(mRad));
            setXY(mX, 304 + x);
            // 画面外から中央へ流星
            int n = mCount % 250;
            // Meteors fall at ticks 212, 224, 236 and 248 of each 250.
            if (200 < n && (n - 200) % 12 == 0) {
                int f = mShotFreq;
                mShotFreq = 1;
                int t = mBulletType;
                mBulletType = 39;
                // A positive value is placed beyond 608; any other value is used as is.
                int pos = SKM.getRandom().nextSignInt(150);
                int x1 = 0 < pos ? 608 + pos : pos;
                pos = SKM.getRandom().nextSignInt(150);
                int y1 = 0 < pos ? 608 + pos : pos;
                double rad = getRad(x1, y1, 304, 304);
                gapShot(x1, y1, rad, 30);
                mBulletType = t;
                mShotFreq = f;
            }
        }
    }

    protected void deadAction() {
        super.deadAction();
        // A SunPoi whose energy is already 0 is not killed again.
        if (0 < mSunPoi.getEnergy()) {
            mSunPoi.die();
        }
    }

    protected void myPaint(SKMGraphics myG) {
        // While SunPoi has energy and mRad is past π, nothing is drawn here; paintStar stays
        // public for other callers.
        if (0 < mSunPoi.getEnergy() && Math.PI < mRad) {
            return;
        }
        paintStar(myG);
    }

    public void paintStar(SKMGraphics myG) {
        // Once SunPoi's energy is 0, the star is a plain dark disc.
        if (mSunPoi.getEnergy() == 0) {
            setStateColor(myG, 0, 50, 80, 255);
            myG.fillOval(mDrawX - mSizeW / 2, mDrawY - mSizeH / 2, mSizeW, mSizeH);
        } else {
            myG.saveTransform();
            myG.rotate(mUpDownRad, mDrawX, mDrawY);
            int st, ar, wd;
            // A moon-like shading: a base disc, a half disc, and an ellipse whose width wd grows
            // from 0 to 40 over one quarter turn and shrinks over the next. E.g. mRad π/4 gives wd
            // 20. From π to 2π the two colours swap.
            if (mRad < Math.PI) {
                if (mRad < Math.PI / 2) {
                    st = 270;
                    ar = 89;
                    wd = SKMUtil.toInt(mSizeW * mRad / (Math.PI / 2));
                } else {
                    st = 90;
                    ar = 269;
                    wd = SKMUtil.toInt(mSizeW * (1 - (mRad - Math.PI / 2) / (Math.PI / 2)));
                }
                setStateColor(myG, 0, 180, 220, mAlpha);
                myG.fillOval(mDrawX - mSizeW / 2, mDrawY - mSizeH / 2, mSizeW, mSizeH);
                setStateColor(myG, 0, 50, 80, mAlpha);
                myG.fillArc(mDrawX - mSizeW / 2, mDrawY - mSizeH / 2, mSizeW, mSizeH, st, 180);
                myG.fillArc(mDrawX - wd / 2, mDrawY - mSizeH / 2, wd, mSizeH, ar, 182);
            } else {
                if (mRad < Math.PI * 3 / 2) {
                    st = 270;
                    ar = 89;
                    wd = SKMUtil.toInt(mSizeW * (mRad - Math.PI) / (Math.PI / 2));
                } else {
                    st = 90;
                    ar = 269;
                    wd = SKMUtil.toInt(mSizeW * (1 - (mRad - Math.PI * 3 / 2) / (Math.PI / 2)));
                }
                setStateColor(myG, 0, 50, 80, mAlpha);
                myG.fillOval(mDrawX - mSizeW/2, mDrawY - mSizeH/2, mSizeW, mSizeH);
                setStateColor(myG, 0, 180, 220, mAlpha);
                myG.fillArc(mDrawX - mSizeW/2, mDrawY - mSizeH/2, mSizeW, mSizeH, st, 180);
                myG.fillArc(mDrawX - wd/2, mDrawY - mSizeH/2, wd, mSizeH, ar, 182);
            }
            myG.restoreTransform();
        }
    }

    public double getMyRad() {
        return mRad;
    }
}
