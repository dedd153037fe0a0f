/*
 * A green bullet that circles around a point travelling along its firing line, leaving a delayed
 * afterimage. Each myMove swaps the previous circular offset on mRealX/mRealY for a new one. It
 * then pushes the current position into a four-slot history. updateDrawPosition takes the head
 * from mX/mY and the afterimage from the oldest slot. myPaint draws the afterimage only once the
 * history holds real positions.
 */
package tank2.bullet;

import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;

import tank2.MyBullet;

// ミドリ　進行方向に対して円を描きながら進む弾
public class WaveGreen extends MyBullet {
  /**
   * The circular offset applied on the previous move. It must be subtracted before adding the new
   * one, or the offsets would pile up and drift the bullet.
   */
  private double mDx, mDy;
  private int mDrawTmpX, mDrawTmpY;
  /**
   * Position history as [x=0, y=1][slot]: slot 0 is newest and slot 3 is oldest. It is prefilled
   * with the spawn point.
   */
  private int[][] mTmpXys;

  private double mWaveRad;
  private int mWaveLen;

  public WaveGreen(int x, int y, double rad, double speed, int type, int level, GameCharacter character, int len) {
    super(x, y, rad, speed, type, level, character);
    mMaxH = 20;
    mMaxW = 20;
    mSizeH = 24;
    mSizeW = 24;
    // The circle's reference axis is perpendicular to the firing direction.
    mWaveRad = rad + Math.PI / 2.0d;
    // A radius of 0 falls back to 15 pixels.
    mWaveLen = (len == 0) ? 15 : len;
    mTmpXys = new int[2][4];
    for (int i = mTmpXys[0].length - 1;  i >= 0; i--) {
      mTmpXys[0][i] = x;
      mTmpXys[1][i] = y;
    }
  }

  protected void myMove() {
    mRealX -= mDx;
    mRealY -= mDy;
    // The angle grows 20 degrees per count, so one full circle takes 18 moves. At count 0 the
    // offset is mWaveLen along mWaveRad.
    double dx = mWaveLen * Math.cos(mCount * 20 * (Math.PI / 180));
    double dy = mWaveLen * Math.sin(mCount * 20 * (Math.PI / 180));
    mDx = dx * Math.cos(mWaveRad) + dy * Math.sin(mWaveRad);
    mDy = dx * Math.sin(mWaveRad) - dy * Math.cos(mWaveRad);
    mRealX += mDx;
    mRealY += mDy;

    // Shifts the history one slot toward the old end, dropping the oldest entry before recording
    // the current position.
    for (int i = mTmpXys[0].length - 1;  0 < i; i--) {
      mTmpXys[0][i] = mTmpXys[0][i - 1];
      mTmpXys[1][i] = mTmpXys[1][i - 1];
    }
    mTmpXys[0][0] = mX;
    mTmpXys[1][0] = mY;
  }

  protected void updateDrawPosition() {
    mDrawX = mX;
    mDrawY = mY;
    mDrawTmpX = mTmpXys[0][mTmpXys[0].length - 1];
    mDrawTmpY = mTmpXys[1][mTmpXys[1].length - 1];
  }

  protected void myPaint(SKMGraphics g) {
    // For the first four counts the oldest slot may still hold the spawn point, so the afterimage
    // is skipped.
    if (mTmpXys[0].length < mCount) {
      int size = mSizeW / 3;
      g.setColor(new SKMColor(80, 240, 80));
      // The afterimage is 8 pixels in radius for size 24, with a 5-pixel lighter highlight nudged
      // up-left.
      g.fillOval(mDrawTmpX - size, mDrawTmpY - size, size * 2, size * 2);
      size = size * 2 / 3;
      g.setColor(new SKMColor(100, 240, 100));
      g.fillOval(mDrawTmpX - size - 2, mDrawTmpY - size - 2, size * 2, size * 2);
    }
    // The head is 12 pixels in radius, with an 8-pixel highlight offset 3 pixels up-left.
    int size = mSizeW / 2;
    g.setColor(new SKMColor(120, 240, 120));
    g.fillOval(mDrawX - size, mDrawY - size, size * 2, size * 2);
    size = size * 2 / 3;
    g.setColor(new SKMColor(150, 240, 150));
    g.fillOval(mDrawX - size - 3, mDrawY - size - 3, size * 2, size * 2);
  }
}
