/*
 * Defines a small wandering enemy that every 140 counts either stops (one chance in five) or heads
 * off at mSpeed in one of 15 directions 24 degrees apart. It rerolls its shot interval every 220
 * counts and calls gapShot each move. It draws mirrored frames when facing the object from
 * getMine, alternating two frames every 16 counts.
 */
package tank2.enemy;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMImageFuncs;
import jp.ne.valrevex.util.andr_applet.SKMImageLoader;

import tank2.Enemy;

public class Bird extends Enemy {

	public Bird(int x, int y, int type) {
		super(150, x, y, type);
		mMaxH = 38;
		mMaxW = 38;
		mSizeH = 44;
		mSizeW = 44;
		mBulletSpeed = 2.5;
		mBulletType = (SKM.getManager().getStage() == 8 ? 51 : 22);
		setShotInfo(20, SKM.getRandom().nextInt(80, 200));
		mShotType = 2;
		mSpeed = 1.2;
		mDamage = 10;
		setGuardRate(2, 0.2);
		setGuardRate(15, 0.4);
		setGuardRate(4, 1.3);
		setGuardRate(19, 1.4);
		mIsOutReflect = true;
		mImages = new SKMImage[2][];
		mImages[0] = new SKMImage[4];
		// Takes the first two 48x48 frames and adds reversed copies at indices 2 and 3.
		SKMImage[] tmpImages = SKMImageLoader.getInstance().loadImages("enemy" + type + ".png", 0, 0, 48, 48)[0];
		mImages[0][0] = tmpImages[0];
		mImages[0][1] = tmpImages[1];
		mImages[0][2] = SKMImageFuncs.getReversedImage(tmpImages[0], 0);
		mImages[0][3] = SKMImageFuncs.getReversedImage(tmpImages[1], 0);
		mImages[1] = getDamagedImage(mImages[0]);
	}

	protected void myMove() {
		if(mCount % 140 == 0) {
			if(SKM.getRandom().nextInt(5) == 0) {
				mSpeedX = mSpeedY = 0;
			} else {
				setSpeedByRadian(SKM.getRandom().nextInt(15) * 360.0 / 15.0 * (Math.PI / 180), mSpeed);
			}
		}
		if(mCount % 220 == 0) {
			mShotFreq = SKM.getRandom().nextInt(80, 200);
		}
		gapShot(mX, mY, 10);
	}

	@Override
	protected void myPaint(SKMGraphics g) {
		int add = 0;
		// Picks the reversed frames when the object from getMine lies right of the bird.
		if(mDrawX < SKM.getManager().getMine().getX()) {
			add = 2;
		}
		g.drawImage(mImages[isDamaging() ? 1 : 0][add + mCount / 16 % 2], mDrawX - mSizeW / 2, mDrawY - mSizeH / 2);
	}


}
