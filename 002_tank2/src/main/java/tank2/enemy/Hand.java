/*
 * One of a pair of hands that the Hands boss creates, positions each frame and switches on through
 * setPhase. A static counter alternates mNumber between 0 and 1. That number picks mirrored images
 * and a first shot interval of 150 or 300. Once the boss sets phase 1, it fires with gapShot and
 * shows a rotated throwing pose around each shot.
 */
package tank2.enemy;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMImageFuncs;

import tank2.Enemy;

public class Hand extends Enemy {
	private static int sNumber;
	
	private int mNumber;
	private int mPhase;
	private boolean mIsThrowing;

	public Hand(int x, int y, int type) {
		super(20, x, y, type);
		mSizeW = mSizeH = 54;
		mMaxW = mMaxH = 44;
		mDamage = 20;
		mBulletSpeed = 0.7;
		mBulletType = 23;
		mBrakeRate = 10.0;
		mIsNotDieOut = true;
		mIsNoDamage = true;
		mIsNoRemain = true;
		mIsThroughHoming = true;
		// sNumber wraps to 0 at 10, an even value, so the 0/1 alternation of mNumber carries on
		// unbroken.
		mNumber = (sNumber++) % 2;
		setShotInfo(2, 150 * (mNumber + 1));
		if(10 <= sNumber) {
			sNumber = 0;
		}
		mImages = new SKMImage[2][2];

		SKMImage originalImage = new SKMImage("enemy" + type + ".png");
		// Column 0 holds the resting pose and column 1 the pose rotated -45 degrees for throwing.
		// Hand 1 uses mirrored copies and releases the unmirrored sources.
		SKMImage rotateImage = SKMImageFuncs.getRotatedImageByRadian(originalImage, (- Math.PI/4),SKMColor.BLACK, SKMColor.BLACK, SKM.getManager());
		if (mNumber == 0) {
			mImages[0][0] = originalImage;
			mImages[0][1] = rotateImage;
		} else {
			mImages[0][0] = SKMImageFuncs.getReversedImage(originalImage, 0);
			mImages[0][1] = SKMImageFuncs.getReversedImage(rotateImage, 0);
			originalImage.release();
			rotateImage.release();
		}
		mImages[1] = getDamagedImage(mImages[0]);
	}

	protected void myMove() {
		if (mPhase == 1) {
			// The throwing pose starts two counts before a shot is due and ends at count 20 after
			// the reset.
			if(mCount == 20) {
				mIsThrowing = false;
			} else if(mCount == mShotFreq - 2){
				mIsThrowing = true;
			}
			if (gapShot(mX, mY + 30, 20)) {
				// Each shot alternates the interval between 150 and 300 and restarts the count.
				mShotFreq = mShotFreq == 150 ? 300 : 150;
				mCount = 0;
			}
		}
	}

	public void setPhase(int phase) {
		mPhase = phase;
	}

	/**
	 * Lets the owning boss copy its own hit flash onto the hand.
	 */
	public void setDamaging(int damageCount) {
		mDamageCount = damageCount;
	}
	protected void myPaint(SKMGraphics g) {
		int x = 0;
		int y = 0;
		if(mIsThrowing) {
			if(mNumber == 0) {
				x = 10;
			} else {
				x = -10;
			}
			y = 8;
		}
		g.drawImage(mImages[(isDamaging() ? 1 : 0)][(mIsThrowing ? 1 : 0)], mDrawX + x - 27,
				mDrawY + y - 27);
	}
}
