/*
 * Models a moving visual effect with a double position and velocity, plus integer copies of the
 * position for drawing. move() bumps the counter, runs the myMove hook, then adds speed to
 * position, so a speed change in the hook applies that frame. paint() snapshots the position into
 * mDrawX/mDrawY before the myPaint hook. kill() only sets a flag callers poll.
 */
package jp.ne.valrevex.util.andr_applet.game;

import jp.ne.valrevex.util.andr_applet.SKMGraphics;

public class Effect {

    protected double mRealX, mRealY;
    protected double mSpeedX, mSpeedY;
    protected int mX, mY;
    protected int mDrawX, mDrawY;
    protected int mCount;
    protected boolean mIsDead;

    public Effect(double x, double y) {
        setXY(x, y);
    }

    public void setX(double x) {
        mRealX = x;
        // The (int) cast truncates toward zero: 3.9 gives 3 and -0.5 gives 0.
        mX = (int) mRealX;
    }

    public void setY(double y) {
        mRealY = y;
        mY = (int) mRealY;
    }

    public void setXY(double x, double y) {
        mRealX = x;
        mRealY = y;
        mX = (int) mRealX;
        mY = (int) mRealY;
    }

    public void setSpeedX(double speedX) {
        mSpeedX = speedX;
    }

    public void setSpeedY(double speedY) {
        mSpeedY = speedY;
    }

    public void setSpeedXY(double speedX, double speedY) {
        mSpeedX = speedX;
        mSpeedY = speedY;
    }

    public void setSpeedByRadian(double rad, double speed) {
        mSpeedX = speed * Math.cos(rad);
        mSpeedY = speed * Math.sin(rad);
    }

    public void move() {
        mCount++;
        myMove();
        setXY(mRealX + mSpeedX, mRealY + mSpeedY);
    }

    public void kill() {
        mIsDead = true;
    }

    public boolean isDead() {
        return mIsDead;
    }

    protected void myMove() {
    }

    public void paint(SKMGraphics g) {
        mDrawX = mX;
        mDrawY = mY;
        myPaint(g);
    }

    protected void myPaint(SKMGraphics g) {
    }
}
