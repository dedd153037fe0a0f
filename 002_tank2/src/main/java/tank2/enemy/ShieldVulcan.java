/*
 * A small enemy that chases the player while shielded, then stops, opens its shell and fires a
 * jittered stream. myMove steps through four phases using mCount and the open angle mOpenRad.
 * mIsNoDamage is true while the shell is open by less than 20 degrees. myPaint draws the barrels
 * only outside phase 0 and draws the shell as arcs with a gap that matches mOpenRad.
 */
package tank2.enemy;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMRandomTool;
import jp.ne.valrevex.util.andr_applet.SKMUtil;

import tank2.Enemy;

public class ShieldVulcan extends Enemy {

    private double mShotRad; //自機を狙う方向
    /**
     * 4 × 40 / 10 = 16 pixels, used both as the muzzle distance and as the longest barrel length.
     */
    private int mCannonLength;
    private int mPhase;
    private double mOpenRad; //開いている角度
    
    public ShieldVulcan(int x, int y, int type) {
        super(140, x, y, type);
        mMaxH = 38;
        mMaxW = 38;
        mSizeH = 40;
        mSizeW = 40;
        mBulletSpeed = 7.5;
        mBulletType = 21;
        setShotInfo(20, 4);
        mCannonLength = 4 * mSizeW / 10;
        mSpeed = 0.8;
        mIsNoDamage = true;
        mDamage = 20;
        setGuardRate(10, 0.4); //散弾
        setGuardRate(17, 0.8); //スパイラル
        setGuardRate( 6, 20); //ゾーン
        setGuardRate(18, 1.3); //レイピア攻撃
    }

    protected void myMove() {
        if (mPhase == 0) {
            // Steers toward the player every tick for 210 ticks, then stops dead.
            if (mCount < 210) {
                setSpeedByRadian(getRadToMine(mX, mY), mSpeed);
            } else {
                mCount = 0;
                mPhase = 1;
                mSpeedY = mSpeedX = 0.0;
            }
        } else if (mPhase == 1) {
            mOpenRad += 0.008;
            mShotRad = getRadToMine(mX, mY); // 自機を狙う
            // At 0.008 rad per tick, 20 degrees (0.349 rad) is passed after about 44 ticks, and 70
            // degrees after about 153 ticks.
            if (20 * (Math.PI / 180) < mOpenRad) { // 20度
                mIsNoDamage = false;
            } 
            if (70 * (Math.PI / 180) < mOpenRad) { // 70度
                mCount = 0;
                mPhase = 2;
            }
        } else if (mPhase == 2) {
            SKMRandomTool rm = SKM.getRandom();
            // The aim is frozen while firing, since mShotRad is updated only in phase 1. Each
            // shot's origin gets independent signed pixel jitter, and its angle gets a jitter of
            // nextSignInt(10) / 90 rad.
            shotByRadian(mX + rm.nextSignInt(10) + SKMUtil.toInt(mCannonLength * Math.cos(mShotRad)),
                    mY + rm.nextSignInt(10) + SKMUtil.toInt(mCannonLength * Math.sin(mShotRad)),
                    mShotRad + (rm.nextSignInt(10) / 90.0));
            if (mCount == 56) {
                mCount = 0;
                mPhase = 3;
            }
        } else if (mPhase == 3) {
            // Closing runs at 0.01 rad per tick, faster than the 0.008 used for opening.
            mOpenRad -= 0.01;
            if (mOpenRad < 20 * (Math.PI / 180)) { // 20度
                mIsNoDamage = true;
            }
            if (mOpenRad <= 0.0) {
                mOpenRad = 0.0;
                mCount = 0;
                mPhase = 0;
            }
        }
    }

    @Override
    protected void myPaint(SKMGraphics g) {
        // gun ---
        if (0 < mPhase) {
            // Three barrels, the middle one 2 pixels longer. They are rotated with the same
            // flipped-y formula as the shell aim and written back into the array as screen points.
            int[][][] gun12 =
                    {{{0, mCannonLength - 2, mCannonLength - 2, 0}, {-7, -7, -4, -4}},
                    {{0, mCannonLength, mCannonLength, 0}, {-2, -2, 1, 1}},
                    {{0, mCannonLength - 2, mCannonLength - 2, 0}, {6, 6, 3, 3}}};
            int dx, dy;
            for (int j = 0; j < 3; j++) {
                for (int i = 0; i < 4; i++) {
                    dx = SKMUtil.toInt(gun12[j][0][i] * Math.cos(mShotRad) + gun12[j][1][i] * Math.sin(mShotRad));
                    dy = SKMUtil.toInt(gun12[j][0][i] * Math.sin(mShotRad) - gun12[j][1][i] * Math.cos(mShotRad));
                    gun12[j][0][i] = mDrawX + dx;
                    gun12[j][1][i] = mDrawY + dy;
                }
            }
            setStateColor(g, 0, 70, 0, 255);
            g.fillPolygon(gun12[0][0], gun12[0][1]);
            g.fillPolygon(gun12[1][0], gun12[1][1]);
            g.fillPolygon(gun12[2][0], gun12[2][1]);
        }
        // body ---
        int color = 140;
        for (int i = 0; i < 8; i++) {
            // Eight nested rings, each 2 pixels further in on every side, with the green level
            // rising from 140 to 175.
            setStateColor(g, color / 2, color, color / 2, 255);
            if (mPhase == 0) {
                g.fillOval(mDrawX - mSizeW / 2 + i * 2, mDrawY - mSizeH / 2 + i * 2,
                        mSizeW - 4 * i, mSizeH - 4 * i);
            } else {
                int dd = SKMUtil.toInt(mOpenRad * (180 / Math.PI));
                int md = SKMUtil.toInt(mShotRad * (180 / Math.PI));
                // The arc runs from -md + dd/2 through 360 - dd degrees, so the gap spans -md ±
                // dd/2. For example, at 70 degrees open, 70 degrees are left unfilled around -md.
                g.fillArc(mDrawX - mSizeW / 2 + i * 2, mDrawY - mSizeH / 2 + i * 2,
                        mSizeW - 4 * i, mSizeH - 4 * i, -md + dd / 2, 360 - dd);
            }
            color += 5;
        }
    }

}
