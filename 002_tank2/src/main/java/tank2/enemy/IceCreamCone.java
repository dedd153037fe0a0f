/*
 * An enemy that keeps moving diagonally and bounces off blocks and the arena edges, picking a new
 * speed on each bounce. mTmpSpeedX and mTmpSpeedY keep the last velocity it set itself, which
 * gives the direction to reverse and the step to back off by even after the current speed has been
 * zeroed.
 */
package tank2.enemy;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMArray;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMRandomTool;
import jp.ne.valrevex.util.andr_applet.SKMUtil;

import tank2.Enemy;

public class IceCreamCone extends Enemy
{
    private double mTmpSpeedX;
    private double mTmpSpeedY;
  
public IceCreamCone(int aX , int aY, int aType)
{
  super(32, aX , aY, aType);
  mSizeW = 32;
  mSizeH = 60;
  mMaxW = 30;
  mMaxH = 56;
  mDamage = 65;
  mSpeed = 4.1;
  // One of 45, 135, 225 or 315 degrees, so the start is always diagonal.
  int r =  SKM.getRandom().nextInt(4) * 90 + 45;
  setSpeedByRadian(r * (Math.PI / 180) , mSpeed);
  mTmpSpeedX = mSpeedX;
  mTmpSpeedY = mSpeedY;
  setGuardRate(6 , 0.3);
  setGuardRate(4,2.0);
  setGuardRate(17,1.8);
  mImages = new SKMImage[2][1];
  mImages[0][0] = new SKMImage("enemy" + aType + ".png");
  mImages[1] = getDamagedImage(mImages[0]);
}

public int isAttackBlocks(SKMArray aBlocks)
{
  if (super.isAttackBlocks(aBlocks) != -1)
  {
    // Stepping back by one saved velocity step moves it off the block so it does not hit again on
    // the next frame.
    setXY(SKMUtil.toInt(mX - mTmpSpeedX), SKMUtil.toInt(mY - mTmpSpeedY)); //チャタリング防止
    SKMRandomTool rd = SKM.getRandom();
    // Only an axis whose speed is now zero is reversed; the new size comes from nextInt(30, 50) /
    // 10.0, e.g. 42 gives 4.2.
    if (mSpeedX == 0)
     mSpeedX = mTmpSpeedX = -((0 < mTmpSpeedX ? 1 : -1)) * rd.nextInt(30, 50) / 10.0;
    if (mSpeedY == 0)
     mSpeedY = mTmpSpeedY = -((0 < mTmpSpeedY ? 1 : -1)) * rd.nextInt(30, 50) / 10.0;
  }
  else
  {
    SKMRandomTool rd = SKM.getRandom();
    // The limits keep a 32-pixel border: for the 32-pixel width, x below 48 or above 560 turns it
    // back.
    if (mX < 32 + mSizeW / 2 || 608 - (32 + mSizeW / 2) < mX)
     mSpeedX = mTmpSpeedX = -((0 < mTmpSpeedX ? 1 : -1)) * rd.nextInt(30, 50) / 10.0;
    if (mY < 32 + mSizeH / 2 || 608 - (32 + mSizeH / 2) < mY)
     mSpeedY = mTmpSpeedY = -((0 < mTmpSpeedY ? 1 : -1)) * rd.nextInt(30, 50) / 10.0;
  }
  // Returns -1 on both paths, whatever the superclass reported.
  return -1;
}

@Override
protected void myPaint(SKMGraphics g)
{
  g.drawImage(mImages[isDamaging() ? 1 : 0][0], mDrawX - mSizeW / 2, mDrawY - mSizeH / 2);
}
}
