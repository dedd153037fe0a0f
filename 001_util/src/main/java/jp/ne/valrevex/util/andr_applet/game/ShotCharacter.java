/*
 * Shooting character that owns its bullets and moves, paints, culls and limits them. A shot call
 * first checks the fire-rate gate on mCount and mShotFreq, then picks a pattern from mShotType,
 * then checks room with canShot, then adds bullets through setBullet. setBullet builds each bullet
 * with the getBulletByType factory, which returns null here, so subclasses must override it for
 * anything to fire. move and paint walk the bullet list from the end, so removals during move
 * never skip an entry.
 */
package jp.ne.valrevex.util.andr_applet.game;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMArray;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;

public class ShotCharacter extends GameCharacter
{
  public static final int DEFAULT_TWIN_DISTANCE = 8;
  public static final int SHOT_SINGLE = 0;
  public static final int SHOT_TWIN = SHOT_SINGLE + 1;
  public static final int SHOT_THREE_WAY = SHOT_TWIN + 1;
  public static final int SHOT_FIVE_WAY = SHOT_THREE_WAY + 1;
  public static final int SHOT_ROUND = SHOT_FIVE_WAY + 1;
  public static final int SHOT_CROSS = SHOT_ROUND + 1;
  protected double mBulletSpeed;
  protected int mBulletType;
  protected int mMaxBullets;
  /**
   * Fire interval in frames. A value of 0 disables shooting entirely.
   */
  protected int mShotFreq = 1;
  protected SKMArray<GameCharacter> mBullets;
  protected int mShotType;
  /**
   * Twin-shot spacing in pixels. A value of 0 means DEFAULT_TWIN_DISTANCE.
   */
  protected int mShotOption;
  protected int mBulletOption;

  public ShotCharacter(double x, double y, int type)
  {
    super(x, y, type);
    mBulletSpeed = 6;
    mBullets = new SKMArray<GameCharacter>();
  }

  @Override
  public void move(SKMArray<Block> blocks)
  {
    for (int i = mBullets.size() - 1; 0 <= i; i--)
    {
      GameCharacter bullet = mBullets.get(i);
      if (bullet != null)
      {
        // Bullets flagged mIsNotDieOut survive leaving the area and are only removed once dead.
        if (bullet.isDead() || (!bullet.mIsNotDieOut && bullet.isOut()))
        {
          bullet.kill();
          mBullets.removeAt(i);
        }
        else
          bullet.move(blocks);
      }
    }
    super.move(blocks);
  }

  @Override
  public boolean isDead()
  {
    // The shooter counts as dead only after all its bullets are gone, so bullets keep moving after
    // it dies.
    return super.isDead() && (mBullets.size() == 0);
  }

  /**
   * Counts bullets that still have energy and match the current mBulletType against the limit. For
   * example, with max 5, 3 live bullets and num 3, the check 3 <= 2 fails and nothing is fired.
   */
  protected boolean canShot(int num)
  {
    int max = getShotMaxByType(mBulletType);
    int n = 0;
    for (int i = mBullets.size() - 1; 0 <= i; i--)
    {
      GameCharacter bullet = mBullets.get(i);
      if (bullet == null)
        continue;
      if (0 < bullet.getEnergy())
      {
        int bulletType = bullet.getBulletType();
        if (bulletType != mBulletType)
          continue;
        n++;
      }
    }
    if (num <= max - n)
      return true;
    return false;
  }

  protected int getShotMaxByType(int bulletType)
  {
    return mMaxBullets;
  }

  protected void setShotInfo(int max, int freq)
  {
    if (max != mMaxBullets)
    {
      // Changing the limit kills and drops all existing bullets.
      clearBullets();
    }
    mMaxBullets = max;
    mShotFreq = freq;
  }

  protected boolean shotByRadian(double rad)
  {
    return shotByRadian(mX, mY, rad);
  }

  protected boolean shotByDegree(int degree)
  {
    return shotByRadian(mX, mY, degree * Math.PI / 180);
  }

  protected boolean shot(int x, int y)
  {
    return shotByRadian(x, y, getRadToMine(x, y));
  }

  protected boolean shot()
  {
    return shotByRadian(mX, mY, getRadToMine(mX, mY));
  }

  /**
   * Adds a random offset to rad, based on degree / 2 and taken from SKM's reproducible random
   * source, converted from degrees to radians.
   */
  protected boolean gapShot(int x, int y, double rad, int degree)
  {
    return shotByRadian(x, y, //
        rad + SKM.getRandomForRepro().nextSignInt(degree / 2) * Math.PI / 180);
  }

  protected boolean gapShot(int x, int y, int degree)
  {
    return gapShot(x, y, getRadToMine(x, y), degree);
  }

  protected boolean gapShot(int degree)
  {
    return gapShot(mX, mY, getRadToMine(mX, mY), degree);
  }

  protected boolean shotByRadian(int x, int y, double rad)
  {
    if (mShotFreq == 0)
    {
      return false;
    }
    else if (mCount % mShotFreq != mShotFreq - 1)
    {
      return false;
    }
    else
    {
      switch (mShotType)
      {
        case SHOT_SINGLE:
          if (!canShot(1))
            return false;
          setBullet(x, y, rad);
          return true;

        case SHOT_TWIN:
          return twinWay(x, y, rad);
        case SHOT_THREE_WAY:
          return threeWay(x, y, rad);
        case SHOT_FIVE_WAY:
          return fiveWay(x, y, rad);
        case SHOT_ROUND:
          return roundShot(x, y, rad);
        case SHOT_CROSS:
          return crossShot(x, y, rad);
      }
      // Unrecognised shot types fall through to customShot, which refuses here.
      return customShot(x, y, rad);
    }
  }

  protected boolean shotByDegree(int x, int y, int degree)
  {
    return shotByRadian(x, y, degree * Math.PI / 180);
  }

  protected boolean twinWay(int x, int y, double rad)
  {
    if (!canShot(2))
      return false;
    // Places the two bullets perpendicular to the heading. With d 8 and rad 0, dx is 0 and dy is
    // -8 and then +8.
    int d = (mShotOption == 0) ? DEFAULT_TWIN_DISTANCE : mShotOption;
    double dx, dy;
    dx = d * Math.sin(rad);
    dy = -d * Math.cos(rad);

    setBullet(x + (int) dx, y + (int) dy, rad);
    dx = -d * Math.sin(rad);
    dy = d * Math.cos(rad);
    setBullet(x + (int) dx, y + (int) dy, rad);
    return true;
  }

  protected boolean threeWay(int x, int y, double rad)
  {
    return nWay(x, y, rad, 3, Math.PI / 6);
  }

  protected boolean fiveWay(int x, int y, double rad)
  {
    return nWay(x, y, rad, 5, Math.PI / 6);
  }

  protected boolean roundShot(int x, int y, double rad)
  {
    return nWay(x, y, rad, 8, Math.PI / 4);
  }

  protected boolean crossShot(int x, int y, double rad)
  {
    return nWay(x, y, rad, 4, Math.PI / 2);
  }

  protected boolean nWay(int x, int y, double rad, int num, double drad)
  {
    if (!canShot(num))
      return false;
    // Fans symmetric pairs around rad and adds one extra bullet for even counts. For 5 with pi/6,
    // the angles are 0, ±30° and ±60°. For 4 with pi/2, nPair is 1, giving 0 and ±90°, and the
    // extra bullet goes at +180°.
    int nPair = (num - 1) >> 1;

    setBullet(x, y, rad);

    int i = 0;
    for (; i < nPair; i++)
    {
      setBullet(x, y, rad + drad * (i + 1));
      setBullet(x, y, rad - drad * (i + 1));
    }
    if (num % 2 == 0)
    {
      setBullet(x, y, rad + drad * (i + 1));
    }
    return true;
  }

  protected boolean customShot(int x, int y, double rad)
  {
    return false;
  }

  /**
   * Returns false when the factory yields null. Pattern methods ignore this and still report true.
   */
  protected boolean setBullet(int x, int y, double rad)
  {
    GameCharacter bullet = getBulletByType(x, y, //
        rad, mBulletSpeed, mBulletType, this, mBulletOption);
    if (bullet == null)
      return false;
    mBullets.add(bullet);
    return true;
  }

  protected GameCharacter getBulletByType(int x, int y, //
      double rad, double speed, int type, GameCharacter shooter, int option)
  {
    return null;
  }

  public boolean setBullet(GameCharacter bullet)
  {
    if (bullet == null)
      return false;
    mBullets.add(bullet);
    return true;
  }

  public boolean setBulletToFront(int x, int y, double rad)
  {
    return setBulletToFront(getBulletByType(x, y, //
        rad, mBulletSpeed, mBulletType, this, mBulletOption));
  }

  public boolean setBulletToFront(GameCharacter bullet)
  {
    if (bullet == null)
      return false;
    // Inserts at index 0. Because paintBullet walks from the end, this bullet is painted last and
    // so appears on top.
    mBullets.add(0, bullet);
    return true;
  }

  /**
   * Only marks bullets as dying. The next move call removes them once isDead reports true.
   */
  public void dieBullets()
  {
    for (int i = mBullets.size() - 1; 0 <= i; i--)
    {
      GameCharacter bullet = mBullets.get(i);
      if (bullet != null)
        bullet.die();
    }
  }

  @Override
  public void paint(SKMGraphics g)
  {
    super.paint(g);
    paintBullet(g);
  }

  public void paintBullet(SKMGraphics g)
  {
    for (int i = mBullets.size() - 1; 0 <= i; i--)
    {
      GameCharacter bullet = mBullets.get(i);
      if (bullet != null)
      {
        bullet.paint(g);
      }
    }
  }

  /**
   * Unlike dieBullets, this kills bullets and empties the list at once.
   */
  public void clearBullets()
  {
    for (int i = mBullets.size() - 1; 0 <= i; i--)
    {
      GameCharacter bullet = mBullets.get(i);
      if (bullet != null)
      {
        bullet.kill();
      }
    }
    mBullets.clear();
  }

  @Override
  public void finalize()
  {
    clearBullets();
    super.finalize();
  }
}
