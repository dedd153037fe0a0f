/*
 * Bullet fired in sets of four that spread backward in an X, slow to a stop while curving, then
 * speed up again with a gentler curve. While slowing, it is drawn as a grey circle that shrinks
 * with its speed. After that, it is drawn as a dark dart pointing along its heading, with a black
 * tip.
 */
package tank2.bullet;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMUtil;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;

import tank2.MyBullet;

//Xの形で広がり減衰後に再加速する
public class Ghost extends MyBullet {
    /**
     * Counter shared by every Ghost, cycling 0 to 3, so four consecutive shots take the four
     * switch branches in order.
     */
    private static int sShotNumber = 0;
    private double mRad;//進行方向
    private int mSign;//正か負か
    private double mBaseSpeed;
    private int mPhase;//0:減衰、1:再加速

    public Ghost(int x, int y, double rad, double speed,
                 int bulletType, int power, GameCharacter shooter) {
        super(x, y, rad, 0.0, bulletType, power, shooter);//速度は自前で管理
        mSpeed = speed;
        mIsAvoidDamageCount = true;
        mBaseSpeed = speed;
        mDeadCount = 30;
        mBurstType = 6;//スモール爆発にする
        mSizeH = 15;
        mSizeW = 15;
        mMaxH = 26;
        mMaxW = 26;
        // With a firing angle of 0, the four shots head 150, 120, -150 and -120 degrees; mSign
        // makes each one curve back toward the firing direction.
        switch (sShotNumber) {
            case 0://+150度
                mRad = rad + 150 * (Math.PI / 180);
                mSign = -1;
                break;
            case 1://+120度
                mRad = rad + 120 * (Math.PI / 180);
                mSign = -1;
                break;
            case 2://-150度
                mRad = rad - 150 * (Math.PI / 180);
                mSign = +1;
                break;
            case 3://-120度
                mRad = rad - 120 * (Math.PI / 180);
                mSign = +1;
                break;
        }
        sShotNumber = ((++sShotNumber) % 4);
    }

    protected void myMove() {
        if (mPhase == 0) {//減衰
            // Speed drops 0.2 per frame, so a speed of 4 reaches 0 after 20 frames and phase 1
            // begins.
            mSpeed -= 0.2;
            if (mSpeed <= 0) {
                mSpeed = 0;
                mPhase = 1;//再加速
            }
            mRad += mSign * 0.05;//少しカーブ
        } else {
            // Speed in phase 1 has no cap, and the turn rate drops from 0.05 to 0.02 radians per
            // frame.
            mSpeed += 0.2;//加速
            mRad += mSign * 0.02;
        }
        setSpeedByRadian(mRad, mSpeed);//進行方向を変える
    }

    private final int getDrawHalfSize() {
        // half = 2*15*speed/baseSpeed: 30 at launch, 15 at half speed, and 0 when stopped.
        return (SKMUtil.toInt(2 * mSizeW * mSpeed / mBaseSpeed));
    }

    protected void myPaint(SKMGraphics g) {
        if (mPhase == 0) {//まだ初期スピードの面影あり
            g.setColor(new SKMColor(136, 136, 136, 102));
            int half = getDrawHalfSize();
            g.fillOval((mDrawX - half), (mDrawY - half), 2 * half, 2 * half);
            return;
        }
        // Columns are local (u, v) points with u along the heading: (15,-12), (-28,0), (15,12),
        // (28,0), then (15,-12) and (28,0) again.
        int[][] points = {{15, -28, 15, 28, 15, 28},
                {-12, 0, 12, 0, -12, 0}};
        double sin = Math.sin(mRad);
        double cos = Math.cos(mRad);
        for (int i = points[0].length - 1; 0 <= i; --i) {
            // Rotates each point by mRad onto the screen: x = u cos + v sin, y = u sin - v cos.
            int tmpX = mDrawX + SKMUtil.toInt(points[0][i] * cos + points[1][i] * sin);
            int tmpY = mDrawY + SKMUtil.toInt(points[0][i] * sin - points[1][i] * cos);
            points[0][i] = tmpX;
            points[1][i] = tmpY;
        }
        g.setColor(new SKMColor(60, 60, 60, 180));
        g.fillPolygon(points[0], points[1]);
        if (SKM.getManager().getStage() == 3) {
            g.setColor(SKMColor.WHITE);
            g.drawPolygon(points[0], points[1]);//ステージ３でのみ境界を明らかにする
        }
        // Shifting the rotated points left by two leaves (15,12), (28,0), (15,-12) plus repeats,
        // so the black fill is the forward tip triangle over the dark body.
        for (int i = 0; i < 4; ++i) {
            points[0][i] = points[0][i + 2];
            points[1][i] = points[1][i + 2];
        }
        g.setColor(new SKMColor(0, 0, 0));
        g.fillPolygon(points[0], points[1]);
    }

}
