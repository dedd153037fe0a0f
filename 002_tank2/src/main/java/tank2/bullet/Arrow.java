/*
 * Draws an arrow-shaped bullet. The constructor sets the inherited size fields and a flag, then
 * keeps the launch angle. myPaint rotates fixed local outlines of the shaft, two fletching wings
 * and the head by that angle around the bullet's draw position. Each outline point (x, y) is
 * placed at (cos·x + sin·y, sin·x − cos·y) from mDrawX, mDrawY, so local x runs along the flight
 * direction.
 */
package tank2.bullet;

import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMUtil;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;

import tank2.MyBullet;

public class Arrow extends MyBullet {

    private final SKMColor BOU_COLOR = new SKMColor(185, 120, 0);
    private final SKMColor WING_COLOR = SKMColor.WHITE;
    private final SKMColor HEAD_COLOR = new SKMColor(192, 192, 192);
    /**
     * Angle in radians, set only in the constructor; myPaint reads it every frame to turn all
     * outlines the same way.
     */
    private double mRad;

    public Arrow(int pX, int pY, double pRad, double pSpeed, int pBulletType, int pWeaponType, GameCharacter pOwner) {
        super(pX, pY, pRad, pSpeed, pBulletType, pWeaponType, pOwner);
        // Sets the inherited flag and size fields; on each axis the max values are 4 larger than
        // the base sizes.
        mIsAvoidDamageCount = true;
        mSizeH = 30;
        mSizeW = 30;
        mMaxH = 34;
        mMaxW = 34;
        mRad = pRad;
    }

    protected void myPaint(SKMGraphics pG){
        //cos(rad),sin(rad)
        double lCR = Math.cos(mRad);
        double lSR = Math.sin(mRad);
        //矢尻-側面
        int [][] lFragBou = new int[][]{{-10,14,14,-10},{-1,-1,1,1}};
        int [][] lDrawBou = new int[2][lFragBou[0].length];
        for (int i = 0; i < lFragBou[0].length; i++) {
            lDrawBou[0][i] = mDrawX + SKMUtil.toInt(lCR * lFragBou[0][i] + lSR * lFragBou[1][i]);
            lDrawBou[1][i] = mDrawY + SKMUtil.toInt(lSR * lFragBou[0][i] - lCR * lFragBou[1][i]);
        }
        pG.setColor(BOU_COLOR);
        pG.fillPolygon(lDrawBou[0], lDrawBou[1]);
        //矢羽-上
        int [][] lFragWingU = new int[][]{{-20,-20,-11,0,0,-8},{-6,-5,-1,-1,-3,-6}};
        int [][] lDrawWingU = new int[2][lFragWingU[0].length];
        for (int i = 0; i < lFragWingU[0].length; i++) {
            lDrawWingU[0][i] = mDrawX +SKMUtil.toInt(lCR * lFragWingU[0][i] + lSR * lFragWingU[1][i]);
            lDrawWingU[1][i] = mDrawY +SKMUtil.toInt(lSR * lFragWingU[0][i] - lCR * lFragWingU[1][i]);
        }
        //矢羽-下
        int [][] lFragWingB = new int[][]{{-20,-20,-11,0,0,-8},{-6,-5,-1,-1,-3,-6}};
        int [][] lDrawWingB = new int[2][lFragWingB[0].length];
        for (int i = 0; i < lFragWingB[0].length; i++) {
            lDrawWingB[0][i] = mDrawX + SKMUtil.toInt(lCR * lFragWingB[0][i] - lSR * lFragWingB[1][i]);
            lDrawWingB[1][i] = mDrawY + SKMUtil.toInt(lSR * lFragWingB[0][i] + lCR * lFragWingB[1][i]);
        }
        pG.setColor(WING_COLOR);
        pG.fillPolygon(lDrawWingU[0], lDrawWingU[1]);
        pG.fillPolygon(lDrawWingB[0], lDrawWingB[1]);
        //矢尻弧-上
        pG.setColor(HEAD_COLOR);
        pG.drawLine(lDrawWingU[0][0], lDrawWingU[1][0],lDrawWingU[0][5],lDrawWingU[1][5]);
        pG.drawLine(lDrawWingU[0][4], lDrawWingU[1][4],lDrawWingU[0][5],lDrawWingU[1][5]);
        //矢尻弧-下
        pG.drawLine(lDrawWingB[0][0], lDrawWingB[1][0],lDrawWingB[0][5],lDrawWingB[1][5]);
        pG.drawLine(lDrawWingB[0][4], lDrawWingB[1][4],lDrawWingB[0][5],lDrawWingB[1][5]);
        //矢尻-側面2
        int [][] lFragBou2 = new int[][]{{9,14,9,20},{-6,0,6,0}};
        int [][] lDrawBou2 = new int[2][lFragBou2[0].length];
        for (int i = 0; i < lFragBou2[0].length; i++) {
            lDrawBou2[0][i] = mDrawX + SKMUtil.toInt(lCR * lFragBou2[0][i] + lSR * lFragBou2[1][i]);
            lDrawBou2[1][i] = mDrawY + SKMUtil.toInt(lSR * lFragBou2[0][i] - lCR * lFragBou2[1][i]);
        }
        pG.fillPolygon(lDrawBou2[0], lDrawBou2[1]);
    }
}
