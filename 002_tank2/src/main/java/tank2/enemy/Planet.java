/*
 * Planet is an enemy that drifts in repeating surges. It speeds up by 0.03 per count until it
 * passes 5, then slows by 0.05 to a stop and picks a new random heading. Hitting a block reverses
 * its heading instead of reporting a hit. Two small moons swing back and forth on opposite sides,
 * each pulsing in brightness.
 */
package tank2.enemy;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMArray;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMRandomTool;
import jp.ne.valrevex.util.andr_applet.SKMUtil;

import tank2.Enemy;

public class Planet extends Enemy {
  private double mMoveRad;
  private boolean mIsSpeedMinus;
  private double mStarRad;

  @Override
  protected void myMove() {
    if (mIsSpeedMinus) {
      mSpeed -= 0.05;
      if (mSpeed <= 0) {
        mIsSpeedMinus = false;
        mMoveRad = SKM.getRandom().nextInt(360) * Math.PI / 180.0;
        mSpeed = 0;
      }
    } else {
      // From a stop, reaching speed 5 takes about 167 counts. Braking back to zero takes about
      // 100.
      mSpeed += 0.03;
      if (5.0 < mSpeed) {
        mIsSpeedMinus = true;
      }
    }
    setSpeedByRadian(mMoveRad, mSpeed);
    gapShot(20);
    mStarRad += (1.0 * Math.PI / 180.0);
    // The moon angle advances 1 degree per count and wraps to stay within 0 to PI.
    if (Math.PI < mStarRad) {
      mStarRad -= Math.PI;
    }
  }

  public Planet(int x, int y, int type) {
    super(80, x, y, type);
    mMaxH = 36;
    mMaxW = 36;
    mSizeH = 40;
    mSizeW = 40;
    mDamage = 40;
    SKMRandomTool r = SKM.getRandom();
    mMoveRad = r.nextInt(360) * Math.PI / 180.0;
    mIsOutReflect = true;
    mBulletType = 30;
    mBulletSpeed = 5;
    setShotInfo(24, r.nextInt(140, 220));
    mShotType = 4;
    mStarRad = r.nextInt(180) * Math.PI / 180.0;
  }

  @Override
  public int isAttackBlocks(SKMArray blockArray) {
    // bounce back off blocks instead of reporting the hit
    if (super.isAttackBlocks(blockArray) != -1) {
      // The heading turns by 180 degrees, and the last step is undone so the planet no longer
      // overlaps the block. Returning -1 always hides the hit from the caller.
      mMoveRad += Math.PI;
      mRealX -= mSpeedX;
      mRealY -= mSpeedY;
    }
    return -1;
  }

  @Override
  protected void myPaint(SKMGraphics g) {
    // The brightness offset l swings between -30 and 30. The two moons pulse in opposite
    // directions around 225.
    final int l = SKMUtil.toInt(30 * Math.sin(mCount * Math.PI / 180.0D));
    // Both coordinates use the cosine, so the moons slide along a slanted line through the center.
    // At size 40 that is ±52 px across and ±20 px vertically. The first moon is drawn before the
    // body, so it appears behind it, and the second after, so it appears in front.
    final int x1 = mDrawX + SKMUtil.toInt((mSizeW + mMaxW / 3) * Math.cos(mStarRad));
    final int y1 = mDrawY - SKMUtil.toInt((mSizeW / 2) * Math.cos(mStarRad));
    final int x2 = mDrawX + SKMUtil.toInt((mSizeW + mMaxW / 3) * Math.cos(mStarRad + Math.PI));
    final int y2 = mDrawY - SKMUtil.toInt((mSizeW / 2) * Math.cos(mStarRad + Math.PI));
    setStateColor(g, 225 + l, 225 + l, 0, 255);
    g.fillOval(x1 - 7, y1 - 7, 14, 14);
    setStateColor(g, 160, 200, 235, 255);
    g.fillOval(mDrawX - mSizeW / 2, mDrawY - mSizeH / 2, mSizeW, mSizeH);
    setStateColor(g, 170, 210, 255, 255);
    g.fillOval(mDrawX - mSizeW / 2 + 3, mDrawY - mSizeH / 2 + 3, mSizeW - 12, mSizeH - 12);
    setStateColor(g, 140, 180, 215, 255);
    g.fillOval(mDrawX - mSizeW / 2 + 6, mDrawY + mSizeH / 2 - 18, 15, 11);
    g.fillOval(mDrawX + mSizeW / 2 - 14, mDrawY - mSizeH / 2 + 15, 12, 11);
    g.fillOval(mDrawX - mSizeW / 2 + 10, mDrawY - mSizeH / 2 + 2, 12, 10);
    setStateColor(g, 225 - l, 225 - l, 0, 255);
    g.fillOval(x2 - 7, y2 - 7, 14, 14);
  }
}
