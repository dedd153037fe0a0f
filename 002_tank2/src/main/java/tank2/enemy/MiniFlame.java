/*
 * A small enemy that drifts diagonally inside the playfield and reverses each velocity component
 * at the walls. Below y 96 it adds two quick vertical hops every 160 counts. Its sprite cycles
 * through three frames and switches to a damaged copy while isDamaging() is true.
 */
package tank2.enemy;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMImageLoader;

import tank2.Enemy;

public class MiniFlame extends Enemy {
	public MiniFlame(int x, int y, int pattern) {
		super(10, x, y, pattern);
		mMaxH = 22;
		mMaxW = 22;
		mSizeH = 25;
		mSizeW = 25;
		mSpeed = 1.7;
		mDamage = 20;
		mIsThroughBlock = true;
		// Picks a random horizontal direction; the vertical speed is a fifth of the horizontal.
		boolean b = SKM.getRandom().nextInt(2) == 0;
		mSpeedX = mSpeed * (b ? 1 : -1);
		mSpeedY = mSpeed / 5;
		mBurstType = 1;
		setGuardRate(2, 0.3);
		setGuardRate(6, 30);
		setGuardRate(4, 20);
		setGuardRate(12, 20);

		mImages = new SKMImage[2][];
		mImages[0] = SKMImageLoader.getInstance()
				.loadImages("enemy" + pattern + ".png", 0, 0, 25, 25)[0];
		mImages[1] = getDamagedImage(mImages[0]);
	}

	@Override
	protected void myMove() {
		if (mX < 32 + mSizeW / 2 || 576 - mSizeW / 2 < mX) {
			// Stepping once with the reversed speed moves it back toward the inside at once.
			mSpeedX = -1 * mSpeedX;
			mRealX += mSpeedX;
		}
		if (mY < 32 + mSizeH / 2 || 576 - mSizeH / 2 < mY) {
			mSpeedY = -1 * mSpeedY;
			mRealY += mSpeedY;
		}
		if (96 < mY) {
			int t = mCount % 160;
			if (130 <= t && t < 140) {
				mRealY += -0.10 * (t - 140) * (t - 140);
			} else if (140 <= t && t < 150) {
				mRealY += 0.10 * (t - 140) * (t - 140);
			}
			// For each hop, t from 110 to 119 subtracts 10, 8.1 down to 0.1 (38.5 in all), then t
			// from 120 to 129 adds 0 up to 8.1 (28.5), so mRealY ends 10 smaller. The block for t
			// 130 to 149 repeats this.
			if (110 <= t && t < 120) {
				mRealY += -0.10 * (t - 120) * (t - 120);
			} else if (120 <= t && t < 130) {
				mRealY += 0.10 * (t - 120) * (t - 120);
			}
		}
	}

	@Override
	protected void myPaint(SKMGraphics g) {
		g.drawImage(mImages[isDamaging() ? 1 : 0][(mCount / 3) % 3], mDrawX - mSizeW / 2,
				mDrawY - mSizeH / 2);
		setStateColor(g, SKMColor.BLACK);
		g.fillOval(mDrawX - 4 - 3, mDrawY - 2, 6, 6);
		g.fillOval(mDrawX + 6 - 3, mDrawY - 2, 6, 6);
	}
}
