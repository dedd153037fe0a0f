/*
 * A destructible map block that takes damage only from bullets of types 0 to 19, and silences
 * their burst sound. When one breaks it removes itself from the map. The first break after a
 * constructor resets the static flag also makes every other BreakableBlock on the map die. Its
 * image is loaded lazily from one 32x32 cell of a sprite sheet, and type 3 gets an alpha-filtered
 * copy.
 */
package tank2;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMAlphaFilter;
import jp.ne.valrevex.util.andr_applet.SKMArray;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMImageFuncs;
import jp.ne.valrevex.util.andr_applet.SKMImageLoader;
import jp.ne.valrevex.util.andr_applet.game.Block;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;

public class BreakableBlock extends MyBlock
{
  /**
   * Static and reset by every constructor, so building a new block re-arms the chain break for all
   * blocks.
   */
  private static boolean sIsBreaked;//ブロック消え演出終了判定
  
  public BreakableBlock(int type, int pX, int pY, int pW, int pH)
  {
    super(type, pX, pY, pW, pH);
    mEnergy = 200;
    mMaxH = 32;
    mMaxW = 32;
    mBrake = 100;
    mMaxDamageCount = 1;
    mIsNoDamage = false;
    sIsBreaked = false;
  }

  public void setImage(int type, int number)
  {
    if(mImages == null)
    {
      // The cell is taken at x = 32 * number on the sheet for this block type.
      mImages = SKMImageLoader.getInstance().loadImages("block" + type + ".png", 32 * number, 0, 32, 32, 1, 1, null);
      if(type == 3)
      {
        // For type 3 the loaded image is replaced by a filtered copy with alpha 60, and the
        // unfiltered one is released first.
        SKMImage[] images = SKMImageFuncs.getFilteredImage(mImages[0], new SKMAlphaFilter(0xffffffff,60));
        mImages[0][0].release();
        mImages[0][0] = images[0];
      }
    }
  }
  
  public void damaged(int pEnergy, GameCharacter pBullet)
  {
    // Damage from any other character or bullet type is ignored.
    if(pBullet.isBullet() && 0<=pBullet.getBulletType() && pBullet.getBulletType()<=19)
    {
      ((MyBullet)pBullet).setBurstSound(null);
      super.damaged(pEnergy, pBullet);
    }
  }
  
  protected void myPaint(SKMGraphics g)
  {
    if(mImages != null && mImages[0][0] != null)
    {
      // The 32x32 image is drawn so that mX, mY is its centre.
      g.drawImage(mImages[0][0],mX-16,mY-16);
    }
  }
  
  public void paintOffsetImage(SKMGraphics g, int dX, int dY)
  {
    if(mImages != null && mImages[0][0] != null)
    {
      g.drawImage(mImages[0][0],mX-16+dX,mY-16+dY);
    }
  }
  
  protected void deadAction()
  {
    GameMap map = (GameMap)SKM.getManager().getMap();
    map.removeBlock(this);
    // The flag is set before the loop, so any other block's deadAction run during the sweep only
    // removes that block and starts no second sweep.
    if(!sIsBreaked)
    {
      sIsBreaked = true;
      SKMArray blocks = SKM.getManager().getMap().getBlocks();
      // Walking from the end keeps the lower indices valid if blocks are removed from the list
      // during the loop.
      for(int i=(blocks.size()-1);0<=i;i--)
      {
        Block b = (Block)(blocks.get(i));
        if(b != null && b instanceof BreakableBlock)
        {
          b.die();
        }
      }
    }
  }
}
