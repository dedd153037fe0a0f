/*
 * Bullet that spirals outward from its firing point: its distance grows linearly with the count
 * while its heading rotates at a fixed rate. It is drawn as an opaque green disc that is brightest
 * at the centre.
 */
package tank2.bullet;

import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMUtil;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;

import tank2.MyBullet;

//回転しながら広がる玉
public class DarkGreen extends MyBullet {//ダークグリーンボール

    private double mBaseRad;
    private final int mBaseX, mBaseY;

    public DarkGreen(int x, int y, double rad, double speed,
                     int bulletType, int power, GameCharacter shooter) {
        // Passing 0 keeps the base velocity at zero, so only myMove's direct placement moves the
        // bullet; the real speed is kept in mSpeed.
        super(x, y, rad, 0.0, bulletType, power, shooter);//速度は自前で管理
        mMaxH = 30;
        mMaxW = 30;
        mSizeH = 17;
        mSizeW = 17;
        mSpeed = speed;
        mBaseRad = rad;
        mBaseX = x;
        mBaseY = y;
        // The sprite is 34 pixels, twice mSizeW, and denom 34*34/4 = 289 is radius 17 squared.
        int size = 2 * mSizeW;
        int[] colors = new int[size * size];
        double denom = size * size / 4;
        int center = size / 2;
        for (int i = colors.length - 1; 0 <= i; --i) {
            int x1 = i % size - center;
            int y1 = i / size - center;
            double dist2 = (x1 * x1 + y1 * y1);
            if (denom < dist2) {
                colors[i] = 0; //透明
            } else {
                //中心ほど明るい緑
                int light = SKMUtil.toInt(120 + 135 * (1 - dist2 / denom));
                // Alpha is ff and red and blue are zero; green runs from 255 at the centre to 120
                // at the rim.
                colors[i] = 0xff000000 + (light << 8);
            }
        }
        mImages = new SKMImage[1][1];
        mImages[0][0] = new SKMImage(colors, size, size);

    }

    protected void myMove() {
        // Position is recomputed from the fixed origin each frame: for example, speed 2 at count
        // 50 puts the bullet 100 pixels out along the current mBaseRad.
        setXY(SKMUtil.toInt(mBaseX + mCount * mSpeed * Math.cos(mBaseRad)),
                SKMUtil.toInt(mBaseY + mCount * mSpeed * Math.sin(mBaseRad)));
        // Turning 0.05 radians, about 2.9 degrees, per frame while the distance grows traces a
        // spiral.
        mBaseRad += 0.05;
    }

    protected void myPaint(SKMGraphics g) {
        // Offset by mSizeW, half of the 34-pixel sprite, so the disc is centred on mX, mY.
        g.drawImage(mImages[0][0], (mX - mSizeW), (mY - mSizeH));
    }
}
