/*
 * Boomerang bullet that flies a closed figure-eight loop out from its launch point and back, then
 * vanishes. The constructor fixes the base point and a side sign; the sign alternates between
 * successive shots, with one counter for image type 17 and another for every other type. myMove
 * computes each frame's position from mCount alone, and myPaint picks a spin frame from eight
 * rotated images that initImage builds once into the shared sImages[17].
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
class Boomerang extends MyBullet
{
  private double mRad;
  
  /**
   * Either -1 or 1; it mirrors the sideways part of the path and reverses the spin animation.
   */
  private final int mSign;
  private final int mBaseX;
  private final int mBaseY;
  private static int sMineShotNumber;
  private static int sShotNumber;
  
  public Boomerang(int x, int y, double rad,double speed, int imageType, int level, GameCharacter shooter)
  {
    // The superclass receives speed 0 and mSpeed is set only afterwards, because myMove places the
    // bullet directly with setXY.
    super(x, y, rad,0,imageType,level, shooter);
    mSpeed = speed;
    mBaseX = x;
    mBaseY = y;
    mEnergy = 10000;
    mMaxEnergy = 10000;
    mIsContDamage = true;
    mRad = rad;
    mSizeH = 15;
    mSizeW = 15;
    mMaxH = 34;
    mMaxW = 34;
    mBurstType = 6;
    mDeadCount = 30;
    
    if (sImages[17] == null)
    {
      initImage();
    }
    // alternate the flight side for each successive shot
    if(imageType==17)
    {
      mSign = (sMineShotNumber%2==0 ? -1:1);
      sMineShotNumber++;
    }
    else
    {
      mSign = (sShotNumber%2==0 ? -1:1);
      sShotNumber++;
    }
  }
  
  public static void initImage()
  {
    if (sImages[17] == null)
    {
      SKMImage orgImage = new SKMImage("bullet17.png");
      sImages[17] = new SKMImage[8];
      sImages[17][0] = orgImage;
      
      SKMImage rotImage45 = SKMImageFuncs.getRotatedImageByRadian(orgImage, Math.PI / 4, SKMColor.BLACK, SKMColor.BLACK,SKM.getManager());
      sImages[17][1] = rotImage45;
      for(int i = 0;i < 3;i++)
      {
        // Slot n+2 is slot n passed through getRotatedImage(..., 2), so slots 0 and 1 seed slots 2
        // to 7.
        sImages[17][2 + i * 2] =  SKMImageFuncs.getRotatedImage(sImages[17][i * 2], 2);
        sImages[17][3 + i * 2] =  SKMImageFuncs.getRotatedImage(sImages[17][i * 2 + 1], 2);
      }
    }
  }

  @Override
  protected void myMove()
  {
    // One round trip lasts turnCount frames. With speed 4 that is 40 frames. At mCount 10, rad is
    // π/2, so t = 50 along the heading and s = 0. At mCount 40 both terms are 0 again, back at the
    // base.
    int turnCount = SKMUtil.toInt(160 / mSpeed);
    if(turnCount <= mCount)
    {
      mBurstSound = null;
      die();
    }
    double rad = (2 * Math.PI) * mCount / turnCount;
    double t = 200 / mSpeed * Math.sin(rad);
    // This runs at twice the frequency of t, so the sideways offset swings out and back twice per
    // trip.
    double s = mSign * (50 / mSpeed) * Math.sin(rad * 2);
    int xx = SKMUtil.toInt(t * Math.cos(mRad) + s * Math.sin(mRad));
    int yy = SKMUtil.toInt(t * Math.sin(mRad) - s * Math.cos(mRad));
    setXY(mBaseX + xx, mBaseY + yy);
  }
  
  @Override
  public double getDamageSpeedX(GameCharacter target)
  {
    return 0;
  }
  
  @Override
  public double getDamageSpeedY(GameCharacter target)
  {
    return 0;
  }
  
  protected void myPaint(SKMGraphics g)
  {
    // The frame advances every 3 counts. For mSign -1 the index is mirrored, so 2 becomes 5.
    int index = mCount / 3 % 8;
    if(mSign == -1) index = 8 - index - 1;
    g.drawImage(sImages[17][index], mDrawX - 20, mDrawY - 20);
  }

}
