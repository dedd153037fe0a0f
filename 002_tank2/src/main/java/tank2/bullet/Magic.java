/*
 * A bullet whose behaviour is fixed by the option given at construction. Option 0 loops an
 * animation taken from the shared burst image set and uses the inherited knockback. Option 1 draws
 * one alpha-filtered copy of its own image, removes itself once mCount passes 130, and pushes hit
 * characters away from the shooter. The constructor stores the option, and myMove, both
 * damage-speed getters and myPaint branch on it.
 */
package tank2.bullet;

import jp.ne.valrevex.util.andr_applet.SKMAlphaFilter;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMImageFuncs;
import jp.ne.valrevex.util.andr_applet.SKMUtil;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;

import tank2.MyBullet;
import tank2.MyShotCharacter;

//魔法特殊弾
//0:MagicBullet
//1:MagicBullet with Option
public class Magic extends MyBullet
{
	private final int mOption;

	// 弾クラス
	public Magic(int pX, int pY, double pRad, double pSpeed, int pImageNo, int pPower, GameCharacter pShooter, int pOption)
	{
		super(pX, pY, pRad, pSpeed, pImageNo, pPower, pShooter);
		mSizeH = 40;
		mSizeW = 40;
		// The hit box is 36 by 36, 4 pixels smaller than the 40-pixel drawn size.
		mMaxW = mMaxH = mSizeH - 4;
		mBurstType = 6;
		mOption = pOption;
		if (pOption == 0)
		{
			mBurstType = 4;
			mIsAvoidDamageCount = true;
		}
		else if (pOption == 1)
		{
			mImages = new SKMImage[1][1];
			SKMImage lImg = new SKMImage("bullet" + pImageNo + ".png");
			// Option 1 keeps a single frame: the loaded bullet image passed through SKMAlphaFilter
			// with an alpha of 120.
			mImages[0][0] = SKMImageFuncs.getFilteredImage(lImg, new SKMAlphaFilter(0xFFC8DCE1, 120));
			mBurstType = 6;
		}
	}

	@Override
	protected void myMove()
	{
		if (mOption == 1)
		{
			if (130 < mCount)
			{
				// The option-1 bullet expires once mCount exceeds 130, and mBurstSound is nulled
				// before die() is called.
				mBurstSound = null;
				die();
			}
		}
	}

	@Override
	public double getDamageSpeedX(GameCharacter pChara)
	{
		if (mOption == 0)
		{
			return super.getDamageSpeedX(pChara);
		}
		// For option 1, knockback follows the angle getRad gives from the shooter's position to
		// the hit character, not the bullet's path. For example, a character directly right of the
		// shooter gives angle 0, so X gets MAX_ADD_SPEED and Y gets 0.
		double lRad = getRad(mShooter.getX(), mShooter.getY(), pChara.getX(), pChara.getY());
		return SKMUtil.toInt(MAX_ADD_SPEED * Math.cos(lRad));
	}

	@Override
	public double getDamageSpeedY(GameCharacter pChara)
	{
		if (mOption == 0)
		{
			return super.getDamageSpeedY(pChara);
		}
		double lRad = getRad(mShooter.getX(), mShooter.getY(), pChara.getX(), pChara.getY());
		return SKMUtil.toInt(MAX_ADD_SPEED * Math.sin(lRad));
	}

	protected void myPaint(SKMGraphics g)
	{
		if (mOption == 0)
		{
			// The animation uses frames 1 to 6 of row 0, each held for 2 counts: count 10 gives 1
			// + 5 % 6 = 6, and count 12 wraps to frame 1.
			g.drawImage(MyShotCharacter.sBurstImages[0][1 + mCount / 2 % 6], mDrawX - mSizeW / 2, mDrawY- mSizeH / 2);
		}
		else
		{
			g.drawImage(mImages[0][0], mDrawX - mSizeW / 2, mDrawY - mSizeH / 2);
		}
	}

}
