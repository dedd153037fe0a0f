/*
 * A hopping enemy drawn as a zigzag outline over two triangles, passing through blocks and firing
 * on its own schedule. myMove makes its height pulse, ping-pongs a red value used for the colours,
 * applies gravity with a floor, and starts a new hop on a timer, at the floor or at a side edge.
 * myPaint builds the shape from the current height and colours.
 */
package tank2.enemy;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMUtil;

import tank2.Enemy;

public class Jabara extends Enemy
{
  private int mMoveFreq;
  private int mUpTriangleRed;
  private boolean mIsRedPlus;
  
public Jabara(int aX, int aY, int aType)
{
  super(90, aX, aY, aType);
  mSizeW = 36;
  mMaxW = 36;
  mSizeH = 84;
  mMaxH = 84;
  mDamage = 10;
  mPowerRate = 1.2;
  mBrakeRate = 0.4;
  mBulletSpeed = 3.0;
  mBulletType = 25;
  setShotInfo(24, SKM.getRandom().nextInt(100, 120));
  mShotType = 2;
  setMoveFreq();
  mIsThroughBlock = true;
  mIsRedPlus = true;
  mIsNotGoOut = false;
  setGuardRate(2,0.6);
  setGuardRate(12,0.3);
  setGuardRate(10,1.5);
  setGuardRate(17,1.7);
}

protected void myMove()
{
  // 5 degrees per count gives a 72-count cycle, with height and hitbox going from 32 to 52 around
  // 42.
  mMaxH = mSizeH = 42 + SKMUtil.toInt(10 * Math.sin(5 * mCount * (Math.PI / 180)));
  // The red value climbs to 255 and falls to 0 in steps of 5; at a turn both blocks run in one
  // call, so 255 is followed straight away by 250 in that call.
  if (mIsRedPlus)
  {
    mUpTriangleRed += 5;
    if (255 < mUpTriangleRed)
      mUpTriangleRed = 255;
    if (mUpTriangleRed == 255)
      mIsRedPlus = !mIsRedPlus;
  }
  if (!mIsRedPlus)
  {
    mUpTriangleRed -= 5;
    if (mUpTriangleRed < 0)
      mUpTriangleRed = 0;
    if (mUpTriangleRed == 0)
      mIsRedPlus = !mIsRedPlus;
  }
  gapShot(20);
  mSpeedY += 0.1;
  if (560 < mY)
  {
    mY = 560;
    // The real position is clamped as well, so the floor holds.
    mRealY = mY;
  }
  
  if (mX < 48 || 560 < mX
      || mY == 560
      || mCount % mMoveFreq == 0)
  {
    setMoveFreq();
    mSpeedX = SKM.getRandom().nextSignInt(200) / 100.0;
    // A random horizontal speed that would carry it further past a side edge is flipped back
    // toward the middle.
    if ((mX < 48 && mSpeedX < 0) ||
        (560 < mX && 0 < mSpeedX))
      mSpeedX *= -1;
    // Mostly upward: -4 plus a random offset scaled by 1/100.
    mSpeedY = -4.0 + SKM.getRandom().nextSignInt(200) / 100.0;
    // Near the top a strong vertical speed is replaced by -2, limiting how high it climbs.
    if (mY < 128 && 2 < Math.abs(mSpeedY))
      mSpeedY = -2;
  }
}

private final void setMoveFreq()
{
  mMoveFreq = SKM.getRandom().nextInt(100, 160);
}

@Override
protected void myPaint(SKMGraphics g)
{
  // Ten outline points zigzag down the body; points 0 to 2 form the upper triangle and 4 to 6 the
  // lower one.
  int[][] points = {
          {-mSizeW / 2 , mSizeW / 2 , 0 , -mSizeW / 2 , 0 , mSizeW / 2 , -mSizeW / 2 , 0 , mSizeW / 2 , 0 },
          {-mSizeH / 2 , -mSizeH / 2 , -mSizeH / 4 , 0 , mSizeH / 4, mSizeH / 2 , mSizeH / 2 , mSizeH / 4, 0 , -mSizeH / 4 }};
  int[][] points2 = {
          {0, 0 },
          {-mSizeH / 8, mSizeH / 8 }};
  for (int i = points[0].length - 1; 0 <= i; i--)
  {
    points[0][i] += mDrawX;
    points[1][i] += mDrawY;
  }
  for (int i = points2[0].length - 1; 0 <= i; i--)
  {
    points2[0][i] += mDrawX;
    points2[1][i] += mDrawY;
  }
  int[][] upTriangle = new int[2][3];
  int[][] downTriangle = new int[2][3];
  for (int i = 0; i < 3; i++)
  {
    upTriangle[0][i] = points[0][i];
    upTriangle[1][i] = points[1][i];
    downTriangle[0][i] = points[0][4 + i];
    downTriangle[1][i] = points[1][4 + i];
  }
  // The two triangles swap colours as the red value moves: the upper goes from blue toward red
  // while the lower does the reverse.
  SKMColor upColor = new SKMColor(mUpTriangleRed , 80 , 255 - mUpTriangleRed);
  SKMColor downColor = new SKMColor(255 - mUpTriangleRed , 80 , mUpTriangleRed);
  setStateColor(g, upColor);
  g.fillPolygon(upTriangle[0], upTriangle[1]);
  setStateColor(g, downColor);
  g.fillPolygon(downTriangle[0], downTriangle[1]);
  g.fillOval(points2[0][0] - 3 , points2[1][0] - 3 , 6 , 6);
  setStateColor(g, upColor);
  g.fillOval(points2[0][1] - 3 , points2[1][1] - 3 , 6 , 6);
  setStateColor(g, SKMColor.BLACK);
  g.drawPolygon(points[0] , points[1]);
}

}
