/*
 * Glowing bullet that waits and then fires at the player's character, with a random plasma spark
 * drawn over it. With option 0 it sits still until a random count, then aims at the target with a
 * random angle offset. With any other option it first spirals out from its spawn point in one of
 * eight rotating directions while slowing. When its speed runs out it resets its count, waits
 * again, aims and speeds up, and it may leave the screen until count 200. The glow image is built
 * for each instance, and the spark frames come from the Mine object.
 */
package tank2.bullet;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMRandomTool;
import jp.ne.valrevex.util.andr_applet.SKMUtil;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;

import tank2.Mine;
import tank2.MyBullet;

public class TimerBullet extends MyBullet {
  private static int sNumber;
  private final int mWaitCount;
  private final int mOption;
  private double mRad;
  /**
   * Launch speed, kept so the second phase of option 1 can restart at 1.2 times it.
   */
  private double mTmpSpeed; // オプション１で使用　移動スピード
  /**
   * Distance from the base point that has built up during the outward spiral of option 1.
   */
  private double mLength; // オプション１で使用
  private int mBaseX;
  private int mBaseY;
  private boolean mIsGo; // オプション１で使用

  private SKMImage[] mPlasmaImages;
  private int mSparkIdx;
  private int mSparkDx;
  private int mSparkDy;

  public TimerBullet(int x, int y, double rad, double speed, int type, int level, GameCharacter character, int option) {
    super(x, y, rad, speed, type, level, character);
    mSizeH = 10;
    mSizeW = 10;
    mMaxH = 32;
    mMaxW = 32;
    mBurstType = 6;
    mOption = option;
    mSpeedY = 0;
    mSpeedX = 0;
    mTmpSpeed = speed;

    if (option == 0) {
      mWaitCount = SKM.getRandom().nextInt(80, 200);
    }
    else {
      mWaitCount = SKM.getRandom().nextInt(20, 90);
      mIsThroughBlock = true; // ブロックをすり抜けるかどうかのフラグ
      mIsNotDieOut = true;  // 画面の外に出ても消えないかどうか
      // The static counter spreads successive bullets of option 1 over eight directions 45 degrees
      // apart.
      mRad = (sNumber++ % 8) * Math.PI / 4d;
      mBaseX = mX;
      mBaseY = mY;
    }
    initImages();
  }

  private final void initImages() {
    // The glow is 40x40 (mSizeW * 4). Alpha falls from 210 at the centre to 0 at the edge over a
    // fixed 0xffff77 colour. Each instance builds its own copy.
    int width = mSizeW * 4;
    int size = width * width;
    int[] src = new int[size];
    int cx = width / 2;
    double radSq = width * width / 4;
    int i;
    double dx, dy, level;
    for (i = src.length - 1; i >= 0; i--) {
      dx = i % width - cx;
      dy = i / width - cx;
      level = dx * dx + dy * dy;
      if (radSq < level) {
        src[i] = 0;
      }
      else {
        level = 210 * (1 - (level / radSq));
        // 中心ほど不透明な淡い黄色
        src[i] = (SKMUtil.toInt(level) << 24) + 0xffff77;
      }
    }
    mImages = new SKMImage[1][1];
    mImages[0][0] = new SKMImage(src, width, width);
    // The spark frames are shared from the player object obtained through the manager. myMove
    // picks among indices 0 to 7.
    mPlasmaImages = ((Mine) (SKM.getManager().getMine())).getPlasmaImages();
  }

  protected void myMove() {
    if (mOption == 0) {
      if (mCount == mWaitCount) {
        // Only the exact wait count triggers the aim, so the bullet keeps that velocity
        // afterwards.
        setSpeedByRadian(getRadToMine(mX, mY) + SKM.getRandom().nextSignInt(22) * (Math.PI / 180),
                         mSpeed);
      }
    }
    else {
      if (mIsGo == false) {
        // Spirals outward while decelerating. With speed 2 it takes about 50 counts to stop, and
        // mLength reaches about 49 pixels, the sum of 1.96 down to 0.
        mSpeed -= 0.04d;
        mLength += mSpeed;
        mRad += 0.1 * (Math.PI / 180);
        setXY(mBaseX + SKMUtil.toInt(mLength * Math.cos(mRad)),
              mBaseY + SKMUtil.toInt(mLength * Math.sin(mRad)));
        if (mSpeed <= 0) {
          mSpeed = mTmpSpeed * 1.2d;
          // The count is restarted so that mWaitCount is measured from the end of the spiral. The
          // new mSpeed only takes effect through setSpeedByRadian at the aim count.
          mCount = 0;
          mIsGo = true;
        }
      }
      else {
        if (mCount == mWaitCount) {
          mRad = getRadToMine(mX, mY) + SKM.getRandom().nextSignInt(26) * (Math.PI / 180);
          setSpeedByRadian(mRad, mSpeed);
        }
        else if (mWaitCount < mCount) {
          mSpeed += 0.04d;
          setSpeedByRadian(mRad, mSpeed);
        }
        // Until count 200 the bullet survives off-screen. After that it can be removed like an
        // ordinary bullet.
        if (200 < mCount) {
          mIsNotDieOut = false;
        }
      }
    }
    // The spark frame and its jitter of a few pixels are re-rolled every other count, so the
    // flicker runs at half the frame rate.
    if (( mCount % 2) == 0) {
      SKMRandomTool tool = SKM.getRandom();
      mSparkIdx = tool.nextInt(8);
      mSparkDx = tool.nextSignInt(3);
      mSparkDy = tool.nextSignInt(3);
    }
  }

  protected void myPaint(SKMGraphics g) {
    g.drawImage(mImages[0][0], mDrawX - mSizeW * 2, mDrawY - mSizeH * 2);
    g.drawImage(mPlasmaImages[mSparkIdx], mDrawX - 18 + mSparkDx,  mDrawY - 18 + mSparkDy);
  }
}
