/*
 * An enemy that alternates between resting (phase 0) and dashing in a random direction at speed
 * 3.5 (phase 1). Each stage lasts a random mMoveFreq taken from nextInt(140). The starting count
 * is random too, so several of them fall out of step. isAttackBlocks is overridden to bounce off
 * blocks and the field edges. It keeps the last moving velocity in mTmpSpeedX/Y so a bounce can
 * restore speed that a block collision zeroed.
 */
package tank2.enemy;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMArray;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMUtil;

import tank2.Enemy;

public class Harinen extends Enemy {
	private int mPhase;
	private int mMoveFreq;
	private boolean mIsDrawn;
	private int mDrawCount;
	private double mTmpSpeedX;

	private double mTmpSpeedY;
// 進行方向
	private double mRad;

// コンストラクタ

	public Harinen(int x, int y, int type) {
		super(111, x, y, type);
		mSizeW = 40;
		mSizeH = 30;
		mMaxW = 36;
		mMaxH = 26;
		mDamage = 111;
		mBrakeRate = 0.2;

		mIsOutReflect = true;
		mCount = SKM.getRandom().nextInt(130);
		setMoveFreq();
		mSpeed = 3.5;
		setGuardRate(10, 0.8);
		setGuardRate(19, 0.7);
		setGuardRate(0, 1.82);
		setGuardRate(14, 1.6);

		mImages = new SKMImage[2][1];
		mImages[0][0] = new SKMImage("enemy" + type + ".png");
		mImages[1] = getDamagedImage(mImages[0]);
	}

// 動き

	protected void myMove() {
		if (mPhase == 0) {
			if (mMoveFreq < mCount) {
				// フェーズ変化
				mPhase = 1;
				mCount = 0;

				setMoveFreq();
				mRad = SKM.getRandom().nextInt(360) * Math.PI / 180.0;
				setSpeedByRadian(mRad, mSpeed);
				mTmpSpeedX = mSpeedX;
				mTmpSpeedY = mSpeedY;
			}
		} else if (mPhase == 1) {
			if (mMoveFreq < mCount) {
				// フェーズ変化
				mPhase = 0;
				mCount = 0;
				mSpeedY = mSpeedX = 0;

				setMoveFreq();
			}
		}
		// mDrawCount only advances after the first paint, and it drives the bobbing in myPaint.
		if (mIsDrawn) {
			mDrawCount++;
		}
	}

// 岩との当たり判定

	public int isAttackBlocks(SKMArray blocks) {
		// On a block hit it steps back by one frame of the stored velocity. Any axis that the
		// superclass zeroed is reversed. Either way the method returns -1.
		if (super.isAttackBlocks(blocks) != -1) {
			setXY(SKMUtil.toInt(mX - mTmpSpeedX), SKMUtil.toInt(mY - mTmpSpeedY));
			if (mSpeedX == 0) {
				mTmpSpeedX *= -1.0;
				mSpeedX = mTmpSpeedX;
			}
			if (mSpeedY == 0) {
				mTmpSpeedY *= -1.0;
				mSpeedY = mTmpSpeedY;
			}
		} else {
			// With no block hit it reverses at the field edges. For mSizeW 40 the x range is
			// 52..556.
			if (mX < 32 + mSizeW / 2 || 608 - (32 + mSizeW / 2) < mX) {
				mSpeedX *= -1.0;
				mTmpSpeedX = mSpeedX;
			}
			if (mY < 32 + mSizeH / 2 || 608 - (32 + mSizeH / 2) < mY) {
				mSpeedY *= -1.0;
				mTmpSpeedY = mSpeedY;
			}
		}
		return -1;
	}

	private final void setMoveFreq() {
		mMoveFreq = SKM.getRandom().nextInt(140);
	}

// 描き方

	protected void myPaint(SKMGraphics g) {
		// The image bobs one pixel up and down, switching every 3 counts.
		int h = (mDrawCount % 6 < 3 ? 1 : -1);
		g.drawImage(mImages[(isDamaging() ? 1 : 0)][0], mDrawX - mSizeW / 2, mDrawY - mSizeH / 2 + h);
		mIsDrawn = true;
	}
}
