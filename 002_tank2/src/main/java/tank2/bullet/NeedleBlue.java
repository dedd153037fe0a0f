/*
 * A bullet with no image of its own, painted on every call as a four-point diamond behind
 * shrinking concentric discs in four colours, from dark outside to light inside. The hit box is 22
 * inside the 30-pixel drawn size.
 */
package tank2.bullet;

import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMUtil;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;

import tank2.MyBullet;

//水色とんがり
public class NeedleBlue extends MyBullet
{
	/**
	 * The colours are used in array order from the outer diamond and disc to the innermost disc.
	 */
	private final SKMColor[] COLORS = { new SKMColor(50, 50, 110), new SKMColor(90, 90, 160), new SKMColor(150, 150, 220), new SKMColor(220, 220, 250) };


	// 弾クラス
	public NeedleBlue(int pX, int pY, double pRad, double pSpeed, int pImageNo, int pPower, GameCharacter pShooter)
	{
		super(pX, pY, pRad, pSpeed, pImageNo, pPower, pShooter);
		mSizeW = 30;
		mSizeH = 30;
		mMaxW = 22;
		mMaxH = 22;
	}

	//オーバーライド時はSKMGraphicを取得しないと描けない
	protected void myPaint(SKMGraphics g)
	{
		g.setColor(COLORS[0]);
		int[][] lPolyXY = new int[2][4];
		for (int i = 0; i < 4; i++)
		{
			// mSizeW / 2 is the integer 15, so the corners lie about 15 pixels right, below, left
			// and above the centre, at 0, 90, 180 and 270 degrees.
			lPolyXY[0][i] = mDrawX + SKMUtil.toInt(mSizeW / 2 * Math.cos(i * Math.PI / 2));
			lPolyXY[1][i] = mDrawY + SKMUtil.toInt(mSizeW / 2 * Math.sin(i * Math.PI / 2));
		}
		g.fillPolygon(lPolyXY[0], lPolyXY[1]);
		// With integer division the disc radii run 12, 9 (3 * 12 / 4), 6 (27 / 4) and 3 (18 / 5).
		int lLength = (mSizeW - 6) / 2;
		g.fillOval(mDrawX - lLength, mDrawY - lLength, 2 * lLength, 2 * lLength);

		lLength = 3 * lLength / 4;
		g.setColor(COLORS[1]);
		g.fillOval(mDrawX - lLength, mDrawY - lLength, 2 * lLength, 2 * lLength);
		lLength = 3 * lLength / 4;
		g.setColor(COLORS[2]);
		g.fillOval(mDrawX - lLength, mDrawY - lLength, 2 * lLength, 2 * lLength);
		lLength = 3 * lLength / 5;
		g.setColor(COLORS[3]);
		g.fillOval(mDrawX - lLength, mDrawY - lLength, 2 * lLength, 2 * lLength);
	}

}
