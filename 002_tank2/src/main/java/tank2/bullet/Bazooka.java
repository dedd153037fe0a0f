/*
 * Draws round bazooka bullets whose size fields, colors, burst type and inherited flag depend on
 * the bullet type given to the constructor. isMini and getDrawHalfSize re-read getBulletType on
 * each call to pick the drawn radius. myPaint fills a body circle, may ring it, then adds an
 * offset highlight. For type 0 the damage speed is half the bullet's displacement from mTmpX,
 * mTmpY; other types defer to MyBullet.
 */
package tank2.bullet;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMUtil;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;

import tank2.MyBullet;

public class Bazooka extends MyBullet {

    /**
     * Both colors are final, so every switch branch must assign each exactly once; a new case that
     * misses one will not compile.
     */
    private final SKMColor mColor;
    private final SKMColor mHighlightColor;
    
    public Bazooka(int pX, int pY, double pRad, double pSpeed, int pBulletType, int pWeaponType, GameCharacter pOwner) {
        super(pX, pY, pRad, pSpeed, pBulletType, pWeaponType, pOwner);
        mSizeH = 4;
        mSizeW = 4;
        // Types 0, 20 and 16 share a black body with a light-gray highlight and max 8; only 16
        // sets the flag.
        switch (pBulletType) {
            case 0://普通のバズーカ
            case 20:
            case 16://高速弾
                mMaxH = 8;
                mMaxW = 8;
                mColor = SKMColor.BLACK;
                mHighlightColor = SKMColor.LIGHT_GRAY;
                if (pBulletType == 16) {
                    mIsAvoidDamageCount = true;
                }
                break;
            case 21://子弾
                mMaxH = 8;
                mMaxW = 8;
                mColor = new SKMColor(200,20,0);
                mHighlightColor = mColor.brighter();
                mIsAvoidDamageCount = true;
                break;
            case 28://子弾・敵2側
                mMaxH = 8;
                mMaxW = 8;
                mColor = new SKMColor(0,0,150);
                mHighlightColor = mColor.brighter();
                break;
            // Any other type lands here: 43 and 44 widen the base size to 20; max is 18 for 44,
            // 100 for 46 and 24 otherwise; color is yellow for 44, red for 46, and brown with the
            // flag set for the rest.
            default:
                if ( (pBulletType == 43) || (pBulletType == 44) ) {//ミサイルの咆哮
                    mSizeH = 20;
                    mSizeW = 20;
                }
                if (pBulletType == 44) {//ファイア弾
                    mMaxH = 18;
                    mMaxW = 18;
                }else if (pBulletType == 46) {//核
                    mMaxW = mMaxH = 100;
                }else {
                    mMaxH = 24;
                    mMaxW = 24;
                }
                if (pBulletType == 44) {//ファイア弾
                    mColor = new SKMColor(200,200,0);
                }else if (pBulletType == 46) {//核
                    mColor = new SKMColor(200,20,0);
                }else {
                    mColor = new SKMColor(150,60,0);//ミサイルの咆哮
                    mIsAvoidDamageCount = true;
                }
                mHighlightColor = mColor.brighter();
                // Burst type is 5 only for 46 and 1 for every other type reaching this branch; the
                // named cases leave it as inherited.
                mBurstType = ( pBulletType == 46) ? 5 : 1;
        }
    }
    public double getDamageSpeedX(GameCharacter pTarget){
        // Integer division happens before widening: if toInt gives 7, the result is 7 / 2 = 3,
        // returned as 3.0.
        return (getBulletType() == 0) ? SKMUtil.toInt(mX - mTmpX) / 2 : super.getDamageSpeedX(pTarget);
    }
    public double getDamageSpeedY(GameCharacter pTarget){
        return (getBulletType() == 0) ? SKMUtil.toInt(mY - mTmpY) / 2 : super.getDamageSpeedY(pTarget);
    }
    /**
     * Same type set as the max-8 branches of the constructor, so these all draw with a half size
     * of 5.
     */
    private final boolean isMini(){
        final int lBulletType = getBulletType();
        return ((lBulletType == 0) || (lBulletType == 20) || (lBulletType == 16) || (lBulletType == 21) || (lBulletType == 28) );//子弾も
    }
    private final int getDrawHalfSize(){
        final boolean lIsMini = isMini();
        final int lBulletType = getBulletType();
        // Example: type 46 gives 60, a 120-pixel circle centered on mDrawX, mDrawY; 44 gives 12;
        // any other non-mini type gives 15.
        return lIsMini ? 5 : (lBulletType == 44) ? 12 : (lBulletType == 46) ? 60 : 15;
    }
    protected void myPaint(SKMGraphics pG){
        final int lDrawHalf = getDrawHalfSize();
        final int lBulletType = getBulletType();
        pG.setColor(mColor);
        pG.fillOval(mDrawX - lDrawHalf, mDrawY - lDrawHalf, lDrawHalf * 2, lDrawHalf * 2);
        // On stage 3, types 0, 16, 20 and 21 get a white ring one pixel larger on each side; 28 is
        // mini but gets none.
        if ((SKM.getManager().getStage() == 3) && ((lBulletType == 0) || (lBulletType == 16) || (lBulletType == 20) || (lBulletType == 21) )){
            pG.setColor(SKMColor.WHITE);
            pG.drawOval(mDrawX - lDrawHalf - 1, mDrawY - lDrawHalf - 1, lDrawHalf * 2 + 2, lDrawHalf * 2 + 2);
        }
        pG.setColor(mHighlightColor);
        // Highlight is drawn last, over the body near its top-left: 3 by 3 at offset 2 for mini
        // types, 26 by 26 at offset 24 for 46, and 8 by 8 at offset 5 otherwise.
        if ( isMini() ) {
            pG.fillOval(mDrawX - lDrawHalf + 2, mDrawY - lDrawHalf + 2, 3, 3);
        }else if ( (lBulletType == 46) ) {
            pG.fillOval(mDrawX - lDrawHalf + 24, mDrawY - lDrawHalf + 24, 26, 26);
        }else {
            pG.fillOval(mDrawX - lDrawHalf + 5, mDrawY - lDrawHalf + 5, 8, 8);
        }
    }

}
