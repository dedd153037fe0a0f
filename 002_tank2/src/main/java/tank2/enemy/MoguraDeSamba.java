/*
 * Boss that spawns eight MoguraBros sharing its energy and steers them through static MoguraBros
 * fields. Phase 0 waits mMoveFreq counts, then picks phase 1 or 2, which waits until every living
 * mole is ready. Phase 3 then waits for sChangePhaseCount to reach zero.
 */
package tank2.enemy;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;

import tank2.Boss;

public class MoguraDeSamba extends Boss{
	private final int mMaxMoguraNum=8;
	private MoguraBros mMoguras[];
	private int mMoveFreq;
	
	public MoguraDeSamba(int pattern) {
		super(1928,1,1, pattern);
		mSizeW = 72;
		mSizeH = 41;
		mMaxW=0;
		mMaxH=36;
		mIsThroughBlock = true;
		mIsThroughHoming=true;
		mIsThroughDamage=true;
		mIsThroughAttack=true;
		mMoveFreq=1000;
		
		mMoguras=new MoguraBros[mMaxMoguraNum];
		for(int i=0;i<mMaxMoguraNum;i++) {
			// Integer division gives each mole 1928/8 = 241 energy.
			mMoguras[i]=new MoguraBros(mEnergy/mMaxMoguraNum,i,this);
			SKM.getManager().addEnemy(mMoguras[i]);
		}
		MoguraBros.setRemain(mMaxMoguraNum);
		MoguraBros.sIsDemo=true;
	}
	
	public void mySetPhase() {
		// Any nonzero phase goes back to 0; only phase 0 draws a random phase.
		setPhase((mPhase!=0)?0:SKM.getRandom().nextInt(1,3));
	}
	
	@Override
	public void setPhase(int n) {
		super.setPhase(n);
		if(n==0) {
			mMoveFreq=SKM.getRandom().nextInt(600,1200);
		}else if(n==1||n==2) {
			// Phase 1 or 2 maps to mole phase 6 or 7.
			MoguraBros.sNextPhase=n+5;
			MoguraBros.sIsGoNext=false;
			for(int i=0;i<mMaxMoguraNum;i++) mMoguras[i].setReady(false);
		}
	}
	@Override
	protected void myMove() {
		if(mIsDemo) {
			if(mDemoPhase==1) {
				if(mCount==250) {
					demoPhaseEnd();
					setPhase(0);
					MoguraBros.sIsDemo=false;
				}
			}
		}else if(mPhase==0) {
			if(mMoveFreq<=mCount) {
				mySetPhase();
			}
		}else if(mPhase==1||mPhase==2){
			boolean isReady=true;
			int kill=0;
			for(int i=0;i<mMaxMoguraNum;i++) {
				// Dead moles (energy 0) count as kills and cannot block readiness.
				if(mMoguras[i].getEnergy()==0) {
					kill++;
				}else if(mMoguras[i].isReady()==false){
					isReady=false;
				}
			}
			if(isReady) {
				MoguraBros.sIsGoNext=true;
				// Holds the surviving mole count, e.g. 8-3=5 after three kills.
				MoguraBros.sChangePhaseCount=mMaxMoguraNum-kill;
				setPhase(3);
			}
		}else if(mPhase==3) {
			if(MoguraBros.sChangePhaseCount==0 && 300<=mCount) {
				setPhase(0);
			}
		}
	}
	
	/**
	 * Rejects a spot overlapping any other mole's box; number excludes the asking mole itself.
	 */
	boolean isGoodPosition(int x, int y, int number) {
		for(int i=0;i<mMaxMoguraNum;i++) {
			if(i!=number) {
				if(Math.abs(x-mMoguras[i].getX())<mMoguras[i].getSizeW() && Math.abs(y-mMoguras[i].getY())<mMoguras[i].getSizeH()) return false;
			}
		}
		return true;
	}
	
	void minusEnergy(int n) {
		mEnergy-=n;
	}
	
	@Override
	protected void burst(SKMGraphics g) {
		//何もしない
	}

}
