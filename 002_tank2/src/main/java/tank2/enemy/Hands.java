/*
 * A mid-boss that owns two Hand enemies, registers them at the front and keeps them 43 pixels to
 * each side of itself each frame. Phase 0 waits for the first hit. It then refills energy and
 * shows a charging phase 1 of 120 counts in which energy stays full. Phase 2 switches on the
 * hands' firing and moves the boss between five fixed points. Damage numbers appear only in phase
 * 2, and dying takes both hands with it.
 */
package tank2.enemy;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMImageLoader;

public class Hands extends MidBoss {
	private int mPhase;
	private Hand mLeftHand;
	private Hand mRightHand;
	private int mTargetX;
	private int mTargetY;

// コンストラクタ

	public Hands(int type) {
		super(900, 304, 304, type);
		mMaxW = 38;
		mMaxH = 100;
		mSizeW = 46;
		mSizeH = 100;
		mDamage = 30;
		mBrakeRate = 10.0;
		mSpeed = 2.2;

		mRightHand = new Hand(mX - 43, mY - 8, 200);
		mLeftHand = new Hand(mX + 43, mY - 8, 200);
		SKM.getManager().addEnemyToFront(mRightHand);
		SKM.getManager().addEnemyToFront(mLeftHand);

		setGuardRate(8, 0.4);
		setGuardRate(18, 0.3);
		setGuardRate(10, 1.8);
		setGuardRate(15, 2.0);
		mItemNum = 503;

		mImages = new SKMImage[2][];
		mImages[0] = SKMImageLoader.getInstance().loadImages("enemy" + type + ".png", 0, 0, 46, 100)[0];
		mImages[1] = getDamagedImage(mImages[0]);
	}

// 動き

	protected void myMove() {
		mRightHand.setXY(mX - 43, mY - 8);
		mLeftHand.setXY(mX + 43, mY - 8);
		// Either hand receives a damage count of 1 while the body is flashing, so all three flash
		// together.
		mRightHand.setDamaging(mDamageCount > 0 ? 1 : 0);
		mLeftHand.setDamaging(mDamageCount > 0 ? 1 : 0);

		if (mPhase == 0) {
			// The first hit only sets off the fight: energy is restored and the count restarts.
			if (mEnergy < mMaxEnergy) {
				mCount = 0;
				mEnergy = mMaxEnergy;
				mPhase = 1;
			}
		} else if (mPhase == 1) {
			if (mCount > 120) {
				mCount = 0;
				mPhase = 2;
				mRightHand.setPhase(1);
				mLeftHand.setPhase(1);
			}
			mEnergy = mMaxEnergy;
		} else {
			// Every 500 counts the boss heads for one of five points: the four near corners at 120
			// or 488, or the centre 304,304. Each axis stops on its own once it is within mSpeed
			// of the target.
			if (mCount > 500) {
				int[][] tmp = { { 120, 120 }, { 488, 120 },
						{ 304, 304 }, { 120, 488 }, { 488, 488 } };
				int direction = SKM.getRandom().nextInt(5);
				mTargetX = tmp[direction][0];
				mTargetY = tmp[direction][1];
				setSpeedByRadian(getRad(mX, mY, mTargetX, mTargetY), mSpeed);
				mCount = 0;
			}
			if (Math.abs(mX - mTargetX) < mSpeed) {
				mSpeedX = 0;
			}
			if (Math.abs(mY - mTargetY) < mSpeed) {
				mSpeedY = 0;
			}
		}
	}

	// 数字を出す
	protected void addDamageNumber(int x, int y, int damage) {
		if (1 < mPhase) {
			super.addDamageNumber(x, y, damage);
		}
	}


// 描き方

	protected void myPaint(SKMGraphics g) {
		g.drawImage(mImages[(isDamaging() ? 1 : 0)][0], mDrawX - mSizeW / 2, mDrawY - mSizeH / 2);

		SKMColor color = null;
		if (mPhase == 0) {
			color = new SKMColor(0, 0, 0);
		} else if (mPhase == 1) {
			// In phase 1 the eye's green rises with mCount, from 0 up to about 121, so it
			// brightens over the charge. In phase 2 it stays at 120.
			color = new SKMColor(0, mCount, 0);
		} else {
			color = new SKMColor(0, 120, 0);
		}
		g.setColor(color);
		g.fillOval(mDrawX - 5, mDrawY - 10 - 5, 10, 10);
		g.setColor(color.brighter());
        g.fillOval(mDrawX - 3, mDrawY - 10 - 3, 3, 3);
	}
	protected void deadAction() {
		super.deadAction();
		mRightHand.die();
		mLeftHand.die();
	}
}
