/*
 * Animates a screen change. The previous and the next background scroll together by MAP_SPEED
 * pixels per frame in the chosen direction, and the player character is moved along with them.
 * When a full screen width or height has scrolled, the event ends and starts the boss event if a
 * boss is set.
 */
package tank2.event;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;

import tank2.GameMap;
import tank2.MainView;

public class MapChangeEvent extends MyEventBase
{
  public static final int MAP_SPEED = 8;
  private int mNewMapOffsetX;
  private int mNewMapOffsetY;
  private int mDrawX;
  private int mDrawY;
  private int mDir;
  private int mMapSpeedX;
  private int mMapSpeedY;
  private int mMineSpeedX;
  private int mMineSpeedY;
  
  public MapChangeEvent (int dir)
  {
    mDir = dir;
    init ();
  }

  protected void myInit ()
  {
    int width = SKM.getManager ().getDrawWidth ();
    int height = SKM.getManager ().getDrawHeight ();
    // This is the player's step per frame, sized so that over the width/MAP_SPEED frames of a
    // horizontal scroll it crosses about width minus 64 pixels. For example, width 640 gives 80
    // frames and 576/80 = 7, so 560 pixels in total. A draw width below MAP_SPEED makes the
    // divisor zero.
    int mineSpeed = (width - 64) / (width / MAP_SPEED);
    
    // direction codes: 6 = up, 2 = down, 4 = left, 0 = right
    if (mDir == 6)
    {
      // The new map starts one screen above, and both images move down.
      mNewMapOffsetY = -height;
      mMapSpeedY = MAP_SPEED;
      mMineSpeedY = mineSpeed;
    }
    else if (mDir == 2)
    {
      mNewMapOffsetY = height;
      mMapSpeedY = -MAP_SPEED;
      mMineSpeedY = -mineSpeed;
    }
    else if (mDir == 4)
    {
      mNewMapOffsetX = -width;
      mMapSpeedX = MAP_SPEED;
      mMineSpeedX = mineSpeed;
    }
    else if (mDir == 0)
    {
      mNewMapOffsetX = width;
      mMapSpeedX = -MAP_SPEED;
      mMineSpeedX = -mineSpeed;
    }
  }

  @Override
  protected void myRun ()
  {
    mDrawX += mMapSpeedX;
    mDrawY += mMapSpeedY;
    
    GameCharacter mine = SKM.getManager ().getMine ();
    mine.setX (mine.getX () + mMineSpeedX);
    mine.setY (mine.getY () + mMineSpeedY);
    
    final int width = SKM.getManager ().getDrawWidth ();
    final int height = SKM.getManager ().getDrawHeight ();
    // Only the moving axis can reach the limit, since the other stays at 0.
    if ((mDrawX <= -width) || (width <= mDrawX) || (mDrawY <= -height) || (height <= mDrawY))
    {
      finish ();
    }
  }

  protected void myPaint (SKMGraphics g)
  {
    int x = mDrawX;
    int y = mDrawY;
    
    MainView manager = (MainView)SKM.getManager();
    GameMap map = (GameMap)manager.getMap();
    
    g.drawImage (map.getOldBackImage (), x, y);
    g.drawImage (map.getBackImage (), x + mNewMapOffsetX, y + mNewMapOffsetY);
    // Breakable blocks use the new map's offset so they scroll with it; the player is painted last
    // so it stays on top.
    map.drawBreakbleBlocks (g, x + mNewMapOffsetX, y + mNewMapOffsetY);
    
    manager.getMine ().paint (g);
  }
  
  @Override
  public void finish ()
  {
    if (((MainView)SKM.getManager()).isBossSet ())
    {
      // The boss event is queued before the base finish runs.
      SKM.getManager ().getEventManager ().setEvent (new BossStartEvent ());
    }
    super.finish ();
  }
}
