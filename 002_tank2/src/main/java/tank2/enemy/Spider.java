/*
 * Runs a boss built from a body, two leg objects and a ground shadow. The constructor registers
 * all three with the game manager, and the body's myMove repositions them every frame. In the
 * intro demo it falls, reddens its eyes and rises. After that, phase 0 bobs, leaps away, picks a
 * random landing point and next phase, then drops with a ring of bullets. Higher phases attack or
 * wait before returning to phase 0, and each player bullet that hits raises that bullet type's
 * guard rate.
 */
package tank2.enemy;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMImageFuncs;
import jp.ne.valrevex.util.andr_applet.SKMRandomTool;
import jp.ne.valrevex.util.andr_applet.SKMRateFilter;
import jp.ne.valrevex.util.andr_applet.SKMUtil;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;

import tank2.Boss;
import tank2.MainView;
import tank2.MyBullet;

public class Spider extends Boss {
	private SpiderShadow mShadow;
	private SpiderLeg mLeftLeg, mRightLeg;
	/**
	 * Added to both legs' y so they stay planted while the body bobs, because legs sit at mY + 6 +
	 * (mBaseY - mY) = mBaseY + 6.
	 */
	private int mLegYOffset;
	private int mEyeRed;
    private int mNextPhase;
    /**
     * 0 is the bob before the jump, 1 rising, 2 waiting at the top, 3 falling, 4 the bob after
     * landing.
     */
    private int mJumpState;
    private int mTargetX, mTargetY;
    private int mWaitCount;
    private int mBaseY;
    private boolean mIsJumping;
    /**
     * Stays true until phase 0 first runs, and while true myPaint draws the legs itself.
     */
    private boolean mIsFirst = true;

	public Spider(int type) {
		super(1000, 304, -80, type);
		mSizeW = 72;
		mSizeH = 41;
		mMaxW = 0;
		mMaxH = 36;
		mDamage = 30;
		mPowerRate = 2.0;
		mBrakeRate = 20.0;
		setShotInfo(50, 1);
		mBulletType = 49;
		mBulletSpeed = 4.0;
		mIsThroughBlock = true;
		setGuardRate(12, 0.7);
		setGuardRate(15, 0.7);
		setGuardRate(10, 2.5);
		setGuardRate(19, 2.5);

		mShadow = new SpiderShadow(mX, mY, this);
		mLeftLeg = new SpiderLeg(mX, mY, this);
		mRightLeg = new SpiderLeg(mX, mY, this);
		SKM.getManager().addObject(mShadow);
		SKM.getManager().addEnemyToFront(mLeftLeg);
		SKM.getManager().addEnemyToFront(mRightLeg);
		// Row 0 holds the normal images and row 1 a red-tinted copy of row 0 used while damaged;
		// column 0 is the body and column 1 the leg, resized and dimmed to 80%.
		mImages = new SKMImage[2][2];
		mImages[0][0] = new SKMImage("enemy" + type + ".png");
		SKMImage image = new SKMImage("enemy206.png");
		image.resize(20, 50);
		mImages[0][1] = SKMImageFuncs.getFilteredImage(image, new SKMRateFilter(0.8, 0.8, 0.8));
		image.release();
		mImages[1] = SKMImageFuncs.getFilteredImage(mImages[0],new SKMRateFilter(1.4, 0.3, 0.3));
	}

	public void setPhase(int phase) {
		super.setPhase(phase);
		// Entering phase 0 restarts the jump cycle and takes the current y as the bob's base.
		if (phase == 0) {
			mJumpState = 0;
			mBaseY = mY;
		}
	}

	protected void myMove() {
		if (mIsDemo) {
			if (mDemoPhase == 1) {
				// Once the falling body passes y 121, the shadow is placed at the landing spot.
				if (121 < mY) {
					mShadow.setXY(304, 344);
				}
				if (304 < mY) {
					setXY(304, 304);
					setDemoPhase(2);
					SKM.getManager().playSound("spider_fall");
					SKM.getManager().setScreenShake(true, 1, -1);
				} else {
					mSpeedY += 0.15;
				}
			} else if (mDemoPhase == 2) {
				// The body may sink at most 20 below 304, and the leg offset keeps the legs at 310
				// meanwhile.
				if (304 + 20 < mY) {
					mY = 304 + 20;
					mSpeedY = 0;
				}
				mLegYOffset = 304 - mY;
				if (mCount == 140) {
					SKM.getManager().playSound("spider_eye");
				}
				// From frame 131 the eye red rises by 8 per frame and is capped at 255.
				if (130 < mCount) {
					mEyeRed += SKMUtil.toInt(8.0);
					if (255 < mEyeRed) {
						mEyeRed = 255;
					}
				}
				if (mCount == 250) {
					setDemoPhase(3);
					SKM.getManager().playSound("spider_wakeup");
					mSpeedY = -0.5;
				}
			} else if (mDemoPhase == 3) {
				mLegYOffset = 304 - mY;
				if (mY <= 304) {
					setXY(304, 304);
					mSpeedY = 0;
					mLegYOffset = 0;
					setDemoPhase(4);
				}
			} else {
				if (mCount == 120) {
					demoPhaseEnd();
					setPhase(0);
				}
			}
		} else if (mPhase == 0) {
			mIsFirst = false;
			if (mJumpState == 0 || mJumpState == 4) {
				// Over counts 0 to 22 the angle runs 0 to 176 degrees, so the offset grows to
				// about 20 and back; at count 11 it is 20·sin 88° ≈ 19.
				int od = SKMUtil.toInt(20 * Math.sin(((mCount * 8) * (Math.PI / 180))));
				setXY(mX, mBaseY + od);
				mLegYOffset = mBaseY - mY;
				if (180 < (mCount * 8)) {
					mLegYOffset = 0;
					if (mJumpState == 0) {
						mJumpState = 1;
						mCount = 0;
						// Gravity of 0.2 per frame brings -18 to zero after about 90 frames.
						mSpeedY = -18;
					} else {
						setPhase(mNextPhase);
					}
				}
			} else {
				if (mJumpState == 1) {
					if (mCount == 1) {
						// On the first rising frame the shadow is pinned under the legs, and the
						// legs stop attacking until landing.
						mShadow.setXY(mX, mLeftLeg.getY() + 40);
						setJumping(true);
						mMaxW = 0;
						mLeftLeg.setNoAttack(true);
						mRightLeg.setNoAttack(true);
					}
					mSpeedY += 0.2;
					// At the apex it picks a target x in 80–528, a target y in 80–548 and the next
					// phase, then waits 10 frames.
					if (0 <= mSpeedY) {
						mJumpState = 2;
						mCount = 0;
						mSpeedY = 0;
						SKMRandomTool random = SKM.getRandom();
						mTargetX = random.nextInt(80, 528);
						mTargetY = random.nextInt(80, 548);
						mNextPhase = random.nextInt(1, 3 + 1);
						mWaitCount = 10;
					}
				} else if (mJumpState == 2) {
					if (mWaitCount < mCount) {
						mJumpState = 3;
						mCount = 0;
						// Reappears 628 px above the target so the fall starts from far above it.
						setXY(mTargetX, mTargetY - 608
								- 20);
						mShadow.setXY(mTargetX, mTargetY + 40);
					}
				} else if (mJumpState == 3) {
					mSpeedY += 0.2;
					// Normal painting resumes one step before the body reaches 20 above the
					// target.
					if (mTargetY - 20 < mRealY + mSpeedY) {
						setJumping(false);
					}
					if (mTargetY <= mY) {
						mJumpState = 4;
						mCount = 0;
						mSpeedY = 0;
						setXY(mTargetX, mTargetY);
						mBaseY = mTargetY;
						SKM.getManager().playSound("spider_fall");
						SKM.getManager().setScreenShake(true, 1, -1);
						// Landing restores mMaxW, re-arms the legs and fires the bullet ring.
						mMaxW = 68;
						mLeftLeg.setNoAttack(false);
						mRightLeg.setNoAttack(false);
						myShot(49);
					}
				}
			}
			// If the player's energy is 0, jump mode ends so the body is painted normally again.
			if (mIsJumping&&(SKM.getManager().getMine().getEnergy()==0)) {
				setJumping(false);
			}
		} else if (mPhase == 1) {
			if (mCount == 60) {
				myShot(27);
			}
			if (120 < mCount) {
				setPhase(0);
			}
		} else if (2 <= mPhase) {
			if (20 <= mCount) {
				setPhase(0);
			}
		}
		// Legs sit 46 px to each side and 6 below the body, plus the planting offset.
		mLeftLeg.setXY(mX - 46, mY + 6 + mLegYOffset);
		mRightLeg.setXY(mX + 46, mY + 6 + mLegYOffset);
		if (isDamaging()) {
			mLeftLeg.setDamaging(mDamageCount);
			mRightLeg.setDamaging(mDamageCount);
		}
	}

	/**
	 * While jumping, the body registers as last-painted character and sets sOutOption to 0, which
	 * makes myPaint skip it.
	 */
	private final void setJumping(boolean t) {
		((MainView)SKM.getManager()).setLastPaintCharacter(t?this:null);
		mIsJumping = t;
		sOutOption = t?0:1;
	}

	private final void myShot(int type) {
		mBulletType = type;
		if (mBulletType == 49) {
			mBulletSpeed = 3;
			// Ten bullets at 22.5 + i·36 degrees plus signed random jitter, each starting 50 px
			// from the centre; with no jitter, i = 0 gives 22.5°.
			for (int i = 9; 0 <= i; i--) {
				double rad = (22.5 + i * 36 + SKM.getRandom().nextSignInt(30))
						* (Math.PI / 180);
				shotByRadian(mX + SKMUtil.toInt(50 * Math.cos(rad)), mY + SKMUtil.toInt(50 * Math.sin(rad)), rad);
			}
		} else if (mBulletType == 27) {
			SKMRandomTool random = SKM.getRandom();
			// Three webs are fired: one aimed at the player, one toward the arena point (304,
			// 304), and one at the player with wider jitter.
			double rad1 = getRadToMine(mX, mY)
					+ random.nextSignInt(20) * (Math.PI / 180);
			double rad2 = getRad(mX, mY, 304, 304)
					+ random.nextSignInt(20) * (Math.PI / 180);
			double rad3 = getRadToMine(mX, mY)
					+ random.nextSignInt(80) * (Math.PI / 180);
			SKM.getManager().addEnemy(new SpiderWeb(mX, mY, 207, rad1));
			SKM.getManager().addEnemy(new SpiderWeb(mX, mY, 207, rad2));
			SKM.getManager().addEnemy(new SpiderWeb(mX, mY, 207, rad3));
			SKM.getManager().playSound("bowann");
		}
	}

	protected void myPaint(SKMGraphics g) {
		if (mIsJumping&&sOutOption == 0) return;
		if (mIsDemo) {
			mShadow.paint(g);
		}
		g.drawImage(mImages[isDamaging() ? 1 : 0][1], mLeftLeg.getX() + 10-10, mLeftLeg.getY() - 25);
		g.drawImage(mImages[isDamaging() ? 1 : 0][1], mRightLeg.getX() - 10-10, mRightLeg.getY() - 25);
		g.drawImage(mImages[isDamaging() ? 1 : 0][0], mDrawX - mSizeW / 2, mDrawY - mSizeH / 2);
		setStateColor(g, mEyeRed, 0, 0, 255);
		g.fillOval(mDrawX + 9 - 5, mDrawY - 7 - 5, 10, 10);
		setStateColor(g, mEyeRed, mEyeRed, mEyeRed, 255);
		g.fillOval(mDrawX + 9 - 4, mDrawY - 7 - 4, 4, 4);
		
		// Before phase 0 first runs, the legs are drawn here.
		if (mIsFirst) {
			mLeftLeg.paint(g);
			mRightLeg.paint(g);
		}
	}

	public void damaged(int damage, GameCharacter character) {
		super.damaged(damage, character);
		if (character instanceof MyBullet) {
			int type = character.getBulletType();
			// Odd bullet types below 14 fold into the even type below, so 13 and 12 share one
			// rate.
			if (type < 14&&(type%2==1)) {
				type--;
			}
			// Each hit adds 0.15 after the damage has already been applied at the old rate, so
			// type 12 goes from 0.7 to 0.85.
			double rate = mGuardRate[type] += 0.15;
			setGuardRate(type, rate);
			mLeftLeg.setGuardRate(type, rate);
			mRightLeg.setGuardRate(type, rate);
		}
	}
	protected void deadAction() {
		super.deadAction();
		// The legs are removed together with the body.
		mLeftLeg.die();
		mRightLeg.die();
	}

}
