/*
 * Boss sword projectile whose behaviour is chosen by the target argument. A value of -1 stays put.
 * A value of 0 flies and turns once toward the player. A value of 1 turns once at the field edge
 * and dies at the next edge. Larger values glide to a start point, then wait for the shared
 * sTrigger before launching. mRad is the current heading and mCounter tracks each mode's progress;
 * myMove re-rotates the per-instance image only when a turn changed mRad.
 */
package tank2.bullet;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMImageFuncs;
import jp.ne.valrevex.util.andr_applet.SKMUtil;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;

import tank2.MyBullet;

public
class BossSword extends MyBullet
{
  private double mRad;
  private final int mImageType;
  private int mOption;
  private static final int TURN_TIME = 30;
  private int mStartX;
  private int mStartY;
  private int mTargetX;
  private int mTargetY;
  private int mBaseX;
  private int mBaseY;
  private int mCounter;
  public static int sTrigger;
  
  public BossSword(int x, int y, double rad, double speed, int imageType, int option, GameCharacter shooter, int target)
  {
    super(x, y, rad, speed, imageType, option,shooter);
    mRad = rad;
    if (sImages[10] == null)
    {
      Sword.initImages();
    }

    mSizeH = 10;
    mSizeW = 10;
    mMaxH = 22;
    mMaxW = 22;
    // Target 0 uses the sImages[11] art and any other target uses sImages[10]; both slots are
    // filled by Sword.initImages.
    if(target == 0)mImageType = 11;
    else mImageType = 10;
    //mOption 0: 縦横斬り  1:斬らない　-１：停止
    if(target == -1) mOption = -1;
    else if(target == 0)
    {
      mIsAvoidDamageCount = true;
      mOption = 0;
    }
    else if(target == 1)
    {
      mIsThroughBlock = true;
      mOption = 1;
    }
    else if(1 < target)
    {
      // target packs option * 1000000 + startX * 1000 + startY
      mBaseX = mX;
      mBaseY = mY;
      mStartX = target % 1000000 / 1000;
      mStartY = (target % 1000000) % 1000;
      mOption = target / 1000000;
      if(mStartX < 90)
      {
        mRad = 0;
      }
      else if(518 < mStartX)
      {
        mRad = Math.PI;
      }
      else if(mStartY < 90)
      {
        mRad = Math.PI / 2;
      }
      else
      {
        mRad = Math.PI / 2 * 3;
      }
      setSpeedByRadian(mRad, 0);
      if(mOption == 2)
      {
        mTargetX = SKM.getManager().getMine().getX();
        mTargetY = SKM.getManager().getMine().getY();
        if(mRad == 0 || mRad == Math.PI)
        {
          // Shifts the aim point 80 px to a random side, perpendicular to the heading.
          mTargetY += SKM.getRandom().nextInt(2) == 0 ? 80 : -80;
        }
        else
        {
          mTargetX += SKM.getRandom().nextInt(2) == 0 ? 80 : -80;
        }
      }
    }
    mDeadCount = 20;
    mBurstType = 6;
    mImages = new SKMImage[1][1];
    initImage(mRad);    
  }
  
  /**
   * Rotates the unrotated shared art by rad and releases this instance's previous image before
   * replacing it.
   */
  private final void initImage(double rad)
  {
    SKMImage img = SKMImageFuncs.getRotatedImageByRadian(sImages[mImageType][0], rad, SKMColor.BLACK, SKMColor.BLACK,SKM.getManager());
    if (mImages[0][0] != null)
    {
      mImages[0][0].release();
    }
    mImages[0][0] = img;
  }

  @Override
  protected void myMove()
  {
    if(mOption == -1) return;
    double preRad = mRad;
    if(mOption == 0)
    {
      // This fires only once, because mCounter becomes 1 on the first turn. The window reaching 2
      // * speed behind the current coordinate catches the player's line even when a frame steps
      // past it. For example, speedX 5 at x 200 triggers for player x from 190 to 200.
      if(mCounter != 0) return;
      final int mineX = SKM.getManager().getMine().getX();
      final int mineY = SKM.getManager().getMine().getY();
      if(((0 < mSpeedX) && (mX - 2 * mSpeedX <= mineX) && (mineX <= mX)) 
          || ((mSpeedX < 0) && (mX <= mineX) && (mineX <= mX - 2 * mSpeedX)))
      {
        mCounter++;
        if(mineY < mY)
        {
          mRad = Math.PI * 3 / 2;
        }
        else
        {
          mRad = Math.PI / 2;
        }
        setSpeedByRadian(mRad, mSpeed);
      }
      else if(((0 < mSpeedY) && (mY - 2 * mSpeedY <= mineY) && (mineY <= mY)) 
          || ((mSpeedY < 0) && (mY <= mineY) && (mineY <= mY - 2 * mSpeedY)))
      {
        mCounter++;
        if(mineX < mX)
        {
          mRad = Math.PI;
        }
        else
        {
          mRad = 0;
        }
        setSpeedByRadian(mRad, mSpeed);
      }
    }
    else if(mOption == 1)
    {
      // The inner field spans 64 to 544 on both axes. On the first exit the sword steps back one
      // frame and turns toward the far side of centre 304. The post-increment lets that first exit
      // pass (0 to 1) and kills on the second.
      if(64 <= mX && mX <= 544)
      {
        if(mY < 64 || 544 < mY)
        {
          if(mCounter++ == 1)
          {
            die();
            return;
          }
          setXY(mX, SKMUtil.toInt(mY - mSpeedY));
          if(304 < mX)
          {
            mRad = Math.PI;
          }
          else
          {
            mRad = 0;
          }
          setSpeedByRadian(mRad, mSpeed);
        }
      }
      else
      {
        if(mCounter++ == 1)
        {
          die();
          return;
        }
        setXY(SKMUtil.toInt(mX - mSpeedX), mY);
        if(304 < mY)
        {
          mRad = Math.PI / 2 * 3;
        }
        else
        {
          mRad = Math.PI / 2;
        }
        setSpeedByRadian(mRad, mSpeed);
      }
    }
    else if(mOption == 2 || mOption == 3)
    {
      // Options 2 and 3 end as soon as the shooter has no energy.
      if(mShooter.getEnergy() == 0)
      {
        die();
        return;
      }
      if(sTrigger == 0 && mCounter == 0)
      {
        // Glides in integer steps from the spawn point to the start over TURN_TIME frames, and
        // only while sTrigger is 0.
        setXY(mBaseX + mCount * (mStartX - mBaseX) / TURN_TIME, mBaseY + mCount * (mStartY - mBaseY) / TURN_TIME);
        if(mCount == TURN_TIME)
        {
          mCounter = 1;
        }
      }
      // sTrigger is static, so one nonzero value launches every parked sword together. Option 2
      // aims at the stored target; option 3 keeps its edge heading.
      if(sTrigger != 0 && mCounter == 1)
      {
        if(mOption == 2)
        {
          mRad = getRad(mX, mY, mTargetX, mTargetY);
        }
        setSpeedByRadian(mRad, mSpeed);
        mCounter = 2;
      }
    }
    // Rotating only on change avoids building and releasing an image every frame.
    if(mRad != preRad)
    {
      initImage(mRad);
    }
  }
  
  protected void myPaint(SKMGraphics g)
  {
    g.drawImage(mImages[0][0], mDrawX - mSizeW * 2, mDrawY - mSizeH * 2);
  }

}
