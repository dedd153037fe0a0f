/*
 * Moo is an enemy that lunges at the spot where the player was when it last stopped or every 200
 * counts. It gathers speed over the first half of each trip, then brakes to a halt. Reaching speed
 * zero makes it pick a new target. The paint step draws a square face with a grid mouth.
 */
package tank2.enemy;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;

import tank2.Enemy;

public class Moo extends Enemy {
  private int mTargetX;
  private int mTargetY;
  private int mBaseX;
  private int mBaseY;
  private double mMoveRad;

  @Override
  protected void myMove() {
    // A speed of zero means the last trip braked to a stop, so the player's position is taken as a
    // new target and the start point is recorded. The same happens every 200 counts, even
    // mid-trip.
    if ((mSpeed == 0) || ((mCount % 200) == 0)) {
      mTargetX = SKM.getManager().getMine().getX();
      mTargetY = SKM.getManager().getMine().getY();
      mBaseX = mX;
      mBaseY = mY;
      mSpeed = 0;
      mMoveRad = getRad(mX, mY, mTargetX, mTargetY);
    }
    int basedx = mTargetX - mBaseX;
    int basedy = mTargetY - mBaseY;
    int based = (basedx * basedx) + (basedy * basedy);
    int dx = mTargetX - mX;
    int dy = mTargetY - mY;
    // accelerate for the first half of the way, then brake
    if (based / 4 < (dx * dx) + (dy * dy)) {
      mSpeed += 0.03;
    } else {
      // The guard stops braking from pushing speed below zero.
      if (0 < mSpeed) {
        mSpeed -= 0.03;
        if (mSpeed < 0) {
          mSpeed = 0;
        }
      }
    }
    setSpeedByRadian(mMoveRad, mSpeed);
  }

  public Moo(int x, int y, int type) {
    super(1800, x, y, type);
    mMaxH = 48;
    mMaxW = 48;
    mSizeH = 50;
    mSizeW = 50;
    mDamage = 30;
    mBrakeRate = 0.1;

    mBurstType = 1;
    for (int n = mGuardRate.length - 1; 0 <= n; n--) {
      mGuardRate[n] = 0.1;
    }
    setGuardRate(12, 0.01);
    setGuardRate(18, 0.04);
    setGuardRate(4, 0.5);
  }

  @Override
  protected void myPaint(SKMGraphics g) {
    setStateColor(g, 170, 90, 0, 255);
    g.fillRoundRect(mDrawX - mSizeW / 2, mDrawY - mSizeH / 2, mSizeW, mSizeH, 8, 8);
    setStateColor(g, SKMColor.BLACK);
    g.drawLine(mDrawX - mSizeW / 2 + 5, mDrawY - mSizeH / 4, mDrawX - 6, mDrawY - mSizeH / 4);
    g.drawLine(mDrawX + mSizeW / 2 - 5, mDrawY - mSizeH / 4, mDrawX + 6, mDrawY - mSizeH / 4);

    int w = mSizeW -20;
    int x = mDrawX - w / 2;
    int y = mDrawY + 5;
    g.drawRect(x, y, w, 15);
    // Ten divider lines are spaced s apart across the 30 px mouth box (3 px each at size 50).
    int s = (mSizeW - 20) / 10;
    for (int i = 9; 0 <= i; i--) {
      g.drawLine(x + i * s, y, x + i * s, y + 15);
    }
  }
}
