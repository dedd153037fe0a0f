/*
 * A slime mid-boss run as a state machine of five phases: idle, wobbling drift, wall-running with
 * shots, bouncing, and shaking with shots. setPhase resets the counters, speeds and pulse rate and
 * then sets up the chosen phase. setPhaseRandom moves to another phase when the current one's
 * timer runs out. myMove drives each phase's motion, uses myIsAttackBlock to clamp the position to
 * the 64-544 square, and finally squashes the width and height in opposite directions.
 */
package tank2.enemy;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMRandomTool;
import jp.ne.valrevex.util.andr_applet.SKMUtil;

public class SlimeSmile extends MidBoss {

    private final int BASE_SIZE = 80;
    private final int SIZE_WIDTH = 14;
    private final SKMColor BODY_COLOR = new SKMColor(0, 150, 0, 90);
    private int mPhase;
    private int mSubPhase;
    private int mPhaseCount;
    private double mSizeRate;
    private double mRad;
    private int mMoveFreq;
    private double mDx;
    private double mDy;
    private double mXyRad;

    public SlimeSmile(int no) {
        super(740, 304, 202, no);
        mSizeW = BASE_SIZE;
        mSizeH = BASE_SIZE;
        mMaxW = mSizeW - 4;
        mMaxH = mSizeH - 4;
        mDamage = 30;
        mSpeed = 1.8;
        mPowerRate = 1.2;
        mBulletType = 29;
        mShotType = 2;
        setShotInfo(30, 120);
        mSizeRate = 5.0;
        setPhase(0);

        mIsThroughBlock = true;
        mIsNotGoOut = false;
        setGuardRate(6, 0.4);
        setGuardRate(18, 2.0);
        setGuardRate(12, 1.6);
        mItemNum = 505;
    }

    private final void setPhase(int phase) {
        mPhase = phase;
        mSubPhase = 0;
        mPhaseCount = 0;
        mCount = 0;
        // Each phase starts from the same base values (stopped, brake rate 0.4, pulse rate 3.0),
        // and the cases below override only what differs.
        mBrakeRate = 0.4;
        mSpeedY = 0.0;
        mSpeedX = 0.0;
        mSizeRate = 3.0;
        final SKMRandomTool random = SKM.getRandom();
        switch (mPhase) {
            case 0:
                mSpeedY = 0.0;
                mSpeedX = 0.0;
                break;
            case 1:
                mRad = random.nextInt(360) * (Math.PI / 180);
                mMoveFreq = random.nextInt(350, 500);
                mSpeed = random.nextInt(16, 38) / 10.0;
                setSpeedByRadian(mRad, mSpeed);
                mDx = 0.0;
                mDy = 0.0;
                break;
            case 2:
                mBrakeRate = 20.0;
                mSizeRate = 5.0;
                int dx = mX - 304;
                int dy = mY - 304;
                // Picks the axis on which the slime is farther from (304,304). For example, at
                // (100,300) dx=-204 and dy=-4, so the horizontal branch runs and, since dx<0, mRad
                // becomes 0.
                if (Math.abs(dx) < Math.abs(dy)) {
                    if (dy < 0) {
                        mRad = Math.PI * 3 / 2;
                    } else {
                        mRad = Math.PI / 2;
                    }
                } else {
                    if (dx < 0) {
                        mRad = 0;
                    } else {
                        mRad = Math.PI;
                    }
                }
                mSpeed = 0;
                mShotFreq = 120;
                break;
            case 3:
                mSpeed = 0;
                mSubPhase = random.nextInt(4);
                if (mSubPhase < 2) {
                    mSpeedX = (random.nextInt(2) == 0 ? 1 : -1) * 3.2;
                } else {
                    mSpeedY = (random.nextInt(2) == 0 ? 1 : -1) * 3.2;
                }
                mMoveFreq = random.nextInt(550, 640);
                break;
            case 4:
                mSizeRate = 8.0;
                mMoveFreq = random.nextInt(390, 440);
                mShotFreq = random.nextInt(40, 60);
                break;
        }
    }

    /**
     * Picks one of phases 0-3 and substitutes 4 on a repeat, so a phase never follows itself. From
     * phase 4, any of 0-3 can follow.
     */
    private final void setPhaseRandom() {
        int p = SKM.getRandom().nextInt(4);
        if (p == mPhase) {
            p = 4;
        }
        setPhase(p);
    }

    protected void myMove() {
        if (mPhase == 0) {
            if (50 < mCount) {
                setPhaseRandom();
            }
        } else if (mPhase == 1) {
            // The previous frame's sideways offset is removed before the new one is added, so the
            // base velocity along mRad stays intact.
            mSpeedX -= mDx;
            mSpeedY -= mDy;
            double r = 2.0 * Math.sin(mXyRad);
            // The phase advances 4 degrees each frame, so the sideways wobble of up to 2 repeats
            // every 90 frames along the vector (sin mRad, -cos mRad).
            mXyRad -= Math.PI / 45;
            mDx = r * Math.sin(mRad);
            mDy = -r * Math.cos(mRad);
            mSpeedX += mDx;
            mSpeedY += mDy;
            if (myIsAttackBlock()) {
                // On hitting the bounds, the heading reverses by PI and the wobble offset is
                // cleared.
                mRad += Math.PI;
                setSpeedByRadian(mRad, mSpeed);
                mDx = 0.0;
                mDy = 0.0;
            }
            if (mMoveFreq < mCount) {
                setPhaseRandom();
            }
        } else if (mPhase == 2) {
            // Sub-phases: 0 accelerates by 0.1 per frame until the bounds are hit, 1 pauses, 2
            // runs at speed 4.3 while shooting and turns -PI/2 at each bound, 3 heads along getRad
            // to (304,304) for a random 40-59 frames.
            if (mSubPhase == 0) {
                mSpeed += 0.1;
                setSpeedByRadian(mRad, mSpeed);
                if (myIsAttackBlock()) {
                    mSubPhase = 1;
                    mSpeedY = 0.0;
                    mSpeedX = 0.0;
                }
            } else if (mSubPhase == 1) {
                // The post-increment means the pause ends on the frame where the count was already
                // 41.
                if (40 < mPhaseCount++) {
                    mSubPhase = 2;
                    mPhaseCount = 0;
                    mRad -= Math.PI / 2;
                    mSpeed = 4.3;
                    setSpeedByRadian(mRad, mSpeed);
                }
            } else if (mSubPhase == 2) {
                shot();
                if (720 < mPhaseCount++) {
                    mSubPhase = 3;
                    mPhaseCount = 0;
                    mRad = getRad(mX, mY, 304.0, 304.0);
                    mMoveFreq = SKM.getRandom().nextInt(40, 60);
                } else if (myIsAttackBlock()) {
                    mRad -= Math.PI / 2;
                    setSpeedByRadian(mRad, mSpeed);
                }
            } else {
                if (mMoveFreq < mPhaseCount++) {
                    setPhaseRandom();
                } else {
                    mSpeed += 0.05;
                    setSpeedByRadian(mRad, mSpeed);
                }
            }
        } else if (mPhase == 3) {
            // Sub-phases 0 and 1 bounce vertically: a constant 0.15 pull downward or upward, a
            // kick of 8-11 plus a sound at the far bound, and reflection off the side bounds.
            // Sub-phases 2 and 3 do the same on the horizontal axis.
            if (mSubPhase == 0) {
                if (mX < 64) {
                    mSpeedX *= -1;
                    mRealX = 64.0;
                } else if (544 < mX) {
                    mSpeedX *= -1;
                    mRealX = 544.0;
                }
                if (544 < mY) {
                    mSpeedY = -SKM.getRandom().nextInt(8, 12);
                    SKM.getManager().playSound("bowann");
                } else {
                    mSpeedY += 0.15;
                }
            } else if (mSubPhase == 1) {
                if (mX < 64) {
                    mSpeedX *= -1;
                    mRealX = 64.0;
                } else if (544 < mX) {
                    mSpeedX *= -1;
                    mRealX = 544.0;
                }
                if (mY < 64) {
                    mSpeedY = SKM.getRandom().nextInt(8, 12);
                    SKM.getManager().playSound("bowann");
                } else {
                    mSpeedY -= 0.15;
                }
            } else if (mSubPhase == 2) {
                if (mY < 64) {
                    mSpeedY *= -1;
                    mRealY = 64.0;
                } else if (544 < mY) {
                    mSpeedY *= -1;
                    mRealY = 544.0;
                }
                if (544 < mX) {
                    mSpeedX = -SKM.getRandom().nextInt(8, 12);
                    SKM.getManager().playSound("bowann");
                } else {
                    mSpeedX += 0.15;
                }
            } else {
                if (mY < 64) {
                    mSpeedY *= -1;
                    mRealY = 64.0;
                } else if (544 < mY) {
                    mSpeedY *= -1;
                    mRealY = 544.0;
                }
                if (mX < 64) {
                    mSpeedX = SKM.getRandom().nextInt(8, 12);
                    SKM.getManager().playSound("bowann");
                } else {
                    mSpeedX -= 0.15;
                }
            }
            if (mMoveFreq < mCount) {
                setPhaseRandom();
            }
        } else if (mPhase == 4) {
            // Called only for its clamping; the result is ignored.
            myIsAttackBlock();
            // The X position alternates +3 and -3 each frame to make the shake.
            setX(mX + (mCount % 2 == 0 ? 3 : -3));
            if (60 < mCount) {
                shot();
            }
            if (mMoveFreq < mCount) {
                setPhaseRandom();
            }
        }

        // Width and height move in opposite directions, so their sum stays 160. For example, with
        // pulse rate 3 and mCount 30, sin(90°)=1 gives dw=14, which makes the slime 94 wide and 66
        // high. The hit box stays 4 pixels smaller in each direction.
        int dw = SKMUtil.toInt(SIZE_WIDTH * Math.sin(mCount * mSizeRate * (Math.PI / 180)));
        mSizeW = BASE_SIZE + dw;
        mSizeH = BASE_SIZE - dw;
        mMaxW = mSizeW - 4;
        mMaxH = mSizeH - 4;
    }

    /**
     * Clamps mRealX and mRealY to 64-544 on each axis that is out of range, and returns true if
     * either axis was out.
     */
    private final boolean myIsAttackBlock() {
        if (mX < 64 || 544 < mX || mY < 64 || 544 < mY) {
            if (mX < 64) {
                mRealX = 64.0;
            } else if (544 < mX) {
                mRealX = 544.0;
            }
            if (mY < 64) {
                mRealY = 64.0;
            } else if (544 < mY) {
                mRealY = 544.0;
            }
            return true;
        }
        return false;
    }

    protected void myPaint(SKMGraphics g) {
        setStateColor(g, BODY_COLOR);
        g.fillOval(mDrawX - mSizeW / 2, mDrawY - mSizeH / 2, mSizeW, mSizeH);
        // The inner oval is half size with its axes swapped, so it squashes against the body's
        // pulse.
        g.fillOval(mDrawX - mSizeH / 4, mDrawY - mSizeW / 4, mSizeH / 2, mSizeW / 2);
    }

}
