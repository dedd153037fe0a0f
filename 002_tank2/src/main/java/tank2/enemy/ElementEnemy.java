/*
 * An enemy that picks fire, ice or wind once at construction. That choice sets its bullet, shot
 * timing, shot type and per-weapon guard rates, and it also indexes COLORS for painting. It drifts
 * in one of eight directions, chooses a new direction every 140 ticks, and calls shot each tick.
 */
package tank2.enemy;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;

import tank2.Enemy;

/**
 * 属性を持つ敵
 * 生成時に火・氷・風のどれかになり、属性ごとに色・弾・弱点が変わる
 */
public class ElementEnemy extends Enemy {
	private static final int[][] COLORS = { { 230, 60, 30 }, { 80, 170, 240 }, { 60, 200, 80 } };
	private final int mElement; // 0:火 1:氷 2:風

	public ElementEnemy(int x, int y, int type) {
		super(50, x, y, type);
		mSizeW = 36;
		mSizeH = 36;
		mMaxW = 32;
		mMaxH = 32;
		mDamage = 20;
		mSpeed = 1.0;
		mIsOutReflect = true;
		mElement = SKM.getRandom().nextInt(3);
		if (mElement == 0) { // 火
			mBulletType = 26;
			mBulletSpeed = 2.5;
			setShotInfo(10, 100);
			setGuardRate(2, 0.3);
			setGuardRate(6, 20.0);
			setGuardRate(12, 1.8);
		} else if (mElement == 1) { // 氷
			mBulletType = 41;
			mBulletSpeed = 3.0;
			setShotInfo(10, 140);
			setGuardRate(6, 0.3);
			setGuardRate(12, 0.4);
			setGuardRate(10, 1.9);
		} else { // 風
			mBulletType = 22;
			mBulletSpeed = 3.5;
			setShotInfo(15, 110);
			mShotType = 2;
			setGuardRate(10, 0.3);
			setGuardRate(6, 20.0);
			setGuardRate(17, 1.8);
			setGuardRate(2, 2.0);
		}
	}

	protected void myMove() {
		// ふわふわと向きを変えながら漂う
		if (mCount % 140 == 0) {
			// nextInt(8) times 45 gives one of the eight compass directions, converted to radians.
			setSpeedByRadian(SKM.getRandom().nextInt(8) * 45 * Math.PI / 180, mSpeed);
		}
		shot();
	}

	@Override
	protected void myPaint(SKMGraphics g) {
		int[] c = COLORS[mElement];
		int r = mSizeW / 2;
		// Four circles shrink by 4 px in radius and blend toward white by quarters, and each is
		// shifted down by i pixels. For a red channel of 230, the four steps give 230, 236, 242
		// and 248.
		for (int i = 0; i < 4; i++) {
			// 内側ほど白っぽく
			setStateColor(g, c[0] + (255 - c[0]) * i / 4, c[1] + (255 - c[1]) * i / 4,
					c[2] + (255 - c[2]) * i / 4, 255);
			int rr = r - i * 4;
			g.fillOval(mDrawX - rr, mDrawY - rr + i, 2 * rr, 2 * rr);
		}
		setStateColor(g, 255, 255, 230, 255);
		g.fillOval(mDrawX - 4, mDrawY - 6, 8, 8);
	}
}
