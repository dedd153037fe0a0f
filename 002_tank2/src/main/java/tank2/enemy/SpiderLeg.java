/*
 * SpiderLeg is one leg of a Spider. It passes any damage it takes on to that spider, and it
 * exposes setDamaging and setNoAttack so the spider can drive its flash and attack state. It draws
 * its plain image, or a filtered copy while damaged.
 */
package tank2.enemy;

import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMImageFuncs;
import jp.ne.valrevex.util.andr_applet.SKMRateFilter;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;

import tank2.Enemy;

public class SpiderLeg extends Enemy {
	private Spider mSpider;

	public SpiderLeg(int x, int y, Spider spider) {
		super(10000, x, y, 206);
		mSizeW = 28;
		mSizeH = 80;
		mMaxW = 0;
		mMaxH = 80;
		mPowerRate = 1.8;
		mDamage = 30;
		mIsThroughBlock = true;
		mIsNotDieOut = true;
		mIsNotGoOut = false;
		mDeadCount = 260;
		mMaxDamageCount = 120;
		mSpider = spider;
		mImages = new SKMImage[2][1];
		mImages[0][0] = new SKMImage("enemy" + mType + ".png");
		// The second image row is the filter output of the first, and myPaint picks it while
		// isDamaging() is true.
		mImages[1] = SKMImageFuncs.getFilteredImage(mImages[0],new SKMRateFilter(1.4, 0.3, 0.3));
	}

	public void damaged(int damage, GameCharacter character) {
		mSpider.damaged(damage, character);
	}

	public void setDamaging(int count) {
		mDamageCount = count;
	}

	public void setNoAttack(boolean t) {
		// This toggles mMaxW between 0 and 24. The constructor starts it at 0.
		mMaxW = t ? 0 : 24;
	}

	protected void myPaint(SKMGraphics g) {
		g.drawImage(mImages[isDamaging() ? 1 : 0][0], mDrawX - mSizeW / 2,
				mDrawY - mSizeH / 2);
	}

	protected void burst(SKMGraphics g) {
		// bigBurst is drawn only while mCount is below mDeadCount (260).
		if (mCount < mDeadCount)
			bigBurst(g);
	}

}
