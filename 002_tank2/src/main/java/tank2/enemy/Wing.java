/*
 * A mid-boss that moves in random directions, sidesteps when the player's shot direction points at
 * it, and fires at the player in timed bursts. The constructor loads three sprite frames plus a
 * damaged frame and dims every frame. myMove sets mDir (movement) and mShotRad (aim), and myPaint
 * uses both to rotate a base frame and a turret frame. Resetting mCount also restarts the move
 * timer and the burst cycle.
 */
package tank2.enemy;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMImageFuncs;
import jp.ne.valrevex.util.andr_applet.SKMImageLoader;
import jp.ne.valrevex.util.andr_applet.SKMRandomTool;
import jp.ne.valrevex.util.andr_applet.SKMRateFilter;

import tank2.Mine;

public class Wing extends MidBoss{
  public Wing(int inType){
    super(480,456, 304,inType);
    mMaxH=mMaxW=28;
    mSizeH=mSizeW=48;
    mDamage=30;
    mPowerRate=0.5;
    mBrakeRate=1;
    mSpeed=3;
    mDir=Math.PI;
    mShotRad=Math.PI;
    mBulletSpeed=5;
    mBulletType=21;
    setShotInfo(20, 30);
    mShotType=1;
    
    SKMRandomTool random=SKM.getRandom();
    mMoveFreq=random.nextInt(60, 180);
    
    setGuardRate(12, 0.6);
    setGuardRate(18, 0.7);
    setGuardRate(4, 1.87);
    setGuardRate(19, 1.45);
    mIsOutReflect=true;
    mItemNum=508;
    
    //loadImage
    mImages=new SKMImage[4][1];
    SKMImageLoader loader=SKMImageLoader.getInstance();
    // Rows 0–2 come from the sprite sheet and row 3 is the damaged version of row 0. Each row is
    // then replaced by a filtered copy, and the original image is released.
    loader.loadImages("mine3.png", 0, 0, 48, 48, 1, 3, mImages);
    mImages[3]=getDamagedImage(mImages[0]);
    SKMRateFilter filter=new SKMRateFilter(0.7,0.7,0.7);
    for(int i=mImages.length-1;0<=i;i--){
      SKMImage[] image=SKMImageFuncs.getFilteredImage(mImages[i], filter);
      for(int j=mImages[0].length-1;0<=j;j--){
        mImages[i][j].release();
        mImages[i][j]=image[j];
      }
    }
  }
  
  private int mPhase; //0 first 1 move
  private double mDir;
  private double mShotRad;
  private int mMoveFreq;
  
  protected void myMove(){
    if(mPhase==0){
      if(80<mCount){
        mCount=0;
        mPhase=1;
      }
    }else if(mPhase==1){
      Mine mine=(Mine)SKM.getManager().getMine();
      if(mine.isShotInTurn()){
        //dodge sideways when the player's shot direction points this way
        int x=mine.getX();
        int y=mine.getY();
        // Each step of the shot direction is 45°. The dodge happens when that direction is within
        // 20° of the line from the player to this enemy.
        double turnDir=mine.getShotDirection()*45*(Math.PI/180);
        double rad=getRad(x, y, mX, mY);
        if(Math.abs(Math.IEEEremainder(turnDir-rad,2*Math.PI))<20*(Math.PI/180)){
          mDir=rad+((SKM.getRandom().nextInt(2)==0)?1:-1)*Math.PI/2;
          setSpeedByRadian(mDir,mSpeed);
          mCount=0;
        }
      }
      // Triggers on the tick before each multiple of mMoveFreq.
      if(mCount%mMoveFreq==(mMoveFreq-1)){
        SKMRandomTool random=SKM.getRandom();
        // vec -2 heads toward (304,304) with a small random offset, and -1 stops. Larger values
        // pick a multiple of 22.5°; for example, 4 gives 90°.
        int vec=random.nextInt(18)-2;
        if(vec==-2){
          mDir=getRad(mX, mY, 304, 304)+(double)random.nextSignInt(15)*(Math.PI/180.0);
          setSpeedByRadian(mDir,mSpeed);
        }else if(vec==-1){
          mSpeedY=mSpeedX=0;
        }else{
          mDir=vec*22.5*(Math.PI/180.0);
          setSpeedByRadian(mDir,mSpeed);
        }
        mMoveFreq=random.nextInt(60,180);
      }
      mShotRad=getRadToMine(mX,mY);
      // Fires only during the first 121 ticks of every 280.
      if(mCount%280<121){
        this.shot();
      }
    }
  }

  @Override
  protected void myPaint(SKMGraphics g){
    int r=0;
    if((0!=mSpeedX)||(0!=mSpeedY)){
      // While moving, the base alternates between frames 1 and 2 every two ticks; when stopped it
      // shows frame 1. Frame 0 and damaged frame 3 are drawn as the turret on top, rotated by
      // mShotRad.
      r=(mCount%4)/2;
    }
    r++;
    g.saveTransform();
    g.rotate(mDir, mDrawX, mDrawY);
    g.drawImage(mImages[r][0],mDrawX-mSizeW/2,mDrawY-mSizeH/2);
    g.restoreTransform();
    g.saveTransform();
    g.rotate(mShotRad, mDrawX, mDrawY);
    g.drawImage(mImages[(isDamaging())?3:0][0],mDrawX-mSizeW/2,mDrawY-mSizeH/2);
    g.restoreTransform();
  }
}
