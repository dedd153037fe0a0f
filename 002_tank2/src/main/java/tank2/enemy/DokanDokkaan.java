/*
 * A boss that falls in from above during its demo and then cycles through phases. Phase 0 moves
 * side to side and fires bombs at the player every 50 ticks. At tick 400 it randomly switches to
 * phase 1, a charged rocket, or phase 2, a bomb spread; both phases return to phase 0. mShotRad is
 * shared by aiming, the shot origin and the barrel drawing, so bullets leave from the painted
 * barrel tip.
 */
package tank2.enemy;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMUtil;

import tank2.Boss;

/**
 * 爆弾とロケットを撃つボス
 *
 */
public class DokanDokkaan extends Boss {
	private final int mBarrelLength = 56;
	private final int mChargeCount = 120;
	private double mShotRad; // 砲身の向き

	public DokanDokkaan(int type) {
		super(1100, 304, -100, type);
		mSizeH = 96;
		mSizeW = 96;
		mMaxH = 80;
		mMaxW = 80;
		mDamage = 40;
		mBrakeRate = 10;
		mSpeed = 1.5;
		mIsThroughBlock = true;
		mShotRad = Math.PI / 2;
		mBulletType = 47;
		mBulletSpeed = 4.0;
		setShotInfo(100, 1);
		setGuardRate(12, 0.4); // 爆弾
		setGuardRate(6, 0.6); // ミサイル
		setGuardRate(10, 1.8); // ソード
		setGuardRate(2, 1.5); // 風
		mImages = new SKMImage[2][1];
		mImages[0][0] = new SKMImage("enemy" + mType + ".png");
		mImages[1] = getDamagedImage(mImages[0]);
		initDamageImages(16);
	}

// フェーズ変更

	public void setPhase(int phase) {
		mSpeedY = mSpeedX = 0;
		switch (phase) {
		case 0:
			// The boss starts moving toward the centre at x 304: from the left half it goes right,
			// otherwise it goes left.
			mSpeedX = (mX < 304) ? mSpeed : -mSpeed;
			break;
		case 1:
			SKM.getManager().playSound("tame");
			break;
		default:
			break;
		}
		super.setPhase(phase);
	}

	protected void myMove() {
		if (mIsDemo) {
			if (mDemoPhase == 1) { // 上から落ちてくる
				// The fall speeds up by 0.3 per tick until y reaches 152, and then the position is
				// snapped to exactly (304, 152).
				mSpeedY += 0.3;
				if (152 <= mY) {
					setXY(304, 152);
					mSpeedY = 0;
					SKM.getManager().playSound("doon");
					SKM.getManager().setScreenShake(true);
					setDemoPhase(2);
				}
			} else if (mDemoPhase == 2) {
				if (mCount == 90) {
					demoPhaseEnd();
					setPhase(0);
				}
			}
		} else if (mPhase == 0) { // 左右に動きながら跳ね返る時限爆弾
			// Direction flips only while moving outward past 120 or 488, so the boss cannot flip
			// again on the next tick while it is still past the edge.
			if ((mSpeedX < 0 && mX < 120) || (0 < mSpeedX && 488 < mX)) {
				mSpeedX *= -1;
			}
			mShotRad = getRadToMine(mX, mY);
			if (mCount % 50 == 49) {
				myShot(47, 0, 4.0, mShotRad);
				SKM.getManager().playSound("fire");
			}
			if (mCount == 400) {
				setPhase(SKM.getRandom().nextInt(2) + 1);
			}
		} else if (mPhase == 1) { // 溜めて大型ロケット
			// The barrel tracks the player only during the charge, so the rocket fired at tick 120
			// goes where the barrel last pointed.
			if (mCount < mChargeCount) {
				mShotRad = getRadToMine(mX, mY);
			}
			if (mCount == mChargeCount) {
				SKM.getManager().stopSound("tame");
				SKM.getManager().playSound("rocket");
				myShot(46, 0, 4.5, mShotRad);
			}
			if (mCount == mChargeCount + 80) {
				setPhase(0);
			}
		} else if (mPhase == 2) { // 止まると爆発する爆弾を全方位に
			// Shots fall on ticks 30, 70 and 110 (150 fails the < 150 test). mCount / 40 gives 0,
			// 1 and 2, so the angles are 0, π/8 and π/4. mShotType 4 is set only around these
			// shots.
			if (mCount % 40 == 30 && mCount < 150) {
				mShotType = 4;
				myShot(47, 1, 5.0, mCount / 40 * Math.PI / 8);
				mShotType = 0;
				SKM.getManager().playSound("fire");
			}
			if (mCount == 300) {
				setPhase(0);
			}
		}
	}

	private final void myShot(int type, int option, double speed, double rad) {
		mBulletType = type;
		mBulletOption = option;
		mBulletSpeed = speed;
		// Bullets start at the barrel tip along mShotRad even when rad points elsewhere, as it
		// does in phase 2.
		int x = mX + SKMUtil.toInt(mBarrelLength * Math.cos(mShotRad));
		int y = mY + SKMUtil.toInt(mBarrelLength * Math.sin(mShotRad));
		shotByRadian(x, y, rad);
	}

	protected void myPaint(SKMGraphics g) {
		g.drawImage(mImages[isDamaging() ? 1 : 0][0], mDrawX - mSizeW / 2, mDrawY - mSizeH / 2);
		// 砲身
		int x = mDrawX + SKMUtil.toInt(mBarrelLength * Math.cos(mShotRad));
		int y = mDrawY + SKMUtil.toInt(mBarrelLength * Math.sin(mShotRad));
		g.saveStroke();
		g.setStroke(16);
		setStateColor(g, 70, 70, 70, 255);
		g.drawLine(mDrawX, mDrawY, x, y);
		g.restoreStroke();
		// The charge effect is drawn at the barrel tip only while the phase 1 charge is counting.
		if (mPhase == 1 && mCount < mChargeCount && !mIsDemo) {
			paintDamage(g, x, y);
		}
	}

	protected void deadAction() {
		super.deadAction();
		// This stops the charge sound, so a kill during the phase 1 charge does not leave it
		// playing.
		SKM.getManager().stopSound("tame");
	}
}
