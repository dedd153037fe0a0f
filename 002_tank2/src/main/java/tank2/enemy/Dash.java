/*
 * Mid-boss that cycles through phases. After its entrance it wanders and shoots for 300 frames,
 * then charges and dashes at the player three times before wandering again. setPhase resets mCount
 * on every change, so each phase's timings count from its own start. The "tame" sound starts with
 * each charge and is stopped when the charge ends or the boss dies.
 */
package tank2.enemy;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMImageFuncs;
import jp.ne.valrevex.util.andr_applet.SKMImageLoader;
import jp.ne.valrevex.util.andr_applet.SKMRateFilter;

/**
 * 溜めてから自機に向かって突進する中ボス
 *
 */
public class Dash extends MidBoss {
	private final double mDashSpeed = 14.0;
	private int mPhase; // 0:登場 1:移動 2:溜め 3:突進
	private double mToRad; // 進む方向
	private double mShotRad; // 砲塔の向き
	private int mMoveFreq;
	private int mDashNum; // 残りの突進回数
	private int mChargeCount; // 溜める時間

	public Dash(int type) {
		super(700, 304, 304, type);
		mMaxH = mMaxW = 38;
		mSizeH = mSizeW = 48;
		mDamage = 30;
		mPowerRate = 1.2;
		mBrakeRate = 1.0;
		mSpeed = 2.0;
		mToRad = Math.PI / 2;
		mShotRad = Math.PI / 2;
		mBulletType = 20;
		mBulletSpeed = 6.0;
		mShotType = 2;
		setShotInfo(30, 50);
		mMoveFreq = SKM.getRandom().nextInt(60, 150);
		mIsOutReflect = true;
		setGuardRate(0, 0.6); // バズーカ
		setGuardRate(10, 0.7); // ソード
		setGuardRate(12, 2.0); // 爆弾
		setGuardRate(18, 1.6); // スパイラル
		mItemNum = 506;

		SKMImageLoader loader = SKMImageLoader.getInstance();
		mImages = new SKMImage[4][1];
		loader.loadImages("mine1.png", 0, 0, 48, 48, 1, 3, mImages);
		mImages[3] = getDamagedImage(mImages[0]);
		for (int i = mImages.length - 1; 0 <= i; i--) {
			SKMImage[] filteredImages = SKMImageFuncs.getFilteredImage(mImages[i], new SKMRateFilter());
			for (int j = mImages[0].length - 1; 0 <= j; j--) {
				mImages[i][j].release();
				mImages[i][j] = filteredImages[j];
			}
		}
		initDamageImages(16);
	}

	private final void setPhase(int phase) {
		mPhase = phase;
		// Because mCount restarts here, phase 1 always runs 300 frames before the next set of
		// dashes.
		mCount = 0;
		if (phase == 1) {
			setMove();
		} else if (phase == 2) {
			mSpeedY = mSpeedX = 0;
			SKM.getManager().playSound("tame");
		}
	}

	protected void myMove() {
		if (mPhase == 0) { // 登場
			if (40 < mCount) {
				setPhase(1);
			}
		} else if (mPhase == 1) { // 移動しながら3way
			if (mCount % mMoveFreq == mMoveFreq - 1) {
				setMove();
			}
			mShotRad = getRadToMine(mX, mY);
			shot();
			if (mCount == 300) {
				// Three dashes: the first charge waits 60 frames, the later ones 20.
				mDashNum = 3;
				mChargeCount = 60;
				setPhase(2);
			}
		} else if (mPhase == 2) { // 自機に向けて溜める
			mShotRad = mToRad = getRadToMine(mX, mY);
			if (mCount == mChargeCount) {
				SKM.getManager().stopSound("tame");
				SKM.getManager().playSound("rocket");
				// The dash goes into the added speed, kept apart from the walking speed that phase
				// 2 set to zero.
				setAddSpeedByRadian(mToRad, mDashSpeed);
				setPhase(3);
			}
		} else if (mPhase == 3) { // 突進 止まるまで
			// Phase 3 ends only when the added speed has fallen back to exactly zero on both axes.
			if (mAddSpeedX == 0 && mAddSpeedY == 0) {
				mDashNum--;
				if (0 < mDashNum) {
					mChargeCount = 20;
					setPhase(2);
				} else {
					setPhase(1);
				}
			}
		}
	}

	private final void setMove() {
		int r = SKM.getRandom().nextInt(10) - 2;
		if (r < 0) { // 中央付近へ
			// Two draws out of ten send it toward (304, 304), the same point passed to its
			// constructor.
			mToRad = getRad(mX, mY, 304, 304);
		} else {
			mToRad = r * 45 * (Math.PI / 180);
		}
		setSpeedByRadian(mToRad, mSpeed);
		mMoveFreq = SKM.getRandom().nextInt(60, 150);
	}

	@Override
	protected void myPaint(SKMGraphics g) {
		int motion = 1;
		// Added speed counts as moving, so the treads animate during a dash as well.
		if (mSpeedX != 0 || mSpeedY != 0 || mAddSpeedX != 0 || mAddSpeedY != 0) {
			motion += (mCount % 4) / 2;
		}

		g.saveTransform();
		g.rotate(mToRad, mDrawX, mDrawY);
		g.drawImage(mImages[motion][0], mDrawX - mSizeW / 2, mDrawY - mSizeH / 2);
		g.restoreTransform();

		g.saveTransform();
		g.rotate(mShotRad, mDrawX, mDrawY);
		g.drawImage(mImages[isDamaging() ? 3 : 0][0], mDrawX - mSizeW / 2, mDrawY - mSizeH / 2);
		if (mPhase == 2) {
			// The charge effect is drawn only in phase 2, inside the turret's rotation.
			paintDamage(g, mDrawX - 20, mDrawY);
		}
		g.restoreTransform();
	}

	@Override
	protected void deadAction() {
		super.deadAction();
		// Without this, dying in the middle of a charge would leave the "tame" sound playing.
		SKM.getManager().stopSound("tame");
	}
}
