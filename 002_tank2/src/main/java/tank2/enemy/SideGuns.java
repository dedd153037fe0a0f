/*
 * A two-sided mid-boss: the first instance made sits at the left edge and fires at angle 0, the
 * second sits at the right edge with a mirrored image and fires at PI, and further instances keep
 * alternating. Each frame it moves vertically, re-aiming at the player's current Y at random
 * intervals. It fires when its Y reaches a fixed spacing. The painter draws brackets and spinning
 * wheels, then a body whose top and bottom hands swing sideways in step with vertical travel.
 */
package tank2.enemy;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMImageFuncs;
import jp.ne.valrevex.util.andr_applet.SKMRandomTool;
import jp.ne.valrevex.util.andr_applet.SKMUtil;

public class SideGuns extends MidBoss {

    private final int HAND_HEIGHT = 19;
    private final int BODY_HEIGHT = 62;
    /**
     * Shared counter across instances; its parity decides each new gun's side, so construction
     * order matters.
     */
    private static int sNumber = 0;
    private int mNumber;
    private double mShotRad;
    private int mMoveFreq; // frames until the move direction is chosen again
    private int mTargetY;
    private int mHandCount;
    private int mWheelDegree;

    /**
     * The source image is cut into three horizontal bands: hand rows 0-19, body rows 19-81 and
     * hand rows 81-100. Damaged copies of the three bands go in row 1.
     */
    public SideGuns(int energy, int no) {
        super(energy, 1, 1, no);
        mMaxW = 50;
        mMaxH = 94;
        mSizeW = 58;
        mSizeH = 100;
        mDamage = 30;
        mBrakeRate = 0.6;
        mBulletType = 20;
        mPowerRate = 1.3;
        setShotInfo(30, 1);
        mBulletSpeed = 4.8;
        mShotType = 1;
        mShotOption = 35;

        setValues();
        mCount = SKM.getRandom().nextInt(20);
        mMoveFreq = SKM.getRandom().nextInt(1, 100);
        setGuardRate(4, 0.4);
        setGuardRate(15, 0.6);
        setGuardRate(2, 1.8);
        setGuardRate(14, 1.8);

        // Left gun: x = 32 + 58/2 = 61. Right gun: x = 608 - 61 = 547.
        mNumber = (sNumber++) % 2;
        if (mNumber == 0) {
            setXY(32 + mSizeW / 2, 405.0);
            mShotRad = 0.0;
        } else {
            setXY(608 - (32 + mSizeW / 2), 405.0);
            mShotRad = Math.PI;
        }

        mImages = new SKMImage[2][3];
        SKMImage image = new SKMImage("enemy" + no + ".png");
        int width = image.getWidth();
        // The right gun mirrors the image before cropping, so all three bands come out reversed
        // together.
        if (mNumber == 1) {
            SKMImage im2 = SKMImageFuncs.getReversedImage(image, 0);
            image.release();
            image = im2;
        }
        mImages[0][0] = SKMImageFuncs.cropImage(image, 0, HAND_HEIGHT, width, BODY_HEIGHT);
        mImages[0][1] = SKMImageFuncs.cropImage(image, 0, 0, width, HAND_HEIGHT);
        mImages[0][2] = SKMImageFuncs.cropImage(image, 0, 81, width, HAND_HEIGHT);
        image.release();
        mImages[1] = getDamagedImage(mImages[0]);
    }

    protected void deadAction() {
    }

    protected void myMove() {
        // mCount is reset to 0 here so the next re-aim waits a fresh random mMoveFreq frames.
        if (mCount % mMoveFreq == 0) {
            setValues();
            mCount = 0;
        }
        // The compound assignment truncates the double back to int; this counter drives the hand
        // swing in myPaint.
        mHandCount += mSpeedY * 2.0;
        mWheelDegree = mY * 5;
        // The two sides fire 30 pixels of Y apart, for example the left at Y 360 and the right at
        // Y 390. A shot fires only on the frame when mY equals such a value exactly.
        if (mY % 60 == (mNumber == 0 ? 0 : 30)) {
            shotByRadian(mShotRad);
        }
    }

    private final void setValues() {
        SKMRandomTool random = SKM.getRandom();
        mTargetY = SKM.getManager().getMine().getY();
        // Base speed 0.8 plus a random signed offset in tenths.
        mSpeed = 0.8 + random.nextSignInt(30) / 10.0;
        // A smaller target Y chooses heading 270, otherwise 90; it is only re-evaluated when
        // setValues runs again.
        if (mTargetY < mY) {
            setSpeedByDegree(270, mSpeed);
        } else {
            setSpeedByDegree(90, mSpeed);
        }
        mMoveFreq = random.nextInt(1, 100);
    }

    protected void myPaint(SKMGraphics g) {
        setStateColor(g, 100, 100, 100, 255);
        // Brackets and wheels sit on the outer edge: the left edge for gun 0, the right edge for
        // gun 1.
        int brakX = mNumber == 0 ? mDrawX - mSizeW / 2 : mDrawX + mSizeW / 2;
        int brakY1 = mDrawY - HAND_HEIGHT;
        int brakY2 = mDrawY + HAND_HEIGHT;
        g.fillArc(brakX - 10, brakY1 - 10, 20, 20, mNumber == 0 ? 90 : 270, 180);
        g.fillArc(brakX - 10, brakY2 - 10, 20, 20, mNumber == 0 ? 90 : 270, 180);
        setStateColor(g, 230, 180, 0, 255);
        // Eight spokes 45 degrees apart, each 13 pixels long, rotate with mWheelDegree (5 times
        // mY), so the wheels turn as the gun travels.
        for (int i = 0; i < 360; i += 45) {
            int dx = SKMUtil.toInt(13.0 * Math.cos((mWheelDegree + i) * (Math.PI / 180)));
            int dy = SKMUtil.toInt(13.0 * Math.sin((mWheelDegree + i) * (Math.PI / 180)));
            g.drawLine(brakX, brakY1, brakX + dx, brakY1 + dy);
            g.drawLine(brakX, brakY2, brakX + dx, brakY2 + dy);
        }
        // The upper hand shifts by +sinX and the lower by -sinX, up to 15 pixels each way, so they
        // swing in opposite directions.
        int sinX = SKMUtil.toInt(15.0 * Math.sin(mHandCount * (Math.PI / 180)));
        g.drawImage(mImages[isDamaging() ? 1 : 0][1], mDrawX - mSizeW / 2 + sinX, mDrawY - 31 - HAND_HEIGHT);
        g.drawImage(mImages[isDamaging() ? 1 : 0][0], mDrawX - mSizeW / 2, mDrawY - 31); // 93-62
        g.drawImage(mImages[isDamaging() ? 1 : 0][2], mDrawX - mSizeW / 2 - sinX, mDrawY + 31);
    }

}
