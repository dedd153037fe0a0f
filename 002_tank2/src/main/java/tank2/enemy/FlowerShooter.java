/*
 * FlowerShooter drifts slowly in a random direction and picks a new one after a random number of
 * frames. Its shot angle turns 3 degrees per frame and is passed to shotByRadian every frame.
 * myPaint draws four petals 90 degrees apart that turn with the same mShotDegree, so the picture
 * follows the firing direction.
 */
package tank2.enemy;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMRandomTool;
import jp.ne.valrevex.util.andr_applet.SKMUtil;

import tank2.Enemy;

public class FlowerShooter extends Enemy {
	
	private int mMoveFreq;
	private int mShotDegree;
	private int mMoveCount;

	public FlowerShooter(int x, int y, int type) {
		super(28, x, y, type);
		mMaxH = 46;
		mMaxW = 46;
		mSizeH = 50;
		mSizeW = 50;
		mBulletSpeed = 3;
		mBulletType = 28;
		setShotInfo(24, 40);
		mShotType = 5;
		mPowerRate = 1.2;
		mDamage = 15;
		mSpeed = 0.6;
		mBrakeRate = 0.4;
		mIsOutReflect = true;
		SKMRandomTool rand = SKM.getRandom();
		setSpeedByRadian(rand.nextSignInt(180) * (Math.PI / 180), mSpeed);
		// The first interval comes from a shorter range, 20 to 220, than later ones, 100 to 300.
		mMoveFreq = rand.nextInt(20, 220);
		mShotDegree = rand.nextInt(90);
		setGuardRate(8, 0.6);
		setGuardRate(19, 0.4);
		setGuardRate(0, 1.7);
	}

	@Override
	protected void myMove() {
		// The post-increment compares the old value, so a new heading comes every mMoveFreq + 1
		// frames before the counter restarts at 0.
		if ((mMoveCount++) == mMoveFreq) {
			mMoveFreq = SKM.getRandom().nextInt(100, 300);
			setSpeedByRadian(SKM.getRandom().nextSignInt(180) * (Math.PI / 180), mSpeed);
			mMoveCount = 0;
		}
		// At 3 degrees per frame the shot angle makes a full turn in 120 frames.
		mShotDegree += 3;
		shotByRadian(mX, mY, mShotDegree * (Math.PI / 180));
	}

	@Override
	protected void myPaint(SKMGraphics g) {
		// Stem outline in local coordinates, running from the centre out to a third of the width
		// (16 pixels) and 4 pixels thick.
		int[][] vec = {
			{0, 0, mSizeW / 3, mSizeW / 3},
			{2, -2, -2, 2}
		};
		int[][] poly = new int[2][4];
		for (int i = 3; 0 <= i; i--) {
			double theta = mShotDegree * (Math.PI / 180) + i * Math.PI / 2.0;
			double costh = Math.cos(theta);
			double sinth = Math.sin(theta);
			setStateColor(g, 60, 60, 60, 255);
			for (int j = vec[0].length - 1; 0 <= j; j--) {
				// Rotates each corner by theta, taking (x, y) to (x cos + y sin, x sin − y cos),
				// then offsets it to the draw position.
				poly[0][j] = mDrawX + SKMUtil.toInt( 
						vec[0][j] * costh + vec[1][j] * sinth);
				poly[1][j] = mDrawY + SKMUtil.toInt(
						vec[0][j] * sinth - vec[1][j] * costh);
			}
			g.fillPolygon(poly[0], poly[1]);	
			// Wedge start angle; for mShotDegree 0 and i 0 it is −75, so the 60-degree wedge spans
			// −75 to −15, and three nested wedges of shrinking radius and shifting colour form
			// each petal.
			int th = - (mShotDegree + 90 * i + 45 + 30); 
			setStateColor(g, 240, 80, 0, 255);
			int r = mSizeW / 2;
			g.fillArc(mDrawX - r, mDrawY - r, 2 * r, 2 * r, th, 60);
			setStateColor(g, 230, 120, 0, 255);
			r = mSizeW / 3;
			g.fillArc(mDrawX - r, mDrawY - r, 2 * r, 2 * r, th, 60);
			setStateColor(g, 220, 160, 0, 255);	
			r = mSizeW / 6;
			g.fillArc(mDrawX - r, mDrawY - r, 2 * r, 2 * r, th, 60);
		}
	}

}
