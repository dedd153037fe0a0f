/*
 * A spinning bullet drawn from eight copies of its image, rotated in 45-degree steps and chosen by
 * mCount. It starts with mIsThroughBlock set. With option 0 that flag is cleared at count 20.
 * Option 1 also sets mIsNotDieOut and falls with a growing downward speed, clearing both flags
 * once its y passes 508 (608 - 2 * 50).
 */
package tank2.bullet;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMImageFuncs;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;

import tank2.MyBullet;

//ハンマー風弾
public class MoguHammer extends MyBullet
{
	private int mOption;

	// 弾クラス
	public MoguHammer(int pX, int pY, double pRad, double pSpeed, int pImageNo, int pPower, GameCharacter pShooter, int pOption)
	{
		super(pX, pY, pRad, pSpeed, pImageNo, pPower, pShooter);
		mSizeW = 50;
		mSizeH = 50;
		mMaxW = 36;
		mMaxH = 36;
		mOption = pOption;
		mImages = new SKMImage[1][8];
		mImages[0][0] = new SKMImage("bullet" + pImageNo + ".png");
		for (int i = 1; i < 8; i++)
		{
			mImages[0][i] = SKMImageFuncs.getRotatedImageByRadian(mImages[0][0], i * 45 * (Math.PI / 180),
					SKMColor.BLACK, SKMColor.BLACK, SKM.getManager());
		}

		// Angles strictly between -π/2 and π/2 start at count 10 and all others at 14. This shifts
		// the first rotation frame (10 / 3 = 3 versus 14 / 3 = 4) and how far the count is from
		// the option-0 threshold of 20.
		if (-Math.PI / 2 < pRad && pRad < Math.PI / 2)
		{
			mCount = 10;
		}
		else
		{
			mCount = 14;
		}
		if (pOption == 1)
		{
			mIsNotDieOut = true;
		}
		mIsThroughBlock = true;
	}

	@Override
	protected void myMove()
	{
		if (mOption == 1)
		{
			// Adding 0.07 on every move gives option 1 a steadily accelerating downward pull.
			mSpeedY += 0.07;
			if (608 - 2 * mSizeH < mY)
			{
				mIsNotDieOut = false;
				mIsThroughBlock = false;
			}
		}
		else
		{
			if (mCount == 20)
			{
				mIsThroughBlock = false;
			}
		}
	}

	//オーバーライド時はSKMGraphicを取得しないと描けない
	protected void myPaint(SKMGraphics g)
	{
		// Each rotated frame is shown for 3 counts, so all 8 frames cycle every 24 counts.
		g.drawImage(mImages[0][mCount / 3 % 8], mDrawX - mSizeW / 2, mDrawY- mSizeH / 2);
	}

}
