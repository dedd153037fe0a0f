/*
 * Bullet whose art and hit box come from the ones digit of opt and whose motion comes from the
 * tens digit. With 1 it accelerates through blocks, with 2 it slows to a floor of 1, and with any
 * other value it keeps its launch speed. Every mode dies once the shooter's energy reaches 0.
 */
package tank2.bullet;

import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;

import tank2.MyBullet;

public
class Cake extends MyBullet
{
  private double mRad;
  private final int mSpeedChange;
  private double mMinLen;
  private final int mMoveType;
  
  
  public Cake(int x, int y, double rad,double speed, int imageType, int level, GameCharacter shooter, int opt)
  {
    super(x, y, rad,speed,imageType,level, shooter);
    // tens digit: speed change mode, ones digit: move type
    mSpeedChange = opt / 10;
    mMoveType = opt % 10;
    mRad = rad;
    String imageFileName;
    if(mMoveType == 0)
    {
      mSizeW = 12;
      mSizeH = 10;
      mMaxW = 40;
      mMaxH = 32;
      imageFileName = "bullet48.png";
    }
    else if(mMoveType == 1)
    {
      mSizeW = 14;
      mSizeH = 10;
      mMaxW = 48;
      mMaxH = 36;
      imageFileName = "enemy127.png";
      mBurstType = 4;
    }else
    {
      mSizeW = 8;
      mSizeH = 15;
      mMaxW = 26;
      mMaxH = 50;
      imageFileName = "enemy126.png";
      mBurstType = 6;
      // Starts closest-approach tracking high, so the first measured distance becomes the minimum.
      mMinLen = 1e6;
    }
    if(mSpeedChange == 1)
    {
      mIsThroughBlock = true;
      mIsNotDieOut = true;
    }
    mImages = new SKMImage[1][1];
    mImages[0][0] = new SKMImage(imageFileName);
  }
  
  @Override
  protected void myMove()
  {
    if(mSpeedChange == 1)
    {
      mSpeed += 0.04;
      setSpeedByRadian(mRad, mSpeed);
      // This is the Manhattan distance to the shooter. The cake is killed once that distance stops
      // shrinking while under 100, and after 800 frames in any case. For move types 0 and 1,
      // mMinLen stays 0, so the first branch never fires and any distance under 100 kills.
      double lenght = Math.abs(mX - mShooter.getX()) + Math.abs(mY - mShooter.getY());
      if(lenght < mMinLen)
      {
        mMinLen = lenght ;
      }else if(lenght < 100)
      {
        kill();
      }
      if(800 < mCount)
      {
        kill();
      }
    }else if(mSpeedChange == 2)
    {
      mSpeed -= 0.05;
      if(mSpeed < 1) mSpeed = 1;
      setSpeedByRadian(mRad, mSpeed);
    }
      if(mShooter.getEnergy() == 0)
      {
      die();
      }
  }

  protected void myPaint(SKMGraphics g)
  {
    g.drawImage(mImages[0][0], mDrawX - mSizeW * 2, mDrawY - mSizeH * 2);
  }
}
