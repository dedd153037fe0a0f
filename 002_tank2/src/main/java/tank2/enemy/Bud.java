/*
 * An enemy placed halfway between its given point and the field centre. It switches between an
 * idle phase and a pull phase, each lasting a random 100 to 200 ticks. In the pull phase it adds
 * 1.5 per axis to the player's speed toward itself each tick, while myPaint stretches its width
 * and draws flickering marks below it. It calls shotByDegree at 90 degrees from its bottom edge on
 * every tick and leaves the timing to the parent's shot settings.
 */
package tank2.enemy;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;

import tank2.Enemy;

/**
 * つぼみの敵
 *
 */
public class Bud extends Enemy {
    private int mPhase;
    private int mPhaseCount;
    private int mPhaseFreq;

    public Bud(int x, int y, int kind) {
        // E.g. x 100 gives (100 + 304) / 2 = 202.
        super(80, (x + 608/2)/2, (y + 608/2)/2, kind);
        mMaxW = 36;
        mMaxH = 66;
        mSizeW = 40;
        mSizeH = 70;
        mBulletSpeed = 4;
        mBulletType = 29;
        mBulletOption = 3;
        setShotInfo(18, 170);
        mShotType = 2;
        mDamage = 15;
        mBrakeRate = 0.6;
        mPhaseFreq = SKM.getRandom().nextInt(100, 200);
        setGuardRate(6, 0.2);
        setGuardRate(17, 0.3);
        setGuardRate(8, 1.4);
        setGuardRate(15, 1.4);
        mImages = new SKMImage[2][1];
        mImages[0][0] = new SKMImage("enemy"+kind+".png");
        mImages[1][0] = getDamagedImage(mImages[0])[0];
    }

    protected void myMove() {
        if(mPhase == 0){
            // Because of the post-increment, a phase lasts mPhaseFreq + 1 ticks.
            if(mPhaseCount++ == mPhaseFreq){
                mPhase = 1;
                mPhaseCount = 0;
                mPhaseFreq = SKM.getRandom().nextInt(100, 200);
            }
        }else if(mPhase == 1){
            // 自機を自分の方へ引き寄せる
            GameCharacter mine = SKM.getManager().getMine();
            int x = mine.getX();
            int y = mine.getY();
            // Each offset is reduced to its sign (-1, 0 or 1), so the pull has a fixed strength.
            // The Y target is the bud's bottom edge. E.g. bud X 300 and player X 200 give +1, so
            // the player is pushed toward larger X, which is toward the bud.
            x = (Math.abs(mX - x) == 0 ? 0 : ((mX - x) / Math.abs(mX - x)));
            y = (Math.abs(mY + mSizeH/2 - y) == 0 ? 0 : ((mY + mSizeH/2 - y) / Math.abs(mY + mSizeH/2 - y)));
            mine.setAddSpeedXY(x * 1.5, y * 1.5);
            // Same timer as phase 0, so the two phases alternate with fresh random lengths.
            if(mPhaseCount++ == mPhaseFreq){
                mPhase = 0;
                mPhaseCount = 0;
                mPhaseFreq = SKM.getRandom().nextInt(100, 200);
            }
        }
        shotByDegree(mX, mY + mSizeH/2, 90);
    }

    @Override
    protected void myPaint(SKMGraphics myG) {
        if(mPhase == 1){
            // The width swings by up to 10 px around 40 with a 360-tick period of mPhaseCount.
            // E.g. count 90 gives 50 px and a scale of 1.25.
            double scale = mSizeW + 10 * Math.sin(mPhaseCount * Math.PI / 180);
            myG.saveTransform();
            // Translating to the draw centre, scaling X only and translating back widens the image
            // in place.
            myG.translate(mDrawX, mDrawY);
            double scL = scale / mSizeW;
            myG.scale(scL, 1);
            myG.translate(-mDrawX, -mDrawY);
            myG.drawImage(mImages[isDamaging() ? 1 : 0][0], mDrawX - mSizeW / 2, mDrawY - mSizeH / 2);
            myG.restoreTransform();
            //形状
            myG.setColor(SKMColor.BLACK);
            // Three steps changing every 3 ticks: idx 1 draws marks just below the bud, idx 0
            // draws them 12 px lower and spread wider, and idx 2 draws none.
            int idx = (mPhaseCount / 3 % 3);
            int bY = (mDrawY + mSizeH/2) + 5;
            if(idx == 1){
                myG.drawLine(mDrawX, bY, mDrawX, bY + 5);
                myG.drawLine(mDrawX + 3, bY - 2, mDrawX + 3 + 3, bY - 2 + 4);
                myG.drawLine(mDrawX - 3, bY - 2, mDrawX - 3 - 3, bY - 2 + 4);
            }else if(idx == 0){
                bY += 12;
                myG.drawLine(mDrawX, bY, mDrawX, bY + 5);
                myG.drawLine(mDrawX + 3 + 10, bY - 2, mDrawX + 3 + 11, bY - 2 + 4);
                myG.drawLine(mDrawX - 3 - 10, bY - 2, mDrawX - 3 - 11, bY - 2 + 4);
            }
        }else{
            myG.drawImage(mImages[isDamaging()?1:0][0], mDrawX - mSizeW/2, mDrawY - mSizeH/2);
        }
    }
}
