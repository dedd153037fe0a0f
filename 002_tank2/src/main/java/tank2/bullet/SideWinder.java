/*
 * A bullet that veers 45 degrees off its firing angle and later turns back onto a heading parallel
 * to that angle. Successive instances alternate left and right through a shared static counter, so
 * two bullets fired in a row spread apart. The constructor sets the first heading. myMove makes
 * the single return turn, and myPaint draws the body rotated to the current heading.
 */
package tank2.bullet;

import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMUtil;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;

import tank2.MyBullet;

public class SideWinder extends MyBullet {
  private double mRad;
  /**
   * Shared across all instances; each constructor call bumps it so that consecutive bullets get
   * opposite turn directions.
   */
  private static int sNumber;
  private int mNumber;

  public SideWinder(int x, int y, double rad, double speed, int type, int level, GameCharacter character) {
    super(x, y, rad, speed, type, level, character);
    mSizeH = 40;
    mSizeW = 40;
    mMaxH = 20;
    mMaxW = 20;
    mBurstType = 4;
    // 0 for even-numbered construction, 1 for odd. It picks the side of the first turn and the
    // opposite side of the later one.
    mNumber = sNumber++ % 2;

    if (mNumber == 0) {
      rad += Math.PI / 4.0d;
    }
    else {
      rad -= Math.PI / 4.0d;
    }
    setSpeedByRadian(rad, mSpeed);
    mRad = rad;
  }

  protected void myMove() {
    // Only the frame where mCount is exactly 30 does anything. That one turn of 45 degrees back
    // cancels the initial offset.
    if (mCount != 30) {
      return;
    }
    if (mNumber == 0) {
      mRad -= Math.PI / 4.0d;
    }
    else {
      mRad += Math.PI / 4.0d;
    }
    setSpeedByRadian(mRad, mSpeed);
  }

  protected void myPaint(SKMGraphics g) {
    g.setColor(new SKMColor(255, 255, 180, 80));
    int[][] pts = { { -mSizeW / 2,  mSizeW / 4,  mSizeW / 2,  mSizeW / 4, },
                    {    0       , -mSizeH / 3,  0          ,  mSizeH / 3, },};
    double dx, dy, ss, cc;
    cc = Math.cos(mRad);
    ss = Math.sin(mRad);
    int[][] dst = new int[2][4];
    for (int i = 0; i < 3; i++) {
      for (int k = 0; k < 4; k++) {
        // The integer product is divided before widening to double, so the three layers scale by
        // 4/4, 3/4 and 2/4. For example, the tip at -20 becomes -20, -15 and -10.
        dx = pts[0][k] * (4 - i) / 4;
        dy = pts[1][k] * (4 - i) / 4;
        // Rotates the diamond point by mRad around the bullet centre. The y term is negated
        // relative to a standard rotation.
        dst[0][k] =  mX + SKMUtil.toInt(dx * cc + dy * ss);
        dst[1][k] =  mY + SKMUtil.toInt(dx * ss - dy * cc);
      }
      g.fillPolygon(dst[0], dst[1]);
    }
  }
}
