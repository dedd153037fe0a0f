/*
 * A mid-boss that roams while shielded and periodically opens a hatch to fire a volley. In myMove,
 * a four-phase cycle (closed, opening, open, closing) switches its hitbox size and damage
 * immunity. Every tick, clamped bouncing and a speed ramp then move it, and the aim toward the
 * player is updated. myPaint rotates the body and hatch overlay to that aim.
 */
package tank2.enemy;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMUtil;

public class ShieldKame extends MidBoss {

    private final double MAX_SPEED = 5.1;
    /**
     * The hatch opens to a maximum of 60 degrees. COEF_OPEN_DEGREE is the degrees added or removed
     * per tick, so opening and closing each take 30 ticks.
     */
    private final int MAX_OPEN_DEGREE = 360 / 6;
    private final int COEF_OPEN_DEGREE = 2;
    
    private int mPhase;
    private double mShotRad;
    private double mRad;
    private int mOpenDegree; //開いている角度
    private int mMoveFreq; // 動き変更頻度
    /**
     * Starts false, so it first slows from 2.0 to 0 in about 29 ticks, then accelerates to
     * MAX_SPEED in about 73 ticks.
     */
    private boolean mIsSpeedUp; // 速くする
    
    public ShieldKame(int type) {
        super(390, 304, 456, type);
        mMaxH = 74;
        mMaxW = 74;
        mSizeH = 80;
        mSizeW = 80;
        mDamage = 30;
        mBrakeRate = 1.0;
        mSpeed = 2.0;
        mShotRad = Math.PI * 1.5;
        setRad();
        mBulletSpeed = 7.2;
        mBulletType = 45; // ホーミングのレールガン
        setShotInfo(18, 1);
        setMoveFreq();
        mIsThroughBlock = true;
        mIsNoDamage = true;
        
        // Every guard rate defaults to 1.5 before the three overrides below.
        for (int i = mGuardRate.length - 1; 0 <= i; i--) {
            mGuardRate[i] = 1.5;
        }
        setGuardRate( 2, 1.1); //レーザー
        setGuardRate(19, 1.2); //ソニック
        setGuardRate(6, 20); //ゾーン
        
        mItemNum = 504;
        
        mImages = new SKMImage[2][1];
        mImages[0][0] = new SKMImage("enemy" + type + ".png");
        mImages[1] = getDamagedImage(mImages[0]);
    }

    private final void setMoveFreq() {
        mMoveFreq = SKM.getRandom().nextInt(100, 300);
    }
    
    private final void setRad() {
        // 0, 15, ..., 345
        mRad = SKM.getRandom().nextInt(24) * 15.0 * (Math.PI / 180);
    }

    protected void myMove() {
        if (mPhase == 0) {
            // The closed phase lasts mMoveFreq ticks, 100 to 300, redrawn when the hatch starts
            // opening.
            if (mMoveFreq <= mCount) {
                mCount = 0;
                mPhase = 1;
                setMoveFreq();
            }
        } else if (mPhase == 1) {
            mOpenDegree += COEF_OPEN_DEGREE;
            // From 30 degrees open, the hitbox shrinks from 74 to 44 and damage is accepted. Phase
            // 3 reverses both changes at the same threshold.
            if (MAX_OPEN_DEGREE / 2 <= mOpenDegree) {
                mMaxH = 44;
                mMaxW = 44;
                mIsNoDamage = false;
            }
            if (MAX_OPEN_DEGREE <= mOpenDegree) {
                SKM.getManager().playSound("spiral");
                mCount = 0;
                mPhase = 2;
                mOpenDegree = MAX_OPEN_DEGREE;
                // Shots start 30 pixels out along the aim. Six shots each go straight and at ±26
                // degrees, 18 in total, all in the single tick the hatch reaches full open.
                int startX = mX + SKMUtil.toInt(30 * Math.cos(mShotRad));
                int startY = mY + SKMUtil.toInt(30 * Math.sin(mShotRad));
                for (int i = 5; 0 <= i; i--) {
                    shotByRadian(startX, startY, mShotRad);
                }
                // 左右26度ずつずらして撃つ
                for (int i = 5; 0 <= i; i--) {
                    shotByRadian(startX, startY, mShotRad + 26 * (Math.PI / 180));
                }
                for (int i = 5; 0 <= i; i--) {
                    shotByRadian(startX, startY, mShotRad - 26 * (Math.PI / 180));
                }
            }
        } else if (mPhase == 2) {
            if (mCount == 60) {
                mCount = 0;
                mPhase = 3;
            }
        } else if (mPhase == 3) {
            mOpenDegree -= COEF_OPEN_DEGREE;
            if (mOpenDegree <= MAX_OPEN_DEGREE / 2) {
                mMaxH = 74;
                mMaxW = 74;
                mIsNoDamage = true;
            }
            if (mOpenDegree <= 0) {
                mCount = 0;
                mPhase = 0;
                mOpenDegree = 0;
            }
        }
        // 跳ね返り処理
        if (mX < 72
                || 536 < mX) {
            if (mX < 72) {
                mX = 72;
            } else {
                mX = 536;
            }
            // After clamping into 72 to 536, the velocity component is flipped and mRad is
            // recomputed from the velocity. This keeps the setSpeedByRadian call below from
            // undoing the bounce.
            setXY(mX, mY);
            mSpeedX *= -1.0;
            mRad = Math.atan2(mSpeedY, mSpeedX);
        }
        if (mY < 72
                || 536 < mY) {
            if (mY < 72) {
                mY = 72;
            } else {
                mY = 536;
            }
            setXY(mX, mY);
            mSpeedY *= -1.0;
            mRad = Math.atan2(mSpeedY, mSpeedX);
        }
        if (mIsSpeedUp) {
            mSpeed += 0.07;
            if (MAX_SPEED <= mSpeed) {
                mSpeed = MAX_SPEED;
                mIsSpeedUp = !mIsSpeedUp;
            } 
            setSpeedByRadian(mRad, mSpeed);
        } else {
            mSpeed -= 0.07;
            if (mSpeed <= 0.0) {
                mSpeed = 0.0;
                mIsSpeedUp = !mIsSpeedUp;
                // A new heading is picked only when the speed bottoms out at 0, so direction
                // changes happen while it is stopped.
                setRad();
            }
            setSpeedByRadian(mRad, mSpeed);
        }
        mShotRad = getRadToMine(mX, mY); // 自機を狙う
    }

    @Override
    protected void myPaint(SKMGraphics g) {
        // ハッチ ----
        g.saveTransform();
        g.rotate(mShotRad, mDrawX, mDrawY);
        g.drawImage(mImages[isDamaging() ? 1 : 0][0], mDrawX - 30, mDrawY - 30);
        g.setColor(new SKMColor(255, 255, 0, 60));
        if (0 < mOpenDegree) {
            int dd = mOpenDegree / 2;
            // The arc starts at dd and sweeps 360 - 2dd, leaving a gap of mOpenDegree centred on
            // angle 0. The rotation turns that gap toward mShotRad. For example, at 60 degrees
            // open: dd = 30 and the sweep is 300.
            g.fillArc(mDrawX - mSizeW / 2, mDrawY - mSizeH / 2, mSizeW, mSizeH, dd, 360 - 2 * dd);
        } else {
            g.fillOval(mDrawX - mSizeW / 2, mDrawY - mSizeH / 2, mSizeW, mSizeH);
        }
        g.restoreTransform();
        // 大砲 ----
        setStateColor(g, SKMColor.WHITE);
        // The cannon dot is placed outside the rotation, 25 pixels along mShotRad and centred by
        // the -2 offset.
        g.fillOval(mDrawX + SKMUtil.toInt(25 * Math.cos(mShotRad)) - 2,
                mDrawY + SKMUtil.toInt(25 * Math.sin(mShotRad)) - 2, 3, 3);
    }

}
