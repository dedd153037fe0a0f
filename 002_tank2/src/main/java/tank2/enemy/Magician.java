/*
 * Runs the Magician boss as a phase machine, driven from myMove, that keeps it mostly on a 183 px
 * circle around (304,304). Phase 0 fades the face and flings the two body parts outward on a
 * spinning radius; phase 1 hides it; phase 2 spins it back in at a new circle point and lights the
 * face before mySetPhase picks an attack phase. Attack phases 3 to 5 orbit, dash or warp while
 * spawning MagicBall enemies, and return to phase 0 when the count reaches mMoveFreq. The newest
 * ball is carried at the boss's position until it starts acting.
 */
package tank2.enemy;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMAlphaFilter;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMImageFuncs;
import jp.ne.valrevex.util.andr_applet.SKMImageLoader;
import jp.ne.valrevex.util.andr_applet.SKMUtil;

import tank2.Boss;

public class Magician extends Boss {
	private int mRotR;
	private double mRotRad;
	private double mRotDRad;
	private int mFaceAlpha;
	private int mMoveFreq; //移動・顔を出す切り替え
	private int mWaitFreq;
	private MagicBall mMagicBall;
	private int mBallGrabCount;
	private double mCycleRad;
	private double mCycleTargetRad;
	private int mTargetX, mTargetY;
	private int mBaseX, mBaseY;
	private boolean mIsUpSpeed;
	private int mWarpFreq;
	private int mPrePhase; //前回のフェーズ
	private int mFaceCount; //顔を出すカウント

	public Magician(int type) {
		super(1192, 304, 202, type);
		mSizeW = 50;
		mSizeH = 68;
		mMaxH = 24;
		mDamage = 20;
		mIsThroughBlock = true;
		setMoveFreq();
		setShotFreq();
		
		// Starts at the full spin radius used by the intro demo, which winds it down to 0.
		mRotR = 608;
		mRotDRad = 0.2; //rad/frame
		
		// Matches the 130 counts before a MagicBall starts its pattern, so a ball is released as
		// it becomes active.
		mBallGrabCount = 130;

		setGuardRate(4, 0.7);
		setGuardRate(19, 0.7);
		setGuardRate(8, 2.5);
		setGuardRate(6, 20.0);
		setGuardRate(18, 2.5);

		initImages();
	}
	
	private final void initImages() {
		mImages = new SKMImage[2][4];
		// Head frame 50x62 and body frame 50x68 come from the same sheet; indices 2 and 3 are
		// fixed-alpha copies shown when the face alpha is 0.
		mImages[0][0] = SKMImageLoader.getInstance().loadImage("enemy" + mType + ".png", 0, 0, 50, 62);
		mImages[0][1] = SKMImageLoader.getInstance().loadImage("enemy" + mType + ".png", 0, 62, 50, 68);
		SKMAlphaFilter filter = new SKMAlphaFilter(-1, 80);
		mImages[0][2] = SKMImageFuncs.getFilteredImage(mImages[0][0], filter);
		mImages[0][3] = SKMImageFuncs.getFilteredImage(mImages[0][1], filter);
		mImages[1] = getDamagedImage(mImages[0]);
	}
	
	private final void mySetPhase() {
		// After phase 5 the next phase is always 3; otherwise nextInt(4) gives 3 to 6 and 6 folds
		// into 3, so phase 3 is the most likely.
		int r = 3;
		if ( mPrePhase != 5 ) {
			r = 3 + SKM.getRandom().nextInt(4);
			if ( 5 < r ) {
				r = 3;
			}
		}
		setPhase(r);
		mPrePhase = r;
	}
	
	public void setPhase(int num) {
		setMoveFreq();
		setShotFreq();
		// Every phase change stops motion before the per-phase setup runs.
		mSpeedY = 0;
		mSpeedX = 0;
		super.setPhase(num);
		if ( num == 0 ) {
			setThrough(true);
			mRotR = 0;
			mRotDRad = 0.1; //rad/frame
			// Dropping the ball reference ends the carrying in myMove.
			mMagicBall = null;
		}
		else if ( num == 1 ) {
			mWaitFreq = SKM.getRandom().nextInt(20,50);
		}
		else if ( num == 2 ) {
			mRotR = 608;
			mRotDRad = 0.2; //rad/frame
			mRotRad = 0;
			// Starts at one of six points 60 degrees apart from 90 degrees, placed on the 183 px
			// circle.
			mCycleRad = (90+SKM.getRandom().nextInt(6)*60)*(Math.PI / 180);
			setXY(304+SKMUtil.toInt(183.0*Math.cos(mCycleRad)), 
					  304+SKMUtil.toInt(183.0*Math.sin(mCycleRad)));
		}
		else if ( num == 3 ) {
			setCycleTargetRad();
		}
		else if ( num == 4 ) {
			setNextTarget();
			mShotFreq = SKM.getRandom().nextInt(150,200);
			// The dash phase ends 200 counts sooner than the others.
			mMoveFreq -= 200;
		}
		else if ( num == 5 ) {
			setWarpFreq();
		}
	}
	
	private final void setMoveFreq() {
		mMoveFreq = SKM.getRandom().nextInt(800,1200);
	}
	
	private final void setShotFreq() {
		mShotFreq = SKM.getRandom().nextInt(100,160);
	}
	private final void setCycleTargetRad() {
		// Target is 60 degrees ahead with one chance in three, otherwise 60 degrees behind.
		mCycleTargetRad = mCycleRad + (SKM.getRandom().nextInt(3) == 0 ? 1 : -1)*Math.PI/3;
	}
	private final void setNextTarget() {
		//減速判定用の出発位置
		mBaseX=mX;
		mBaseY=mY;
		// Chooses among 90, 150, 210, 270 and 330 degrees; if that equals the current angle, 390
		// (that is, 30 degrees) is used instead, so the boss always moves.
		double rr = (90+SKM.getRandom().nextInt(5)*60)*(Math.PI / 180);
		if ( rr == mCycleRad ) {
			rr = 390 * (Math.PI / 180);
		}
		mCycleRad = rr;
		mTargetX = 304+SKMUtil.toInt(183.0*Math.cos(mCycleRad));
		mTargetY = 304+SKMUtil.toInt(183.0*Math.sin(mCycleRad));
		mSpeed = 0;
		//加速フラグにする
		mIsUpSpeed = true;
	}
	private final void setWarpFreq() {
		mWarpFreq = SKM.getRandom().nextInt(80,140);
	}
	
	private final void setThrough(boolean flag) {
		// An mMaxW of 0 is used while the boss is spinning, hidden or mid-warp.
		mMaxW = flag ? 0 : 24;
	}
	
	protected void myMove() {
		if ( mIsDemo ) {
			if ( mDemoPhase == 1 ) {
				mRotRad += mRotDRad;
				// Angular speed falls by 0.0011 per frame while the radius shrinks by 2, until the
				// radius reaches 0.
				mRotDRad -= 0.0011; //gravity
				mRotR -= 2;
				if ( mRotR <= 0 ) {
					mRotR = 0;
					setDemoPhase(2);
				}
			}
			else if ( mDemoPhase == 2 ) {
				if ( mCount == 30 ) {
					setDemoPhase(3);
				}
			}
			else if ( mDemoPhase == 3 ) {
				mFaceAlpha = (100 < mCount ? 180 : 180*mCount/100 );
				if ( mCount == 150 ) {
					demoPhaseEnd();
					setPhase(0);
				}
			}
			return;
		}
		if ( mPhase == 0 ) {
			if ( mCount < 80 ) {
				// Face fades from 180 to 0 over 80 counts before the parts spin out by 3 px per
				// frame.
				mFaceAlpha = SKMUtil.toInt(180*(1-mCount/80.0));
			}
			else {
				mFaceAlpha = 0;
				mRotR += 3;
				mRotDRad -= 0.0011; //gravity
				mRotRad += mRotDRad;
				if ( 608 < mRotR ) {
					setPhase(1);
				}
			}
		}
		else if ( mPhase == 1 ) {
			if ( mCount == mWaitFreq ) {
				setPhase(2);
			}
		}
		else if ( mPhase == 2 ) {
			if ( 0 < mRotR ) {
				mRotR -= 3;
				mRotDRad -= 0.0011; //gravity
				mRotRad += mRotDRad;
				if ( mRotR < 0 ) {
					mRotR = 0;
					mFaceCount = 0;
				}
			}
			else {
				// Face alpha climbs 180/80 per count, reaching 180 after 80 counts, when collision
				// is restored and an attack phase is chosen.
				mFaceAlpha = 180*mFaceCount++/80;
				if ( 180 <= mFaceAlpha ) {
					setThrough(false);
					mFaceAlpha = 180;
					mySetPhase();
				}
			}
		}
		else if ( mPhase == 3 ) {
			double rr = mCycleTargetRad - mCycleRad;
			if ( Math.abs(rr) < 0.05 ) {
				setCycleTargetRad();
			}
			else {
				// Angular step is 0.015 * (sin(2° * count) + 1.2), ranging about 0.003 to 0.033
				// rad per count, so the orbit surges and slows.
				mCycleRad += (0 < rr ? 1 : -1)*0.015* 
							(Math.sin(mCount*2*(Math.PI / 180)) + 1.2);
			}
			setXY(304+SKMUtil.toInt(183.0*Math.cos(mCycleRad)), 
					  304+SKMUtil.toInt(183.0*Math.sin(mCycleRad)));
			if ( mCount%mShotFreq == mShotFreq-1 ) {
				myShot(SKM.getRandom().nextInt(4));
			}
			if ( mCount == mMoveFreq ) {
				setPhase(0);
			}
		}
		else if ( mPhase == 4 ) {
			// Within 5 px (25 squared) of the target, a new target is chosen.
			if ( (mTargetX-mX)*(mTargetX-mX) + (mTargetY-mY)*(mTargetY-mY) < 25 ) {
				setNextTarget();
			}
			if ( mIsUpSpeed ) {
				// Accelerates until within half the start-to-target distance on both axes, then
				// brakes; reaching speed 0 also retargets.
				if ( Math.abs(mTargetX-mX) < Math.abs(mTargetX-mBaseX)/2 &&
					 Math.abs(mTargetY-mY) < Math.abs(mTargetY-mBaseY)/2) {
					//減速フラグにする
					mIsUpSpeed = false;
				}
				else {
					mSpeed += 0.05;
				}
			}
			else {
				mSpeed -= 0.05;
				if ( mSpeed <= 0 ) {
					setNextTarget();
				}
			}
			setSpeedByRadian(getRad(mX, mY, mTargetX, mTargetY), mSpeed);
			if ( mCount%mShotFreq == mShotFreq-1 ) {
				myShot(4);
			}
			if ( mCount == mMoveFreq ) {
				setPhase(0);
			}
		}
		else if ( mPhase == 5 ) {
			// Each warp cycle shows the face from step 30, hides it 30 steps before the end, and
			// jumps to the next circle point on the last step.
			int ii = mCount%mWarpFreq;
			if ( ii == 30 ) {
				setThrough(false);
				mFaceAlpha = 180;
			}
			if ( ii == mWarpFreq-30 ) {
				setThrough(true);
				mFaceAlpha = 0;
			}
			if ( ii == mWarpFreq -1) {
				setNextTarget();
				setXY(mTargetX, mTargetY);
			}
			// Called every count, but myShot fires only when the count is one below a multiple of
			// mShotFreq.
			myShot(5);
			if ( mCount == mMoveFreq ) {
				mFaceAlpha = 180;
				setPhase(0);
			}
		}
		if ( mMagicBall != null ) {
			// The ball is let go once it dies or passes mBallGrabCount; until then it follows the
			// boss.
			if ( mMagicBall.getEnergy() == 0 || mBallGrabCount < mMagicBall.getCount() ) {
				mMagicBall = null;
			}
			else {
				mMagicBall.setXY(mX, mY);
			}
		}
	}
	
	private final void myShot(int op) {
		if ( mCount%mShotFreq == mShotFreq-1 ) {
			// Option op maps to MagicBall types 131 to 136.
			mMagicBall = new MagicBall(mX, mY, 131+op, this);
			SKM.getManager().addEnemy(mMagicBall);
		}
	}
	
	protected void myPaint(SKMGraphics g) {
		// Draws nothing while hidden in phase 1.
		if ( mIsDemo == false && mPhase == 1 ) {
			return;
		}
		if ( 0 < mRotR ) {
			// Head and body sit on opposite ends of the spinning radius, the head raised 60 px,
			// and the draw position follows the body.
			int facedX = mX + SKMUtil.toInt(mRotR*Math.cos(mRotRad+Math.PI));
			int facedY = mY - 60 + SKMUtil.toInt(mRotR*Math.sin(mRotRad+Math.PI));
			int frontDX = mX + SKMUtil.toInt(mRotR*Math.cos(mRotRad));
			int frontDY = mY + SKMUtil.toInt(mRotR*Math.sin(mRotRad));
			mDrawX = frontDX;
			mDrawY = frontDY;
			g.drawImage(mImages[isDamaging() ? 1 : 0][mFaceAlpha == 0 ? 2 : 0], facedX-mSizeW/2, facedY-62/2);
			g.drawImage(mImages[isDamaging() ? 1 : 0][mFaceAlpha == 0 ? 3 : 1], frontDX-mSizeW/2, frontDY-68/2);
		}
		else {
			if ( mIsDemo ) {
				if ( 1 < mDemoPhase ) {
					if ( mDemoPhase == 3 ) {
						// Demo glow uses a plain color; outside the demo setStateColor is used.
						g.setColor(new SKMColor(255,255,150,mFaceAlpha));
						g.fillOval(mDrawX-10, mDrawY - 30 - 12, 18, 24);
					}
					g.drawImage(mImages[0][0], mDrawX-mSizeW/2, mDrawY-60-62/2);
					g.drawImage(mImages[0][1], mDrawX-mSizeW/2, mDrawY-68/2);	
				}
				return;
			}
			if ( 0 < mFaceAlpha ) {
				setStateColor(g, 255, 255, 150, mFaceAlpha);
				g.fillOval(mDrawX-10, mDrawY - 30 - 12, 18, 24);
			}
			// At rest the head is drawn 60 px above the body, with the face glow oval between
			// them.
			g.drawImage(mImages[isDamaging() ? 1 : 0][0], mDrawX-mSizeW/2, mDrawY-60-62/2);
			g.drawImage(mImages[isDamaging() ? 1 : 0][1], mDrawX-mSizeW/2, mDrawY-68/2);
		}
	}
}
