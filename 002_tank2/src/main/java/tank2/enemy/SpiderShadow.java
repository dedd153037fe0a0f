/*
 * Paints a faint translucent black oval as the spider's shadow, which the spider positions; it
 * never moves on its own.
 */
package tank2.enemy;

import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;

public class SpiderShadow extends GameCharacter {
	private Spider mSpider;
	private final SKMColor COLOR = new SKMColor(0, 0, 0, 30);

	public SpiderShadow(int x, int y, Spider spider) {
		super(x, y, 205);
		mSizeW = 120;
		mSizeH = 40;
		mSpider = spider;
	}

	protected void myMove() {
	}

	public void paint(SKMGraphics g) {
		mDrawX = mX;
		mDrawY = mY;
		// Height shrinks by 1 for every 17 px the body is above it, so a 340 px gap gives 20, and
		// at 0 or below nothing is drawn.
		mSizeH = 40 - (mDrawY - mSpider.getY()) / 17;
		if (mSizeH <= 0) {
			return;
		}
		g.setColor(COLOR);
		g.fillOval(mDrawX - mSizeW / 2, mDrawY - mSizeH / 2, mSizeW, mSizeH);
	}
}
