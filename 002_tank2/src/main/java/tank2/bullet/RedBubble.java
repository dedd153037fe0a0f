/*
 * A spinning bullet. myMove only advances the rotation angle by 0.1 per move. myPaint draws four
 * half-size circles at the corners of a rotated diamond around the draw point, alternating dark
 * and light red.
 */
package tank2.bullet;

import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMUtil;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;

import tank2.MyBullet;

public class RedBubble extends MyBullet
{
	private final SKMColor[] mColors = { new SKMColor(220, 0, 0),  new SKMColor(255, 80, 80)};
	private double mRotRad;


	public RedBubble(int pX, int pY, double pRad, double pSpeed, int pImageNo, int pPower, GameCharacter pShooter)
	{
		super(pX, pY, pRad, pSpeed, pImageNo, pPower, pShooter);
		mSizeW = 20;
		mSizeH = 20;
		mMaxW = 18;
		mMaxH = 18;
	}

	@Override
	protected void myMove()
	{
		mRotRad += 0.1;
	}

	protected void myPaint(SKMGraphics g)
	{
		int[][] lXY = { { 0, mSizeW / 4, 0, -mSizeW / 4 }, { -mSizeH / 4, 0, mSizeH / 4, 0 } };
		for (int i = lXY[0].length - 1; i >= 0; i--)
		{
			// Rotates each diamond offset by mRotRad; a full spin takes about 63 moves.
			int x = SKMUtil.toInt(mDrawX + lXY[0][i] * Math.cos(mRotRad) + lXY[1][i] * Math.sin(mRotRad));
			int y = SKMUtil.toInt(mDrawY + lXY[0][i] * Math.sin(mRotRad) - lXY[1][i] * Math.cos(mRotRad));
			g.setColor(mColors[i % 2]);
			g.fillOval(x - mSizeW / 4, y - mSizeH / 4, mSizeW / 2, mSizeH / 2);
		}
	}


}
