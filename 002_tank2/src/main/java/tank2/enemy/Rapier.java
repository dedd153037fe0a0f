/*
 * Rapier idles in place while its facing angle turns, then dashes in a straight line at a point
 * near the player and stops. myMove switches between the idle phase and the dash phase, and
 * myPaint draws the sprite rotated by the same angle that sets the dash direction. mCount counts
 * up in the idle phase and is reset to zero whenever a dash ends.
 */
package tank2.enemy;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;

import tank2.Enemy;

public class Rapier extends Enemy {

    /**
     * Dash destination: the player's position with a random offset, fixed when the dash starts.
     */
    private int mTargetX;
    private int mTargetY;
    /**
     * 0 while idling and turning, 1 while dashing toward the target.
     */
    private int mPhase;
    /**
     * Count mCount must pass before the next dash starts; drawn again after every dash.
     */
    private int mMoveFreq;
    /**
     * Drawing angle, and during a dash also the direction of movement.
     */
    private double mRad;
    
    public Rapier(int x, int y, int type) {
        super(20, x, y, type);
        mSizeW = 50;
        mSizeH = 30;
        mMaxW = 20;
        mMaxH = 20;
        mDeadCount = 1;
        mDamage = 40;
        mSpeed = 7.2;
        mIsThroughBlock = true;
        mMoveFreq = SKM.getRandom().nextInt(180, 300);
                
        // 画像のロード
        mImages = new SKMImage[2][1];
        mImages[0][0] = new SKMImage("enemy" + type + ".png");
        // Index 1 holds the damaged-look variant that myPaint draws while isDamaging() is true.
        mImages[1] = getDamagedImage(mImages[0]);

    }

    protected void myMove() {
        if (mPhase == 0) {
            if (mMoveFreq < mCount) {
                mPhase = 1;
                GameCharacter mine = SKM.getManager().getMine();
                mTargetX = mine.getX() + SKM.getRandom().nextSignInt(20); // 自機座標
                mTargetY = mine.getY() + SKM.getRandom().nextSignInt(20);
                mRad = getRad(mX, mY, mTargetX, mTargetY);
                setSpeedByRadian(mRad, mSpeed);
            } else {
                // While idling the sprite keeps turning by 0.08 radians per move.
                mRad -= 0.08;
            }
        } else {
            // Squared distances are compared so no square root is needed, e.g. with speed 7.2 the
            // limit is 51.84, so a target 5 px right and 5 px down (50) ends the dash.
            if ((mTargetX - mX) * (mTargetX - mX) + (mTargetY - mY) * (mTargetY - mY) < mSpeed * mSpeed) {
                mPhase = 0;
                mCount = 0;
                mSpeedX = mSpeedY = 0.0;
                mMoveFreq = SKM.getRandom().nextInt(180, 300);
            } else if (mX < 32 || 576 < mX
                    || mY < 32 || 576 < mY) {
                mPhase = 0;
                mCount = 0;
                // Undoes the last step so the enemy stays inside the 32 to 576 area.
                setXY(mX - mSpeedX, mY - mSpeedY);
                mSpeedX = mSpeedY = 0.0;
                mMoveFreq = SKM.getRandom().nextInt(180, 300);
            }
            
        }
    }

    @Override
    protected void myPaint(SKMGraphics g) {
        //向き用----
        g.saveTransform();
        // Rotating about the draw center turns the image in place to match mRad.
        g.rotate(mRad, mDrawX, mDrawY);
        g.drawImage(mImages[isDamaging() ? 1 : 0][0], mDrawX - mSizeW / 2, mDrawY - mSizeH / 2);
        g.restoreTransform();
    }
}
