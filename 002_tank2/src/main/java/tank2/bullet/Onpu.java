/*
 * A note-shaped bullet whose motion depends on pSubType. Type 0 spirals outward from its spawn
 * point. Type 1 slows to a stop, then speeds up toward getRadToMine's angle. Any other value moves
 * straight from the spawn point while swaying sideways in a sine wave. The constructor sets the
 * hit box, and for the non-1 types it stores the base point that myMove measures positions from.
 * The image name combines the image number and the subtype.
 */
package tank2.bullet;

import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMUtil;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;

import tank2.MyBullet;

//音符弾
public class Onpu extends MyBullet
{
	private int mSubType;
	private int mBaseX;
	private int mBaseY;
	private double mRad;
	private double mLength;
	private double mWaveRad;
	private boolean mIsHoming;

	// 弾クラス
	public Onpu(int pX, int pY, double pRad, double pSpeed, int pImageNo, int pPower, GameCharacter pShooter,
			int pSubType) {
		super(pX, pY, pRad, pSpeed, pImageNo, pPower, pShooter);
		mRad = pRad;
		if (pSubType == 0) {
			mSizeW = 21;
			mSizeH = 40;
			mMaxW = 20;
			mMaxH = 38;
			mBaseX = pX;
			mBaseY = pY;
		}
		else if (pSubType == 1) {
			mSizeW = 14;
			mSizeH = 40;
			mMaxW = 12;
			mMaxH = 38;
			setSpeedByRadian(pRad, pSpeed);
			mIsAvoidDamageCount = true;
		}
		else {
			mSizeW = 12;
			mSizeH = 34;
			mMaxW = 10;
			mMaxH = 32;
			mBaseX = pX;
			mBaseY = pY;
		}
		mBurstType = 6;
		mSubType = pSubType;
		mImages = new SKMImage[1][1];
		mImages[0][0] = new SKMImage("bullet" + pImageNo + "-" + pSubType + ".png");
	}

	@Override
	protected void myMove()
	{
		if (mSubType == 0)
		{
			// The radius grows by mSpeed and the angle by 0.04 each move, so one full turn takes
			// about 157 moves.
			mLength += mSpeed;
			int lDX = SKMUtil.toInt(mLength * Math.cos(mRad));
			int lDY = SKMUtil.toInt(mLength * Math.sin(mRad));
			mRad += 0.04;
			setXY(mBaseX + lDX, mBaseY + lDY);
		}
		else if (mSubType == 1)
		{
			if (!mIsHoming)
			{
				mSpeed -= 0.1;
				setSpeedByRadian(mRad, mSpeed);
				if (mSpeed <= 0.0)
				{
					mIsHoming = true;
				}
			}
			else
			{
				// The bullet re-aims only while its speed is under 6.0; from zero it takes 100
				// moves to get there, after which it keeps its last angle.
				mSpeed += 0.06;
				if (mSpeed < 6.0)
				{
					mRad = getRadToMine(mX, mY);
				}
				setSpeedByRadian(mRad, mSpeed);
				if (300 < mCount)
				{
					die();
				}
			}
		}
		else
		{
			double lLen = mCount * mSpeed;
			double lLenY = 40 * Math.sin(mWaveRad);
			// The offset runs lLen along mRad plus up to 40 pixels perpendicular to it.
			double lX = lLen * Math.cos(mRad) + lLenY * Math.sin(mRad);
			double lY = lLen * Math.sin(mRad) - lLenY * Math.cos(mRad);
			setXY(SKMUtil.toInt(mBaseX + lX), SKMUtil.toInt(mBaseY + lY));
			mWaveRad += 0.1;
		}
	}

	protected void myPaint(SKMGraphics g)
	{
		g.drawImage(mImages[0][0], mDrawX - mSizeW / 2, mDrawY - mSizeH / 2);
	}


}
