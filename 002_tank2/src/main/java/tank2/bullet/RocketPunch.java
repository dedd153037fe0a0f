/*
 * A bullet that keeps its launch angle while slowing by 0.035 each move, down to a floor of 0.1.
 * It shakes by shifting its position through two consecutive entries of an eight-step offset table
 * each move. It is drawn rotated by that angle about mX, mY.
 */
package tank2.bullet;

import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;

import tank2.MyBullet;

public class RocketPunch extends MyBullet
{
	private double mRad;
	private final int[][] mDXys = { { -1, -1 }, { 0, 2 }, { -2, 0 }, { 1, 1 }, { 0, -2 }, { -1, 1 }, { 2, 0 },
			{ 1, -1 } };

	public RocketPunch(int pX, int pY, double pRad, double pSpeed, int pImageNo, int pPower, GameCharacter pShooter)
	{
		super(pX, pY, pRad, pSpeed, pImageNo, pPower, pShooter);
		mSizeW = 30;
		mSizeH = 30;
		mMaxW = 56;
		mMaxH = 56;

		mRad = pRad;
		mBurstType = 1;
		mImages = new SKMImage[1][1];
		mImages[0][0] = new SKMImage("bullet" + pImageNo + ".png");
	}

	@Override
	protected void myMove()
	{
		mSpeed -= 0.035;
		if (mSpeed < 0.1)
		{
			mSpeed = 0.1;
		}
		setSpeedByRadian(mRad, mSpeed);
		// At count 0, entries 0 and 1 shift it by (1,1) and then (0,-2), a net (1,-1).
		setXY(mX - mDXys[mCount % 8][0], mY - mDXys[mCount % 8][1]);
		setXY(mX - mDXys[(mCount + 1) % 8][0], mY - mDXys[(mCount + 1) % 8][1]);
	}

	protected void myPaint(SKMGraphics g)
	{
		g.saveTransform();
		g.rotate(mRad, mX, mY);
		g.drawImage(mImages[0][0], mDrawX - 30, mDrawY - 30);
		g.restoreTransform();
	}

}
