/*
 * Flamoon is a boss that carries a ring of eight FlamoonDummy enemies, placing them at angle
 * mDummyRad plus multiples of 45 degrees and distance mDummyRadius from its centre on most frames.
 * A demo of phases 1 to 3 collapses and rebuilds the ring, then hands over to phase 0, where the
 * boss traces a figure-eight and fires bullet rings. Phase 0 branches at random into phase 1,
 * which flings the ring outward, or phase 2, which shrinks it and launches the dummies at the
 * player. Both end in phase 3, which re-forms the ring and returns to phase 0, while myPaint
 * shrinks or grows the boss drawing to match.
 */
package tank2.enemy;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMUtil;

import tank2.Boss;

public class Flamoon extends Boss {
	
	private final int mDummyNum = 8;
	private final int mDefaultRadius = 60;
	private double mDummyRad;
	private double mDummyRadius;
	private int mPhase0BaseX;
	private int mPhase0BaseY;
	private int mPhase0MaxCount;
	private boolean mIsNoShot;
	/**
	 * Created once in the constructor and registered with the manager; the boss repositions them,
	 * toggles their flags and kills them in deadAction.
	 */
	private FlamoonDummy[] mDummys;

	
	public Flamoon(int type) {
		super(1000, 304, 190, type);
		mMaxH = 84;
		mMaxW = 84;
		mSizeH = 80;
		mSizeW = 80;
		mDamage = 20;
		mSpeed = 2.5;
		mBrakeRate = 3;
		mIsThroughBlock = true;
		setShotInfo(30, 50);
		mBulletType = 26;
		mBulletSpeed = 5.0;
		mDummys = new FlamoonDummy[mDummyNum];
		for (int j = mDummyNum - 1; 0 <= j; j--) {
			mDummys[j] = new FlamoonDummy(-50, -50, 203);
			// Dummies start at (-50, -50) until the first ring update places them.
			SKM.getManager().addEnemyToFront(mDummys[j]);
		}
		// The ring starts far out at 608, and the demo pulls it in.
		mDummyRadius = 608;
		mPhase0BaseX = mX;
		mPhase0BaseY = mY;
		mIsNoShot = true;
		setGuardRate(2, 0.5);
		setGuardRate(4, 2);
		setGuardRate(6, 20);
		setGuardRate(12, 2);
		initImages();
	}

	/**
	 * Builds the body in code: a translucent black disc with alpha 210 at the centre fading to 0
	 * at the rim, plus two mirrored yellow triangles.
	 */
	private final void initImages() {
		mImages = new SKMImage[2][1];
		int len = mSizeW * mSizeH;
		int[] data = new int[len];
		// 80 × 80 / 4 = 1600 = 40², so pixels within 40 of the centre are inside the disc;
		// halfSizeH serves as the centre on both axes since width equals height here.
		int centerRange = mSizeW * mSizeH / 4;
		int halfSizeH = mSizeH / 2;
		for (int i = len - 1; 0 <= i; i--) {
			int xx = (i % mSizeW) - halfSizeH;
			int yy = (i / mSizeW) - halfSizeH;
			double dist2 = xx * xx + yy * yy;
			if (centerRange < dist2) {
				data[i] = 0;
			} else {
				double rate = 1 - (dist2 / centerRange);
				int alpha = SKMUtil.toInt(210 * rate);
				data[i] = alpha << 24;
			}
		}
		mImages[0][0] = new SKMImage(data, mSizeW, mSizeH);
		// Graphics obtained here for drawing onto the image must be released afterwards with
		// releaseDummyGraphics.
		SKMGraphics g = SKM.getManager().getDummyGraphics(mImages[0][0]);
		g.setColor(SKMColor.YELLOW);
		int[][] coord0 = {
				{-8, -24, -20} ,
				{0, -14,-2}
		};
		int[][] coord1 = {
				{8, 24, 20} ,
				{0, -14,-2}
		};
		// Shifts the triangle points from centre-relative to image coordinates.
		for (int j = 0; j < 3; j++) {
			coord0[0][j] += mSizeW / 2;
			coord0[1][j] += mSizeH / 2;
			coord1[0][j] += mSizeW / 2;
			coord1[1][j] += mSizeH / 2;
		}
		g.fillPolygon(coord0[0], coord0[1]);
		g.fillPolygon(coord1[0], coord1[1]);
		SKM.getManager().releaseDummyGraphics(g, mImages[0][0]);
		// The damaged variant is derived after the triangles are drawn, so it includes them.
		mImages[1] = getDamagedImage(mImages[0]);
	}
	
	/**
	 * Resets the ring radius for demo phases 2 and 3 before delegating to the base class.
	 */
	public void setDemoPhase(int num) {
		switch (num) {
		case 2:
			mDummyRadius = 608;
			break;
		case 3:
			mDummyRadius = mDefaultRadius;
			break;
		default:
			break;
		}
		super.setDemoPhase(num);
	}
	
	/**
	 * Phase 0 sets the dummies' through-attack flag, clears the boss's own through flags and
	 * restores the default radius; phase 3 stops the dummies, pushes the ring out to 608 and moves
	 * the boss to one of two heights.
	 */
	public void setPhase(int num) {
		switch (num) {
		case 0:
			setDummyThroughAttack(true);
			mDummyRadius = mDefaultRadius;
			mIsThroughAttack = false;
			mIsThroughHoming = false;
			// Phase 0 ends when mCount equals this value.
			mPhase0MaxCount = SKM.getRandom().nextInt(600, 700);
			break;
		case 3:
			for (int j = mDummyNum - 1; 0 <= j; j--) {
				mDummys[j].setSpeed(false);
			}
			mDummyRadius = 608;
			if (SKM.getRandom().nextInt(2) == 0) {
				// Base Y is either 190 or 228 lower, at 418.
				mPhase0BaseY = 190 + 228;
			} else {
				mPhase0BaseY = 190;
			}
			setXY(mPhase0BaseX, mPhase0BaseY);
			break;
		default:
			break;
		}
		super.setPhase(num);
	}
	
	protected void myMove() {
		if (mIsDemo) {
			if (mDemoPhase == 1) {
				if (mCount == 1) {
					SKM.getManager().playSound("rocket");
				}
				// The radius drops 10 per frame from 608 until it passes -608, sending the dummies
				// through the centre and out the far side in about 122 frames.
				mDummyRad += 0.1;
				mDummyRadius -= 10;
				if (mDummyRadius < -608) {
					setDemoPhase(2);
				}
			} else if (mDemoPhase == 2) {
				mDummyRad += 0.02;
				// The step grows with mCount, so the ring closes faster and faster until it is
				// within mDefaultRadius.
				mDummyRadius -= mCount * 0.2;
				if (mDummyRadius < mDefaultRadius) {
					setDemoPhase(3);
				}		
			} else if (mDemoPhase == 3) {
				// The spin speeds up after count 140, and at 280 the demo ends and regular phase 0
				// begins.
				if (140 < mCount) {
					mDummyRad += 0.05;
				} else {
					mDummyRad += 0.02;
				}
				if (mCount == 280) {
					demoPhaseEnd();
					setPhase(0);
				}
			}
		} else {
			if (mPhase == 0) {
				// The base point drifts with mAddSpeedX/Y, and the boss swings around it in x by
				// sin(t) × (304 − 80 = 224) and in y by sin(2t) × 101, with t being mCount in
				// degrees; the figure-eight repeats every 360 counts.
				mPhase0BaseX += mAddSpeedX;
				mPhase0BaseY += mAddSpeedY;
				mDummyRad += 0.05;
				setXY(mPhase0BaseX + SKMUtil.toInt((304 - mSizeW) *
						Math.sin(mCount * (Math.PI / 180))), mPhase0BaseY + 
						SKMUtil.toInt(101 * Math.sin(2 * mCount * (Math.PI / 180))));
				ringShot();
				if (mCount == mPhase0MaxCount) {
					setPhase(SKM.getRandom().nextInt(2) + 1);
				}
			} else if (mPhase == 1) {
				// For the first 50 counts the early return also skips the ring placement at the
				// end of the method, so the dummies hold still while mDummyRad keeps advancing.
				if (mCount < 50) {
					mDummyRad += 0.05;
					return;
				} else if (mCount < 100) {
					mDummyRad += 0.1;
				} else {
					mDummyRad += 0.03;
				}
				// At count 100 the dummies lose their through-attack flag and the boss gains its
				// own; the ring then grows by 6 per frame and passes 1216 about 193 counts later,
				// starting phase 3.
				if (mCount == 100) {
					SKM.getManager().playSound("rocket");
					setDummyThroughAttack(false);
					mIsThroughAttack = true;
					mIsThroughHoming = true;
				}
				if (100 < mCount) {
					mDummyRadius += 6;
				}
				if (1216 < mDummyRadius) {
					setPhase(3);
				}
			} else if (mPhase == 2) {
				if (mCount < 50) {
					mDummyRad += 0.05;
					return;
				} 
				if (mCount == 100) {
					SKM.getManager().playSound("rocket");
					setDummyThroughAttack(false);
				}
				// Between counts 50 and 99 the ring contracts by 3 per frame, reaching 0 from 60
				// around count 70; from then on the dummies are re-aimed at the player on each
				// count below 100 while still being placed on the ring.
				if (mCount < 100) {
					mDummyRad += 0.1;
					mDummyRadius -= 3;
					if (mDummyRadius <= 0) {
						for (int j = mDummyNum - 1; 0 <= j; j--) {
							mDummys[j].setSpeed(true);
						}
						mIsThroughAttack = true;
						mIsThroughHoming = true;					
					}
				}
				if (mCount == 300) {
					setPhase(3);
				}			
			} else if (mPhase == 3) {
				mDummyRad += 0.02;
				// From 608 the ring closes by 4.2 per frame and reaches 60 after about 131 counts,
				// then phase 0 resumes.
				mDummyRadius -= 4.2;
				if (mDummyRadius <= mDefaultRadius) {
					setPhase(0);
				}
			}
		}
		// once released in phase 2, the dummies move on their own
		if (mPhase != 2 || (mCount <= 100)) {
			// Multiplying i by π/4 spaces the eight dummies 45 degrees apart.
			for (int i = mDummyNum - 1; 0 <= i; i--) {
				int xx = mX + SKMUtil.toInt(mDummyRadius * 
						Math.cos(mDummyRad + Math.PI * 0.25 * i));
				int yy = mY + SKMUtil.toInt(mDummyRadius * 
						Math.sin(mDummyRad + Math.PI * 0.25 * i));
				mDummys[i].setXY(xx, yy);
			}
		}
	}

	private final void ringShot() {
		// Fires once per mShotFreq counts; the flag is set only in the constructor, so only the
		// very first volley is skipped.
		if ((mCount % mShotFreq) == (mShotFreq - 1)) {
			if (mIsNoShot) {
				mIsNoShot = false;
				return;
			}
			// All six shots share one aim at the player, shifted by a few random degrees; only
			// mBulletOption differs, stepping 0, 60, …, 300.
			double rad = getRadToMine(mX, mY) + SKM.getRandom().nextSignInt(5) * (Math.PI / 180);
			for (int i = 5; 0 <= i; i--) {
				mBulletOption = i * 60;
				shotByRadian(mX, mY, rad);
			}
			SKM.getManager().playSound("fire");
		}
	}
	
	private final void setDummyThroughAttack(boolean b) {
		for (int i = mDummyNum - 1; 0 <= i; i--) {
			mDummys[i].setThroughAttack(b);
		}
	}
	
	/**
	 * Resizes the shared image for one draw and then restores it, because other paint paths draw
	 * the same image at full size.
	 */
	private final void drawScaledImage(SKMGraphics g, SKMImage img, int tx, int ty, int tw, int th) {
		int originW = img.getWidth();
		int originH = img.getHeight();
		img.resize(tw, th);
		g.drawImage(img, tx, ty);
		img.resize(originW, originH);
	}

	protected void myPaint(SKMGraphics g) {
		if (mIsDemo) {
			if (mDemoPhase == 2) {
				// w = 100 − radius turns positive once the ring is under 99 and is scaled by
				// 80/60; at radius 70, w = 30 becomes 40 pixels.
				int w = SKMUtil.toInt(100 - mDummyRadius);
				if (1 < w) {
					w = SKMUtil.toInt(mSizeW * (w / (double)mDefaultRadius));
					drawScaledImage(g, mImages[0][0],
							mDrawX - w / 2, mDrawY - w / 2, w, w);
				}
			} else if (2 < mDemoPhase) {
				g.drawImage(mImages[0][0], mDrawX - mSizeW / 2, mDrawY - mSizeH / 2);
			}
		} else {
			if (mPhase == 1) {
				if (mCount < 50) {
					g.drawImage(mImages[isDamaging() ? 1 : 0][0], mDrawX - mSizeW / 2, mDrawY - mSizeH / 2);
				} else if ((50 <= mCount) && (mCount < 100)) {
					// The body shrinks linearly from 80 to 0 between counts 50 and 100, and from
					// 100 on nothing is drawn.
					int w = SKMUtil.toInt(mSizeW * (1 - (mCount - 50) / 50.0));
					drawScaledImage(g, mImages[isDamaging() ? 1 : 0][0],
							mDrawX - w / 2, mDrawY - w / 2, w, w);
				}
			} else if (mPhase == 2) {
				if (mCount < 50) {
					g.setColor(SKMColor.WHITE);
					// A white disc 80 wide at count 0 shrinks by 2 per count, reaching 0 at count
					// 40.
					int w = 2 * (40 - mCount);
					g.fillOval(mDrawX - w / 2,mDrawY - w / 2, w, w);
				}
			} else if (mPhase == 3) {
				// The body grows as the ring closes from 120 to 60; at radius 90, rate = 1 − 30/60
				// = 0.5 and w = 40, and widths of 4 or less are skipped.
				if (mDummyRadius - mDefaultRadius < mDefaultRadius) {
					double rate = 1 - (mDummyRadius - mDefaultRadius) / mDefaultRadius;
					int w = SKMUtil.toInt(mSizeW * rate);
					if (4 < w) {
						drawScaledImage(g, mImages[0][0],
								mDrawX - w / 2, mDrawY - w / 2, w, w);
					}
				}
			} else {
				g.drawImage(mImages[isDamaging() ? 1 : 0][0], mDrawX - mSizeW / 2, mDrawY - mSizeH / 2);
			}
		}
	}
	
	protected void deadAction() {
		super.deadAction();
		// The dummies are separate enemies, so they are killed explicitly along with the boss.
		for (int i = mDummyNum - 1; 0 <= i; i--) {
			mDummys[i].die();
		}
	}

}
