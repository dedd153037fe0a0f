/*
 * A stick figure drawn from 11 joint points held as an x row and a y row in figure-local units.
 * Poses are copied into mBody directly or interpolated between keyframes by animateBody, and the
 * joint accessors turn mBody into world coordinates using the scale and facing. Painting copies
 * the current pose into mBodyTmp, mirrors, scales and offsets it, then joins the points with lines
 * and a filled face circle.
 */
package jp.ne.valrevex.util.andr_applet.game;

import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMUtil;

public class Man
        extends ShotCharacter {

    /**
     * Every scale passed to setScale is multiplied by this value.
     */
    public static final double sBaseScale = 1.5;
    protected boolean mIsDirRight;
    /**
     * Chooses whether joint positions are based on the integer position or the real-valued one.
     */
    protected boolean mIsBodyPointFromIntPosition;
    protected int[][] mBody;
    /**
     * Scratch buffer overwritten on each paint, so every pose drawn must be no longer than 11
     * points.
     */
    protected int[][] mBodyTmp;
    /**
     * Rotation applied around the figure's center in myPaint, with its sign inverted.
     */
    protected double mTilt;
    protected double mScale;
    protected SKMColor mBodyColor;
    protected SKMColor mDeadColor;

    /**
     * Index 6 is the face, 5 the point both elbows join, 4 the waist, 3 and 7 the elbows, 2 and 8
     * the hands.
     */
    protected int mStandBody[][] = {
        {-12, -6, -12, -6, 0, 0, 0, 6, 12, 6, 12},
        {20, 12, 4, -2, 4, -8, -15, -2, 4, 12, 20}
    };

    public Man(double x, double y, int type) {
        super(x, y, type);
        mEnergy = 1;
        mMaxEnergy = 1;
        mBody = new int[2][11];
        mBodyTmp = new int[2][mStandBody[0].length];
        mBodyColor = SKMColor.BLACK;
        mDeadColor = SKMColor.BLACK;
        setScale(1);
        copyBody(mStandBody);
    }

    public void setScale(double scale) {
        // Scale 1 gives mScale 1.5, a 36x60 box and half extents 18x30.
        mScale = scale * sBaseScale;
        mSizeW = (int) (8 * 3 * mScale);
        mSizeH = (int) (8 * 5 * mScale);
        mMaxW = mSizeW >> 1;
        mMaxH = mSizeH >> 1;
    }

    public double getScale() {
        return mScale;
    }

    public int getHeight() {
        // With mY at -100 and mSizeH 60 this returns 70.
        return -mY - (mSizeH >> 1);
    }

    public void setDirRight(boolean f) {
        mIsDirRight = f;
    }

    public boolean isDirRight() {
        return mIsDirRight;
    }

    @Override
    protected void myMove() {
        if (mSpeedX != 0) {
            // Facing changes only while moving sideways; zero horizontal speed keeps the last
            // facing.
            mIsDirRight = 0 < mSpeedX;
        }
    }

    public double getBodyPointX(int index) {
        if (mBody == null) {
            return 0;
        }
        // Facing right mirrors x, so a point at 12 with mScale 1.5 lands 18 units to the left of
        // the position.
        return (mIsDirRight ? -1 : 1) * mBody[0][index] * mScale
                + (mIsBodyPointFromIntPosition ? mX : mRealX);
    }

    public double getBodyPointX(int[] bodyX, int index) {
        if (bodyX == null) {
            return 0;
        }
        return (mIsDirRight ? -1 : 1) * bodyX[index] * mScale
                + (mIsBodyPointFromIntPosition ? mX : mRealX);
    }

    public double getBodyPointY(int index) {
        if (mBody == null) {
            return 0;
        }
        return mBody[1][index] * mScale + (mIsBodyPointFromIntPosition ? mY : mRealY);
    }

    public double getBodyPointY(int[] bodyY, int index) {
        if (bodyY == null) {
            return 0;
        }
        return bodyY[index] * mScale + (mIsBodyPointFromIntPosition ? mY : mRealY);
    }

    public double getFaceX() {
        return getBodyPointX(6);
    }

    public double getFaceY() {
        return getBodyPointY(6);
    }

    public double getLeftHandX() {
        return getBodyPointX(8);
    }

    public double getLeftHandY() {
        return getBodyPointY(8);
    }

    public double getRightHandX() {
        return getBodyPointX(2);
    }

    public double getRightHandY() {
        return getBodyPointY(2);
    }

    public double getLeftElbowX() {
        return getBodyPointX(7);
    }

    public double getLeftElbowY() {
        return getBodyPointY(7);
    }

    public double getRightElbowX() {
        return getBodyPointX(3);
    }

    public double getRightElbowY() {
        return getBodyPointY(3);
    }

    public double getWaistX() {
        return getBodyPointX(4);
    }

    public double getWaistY() {
        return getBodyPointY(4);
    }

    public boolean isReverse() {
        return mIsDirRight;
    }

    /**
     * Allocates only when mBody is null; the copy length is mBody's, so base rows must be at least
     * that long.
     */
    protected void copyBody(int[][] base) {
        if (mBody == null) {
            mBody = new int[2][];
            mBody[0] = new int[base[0].length];
            mBody[1] = new int[base[1].length];
        }
        System.arraycopy(base[0], 0, mBody[0], 0, mBody[0].length);
        System.arraycopy(base[1], 0, mBody[1], 0, mBody[1].length);
    }

    protected void copyBody(int[][] src, int[][] dst) {
        System.arraycopy(src[0], 0, dst[0], 0, src[0].length);
        System.arraycopy(src[1], 0, dst[1], 0, src[1].length);
    }

    protected boolean getAnimatedBody(int[][][] body, int[] outX, int[] outY,
            int count, int kizami) {
        // With kizami 10 and count 25 this blends keyframes 2 and 3 halfway (c = 5), using integer
        // arithmetic.
        int prevIdx = count / kizami;
        int postIdx = prevIdx + 1;
        int c = count % kizami;
        boolean ret = false;
        for (int i = 0; i < outX.length; i++) {
            if (prevIdx < 0) {
                outX[i] = body[0][0][i];
                outY[i] = body[0][1][i];
            } else if ((body.length > prevIdx) && (body.length > postIdx)) {
                outX[i] = body[prevIdx][0][i]
                        + c * (body[postIdx][0][i] - body[prevIdx][0][i]) / kizami;
                outY[i] = body[prevIdx][1][i]
                        + c * (body[postIdx][1][i] - body[prevIdx][1][i]) / kizami;
            } else {
                outX[i] = body[body.length - 1][0][i];
                outY[i] = body[body.length - 1][1][i];
                ret = true;
            }
        }
        return ret;
    }

    protected boolean animateBody(int[][][] body, int count, int kizami) {
        return animateBody(body, count, kizami, false);
    }

    protected boolean animateBody(int[][][] body, int count, int kizami, boolean isLoop) {
        if (isLoop) {
            // Looping wraps the count over kizami times the number of gaps, e.g. 3 keyframes at
            // kizami 10 wrap at 20, so the last-frame branch is never reached and the result is
            // false.
            count %= kizami * (body.length - 1);
        }
        return getAnimatedBody(body, mBody[0], mBody[1], count, kizami);
    }

    @Override
    protected void myPaint(SKMGraphics g) {
        double centerX = mDrawX;
        // The pivot sits half the box height below the draw point.
        double centerY = mDrawY + mSizeH / 2;
        double tilt = mTilt;
        // 角度
        setBodyColor(g);
        // Saving and restoring keeps the rotation from affecting later drawing.
        g.saveTransform();
        // 中心を軸に回転
        g.rotate(-tilt, centerX, centerY);
        paintBody(g, mX, mY, mScale, mIsDirRight);
        g.restoreTransform();
    }

    protected void setBodyColor(SKMGraphics g) {
        // A figure with zero energy is drawn in the dead color.
        g.setColor(mEnergy == 0 ? mDeadColor : mBodyColor);
    }

    protected void paintBody(SKMGraphics g, int[] bodyX, int[] bodyY) {
        paintBody(g, bodyX, bodyY, mDrawX, mDrawY, mScale, mIsDirRight);
    }

    protected void paintBody(SKMGraphics g, int x, int y, double scale, boolean isReverse) {
        paintBody(g, mBody[0], mBody[1], x, y, scale, isReverse);
    }

    protected void paintBody(SKMGraphics g, int[] bodyX, int[] bodyY,
            int x, int y, double scale, boolean isReverse) {
        for (int i = 0; i < bodyX.length; i++) {
            // Copying first keeps the caller's pose unchanged by the mirroring and scaling below.
            mBodyTmp[0][i] = bodyX[i];
            mBodyTmp[1][i] = bodyY[i];
        }
        for (int i = 0; i < bodyX.length; i++) {
            if (isReverse) {
                mBodyTmp[0][i] *= -1;
            }
            // Each compound assignment truncates back to int, so 5 at scale 1.5 becomes 7, not
            // 7.5.
            mBodyTmp[0][i] *= scale;
            mBodyTmp[1][i] *= scale;
            mBodyTmp[0][i] += x;
            mBodyTmp[1][i] += y;
        }
        paintManBody(g, mBodyTmp[0], mBodyTmp[1], scale);
    }

    protected void paintManBody(SKMGraphics g, int bodyX[], int[] bodyY, double scale) {
        // 線を引く
        for (int i = 0; i < bodyX.length - 1; i++) {
            // Skipping these indices splits the chain into the segments 0-1, 2-3, 4-5-6, 7-8 and
            // 9-10.
            if ((i == 1) || (i == 3) || (i == 6) || (i == 8)) {
                continue;
            }
            g.drawLine(bodyX[i], bodyY[i], bodyX[i + 1], bodyY[i + 1]);
        }
        // 膝と腰
        g.drawLine(bodyX[1], bodyY[1], bodyX[4], bodyY[4]);
        // 肘と肩
        g.drawLine(bodyX[3], bodyY[3], bodyX[5], bodyY[5]);
        // Index 7 joins point 5 and index 9 joins the waist, mirroring the two links drawn just
        // above.
        g.drawLine(bodyX[7], bodyY[7], bodyX[5], bodyY[5]);
        g.drawLine(bodyX[9], bodyY[9], bodyX[4], bodyY[4]);

        paintFace(g, bodyX, bodyY, scale);
    }

    protected void paintFace(SKMGraphics g, int[] bodyX, int[] bodyY, double scale) {
        // The face is a filled circle of radius 5 scaled units centered on point 6.
        int r = SKMUtil.toInt(5 * scale);
        g.fillOval(bodyX[6] - r, bodyY[6] - r, 2 * r, 2 * r);
    }
}
