/*
 * Defines a bomb that slides without doing damage and slows by 0.1 on every move. When its speed
 * reaches zero it bursts: die() switches it to phase 1, enlarges its hit area and restores its
 * damage. In phase 1, myMove watches the burst animation count and finally calls kill(). While
 * sliding it paints four red circles that circle around it and shrink as it slows. After the burst
 * it paints the burst animation instead.
 */
package tank2.bullet;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMUtil;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;

import tank2.MyBullet;
import tank2.MyShotCharacter;

public class Bomb extends MyBullet {
    /**
     * This initializer runs after the super constructor and before the body sets mDamage to 0, so
     * it keeps the damage the base class assigned, ready for die() to restore.
     */
    private int mDamageTmp = mDamage;
    private double mSpeedTmp;
    private int mPhase;
    private final double mCoefSpeedX,mCoefSpeedY;
    public Bomb(int pX, int pY, double pRad, double pSpeed, int pBulletType, int pWeaponType, GameCharacter pOwner) {
        super(pX, pY, pRad, pSpeed, pBulletType, pWeaponType, pOwner);
        mEnergy = 10000;
        mMaxEnergy = 10000;
        mDamage = 0;
        mIsContDamage = true;
        mIsThroughAttack = true;//二度と当たらないし
        mSpeedTmp = pSpeed;
        mCoefSpeedX = Math.cos(pRad);
        mCoefSpeedY = Math.sin(pRad);
        mMaxW = mMaxH = 0;
        //pBulletType == 12.mini
        if (pBulletType == 12) {
            mSizeH = 5;
            mSizeW = 5;
            mBurstType = 4;
        }else{
            mSizeH = 15;
            mSizeW = 15;
            mBurstType = 5;
        }
        mBurstSound = "";
    }

    protected void myMove() {
        if (mPhase == 1) {
            int lT = mCount / 2;//burstTypeを拡大するときのカウンタ
            // lT is mCount / 2, counted from the reset in die(). With a 10-image burst table, the
            // hit width is cleared when lT is 6 and kill() runs once lT reaches 8.
            if (lT == MyShotCharacter.sBurstImages[mBurstType].length - 4) {//拡大しきって描画したらそんなものはない
                mMaxW = 0;//落ちないようにする
            }
            if (MyShotCharacter.sBurstImages[mBurstType].length - 2 <= lT) {
                kill();
            }
        }
        // After stopping, the bomb no longer moves. Only the phase-1 checks above keep running.
        if (mSpeed == 0) {
            return;
        }
        super.myMove();
        // Speed is clamped to 0 once it reaches zero or below. Without the clamp it would keep
        // falling below zero, and the per-axis speeds and the draw size would turn negative.
        mSpeed = mSpeed - 0.1;//減速
        if (mSpeed <= 0) {
            mSpeed = 0;//-100とかいく
            die();
            SKM.getManager().playSound("burst");
        }
        mSpeedX = mSpeed * this.mCoefSpeedX;
        mSpeedY = mSpeed * this.mCoefSpeedY;
    }
    protected void attackedBlocks(double pSpeedX, double pSpeedY) {
        if (mPhase == 1) {
            return;
        }
        // Block contact passes zero speed to super, and is ignored entirely once the burst has
        // started.
        super.attackedBlocks(0, 0);
    }
    public void die(){
        if (mPhase == 1) {
            return;
        }
        mPhase = 1;
        // Calling die() a second time does nothing, because of the phase check above. The burst
        // area is 64 for the mini type and 142 otherwise.
        mMaxH = mMaxW = (getBulletType() == 12) ? 64 : 142;
        mDamage = mDamageTmp;
        mCount = 0;
        mIsThroughAttack = false;//また攻撃するから
    }
    public void kill(){
        //burstしないところ
        try {
            mEnergy = 0;
            mIsDeading = true;
            mCount = mDeadCount;
            finalize();
        } catch (Throwable lThrown) {
            throw rethrow(lThrown);
        }
    }
    public double getDamageSpeedX(GameCharacter pTarget){
        // The push points from the bomb's centre toward the target, with length MAX_ADD_SPEED, so
        // every target is driven straight outward.
        final double lRad = getRad(mX, mY, pTarget.getX(), pTarget.getY());
        return SKMUtil.toInt(MAX_ADD_SPEED * Math.cos(lRad));
    }
    public double getDamageSpeedY(GameCharacter pTarget){
        final double lRad = getRad(mX, mY, pTarget.getX(), pTarget.getY());
        return SKMUtil.toInt(MAX_ADD_SPEED * Math.sin(lRad));
    }
    private int getDrawHalfSize(){
        // The draw size scales with the fraction of the starting speed that remains. With mSizeW
        // 15 and half the starting speed left, the result is 15.
        return SKMUtil.toInt(2 * mSizeW * mSpeed / mSpeedTmp);
    }
    protected void myPaint(SKMGraphics pG){
        int lI, lX, lY;
        if (mPhase == 0) {
            final int lDrawHalf = getDrawHalfSize();
            // The four circles are spaced 90 degrees apart and turn one degree per count. Their
            // red amount runs from 150 for the first one drawn down to 60.
            for (lI = 3; 0 <= lI; lI--) {
                lX = mDrawX + SKMUtil.toInt(lDrawHalf * Math.cos((lI * 90 + mCount)* Math.PI / 180));
                lY = mDrawY + SKMUtil.toInt(lDrawHalf * Math.sin((lI * 90 + mCount)* Math.PI / 180));
                pG.setColor(new SKMColor(60 + lI * 30, 0, 0, 150));
                pG.fillOval(lX - lDrawHalf, lY - lDrawHalf, lDrawHalf * 2, lDrawHalf * 2);
                if (SKM.getManager().getStage() == 3){
                    pG.setColor(SKMColor.WHITE);
                    pG.drawOval(lX - lDrawHalf - 1, lY - lDrawHalf - 1, lDrawHalf * 2 + 2, lDrawHalf * 2 + 2);
                }
            }
        }else {
            burst(pG);
        }
    }

    //例外をそのまま投げ直す
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable pThrown) throws T {
        throw (T) pThrown;
    }

}
