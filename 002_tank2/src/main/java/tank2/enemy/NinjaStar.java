/*
 * NinjaStar is a spinning star that alternates between waiting and dashing. It waits mMoveFreq
 * counts (140 to 200), then locks onto a point within 20 px of the player and flies straight there
 * at speed 3.5. When it arrives, or when it leaves the 32 to 576 area, it stops, resets mCount and
 * waits again. mDegree spins it 7 degrees per count while waiting and 12 while dashing. The paint
 * step rotates four blades by that angle.
 */
package tank2.enemy;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMUtil;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;

import tank2.Enemy;

public class NinjaStar extends Enemy {
  private int mDegree;
  private int mTargetX;
  private int mTargetY;
  private int mPhase;
  private int mMoveFreq;

  @Override
  protected void myMove() {
    if (mPhase == 0) {
      if (mMoveFreq < mCount) {
        mPhase = 1;
        GameCharacter mine = SKM.getManager().getMine();
        mTargetX = mine.getX() + SKM.getRandom().nextSignInt(20);
        mTargetY = mine.getY() + SKM.getRandom().nextSignInt(20);
        setSpeedByRadian(getRad(mX, mY, mTargetX, mTargetY), mSpeed);
      }
      mDegree += 7;
    } else {
      // Squared distance below the squared speed means the target is closer than one step. It
      // stops there instead of overshooting.
      if (((mTargetX - mX) * (mTargetX - mX)) + ((mTargetY - mY) * (mTargetY - mY)) < mSpeed * mSpeed) {
        mPhase = 0;
        mCount = 0;
        mSpeedY = 0;
        mSpeedX = 0;
        mMoveFreq = SKM.getRandom().nextInt(140, 200);
      } else {
        if ((mX < 32) || (576 < mX)
            || (mY < 32) || (576 < mY)) {
          mPhase = 0;
          mCount = 0;
          // Stepping back one velocity step puts the star inside the bounds again. Without it the
          // next dash would start out of bounds and stop at once.
          setXY(mRealX - mSpeedX, mRealY - mSpeedY);
          mSpeedY = 0;
          mSpeedX = 0;
          mMoveFreq = SKM.getRandom().nextInt(140, 200);
        }
      }
      mDegree += 12;
    }
  }

  public NinjaStar(int x, int y, int type) {
    super(60, x, y, type);
    mMaxH = 40;
    mMaxW = 40;
    mSizeH = 48;
    mSizeW = 48;
    mDeadCount = 1;
    mDamage = 40;
    mSpeed = 3.5;
    mIsThroughBlock = true;
    mMoveFreq = SKM.getRandom().nextInt(140, 200);
  }

  @Override
  protected void myPaint(SKMGraphics g) {
    final int r = mSizeW / 4;
    for (int i = 3; 0 <= i; i--) {
      setStateColor(g, 180, 120, 120, 255);
      // The four blades sit 90 degrees apart. Each is a half disc offset r from the center and
      // turned by mDegree, with a darker half disc inset 4 px inside it.
      final double rad = (-i * 90 + mDegree) * Math.PI / 180.0D;
      final int x = mDrawX + SKMUtil.toInt(r * Math.cos(rad));
      final int y = mDrawY + SKMUtil.toInt(r * Math.sin(rad));
      g.fillArc(x - r, y - r, 2 * r, 2 * r, i * 90 - mDegree + 180, 180);
      setStateColor(g, 170, 80, 80, 255);
      g.fillArc(x - r + 4, y - r + 4, 2 * (r - 4), 2 * (r - 4), i * 90 - mDegree + 180, 180);
    }

    setStateColor(g, 220, 0, 0, 255);
    g.fillOval(mDrawX - 4, mDrawY - 4, 8, 8);
    setStateColor(g, 255, 255, 255, 255);
    g.fillOval(mDrawX - 2, mDrawY - 2, 2, 2);
  }
}
