/*
 * A bullet that slows by 0.1 per move along its launch angle. Once its speed reaches zero, it
 * turns once to the angle getRadToMine gives for its current position and resumes its original
 * speed. It is removed when mCount equals 400. mIsPreparing marks the slowing phase that myMove
 * ends. myPaint draws it as two triangles, one in a main colour and one in a slightly darker
 * shade, yellow for image 36 and red otherwise.
 */
package tank2.bullet;

import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;

import tank2.MyBullet;

public class OldSniper extends MyBullet
{
	private double mRad;
	private double mBaseSpeed;
	private boolean mIsPreparing;
	private final SKMColor mColor;
	private final SKMColor mShadowColor;

	// 弾クラス
	public OldSniper(int pX, int pY, double pRad, double pSpeed, int pImageNo, int pPower, GameCharacter pShooter)
	{
		super(pX, pY, pRad, pSpeed, pImageNo, pPower, pShooter);
		mSizeW = 16;
		mSizeH = 22;
		mMaxW = mSizeW - 4;
		mMaxH = mSizeH - 4;

		mRad = pRad;
		mBaseSpeed = pSpeed;
		mIsPreparing = true;
		mBurstType = 6;
		if (pImageNo == 36)
		{
			mColor = new SKMColor(220, 220, 100);
			mShadowColor = new SKMColor(210, 210, 90);
		}
		else
		{
			mColor = new SKMColor(240, 0, 0);
			mShadowColor = new SKMColor(230, 0, 0);
		}
	}

	@Override
	protected void myMove()
	{
		if (mIsPreparing)
		{
			// A launch speed of 3.0 reaches zero after about 30 moves, and the single re-aim
			// happens then.
			mSpeed -= 0.1;
			if (mSpeed <= 0.0)
			{
				mIsPreparing = false;
				setSpeedByRadian(getRadToMine(mX, mY), mBaseSpeed);
			}
			else
			{
				setSpeedByRadian(mRad, mSpeed);
			}
		}
		if (mCount == 400)
		{
			die();
		}
	}

	protected void myPaint(SKMGraphics g)
	{
		// Indices 0-2 give the left triangle and 2-4 the right one, sharing the centre edge; with
		// 16x22 this is a diamond 16 wide and 22 tall.
		int[][] lPoly = { { 0, -mSizeW / 2, 0, 0, mSizeW / 2 }, { -mSizeH / 2, 0, mSizeH / 2, -mSizeH / 2, 0 } };
		int[][] lPolyP = new int[2][3];
		int[][] lPolyM = new int[2][3];
		for (int i = lPolyP[0].length - 1; 0 <= i; i--)
		{
			lPolyP[0][i] = mDrawX + lPoly[0][i];
			lPolyP[1][i] = mDrawY + lPoly[1][i];
			lPolyM[0][i] = mDrawX + lPoly[0][i + 2];
			lPolyM[1][i] = mDrawY + lPoly[1][i + 2];
		}
		g.setColor(mColor);
		g.fillPolygon(lPolyP[0], lPolyP[1]);

		g.setColor(mShadowColor);
		g.fillPolygon(lPolyM[0], lPolyM[1]);
	}

}
