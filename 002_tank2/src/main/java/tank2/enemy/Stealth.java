/*
 * Stealth drifts downward at 0.3 and cycles through three phases. Phase 0 fades in, phase 1 fires
 * for 100 counts, and phase 2 fades out and then teleports to a random spot. mMaxW is kept at 0
 * whenever alpha is low.
 */
package tank2.enemy;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;

import tank2.Enemy;

public class Stealth extends Enemy {
	private int mPhase, mAlpha;

	public Stealth(int x, int y, int type) {
		super(158, x, y, type);
		mSizeW = 90;
		mMaxW = 90;
		mSizeH = 44;
		mMaxH = 44;
		// This zeroes the 90 set above, so mMaxW stays 0 until the fade-in restores it.
		mMaxW = 0;
		mBulletSpeed = 8;
		mBulletType = 21;
		setShotInfo(20, 4);
		mSpeed = 0.3;
		mIsThroughBlock = true;
		mPowerRate = 1.0;
		mDamage = 30;
		setSpeedByRadian(Math.PI / 2, mSpeed);
		mIsNotDieOut = true;
		mIsNotGoOut = false;
		setGuardRate(8, 0.5);
		setGuardRate(14, 1.6);
		setGuardRate(2, 1.3);
	}

	protected void myMove() {
		// The fade-in takes 255 calls from alpha 0, and mMaxW returns to mSizeW once alpha reaches
		// 161.
		if (mPhase == 0) {
			mAlpha++;
			if (160 < mAlpha) {
				mMaxW = mSizeW;
			}
			if (255 <= mAlpha) {
				mAlpha = 255;
				mCount = 0;
				mPhase = 1;
			}
		} else if (mPhase == 1) {
			// Shots start 22 below the centre at the bottom edge, with random x jitter.
			gapShot(mX + SKM.getRandom().nextSignInt(10), mY + mSizeH / 2, 20);
			// mCount was reset when entering this phase, so the phase lasts until it reaches 100.
			if (mCount == 100) {
				mCount = 0;
				mPhase = 2;
			}
		} else if (mPhase == 2) {
			// Fading out from 255, mMaxW drops to 0 after 28 calls (alpha 199), and the fade ends
			// after 128 calls (alpha −1, clamped to 0).
			mAlpha -= 2;
			if (mAlpha < 200) {
				mMaxW = 0;
			}
			if (mAlpha <= 0) {
				mAlpha = 0;
				mCount = 0;
				mPhase = 0;
				// The new position is x in 64–543 and y in 0–303.
				setXY(SKM.getRandom().nextInt(480) + 64,
						SKM.getRandom().nextInt(304));
			}
		}
	}

	protected void myPaint(SKMGraphics g) {
		// The two wings are mirrored quadrilaterals with outer x at ±45 and inner x at 0. With
		// mSizeH 44, their y values are −22, −6, 22 and 7 under integer division.
		int[][] left = { { -mSizeW / 2, 0, 0, -mSizeW / 2 },
				{ -mSizeH / 2, -mSizeH / 7, mSizeH / 2, mSizeH / 6 } };
		int[][] right = { { mSizeW / 2, 0, 0, mSizeW / 2 },
				{ -mSizeH / 2, -mSizeH / 7, mSizeH / 2, mSizeH / 6 } };
		for (int i = left[0].length - 1; 0 <= i; i--) {
			left[0][i] += mDrawX;
			left[1][i] += mDrawY;
			right[0][i] += mDrawX;
			right[1][i] += mDrawY;
		}
		setStateColor(g, 80, 80, 80, mAlpha);
		g.fillPolygon(left[0], left[1]);
		setStateColor(g, 75, 75, 75, mAlpha);
		g.fillPolygon(right[0], right[1]);
		setStateColor(g, 200, 70, 70, mAlpha);
		// A 6×6 spot is drawn at mDrawX − 10, mDrawY + 10, near the bottom edge.
		g.fillOval(mDrawX - 10, mDrawY + mSizeH / 2 - 12, 6, 6);
	}
}
