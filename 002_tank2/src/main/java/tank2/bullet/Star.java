/*
 * A spinning yellow or blue outline shape that passes through blocks and survives off-screen. It
 * expires on a fixed timer instead. myMove advances the spin angle and ends the bullet after 300
 * counts. myPaint rebuilds three five-point outlines around the draw position each frame. The
 * smaller ones trail behind along the velocity, giving a motion trail.
 */
package tank2.bullet;

import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMUtil;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;

import tank2.MyBullet;

// ゴールデン　ブルー
public class Star extends MyBullet {
  /**
   * A reused buffer indexed as [outline 0..2][x=0, y=1][vertex 0..4]. It is overwritten every
   * paint, so no per-frame allocation is needed.
   */
  private int[][][] mBodyXys;
  private double mRotRad;
  private final int mOption;

  public Star(int x, int y, double rad, double speed, int type, int level, GameCharacter character, int option) {
    super(x, y, rad, speed, type, level, character);
    mSizeH = 24;
    mSizeW = 24;
    mMaxH = 18;
    mMaxW = 18;
    mIsThroughBlock = true; // ブロックをすり抜けるかどうかのフラグ
    mIsNotDieOut = true;  // 画面の外に出ても消えないかどうか
    mBurstType = 6;

    mBodyXys = new int[3][2][5];
    mOption = option;
  }

  protected void myMove() {
    // Spin of 0.2 radians per move call, which is independent of travel direction.
    mRotRad += 0.2d;
    if (300 < mCount) {
      // The sound is cleared before die() on this timed expiry, so this path ends the bullet
      // without that burst sound.
      mBurstSound = null;
      die();  // 消える
    }
  }

  protected void myPaint(SKMGraphics g) {
 	// 72 degrees between vertices. Connecting them in order yields a pentagon outline.
 	final double rad = Math.PI * 2 / 5d;
    for (int i = 0; i < 5; i++) {
      double cos = Math.cos(mRotRad + rad * i);
      double sin = Math.sin(mRotRad + rad * i);
      int dx = SKMUtil.toInt(mSizeW * cos);
      int dy = SKMUtil.toInt(mSizeW * sin);
      mBodyXys[0][0][i] = mDrawX + dx;
      mBodyXys[0][1][i] = mDrawY + dy;
      dx = SKMUtil.toInt(mSizeW / 2 * cos);
      dy = SKMUtil.toInt(mSizeW / 2 * sin);
      // The second outline uses half the radius (12 for size 24). It is shifted back by four steps
      // of velocity, and the third by eight steps at a quarter radius.
      mBodyXys[1][0][i] = SKMUtil.toInt(mDrawX + dx - 4d * mSpeedX);
      mBodyXys[1][1][i] = SKMUtil.toInt(mDrawY + dy - 4d * mSpeedY);
      dx = SKMUtil.toInt(mSizeW / 4 * cos);
      dy = SKMUtil.toInt(mSizeW / 4 * sin);
      mBodyXys[2][0][i] = SKMUtil.toInt(mDrawX + dx - 8d * mSpeedX);
      mBodyXys[2][1][i] = SKMUtil.toInt(mDrawY + dy - 8d * mSpeedY);
    }
    // Option 0 selects yellow; any other value selects blue.
    g.setColor(mOption == 0 ? SKMColor.YELLOW : SKMColor.BLUE);
    g.drawPolygon(mBodyXys[0][0], mBodyXys[0][1]);
    g.drawPolygon(mBodyXys[1][0], mBodyXys[1][1]);
    g.drawPolygon(mBodyXys[2][0], mBodyXys[2][1]);
  }
}
