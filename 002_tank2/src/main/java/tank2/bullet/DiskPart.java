/*
 * Builds a bullet whose only image is one corner piece of a Disk enemy's picture, picked by the
 * firing angle, and draws it centered on its position. The constructor paints the Disk into an
 * offscreen canvas, runs it through an alpha filter and keeps the filtered copy, which myPaint
 * then draws.
 */
package tank2.bullet;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMAlphaFilter;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMImageFuncs;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;

import tank2.MyBullet;
import tank2.enemy.Disk;

/**
 * 円盤を作るパーツ
 */
public class DiskPart extends MyBullet {

    public DiskPart(int x, int y, double rad, double speed,
                    int bulletType, int power, GameCharacter shooter) {
        super(x, y, rad, speed, bulletType, power, shooter);
        Disk disk = new Disk(x, y, 114);
        // Both sides are half the Disk's width, so the canvas holds one quarter-sized piece.
        mSizeW = mSizeH = disk.getSizeW() / 2;
        mMaxW = mMaxH = mSizeW - 2;
        int tmpX = 0;
        int tmpY = 0;
        //方向に応じて円盤の四分の一を切り出す
        if (rad == Math.PI / 4) {
            //左上の部分
        } else if (rad == 3 * Math.PI / 4) {
            tmpX = mSizeW;
        } else if (rad == 5 * Math.PI / 4) {
            tmpX = mSizeW;
            tmpY = mSizeH;
        } else {
            tmpY = mSizeH;
        }
        mImages = new SKMImage[1][1];
        mImages[0][0] = SKM.getManager().createSKMImage(mSizeW, mSizeH);
        SKMGraphics g = SKM.getManager().getDummyGraphics(mImages[0][0]);
        g.setColor(SKMColor.BLACK);
        g.fillRect(0, 0, mSizeW, mSizeH);//黒くリセット
        // Painting at offset 0 or mSizeW/mSizeH decides which part of the disk lands inside the
        // half-size canvas.
        disk.setXY(tmpX, tmpY);
        disk.paint(g);
        SKM.getManager().releaseDummyGraphics(g, mImages[0][0]);
        SKMImage back = (SKMImageFuncs.getFilteredImage(mImages[0],
                new SKMAlphaFilter(0)))[0];
        // The unfiltered canvas is released only after the filtered copy exists.
        mImages[0][0].release();
        mImages[0][0] = back;
    }

    protected void myPaint(SKMGraphics g) {
        // Subtracting half the size centers the image on (mDrawX, mDrawY).
        g.drawImage(mImages[0][0], (mDrawX - mSizeW / 2), (mDrawY - mSizeH / 2));
    }
}
