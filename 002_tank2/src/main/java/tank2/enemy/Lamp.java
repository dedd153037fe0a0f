/*
 * A small enemy driven by mCount through three phases. It waits 120 frames, then shakes while
 * spraying randomly angled gap shots, then drifts in a random direction until it nears the edge or
 * 140 frames pass, and then waits again.
 */
package tank2.enemy;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMImageLoader;
import jp.ne.valrevex.util.andr_applet.SKMUtil;

import tank2.Enemy;

public class Lamp extends Enemy {
	/**
	 * Local phase: 0 waits, 1 shakes and shoots, 2 drifts. Each change resets mCount.
	 */
	private int mPhase;

	public Lamp(int i_x, int i_y, int i_type) {
		super(22, i_x, i_y, i_type);
		mMaxH = 30;
		mMaxW = 30;
		mSizeH = 32;
		mSizeW = 32;
		mDamage = 10;
		setGuardRate(10, 0.6); // 対ビームは強い
		setGuardRate(2, 1.6); // 対タンマは弱い
		setGuardRate(0, 1.5); // 対ハイパーは弱い
		mBrakeRate = 0.6;
		mSpeed = 1.7;
		mBulletSpeed = 3.0;
		mBulletType = 26;
		setShotInfo(10, 18);
		// 画像のロード
		mImages = new SKMImage[2][3];
		SKMImageLoader.getInstance().loadImages("enemy" + i_type + ".png", 0,
				0, 32, 32, mImages);
		mImages[1] = getDamagedImage(mImages[0]);
	}

	protected void myMove() {
		if (mPhase == 0) {
			if (mCount == 120) {
				mPhase = 1;
				mCount = 0;
			}
		} else if (mPhase == 1) {
			// Jumps 4 pixels right and left on alternate frames.
			setXY(mX + (mCount % 2 == 0 ? 4 : -4), mY);
			// Fires on counts 81 to 149.
			if (80 < mCount && mCount < 150) {
				mBulletOption = SKM.getRandom().nextSignInt(180);
				gapShot(20);
			}
			if (mCount == 180) {
				mPhase = 2;
				mCount = 0;
				setSpeedByDegree(SKM.getRandom().nextSignInt(180), mSpeed);
			}
		} else if (mPhase == 2) {
			// Leaving the 64-544 band undoes one step and forces the drift to end this frame.
			if (mX < 64 || 544 < mX) {
				setXY(SKMUtil.toInt(mX - mSpeedX), mY);
				mCount = 140;
			}
			if (mY < 64 || 544 < mY) {
				setXY(mX, SKMUtil.toInt(mY - mSpeedY));
				mCount = 140;
			}
			if (mCount == 140) {
				mSpeedY = 0;
				mSpeedX = 0;
				mPhase = 0;
				mCount = 0;
			}
		}

	}

	@Override
	protected void myPaint(SKMGraphics g) {
		// Cycles three animation frames, advancing every 12 counts.
		g.drawImage(mImages[isDamaging() ? 1 : 0][(mCount / 12) % 3], mDrawX - mSizeW
				/ 2, mDrawY - mSizeH / 2);
	}
}
