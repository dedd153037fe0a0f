/*
 * An enemy drawn as a large "!" (type 124) or "?" that moves toward the player at a random angle
 * offset and fires on a random period. myMove adds a sawtooth vertical bounce to its real
 * position, and every mMoveFreq counts setMySpeed re-aims it, picks new move and shot periods and
 * resets mCount. Its hitbox is set from the font the first time it is drawn.
 */
package tank2.enemy;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMFont;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;

import tank2.Enemy;

public class Jumper extends Enemy
{
  private int mMoveFreq;
  private double mJumpSpeedY;
  private int mLetterOffsetX;
  private int mLetterOffsetY;
  private final SKMFont mLetterFont 
    = new SKMFont(SKMFont.MONOSPACED, SKMFont.BOLD, 52);
  
public Jumper(int aX , int aY, int aType)
{
  super(65, aX , aY, aType);
  mSizeW = 28;
  mMaxW = 28;
  mSizeH = 56;
  mMaxH = 56;
  mDamage = 20;
  mPowerRate = 1.6;
  mBrakeRate = 0.4;
  mSpeed = 2.8;
  setMySpeed();
  mBulletSpeed = 4.4;
  // Type 124 also sets the bullet type, colour, letter and guard rates below; any other type gets
  // the second set.
  mBulletType = mType == 124 ? 21 : 28;
  setShotInfo(25, 1);
  mShotType = 2;
  setShotFreq();
  mIsThroughBlock = true;
  mIsNotGoOut = false;
  mIsNotDieOut = true;
  if (mType == 124)
  {
    setGuardRate(2,0.6);
    setGuardRate(15,0.4);
    setGuardRate(8,1.3);
    setGuardRate(12,1.7);
  }
  else
  {
    setGuardRate(4,0.5);
    setGuardRate(18,0.7);
    setGuardRate(10,1.9);
    setGuardRate(0,1.7);
  }
}

protected void myMove()
{
  // The bounce speed climbs by 0.1 per call and jumps back to -3.0 once it is over 3, so it sinks
  // and rises again in a repeating sawtooth on top of the normal movement.
  mJumpSpeedY += 0.1;
  if (3 < mJumpSpeedY)
    mJumpSpeedY = -3.0;
  mRealY += mJumpSpeedY;
  
  if (mCount % mMoveFreq == 0)
  {
    setMySpeed();
  }
  gapShot(mX, mY,  40);
}

private final void setMySpeed()
{
  // The heading is the angle to the player plus a random offset of up to about 30 degrees either
  // way.
  setSpeedByRadian(getRadToMine(mX, mY) 
    + (SKM.getRandom().nextSignInt(60) - 30) * (Math.PI / 180),    mSpeed);
  setMoveFreq();
  setShotFreq();
  mCount = 0;
}

private final void setMoveFreq()
{
  mMoveFreq = SKM.getRandom().nextInt(120, 160);
}

private final void setShotFreq()
{
  mShotFreq = SKM.getRandom().nextInt(80, 120);
}

@Override
protected void myPaint(SKMGraphics g)
{
  setStateColor(g, mType == 124 ? SKMColor.RED : SKMColor.BLUE);
  String letter;
  if (mType == 124)
    letter = "!";
  else
    letter = "?";
  g.setFont(mLetterFont);
  // 初回描画時に文字サイズから当たり判定を決める
  if (mLetterOffsetX == 0)
  {
    int w = g.stringWidth(letter);
    mLetterOffsetX = -w / 2;
    mMaxW = w - 6;
    int h = g.getAscent();
    // Half the ascent, less 6, brings the baseline down so the glyph sits roughly centred on the
    // position.
    mLetterOffsetY = h / 2 - 6;
    mMaxH = h - 6;
  }
  g.drawString(letter, mDrawX + mLetterOffsetX, mDrawY + mLetterOffsetY);
}

}
