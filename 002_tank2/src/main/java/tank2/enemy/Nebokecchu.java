/*
 * Nebokecchu is a boss with an intro and three attack phases. During the intro its width grows
 * from 8 to mMaxSize, and after a short wait it enters phase 0. In phase 0 it roams with a random
 * heading and speed that are renewed every mMoveFreq counts. In phase 1 it pulls the player in,
 * and in phase 2 it pushes them away. In those two phases a looping "wing" sound plays, which
 * setPhase and deadAction stop. Once mCount passes mPhaseFreq, mySetPhase picks a different phase
 * and rerolls the timers. The edge clamp, hand swing and face sway all run every move.
 */
package tank2.enemy;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMRandomTool;
import jp.ne.valrevex.util.andr_applet.SKMUtil;

import tank2.Boss;

public class Nebokecchu extends Boss {
  /**
   * mSizeW grows one pixel every two counts until it reaches this width.
   */
  private final int mMaxSize = 120;

  private int mMoveFreq;
  private int mPhaseFreq;
  private int mMoveCount;
  private double mRad;
  private int mHandYOffset;
  private int mHandDY;
  private boolean mIsHandUp;
  private int mFaceOffsetCount;

  public Nebokecchu(int type) {
    super(1100, 304, 304, type);
    mSizeW = 8;
    mSizeH = 4 * mSizeW / 5;
    mMaxW = mSizeW / 2;
    mMaxH = mSizeH / 2;
    mDamage = 30;
    mBrakeRate = 0.3;
    mSpeed = 0;
    setShotInfo(40, 0);
    mBulletType = 48;
    mBulletSpeed = 5;
    mIsThroughBlock = true;
    setPhaseFreq();
    setShotFreq();
    mHandDY = 1;
    setGuardRate(10, 0.7);
    setGuardRate(17, 0.7);
    setGuardRate(4, 2.5);
    setGuardRate(14, 2.5);
  }

  /**
   * The loop rerolls until the phase differs from the current one, so a change always happens.
   */
  private final void mySetPhase() {
    SKMRandomTool r = SKM.getRandom();
    int p;
    do {
      p = r.nextInt(3);
    } while (mPhase == p);
    setPhase(p);
    setPhaseFreq();
    setShotFreq();
  }

  @Override
  public void setPhase(int p) {
    int oldPhase = mPhase;
    super.setPhase(p);
    // The wing sound starts only on leaving phase 0 and stops only on returning to it, so a switch
    // between phases 1 and 2 leaves the loop playing.
    if (p == 0) {
      if (oldPhase != 0) {
        SKM.getManager().stopSound("wing");
      }
      setMoveInfo();
    } else {
      if (oldPhase == 0) {
        SKM.getManager().playSound("wing", true);
      }
      mSpeed = 0;
      mHandDY = 3;
    }
  }

  @Override
  protected void myMove() {
    if (mIsDemo) {
      if (mDemoPhase == 1) {
        if (mCount % 2 == 0) {
          mSizeW++;
        }
        // With the width starting at 8, growth to 120 takes about 224 counts.
        if (mMaxSize <= mSizeW) {
          mSizeW = mMaxSize;
          setDemoPhase(2);
        }
      } else if (mDemoPhase == 2) {
        if (mCount == 100) {
          demoPhaseEnd();
          setPhase(0);
        }
      }

    } else {
      if (mPhase == 0) {
        // No shots or retargeting happen for the first 100 counts of phase 0.
        if (100 < mCount) {
          if (mMoveFreq < ++mMoveCount) {
            setMoveInfo();
            mMoveCount = 0;
          }
          myShot();
        }
      } else if ((mPhase == 1) || (mPhase == 2)) {
        int dx = mX - SKM.getManager().getMine().getX();
        int dy = (mY + (mSizeH / 4)) - SKM.getManager().getMine().getY();
        int distX = Math.abs(dx);
        int distY = Math.abs(dy);
        // Integer division of dx by its absolute value gives a sign of -1, 0 or 1.
        double moveX = (distX == 0) ? 0 : dx / distX;
        double moveY = (distY == 0) ? 0 : dy / distY;
        // phase 1 draws the player in, phase 2 blows the player away
        if (mPhase == 2) {
          moveX *= -1;
          moveY *= -1;
        }
        // The push falls off linearly with distance on each axis. A 300 px gap gives 1.0, 0 px
        // gives 2.0, and beyond 600 px it reverses sign.
        SKM.getManager().getMine().setAddSpeedXY(((600 - distX) / 300.0) * moveX, ((600 - distY) / 300.0) * moveY);
        // Phase 1 stops shooting for its last 100 counts before mPhaseFreq. Phase 2 shoots
        // throughout.
        if ((mPhase == 2) || (mCount < mPhaseFreq - 100)) {
          myShot();
        }
      }
      if (mPhaseFreq < mCount) {
        mySetPhase();
      }
    }
    mSizeH = 4 * mSizeW / 5;
    mMaxW = 5 * mSizeW / 6;
    mMaxH = 5 * mSizeH / 6;
    // The boss is clamped inside 32 px margins of the 608 px area and mirrors its velocity. mRad
    // is recomputed from the mirrored speeds so that setSpeedByRadian keeps the bounced heading
    // instead of pushing back into the wall.
    if (mX < 32 + mSizeW / 2 || 608 - (32 + mSizeW / 2) < mX) {
      if (mX < 32 + mSizeW / 2) {
        mX = 32 + mSizeW / 2;
      } else {
        mX = 608 - (32 + mSizeW / 2);
      }
      setXY(mX, mY);
      mSpeedX *= -1;
      mAddSpeedX *= -1;
      mRad = Math.atan2(mSpeedY, mSpeedX);
    }
    if (mY < 32 + mSizeH / 2 || 608 - (32 + mSizeH / 2) < mY) {
      if (mY < 32 + mSizeH / 2) {
        mY = 32 + mSizeH / 2;
      } else {
        mY = 608 - (32 + mSizeH / 2);
      }
      setXY(mX, mY);
      mSpeedY *= -1;
      mAddSpeedY *= -1;
      mRad = Math.atan2(mSpeedY, mSpeedX);
    }
    setSpeedByRadian(mRad, mSpeed);
    mHandYOffset += ((mIsHandUp ? -1 : 1) * mHandDY);
    // The hand offset flips direction once it passes ±22, so it swings between about -25 and 25
    // depending on mHandDY.
    if ((mHandYOffset < -22) || (22 < mHandYOffset)) {
      mIsHandUp = !mIsHandUp;
    }
    // The face sway counter is frozen during the first two demo phases. The growing face has its
    // own sway in myPaint.
    if ((!mIsDemo) || (1 < mDemoPhase)) {
      mFaceOffsetCount++;
    }
  }

  private final void myShot() {
    SKMRandomTool r = SKM.getRandom();
    int n = r.nextInt(3);
    // The bullet option encodes the phase in the tens digit and a random choice from 0 to 2 in the
    // units digit.
    mBulletOption = mPhase * 10 + n;
    int bn = r.nextInt(1, 4);
    if (mPhase == 0) {
      mBulletSpeed = 5;
    } else if (mPhase == 1) {
      mBulletSpeed = 1;
    } else if (mPhase == 2) {
      mBulletSpeed = 9;
    }
    for (int i = bn - 1; 0 <= i; i--) {
      // Each bullet aims at the player from a point below the center, plus a random signed spread
      // of up to 50 degrees.
      double rad = getRadToMine(mX, mY + (mSizeH / 4));
      int ran = r.nextSignInt(50);
      rad += (ran * Math.PI / 180.0);
      if (mPhase == 1) {
        // bullets start far out beyond the player and fly back toward the boss
        shotByRadian(mX + SKMUtil.toInt(810.0 * Math.cos(rad)), mY + (mSizeH / 4) + SKMUtil.toInt(810.0 * Math.sin(rad)), rad + Math.PI);
      } else {
        shotByRadian(mX, mY + mSizeH / 2, rad);
      }
    }
  }

  private final void setPhaseFreq() {
    mPhaseFreq = SKM.getRandom().nextInt(800, 1500);
  }

  private final void setMoveInfo() {
    SKMRandomTool r = SKM.getRandom();
    // nextInt(14) / 10.0 gives speeds in tenths from 0.0 upward. Faster roaming makes the hands
    // flap at step 2 instead of 1.
    mMoveFreq = r.nextInt(40, 250);
    mSpeed = r.nextInt(14) / 10.0;
    if (mSpeed < 0.7) {
      mHandDY = 1;
    } else {
      mHandDY = 2;
    }
    int l = 36;
    // The heading is one of 36 directions spaced 10 degrees apart.
    mRad = r.nextInt(l) * (360.0 / l) * Math.PI / 180.0;
  }

  private final void setShotFreq() {
    if (mPhase == 1) {
      mShotFreq = SKM.getRandom().nextInt(30, 50);
    } else {
      mShotFreq = SKM.getRandom().nextInt(20, 40);
    }

  }

  @Override
  protected void myPaint(SKMGraphics g) {
    if (mIsDemo && (mDemoPhase == 0)) return;
    int ox = 0;
    if (mIsDemo && (mDemoPhase == 1)) {
      // During growth the sway follows the width itself, so it wobbles as the face expands.
      // Afterward it advances 3 degrees per count, a full cycle every 120 counts.
      ox = SKMUtil.toInt(mSizeW / 6 * Math.sin(mSizeW * 6 * Math.PI / 180.0));
    } else {
      ox = SKMUtil.toInt(mSizeW / 7 * Math.sin(mFaceOffsetCount * 3 * Math.PI / 180.0));
    }
    setStateColor(g, 215, 155, 155, 255);
    g.fillOval(mDrawX - mSizeW / 2, mDrawY - mSizeH / 2, mSizeW, mSizeH);
    setStateColor(g, 220, 160, 160, 255);
    int ow = mSizeW / 20;
    int oh = mSizeH / 20;
    g.fillOval(mDrawX - mSizeW / 2, mDrawY - mSizeH / 2, mSizeW - 2 * ow, mSizeH - 2 * oh);
    g.setColor(SKMColor.BLACK);
    int ew = 2 * mSizeW / 5;
    int eh = mSizeH / 6;
    int ex = 9 * mSizeW / 28;
    int ey = mDrawY - mSizeH / 6;
    if (mPhase == 1) {
      ey = mDrawY - mSizeH / 5;
    } else if (mPhase == 2) {
      ey = mDrawY - mSizeH / 7;
    }
    g.drawArc(mDrawX - ex - ew / 2 + ox, ey - eh / 2, ew, eh, 0, 100);
    g.drawArc(mDrawX + ex - ew / 2 + ox, ey - eh / 2, ew, eh, 80, 100);
    int nx = mDrawX + ox;
    int ny = mDrawY + mSizeH / 5;
    int nw = mSizeW / 3;
    int nh = mSizeH / 3;
    if (mPhase == 0) {
      // In phase 0 the mouth height breathes in step with the hands.
      nh -= (mHandYOffset / 3);
    } else if (mPhase == 1) {
      nh = mSizeH / 2;
      ny = mDrawY + mSizeH / 4;
    } else if (mPhase == 2) {
      nh = mSizeH / 5;
      ny = mDrawY + mSizeH / 3;
    }
    setStateColor(g, SKMColor.BLACK);
    g.fillOval(nx - nw / 2, ny - nh / 2, nw, nh);
    // Each hand is a triangle whose tip moves inward and down as mHandYOffset rises.
    int[][] poly = {
        {mDrawX - 3 * mSizeW / 8, mDrawX - 3 * mSizeW / 8, mDrawX - 3 * mSizeW / 4 + mHandYOffset / 2},
        {mDrawY, mDrawY + mSizeH / 7, mDrawY + mSizeH / 3 + mHandYOffset}
    };
    setStateColor(g, 210, 150, 150, 255);
    g.fillPolygon(poly[0], poly[1]);
    int[][] poly2 = {
        {mDrawX + 3 * mSizeW / 8, mDrawX + 3 * mSizeW / 8, mDrawX + 3 * mSizeW / 4 - mHandYOffset / 2},
        {mDrawY, mDrawY + mSizeH / 7, mDrawY + mSizeH / 3 + mHandYOffset}
    };
    g.fillPolygon(poly2[0], poly2[1]);
  }

  @Override
  protected void deadAction() {
    super.deadAction();
    SKM.getManager().stopSound("wing");
  }
}
