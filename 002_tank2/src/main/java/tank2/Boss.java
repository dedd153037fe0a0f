/*
 * Base for boss enemies, adding a demo stage before the fight, phase counters, a longer death
 * sequence and an on-screen energy gauge. While mIsDemo is true the boss is never reported out and
 * no gauge is drawn. demoPhaseEnd clears the flag, and setDemoPhase and setPhase store a phase;
 * all three restart mCount, so each phase is timed from zero. On death the music stops, the big
 * burst plays until mCount reaches mDeadCount, and isDead turns true only 30 frames after that.
 */
package tank2;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMFont;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;

public abstract class Boss extends Enemy
{
  /**
   * Static, so it is shared by every boss, and each Boss constructor resets it to 0.
   */
  public static int sOutOption;
  protected int mPhase;
  protected int mDemoPhase;
  protected boolean mIsDemo;
  
  private final SKMFont ENERGY_TITLE_FONT = new SKMFont(SKMFont.SERIF,SKMFont.ITALIC,16);
  private final SKMFont ENERGY_FONT = new SKMFont(SKMFont.SERIF,SKMFont.ITALIC,14);
  
  public Boss(int pEnergy, int pX, int pY, int type)
  {
    super(pEnergy, pX, pY, type);
    mMaxDamageCount = 120;
    
    mIsDemo = true;
    mIsNotDieOut = true;
    mIsNotGoOut = false;
    // Length of the death animation in frames; with 260 here, isDead waits until mCount passes
    // 290.
    mDeadCount = 260;
    sOutOption = 0;
    mBurstSound = "big_burst";
    
    //防御力を強化
    if(406 <= type)
    {
      // Types 406 and above (406 to 410 in Enemy.getEnemy) get every guard rate entry set to 1.2.
      for(int i=0;i<mGuardRate.length;i++)
      {
        mGuardRate[i] = 1.2;
      }
    }
  }
  
  public boolean isDemo()
  {
    return mIsDemo;
  }
  
  public void demoPhaseEnd()
  {
    mIsDemo = false;
    mCount = 0;
  }
  
  public void setDemoPhase(int pDemoPhase)
  {
    mDemoPhase = pDemoPhase;
    mCount = 0;
  }
  
  public void setPhase(int pPhase)
  {
    mPhase = pPhase;
    mCount = 0;
  }
  
  public boolean isOut()
  {
    // During the demo this reports false whatever the superclass would decide.
    if(mIsDemo)
    {
      return false;
    }
    return super.isOut();
  }
  
  protected void burst(SKMGraphics g)
  {
    // The big burst is drawn only up to mDeadCount; the remaining frames before isDead draw
    // nothing here.
    if(mCount < mDeadCount)
    {
      bigBurst(g);
    }
  }
  
  protected void deadAction()
  {
    mLastX = mX;
    mLastY = mY;
    SKM.getBgmPlayer().stop();
  }
  
  public boolean isDead()
  {
    return super.isDead() && mDeadCount + 30 < mCount;
  }

  public void paint(SKMGraphics g)
  {
    super.paint(g);
    paintEnergy(g);
  }
  
  public void paintEnergy(SKMGraphics g)
  {
    if(mIsDemo)
    {
      return;
    }
    // The gauge uses one pixel per 8 energy, e.g. max 800 gives a 100-pixel frame and energy 250 a
    // 31-pixel bar.
    int max = mMaxEnergy / 8;
    int energy = mEnergy / 8;
    // The energy fraction picks the colour: below 0.1 red, below 0.3 yellow, otherwise blue.
    double e2 = (double)mEnergy / (double)mMaxEnergy;
    g.setFont(ENERGY_TITLE_FONT);
    String title = "Boss";
    int titleWidth = g.stringWidth(title);
    // The black backing fits the title, the full-length bar and 6 pixels of padding.
    int width = titleWidth + max + 6;
    g.setColor(SKMColor.BLACK);
    g.fillRect(5,5,width,20);
    g.setColor(SKMColor.WHITE);
    g.drawString(title,6,5+16);
    int r,green,b;
    
    if(e2 < 0.1)
    {
      r = 255;
      green = 0;
      b = 0;
    }
    else if(e2 < 0.3)
    {
      r = 255;
      green = 255;
      b = 0;
    }
    else
    {
      r = 0;
      green = 0;
      b = 255;
    }
    // Nine 2-pixel stripes are drawn, each channel raised by 10 per row step and capped at 255,
    // e.g. blue at i=16 becomes (160,160,255), giving a shaded bar.
    for(int i=0;i<18;i+=2)
    {
      int r2 = r + i * 10;
      int g2 = green + i * 10;
      int b2 = b + i * 10;
      if(255 < r2)
      {
        r2 = 255;
      }
      if(255 < g2)
      {
        g2 = 255;
      }
      if(255 < b2)
      {
        b2 = 255;
      }
      g.setColor(new SKMColor(r2, g2, b2));
      g.fillRect(titleWidth + 5 + 4,6+i,energy,2);
    }
    
    if(e2 < 0.1)
    {
      g.setColor(SKMColor.RED);
    }
    else if(e2 < 0.3)
    {
      g.setColor(SKMColor.YELLOW);
    }
    else
    {
      g.setColor(SKMColor.WHITE);
    }
    String str = mEnergy + "/" + mMaxEnergy;
    g.setFont(ENERGY_FONT);
    int energyWidth = g.stringWidth(str);
    // The number is right-aligned to the end of the black backing.
    g.drawString(str, width-energyWidth, 20); 
  }
  
  public String getName()
  {
    // The key suffix is the type minus 400, e.g. type 403 looks up "Boss.stage3".
    return SKM.getI18N().getString("Boss.stage" + (mType - 400));
  }
}
