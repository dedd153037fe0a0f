/*
 * A large enemy at the room centre that also paints the CosmoPoi orbiting it. Callers fade the sun
 * in with addAlpha and the white entrance glow with addAlphaWhite, and setDemo turns the glow off.
 * The owner is painted after the sun while its angle exceeds π, so on that half of the orbit it
 * appears in front.
 */
package tank2.enemy;

import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;

import tank2.Enemy;

/**
 * CosmoPoiが周りを回る太陽
 *
 */
public class SunPoi extends Enemy {
	private final CosmoPoi mOwner;
	private int mAlpha; // 太陽の不透明度
	private int mAlphaWhite; // 登場時の白い光の不透明度
	private boolean mIsDemo;

	public SunPoi(int type, CosmoPoi owner) {
		super(600, 304, 304, type);
		mOwner = owner;
		mSizeH = 120;
		mSizeW = 120;
		mMaxH = 100;
		mMaxW = 100;
		mDamage = 40;
		mBrakeRate = 30;
		mMaxDamageCount = 120;
		mIsThroughBlock = true;
		mBurstType = 5;
		mIsDemo = true;
		setGuardRate(6, 20);
		setGuardRate(2, 2);
	}

	/**
	 * The value is clamped to 0–255 so repeated steps stay a valid alpha; for example, adding 10
	 * at 250 gives 255.
	 */
	public void addAlphaWhite(int d) {
		mAlphaWhite += d;
		if (255 < mAlphaWhite) {
			mAlphaWhite = 255;
		} else if (mAlphaWhite < 0) {
			mAlphaWhite = 0;
		}
	}

	public int getAlphaWhite() {
		return mAlphaWhite;
	}

	public void addAlpha(int d) {
		mAlpha += d;
		if (255 < mAlpha) {
			mAlpha = 255;
		} else if (mAlpha < 0) {
			mAlpha = 0;
		}
	}

	public void setDemo(boolean demo) {
		mIsDemo = demo;
	}

	protected void myPaint(SKMGraphics g) {
		// 太陽
		setStateColor(g, 255, 110, 0, mAlpha);
		g.fillOval(mDrawX - mSizeW / 2, mDrawY - mSizeH / 2, mSizeW, mSizeH);
		setStateColor(g, 255, 190, 0, mAlpha);
		g.fillOval(mDrawX - mSizeW / 2 + 12, mDrawY - mSizeH / 2 + 12, mSizeW - 24, mSizeH - 24);
		// 登場時の白い光
		if (mIsDemo) {
			g.setColor(new SKMColor(255, 255, 255, mAlphaWhite));
			g.fillOval(mDrawX - mSizeW, mDrawY - mSizeH, mSizeW * 2, mSizeH * 2);
		}
		// 手前側を回っている時のCosmoPoiは太陽の後に描く
		if (Math.PI < mOwner.getMyRad()) {
			mOwner.paintStar(g);
		}
	}
}
