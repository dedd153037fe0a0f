/*
 * Sphere is a mid-boss that bounces around a square play area and slows by friction. A push stored
 * in mAddSpeedX/Y relaunches it at double strength, and it fires through gapShot only while it is
 * still moving. myMove does the clamping, pushes, friction and firing in that order, and myPaint
 * draws the body as 20 nested, shifted discs.
 */
package tank2.enemy;

import jp.ne.valrevex.util.andr_applet.SKMGraphics;

public class Sphere extends MidBoss {
	public Sphere(int type) {
		super(73, 304, 304, type);
		mSizeH = mSizeW = 120;
		mMaxW = mMaxH = 100;
		mDamage = 40;
		mBrakeRate = 0.1;
		mPowerRate = 0.6;
		for (int i = mGuardRate.length - 1; 0 <= i; i--) {
			mGuardRate[i] = 10;
		}
		setGuardRate(8, 1.5);
		setGuardRate(19, 1.5);
		setGuardRate(6, 20.0);
		setGuardRate(14, 20.0);
		mBulletSpeed = 5.2;
		mBulletType = 41;
		setShotInfo(30, 12);
		mIsThroughBlock = true;
		mIsNotGoOut = false;
		mItemNum = 510;
	}

	protected void myMove() {
		// With mSizeW 120 the allowed centre range is 92 to 548 (32 + 60 to 608 − 60). Past either
		// edge, mRealX is pinned to that edge and the x speed is reversed.
		if (mX < mSizeW / 2 + 32) {
			mRealX = mSizeW / 2 + 32;
			mSpeedX *= -1;
		} else if (32 + 576 - mSizeW / 2 < mX) {
			mRealX = 32 + 576 - mSizeW / 2;
			mSpeedX *= -1;
		}
		if (mY < mSizeH / 2 + 32) {
			mRealY = mSizeH / 2 + 32;
			mSpeedY *= -1;
		} else if (32 + 576 - mSizeH / 2 < mY) {
			mRealY = 32 + 576 - mSizeH / 2;
			mSpeedY *= -1;
		}
		// A pending push replaces the current speed at twice its value and is then cleared, so a
		// push of 1.5 gives a speed of 3.0.
		if (mAddSpeedX != 0) {
			mSpeedX = mAddSpeedX * 2;
			mAddSpeedX = 0;
		}
		if (mAddSpeedY != 0) {
			mSpeedY = mAddSpeedY * 2;
			mAddSpeedY = 0;
		}
		// Friction moves each speed 0.1 toward zero and clamps it there rather than letting it
		// cross, so 3.0 stops after 30 calls.
		if (0 < mSpeedX) {
			mSpeedX -= 0.1;
			if (mSpeedX < 0) {
				mSpeedX = 0;
			}
		} else if (mSpeedX < 0) {
			mSpeedX += 0.1;
			if (0 < mSpeedX) {
				mSpeedX = 0;
			}
		}
		if (0 < mSpeedY) {
			mSpeedY -= 0.1;
			if (mSpeedY < 0) {
				mSpeedY = 0;
			}
		} else if (mSpeedY < 0) {
			mSpeedY += 0.1;
			if (0 < mSpeedY) {
				mSpeedY = 0;
			}
		}
		if (mSpeedX != 0 || mSpeedY != 0) {
			gapShot(mX, mY, 50);
		}
	}

	protected void myPaint(SKMGraphics g) {
		// Ring i has diameter 120 − 4i, from 120 down to 44. c2 hits the 255 cap from i = 16,
		// while c1 only reaches 230. Each disc also shifts up-left by 2i/4 in integer division, so
		// ring 19 shifts by 9.
		for (int i = 0; i < 20; i++) {
			int c1 = 40 + i * 10;
			int c2 = 95 + i * 10;
			if (255 < c1) {
				c1 = 255;
			}
			if (255 < c2) {
				c2 = 255;
			}
			setStateColor(g, c1, c1, c2, 255);
			int offset = 2 * i;
			int d = mSizeW - 2 * offset;
			int r = d / 2;
			offset /= 4;
			g.fillOval(mDrawX - r - offset, mDrawY - r - offset, d, d);
		}
	}
}
