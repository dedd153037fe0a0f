/*
 * Dark ball bullet that is first held around the player and later launched. Each instance takes
 * one of four slots from a class-wide counter. With option 0 the balls sit beside the player's
 * shot direction and, after 120 counts, fly toward the player while speeding up. With any other
 * option they start 608 pixels out on the four diagonals, close in for 100 counts, fly inward, and
 * re-aim once 90 counts later. myMove sets position, heading and spark state each frame, and
 * myPaint draws a fading black disc with a flickering plasma spark.
 */
package tank2.bullet;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMRandomTool;
import jp.ne.valrevex.util.andr_applet.SKMUtil;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;

import tank2.Mine;
import tank2.MyBullet;

//ダークボール（この弾型が４つ現れて自機の周りに配置される）
public class DarkBall extends MyBullet {
    /**
     * Counter shared by every DarkBall; each constructor takes the next value, so four consecutive
     * shots get slots 0, 1, 2 and 3, and a fifth starts again at 0.
     */
    private static int sNumber;
    private final int mNumber;
    private double mRad;
    private final int mOption;
    private final int mMoveFreq;
    /**
     * Used only when option is nonzero: distance from the player, starting at 608 and shrinking by
     * 3.6 per placement.
     */
    private double mLength;
    private int mSparkIdx;//火花アニメ
    private int mSparkDx, mSparkDy;
    private SKMImage[] mPlasmaImages;

    public DarkBall(int x, int y, double rad, double speed,
                    int bulletType, int power, GameCharacter shooter, int option) {
        super(x, y, rad, speed, bulletType, power, shooter);
        mSizeH = 24;
        mSizeW = 24;
        mMaxH = mSizeH - 4;
        mMaxW = mSizeW - 4;
        mBurstType = 7;
        mNumber = (sNumber++) % 4;
        mSpeedY = 0;
        mSpeedX = 0;
        mIsThroughBlock = true;
        mIsNotDieOut = true;
        mOption = option;
        // Option 0 stays in place for 120 counts before launch; any other option converges for 100
        // counts.
        if (mOption == 0) {
            mMoveFreq = 120;
        } else {
            mMoveFreq = 100;
            mLength = 608;
        }
        mySetXY();
        initImages();
    }

    private final void initImages() {
        int size = mSizeW * mSizeW;
        int[] colors = new int[size];
        // (24*24)/4 is the integer 144, radius 12 squared, so the disc just fills the 24-pixel
        // square.
        double denom = (mSizeW * mSizeW) / 4;
        int center = mSizeW / 2;
        for (int i = size - 1; 0 <= i; --i) {
            int x = i % mSizeW - center;
            int y = i / mSizeW - center;
            double dist2 = (x * x + y * y);
            if (denom < dist2) {
                colors[i] = 0; //透明
            } else {
                //とりあえず透明度のみで表現
                int a = SKMUtil.toInt(210 * (1 - dist2 / denom));
                colors[i] = a << 24;
            }
        }
        mImages = new SKMImage[1][1];
        mImages[0][0] = new SKMImage(colors, mSizeW, mSizeW);
        // Sparks reuse the player's plasma frames; myMove picks indices 0 to 7, so this array
        // needs at least eight entries.
        mPlasmaImages = ((Mine) SKM.getManager().getMine()).getPlasmaImages();
    }

    private final void mySetXY() {
        Mine mine = (Mine) SKM.getManager().getMine();
        int centerX = mine.getX();
        int centerY = mine.getY();
        int toX, toY;
        if (mOption == 0) {
            //自機の射撃方向を基準に左右へずらして配置
            int angle = mine.getShotDirection();
            // The shot direction is multiplied by 45, so it counts eighth-turns: direction 2 gives
            // 90 degrees, and slot 1 then sits at 130 degrees, 96 pixels from the player.
            double rad = angle * 45 * (Math.PI / 180);
            if (mNumber == 0) {
                rad += 55 * (Math.PI / 180);//55度
            } else if (mNumber == 1) {
                rad += 40 * (Math.PI / 180);//40度
            } else if (mNumber == 2) {
                rad -= 40 * (Math.PI / 180);
            } else if (mNumber == 3) {
                rad -= 55 * (Math.PI / 180);
            }
            int temp = SKMUtil.toInt(96 * Math.cos(rad));
            toX = centerX + temp;
            temp = SKMUtil.toInt(96 * Math.sin(rad));
            toY = centerY + temp;
        } else {//四方から自機に向かって縮まる
            // Called once from the constructor and again each frame before launch, so even the
            // first position is already 3.6 inside 608.
            mLength -= 3.6;
            // Slots 0 to 3 map to 45, 135, 225 and 315 degrees, the four diagonals.
            toX = (int) (centerX + mLength * Math.cos(Math.PI * mNumber / 2 + Math.PI / 4));
            toY = (int) (centerY + mLength * Math.sin(Math.PI * mNumber / 2 + Math.PI / 4));
        }
        setXY(toX, toY);
    }

    protected void myMove() {
        // Before launch the ball is repositioned every frame, so it follows the player, and its
        // velocity, zeroed in the constructor, has no effect.
        if (mCount < mMoveFreq) {
            mySetXY();
        }
        SKMRandomTool r = SKM.getRandom();
        if (mCount == mMoveFreq) {
            mRad = getRadToMine(mX, mY);
            if (mOption == 0) {
                mRad += (Math.PI / 180) * r.nextSignInt(10);
                mIsNotDieOut = false;//出入り自由
            }
        }
        if (mMoveFreq <= mCount) {
            // From launch onward the heading is reapplied every frame, so changes to mSpeed or
            // mRad below take effect on the next frame.
            setSpeedByRadian(mRad, mSpeed);
            if (mOption == 0) {
                mSpeed += 0.04;
            } else {
                // With a nonzero option, the ball re-aims once 90 counts after launch, adding a
                // random offset of up to 20 degrees, and from then on may leave the screen.
                if (mCount == mMoveFreq + 90) {//再び自機に向かう
                    mRad = getRadToMine(mX, mY)
                            + (Math.PI / 180) * r.nextSignInt(20);
                    mIsNotDieOut = false;//出入り自由
                }
            }
        }
        // The spark frame and jitter are re-rolled only on even counts, so each spark holds for
        // two frames.
        if (mCount % 2 == 0) {
            mSparkIdx = r.nextInt(8);
            mSparkDx = r.nextSignInt(3);
            mSparkDy = r.nextSignInt(3);
        }
    }

    protected void myPaint(SKMGraphics g) {
        g.drawImage(mImages[0][0], (mDrawX - mSizeW / 2), (mDrawY - mSizeH / 2));
        g.drawImage(mPlasmaImages[mSparkIdx], (mDrawX + mSparkDx - 20), (mDrawY + mSparkDy - 20));
    }

}
