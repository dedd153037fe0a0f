/*
 * A fixed turret that fires on every myMove call along an angle that keeps turning at a steady
 * rate. The constructor aims it roughly away from the player. It also renders a shaded disc image
 * once. myPaint draws that disc plus two barrel rectangles rotated to the current firing angle.
 */
package tank2.enemy;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMAlphaFilter;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMImageFuncs;
import jp.ne.valrevex.util.andr_applet.SKMUtil;

import tank2.Enemy;

public class RotShot extends Enemy {

	private double mShotRad;
	/**
	 * Set to 3 × 30 / 4 = 22 by integer division. It is both the muzzle distance used when firing
	 * and the barrel length that is drawn.
	 */
	private int mCannonLength;

	public RotShot(int x, int y, int type) {
		super(20, x, y, type);
		mSizeH = 30;
		mSizeW = 30;
		mMaxW = 30;
		mMaxH = 30;
		mBulletSpeed = 3.0;
		mBulletType = 20; // ボウガンの矢
		setShotInfo(20, 60);
		// The angle to the player plus 150 to 210 degrees, so the first shots point to within 30
		// degrees of directly away from the player.
		mShotRad = getRadToMine(x, y) + SKM.getRandom().nextInt(
				150, 210) * (Math.PI / 180);
		mShotType = 1;
		mCannonLength = 3 * mSizeW / 4;
		setGuardRate(20, 0.5);
		setGuardRate(6, 20); // ゾーンは無意味

		// 画像の作成
        SKMImage img = SKM.getManager().createSKMImage(mSizeW, mSizeH);
        SKMGraphics dg = SKM.getManager().getDummyGraphics(img);
        dg.setColor(SKMColor.BLACK);
        dg.fillRect(0, 0, mSizeW, mSizeH);
        int color = 140;
        for (int i = 0; i < 5; i++) {
            dg.setColor(new SKMColor(color, color, color));
            // Five nested ovals, each lightening by 15 (140 up to 200) and shrinking by 4 pixels,
            // give the disc a shaded look over the black fill.
            dg.fillOval(i, 4 + i, mSizeW - 4 * i, mSizeH - 4 - 4 * i);
            color += 15;
        }
        SKM.getManager().releaseDummyGraphics(dg, img);
        
        mImages = new SKMImage[2][1];
        mImages[0][0] = SKMImageFuncs.getFilteredImage(img, new SKMAlphaFilter(0));
        mImages[1] = getDamagedImage(mImages[0]);
        
        // The unfiltered source is finalized only after the filtered copy has been taken from it.
        img.finalize();
	}

	protected void myMove() {
		// The shot starts at the barrel tip, mCannonLength pixels from the centre along mShotRad.
		shotByRadian(mX + SKMUtil.toInt(mCannonLength * Math.cos(mShotRad)),
				mY + SKMUtil.toInt(mCannonLength * Math.sin(mShotRad)),
				mShotRad);
		// Advances 0.008 rad per call, so one full turn takes about 785 calls.
		mShotRad += 0.008;
	}

	@Override
	protected void myPaint(SKMGraphics g) {
        // body ---
        g.drawImage(mImages[isDamaging() ? 1 : 0][0], mDrawX - 15, mDrawY - 15);

        // gun ---
        int[][] gun1 = {{0, mCannonLength, mCannonLength, 0}, {-8, -8, -4, -4}};
        int[][] gun2 = {{0, mCannonLength, mCannonLength, 0}, { 8,  8,  4,  4}};
        int dx, dy;
        for (int i = 0; i < 4; i++) {
            // Rotation with the local y axis flipped: at mShotRad 0, dx = x and dy = -y, so gun1's
            // -8 to -4 band lands at +4 to +8. The arrays are overwritten with screen coordinates
            // in place because they are rebuilt on every paint.
            dx = SKMUtil.toInt(gun1[0][i] * Math.cos(mShotRad) + gun1[1][i] * Math.sin(mShotRad));
            dy = SKMUtil.toInt(gun1[0][i] * Math.sin(mShotRad) - gun1[1][i] * Math.cos(mShotRad));
            gun1[0][i] = mDrawX + dx;
            gun1[1][i] = mDrawY + dy;
            dx = SKMUtil.toInt(gun2[0][i] * Math.cos(mShotRad) + gun2[1][i] * Math.sin(mShotRad));
            dy = SKMUtil.toInt(gun2[0][i] * Math.sin(mShotRad) - gun2[1][i] * Math.cos(mShotRad));
            gun2[0][i] = mDrawX + dx;
            gun2[1][i] = mDrawY + dy;
        }
        setStateColor(g, 128, 128, 128, 255);
        g.fillPolygon(gun1[0], gun1[1]);
        g.fillPolygon(gun2[0], gun2[1]);
	}
}
