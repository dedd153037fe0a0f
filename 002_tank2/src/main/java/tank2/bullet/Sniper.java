/*
 * Purple oval bullet that steers toward the player's character and pulses in shape while flying.
 * The constructor normalises the launch angle and sets the turn interval. Each myMove call may
 * turn the heading 4 degrees toward the target, swaps one pixel between width and height on even
 * counts, and ends the bullet at count 400. myPaint draws the current oval centred on the draw
 * position.
 */
package tank2.bullet;

import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;

import tank2.MyBullet;

// 自機を追尾し、伸縮しながら飛ぶ弾
public class Sniper extends MyBullet {
  /**
   * Width limits for the pulse; height moves opposite to width, so it spans the complementary
   * range.
   */
  private final int mMaxSize = 20;
  private final int mMinSize = 10;
  private double mRad;
  private int mChangeDirFreq;
  private boolean mIsPlusW;
  private final SKMColor mColor = new SKMColor(160, 0 , 240);

  /**
   * freq is how many counts pass between steering turns; 0 falls back to 10.
   */
  public Sniper(int x, int y, double rad, double speed, int type, int level, GameCharacter character, int freq) {
    super(x, y, rad, speed, type, level, character);
    mSizeW = 20;
    mSizeH = 10;
    mMaxW = 18;
    mMaxH = 8;
    // Folds rad into the range -PI to PI so the difference taken in myMove starts from a
    // comparable angle.
    while (rad < - Math.PI) {
      rad += Math.PI * 2;
    }
    while (Math.PI < rad) {
      rad -= Math.PI * 2;
    }
    mRad = rad;
    mChangeDirFreq = (freq == 0) ? 10 : freq;
  }

  protected void myMove() {
    // こっちへ追尾する
    if (( mCount % mChangeDirFreq) == mChangeDirFreq - 1) {
      // If the raw difference exceeds PI, the shorter turn goes the other way round. For example,
      // heading 170 degrees and target -170 degrees give diff -340 degrees, so mRad grows by 4
      // degrees toward 180 instead of shrinking through 0.
      double diff = getRadToMine(mX, mY) - mRad;
      if (Math.PI < Math.abs(diff)) {
        if (0 < diff) {
          mRad -= 4 * (Math.PI / 180);
        }
        else {
          mRad += 4 * (Math.PI / 180);
        }
      }
      else {
        if (0 < diff) {
          mRad += 4 * (Math.PI / 180);
        }
        else {
          mRad -= 4 * (Math.PI / 180);
        }
      }
      setSpeedByRadian(mRad, mSpeed);
    }
    // mIsPlusW starts false, so the width first shrinks from 20 to 10 and the height grows. The
    // direction flips at each limit, and each step takes two counts. mMaxW and mMaxH move in step
    // with the drawn size.
    if (( mCount % 2) == 0) {
      if (mIsPlusW) {
        mSizeW++;
        mMaxW++;
        mSizeH--;
        mMaxH--;
        if (mSizeW == mMaxSize) {
          mIsPlusW = !mIsPlusW;
        }
      }
      else {
        mSizeH++;
        mMaxH++;
        mSizeW--;
        mMaxW--;
        if (mSizeW == mMinSize) {
          mIsPlusW = !mIsPlusW;
        }
      }
    }
    if (mCount == 400) {
      die();
    }
  }

  protected void myPaint(SKMGraphics g) {
    g.setColor(mColor);
    g.fillOval(mDrawX - mSizeW / 2, mDrawY - mSizeH / 2, mSizeW, mSizeH);
  }
}
