/*
 * An enemy with two cannons pointing in opposite directions. The constructor draws a shaded oval
 * body once and keeps a normal and a damaged copy. Each tick, myMove fires from both cannon tips
 * when |sin(mCount°)| exceeds 0.9 and turns the cannons by an amount scaled by that same value.
 * myPaint draws the body and the two cannons at the angle that myMove leaves in mShotRad.
 */
package tank2.enemy;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMAlphaFilter;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMImageFuncs;
import jp.ne.valrevex.util.andr_applet.SKMRandomTool;
import jp.ne.valrevex.util.andr_applet.SKMUtil;

import tank2.Enemy;

public class TwoSideShot extends Enemy{
  private double mShotRad;
  private int mCannonLength;
  private boolean mIsRotateRight;
  public TwoSideShot(int inX,int inY,int inType){
    super(30,inX,inY,inType);
    mSizeH=mSizeW=mMaxH=mMaxW=30;
    SKMRandomTool random=SKM.getRandom();
    mBulletSpeed=3.5+0.5*random.nextSignInt(2);
    mBulletType=20;
    setShotInfo(30,16+random.nextSignInt(2));
    mBrakeRate=0.8;
    // The first aim points away from the player, offset by 150 to 210 degrees converted to
    // radians.
    mShotRad=getRadToMine(inX,inY)+random.nextInt(150, 210)*(Math.PI/180.0);
    mCannonLength=mSizeW;
    mIsRotateRight=(random.nextInt(2)==0);
    
    //make image
    SKMImage image=SKM.getManager().createSKMImage(mSizeW,mSizeH);
    SKMGraphics g=SKM.getManager().getDummyGraphics(image);
    //body
    g.setColor(SKMColor.BLACK);
    g.fillRect(0, 0, mSizeW, mSizeH);
    int c=140;
    // Draws five ovals, each narrower and shorter than the last, with the top fixed at 4. The
    // colour gets lighter at each step: (180,140,140) for i=0 up to (228,188,188) for i=4.
    for(int i=0;i<5;i++){
      g.setColor(new SKMColor(c+40,c,c));
      g.fillOval(i, 4, mSizeW-2*i, mSizeH-4-2*i);
      c+=12;
    }
    g.setColor(new SKMColor(130,120,120));
    g.drawArc(6, 8, mSizeW-12, mSizeH-16, 150, 60);
    g.drawArc(6, 8, mSizeW-12, mSizeH-16, 330, 60);
    SKM.getManager().releaseDummyGraphics(g,image);
    //normal and damaged images
    mImages=new SKMImage[2][1];
    // Row 0 holds the filtered copy and row 1 the damaged copy; myPaint picks the row with
    // isDamaging(). The source image is released once it has been copied.
    mImages[0][0]=SKMImageFuncs.getFilteredImage(image, new SKMAlphaFilter(0));
    image.release();
    mImages[1]=getDamagedImage(mImages[0]);
  }

  protected void myMove(){
    int rx=mX+SKMUtil.toInt(mCannonLength*Math.cos(mShotRad));
    int ry=mY+SKMUtil.toInt(mCannonLength*Math.sin(mShotRad));
    int lx=mX+SKMUtil.toInt(mCannonLength*Math.cos(mShotRad+Math.PI));
    int ly=mY+SKMUtil.toInt(mCannonLength*Math.sin(mShotRad+Math.PI));
    // With mCount read as degrees, radRate goes above 0.9 only between about 64° and 116° of each
    // 180° cycle. Shots come in bursts, and the turn is fastest during those bursts, at up to 0.02
    // rad per tick.
    double radRate=Math.abs(Math.sin(mCount*(Math.PI/180)));
    if(0.9<radRate){
      this.shotByRadian(rx, ry, mShotRad);
      this.shotByRadian(lx, ly, mShotRad+Math.PI);
    }
    if(mIsRotateRight){
      mShotRad+=(0.02*radRate);
    }else{
      mShotRad-=(0.02*radRate);
    }
  }

  @Override
  protected void myPaint(SKMGraphics g){
    g.drawImage(mImages[(isDamaging())?1:0][0],mDrawX-mSizeW/2,mDrawY-mSizeH/2);
    int[][] cannon={
        {3,mCannonLength,mCannonLength,3},
        {-2,-5,5,2}
    };
    int[][] cannonM={
        {-3,-mCannonLength,-mCannonLength,-3},
        {-2,-5,5,2}
    };
    int cx,cy;
    for(int i=0;i<4;i++){
      // Rotates each local point by mShotRad with the local y mirrored. The points are symmetric
      // in y, so the mirror does not change the shape. The tip (30,0) at angle 0 lands at
      // mDrawX+30, matching the rx used in myMove.
      cx=SKMUtil.toInt(cannon[0][i]*Math.cos(mShotRad)+cannon[1][i]*Math.sin(mShotRad));
      cy=SKMUtil.toInt(cannon[0][i]*Math.sin(mShotRad)-cannon[1][i]*Math.cos(mShotRad));
      cannon[0][i]=cx+mDrawX;
      cannon[1][i]=cy+mDrawY;
      cx=SKMUtil.toInt(cannonM[0][i]*Math.cos(mShotRad)+cannonM[1][i]*Math.sin(mShotRad));
      cy=SKMUtil.toInt(cannonM[0][i]*Math.sin(mShotRad)-cannonM[1][i]*Math.cos(mShotRad));
      cannonM[0][i]=cx+mDrawX;
      cannonM[1][i]=cy+mDrawY;
    }
    setStateColor(g,180,140,140,255);
    g.fillPolygon(cannon[0], cannon[1]);
    g.fillPolygon(cannonM[0], cannonM[1]);
  }
}
