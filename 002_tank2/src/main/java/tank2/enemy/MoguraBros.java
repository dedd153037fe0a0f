/*
 * An enemy that emerges from holes on a circle of radius 243 around (304,304), shoots, and sinks
 * again. Several instances share static state. mPhase runs 0 (emerge), then a shooting phase 4 to
 * 7 or a forced sNextPhase, then 1 (pause), 2 (sink) and 3 (hidden wait); phase -1 is used in demo
 * mode. Damage is forwarded to the MoguraDeSamba passed in, and sRemain counts the instances still
 * alive. sMyImages is loaded by the first constructor and released when finalize brings
 * sResourceCount to zero.
 */
package tank2.enemy;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMImageFuncs;
import jp.ne.valrevex.util.andr_applet.SKMImageLoader;
import jp.ne.valrevex.util.andr_applet.SKMRandomTool;
import jp.ne.valrevex.util.andr_applet.SKMUtil;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;

import tank2.Enemy;

public class MoguraBros extends Enemy {
	static boolean sIsDemo;
	static int sNextPhase;
	static boolean sIsGoNext;
	static int sChangePhaseCount;
	private static int sRemain;
	private static int sResourceCount;

	private static SKMImage[][] sMyImages;

	private final int GO_OUT_COUNT_MAX = 24;
	private final int GO_IN_COUNT_MAX = 20;
	private final int HOLE_MOGURA_RAG = 20;
	private final int HAND_WIDTH_HALF = 8;
	private final int HAND_HEIGHT_HALF = 10;
	private final int HAND_PAUSE_COUNT = 10;
	private final SKMColor mHoleColor=new SKMColor(50,20,20);
	private boolean mIsReady;
	private int mNumber;
	private int mPhase;
	private int mWaitCount;
	private int mShotNum;
	private MoguraDeSamba mMoguraDon;
	private int mShotCount;
	private boolean mIsRight;
	private int mMyShotFreq;
	private int mPaintShotCount;
	private int mLaughCount;
	private boolean mIsFinalized;//GCがもう一度finalize()を呼ぶので
	
	public MoguraBros(int e,int n, MoguraDeSamba moguraDon) {
		super(e, 304, 304,208);
		mSizeW = 34;
		mSizeH = 40;
		mMaxW=0;
		mMaxH=36;
		mDamage = 40;
		mBrakeRate = 20;
		setShotInfo(30, 1);
		mBulletType = 50;
		mIsThroughBlock = true;
		mIsNotDieOut = true;
		mMoguraDon=moguraDon;
		mNumber=n;

		setGuardRate(8, 0.7);
		setGuardRate(14, 0.7);
		setGuardRate(12, 2.5);
		setGuardRate(17, 2.5);
		setGuardRate(15, 2.5);
		setGuardRate(2,1.5);
		
		// The start angle is 22.5 degrees plus 45 per n, plus a signed jitter from nextSignInt(8),
		// converted to radians.
		double rad=(22.5+n*45+SKM.getRandom().nextSignInt(8))*(Math.PI / 180);
		setXY(304 + SKMUtil.toInt(243 * Math.cos(rad)),304 + SKMUtil.toInt(243*Math.sin(rad)));
	
		// Loaded once and shared. Slot 2 is built from slot 4, so it must come after it. Slots 3
		// to 5 mirror 0 to 2, and row 1 holds the damaged copies.
		if(sMyImages==null) {
			sMyImages =new SKMImage[2][6];
			SKMImageLoader il=SKMImageLoader.getInstance();
			sMyImages[0][0]=il.loadImage("enemy"+mType+".png", 0, 0, mSizeW, mSizeH);
			sMyImages[0][1]=il.loadImage("enemy"+mType+".png", mSizeW, 20, 16, 20);
			sMyImages[0][3]=SKMImageFuncs.getReversedImage(sMyImages[0][0],0);
			sMyImages[0][4]=SKMImageFuncs.getReversedImage(sMyImages[0][1],0);
			sMyImages[0][5]=SKMImageFuncs.getReversedImage(sMyImages[0][1],1);
			sMyImages[0][2]=SKMImageFuncs.getReversedImage(sMyImages[0][4],1);
			sMyImages[1]=getDamagedImage(sMyImages[0]);
		}
	}
	
	public boolean isReady() {
		return mIsReady;
	}

	public void setReady(boolean b) {
		mIsReady=b;
	}
	public void setPhase(int n) {
		mPhase=n;
		mCount=0;
		setShotFreq();
		SKMRandomTool r=SKM.getRandom();
		if(n==0) {
			// Tries random angles until the MoguraDeSamba accepts the spot for this mNumber.
			do {
				double rad=(r.nextSignInt(180))*(Math.PI / 180);// degrees to radians
				mX=304 + SKMUtil.toInt(243*Math.cos(rad));
				mY=304 + SKMUtil.toInt(243*Math.sin(rad));
			}while(!mMoguraDon.isGoodPosition(mX,mY,mNumber));
			setXY(mX,mY);
		}else if(n==3) {
			// A forced next phase waits a fixed 50 counts instead of a random nextInt(80,350).
			mWaitCount=(sNextPhase==0)?r.nextInt(80,350):50;
		}else if(n==4 || n==5) {
			mShotNum=r.nextInt(1,6);
		}
		if(n==5 || n==6) {
			mBulletOption=1;
			mBulletSpeed=r.nextInt(30,70)/10.0;
		}else{
			mBulletOption=0;
			// Normal bullets speed up as sResourceCount drops: with 2 left, (8-2)/2 adds 3, so a
			// nextInt of 40 gives 4.3.
			mBulletSpeed=(r.nextInt(35,55) + (8-sResourceCount)/2)/10.0;
		}
	}
	private final void setShotFreq() {
		mMyShotFreq = SKM.getRandom().nextInt(90,120);
		mShotCount=0;
	}
	@Override
	protected void myMove() {
		if(mPhase== -1) {
			if(mCount==GO_IN_COUNT_MAX+GO_OUT_COUNT_MAX+HOLE_MOGURA_RAG+111) {
				setPhase(1);
			}
		}else if(mPhase==0) {
			if(mCount==32) mMaxW=28;
			// Emerging takes 44 counts. Every forced emergence, by any instance, decrements the
			// shared sChangePhaseCount, and the instance that brings it to zero returns all
			// instances to random choice.
			if(GO_IN_COUNT_MAX+GO_OUT_COUNT_MAX <= mCount) {
				if(sIsDemo) {
					setPhase(-1);
				}else if(sNextPhase==0) {
					setPhase(SKM.getRandom().nextInt(4,6));
				}else {
					setPhase(sNextPhase);
					if(--sChangePhaseCount==0) {
						sNextPhase=0;
					}
				}
			}
		}else if(mPhase==1) {
			if(GO_IN_COUNT_MAX+10 <= mCount) {
				setPhase(2);
			}
		}else if(mPhase==2) {
			if(mCount== SKMUtil.toInt(GO_IN_COUNT_MAX/2.0)) mMaxW=0;
			if(GO_IN_COUNT_MAX+20 <= mCount) {
				setPhase(3);
			}
		}else if(mPhase==3) {
			// While a phase is forced, an instance marks itself ready and stays hidden until the
			// shared sIsGoNext is set.
			if(mWaitCount<=mCount) {
				if(sNextPhase!=0) {
					mIsReady=true;
					if(sIsGoNext) {
						setPhase(0);
					}
				}else{
					setPhase(0);
				}
			}
		}else if(mPhase==4 || mPhase==5) {
			// The hand animation starts HAND_PAUSE_COUNT counts before each shot. After mShotNum
			// shots the instance goes to phase 1.
			if(mShotCount==mMyShotFreq-HAND_PAUSE_COUNT) {
				mPaintShotCount=1;
			}
			if(mShotCount==mMyShotFreq) {
				int x=mX+(mIsRight?-1:1)*HAND_WIDTH_HALF;
				int y=mY-HAND_HEIGHT_HALF;
				if(mPhase==4) {
					gapShot(x,y,getRadToMine(x,y),20);
				}else {
					// Phase 5 fires at 1.5π tilted π/6 toward the side given by mIsRight, rather
					// than aiming at the player.
					gapShot(x,y,Math.PI*1.5+(mIsRight?-1:1)*Math.PI/6.0,20);
				}
				setShotFreq();
				if(--mShotNum==0) {
					setPhase(1);
				}
			}
		}else if(mPhase==6||mPhase==7) {
			if(mCount==30) mPaintShotCount=1;
			if(mCount==40) {
				int x=mX+(mIsRight?-1:1)*HAND_WIDTH_HALF;
				int y=mY-HAND_HEIGHT_HALF;
				if(mPhase==6) {
					mBulletOption=1;
					gapShot(x,y,Math.PI*1.5+(mIsRight?-1:1)*Math.PI/6.0,20);
				}else {
					shotByRadian(x,y,getRadToMine(x,y));
				}
				setPhase(1);
			}
		}
		mShotCount++;
		// mIsRight is true when the player is left of this enemy, and it picks both the image set
		// and the hand's side.
		mIsRight=SKM.getManager().getMine().getX()<mX;//画像の左右の決定
	}
	@Override
	protected void myPaint(SKMGraphics g) {
		if(mPhase==3) return;
		int index=mIsRight?0:3;
		if(mPhase==0) {
			g.setColor(mHoleColor);
			// The hole grows to 50x20 over GO_OUT_COUNT_MAX counts. After HOLE_MOGURA_RAG the body
			// rises through a clip; at count 32 the height is 40*12/24 = 20, so half the body
			// shows.
			double rate=mCount/(double)GO_OUT_COUNT_MAX;
			if(1<rate) rate=1;
			int dx=SKMUtil.toInt(50*rate);
			int dy=SKMUtil.toInt(20*rate);
			g.fillOval(mDrawX-dx/2,mDrawY+mSizeH/2-dy/2,dx,dy);
			if(HOLE_MOGURA_RAG < mCount) {
				int height= mSizeH*(mCount-HOLE_MOGURA_RAG)/GO_OUT_COUNT_MAX;
				int x=mDrawX-mSizeW/2;
				int y=mDrawY+mSizeH/2-height;
				g.clipRect(x,y,mSizeW,height );
				g.drawImage(sMyImages[isDamaging()?1:0][index],x,y);
				g.clearClip();
			}
		}else if(mPhase==2) {
			g.setColor(mHoleColor);
			// The hole keeps full size for the first GO_IN_COUNT_MAX counts, then shrinks and
			// vanishes at count 44. The body height falls from full to 20 at count 10.
			double rate=1-((mCount-20)/(double)GO_IN_COUNT_MAX);
			if(mCount<GO_IN_COUNT_MAX) rate=1;
			if(0<rate) {
				int dx=SKMUtil.toInt(50*rate);
				int dy=SKMUtil.toInt(20*rate);
				g.fillOval(mDrawX-dx/2,mDrawY+mSizeH/2-dy/2,dx,dy);
			}
			int height=SKMUtil.toInt(mSizeH*(1.0-mCount/(double)GO_IN_COUNT_MAX));
			int x=mDrawX-mSizeW/2;
			int y=mDrawY+mSizeH/2-height;
			g.clipRect(x,y,mSizeW,height );
			g.drawImage(sMyImages[isDamaging()?1:0][index],x,y);
			g.clearClip();
		}else{
			g.setColor(mHoleColor);
			g.fillOval(mDrawX-25,mDrawY+mSizeH/2-10,50,20);
			// In phase 1, on five of every ten paints, the body is drawn 3 pixels lower with its
			// bottom clipped.
			if(mPhase==1 && mLaughCount++%10<5) {
				int x=mDrawX-mSizeW/2;
				int y=mDrawY-mSizeH/2+3;
				g.clipRect(x,y,mSizeW,mSizeH-3 );
				g.drawImage(sMyImages[isDamaging()?1:0][index],x,y);
				g.clearClip();
			}else{
				g.drawImage(sMyImages[isDamaging()?1:0][index],mDrawX-mSizeW/2,mDrawY-mSizeH/2);
			}
		}
		if(0<mPaintShotCount) {
			// mPaintShotCount 1 to 10 shows the raised hand and 11 to 19 the lowered one, then it
			// resets to 0.
			if((mPaintShotCount-1)/10==0) {
				int index2=mIsRight?1:4;
				int x=mDrawX+(mIsRight?1:-1)*24-HAND_WIDTH_HALF;
				int y=mDrawY-HAND_HEIGHT_HALF-10;
				g.drawImage(sMyImages[isDamaging()?1:0][index2],x,y);
			}else{
				int index2=mIsRight?2:5;
				int x=mDrawX+(mIsRight?-1:1)*HAND_WIDTH_HALF-HAND_WIDTH_HALF;
				int y=mDrawY+18-HAND_HEIGHT_HALF;
				g.drawImage(sMyImages[isDamaging()?1:0][index2],x,y);
			}
			if(++mPaintShotCount == 20) mPaintShotCount=0;
		}
	}
	@Override
	protected void deadAction() {
		super.deadAction();
		// The last instance to die stretches its death to 260 counts for the big burst and stops
		// the music.
		if(--sRemain==0) {
			mDeadCount= 260;
			SKM.getBgmPlayer().stop();
		}
	}
	static synchronized void setRemain(int n) {
		sRemain=n;
		sResourceCount=n;
	}
	@Override
	public void damaged(int damage, GameCharacter shooter) {
		int e=mEnergy;
		super.damaged(damage,shooter);
		// Clamping at zero forwards only the energy actually lost: a hit that takes 15 energy to
		// -5 passes 15 to minusEnergy.
		if(mEnergy<0) mEnergy=0;
		if(mEnergy!=e) {
			mMoguraDon.minusEnergy(e-mEnergy);
		}
	}
	@Override
	public void paint(SKMGraphics g) {
		if(mIsDeading) {
			if(sRemain==0) {
				if(mCount<mDeadCount) {
					bigBurst(g);
				}
			}else{
				burst(g);
			}
			paintBullet(g);
		}else{
			super.paint(g);
		}
	}
	@Override
	public void finalize() {
		synchronized(MoguraBros.class) {//GCのスレッドからも呼ばれる
			if(mIsFinalized) return;
			mIsFinalized=true;
			// The last finalized instance releases the shared images and nulls the table, so a
			// later constructor reloads them.
			if(--sResourceCount==0) {
				if(sMyImages!=null) {
					for(int i=0;i<sMyImages.length;i++) {
						for(int j=0;j<sMyImages[i].length;j++) {
							sMyImages[i][j].release();
						}
					}
					sMyImages=null;
				}
			}
		}
	}

}
