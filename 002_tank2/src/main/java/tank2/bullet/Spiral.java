/*
 * Bullet that weaves along a sine curve from its launch point. Static counters number each shot 0
 * to 5, with separate counters for type 18 and for other types. The shot number picks the side of
 * the wave, the size, the amplitude and a delayed start. The constructor also builds a shared
 * three-size glow image once. myMove computes an offset from the base point, and the setXY
 * override adds that base.
 */
package tank2.bullet;

import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMUtil;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;

import tank2.MyBullet;

public class Spiral extends MyBullet {
  private double mRad;
  private int mSign;
  private int mBaseX;
  private int mBaseY;
  private int mShotNumber;
  private int mStartCount;
  /**
   * Cycling shot counters, shared by all instances. They pick the pattern for the next Spiral of
   * each kind.
   */
  private static int sShotNumber;
  private static int sEnemyShotNumber;

  public Spiral(int x, int y, double rad, double speed, int type, int level, GameCharacter character) {
    super(x, y, rad, speed, type, level, character);
    // Speed is zeroed and the position comes only from the offsets computed in myMove.
    mSpeedY = 0;
    mSpeedX = 0;
    mBaseX = x;
    mBaseY = y;
    mIsAvoidDamageCount = true;
    mRad = rad;
    mDeadCount = 30;

    // イメージ初期化
    if (sImages[18] == null) {
      // Builds a 30x30 radial disc once. Pixels outside the circle are 0. Inside, lv falls from
      // 255 at the centre to 35 at the edge (dLevel equal to radSq gives 255 - 220). The three
      // copies are sized 30, 25 and 20.
      sImages[18] = new SKMImage[3];
      int size = 30;
      int[] src = new int[size * size];
      int cx = size / 2;
      int radSq = size * size / 4;
      double dx, dy, dLevel;
      for (int i = src.length - 1; i >= 0; i--) {
        dx = i % size - cx;
        dy = i / size - cx;
        dLevel = dx * dx + dy * dy;
        if (radSq < dLevel) {
          src[i] = 0;
        }
        else {
          int lv = SKMUtil.toInt(255 - 220 * (dLevel / radSq));
          src[i] = 0xccff0000 + (lv << 8) + lv / 2;
        }
      }
      sImages[18][0] = new SKMImage(src, size, size);
      sImages[18][1] = new SKMImage(src, size, size);
      sImages[18][1].resize(size - 5, size - 5);
      sImages[18][2] = new SKMImage(src, size, size);
      sImages[18][2].resize(size - 10, size - 10);
    }

    if (type == 18) {
      mShotNumber = sShotNumber++ % 6;
    }
    else {
      mShotNumber = sEnemyShotNumber++ % 6;
    }
    // Even numbers swing to one side and odd numbers to the other. The pair index mShotNumber / 2
    // (0, 1, 2) gives mSizeW 15, 12, 10, mMaxW 26, 21, 16, and start delays 10, 20, 30.
    mSign = ((mShotNumber % 2) == 0) ? -1 : 1;
    mSizeH = mSizeW = (30 - 5 * (mShotNumber / 2)) / 2;
    mMaxW = mMaxH = 26 - 5 * (mShotNumber / 2);
    mStartCount = (mShotNumber + 2) / 2 * 10;
  }

  protected void myMove() {
    if (mCount < mStartCount) {
      return;
    }
    int count = mCount - mStartCount;
    // The phase advances 10 degrees per count, so one wave takes 36 counts. The amplitude is 20,
    // 14 or 8 for pair 0, 1 or 2. dist runs along mRad and disp is rotated perpendicular to it.
    double rad = count * 10 * (Math.PI / 180);
    double dist = count * mSpeed;
    double disp = mSign * ( 20 - 6 * (mShotNumber / 2)) * Math.sin(rad);
    setXY(SKMUtil.toInt(dist * Math.cos(mRad) + disp * Math.sin(mRad)),
          SKMUtil.toInt(dist * Math.sin(mRad) - disp * Math.cos(mRad)));
  }

  public void setXY(double dx, double dy) {
    // Nothing moves once energy is 0 or when both offsets are zero; at the first active count, for
    // example, both are zero.
    if ((mEnergy == 0) || ((dx == 0) && (dy == 0))) {
      return;
    }
    super.setXY(mBaseX + dx, mBaseY + dy);
  }

  private final int getDrawHalfSize() {
    return 15 - mShotNumber / 2;
  }

 protected void myPaint(SKMGraphics g) {
    if (mCount < mStartCount) {
      return;
    }
    g.drawImage(sImages[18][mShotNumber / 2],
                mDrawX - getDrawHalfSize(), mDrawY - getDrawHalfSize());
  }
}
