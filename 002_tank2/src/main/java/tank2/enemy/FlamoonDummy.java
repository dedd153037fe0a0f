/*
 * FlamoonDummy is the animated satellite that Flamoon places around itself, with one hit point and
 * mIsNoDamage plus the through flags set. Flamoon toggles its attack flag and can launch or stop
 * it through setSpeed; otherwise it only paints a three-frame loop.
 */
package tank2.enemy;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMImageLoader;

import tank2.Enemy;

public class FlamoonDummy extends Enemy {

	public FlamoonDummy(int x, int y, int type) {
		super(1, x, y, type);
		mMaxH = 26;
		mMaxW = 26;
		mSizeH = 32;
		mSizeW = 32;
		mDamage = 20;
		mBrakeRate = 10;
		mIsThroughBlock = true;
		mIsThroughAttack = true;
		mIsThroughHoming = true;
		mIsNotDieOut = true;
		mIsNotGoOut = false;
		mIsNoDamage = true;
		// A random start count keeps the eight dummies from animating in step.
		mCount = SKM.getRandom().nextInt(30);
		if (mImages == null) {
			mImages = new SKMImage[1][];
			mImages[0] = SKMImageLoader.getInstance().
				loadImages("enemy109.png", 0, 0, 25, 25)[0];
			// Loaded frames are resized to 32 × 32 in place.
			for (int j = mImages[0].length - 1; 0 <= j; j--) {
				mImages[0][j].resize(mSizeW, mSizeH);
			}		
		}
	}
	
	/**
	 * true launches the dummy toward the player, up to 30 degrees off, at 4.0 plus a random number
	 * of tenths; false stops all motion.
	 */
	public void setSpeed(boolean b) {
		if (b) {
			setSpeedByRadian(getRadToMine(mX, mY) + 
					SKM.getRandom().nextSignInt(30) * (Math.PI / 180), 
					(40 + SKM.getRandom().nextInt(24)) /10.0);
		} else {
			mSpeedX = mSpeedY = 0;
		}
	}
	
	protected void myPaint(SKMGraphics g) {
		// Each of frames 0 to 2 shows for three counts.
		g.drawImage(mImages[0][mCount / 3 % 3],
				mDrawX - mSizeW / 2, mDrawY - mSizeH / 2);
	}
	
}
