/*
 * A mid-boss tank that enters, roams in directions offset by 12 degrees from 45-degree steps, and
 * then stops for one of two attacks: a sweeping stream of shells or a single charged rocket with
 * recoil. mPhase picks the branch in myMove and mCount times each phase; every phase change resets
 * mCount. Travel direction mToRad and aim mShotRad are kept apart, and myPaint rotates the hull
 * and the turret images by them separately. A charge sound can still be playing when the tank
 * dies, so deadAction stops it.
 */
package tank2.enemy;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMImageFuncs;
import jp.ne.valrevex.util.andr_applet.SKMImageLoader;
import jp.ne.valrevex.util.andr_applet.SKMRateFilter;
import jp.ne.valrevex.util.andr_applet.SKMUtil;

public class HeavyWeight extends MidBoss
{
  private final int mChargeShotCount = 180;
  private int mPhase; //0:進入 1:移動 2:弾こっち.通常弾 3:弾こっち.ロケット
  private double mToRad; //進む方向
  private double mShotRad; //撃つ角度
  private double mDiffShotRad;
  private double mDShotRad;
  private double mTmpShotRad;
  private int mMoveFreq;

public HeavyWeight(int aType)
{
  super(780 , 304 , 152 , aType);
  mMaxH = mMaxW = 38;
  mSizeH = mSizeW = 48;
  mDamage = 30;
  mBrakeRate = 2;
  mSpeed = 2.0;
  mToRad = Math.PI / 2;
  mShotRad = Math.PI / 2;
  mPowerRate = 1.2;
  mBulletType = 43;
  setShotInfo(15, 1);
  setMoveFreq();
  mIsOutReflect = true;
  setGuardRate(10,0.6);
  setGuardRate(2,2.0);
  setGuardRate(15,1.8);
  mItemNum = 507;

  SKMImageLoader loader = SKMImageLoader.getInstance();
  // Rows 0 to 2 are the turret and the two hull frames painted below; row 3 is the damaged turret
  // made from row 0.
  mImages = new SKMImage[4][1];
  loader.loadImages("mine2.png", 0, 0, 48, 48, 1, 3, mImages);
  mImages[3] = getDamagedImage(mImages[0]);
  
  for (int i = mImages.length - 1; 0 <= i; i--)
  {
    // Each row is replaced by a filtered copy, and the unfiltered image is released once its slot
    // is overwritten.
    SKMImage[] filteredImages = SKMImageFuncs.getFilteredImage(mImages[i], new SKMRateFilter());
    for (int j = mImages[0].length - 1; 0 <= j; j--)
    {
      mImages[i][j].release();
      mImages[i][j] = filteredImages[j];
    }
  }
  initDamageImages(16);
}

protected void myMove()
{
  if (mPhase == 0) //進入
  {
    if (20 < mCount)
    {
      mCount = 0;
      mPhase = 1;
      // Example: a draw of 0 gives (0 * 45 + 12) degrees, about 0.21 radians.
      mToRad = ((SKM.getRandom().nextInt(10) - 2) * 45.0 + 12.0) 
        * (Math.PI / 180); //45度刻み
      setSpeedByRadian(mToRad, mSpeed);
    }
  }
  else if (mPhase == 1) //移動
  {
    if (mCount % mMoveFreq == mMoveFreq - 1)
    {
      int tmp = SKM.getRandom().nextInt(10) - 4;
      // Negative values stop the tank and start an attack; others pick a new heading, e.g. tmp 2
      // gives 102 degrees.
      if (tmp < 0) //弾こっちに向く
      {
        mSpeedY = mSpeedX = 0;
        mPhase = 2 + SKM.getRandom().nextInt(2);
        mCount = 0;
        // One degree per call is the sweep step used by the shell attack.
        mDShotRad = Math.PI / 180;
        if (mPhase == 2)
        {
          mBulletType = 43;
          mBulletSpeed = 7.2;
        }
        else
        {
          mBulletType = 46;
          mBulletSpeed = 9.0;
        }
        mDiffShotRad = 0.04;
      }
      else
      {
        mToRad = (tmp * 45.0 + 12.0) * (Math.PI / 180);
        setSpeedByRadian(mToRad, mSpeed);
      }
      setMoveFreq();
    }
  }
  else if (mPhase == 2) //弾こっち
  {
    if (mCount < 30)
    {
      // For the first 30 calls the aim tracks the player and locks the sweep centre; the early
      // return skips the tracking at the end of myMove.
      mShotRad = mTmpShotRad = getRadToMine(mX, mY);
      return;
    }
    mDiffShotRad += mDShotRad;
    if (Math.PI / 2 < mDiffShotRad || mDiffShotRad < -Math.PI / 2 )
    {
      // Reversing the step once the offset passes plus or minus 90 degrees makes the aim swing
      // back and forth around the locked angle.
      mDShotRad *= -1;
    }
    mShotRad = mTmpShotRad + mDiffShotRad;
    if (mCount % 10 == 10 - 1)
    {
      // Shells start 40 pixels along the barrel instead of at the hull centre.
      int tmpX = mX + SKMUtil.toInt(40 * Math.cos(mShotRad));
      int tmpY = mY + SKMUtil.toInt(40 * Math.sin(mShotRad));
      SKM.getManager().playSound("fire"); 
      shotByRadian(tmpX, tmpY, mShotRad);
    }
    if (mCount == 360)
    {
      mCount = 0;
      mPhase = 1;
    }
  }
  else if (mPhase == 3) //弾こっち　ロケット
  {
    if (mCount == 40)
    {
      SKM.getManager().playSound("tame"); 
    }
    if (mCount < mChargeShotCount)
    {
      mShotRad = getRadToMine(mX, mY);
    }
    if (mCount == mChargeShotCount)
    {
      SKM.getManager().stopSound("tame"); 
      SKM.getManager().playSound("rocket"); 
      shot();
      // The recoil is the opposite of the firing direction at speed 4.0, handed to setAddSpeedXY
      // while the tank's own speed is cleared.
      setSpeedByRadian(mShotRad + Math.PI,4.0);
      setAddSpeedXY(mSpeedX, mSpeedY);
      mSpeedY = mSpeedX = 0;
    }
    
    if (mCount == 200)
    {
      mCount = 0;
      mPhase = 1;
    }
  }
  if (mPhase == 1) //移動
      mShotRad = getRadToMine(mX, mY);
}

private final void setMoveFreq()
{
  mMoveFreq = SKM.getRandom().nextInt(60, 150);
}

@Override
protected void myPaint(SKMGraphics g)
{
  int motion = 1;
  if (mSpeedX != 0 || mSpeedY != 0)
  {
    // (mCount % 4) / 2 runs 0, 0, 1, 1, so while moving the hull alternates between frames 1 and 2
    // every two counts; standing still keeps frame 1.
    motion += (mCount % 4) / 2;
  }
  
  g.saveTransform();
  g.rotate(mToRad, mDrawX , mDrawY);
  g.drawImage(mImages[motion][0], mDrawX - mSizeW / 2, mDrawY - mSizeH / 2);
  g.restoreTransform();
  
  g.saveTransform();
  g.rotate(mShotRad, mX , mY);
  g.drawImage(mImages[isDamaging() ? 3 : 0][0], mDrawX - mSizeW / 2, mDrawY - mSizeH / 2);
  if (mPhase == 3 && 40 < mCount && mCount < mChargeShotCount)
    paintDamage(g , mDrawX + 20 , mDrawY);
  g.restoreTransform();
}

@Override
protected void deadAction()
{
  super.deadAction();
  SKM.getManager().stopSound("tame"); 
}

}
