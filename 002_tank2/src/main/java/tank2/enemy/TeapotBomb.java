/*
 * Bomb enemy that turns toward the player every 60 frames and shows a countdown. At frame 300 it
 * becomes a stationary burst with a 140 box and damage 70. It removes itself once the burst images
 * have played.
 */
package tank2.enemy;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMFont;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMUtil;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;

import tank2.Enemy;

/**
 * ティーポットの爆弾
 * 自機へゆっくり近づき、時間が来ると MelonBomb と同じように爆発する
 * 爆発前なら普通に倒せる
 */
public class TeapotBomb extends Enemy {
	private final int mMaxCount = 300;
	private final SKMFont mCounterFont = new SKMFont(SKMFont.MONOSPACED, SKMFont.BOLD, 24);
	private int mPhase = 0;

	public TeapotBomb(int x, int y, int type) {
		super(40, x, y, type);
		mSizeW = 56;
		mSizeH = 40;
		mMaxW = 48;
		mMaxH = 36;
		mDamage = 0;
		mSpeed = 0.6;
		mImages = new SKMImage[2][1];
		mImages[0][0] = new SKMImage("enemy" + type + ".png");
		mImages[1] = getDamagedImage(mImages[0]);
	}

	protected void myMove() {
		if (mPhase == 0) {
			if (mCount % 60 == 0) {
				setSpeedByRadian(getRadToMine(mX, mY), mSpeed);
			}
			if (mCount == mMaxCount) {
				// 爆発 (自爆なので撃破数に数えない)
				mPhase = 1;
				mDamage = 70;
				mCount = 0;
				mMaxW = 140;
				mMaxH = 140;
				mSpeedX = mSpeedY = 0;
				mBurstType = 5;
				SKM.getManager().playSound("burst");
				mIsThroughDamage = true;
				mIsNotPlusKillNum = true;
			}
		} else if (mPhase == 1) {
			// Burst images advance every two frames. With 10 images, for example, the hit box goes
			// at mCount 16 and the bomb is killed at mCount 20.
			if (mCount / 2 == sBurstImages[mBurstType].length - 2) {
				mMaxW = 0;
			}
			if (sBurstImages[mBurstType].length <= mCount / 2) {
				kill();
			}
		}
	}

	@Override
	public double getDamageSpeedX(GameCharacter damager) {
		// The direction from the bomb to the damager, scaled by 6 and made whole with
		// SKMUtil.toInt. A damager straight to the right gives 6 here and 0 in getDamageSpeedY.
		return SKMUtil.toInt(6.0 * Math.cos(getRad(mX, mY, damager.getX(), damager.getY())));
	}

	@Override
	public double getDamageSpeedY(GameCharacter damager) {
		return SKMUtil.toInt(6.0 * Math.sin(getRad(mX, mY, damager.getX(), damager.getY())));
	}

	@Override
	protected void myPaint(SKMGraphics g) {
		if (mPhase == 0) {
			g.drawImage(mImages[isDamaging() ? 1 : 0][0], mDrawX - mSizeW / 2, mDrawY - mSizeH / 2);
			setStateColor(g, 225, 100, 0, 255);
			g.setFont(mCounterFont);
			// Remaining frames in blocks of 60, plus one: 6 at mCount 0, 5 from 1 to 60, and 1
			// from 241 to 299.
			g.drawCenteringString("" + ((mMaxCount - mCount) / 60 + 1), mDrawX, mDrawY);
		} else {
			burst(g);
		}
	}
}
