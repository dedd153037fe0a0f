/*
 * A boss that slides left and right between fixed walls, speeding up by 0.1 a frame and reversing
 * at each wall, while firing spreads of bullets around direction 270. A demo sequence (demo phases
 * 1 to 3) brings it in and parks it at x 304, then hands over to phase 0. After that, myMove runs
 * one of four phases and setPhase picks the next at random. setPhase sets the shot frequency and
 * any starting speed before passing the phase to the superclass. myPaint tilts the body image by
 * the horizontal speed and draws a wheel whose spokes turn with x.
 */
package tank2.enemy;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMRandomTool;
import jp.ne.valrevex.util.andr_applet.SKMUtil;

import tank2.Boss;

public class Fruity extends Boss {
// コンストラクタ

	public Fruity(int type) {
		super(800, 304, -300, type);
		mMaxW = mSizeW = 126;
		mMaxH = 44;
		mSizeH = 80;
		mDamage = 40;
		mBrakeRate = 10;
		mIsThroughBlock = true;
		setShotInfo(30, 1);
		setGuardRate(6, 0.5);
		setGuardRate(14, 0.5);
		setGuardRate(8, 2.0);
		// Row 0 holds the normal image and row 1 its damaged copy. myPaint picks the row from
		// isDamaging().
		mImages = new SKMImage[2][1];
		mImages[0][0] = new SKMImage("enemy" + mType + ".png");
		mImages[1] = getDamagedImage(mImages[0]);
	}

// デモ時の状態を決める

	public void setDemoPhase(int demoPhase) {
		switch (demoPhase) {
		case 2:
			mSpeedY = mSpeedX = 0.0;
			break;
		case 3:
			mSpeedX = 0.0;
			break;
		default:
			break;
		}
		super.setDemoPhase(demoPhase);
	}

// 状態に応じた移動

	protected void myMove() {
		// Demo phase 1 drops the boss only while it moves fast, at 1.2 a frame whenever |mSpeedX|
		// > 0.4. It fires and shakes the screen at each wall bounce, and moves to demo phase 2
		// once mY passes 121.
		if (mIsDemo) {
// デモ時の移動
			if (mDemoPhase == 1) {
				if (0.4 < Math.abs(mSpeedX)) {
					mSpeedY = 1.2;
				} else {
					mSpeedY = 0;
				}
				if (horizontalMove()) {
					SKM.getManager().playSound("doon");
					SKM.getManager().setScreenShake(true);
					
					if (0 < mY) {
						for (int i = 0; i < 4; i++) {
							myShot(270, 4, 10);
						}
					}
					if (121 < mY) {
						setDemoPhase(2);
					}
				}

			} else if (mDemoPhase == 2) {
				// After 30 counts it speeds up toward the centre, which mIsGoLeft points at after
				// the last bounce, with a cap near 3.4. When it crosses x 304 it snaps there
				// exactly.
				if (30 < mCount && Math.abs(mSpeedX) < 3.4) {
					if (mIsGoLeft) {
						mSpeedX -= 0.1;
					} else {
						mSpeedX += 0.1;
					}
				}
				if ((mIsGoLeft && mX < (304)) || (!mIsGoLeft && (304) < mX)) {
					mRealX = 304;
					setDemoPhase(3);
				}
			} else if (mDemoPhase == 3) {
				if (mCount == 120) {
					demoPhaseEnd();
					setPhase(0);
				}
			}
		} else {
// 通常時の移動
			if (mPhase == 0) {
				horizontalMove();
				myShot(270, 7, 10);
				if (mCount == 240) {
					setPhase(SKM.getRandom().nextInt(3) + 1);
				}
			} else if (mPhase == 1) {
				horizontalMove();
				myShot(270, 7, 20);
				// Phase 1 ends when the vertical move passes 456 going down or 152 going up, or
				// after 400 counts. A drawn 1 is remapped to 3, so phase 1 never repeats straight
				// away.
				if ((mSpeedY > 0.0 && mY > 456) || (mSpeedY < 0.0 && mY < 152) || mCount > 400) {
					mSpeedY = 0;
					int p = SKM.getRandom().nextInt(3);
					if (p == 1) {
						p = 3;
					}
					setPhase(p);
				}
			} else if (mPhase == 2) {
				if (horizontalMove()) {
					SKM.getManager().playSound("doon");
					SKM.getManager().setScreenShake(true);
					for (int i = 0; i < 4; i++) {
						myShot(270, 7, 10);
					}
					// On each wall impact the player's tank is pushed toward the wall the boss
					// just hit: -6 when the boss is right of centre, +6 when left.
					if (mX > 304) {
						SKM.getManager().getMine().addAddSpeed(-6, 0.0);
					} else {
						SKM.getManager().getMine().addAddSpeed(6, 0.0);
					}
				}
				if (mCount > 500) {
					mSpeedY = 0;
					mSpeedX = 0;
					int p = SKM.getRandom().nextInt(3);
					// A drawn 2 is remapped to 3, so phase 2 never repeats straight away.
					if (p == 2) {
						p = 3;
					}
					setPhase(p);
				}
			} else if (mPhase == 3) {
				// Phase 3 waits 80 counts, then jitters x by ±6 on alternate counts until 170. It
				// fires until 420, and then picks phase 0, 1 or 2.
				if (mCount >= 80) {
					if (mCount < 170) {
						mRealX = mRealX + ((mCount % 2) == 0 ? 6 : -6);
					} else if (mCount < 420) {
						myShot(270, 8 + SKM.getRandom().nextSignInt(4), 30);
					} else {
						setPhase(SKM.getRandom().nextInt(3));
					}
				}
			}
		}
	}
	private boolean mIsGoLeft;

// 横移動と左右での跳ね返り処理

	private final boolean horizontalMove() {
		if (mIsGoLeft) {
			mSpeedX -= 0.1;
		} else {
			mSpeedX += 0.1;
		}
		if (mX >= 32 + mSizeW / 2 && mX <= 608 - (32 + mSizeW / 2)) {
			return false;
		} else {
			if (mX < 32 + mSizeW / 2) {
				mRealX = 32 + mSizeW / 2;
			} else {
				mRealX = 608 - (32 + mSizeW / 2);
			}
			mSpeedX = 0;
			mIsGoLeft = !mIsGoLeft;
			return true;
		}
	}

// 球を打つ

	private final void myShot(int direction, double speed, int degree) {
		SKMRandomTool rand = SKM.getRandom();
		mBulletSpeed = speed + rand.nextSignInt(30) / 10.0;
		mBulletType = (rand.nextInt(4) == 0 ? 34 : 33);
		// The spread is nextInt(2*degree) minus degree around direction. For degree 10 that is 270
		// plus an offset of -10 up to 10, minus one. Shots start at the top edge, mY - mSizeH/2.
		shotByDegree(mX, mY - mSizeH / 2, direction + rand.nextInt(degree * 2) - degree);
	}

// フェーズ変更

	public void setPhase(int phase) {
		switch (phase) {
		case 0:
			mShotFreq = 20;
			break;
		case 1:
			mShotFreq = 60;
			mSpeedY = 0.2 + SKM.getRandom().nextInt(30) / 10.0;
			// Below the middle (mY > 304) the vertical speed is negated so the boss moves up
			// toward the 152 limit. Otherwise it moves down toward 456.
			if (304 < mY) {
				mSpeedY *= -1;
			}
			break;
		case 2:
			mShotFreq = 1;
			break;
		case 3:
			mSpeedY = mSpeedX = 0;
			mShotFreq = 5;
			break;
		default:
			break;
		}
		super.setPhase(phase);
	}

// 描き方

	protected void myPaint(SKMGraphics g) {
		int x = mDrawX;
		int y = mDrawY + 13;
		g.saveTransform();
		// The tilt is -2 degrees per unit of horizontal speed. For example, mSpeedX 3 rotates the
		// image -6 degrees around the wheel hub.
		g.rotate(-mSpeedX * 2 * Math.PI / 180.0, x, y);
		g.drawImage(mImages[(isDamaging() ? 1 : 0)][0], mDrawX - 118, mDrawY - 73);
		g.restoreTransform();
		setStateColor(g, 70, 70, 70, 255);
		int thick = 8;
		g.saveStroke();
		g.setStroke(thick);
		// With mSizeW 126, r = 2*126/3/3 = 28.
		int r = 2 * mSizeW / 3 / 3;
		g.drawOval(x - r, y - r, 2 * r, 2 * r);
		g.restoreStroke();
		setStateColor(g, SKMColor.BLACK);
		// The spoke angle comes from x modulo r, so the spokes turn as the boss slides. Six lines
		// through the centre at 30 degree steps give twelve spokes.
		double t = mDrawX % r;
		for (int i = 0; i < 6; i++) {
			int x1 = SKMUtil.toInt(r * Math.cos(i * (Math.PI / 6) - t));
			int y1 = SKMUtil.toInt(r * Math.sin(i * (Math.PI / 6) - t));
			g.drawLine(x + x1, y + y1, x + -x1, y + -y1);
		}
	}
}
