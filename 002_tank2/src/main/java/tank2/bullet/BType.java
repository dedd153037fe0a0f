/*
 * Defines a bullet whose energy is refilled after every loss, and which records a burst point at
 * each spot where energy was lost. myMove ages those points and changes the bullet's colour. isOut
 * and isDead keep the bullet alive until every recorded burst animation has played to its end, and
 * deadMove keeps the points ageing while that happens. Bullet types 8 and 38 are the mini form.
 * Type 9 also draws two yellow dots that orbit the bullet.
 */
package tank2.bullet;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMUtil;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;

import tank2.MyBullet;
import tank2.MyShotCharacter;

public class BType extends MyBullet {
    private boolean mIsToBlue;
    private int mBlue;
    /**
     * Each row holds the x, y and age of one burst. A row at (0,0) is treated as unused, and
     * mBurstPointPtr counts the rows filled so far.
     */
    private final int[][] mBurstPoints;//座標たち・時間を保持
    private int mBurstPointPtr;
    private final SKMColor mYellowColor = new SKMColor(255,255,0,160);
    private final int mBurstPtrSize;
    public BType(int pX, int pY, double pRad, double pSpeed, int pBulletType, int pWeaponType, GameCharacter pOwner) {
        super(pX, pY, pRad, pSpeed, pBulletType, pWeaponType, pOwner);
        mEnergy = 10000;
        mMaxEnergy = 10000;

        if ( isMini() ) {
            mSizeH = 10;
            mSizeW = 10;
            mMaxH = 18;
            mMaxW = 18;
            mBurstType = 0;
            mBurstPtrSize = 42;
        }else{
            mSizeH = 20;
            mSizeW = 20;
            mMaxH = 36;
            mMaxW = 36;
            mBurstType = 1;
            mIsContDamage = true;
            mBurstPtrSize = 64;
        }
        // At most 20 bursts are recorded. Later hits still refill energy but leave no mark.
        mBurstPoints = new int[20][3];
    }
    public void myMove(){
        //花火の移動
        for (int i = 0; i < mBurstPointPtr; i++) {
            // The age counts frames since the burst was recorded. myPaint shows frame age/2.
            if ((mBurstPoints[i][0] == 0) && (mBurstPoints[i][1] == 0)) {
                continue;
            }
            mBurstPoints[i][2]++;
        }
        // A drop below max that does not reach zero is undone right away, and the current position
        // is logged as a burst point. A drop that reaches exactly zero is left alone.
        if ( (mEnergy < mMaxEnergy) && (mEnergy != 0) ) {
            mEnergy = mMaxEnergy;
            if (mBurstPointPtr < mBurstPoints.length) {
                mBurstPoints[mBurstPointPtr][0] = mX;
                mBurstPoints[mBurstPointPtr][1] = mY;
                mBurstPointPtr++;
            }
        }
        //自分の色
        if (mIsToBlue) {
            mBlue = mBlue - 10;
        }else{
            mBlue = mBlue + 10;
        }
        // mBlue moves 10 per move and bounces between 0 and 255. For example, 250 goes to 260, is
        // clamped to 255, and then starts counting down.
        if (255 < mBlue) {
            mBlue = 255;
            mIsToBlue = true;
        }
        if (mBlue < 0) {
            mBlue = 0;
            mIsToBlue = false;
        }
    }
    private final boolean isMini(){
        final int lBulletType = getBulletType();
        return ((lBulletType == 8) || (lBulletType == 38));
    }
    public double getDamageSpeedX(GameCharacter pTarget){
        return isMini() ? (SKMUtil.toInt(mX - mTmpX) / 2) : super.getDamageSpeedX(pTarget);
    }
    public double getDamageSpeedY(GameCharacter pTarget){
        return isMini() ? (SKMUtil.toInt(mY - mTmpY) / 2) : super.getDamageSpeedY(pTarget);
    }
    /**
     * The result stays false while any burst's age/2 is still inside the burst image table for
     * mBurstType.
     */
    public boolean isOut() {
        final boolean lIsOut = super.isOut();
        if (lIsOut) {
            //花火も消えてからにしようよ
            int i = 0;
            for (i = 0; i < mBurstPointPtr; i++) {
                if ( mBurstPoints[i][2] / 2 < MyShotCharacter.sBurstImages[mBurstType].length) {
                    return false;
                }
            }
        }
        return lIsOut;
    }
    /**
     * Calls super first and then ages the bursts, so animations keep playing while the bullet is
     * dying.
     */
    protected void deadMove(){
        super.deadMove();
        //花火の移動(deadMoveを上書きしたので)
        for (int i = 0; i < mBurstPointPtr; i++) {
            if ((mBurstPoints[i][0] == 0) && (mBurstPoints[i][1] == 0)) {
                continue;
            }
            mBurstPoints[i][2]++;
        }
    }
    public boolean isDead(){
        final boolean lIsDead = super.isDead();
        if (lIsDead) {
            //花火も消えてからにしようよ
            int i = 0;
            for (i = 0; i < mBurstPointPtr; i++) {
                if (mBurstPoints[i][2] / 2 < MyShotCharacter.sBurstImages[mBurstType].length) {
                    return false;
                }
            }
        }
        return lIsDead;
    }

    protected void myPaint(SKMGraphics pG){
        int lAngle1, lAngle2;
        boolean lIsBack1, lIsBack2;
        int lX, lY;
        int lPX,lPY;
        //自分の描画
        lAngle1 = (mCount * 10) % 360;
        lAngle2 = (mCount * 10 + 90) % 360;
        lIsBack1 = ( (90 < lAngle1) && (lAngle1 < 270) );
        lIsBack2 = ( (90 < lAngle2) && (lAngle2 < 270) );
        lPX = mDrawX + SKMUtil.toInt((mSizeW / 2) * Math.sin(lAngle1 * Math.PI / 180));
        lPY = mDrawY - SKMUtil.toInt((mSizeH / 2) * Math.sin(lAngle1 * Math.PI / 180));
        lX = mDrawX - SKMUtil.toInt((mSizeW / 2) * Math.sin(lAngle2 * Math.PI / 180));
        lY = mDrawY - SKMUtil.toInt((mSizeH / 2) * Math.sin(lAngle2 * Math.PI / 180));

        final int lBulletType = getBulletType();
        // The ring and the core use swapped red and blue amounts, so they trade colours as mBlue
        // sweeps.
        pG.setColor(new SKMColor(mBlue, 0, 255-mBlue, 160));
        pG.drawOval(mDrawX - mSizeW, mDrawY - mSizeH, mSizeW * 2, mSizeH * 2);
        if (SKM.getManager().getStage() == 3){
            pG.setColor(SKMColor.WHITE);
            pG.drawOval(mDrawX - mSizeW - 1, mDrawY - mSizeH - 1, mSizeW * 2 + 2, mSizeH * 2 + 2);
        }
        if (lBulletType == 9){
            // A dot whose angle is outside 90 to 270 degrees is drawn before the core and is
            // covered by it. A dot inside that range is drawn after the core, on top.
            if (! lIsBack1 ) {
                pG.setColor(mYellowColor);
                pG.fillOval(lPX - 6, lPY - 6, 12, 12);
            }
            if (! lIsBack2 ) {
                pG.setColor(mYellowColor);
                pG.fillOval(lX - 6, lY - 6, 12, 12);
            }
        }
        pG.setColor(new SKMColor(255-mBlue, 0, mBlue, 160));
        pG.fillOval(mDrawX -2 * mSizeW/3, mDrawY -2 * mSizeH/3, 4 * mSizeW/3, 4 * mSizeH/3);
        if (lBulletType == 9){
            if (lIsBack1 ) {
                pG.setColor(mYellowColor);
                pG.fillOval(lPX - 6, lPY - 6, 12, 12);
            }
            if (lIsBack2 ) {
                pG.setColor(mYellowColor);
                pG.fillOval(lX - 6, lY - 6, 12, 12);
            }
        }
        int lI, lJ;
        for (lI = 0; lI < mBurstPointPtr; lI++) {
            if ((mBurstPoints[lI][0] == 0) && (mBurstPoints[lI][1] == 0)) {
                continue;
            }
            // Frame index is age/2, so age 7 shows frame 3. The image is shifted by half of
            // mBurstPtrSize (42 or 64) so that it is centred on the recorded point.
            lJ = mBurstPoints[lI][2] / 2;
            if ( lJ < MyShotCharacter.sBurstImages[mBurstType].length) {
                pG.drawImage(MyShotCharacter.sBurstImages[mBurstType][lJ], mBurstPoints[lI][0] - mBurstPtrSize/2, mBurstPoints[lI][1] - mBurstPtrSize/2);
            }
        }
    }
}
