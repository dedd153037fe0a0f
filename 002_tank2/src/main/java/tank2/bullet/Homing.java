/*
 * Bullet that slows along its firing direction until it stops, then picks a target and steers
 * straight at it while accelerating. Player shots ask the view for a target; any other shooter
 * targets the player. The bullet dies silently if no target is found or after more than 200
 * counts. Its translucent magenta sprite is built once per bullet type and shared.
 */
package tank2.bullet;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMUtil;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;

import tank2.MainView;
import tank2.Mine;
import tank2.MyBullet;

//減速しながら直進し停止後に誘導モードに入る
public class Homing extends MyBullet {//ホーミング弾

    private GameCharacter mTarget;
    /**
     * Unit vector of the firing direction, so phase 0 can rescale the velocity as the speed drops.
     */
    private double mCoefSpeedX, mCoefSpeedY;
    private int mPhase;//0:直進 1:誘導モード

    public Homing(int x, int y, double rad, double speed, int bulletType,
                  int power, GameCharacter shooter) {
        super(x, y, rad, speed, bulletType, power, shooter);
        mIsContDamage = true;
        mCoefSpeedX = Math.cos(rad);
        mCoefSpeedY = Math.sin(rad);
        mSizeH = 30;
        mSizeW = 30;
        mMaxH = 28;
        mMaxW = 28;
        mBurstType = 6;
        mIsAvoidDamageCount = true;
        if (sImages[bulletType] == null) {
            int[] colors = new int[mSizeW * mSizeH];
            // 30*30/4 = 225, radius 15 squared, computed before the sizes are halved.
            double denom = (mSizeW * mSizeH) / 4;
            int centerW = mSizeW / 2;
            int centerH = mSizeH / 2;
            for (int i = colors.length - 1; 0 <= i; --i) {
                int x1 = i % mSizeW - centerW;
                int y1 = i / mSizeH - centerH;
                double dist2 = (x1 * x1 + y1 * y1);
                if (denom < dist2) {
                    colors[i] = 0; //透明
                } else {
                    int light = SKMUtil.toInt(120 + 135 * (1 - dist2 / denom));
                    // Alpha aa, red and blue full, and green from light, giving a magenta rim that
                    // brightens to near white at the centre.
                    colors[i] = 0xaaff00ff + (light << 8);
                }
            }
            sImages[bulletType] = new SKMImage[1];
            sImages[bulletType][0] = new SKMImage(colors, mSizeW, mSizeH);
        }
        // Halving after the sprite is built leaves mSizeW and mSizeH at 15, so myPaint's offsets
        // centre the 30-pixel image.
        mSizeW /= 2;
        mSizeH /= 2;
    }

    protected void myMove() {
        if (mPhase == 0) {//減衰
            // Speed drops 0.1 per frame, so a launch speed of 5 stops after about 50 frames.
            mSpeed -= 0.1;
            if (mSpeed < 0) {
                mSpeed = 0;
                mPhase = 1;//誘導モード
                mTarget = (mShooter instanceof Mine) ?
                        ((MainView) SKM.getManager()).getHomingTarget(mX, mY) :
                        SKM.getManager().getMine();
                if (mTarget == null) {//ターゲット無し
                    mBurstSound = null;
                    die();//音消す
                }
            }
            mSpeedX = mSpeed * mCoefSpeedX;
            mSpeedY = mSpeed * mCoefSpeedY;
        } else {//ターゲット向け加速
            // After die() in phase 0 the target may be null; returning here keeps it from being
            // used.
            if (mIsDeading) {
                return;
            }
            // A target with no energy left is replaced by the same rule used at the first pick.
            if (mTarget.getEnergy() == 0) {//ライフが無くなった
                mTarget = (mShooter instanceof Mine) ?
                        ((MainView) SKM.getManager()).getHomingTarget(mX, mY) :
                        SKM.getManager().getMine();
                if (mTarget == null) {//ターゲット無し
                    mBurstSound = null;
                    die();//音消す
                    return;
                }
            }
            // mCount is not reset when homing begins here, so this limit includes the time spent
            // slowing down.
            if (200 < mCount) {
                mBurstSound = null;
                die();//音消す
                return;
            }
            // Each frame the heading snaps straight at the target's current position with no turn
            // limit, and speed grows by 0.1.
            mSpeed += 0.1;
            double rad = getRad(mX, mY, mTarget.getX(), mTarget.getY());
            mSpeedX = mSpeed * Math.cos(rad);
            mSpeedY = mSpeed * Math.sin(rad);
        }
    }

    protected void myPaint(SKMGraphics g) {
        g.drawImage(sImages[getBulletType()][0], (mDrawX - mSizeW), (mDrawY - mSizeH));
    }

}
