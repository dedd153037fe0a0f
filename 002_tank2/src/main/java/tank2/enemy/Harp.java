/*
 * A large mid-boss that stays put and fires up to three independent bullet patterns, each on its
 * own counter. setPhase turns the patterns on from the bits of a phase number and clears their
 * counters. myMove re-rolls the phase when mCount hits the random mPhaseFreq and fires any enabled
 * pattern whose counter comes due. A shadow ellipse is painted under the sprite.
 */
package tank2.enemy;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;

public class Harp extends MidBoss
{
  private int mPhaseFreq;
  private int[] mShotCounts;
  private boolean[] mIsEnableShots;
  private final int[] mShotFreqs = {140,220,155};
  private final SKMColor mShadeColor = new SKMColor(0 ,0 ,0 ,50);

public Harp(int aType)
{
  super(400 , 304 , 304 , aType);
  mMaxH = mMaxW = 80;
  mSizeH = mSizeW = 100;
  mBulletType = 40;
  setShotInfo(80, 1);
  mDamage = 50;
  mBrakeRate = 20;
  mShotCounts = new int[3];
  mIsEnableShots = new boolean[3];
  // Runs after the arrays above are allocated, because setPhase writes into them; phase 1 enables
  // only the random single shot.
  setPhase(1);
  setGuardRate(10,0.56);
  setGuardRate(14,0.7);
  setGuardRate(8,1.4);
  setGuardRate(19,1.9);
  mItemNum = 501;
  mImages = new SKMImage[2][1];
  mImages[0][0] = new SKMImage("enemy" + aType + ".png");
  mImages[1] = getDamagedImage(mImages[0]);

}

  private final void setNextPhase()
  {
    int r = SKM.getRandom().nextInt(7) + 1;
    // Rejects 2 and 4, so the triple shot and the aimed spread are never enabled alone by a
    // re-roll; 3, 5, 6 and 7 combine them with each other or with the single shot.
    while (r == 2 || r == 4) //2と4は無し
    {
      r = SKM.getRandom().nextInt(7) + 1;
    }
    setPhase(r);
  }

  // 各ビットで有効な弾の種類を決める
  private final void setPhase(int aPhase)
  {
    mPhaseFreq = SKM.getRandom().nextInt(200, 300);
    mCount = 0;
    for (int i = mShotCounts.length - 1; 0 <= i; i--)
    {
      mShotCounts[i] = 0;
    }
    mIsEnableShots[0] = ((aPhase & 0x1) != 0);
    mIsEnableShots[1] = ((aPhase & 0x2) != 0);
    mIsEnableShots[2] = ((aPhase & 0x4) != 0);
  }

protected void myMove()
{
  if (mCount == mPhaseFreq)
  {
    setNextPhase();
  }
  
  if (mIsEnableShots[0])
  {
    // The counter is post-incremented, so with a frequency of 140 the first shot fires when the
    // counter held 139 (the 140th call after a phase change), then every 140 calls.
    if (mShotCounts[0]++ % mShotFreqs[0] == mShotFreqs[0] - 1)
    {
      mBulletOption = 0;
      mShotType = 5;
      mBulletSpeed = 2.8;
      shotByDegree(mX, mY,  SKM.getRandom().nextInt(360)); //ランダム
    }
  }
  if (mIsEnableShots[1])
  {
    if (mShotCounts[1]++ % mShotFreqs[1] == mShotFreqs[1] - 1)
    {
      mBulletOption = 1;
      mShotType = 0;
      mBulletSpeed = 7.0;
      int r = SKM.getRandom().nextInt(360); //ランダム
      // Three bullets 120 degrees apart from a random start, e.g. r = 10 gives 10, 130 and 250.
      for (int i = 0; i < 3; i++)
      {
        shotByDegree(mX, mY, r + i * 120);
      }
    }
  }
  if (mIsEnableShots[2])
  {
    if (mShotCounts[2]++ % mShotFreqs[2] == mShotFreqs[2] - 1)
    {
      mBulletOption = 2;
      mShotType = 0;
      mBulletSpeed = 3.2;
      nWay(mX, mY, getRadToMine(mX, mY), 6, Math.PI / 3);
    }
  }
}

@Override
protected void myPaint(SKMGraphics g)
{
  g.setColor(mShadeColor);
  // The 100-by-20 ellipse starts 40 pixels below the centre, so it straddles the sprite's bottom
  // edge.
  g.fillOval(mDrawX - mSizeW / 2, mDrawY + mSizeH / 2 - 10, mSizeW, 20);
  g.drawImage(mImages[isDamaging() ? 1 : 0][0], mDrawX - mSizeW / 2, mDrawY - mSizeH / 2);
} 

}
