/*
 * Bullet fired by King that passes through blocks until it reaches the wall margin. There it has
 * King fire a wall shot back along the reversed heading, then removes itself; the cast requires
 * the shooter to be a King. The sprite is drawn per instance into an offscreen image and passed
 * through three alpha filters, while four dots orbit it at the angle held in mRoundRad.
 */
package tank2.bullet;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMAlphaFilter;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMImageFuncs;
import jp.ne.valrevex.util.andr_applet.SKMUtil;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;

import tank2.MyBullet;
import tank2.enemy.King;

public
class CrashBullet extends MyBullet
{
  private double mRad;
  
  public CrashBullet(int x, int y, double rad,double speed, int imageType, int opt, GameCharacter shooter)
  {
    super(x, y, rad,speed,imageType,opt, shooter);
    mSizeH = 30;
    mSizeW = 30;
    mMaxH = 24;
    mMaxW = 24;
    mBurstType = 4;
    mRad = rad;
    mIsThroughBlock = true;
    initImages();
  }
  
  private final void initImages()
  {
    int len = mSizeW;
    mImages  = new SKMImage[1][1];
    // Paints a black square behind three nested dark-red ovals, each inset 3 px. Each filter pass
    // makes a new image, and the previous one is released.
    SKMImage img = SKM.getManager().createSKMImage(len,len);
    SKMGraphics gr = SKM.getManager().getDummyGraphics(img);
    gr.setColor(SKMColor.BLACK);
    gr.fillRect(0, 0, len, len);
    gr.setColor(new SKMColor(160,0,0));
    gr.fillOval(0, 0, len, len);
    gr.setColor(new SKMColor(120,0,0));
    gr.fillOval(3, 3, len - 6, len - 6);
    gr.setColor(new SKMColor(60,0,0));
    gr.fillOval(6, 6, len - 12, len - 12);
    SKM.getManager().releaseDummyGraphics(gr, img);
    SKMImage glasimg = SKMImageFuncs.getFilteredImage(img, new SKMAlphaFilter(0x780000, 140));
    img.release();
    SKMImage grow = SKMImageFuncs.getFilteredImage(glasimg, new SKMAlphaFilter(0x3C0000, 40));
    glasimg.release();
    glasimg = SKMImageFuncs.getFilteredImage(grow, new SKMAlphaFilter(0, 0));
    grow.release();
    
    mImages[0][0] = glasimg;
  }

  @Override
  protected void myMove()
  {
    // The margin is 32 plus half the size inside the 608 field, so size 30 triggers at x or y
    // below 47 or above 561.
    if((mX < 32 + mSizeW / 2) || (608 - mSizeW / 2 - 32 < mX) 
        || (mY < 32 + mSizeH / 2) || (608 - mSizeH / 2 - 32 < mY) )
    {
      ((King)mShooter).wallShot(mX, mY, mRad + Math.PI, mSpeed);
      SKM.getManager().playSound("burst");
      kill();
    }
    mRoundRad += 0.08;
  }
  
  private double mRoundRad;

  protected void myPaint(SKMGraphics g)
  {
    g.drawImage(mImages[0][0], mDrawX - mSizeW / 2, mDrawY - mSizeH / 2);
    g.setColor(new SKMColor(180,0,0));
    for(int i = 0;i < 4;i++)
    {
      // Four dots 90° apart orbit at radius mSizeW / 5, which is 6 px by integer division, turning
      // 0.08 rad per frame.
      double rad = mRoundRad + i * Math.PI / 2;
      g.fillOval(mDrawX + SKMUtil.toInt(mSizeW / 5 * Math.cos(rad)) - 4, mDrawY + SKMUtil.toInt(mSizeH / 5 * Math.sin(rad)) - 4,8,8);
    }
  }
}
