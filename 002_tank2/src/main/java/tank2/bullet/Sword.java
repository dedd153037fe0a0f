package tank2.bullet;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMImageFuncs;
import jp.ne.valrevex.util.andr_applet.SKMImageLoader;
import jp.ne.valrevex.util.andr_applet.SKMUtil;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;

import tank2.MyBullet;

/**
 * Short-lived sword bullet drawn from eight preset angle images or from one image rotated for the
 * given direction. initImages loads bullet10.png once and fills image sets 10 and 11. The
 * constructor picks a preset index for multiples of 45 degrees and otherwise builds its own
 * rotated image in mImages. myMove removes the bullet once its count passes 25, and myPaint
 * chooses between mImages and the preset set. For type 10, the knockback it reports follows the
 * sword's own movement.
 */
public class Sword extends MyBullet {
  private int mDir;

  public Sword(int x, int y, double dir, double speed,
               int type, int level, GameCharacter character) {
    super(x, y, dir, speed, type, level, character);

    // initImages fills slots 10 and 11 together, guarded by slot 10. Any type other than those two
    // relies on its slot being filled elsewhere.
    if (sImages[type] == null) {  // 最初の一回だけ
      initImages();
    }
    // Direction is rounded to whole degrees. On a multiple of 45 the preset index is (deg + 1) /
    // 45, so 90 gives 91 / 45 = 2 and 135 gives 3. Otherwise mImages is set, and myPaint uses it
    // instead of the preset.
    int deg = SKMUtil.toInt(dir * (180.0d / Math.PI));
    if ((deg % 45) == 0) {
      mDir = (deg + 1) / 45;
    }
    else {
      mImages = new SKMImage[1][1];
      mImages[0][0] = SKMImageFuncs.getRotatedImageByRadian(sImages[type][0], dir,
                                                            SKMColor.BLACK, SKMColor.BLACK, SKM.getManager());
    }
    mSizeH = 10;
    mSizeW = 10;
    mMaxH = 26;
    mMaxW = 26;
    if (type != 10) {
      mIsAvoidDamageCount = true;
    }
    mDeadCount = 20;
    mBurstType = 6;
  }

  public static void initImages() {
    if (sImages[10] == null) {
      // Sheet cells are 40x40. Row 0 column 0 feeds type 10 and row 1 column 0 feeds type 11.
      SKMImage[][] swords = SKMImageLoader.getInstance().loadImages("bullet10.png", 0, 0, 40, 40);
      sImages[10] = new SKMImage[8];
      sImages[10][0] = swords[0][0];
      // Slot 1 is slot 0 turned 45 degrees. Each later slot is made from the slot two before it
      // with getRotatedImage(…, 2), so even slots descend from slot 0 and odd slots from slot 1.
      sImages[10][1] = SKMImageFuncs.getRotatedImageByRadian(swords[0][0], Math.PI / 4d,
                                                             SKMColor.BLACK, SKMColor.BLACK,
                                                             SKM.getManager());
      for (int i = 0; i < 3; i++) {
        sImages[10][i * 2 + 2] = SKMImageFuncs.getRotatedImage(sImages[10][i * 2], 2);
        sImages[10][i * 2 + 3] = SKMImageFuncs.getRotatedImage(sImages[10][i * 2 + 1], 2);
      }
      sImages[11] = new SKMImage[8];
      sImages[11][0] = swords[1][0];
      sImages[11][1] = SKMImageFuncs.getRotatedImageByRadian(swords[1][0], Math.PI / 4d,
                                                             SKMColor.BLACK, SKMColor.BLACK,
                                                             SKM.getManager());
      for (int i = 0; i < 3; i++) {
        sImages[11][i * 2 + 2] = SKMImageFuncs.getRotatedImage(sImages[11][i * 2], 2);
        sImages[11][i * 2 + 3] = SKMImageFuncs.getRotatedImage(sImages[11][i * 2 + 1], 2);
      }
    }
  }

  protected void myMove() {
    // 消える
    if (25 < mCount) {
      // Clearing mBurstSound before die() keeps this timed removal silent. super.myMove still runs
      // in the same call.
      mBurstSound = null;
      die();
    }
    super.myMove();
  }

  public double getDamageSpeedX(GameCharacter character) {
    // For type 10 the push is half the movement since mTmpX, truncated to int and then halved with
    // integer division; a 7 pixel difference gives 3.
    return (getBulletType() == 10)
        ? SKMUtil.toInt(mX - mTmpX) / 2 : super.getDamageSpeedX(character);
  }

  public double getDamageSpeedY(GameCharacter character) {
    return (getBulletType() == 10)
        ? SKMUtil.toInt(mY - mTmpY) / 2 : super.getDamageSpeedY(character);
  }

  protected void myPaint(SKMGraphics g) {
    SKMImage image = (mImages == null) ? sImages[getBulletType()][mDir] : mImages[0][0];
    // The offset of 2 * mSizeW (20) centres the 40 pixel sprite.
    g.drawImage(image, mDrawX - 2 * mSizeW, mDrawY - 2 * mSizeH);
  }
}
