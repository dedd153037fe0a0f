/*
 * A mid-boss driven by a phase state machine: phase 0 waits, phase 1 weaves toward the player, and
 * phase 2 tackles by bouncing across the field. setPhase resets mCount and sets the speeds and
 * shot settings for each phase. myMove counts against mCount to decide when to switch phases.
 * myPaint draws a line figure rotated by mDirRad, which both moving phases change.
 */
package tank2.enemy;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMRandomTool;
import jp.ne.valrevex.util.andr_applet.SKMUtil;

public class Vital extends MidBoss{
  public Vital(int inType){
    super(3987, 304,456, inType);
    mMaxH=mMaxW=38;
    mSizeH=mSizeW=48;
    mDamage=20;
    mBrakeRate=0.1;
    mSpeed=2;
    mDirRad=Math.PI*3/2;
    mBulletSpeed=5;
    mBulletType=32;
    setShotInfo(15, 25);
    mIsOutReflect=true;
    // Fills every guard rate with the default first, so the specific setGuardRate calls after the
    // loop can override individual entries.
    for(int i=mGuardRate.length-1;0<=i;i--){
      mGuardRate[i]=0.14;
    }
    setGuardRate(2, 0.05);
    setGuardRate(4, 0.06);
    setGuardRate(8, 0.6);
    setGuardRate(17, 0.7);
    mItemNum=511;
  }
  
  private int mPhase; //0:first 1:move 2:tackle
  private double mDirRad;
  private int mMoveFreq;
  private double mDx,mDy,mXyRad;
  /**
   * Must be the only way phases change, because each phase measures its timing from the mCount
   * reset here.
   */
  private final void setPhase(int inPhase){
    mPhase=inPhase;
    mCount=0;
    switch(mPhase){
      case 0: //first phase
        mSpeedY=mSpeedX=0;
        break;
      case 1: //move phase
      {
        SKMRandomTool random=SKM.getRandom();
        if(random.nextInt(5)==0){
          mDirRad=getRadToMine(mX, mY);
        }else{
          mDirRad=(double)random.nextSignInt(180)*(Math.PI/180.0);
        }
        // Produces a speed between 1.0 and about 3.1 in steps of 0.1.
        mSpeed=random.nextInt(10, 32)/10.0;
        this.setSpeedByRadian(mDirRad, mSpeed);
        mMoveFreq=random.nextInt(150, 400);
        mShotFreq=150;
        mDy=mDx=mXyRad=0;
        mShotType=2;
      }
        break;
      case 2: //tackle phase
        mSpeedX=0;
        mSpeedY=mSpeed;
        mShotFreq=75;
        mShotType=3;
        break;
    }
  }
  
  protected void myMove(){
    switch(mPhase){
      case 0:
        if(40<mCount){
          setPhase(1);
        }
        break;
      case 1:
        // When the timer runs out, nextInt(1,3) chooses the next phase. The return skips this
        // tick's gapShot.
        if(mCount==mMoveFreq){
          setPhase(SKM.getRandom().nextInt(1,3));
          return;
        }else{
          // Removes last tick's sideways offset before adding the new one, so the weave does not
          // build up into drift. The offset is perpendicular to mDirRad with size 2·sin(mXyRad).
          // mXyRad drops 4° per tick, so one full weave takes 90 ticks.
          mSpeedX-=mDx;
          mSpeedY-=mDy;
          double sinRad=2*Math.sin(mXyRad);
          mXyRad-=(Math.PI/45);
          mDx=sinRad*Math.sin(mDirRad);
          mDy=-sinRad*Math.cos(mDirRad);
          mSpeedX+=mDx;
          mSpeedY+=mDy;
          // Updated after the offset is computed, so the next tick's weave is perpendicular to the
          // newest direction to the player.
          mDirRad=getRadToMine(mX,mY);
        }
        break;
      case 2:
        // Any non-zero added speed ends the tackle and returns to the waiting phase.
        if((0!=mAddSpeedX)||(0!=mAddSpeedY)){
          setPhase(0);
        }else{
          // Reverses vertical speed outside y 64..544. The horizontal speed builds up by 0.15 per
          // tick until x passes 544, then snaps to -10.
          if((mY<64)||(544<mY)){
            mSpeedY*=-1;
          }
          if(544<mX){
            mSpeedX=-10;
            SKM.getManager().playSound("bowann");
          }else{
            mSpeedX+=0.15;
          }
          mDirRad-=0.025;
        }
        break;
    }
    if(mPhase!=0){
      gapShot(mX, mY, getRadToMine(mX,mY),50);
    }
  }

  @Override
  protected void myPaint(SKMGraphics g){
    setStateColor(g,90,90,90,255);
    
    // Moves points 2 and 3 by up to ±2 in opposite directions, advancing 20° per tick.
    int sl=SKMUtil.toInt(2*Math.sin(mCount*20*(Math.PI/180)));
    int[][] alien={
        {10,10,-16+sl,-16-sl,-20,-9,19,
          6,6,14,30,-9,-20,14},
        {-8,8,18,-18,-6,-6,14,
          14,-8,-11,-13,6,6,0}
    };
    double sinRad=Math.sin(mDirRad);
    double cosRad=Math.cos(mDirRad);
    for(int i=alien[0].length-1;0<=i;i--){
      int ax=mX+SKMUtil.toInt(alien[0][i]*cosRad+alien[1][i]*sinRad);
      int ay=mY+SKMUtil.toInt(alien[0][i]*sinRad-alien[1][i]*cosRad);
      alien[0][i]=ax;
      alien[1][i]=ay;
    }
    g.drawLine(alien[0][ 4], alien[1][ 4],alien[0][ 5], alien[1][ 5]);
    g.drawLine(alien[0][ 6], alien[1][ 6],alien[0][ 7], alien[1][ 7]);
    g.drawLine(alien[0][ 7], alien[1][ 7],alien[0][ 8], alien[1][ 8]);
    g.drawLine(alien[0][ 8], alien[1][ 8],alien[0][ 9], alien[1][ 9]);
    g.drawLine(alien[0][ 9], alien[1][ 9],alien[0][10], alien[1][10]);
    g.drawLine(alien[0][11], alien[1][11],alien[0][12], alien[1][12]);
    g.fillOval(alien[0][13]-5, alien[1][13]-5,10,10);
    
    // The body quadrilateral (points 0–3) is filled after the lines, so it covers the parts of the
    // lines that lie under it.
    setStateColor(g,180,20,0,255);
    int[][] body={
        {alien[0][0],alien[0][1],alien[0][2],alien[0][3]},
        {alien[1][0],alien[1][1],alien[1][2],alien[1][3]}
    };
    g.fillPolygon(body[0], body[1]);
  }
}
