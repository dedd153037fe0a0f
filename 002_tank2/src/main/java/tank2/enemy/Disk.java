/*
 * An enemy that re-aims at the player every 120 ticks with a random angular offset. When killed,
 * it fires four saucer parts in a cross turned by π/4, so the parts fly diagonally. Its paint
 * draws a saucer with eight lights that circle as mCount grows.
 */
package tank2.enemy;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMUtil;

import tank2.Enemy;

/**
 * 円盤の敵
 * 倒されると四分の一ずつ(DiskPart)に割れて斜め四方向に飛び散る
 */
public class Disk extends Enemy {

	// DiskPart が描画用に生成するので、コンストラクタでは乱数や画像を使わない
	public Disk(int x, int y, int type) {
		super(60, x, y, type);
		mSizeW = 48; // 直径
		mSizeH = 48;
		mMaxW = 44;
		mMaxH = 44;
		mDamage = 30;
		mSpeed = 2.0;
		mDeadCount = 1;
		mBulletType = 35; // 円盤のパーツ
		mBulletSpeed = 3.0;
		setShotInfo(4, 1);
		mShotType = 5; // 十字
		mIsOutReflect = true;
	}

	protected void myMove() {
		// 自機の方へ向きを変えながら飛び回る
		if (mCount % 120 == 0) {
			// The aim toward the player is offset by nextSignInt(45), which is read as degrees and
			// converted to radians.
			setSpeedByRadian(getRadToMine(mX, mY)
					+ SKM.getRandom().nextSignInt(45) * Math.PI / 180, mSpeed);
		}
	}

	@Override
	protected void deadAction() {
		super.deadAction();
		// π/4 からの十字撃ちで、各パーツが自分の向きの斜めへ飛ぶ
		shotByRadian(Math.PI / 4);
	}

	@Override
	protected void myPaint(SKMGraphics g) {
		int r = mSizeW / 2;
		// 外周
		setStateColor(g, 150, 150, 170, 255);
		g.fillOval(mDrawX - r, mDrawY - r, 2 * r, 2 * r);
		setStateColor(g, 190, 190, 210, 255);
		g.fillOval(mDrawX - r + 3, mDrawY - r + 3, 2 * r - 6, 2 * r - 6);
		// 回転するライト
		setStateColor(g, 255, 230, 60, 255);
		for (int i = 0; i < 8; i++) {
			// The lights are 45 degrees apart and the ring advances 2 degrees per tick, so it
			// turns once every 180 ticks; the lights sit 7 px inside the rim.
			double rad = (mCount * 2 + i * 45) * Math.PI / 180;
			int lx = mDrawX + SKMUtil.toInt((r - 7) * Math.cos(rad));
			int ly = mDrawY + SKMUtil.toInt((r - 7) * Math.sin(rad));
			g.fillOval(lx - 3, ly - 3, 6, 6);
		}
		// ドーム
		setStateColor(g, 90, 170, 230, 255);
		g.fillOval(mDrawX - r / 2, mDrawY - r / 2, r, r);
		setStateColor(g, 180, 230, 255, 255);
		g.fillOval(mDrawX - r / 4, mDrawY - r / 4, r / 3, r / 3);
	}
}
