/*
 * Fish is an enemy that speeds up along one heading, slows to a stop, then turns toward the player
 * and speeds up again. It fires during part of every 270-count cycle. The heading feeds
 * setSpeedByRadian and also picks the mirrored sprite and mouth side in myPaint. mOpenDegree opens
 * and closes the mouth on every other frame, separately from movement.
 */
package tank2.enemy;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMImageFuncs;
import jp.ne.valrevex.util.andr_applet.SKMRandomTool;
import jp.ne.valrevex.util.andr_applet.SKMUtil;

import tank2.Enemy;

public class Fish extends Enemy {
	
	private final int mMaxOpenDegree = 16;
	private final double mMaxSpeed = 2.7;
	
	private int mOpenDegree;
	private double mRad;
	private boolean mIsOpen;
	private boolean mIsSpeedUp;

	public Fish(int x, int y, int type) {
		super(120, x, y, type);
		mSizeW = 56;
		mSizeH = 26;
		mMaxW = 56;
		mMaxH = 18;
		mPowerRate = 1.8;
		mBulletSpeed = 4.4;
		mBulletType = 21;
		setShotInfo(30, 40);
		mShotType = 2;
		mDamage = 11;
		mIsOutReflect = true;
		// Random count, mouth opening, mouth direction, speed and heading keep several fish from
		// moving and animating in lockstep.
		SKMRandomTool rand = SKM.getRandom();
		mCount = rand.nextInt(100);
		mOpenDegree = rand.nextInt(mMaxOpenDegree);
		mIsOpen = rand.nextInt(2) != 0;
		mSpeed = rand.nextInt(SKMUtil.toInt(mMaxSpeed * 10)) / 10.0;
		mRad = rand.nextSignInt(180) * (Math.PI / 180);
		setGuardRate(4, 0.4);
		setGuardRate(14, 0.2);
		setGuardRate(8, 1.9);
		mImages = new SKMImage[2][2];
		mImages[0][0] = new SKMImage("enemy" + type + ".png");
		// Index 1 holds a mirrored copy; myPaint uses index 0 when the heading points left and 1
		// otherwise.
		mImages[0][1] = SKMImageFuncs.getReversedImage(mImages[0][0],0);
		mImages[1] = getDamagedImage(mImages[0]);
	}

	@Override
	protected void myMove() {
		// Speed changes by 0.05 per frame between 0 and mMaxSpeed, so slowing from 2.7 takes about
		// 54 frames; the heading is re-aimed at the player only when speed hits zero.
		if (mIsSpeedUp) {
			mSpeed += 0.05;
			if (mMaxSpeed <= mSpeed) {
				mSpeed = mMaxSpeed;
				mIsSpeedUp = !mIsSpeedUp;
			}
		} else {
			mSpeed -= 0.05;
			if (mSpeed <= 0) {
				mSpeed = 0;
				mIsSpeedUp = !mIsSpeedUp;
				mRad = getRadToMine(mX, mY);
			}
		}
		setSpeedByRadian(mRad, mSpeed);
		// Shots are attempted on the first 120 of every 270 counts, with the muzzle 26 pixels
		// ahead of the centre on the facing side.
		if ((mCount % 270) < 120) {
			// Facing left means the heading lies beyond ±90 degrees, so the x part of the motion
			// is negative.
			boolean vec = (mRad < (-Math.PI * 0.5)) || (Math.PI * 0.5 < mRad);
			shot(mX + 26 * (vec ? -1: 1), mY);
		}
		// The mouth opens one degree every other frame up to 16, then closes to 0, so each half
		// swing takes 32 frames.
		if ((mCount % 2) == 0) {
			if (mIsOpen) {
				mOpenDegree++;
				if (mMaxOpenDegree <= mOpenDegree) {
					mOpenDegree = mMaxOpenDegree;
					mIsOpen = !mIsOpen;
				}
			} else {
				mOpenDegree--;
				if (mOpenDegree <= 0) {
					mOpenDegree = 0;
					mIsOpen = !mIsOpen;
				}
			}		
		}
	}

	@Override
	protected void myPaint(SKMGraphics g) {
		boolean vec = (mRad < (-Math.PI * 0.5)) || (Math.PI * 0.5 < mRad);
		g.drawImage(mImages[isDamaging() ? 1 : 0][vec ? 0 : 1], mDrawX - mSizeW / 2, mDrawY - mSizeH / 2);
		int x = mDrawX + 18 * (vec ? -1: 1);
		int y = mDrawY + 1;
		setStateColor(g, 200, 0, 0, 255);
		if (vec) {
			// Each wedge loses mOpenDegree degrees, leaving a gap that widens as the mouth opens;
			// the left-facing pair leaves it around 180 degrees, the right-facing pair around 0.
			g.fillArc(x - 10, y - 5, 20, 10, 180 + mOpenDegree, 90 - mOpenDegree);
			g.fillArc(x - 10, y - 5, 20, 10, 90, 90 - mOpenDegree);
		} else {
			g.fillArc(x - 10, y - 5, 20, 10, mOpenDegree, 90 - mOpenDegree);
			g.fillArc(x - 10, y - 5, 20, 10, 270, 90 - mOpenDegree);
		}
	}

}
