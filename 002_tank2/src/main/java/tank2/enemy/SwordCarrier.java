/*
 * A boss that descends during its demo, rings eight stopped swords around itself, and then loops
 * through phases. Phase 0 patrols and fires a sword every 40 ticks. At tick 240 it randomly enters
 * phase 1, a turning cross, or phase 2 or 3, where swords are laid out near the edges. In phases 2
 * and 3, the static BossSword.sTrigger is set to 1 at tick 80 to release the swords and back to 0
 * at tick 160. Each sword's behaviour is passed through mBulletOption, which is set just before
 * each shot.
 */
package tank2.enemy;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMRandomTool;
import jp.ne.valrevex.util.andr_applet.SKMUtil;

import tank2.Boss;
import tank2.bullet.BossSword;

/**
 * 剣(BossSword)を運んで撃ち出すボス
 *
 */
public class SwordCarrier extends Boss {
	private final int mTriggerCount = 80; // 剣を並べてから撃ち出すまで
	private double mShotRad;

	public SwordCarrier(int type) {
		super(1000, 304, -60, type);
		mSizeH = 80;
		mSizeW = 80;
		mMaxH = 64;
		mMaxW = 64;
		mDamage = 40;
		mBrakeRate = 10;
		mSpeed = 2.0;
		mIsThroughBlock = true;
		mBulletType = 42;
		mBulletSpeed = 6.0;
		setShotInfo(100, 1);
		setGuardRate(10, 0.5);
		setGuardRate(0, 0.8);
		setGuardRate(2, 1.8);
		setGuardRate(17, 1.5);
		mImages = new SKMImage[2][1];
		mImages[0][0] = new SKMImage("enemy" + mType + ".png");
		mImages[1] = getDamagedImage(mImages[0]);
	}

// デモ時の状態を決める

	public void setDemoPhase(int demoPhase) {
		if (demoPhase == 1) {
			mSpeedY = 2.0;
		} else if (demoPhase == 2) {
			mSpeedY = 0;
		}
		super.setDemoPhase(demoPhase);
	}

// フェーズ変更

	public void setPhase(int phase) {
		mSpeedY = mSpeedX = 0;
		mShotType = 0;
		switch (phase) {
		case 0:
			// The boss starts moving toward the centre at x 304.
			mSpeedX = (mX < 304) ? mSpeed : -mSpeed;
			break;
		case 1:
			mShotType = 5;
			mShotRad = 0;
			break;
		default:
			break;
		}
		super.setPhase(phase);
	}

	protected void myMove() {
		if (mIsDemo) {
			if (mDemoPhase == 1) { // 上から降りてくる
				if (152 <= mY) {
					setXY(304, 152);
					setDemoPhase(2);
				}
			} else if (mDemoPhase == 2) { // 止まった剣を周りに並べる
				if (0 < mCount && mCount <= 80 && mCount % 10 == 0) {
					// Ticks 10 through 80 give angles 0 through 7π/4, which places eight swords 60
					// px out. Speed 0 and option -1 keep them in place until dieBullets clears
					// them at tick 140.
					double rad = (mCount / 10 - 1) * Math.PI / 4;
					mBulletOption = -1;
					mBulletSpeed = 0;
					shotByRadian(mX + SKMUtil.toInt(60 * Math.cos(rad)), mY + SKMUtil.toInt(60 * Math.sin(rad)), rad);
				}
				if (mCount == 140) {
					dieBullets();
					demoPhaseEnd();
					setPhase(0);
				}
			}
		} else if (mPhase == 0) { // 左右に動きながら縦横斬りの剣
			if ((mSpeedX < 0 && mX < 120) || (0 < mSpeedX && 488 < mX)) {
				mSpeedX *= -1;
			}
			if (mCount % 40 == 39) {
				mBulletOption = 0;
				mBulletSpeed = 6.0;
				shot();
			}
			if (mCount == 240) {
				setPhase(SKM.getRandom().nextInt(3) + 1);
			}
		} else if (mPhase == 1) { // 斬らない剣を十字に 壁沿いに回る
			// Shots fall on ticks 0, 30, 60, 90 and 120, which makes five crosses (mShotType 5),
			// each turned π/8 from the one before.
			if (mCount % 30 == 0 && mCount <= 120) {
				mBulletOption = 1;
				mBulletSpeed = 5.0;
				shotByRadian(mShotRad);
				mShotRad += Math.PI / 8;
			}
			if (mCount == 220) {
				setPhase(0);
			}
		} else if (mPhase == 2 || mPhase == 3) { // 剣を画面端に並べて一斉に撃ち出す
			if (mCount == 1) {
				// The trigger is cleared before the swords are laid out, so they wait until tick
				// 80.
				BossSword.sTrigger = 0;
				if (mPhase == 2) {
					wallSwords();
				} else {
					aimSwords();
				}
			}
			if (mCount == mTriggerCount) {
				BossSword.sTrigger = 1;
				SKM.getManager().playSound("wind");
			}
			if (mCount == mTriggerCount + 80) {
				BossSword.sTrigger = 0;
				setPhase(0);
			}
		}
	}

	// 一辺に隙間を空けて並べる 真っ直ぐ反対側へ
	private final void wallSwords() {
		SKMRandomTool random = SKM.getRandom();
		int side = random.nextInt(4);
		// There are nine slots 48 px apart, starting at 96. The random gap skips two neighbouring
		// slots, so seven swords are placed; for example, gap 3 skips 240 and 288.
		int gap = random.nextInt(8);
		for (int i = 0; i < 9; i++) {
			if (i == gap || i == gap + 1) {
				continue;
			}
			int pos = 96 + i * 48;
			swordTo(3, side, pos, 7.0);
		}
	}

	// 四辺に2本ずつ並べる 自機のいた位置の脇へ
	private final void aimSwords() {
		SKMRandomTool random = SKM.getRandom();
		for (int side = 0; side < 4; side++) {
			for (int i = 0; i < 2; i++) {
				swordTo(2, side, random.nextInt(96, 512), 8.0);
			}
		}
	}

	// side 0:左 1:右 2:上 3:下
	private final void swordTo(int option, int side, int pos, double speed) {
		int x, y;
		if (side < 2) {
			// Sides 0 and 1 put the sword on the vertical line x 64 or x 544 at height pos; sides
			// 2 and 3 put it on y 64 or y 544.
			x = (side == 0) ? 64 : 544;
			y = pos;
		} else {
			x = pos;
			y = (side == 2) ? 64 : 544;
		}
		// The option, target x and target y are packed into one int. For example, option 3, x 64
		// and y 240 give 3064240. x and y must stay below 1000 so the fields do not overlap.
		mBulletOption = option * 1000000 + x * 1000 + y;
		mBulletSpeed = speed;
		shotByRadian(0);
	}

	protected void myPaint(SKMGraphics g) {
		g.drawImage(mImages[isDamaging() ? 1 : 0][0], mDrawX - mSizeW / 2, mDrawY - mSizeH / 2);
	}
}
