/*
 * Drives one of a pair of large spinning enemies through numbered phases. A caller picks a phase
 * with setPhase, which resets the per-phase counters and sets speed, bullet speed and shot
 * interval. myMove then runs each tick and steers by mPhase and mSubPhase until it raises the flag
 * read by isPhaseFinished. Instances alternate between mNumber 0 and 1 through a static counter,
 * and most phases mirror their paths between the two. myMove also keeps a ten-entry trail of past
 * positions, which updateDrawPosition and myPaint use to draw a lagging rotated copy.
 */
package tank2.enemy;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMUtil;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;

import tank2.Enemy;

public class BigSonic extends Enemy {

	/**
	 * Shifts the trail before moving, so the last entry holds the current position and entry 0 the
	 * position from nine calls earlier; mRotCount drives the sprite rotation in myPaint.
	 */
	protected void myMove() {
		for(int i = 1; i < mTmpXs.length; i++) {
			mTmpXs[i - 1] = mTmpXs[i];
			mTmpYs[i - 1] = mTmpYs[i];
		}
		mTmpXs[mTmpXs.length - 1] = mX;
		mTmpYs[mTmpXs.length - 1] = mY;
		mRotCount++;
		if(mPhase == 0) {
			//何もなし
		} else if(mPhase == 1) {//画面外からY方向に飛んでくる
			mSpeedY -= 0.1;
			// Phase 1 flies in sideways at the ±3 X speed from setPhase while Y speed keeps
			// dropping by 0.1, and halts once copy 0 passes x 405 or copy 1 passes x 202.
			if((mNumber == 0 && 405 < mX) || (mNumber == 1 && mX < 202)) {
				mSpeedY = mSpeedX = 0;
			}
		} else if(mPhase == 2) {//回転しながらY方向に飛んでくる
			// Accelerates in whichever X direction it already has; a zero X speed stays zero.
			if(mSpeedX < 0) {
				mSpeedX -= 0.1;
			} else if(0 < mSpeedX) {
				mSpeedX += 0.1;
			}
		} else if(mPhase == 3 || mPhase == 4 || mPhase == 5) {
			if(mSubPhase == 0) {
				int centerX = 304;
				int centerY = 152;
				if(mNumber == 0) {
					centerY = 456;
				}
				double startDegree = 0;
				if(mNumber == 0) {
					startDegree = 180;
				}
				// The angle grows with mCount squared, so the sweep speeds up: copy 1 starts at 0
				// degrees and passes 180 at mCount 104 (104*104/60 ≈ 180.3), and copy 0 runs from
				// 180 to past 360.
				double degree = startDegree + mCount * mCount / 60.0;
				if(mNumber == 0 && mCount == 60) {
					SKM.getManager().playSound("wind");
				}
				if((mNumber == 0 && 360 < degree) || (mNumber == 1 && 180 < degree)) {
					// Only phase 5 goes on to a wait in sub-phase 1; phases 3 and 4 finish as soon
					// as the half circle is done.
					if(mPhase == 5) {
						mCount = 0;
						mSubPhase = 1;
					} else {
						mIsPhaseFinished = true;
					}
				} else {
					// Radius-392 arc around (304, 456) for copy 0 or (304, 152) for copy 1.
					setXY(centerX + SKMUtil.toInt(392.0 * Math.cos(degree * (Math.PI / 180))),
							centerY + SKMUtil.toInt(392.0 * Math.sin(degree * (Math.PI / 180))));
					if(mPhase == 5) {
						shotByRadian(getRad(mX, mY, centerX, 304));
					}
				}
			} else if(mSubPhase == 1) {
				if(140 < mCount) {
					mIsPhaseFinished = true;
				}
			}
		} else if(mPhase == 6 || mPhase == 7 || mPhase == 8 || mPhase == 9) {
			if(mSubPhase == 0) {
				// Sub-phase 0 slides from the start set by setPhase until it crosses x 304, then
				// snaps there, stops and picks the start angle: 90 if below y 304, else 270.
				if((0 < mSpeedX && 304 < mX) || (mSpeedX < 0 && mX < 304)) {
					mSubPhase = 1;
					setXY(304, mY);
					mSpeedY = mSpeedX = 0;
					if(304 < mY) {
						mTmpDegree = 90;
					} else {
						mTmpDegree = 270;
					}
				}
			} else if(mSubPhase == 1) {
				// With mRotRate 3 this holds while mCount/3 is a multiple of 12, i.e. for mCount
				// 0–2, 36–38 and so on.
				if(mCount / mRotRate % 12 == 0) {
					SKM.getManager().playSound("wind");
				}
				// The extra step grows with mTmpCount squared and is capped at 4: at mTmpCount 20
				// the step is 1.5 degrees, and from 57 on (3249/800 ≈ 4.06) it stays at 5 degrees.
				double rate = (mTmpCount) * (mTmpCount) / 800.0;
				if(4 < rate) {
					rate = 4;
				}
				mTmpDegree +=  1 + rate;
				if(360 < mTmpDegree) {
					mTmpDegree -= 360;
				}
				int radius = 272;
				// Past mTmpCount 510 the radius widens quadratically; the compound assignment
				// truncates to int, so radius first exceeds 424 at mTmpCount 621 (111*111/80 ≈
				// 154, giving 426), which ends the spiral.
				if(510 < mTmpCount) {
					radius += (510 - mTmpCount) * (510 - mTmpCount) / 80.0;
				}
				setXY(304 + SKMUtil.toInt(radius * Math.cos(mTmpDegree * (Math.PI / 180))),
						304 + SKMUtil.toInt(radius * Math.sin(mTmpDegree * (Math.PI / 180))));
				// Between mTmpCount 151 and 529 each phase fires in one fixed direction, and only
				// while its angle lies in that phase's arc; the four directions are 90 degrees
				// apart.
				if(150 < mTmpCount && mTmpCount < 530) {
					if(mPhase == 6) {
						if(145 < mTmpDegree && mTmpDegree < 315) {
							shotByDegree(50);
						}
					} else if(mPhase == 7) {
						if(mTmpDegree < 45 || 235 < mTmpDegree) {
							shotByDegree(140);
						}
					} else if(mPhase == 8) {
						if(mTmpDegree < 135 || 325 < mTmpDegree) {
							shotByDegree(230);
						}
					} else if(mPhase == 9) {
						if(55 < mTmpDegree && mTmpDegree < 225) {
							shotByDegree(320);
						}
					}
				}
				if(424 < radius) {
					mSubPhase = 2;
					mCount = 0;
				}
				mTmpCount++;
			} else if(mSubPhase == 2) {//待機
				if(120 < mCount) {
					mIsPhaseFinished = true;
				}
			}
		} else if(mPhase == 10) {//左か右から前に進んでくる
			// Copy 0 swings on a radius-704 circle around (-50, -512) with its angle falling from
			// 90, and copy 1 around (-50, 1120) with its angle rising from 270. Crossing -30 or
			// 390 resets mTmpCount, which reseeds the angle in the same call, so the pass repeats;
			// the twentieth crossing moves on to sub-phase 1.
			if(mSubPhase == 0) {//左から右、または右から左へ初期座標への移動
				int tmpX = -50;
				int tmpY;
				int age;
				if(mNumber == 0) {
					if(mTmpDegree < -30) {
						mTmpCount = 0;
						SKM.getManager().playSound("wind");
						mTmpRotNum ++;
						if(19 < mTmpRotNum) {
							mSubPhase = 1;
							mTmpDegree = 90;
							mTmpCount = 0;
							mCount = 0;
							mShotFreq = SKM.getRandom().nextInt(4, 7);
							return;
						}
					}
					if(mTmpCount == 0) {
						mTmpDegree = 90;
					}
					tmpY = -512;
				} else {
					if(390 < mTmpDegree) {
						mTmpCount = 0;
						mTmpRotNum ++;
						if(19 < mTmpRotNum) {
							mSubPhase = 1;
							mTmpDegree = 270;
							mTmpCount = 0;
							mCount = 0;
							mShotFreq = SKM.getRandom().nextInt(4, 7);
							return;
						}
					}
					if(mTmpCount == 0) {
						mTmpDegree = 270;
					}
					tmpY = 1120;
				}
				age = mCount;
				// Uses mCount, which a pass does not reset, so the step keeps growing across
				// passes: mCount 300 gives 3 degrees, and from 520 on (270400/30000 ≈ 9.01) it
				// stays at the 9-degree cap.
				double addDegree = age * age / 30000.0;
				if(9 < addDegree) {
					addDegree = 9;
				}
				if(mNumber == 0) {
					addDegree *= -1;
				}
				mTmpDegree += addDegree;
				setXY(tmpX + SKMUtil.toInt(704 * Math.cos(mTmpDegree * (Math.PI / 180))),
						tmpY + SKMUtil.toInt(704 * Math.sin(mTmpDegree * (Math.PI / 180))));
				// Fires only after two passes are done.
				if(1 < mTmpRotNum) {
					gapShot(10);
				}
				if(2 < mTmpRotNum && mNumber == 0) {//ラフティアの速度をあげる
					// From the fourth pass, copy 0 adds speed at radian 0 to the object from
					// getMine, a quarter of the pass count.
					SKM.getManager().getMine().setAddSpeedByRadian(0, mTmpRotNum / 4.0);
				}
				mTmpCount++;
			} else if(mSubPhase == 1) {//射撃位置
				int tmpX = -448;
				int tmpY = 0;
				if(mNumber == 0) {
					tmpY = 96;
				} else {
					tmpY = 512;
				}
				int age = mTmpCount;
				// The step eases from 5 degrees to its floor of 1, reached at mTmpCount 49 (5 -
				// 2401/600 ≈ 0.998). The clamp below lets the exact 0 or 360 test end the
				// approach.
				double addDegree = 5 - age * age / 600.0;
				if(addDegree < 1) {
					addDegree = 1;
				}
				if(mNumber == 0) {
					addDegree *= -1;
				}
				mTmpDegree += addDegree;
				if(mNumber == 0 && mTmpDegree < 0) {
					mTmpDegree = 0;
				} else if(mNumber == 1 && 360 < mTmpDegree) {
					mTmpDegree = 360;
				}
				setXY(tmpX + SKMUtil.toInt(608 * Math.cos(mTmpDegree * (Math.PI / 180))),
						tmpY + SKMUtil.toInt(608 * Math.sin(mTmpDegree * (Math.PI / 180))));
				if(mTmpDegree == 0 || mTmpDegree == 360) {
					mSubPhase = 2;
					mTmpCount = 0;
				}
				gapShot(10);
				mTmpCount++;
			} else if(mSubPhase == 2) {//一時停止
				// Post-increment: the pause ends on the call where mTmpCount was 61. The target is
				// read once here, so the burst aims where the object from getMine stood then.
				if(60 < mTmpCount++) {
					mTargetX = SKM.getManager().getMine().getX();
					mTargetY = SKM.getManager().getMine().getY();
					mTmpCount = 0;
					mSubPhase = 3;
				}
			} else if(mSubPhase == 3) {//射撃
				// Fires toward the saved target on each call while the old mTmpCount runs 0 to
				// 181, 182 calls in all.
				gapShot(mX, mY, getRad(mX, mY, mTargetX, mTargetY), 26);
				if(180 < mTmpCount++) {
					mSubPhase = 4;
					mTmpCount = 0;
				}
			} else if(mSubPhase == 4) {//戻っていく
				int tmpX = -448;
				int tmpY = 0;
				if(mNumber == 0) {
					tmpY = 96;
				} else {
					tmpY = 512;
				}
				int age = mTmpCount;
				// The exit turn speeds up each tick with no cap; copy 0 ends below -50 degrees and
				// copy 1 above 410.
				double addDegree = age * age / 400.0;
				if(mNumber == 0) {
					addDegree *= -1;
				}
				mTmpDegree += addDegree;
				if((mNumber == 0 && mTmpDegree < -50) || (mNumber == 1 && 410 < mTmpDegree)) {
					mSubPhase = 5;
					mCount = 0;
				}
				setXY(tmpX + SKMUtil.toInt(608 * Math.cos(mTmpDegree * (Math.PI / 180))),
						tmpY + SKMUtil.toInt(608 * Math.sin(mTmpDegree * (Math.PI / 180))));
				mTmpCount++;
			} else if(mSubPhase == 5) {//終了待ち
				if(120 < mCount) {
					mIsPhaseFinished = true;
				}
			}
		} else if(mPhase == 11) {//左か右から前に進んでくる
			// Mirrors phase 10 about x 304: centres at x 658 and 1056 instead of -50 and -448,
			// angles turn the other way and settle at 180. Shooting starts one pass later, and
			// sub-phase 1 does not shoot.
			if(mSubPhase == 0) {//左から右、または右から左へ初期座標への移動
				int tmpX = 658;
				int tmpY;
				int age;
				if(mNumber == 0) {
					if(210 < mTmpDegree) {
						mTmpCount = 0;
						SKM.getManager().playSound("wind");
						mTmpRotNum ++;
						if(19 < mTmpRotNum) {
							mSubPhase = 1;
							mTmpDegree = 90;
							mTmpCount = 0;
							mCount = 0;
							mShotFreq = SKM.getRandom().nextInt(4, 7);
							return;
						}
					}
					if(mTmpCount == 0) {
						mTmpDegree = 90;
					}
					tmpY = -512;
				} else {
					if(mTmpDegree < 150) {
						mTmpCount = 0;
						mTmpRotNum ++;
						if(19 < mTmpRotNum) {
							mSubPhase = 1;
							mTmpDegree = 270;
							mTmpCount = 0;
							mCount = 0;
							mShotFreq = SKM.getRandom().nextInt(4, 7);
							return;
						}
					}
					if(mTmpCount == 0) {
						mTmpDegree = 270;
					}
					tmpY = 1120;
				}
				age = mCount;
				double addDegree = age * age / 30000.0;
				if(9 < addDegree) {
					addDegree = 9;
				}
				if(mNumber == 0) {
					addDegree *= -1;
				}
				mTmpDegree -= addDegree;
				setXY(tmpX + SKMUtil.toInt(704 * Math.cos(mTmpDegree * (Math.PI / 180))),
						tmpY + SKMUtil.toInt(704 * Math.sin(mTmpDegree * (Math.PI / 180))));
				if(2 < mTmpRotNum) {
					gapShot(10);
				}
				if(2 < mTmpRotNum && mNumber == 0) {//ラフティアの速度をあげる
					// Negative here, opposite to phase 10.
					SKM.getManager().getMine().setAddSpeedByRadian(0, -mTmpRotNum / 4.0);
				}
				mTmpCount++;
			} else if(mSubPhase == 1) {//射撃位置
				int tmpX = 1056;
				int tmpY = 0;
				if(mNumber == 0) {
					tmpY = 96;
				} else {
					tmpY = 512;
				}
				int age = mTmpCount;
				double addDegree = 5 - age * age / 600.0;
				if(addDegree < 1) {
					addDegree = 1;
				}
				if(mNumber == 0) {
					addDegree *= -1;
				}
				mTmpDegree -= addDegree;
				if(mNumber == 0 && 180 < mTmpDegree) {
					mTmpDegree = 180;
				} else if(mNumber == 1 && mTmpDegree < 180) {
					mTmpDegree = 180;
				}
				setXY(tmpX + SKMUtil.toInt(608 * Math.cos(mTmpDegree * (Math.PI / 180))),
						tmpY + SKMUtil.toInt(608 * Math.sin(mTmpDegree * (Math.PI / 180))));
				if(mTmpDegree == 180) {
					mSubPhase = 2;
					mTmpCount = 0;
				}
				mTmpCount++;
			} else if(mSubPhase == 2) {//一時停止
				if(60 < mTmpCount++) {
					mTargetX = SKM.getManager().getMine().getX();
					mTargetY = SKM.getManager().getMine().getY();
					mTmpCount = 0;
					mSubPhase = 3;
				}
			} else if(mSubPhase == 3) {//射撃
				gapShot(mX, mY, getRad(mX, mY, mTargetX, mTargetY), 26);
				if(180 < mTmpCount++) {
					mSubPhase = 4;
					mTmpCount = 0;
				}
			} else if(mSubPhase == 4) {//戻っていく
				int tmpX = 1056;
				int tmpY = 0;
				if(mNumber == 0) {
					tmpY = 96;
				} else {
					tmpY = 512;
				}
				int age = mTmpCount;
				double addDegree = age * age / 400.0;
				if(mNumber == 0) {
					addDegree *= -1;
				}
				mTmpDegree -= addDegree;
				if((mNumber == 0 && 230 < mTmpDegree) || (mNumber == 1 && mTmpDegree < 130)) {
					mSubPhase = 5;
					mCount = 0;
				}
				setXY(tmpX + SKMUtil.toInt(608 * Math.cos(mTmpDegree * (Math.PI / 180))),
						tmpY + SKMUtil.toInt(608 * Math.sin(mTmpDegree * (Math.PI / 180))));
				mTmpCount++;
			} else if(mSubPhase == 5) {//終了待ち
				if(120 < mCount) {
					mIsPhaseFinished = true;
				}
			}
		}
	}

	/**
	 * Clears every per-phase counter so each phase starts from mCount 0. mTmpDegree, mRotCount and
	 * position carry over unless the phase sets them.
	 */
	public void setPhase(int phase) {
		mPhase = phase;
		mCount = 0;
		mSubPhase = 0;
		mTmpCount = 0;
		mTmpRotNum = 0;
		mIsPhaseFinished = false;
		if(mPhase == 1) {
			mSpeedX = 3 * (mNumber == 0 ? 1 : -1);
		} else if(mPhase == 2) {
			mSpeedX = 0.8 * (mNumber == 0 ? 1 : -1);
			mSpeedY = -0.3;
		} else if(mPhase == 3) {
			mBulletSpeed = 3.3;
			mShotFreq = SKM.getRandom().nextInt(13, 18);
		} else if(mPhase == 6 || mPhase == 7 || mPhase == 8 || mPhase == 9) {
			mBulletSpeed = 1.0;
			mShotFreq = SKM.getRandom().nextInt(6, 11);
			if(mNumber == 0) {
				// Each copy starts just off an edge, copy 0 heading right along y 32 and copy 1
				// left along y 576, until sub-phase 0 of myMove stops it at x 304.
				setXY(-50, 32);
				mSpeedX = 3;
				mSpeedY = 0;
			} else {
				setXY(658, 576);
				mSpeedX = -3;
				mSpeedY = 0;
			}
		} else if(mPhase == 10 || mPhase == 11) {
			mBulletSpeed = 2.0;
			mShotFreq = SKM.getRandom().nextInt(25, 36);
			mTmpRotNum = 0;
		}
	}

	public boolean isPhaseFinished() { return mIsPhaseFinished; }
	public void setDamaging(int n) { mDamageCount = n; }

	/**
	 * Always returns false; beyond 160 outside the 0–768 box it only zeroes the speed, so the body
	 * waits there.
	 */
	@Override
	public boolean isOut() {
		if((mX < -160 || 768 < mX) || (mY < -160 || 768 < mY)) {
			mSpeedX = mSpeedY = 0;
		}
		return false;
	}

	@Override
	public void damaged(int damage, GameCharacter character) {
		super.damaged(damage, character);
		mDamageCount = 0;
	}

	public void setEnergy(int energy) { mEnergy = energy; }

	private static final int IMAGE_NUM = 12;

	/**
	 * Every instance starts at (304, 304) and fills its trail with that point, so myPaint draws no
	 * lagging copy until it moves.
	 */
	public BigSonic(int energy, int type) {
		super(energy, 304, 304, type);
		mMaxW = 70;
		mMaxH = 70;
		mSizeW = 80;
		mSizeH = 80;
		mDamage = 20;
		mSpeed = 4.0;
		mTmpXs = new int[10];
		mTmpYs = new int[10];
		for(int i = 0; i < mTmpXs.length; i++) {
			mTmpXs[i] = mX;
			mTmpYs[i] = mY;
		}
		mBulletSpeed = 2.3;
		mBulletType = 22;
		setShotInfo(30, 15);
		// Only the parity of the shared counter is kept, so successive instances get 0, 1, 0, 1.
		mNumber = sNumber++ % 2;
		mRotRate = 3;
		mIsThroughBlock = true;
		setPowerRate(1.4);
		mDeadCount = 260;
		mIsNotDieOut = true;
		mIsNotGoOut = false;
		mPowerRate = 1.5;
		mBrakeRate = 20.0;
		setGuardRate(10, 0.5);
		setGuardRate(15, 0.5);
		setGuardRate(2, 2.0);
		setGuardRate(6, 20.0);
		setGuardRate(17, 2.0);
		mImages = new SKMImage[2][1];
		mImages[0][0] = new SKMImage("enemy" + mType + ".png");
		mImages[1] = getDamagedImage(mImages[0]);
		initDamageImages(60);
	}

	@Override
	protected void updateDrawPosition() {
		mDrawX = mX;
		mDrawY = mY;
		// Once burst drawing starts, the trail point stops updating.
		if(!mIsBurstDrawStarted) {
			mDrawTmpX = mTmpXs[0];
			mDrawTmpY = mTmpYs[0];
		}
	}

	@Override
	protected void myPaint(SKMGraphics g) {
		// Nothing is drawn in phase -1 or the first 10 counts of phase 0. Below mCount 255 phase 0
		// fades in through alpha, and the alpha is put back afterwards because the same image
		// object is reused.
		if(mPhase != -1 && !(mPhase == 0 && mCount < 10)) {
			SKMImage image = mImages[isDamaging() ? 1 : 0][0];
			boolean isNeedSetAlpha = false;
			if(mPhase == 0 && mCount < 255) {
				image.setAlpha(mCount);
				isNeedSetAlpha = true;
			}
			// From phase 3 on, while alive and away from its trail point, draws the copy nine
			// calls behind with the rotation for mRotCount - 1.
			if(2 < mPhase && (mDrawX != mDrawTmpX || mDrawY != mDrawTmpY)
			&& 0 < mEnergy) {
				g.saveTransform();
				g.rotate((((mRotCount - 1) / mRotRate) % IMAGE_NUM) * 2 * Math.PI / IMAGE_NUM, mDrawTmpX, mDrawTmpY);
				g.drawImage(mImages[isDamaging() ? 1 : 0][0], mDrawTmpX - mSizeW / 2, mDrawTmpY - mSizeH / 2);
				g.restoreTransform();
			}
			g.saveTransform();
			// Rotation snaps to 12 steps of 30 degrees; with mRotRate 3 it advances one step every
			// third myMove call.
			g.rotate(((mRotCount / mRotRate) % IMAGE_NUM) * 2 * Math.PI / IMAGE_NUM, mDrawX, mDrawY);
			g.drawImage(image, mDrawX - mSizeW / 2, mDrawY - mSizeH / 2);
			g.restoreTransform();
			if(isNeedSetAlpha) {
				image.setAlpha(255);
			}
		}
	}

	@Override
	protected void burst(SKMGraphics g) {
		// Stops the background music only on the burst frame where mCount is 0.
		if(mCount == 0) {
			SKM.getBgmPlayer().stop();
		}
		bigBurst(g);
	}

	@Override
	public void finalize() {
		// Releases each loaded image and nulls the array, so a later call does nothing.
		if(mImages != null) {
			for(int i = 0; i < mImages.length; i++) {
				for(int j = 0; j < mImages[i].length; j++) {
					if(mImages[i][j] != null) {
						mImages[i][j].release();
					}
				}
			}
			mImages = null;
		}
	}

	private static int sNumber = 0;

	private int mPhase;
	private int mTmpCount;
	private int mTmpRotNum;
	private boolean mIsPhaseFinished;
	private int mSubPhase;
	private double mTmpDegree;
	private int[] mTmpXs;
	private int[] mTmpYs;
	private int mRotCount;
	private int mNumber;
	private int mDrawTmpX;
	private int mDrawTmpY;
	private int mRotRate;
	private int mTargetX;
	private int mTargetY;
}
