/*
 * A timed bomb enemy that shows a countdown digit, then turns into a larger damaging blast when
 * mCount reaches mMaxCount or it loses any energy. myMove switches mPhase from 0 to 1 and enlarges
 * the hit area. myPaint draws the bomb in phase 0 and the burst animation in phase 1. The number
 * of frames in sBurstImages also decides when the blast ends.
 */
package tank2.enemy;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMFont;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMUtil;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;

import tank2.Enemy;

public class MelonBomb extends Enemy{
	private final int mMaxCount=200;
	private final SKMFont mCounterFont=new SKMFont(SKMFont.MONOSPACED,SKMFont.BOLD,24);
	private int mPhase=0;
	
	public MelonBomb(int x,int y, int pat) {
		super(10000,x, y, pat);
		mMaxH = 36;
		mMaxW = 36;
		mSizeH = 40;
		mSizeW = 40;
		mDamage=0;
		mBurstType=5;
		mIsThroughBlock=true;
		mBurstSound="";
	}

	@Override
	protected void myMove() {
		// Any loss of energy triggers the blast, not only a lethal hit.
		if(mPhase==0 && (mCount==mMaxCount || mEnergy<mMaxEnergy )) {
			mPhase=1;
			mDamage=70;
			mCount=0;
			mMaxH=140;
			mMaxW=140;
			SKM.getManager().playSound("burst");
			mIsThroughDamage=true;
		}else if(mPhase==1){
			// Burst frames advance every two counts. Two frames before the end the hit width drops
			// to zero, and the bomb is killed once mCount/2 reaches the frame count.
			if(mCount/2==sBurstImages[mBurstType].length-2) {
				mMaxW=0;
			}
			if(sBurstImages[mBurstType].length<=mCount/2) kill();
		}
	}
	@Override
	public double getDamageSpeedX(GameCharacter damager) {
		return SKMUtil.toInt(6.0*Math.cos(getRad(mX,mY,damager.getX(), damager.getY())));
	}
	@Override
	public double getDamageSpeedY(GameCharacter damager) {
		return SKMUtil.toInt(6.0*Math.sin(getRad(mX,mY,damager.getX(), damager.getY())));
	}
	@Override
	protected void myPaint(SKMGraphics g) {
		if(mPhase==0) {
			int col=140;
			setStateColor(g, col-20, col+20, col-20, 255);
			int dx=mSizeW/2-3;
			int dy=mDrawY-mSizeH/2+2;
			int []x= {mDrawX-dx,mDrawX,mDrawX+dx,mDrawX+dx,mDrawX,mDrawX-dx};
			int []y= {dy-10,dy-6,dy-10,dy-4,dy,dy-4};
			g.fillPolygon(x, y);
			col=140;
			for(int i=0;i<5;i++) {
				setStateColor(g, col-40, col, col-40, 255);
				g.fillOval(mDrawX-mSizeW/2+i, mDrawY-mSizeH/2+i, mSizeW-4*i, mSizeH-4*i);
				col+=12;
			}
			setStateColor(g, 225, 100, 0, 255);
			g.setFont(mCounterFont);
			// Shows 6 at mCount 0, 5 from 40, and down to 1 for counts 160 to 199.
			g.drawCenteringString(""+((mMaxCount-mCount)/40+1),mDrawX,mDrawY);
		}else{
			burst(g);
		}
	}
}
