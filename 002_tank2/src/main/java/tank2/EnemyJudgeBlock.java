/*
 * A map block drawn from one 32x32 cell of a block sprite sheet, centred on its position, that
 * only removes itself from the map when it dies. Its image loads lazily, once.
 */
package tank2;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMImageLoader;

public class EnemyJudgeBlock extends MyBlock
{
  
  public EnemyJudgeBlock(int type, int pX, int pY, int pW, int pH)
  {
    super(type, pX, pY, pW, pH);
    mBrake = 100;
  }

  public void setImage(int type, int number)
  {
    if(mImages == null)
    {
      // The cell is at x = 32 * number on the sheet for this type; later calls keep the first
      // image.
      mImages = SKMImageLoader.getInstance().loadImages("block" + type + ".png", 32 * number, 0, 32, 32, 1, 1, null);
    }
  }
  
  protected void deadAction()
  {
    GameMap gameMap = (GameMap)SKM.getManager().getMap();
    gameMap.removeBlock(this);
  }
  protected void myPaint(SKMGraphics g)
  {
    if(mImages != null)
    {
      g.drawImage(mImages[0][0],mX-16,mY-16);
    }
  }
  
  public void paintOffsetImage(SKMGraphics g, int dX, int dY)
  {
    if(mImages != null)
    {
      g.drawImage(mImages[0][0],mX-16+dX,mY-16+dY);
    }
  }
}
