/*
 * Runs a magic-ball enemy in six variants, selected by type minus 131, each with its own bullets,
 * guard rates and firing pattern. The constructor sets the per-variant values and builds the
 * images. myMove does nothing until the count reaches 130, then runs the variant's pattern on a
 * cycle of max counts. myPaint first spins a glow spot inward for 80 counts, then fades the sprite
 * in over a dark disc. A ball given a boss dies silently at count max + 130 or once the boss's
 * energy is 0.
 */
package tank2.enemy;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMAlphaFilter;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMImageFuncs;
import jp.ne.valrevex.util.andr_applet.SKMImageLoader;
import jp.ne.valrevex.util.andr_applet.SKMUtil;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;

import tank2.Enemy;

public class MagicBall extends Enemy {
	static final int CIRCLE_MAX = 80;
	static final int LETTER_MAX = 50;
	private double mRad;
	private double mShotRad;
	private int mOption;
	private boolean mIsUpSpeed; //加速フラグ
	private int mCountMax;
	private SKMImage mFlushImage;
	private SKMImage mBaseImage;
	private GameCharacter mBoss;
	
	public MagicBall(int x, int y, int type, GameCharacter boss) {
		super(1,x,y,type);
		// Energy is random per ball, from SKM's nextInt(50,150).
		mMaxEnergy = mEnergy = SKM.getRandom().nextInt(50,150);
		mSizeW = 32;
		mSizeH = 32;
		mMaxW = 0;
		mMaxH = 28;
		mBrakeRate = 0.3;

		// Valid types are 131 to 136, which give options 0 to 5; every switch below tests only
		// those six values.
		mOption = type-131;
		mBulletType = 52;
		mBulletOption = mOption;
		mBulletSpeed=3.4;
		setShotInfo(30, 10);
		mBurstType = 4;
		if ( mOption == 0) { //赤
			mShotFreq = 6;
			mBulletSpeed=5.5;
		}
		else if ( mOption == 1) { //青
			mShotFreq = 6;
			mBulletSpeed=0.0;
		}
		else if ( mOption == 2) { //緑
			mBulletType = 49;
			mBulletSpeed=2.2;
			mShotFreq = 1;
			mPowerRate = 1.6;
		}
		else if ( mOption == 3) { //黄
			mBulletType = 47;
			mBulletOption = 1;
			mBulletSpeed=5.8;
			mShotFreq = 1;
			mPowerRate = 1.2;
		}
		else if ( mOption == 4) { //黒い球
			mBulletType = 53;
			mBulletSpeed=4.2;
			mBulletOption = 1;
			mShotFreq = 1;
			mBurstType = 7;
		}
		if ( mOption == 4) { //黒い球
			mBurstSound = null; 
		}
		else if ( mOption == 5) { //紫
			mIsNoDamage = true;
			mBurstSound = null;
			mSpeed = 0.0;
			// Picks one of 24 headings 15 degrees apart, e.g. nextInt gives 6, so 6 * 15 = 90
			// degrees, then converts to radians.
			mRad=SKM.getRandom().nextInt(24) * 360/24.0 * (Math.PI / 180);
			mBurstType = 6;
			// For option 5 this becomes the cycle length in myMove, so the ball lives 730 to 1530
			// counts when it has a boss.
			mCountMax = SKM.getRandom().nextInt(600, 1400);
		}
		
		if ( mOption == 0 ) { //赤
			setGuardRate(2, 0.3);
			setGuardRate(6, 20.0);
			setGuardRate(12, 1.8);
		}
		else if ( mOption == 1 ) { //青
			setGuardRate(6, 0.3);
			setGuardRate(12, 0.4);
			setGuardRate(10, 1.9);
		}
		else if ( mOption == 2 ) { //緑
			setGuardRate(10, 0.3);
			setGuardRate(6, 20.0);
			setGuardRate(17, 1.8);
			setGuardRate(2, 2.0);
		}
		else if ( mOption == 3 ) { //黄
			setGuardRate(8, 0.3);
			setGuardRate(6, 20.0);
			setGuardRate(12, 2.0);
		}
		else if ( mOption == 4 ) { //黒い球
			setGuardRate(6, 0.3);
			setGuardRate(8, 0.4);
			setGuardRate(4, 1.7);
		}
		mDamage = 36;
		if ( boss == null ) {
			// A ball without a boss starts up to 99 counts below zero, which delays both painting
			// and the 130-count start of its pattern.
			mCount = -SKM.getRandom().nextInt(100);
		}
		// Boss-spawned balls are the only ones that self-destruct on the timer in myMove.
		mIsNotPlusKillNum = ( boss != null );
		mBoss = boss;
		initImages();
	}
	
	private final void initImages() {
		// Row 0 holds nine faded copies plus the full sprite at index 9; row 1 holds the damaged
		// versions used by myPaint.
		mImages = new SKMImage[2][10];
		mImages[0][9] = SKMImageLoader.getInstance().loadImage("enemy131.png", 32*mOption, 0, 32, 32);
		int factor = SKMUtil.toInt(23.0);
		for ( int i = 0; i < 9; i++ ) {
			// Alpha argument grows 23, 46, … 207, so higher indices are more opaque.
			mImages[0][i] = SKMImageFuncs.getFilteredImage(mImages[0][9], new SKMAlphaFilter(-1, factor * (i + 1)));
		}
		mImages[1] = getDamagedImage(mImages[0]);
		
		// Builds a 20x20 radial glow: rr is the squared radius (100), and pixels outside it are
		// transparent.
		int size = 20;
		int[] rgb = new int[size*size];
		int rr = size*size/4;
		int half = size/2;
		for ( int i = rgb.length-1; 0 <= i; i-- ) {
			int x = i%size - half;
			int y = i/size - half;
			double dd = x*x + y*y;
			if ( rr < dd ) {
				rgb[i] = 0;
			}
			else {
				double rate = 1 - dd/rr;
				int alpha = SKMUtil.toInt(210*rate);
				int gb = SKMUtil.toInt(255*rate);
				// Red and green stay at 255 while blue and alpha fall with distance, e.g. at dx=5,
				// dy=0 the rate is 1 - 25/100 = 0.75, giving alpha from 157.5 and blue from
				// 191.25.
				rgb[i] = (alpha << 24) + 0xffff00 + gb;
			}
		}
		mFlushImage = new SKMImage(rgb, size, size);
		
		// Same radial fall-off at sprite size, but black, giving the 32x32 shadow disc drawn
		// behind the sprite.
		rgb = new int[mSizeW*mSizeW];
		rr = mSizeW*mSizeW/4;
		half = mSizeW/2;
		for ( int i = rgb.length-1; 0 <= i; i-- ) {
			int x = i%mSizeW - half;
			int y = i/mSizeW - half;
			double dd = x*x + y*y;
			if ( rr < dd ) {
				rgb[i] = 0;
			}
			else {
				double rate = 1 - dd/rr;
				int alpha = SKMUtil.toInt(210*rate);
				rgb[i] = (alpha << 24);
			}
		}
		mBaseImage = new SKMImage(rgb, mSizeW, mSizeW);
	}
	
	protected void myMove() {
		if ( mCount == 105 ) {
			// mMaxW starts at 0 and takes mMaxH's value only at count 105.
			mMaxW = mMaxH;
		}
		int max = 0;
		if ( mCount < 130 ) {
			return;
		}
		if ( mOption == 0 ) { //赤
			max = 200;
			// For the first 60 counts of each 200-count cycle the aim is re-read at 0 and 30, then
			// steered 0.5 rad per count toward the current getRadToMine value while gapShot fires
			// each count.
			int count = mCount % max;
			if ( count == 0 || count == 30 ) {
				mShotRad = getRadToMine(mX, mY);
			}
			if ( count < 30 + 30 ) {
				double playerRad = getRadToMine(mX, mY);
				double rr = playerRad - mShotRad;
				if ( Math.PI < Math.abs(rr) ) {
					// Brings a difference beyond ±π back into ±π so the turn goes the short way,
					// e.g. 5.5 rad becomes about -0.78.
					rr = Math.IEEEremainder(rr, 2 * Math.PI);
				}
				double addRad = 0;
				if ( 0 < rr ) {
					addRad = 0.5;
				}
				else if ( rr < 0 ) {
					addRad = -0.5;
				}
				mShotRad += addRad;
				if ( mCount%mShotFreq == mShotFreq - 1) {
					SKM.getManager().playSound("fire");
				}
				gapShot(mX, mY, 20);
			}
		}
		else if ( mOption == 1 ) { //青
			max = 250;
			int count = mCount % max;
			if ( count == 0 || count == 30 ) {
				mShotRad = getRadToMine(mX, mY);
				if ( count == 0 ) {
					SKM.getManager().playSound("ice");
				}
			}
			if ( count < 30 + 30 ) {
				// A signed random degree offset from nextSignInt(10) scatters each bullet around
				// mShotRad.
				double rr = SKM.getRandom().nextSignInt(10) * (Math.PI / 180);
				double speedX = 5.1 * Math.cos(mShotRad + rr);
				double speedY = 5.1 * Math.sin(mShotRad + rr);
				// Bullets are laid out along the line at 5.1 px per count, e.g. at count 9 about
				// 51 px from the ball, extending outward.
				int x = mX + SKMUtil.toInt(speedX * (count+1));
				int y = mY + SKMUtil.toInt(speedY * (count+1));
				// Positions outside the 72–536 box end this frame's move without shooting.
				if ( x < 72 || 536 < x || y < 72 || 536 < y ) {
					return;
				}
				shot(x, y);
			}
		}
		else if ( mOption == 2 ) { //緑
			max = 220;
			int ii = mCount % max;
			if ( ii == 0 ) {
				mShotRad = getRadToMine(mX, mY);
			}
			// Three shots per 220-count cycle, at counts 20, 40 and 60: straight along the aim,
			// then π/5 either side.
			if ( ii < 20*3+1 ) {
				if ( ii == 20*1 ) {
					gapShot(mX, mY, mShotRad, 10);
					SKM.getManager().playSound("wind");
				}
				if ( ii == 20*2 ) {
					gapShot(mX, mY, mShotRad + Math.PI / 5, 10);
					SKM.getManager().playSound("wind");
				}
				if ( ii == 20*3 ) {
					gapShot(mX, mY, mShotRad - Math.PI / 5, 10);
					SKM.getManager().playSound("wind");
				}
			}
		}
		else if ( mOption == 3 ) { //黄
			max = 200;
			int count = mCount % max;
			if ( count == 0 ) {
				mShotRad = getRadToMine(mX, mY);
				// Two shots about π/7 either side of the aim, each with a random degree offset.
				shotByRadian(mX, mY, mShotRad + Math.PI / 7
						  + SKM.getRandom().nextSignInt(14)*(Math.PI / 180));
				shotByRadian(mX, mY, mShotRad - Math.PI / 7
						  + SKM.getRandom().nextSignInt(14)*(Math.PI / 180));
			}
		}
		else if ( mOption == 4) { //黒い球
			max = 300;
			// Fires once, at count 280, 150 counts after the pattern starts.
			if ( mCount == 150 + 130 ) {
				SKM.getManager().playSound("dark");
				shot();
			}
		}
		else if ( mOption == 5 ) { //紫
			max = mCountMax;
			//壁に当たったら位置を戻して反転する
			if ( 32+mSizeW/2 <= mX && mX <= 576-mSizeW/2 ) {
				if ( mY < 32+mSizeH/2 || 576-mSizeH/2 < mY ) {
					setXY(mX, SKMUtil.toInt(mY - mSpeedY));
					mRad += Math.PI;
				}
			}
			else {
				setXY(SKMUtil.toInt(mX - mSpeedX), mY);
				mRad += Math.PI;
			}
			// Speed ramps up by 0.05 per count to just over 3.2, then down to 0, where a new
			// heading is chosen.
			if ( mIsUpSpeed ) {
				mSpeed += 0.05;
				if ( 3.2 < mSpeed ) {
					//減速フラグにする
					mIsUpSpeed = false;
				}
			}
			else {
				mSpeed -= 0.05;
				if ( mSpeed <= 0 ) {
					mSpeed = 0;
					//加速フラグにする
					mIsUpSpeed = true;
					//方向を変える
					int rand = SKM.getRandom().nextInt(5);
					if ( rand == 0 ) {
						// One chance in five aims at (304,304); one in five aims at the boss if
						// one exists; the rest pick a random 15-degree heading.
						mRad= getRad(mX, mY, 19*16,19*16);
					}
					else if ( rand == 1 && mBoss != null ) {
						mRad= getRad(mX, mY, mBoss.getX(),mBoss.getY());
					}
					else {
						mRad=SKM.getRandom().nextInt(24) * 360/24.0 * (Math.PI / 180);
					}
				}
			}
			setSpeedByRadian(mRad, mSpeed);
		}
		// max is 0 for options without a case, so such a ball with a boss would die at count 130.
		if ( mIsNotPlusKillNum && mCount == max + 130 ) {
			mBurstSound = null;
			die();
		}
		if ( mBoss != null) {
			if ( mBoss.getEnergy() == 0 ) {
				mBurstSound = null;
				die();
			}
		}
	}
	
	protected void myPaint(SKMGraphics g) {
		if ( mCount < 0 )
			return;
		if ( CIRCLE_MAX < mCount ) {
			g.drawImage(mBaseImage, mDrawX - mSizeW/2, mDrawY - mSizeH/2);
			// Advances one fade frame every 50/10 = 5 counts past 80, e.g. count 100 gives frame
			// 4; from count 125 on it stays at frame 9.
			int ii = (mCount - CIRCLE_MAX) / (LETTER_MAX / mImages[0].length);
			if ( mImages[0].length <= ii ) {
				ii = mImages[0].length - 1;
			}
			g.drawImage(mImages[isDamaging() ? 1 : 0][ii],
					mDrawX-mSizeW/2, mDrawY-mSizeH/2);
		}
		if ( mCount < CIRCLE_MAX ) {
			// The glow spot starts at the top of the sprite's half-size circle and turns once in
			// 80 counts while its radius shrinks to zero.
			double rate = 1 - mCount/(double)CIRCLE_MAX;
			double rad = 90 + mCount *360.0 /CIRCLE_MAX;
			rad *= Math.PI / 180;
			int dx = mDrawX + SKMUtil.toInt(mSizeW/2*rate*Math.cos(rad));
			int dy = mDrawY + SKMUtil.toInt(mSizeH/2*rate*Math.sin(rad));
			g.drawImage(mFlushImage, dx-10, dy-10);
		}
	}
	
	public void finalize() {
		super.finalize();
		// Releases the two images built in initImages.
		mFlushImage.release();
		mBaseImage.release();
	}
}
