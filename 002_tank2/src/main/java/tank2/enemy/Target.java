/*
 * A target that moves only horizontally, with a random starting direction and a random shot
 * interval.
 */
package tank2.enemy;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;

import tank2.Enemy;

/**
 * 射的の的
 * 左右に往復しながら自機を狙って撃つ
 */
public class Target extends Enemy {
	private int mDir; // 1:右 -1:左

	public Target(int x, int y, int type) {
		super(40, x, y, type);
		mSizeW = 36;
		mSizeH = 36;
		mMaxW = 34;
		mMaxH = 34;
		mDamage = 10;
		mSpeed = 1.5;
		mBulletType = 20;
		mBulletSpeed = 3.5;
		setShotInfo(10, SKM.getRandom().nextInt(90, 150));
		mDir = (SKM.getRandom().nextInt(2) == 0) ? 1 : -1;
		mIsOutReflect = true;
	}

	protected void myMove() {
		// 壁やブロックで止められたら折り返す
		if (mSpeedX == 0) {
			mDir = -mDir;
		} else {
			mDir = (0 < mSpeedX) ? 1 : -1;
		}
		mSpeedX = mDir * mSpeed;
		shot();
	}

	@Override
	protected void myPaint(SKMGraphics g) {
		int r = mSizeW / 2;
		for (int i = 0; i < 5; i++) {
			if (i % 2 == 0) {
				setStateColor(g, 220, 30, 30, 255);
			} else {
				setStateColor(g, 245, 245, 245, 255);
			}
			// Each ring shrinks by r/5, so r 18 gives radii 18, 15, 11, 8 and 4, alternating red
			// and white.
			int rr = r - i * r / 5;
			g.fillOval(mDrawX - rr, mDrawY - rr, 2 * rr, 2 * rr);
		}
	}
}
