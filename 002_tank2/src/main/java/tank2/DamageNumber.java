/*
 * Floating damage digits that hop up and fall back, launched one after another from the leftmost
 * digit. The constructor splits the damage into digit images from static sheets, so loadImages
 * must run before any instance is built. move advances a parabola for each digit, staggered by 4
 * frames. Once every digit has landed, a second phase of 9 frames runs before isFinished turns
 * true. paint draws nothing unless the static setDraw flag is on.
 */
package tank2;

import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMImageLoader;
import jp.ne.valrevex.util.andr_applet.SKMUtil;

public class DamageNumber
{
  private static SKMImage[] sImages;//数字のイメージ
  private static SKMImage[] sSmallImages;//数字のイメージ(小)
  private static boolean sIsDraw;

  private final int mX;//表示X座標
  private final int[] mYs;
  private final int mStartY;
  private final int mKeta;//桁数
  private final SKMImage[] mImages;
  private boolean mIsFinished;//演出終了フラグ
  private boolean mIsSecondPhase;
  private int mCount;
  private int[] mDrawX;
  private int[] mDrawY;
 
  public DamageNumber(int pX, int pY, int pDamage)
  {
    mX = pX;
    mStartY = pY;

    mKeta = getKeta(pDamage);
    mImages = new SKMImage[mKeta];
    mYs = new int[mKeta];
    
    SKMImage[] images;
    // One- and two-digit numbers use the 20-pixel images, and longer ones the 38-pixel images.
    if(mKeta < 3)
    {
      images = sSmallImages;
    }
    else
    {
      images = sImages;
    }
    
    int d = pDamage;
    // mImages[0] receives the ones digit, e.g. 157 gives mImages {7, 5, 1}, so index i holds the
    // digit for 10 to the power i.
    for(int i=mKeta-1;0<=i;i--)
    {
      mImages[mKeta-i-1] = images[d%10];
      d = d/10;
      mYs[i] = pY;
    }
    mDrawX = new int[mKeta];
    mDrawY = new int[mKeta];
  }
  
  /**
   * 桁数を得る
   * @param n 数値
   * @return 桁数
   */
  private final int getKeta(int n)
  {
    // Counts digits by repeated division, e.g. 0 gives 1 and 157 gives 3.
    int keta = 1;
    n = n/10;
    while(n != 0)
    {
      keta++;
      n = n/10;
    }
    return keta;
  }
  
  public static void loadImages()
  {
    // Loads only once; later calls return at once.
    if(sImages != null)
    {
      return;
    }
    SKMImageLoader loader = SKMImageLoader.getInstance();
    sImages = loader.loadImages("number.png",0,0,38,38)[0];
    sSmallImages = loader.loadImages("number.png",0,0,38,38)[0];
    for(int n=sImages.length-1;0<=n;n--)
    {
      // The second set is shrunk to 20x20 for the small numbers.
      sSmallImages[n].resize(20, 20);
    }
  }
  
  public void move()
  {
    if(mIsSecondPhase)
    {
      mCount++;
      if(8 < mCount)
      {
        mIsFinished = true;
      }

      return;
    }
    boolean isFinished = true;
    for(int n=mImages.length-1;0<=n;n--)
    {
      // Height is 39.2 - 0.2*(t-14)^2 with t = mCount - 4n, which is 0 at t=0, peaks at 39.2 when
      // t=14 and is back to 0 at t=28, so digit n is in the air from frame 4n to 4n+28.
      double y = -0.2*((mCount-(n*4)-14)*(mCount-(n*4)-14))+39.2; 
      if(0<=y)
      {
        // Slot length-1-n matches paint, where the highest digit starts first.
        mYs[mImages.length-1-n] = SKMUtil.toInt(mStartY-y);
      }
      else
      {
        // Outside its arc a digit keeps its last height, which is the start line after landing.
        continue;
      }
      if(!(y < 0))
      {
        isFinished = false;
      }
    }
    
    // The first phase ends only when every digit's height is negative, i.e. once mCount passes
    // 4*(digits-1)+28.
    if(isFinished)
    {
      mIsSecondPhase = true;
      mCount = 0;
    }
    else
    {
      mCount++;
    }
  }
  
  public boolean isFinished()
  {
    return mIsFinished;
  }

  public void paint(SKMGraphics g)
  {
    if(!sIsDraw)
    {
      return;
    }
    
    
    int width,offsetY;
    if(mKeta < 3)
    {
      width = 18;
      offsetY = 10;
    }
    else
    {
      width = 30;
      offsetY = 19;
    }
    // Places the ones digit relative to mX: for 3 digits at width 30, startX is 0, so the digits
    // sit at mX, mX-30 and mX-60; a single small digit sits at mX-18.
    int startX = width * (mKeta / 2) - width;
    for(int i=mImages.length-1;0<=i;i--)
    {
      // In the first phase, digits whose launch frame has not yet come are not drawn.
      if(!mIsSecondPhase && (mCount-(mImages.length-1-i)*4)<0)
      {
        continue;
      }
      mDrawX[i] = mX + startX - i * width;
      mDrawY[i] = mYs[i] - offsetY;
      g.drawImage(mImages[i], mDrawX[i], mDrawY[i]);
    }
  }
  
  public void finalize()
  {
  }

  public static void setDraw(boolean isDraw)
  {
    sIsDraw = isDraw;
  }
}
