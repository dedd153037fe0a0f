/*
 * SpiderWeb drifts along a fixed angle with decaying speed and dies once mCount passes 500. A
 * player bullet of any type except 12 and 13 does not damage it. Instead the web fires a bullet of
 * the same type back from the bullet's position, kills the original, and starts a horizontal
 * wobble. All other hits go to Enemy.damaged.
 */
package tank2.enemy;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMUtil;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;

import tank2.Enemy;
import tank2.MyBullet;

public class SpiderWeb extends Enemy {
	private double mOffsetX;
	private double mRad;

	public SpiderWeb(int x, int y, int type, double rad) {
		super(1, x, y, type);
		mSizeW = mSizeH = 60;
		mMaxW = mMaxH = 50;
		mRad = rad;
		mSpeed = SKM.getRandom().nextInt(30, 60) / 10.0;
		mBurstType = 6;
		setShotInfo(20, 1);
		mBurstSound = null;
		mDamage = 20;
		mImages = new SKMImage[1][1];
		mImages[0][0] = new SKMImage("enemy" + type + ".png");
	}

	protected void myMove() {
		// Speed drops by 0.06 per call and the velocity is recomputed along mRad, so a speed of
		// 3.0 stops after 50 calls.
		if (0 < mSpeed) {
			mSpeed -= 0.06;
			if (mSpeed < 0)
				mSpeed = 0;
			setSpeedByRadian(mRad, mSpeed);
		}
		// The wobble flips sign and shrinks by 0.3 each call: 20, −19.7, 19.4, and so on.
		if (0 < mOffsetX) {
			mOffsetX = -(mOffsetX - 0.3);
		} else if (mOffsetX < 0) {
			mOffsetX = -(mOffsetX + 0.3);
		}
		if (500 < mCount) {
			die();
		}
	}

	public void damaged(int damage, GameCharacter character) {
		if ((character instanceof MyBullet)
				&& !((character.getType() == 12) || (character.getType() == 13))) {
			// The returned bullet's speed is the web's speed plus 1.2 times the incoming speed. An
			// incoming (3, 4) at rest gives 6.0. Its angle comes from getRadToMine plus
			// nextSignInt(20) degrees.
			mBulletType = character.getBulletType();
			double speedX = -character.getSpeedX(), speedY = -character
					.getSpeedY();
			double rad = this.getRadToMine(mX, mY)
					+ SKM.getRandom().nextSignInt(20) * (Math.PI / 180);
			mBulletSpeed = mSpeed + 1.2 * Math.sqrt(speedX * speedX + speedY
					* speedY);
			shotByRadian(character.getX(), character.getY(), rad);
			character.kill();
			mOffsetX = 20;

			SKM.getManager().playSound("bowann");
		} else {
			super.damaged(damage, character);
		}
	}

	protected void myPaint(SKMGraphics g) {
		g.drawImage(mImages[0][0], mDrawX - mSizeW / 2+SKMUtil.toInt(mOffsetX), mDrawY
				- mSizeH / 2);
	}
}
