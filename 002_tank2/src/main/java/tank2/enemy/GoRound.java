/*
 * An enemy that glides in one of 24 directions, 15 degrees apart, and loses 0.04 speed a frame.
 * Each time it stops, it picks a new direction and speed and fires. Reflection at the field edge
 * comes from the superclass through mIsOutReflect. myMove spots it by comparing velocity signs
 * with the previous frame's. mCycleRad also advances a spin angle, and myPaint uses it to draw
 * three nested arcs that appear to rotate around a central ball.
 */
package tank2.enemy;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMUtil;

import tank2.Enemy;

public class GoRound extends Enemy {
// 進行方向
	private double mRad;
	/**
	 * Velocity from the end of the previous myMove. A sign change against it means the superclass
	 * reflected the enemy.
	 */
	private double mTmpSpeedX;
	private double mTmpSpeedY;
	private double mCycleRad;

// コンストラクタ

	public GoRound(int x, int y, int type) {
		super(62, x, y, type);

		mMaxW = 52;
		mMaxH = 42;
		mSizeW = 60;
		mSizeH = 50;
		mBulletSpeed = 3.4;
		mBulletType = 25;
		mShotType = 2;
		setShotInfo(15, 1);
		mDamage = 18;
		mPowerRate = 1.2;

		mSpeed = (SKM.getRandom().nextInt(20, 40) / 10.0);
		mRad = SKM.getRandom().nextInt(24) * 15 * Math.PI / 180.0;
		mBrakeRate = 0.2;

		mIsOutReflect = true;
		setGuardRate(2, 2.0);
	}

// 動き

	protected void myMove() {
		// 跳ね返り処理
		if ((mTmpSpeedX < 0 && 0 < mSpeedX) || (0 < mTmpSpeedX && mSpeedX < 0) || (mTmpSpeedY < 0 && 0 < mSpeedY)
				|| (0 < mTmpSpeedY && mSpeedY < 0)) {
			mRad += Math.PI;
		}
		mSpeed -= 0.04;
		if (mSpeed < 0) {
			mSpeed = 0;
		}
		setSpeedByRadian(mRad, mSpeed);
		mTmpSpeedX = mSpeedX;
		mTmpSpeedY = mSpeedY;

		// 新しい移動方向を作り、球を打つ
		if (mSpeed == 0) {
			mSpeed = (SKM.getRandom().nextInt(20, 40) / 10.0);
			mRad = SKM.getRandom().nextInt(24) * 15 * Math.PI / 180.0;
			shot();
		}

		// The spin advances 4 degrees a frame, so one full turn takes 90 frames. It wraps back
		// into 0..2π.
		mCycleRad += (Math.PI / 45.0);
		if (2 * Math.PI < mCycleRad) {
			mCycleRad -= 2 * Math.PI;
		}
	}

	protected void myPaint(SKMGraphics g) {
		// タンク
		int w = Math.abs(SKMUtil.toInt((mSizeW / 2) * Math.cos(mCycleRad)));
		int w2 = Math.abs(SKMUtil.toInt((3 * mSizeW / 8) * Math.cos(mCycleRad)));
		int w3 = Math.abs(SKMUtil.toInt((mSizeW / 4) * Math.cos(mCycleRad)));

		int degree;
		// Arcs for the half-turn from π to 2π are drawn before the ball so they sit behind it. The
		// matching arcs after the ball are drawn on top during 0..π. The start angle flips between
		// 90 and 270 each quarter turn.
		if (Math.PI <= mCycleRad) {
			if (1.5 * Math.PI < mCycleRad) {
				degree = 90;
			} else {
				degree = 270;
			}

			setStateColor(g, 255, 0, 0, 255);
			g.fillArc(mDrawX - w, mDrawY - mSizeH / 2, 2 * w, mSizeH, degree, 180);
		}
		if (mCycleRad <= Math.PI) {
			if ((Math.PI / 2) < mCycleRad) {
				degree = 270;
			} else {
				degree = 90;
			}

			setStateColor(g, 255, 180, 00, 255);
			g.fillArc(mDrawX - w2, mDrawY - 3 * mSizeH / 8, 2 * w2, 3 * mSizeH / 4, degree + 180, 180);
		}
		if (Math.PI <= mCycleRad) {
			if (1.5 * Math.PI < mCycleRad) {
				degree = 90;
			} else {
				degree = 270;
			}

			setStateColor(g, 255, 255, 00, 255);
			g.fillArc(mDrawX - w3, mDrawY - mSizeH / 4, 2 * w3, mSizeH / 2, degree, 180);
		}
		// 玉
		setStateColor(g, 180, 255, 180, 255);
		g.fillOval(mDrawX - 5, mDrawY - 5, 10, 10);
		// タンク
		if (mCycleRad < Math.PI) {
			if ((Math.PI / 2) < mCycleRad) {
				degree = 270;
			} else {
				degree = 90;
			}

			setStateColor(g, 255, 0, 0, 255);
			g.fillArc(mDrawX - w, mDrawY - mSizeH / 2, 2 * w, mSizeH, degree, 180);
		}
		if (Math.PI < mCycleRad) {
			if (1.5 * Math.PI < mCycleRad) {
				degree = 90;
			} else {
				degree = 270;
			}

			setStateColor(g, 255, 180, 00, 255);
			g.fillArc(mDrawX - w2, mDrawY - 3 * mSizeH / 8, 2 * w2, 3 * mSizeH / 4, degree + 180, 180);
		}
		if (mCycleRad < Math.PI) {
			if ((Math.PI / 2) < mCycleRad) {
				degree = 270;
			} else {
				degree = 90;
			}

			setStateColor(g, 255, 255, 00, 255);
			g.fillArc(mDrawX - w3, mDrawY - mSizeH / 4, 2 * w3, mSizeH / 2, degree, 180);
		}
	}
}
