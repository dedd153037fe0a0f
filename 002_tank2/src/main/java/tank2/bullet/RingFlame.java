/*
 * A small bullet that circles 40 pixels around a centre drifting along its firing direction. The
 * constructor moves the launch speed into mSpeedXTmp and mSpeedYTmp and zeroes mSpeedX and
 * mSpeedY. Each myMove adds 5 degrees to mDir, starting from pDir, and shifts mRealX and mRealY by
 * the change in ring offset plus the saved speed.
 */
package tank2.bullet;

import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImageLoader;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;

import tank2.MyBullet;

/**
 * 炎が輪っか状態の弾
 */
public class RingFlame extends MyBullet
{
	private static final int sLength = 40;
	private int mDir;
	private double mOffsetX;
	private double mOffsetY;
	private double mSpeedXTmp;
	private double mSpeedYTmp;


	public RingFlame(int pX, int pY, double pRad, double pSpeed, int pImageNo, int pPower, GameCharacter pShooter, int pDir)
	{
		super(pX, pY, pRad, pSpeed, pImageNo, pPower, pShooter);
		mSizeW = mSizeH = 16;
		mMaxW = mMaxH = 12;
		mIsAvoidDamageCount = true;
		mBurstType = 4;

		mDir = pDir;
		mSpeedXTmp = mSpeedX;
		mSpeedYTmp = mSpeedY;
		mSpeedX = mSpeedY = 0.0;
		mImages = SKMImageLoader.getInstance().loadImages("bullet" + pImageNo + ".png", 0, 0, mSizeW, mSizeH);
	}

	@Override
	protected void myMove()
	{
		// Both offsets start at 0, so the first move jumps from the spawn point out to the ring.
		// With pDir 0, mDir becomes 5, giving offsets of about 39.85 and 3.49.
		double x0 = mOffsetX;
		double y0 = mOffsetY;

		mDir += 5;
		mOffsetX = sLength * Math.cos(mDir * (Math.PI / 180));
		mOffsetY = sLength * Math.sin(mDir * (Math.PI / 180));
		mRealX += (mOffsetX - x0) + mSpeedXTmp;
		mRealY += (mOffsetY - y0) + mSpeedYTmp;
	}

	protected void myPaint(SKMGraphics g)
	{
		// Each frame lasts 10 counts, cycling through however many frames were loaded.
		g.drawImage(mImages[0][mCount / 10 % mImages[0].length], mDrawX - mSizeW / 2, mDrawY - mSizeH / 2);
	}

}
