/*
 * Enemy tank drawn from the player's tank sheet, darkened with SKMRateFilter, with the hull and
 * the turret as separately rotated layers. Now and then it picks a new heading in 45° steps or
 * stops. Every frame it aims the turret at the player and fires from there. Type 118 and the other
 * types differ in bullet, shot timing, guard rates and filter.
 */
package tank2.enemy;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMImageFuncs;
import jp.ne.valrevex.util.andr_applet.SKMImageLoader;
import jp.ne.valrevex.util.andr_applet.SKMRateFilter;
import jp.ne.valrevex.util.andr_applet.SKMUtil;

import tank2.Enemy;

/**
 * 自機を暗くしたような戦車
 * 118:自機と同じバズーカを撃つ 121:回転しながら広がるダークグリーンボールを全方向に撃つ
 */
public class DarkTank extends Enemy {
	private double mToRad; // 進む方向
	private double mShotRad; // 砲塔の向き
	private int mMoveFreq;

	public DarkTank(int x, int y, int type) {
		super(type == 118 ? 60 : 90, x, y, type);
		mSizeW = 30;
		mSizeH = 30;
		mMaxW = 28;
		mMaxH = 28;
		mDamage = 30;
		mSpeed = 1.8;
		mIsOutReflect = true;
		mShotRad = getRadToMine(x, y);
		mMoveFreq = SKM.getRandom().nextInt(60, 150);
		if (mType == 118) {
			mBulletType = 20; // バズーカ
			mBulletSpeed = 5.0;
			setShotInfo(10, 50);
			setGuardRate(0, 1.6);
			setGuardRate(10, 0.7);
			setGuardRate(15, 0.8);
		} else {
			mBulletType = 24; // ダークグリーンボール
			mBulletSpeed = 1.5;
			setShotInfo(24, 150);
			mShotType = 4; // 全方向
			setGuardRate(19, 1.8);
			setGuardRate(8, 1.4);
			setGuardRate(4, 0.6);
		}

		// 自機の画像を暗くして使う
		mImages = new SKMImage[4][1];
		// Fills rows 0 to 2 of the one-column array. Row 3 is the damaged form of row 0, made
		// before filtering so that it is darkened too.
		SKMImageLoader.getInstance().loadImages("mine0.png", 0, 0, 48, 48, 1, 3, mImages);
		mImages[3] = getDamagedImage(mImages[0]);
		SKMRateFilter filter = (mType == 118) ? new SKMRateFilter(0.5, 0.5, 0.5)
				: new SKMRateFilter(0.3, 0.5, 0.3);
		for (int i = mImages.length - 1; 0 <= i; i--) {
			SKMImage[] image = SKMImageFuncs.getFilteredImage(mImages[i], filter);
			for (int j = mImages[0].length - 1; 0 <= j; j--) {
				// Each original is released once its filtered copy takes its place.
				mImages[i][j].release();
				mImages[i][j] = image[j];
			}
		}
	}

	protected void myMove() {
		// 45度刻みで進むか、止まる
		if (mCount % mMoveFreq == mMoveFreq - 1) {
			// If nextInt(10) gives 0 to 9, r runs from -2 to 7. The two negative values stop the
			// tank; otherwise the heading is r × 45°, so r 2 gives 90°.
			int r = SKM.getRandom().nextInt(10) - 2;
			if (r < 0) {
				mSpeedX = mSpeedY = 0;
			} else {
				mToRad = r * 45 * Math.PI / 180;
				setSpeedByRadian(mToRad, mSpeed);
			}
			mMoveFreq = SKM.getRandom().nextInt(60, 150);
		}
		mShotRad = getRadToMine(mX, mY);
		// Bullets start 20 px out along the turret, for example at (mX + 20, mY) when it points at
		// angle 0.
		shotByRadian(mX + SKMUtil.toInt(20 * Math.cos(mShotRad)),
				mY + SKMUtil.toInt(20 * Math.sin(mShotRad)), mShotRad);
	}

	@Override
	protected void myPaint(SKMGraphics g) {
		int motion = 1;
		if (mSpeedX != 0 || mSpeedY != 0) {
			// While moving, rows 1 and 2 alternate every two frames: mCount % 4 of 0 or 1 gives
			// row 1, and 2 or 3 gives row 2.
			motion += (mCount % 4) / 2;
		}
		// 車体
		g.saveTransform();
		g.rotate(mToRad, mDrawX, mDrawY);
		g.drawImage(mImages[motion][0], mDrawX - 24, mDrawY - 24);
		g.restoreTransform();
		// 砲塔
		g.saveTransform();
		g.rotate(mShotRad, mDrawX, mDrawY);
		g.drawImage(mImages[isDamaging() ? 3 : 0][0], mDrawX - 24, mDrawY - 24);
		g.restoreTransform();
	}
}
