/*
 * Bullets created in runs of eight form a ring around the character returned by getMine. Slot 0
 * picks the shared angle sRoundRad and is the only slot that turns it, so the whole group rotates
 * together. In phase 0 the ring shrinks from 608 to 160 while following that character. In phase 1
 * each bullet keeps following and records the character's position until count 46, then waits
 * until count 80. In phase 2 the ring collapses onto the recorded point and each bullet dies when
 * its radius reaches 0.
 */
package tank2.bullet;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMRandomTool;
import jp.ne.valrevex.util.andr_applet.SKMUtil;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;

import tank2.Mine;
import tank2.MyBullet;

public class RoundDark extends MyBullet
{
	//プレーヤーの周囲を囲む
	private static int sNumber;
	private static double sRoundRad;

	private int mNumber;
	private SKMImage[] mPlasmaImages;
	private int mSparkIdx;
	private int mSparkDx;
	private int mSparkDy;
	private double mLength;
	private int mPhase;
	private int mBaseX;
	private int mBaseY;

	// 弾クラス
	public RoundDark(int pX, int pY, double pRad, double pSpeed, int pImageNo, int pPower, GameCharacter pShooter)
	{
		super(pX, pY, pRad, pSpeed, pImageNo, pPower, pShooter);
		mSizeW = mSizeH = 36;
		mMaxW = mMaxH = mSizeH - 8;
		mBurstType = 7;
		// Slots wrap modulo 8 and sit π/4 apart. A ninth bullet reuses slot 0 and draws a new
		// random sRoundRad, which shifts any group still alive.
		mNumber = sNumber++ % 8;
		if (mNumber == 0)
		{
			sRoundRad = SKM.getRandom().nextInt(360) * (Math.PI / 180);
		}
		mSpeedX = mSpeedY = 0.0;
		mLength = 608.0;

		mySetXY();
		mIsThroughBlock = true;
		mIsNotDieOut = true;
		initImages();
	}

	private final void initImages()
	{
		int lLen = mSizeW * mSizeW;
		int[] lPixels = new int[lLen];
		// With a size of 36, this is 324, the square of the 18-pixel radius.
		double l2 = mSizeW * mSizeW / 4;
		int lHalf = mSizeW / 2;
		for (int i = lLen - 1; 0 <= i; i--)
		{
			int x = i % mSizeW - lHalf;
			int y = i / mSizeW - lHalf;
			double r2 = (x * x + y * y);//中心からの距離^2
			if (l2 < r2)
			{
				lPixels[i] = 0;
			}
			else
			{
				// Alpha falls linearly with squared distance, from 210 at the centre to 0 at the
				// edge. For example, r2 = 81 gives 210 * 0.75 = 157.5 before toInt.
				lPixels[i] = 0xc00000 + (SKMUtil.toInt(210 * (1 - (r2 / l2))) << 24);
			}
		}
		mImages = new SKMImage[1][1];
		mImages[0][0] = new SKMImage(lPixels, mSizeW, mSizeW);

		Mine lMine = (Mine) SKM.getManager().getMine();
		mPlasmaImages = lMine.getPlasmaImages();
	}

	private final void mySetXY()
	{
		int x = (mPhase == 2) ? mBaseX : SKM.getManager().getMine().getX();
		int y = (mPhase == 2) ? mBaseY : SKM.getManager().getMine().getY();
		double lRad = sRoundRad + mNumber * Math.PI / 4;
		setXY(x + SKMUtil.toInt(mLength * Math.cos(lRad)), y + SKMUtil.toInt(mLength * Math.sin(lRad)));
	}

	@Override
	protected void myMove()
	{
		if (mPhase == 0)
		{
			if (mNumber == 0)
			{
				sRoundRad -= 0.04;
			}
			// Shrinking by 2.8 per move takes about 160 moves: (608 - 160) / 2.8.
			if (160.0 < mLength)
			{
				mLength -= 2.8;
			}
			else
			{
				mLength = 160.0;
				mPhase = 1;
				// Resetting mCount here means tracking lasts until count 46 and phase 2 begins at
				// count 80.
				mCount = 0;
			}
			mySetXY();
		}
		else if (mPhase == 1)
		{
			//しばらくはプレーヤーを追跡し、その位置を記録する
			if (mCount < 46)
			{
				if (mNumber == 0)
				{
					sRoundRad -= 0.02;
				}
				mySetXY();
				mBaseX = SKM.getManager().getMine().getX();
				mBaseY = SKM.getManager().getMine().getY();
			}
			if (mCount == 80)
			{
				mPhase = 2;
			}
		}
		else if (mPhase == 2)
		{
			// From 160 at 2 per move, the collapse takes 80 moves.
			mLength -= 2.0;
			mySetXY();
			if (mLength <= 0)
			{
				die();
			}
		}
		// The spark frame and its offsets are re-rolled on every even count.
		if (mCount % 2 == 0)
		{
			SKMRandomTool r = SKM.getRandom();
			mSparkIdx = r.nextInt(8);
			mSparkDx = r.nextSignInt(3);
			mSparkDy = r.nextSignInt(3);
		}
	}

	protected void myPaint(SKMGraphics g)
	{
		g.drawImage(mImages[0][0], mDrawX - mSizeW / 2, mDrawY - mSizeH / 2);
		g.drawImage(mPlasmaImages[mSparkIdx], mDrawX + mSparkDx - 18, mDrawY + mSparkDy - 18);
	}
}
