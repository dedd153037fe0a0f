/*
 * Bomb that ricochets off the four walls, then explodes in place with an enlarged blast hit box.
 * Option 0 explodes at a random frame count fixed at construction; option 1 slows steadily and
 * explodes once stopped. mPhase 0 is flight and 1 is the blast, which resets mCount to drive the
 * burst animation and removal.
 */
package tank2.bullet;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMUtil;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;

import tank2.MyBullet;
import tank2.MyShotCharacter;

public
class BoundBomb extends MyBullet
{
  private double mRad;
  private final int mOption;
  private int mPhase;
  private final int mMaxCount;

  public BoundBomb(int x, int y, double rad,double speed, int imageType, int level, GameCharacter shooter, int option)
  {
    super(x, y, rad,speed,imageType,level, shooter);
    mSizeH = 40;
    mSizeW = 40;
    mMaxH = 36;
    mMaxW = 36;
    mRad = rad;
    mIsContDamage = true;
    mIsThroughBlock = true;
    mBurstSound = null;
    mOption = option;
    mMaxCount = SKM.getRandom().nextInt(100, 130);
    mBurstType = 5;
  }
  
  @Override
  protected void myMove()
  {
    // A component flips only while it still points into the wall, so a bomb past the margin is not
    // flipped back on the next frame. mRad is recomputed so that option 1's setSpeedByRadian keeps
    // the new direction.
    if((mX < 32 + mSizeW / 3 && mSpeedX < 0) || (608 - (32 + mSizeW / 3) < mX && 0 < mSpeedX))
    {
      mSpeedX *= -1;
      mRad = Math.atan2(mSpeedY, mSpeedX);
      SKM.getManager().playSound("bowann");
    }
    if((mY < 32 + mSizeH / 3 && mSpeedY < 0) || (608 - (32 + mSizeH / 3) < mY && 0 < mSpeedY))
    {
      mSpeedY *= -1;
      mRad = Math.atan2(mSpeedY, mSpeedX);
      SKM.getManager().playSound("bowann");
    }
    if((mOption == 1) && (0 < mSpeed))
    {
      // For example, speed 4 reaches 0 after 100 frames.
      mSpeed -= 0.04;
      if(mSpeed < 0) mSpeed = 0;
      setSpeedByRadian(mRad, mSpeed);
    }
    // Damage triples, the hit box widens to 140 and the bomb stops; phase 1 logic runs from the
    // next frame.
    if(mPhase == 0 && ((mOption == 0 && mCount == mMaxCount) || (mOption == 1 && mSpeed == 0)))
    {
        mPhase = 1;
        mDamage *=3;
        mCount = 0;
        mMaxH = 140;
        mMaxW = 140;
        mSpeedY = 0;
        mSpeedX = 0;
        SKM.getManager().playSound("burst");
    }
    else if(mPhase == 1)
    {
      // The burst frame advances every 2 counts. Hit width drops to 0 at two frames before the
      // last, and the bomb is killed once the index passes the frame count.
      int index = mCount / 2;
      if(index == MyShotCharacter.sBurstImages[mBurstType].length - 2)
      {
        mMaxW = 0;
      }
      if(MyShotCharacter.sBurstImages[mBurstType].length < index)
      {
        kill();
      }
    }
  }
  
  @Override
  public double getDamageSpeedX(GameCharacter chara)
  {
    // Pushes the target straight away from the bomb centre at MAX_ADD_SPEED, truncated to int; a
    // target directly to the right gets (MAX_ADD_SPEED, 0).
    double rad = getRad(mX, mY, chara.getX(), chara.getY());
    return SKMUtil.toInt(MAX_ADD_SPEED * Math.cos(rad));
  }
  
  @Override
  public double getDamageSpeedY(GameCharacter chara)
  {
    double rad = getRad(mX, mY, chara.getX(), chara.getY());
    return SKMUtil.toInt(MAX_ADD_SPEED * Math.sin(rad));
  }
  
  protected void myPaint(SKMGraphics g)
  {
    if(mPhase == 0)
    {
    setStateColor(g,120,160,120,255);
    
    final int ww = mSizeW / 2 - 3;
    
    final int x[] = {mDrawX - ww, mDrawX,mDrawX + ww,mDrawX + ww,mDrawX,mDrawX - ww};
    final int y[] = {mDrawY - mSizeH / 2 + 2 - 10, mDrawY - mSizeH / 2 + 2 - 6,mDrawY - mSizeH / 2 + 2 - 10,
                     mDrawY - mSizeH / 2 + 2 - 4, mDrawY - mSizeH / 2 + 2,mDrawY - mSizeH / 2 + 2 - 4};
    g.fillPolygon(x,y);
    
    // Draws five nested ovals, each 4 px smaller, with green rising by 12 per step from (100, 140,
    // 100).
    int col = 140;
    for(int i = 0;i < 5;i++)
    {
      setStateColor(g,col - 40,col,col - 40,255);
      g.fillOval(mDrawX - mSizeW / 2 + i, mDrawY - mSizeH / 2 + i,mSizeW - i * 4,mSizeH - i * 4);
      col += 12;
    }
    }else
    {
      burst(g);      
    }

  }
}
