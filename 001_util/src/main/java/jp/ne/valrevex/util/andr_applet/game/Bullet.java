/*
 * A projectile that flies at a fixed angle and speed, with damage scaled by whoever fired it.
 */
package jp.ne.valrevex.util.andr_applet.game;

import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMUtil;

/**
 * 弾のゲームキャラクタです。
 *
 */
public class Bullet extends GameCharacter {

    public static SKMImage[][] sImages = new SKMImage[20][];
    protected int mOption;
    protected GameCharacter mShooter;

    public Bullet(double x, double y, double rad, double speed, int type, int damage, GameCharacter shooter) {
        super(x, y, MASK_TYPE_BULLET | type);
        mDeadCount = 32;
        mShooter = shooter;
        mSpeed = speed;
        // 移動スピードを設定
        setSpeedByRadian(rad, speed);
        // Damage 10 from a shooter whose power rate is 1.5 becomes toInt(15.0); with no shooter
        // the rate is taken as 1.0.
        mDamage = SKMUtil.toInt(damage * (shooter == null ? 1.0 : shooter.getPowerRate()));
    }

    @Override
    protected void deadAction() {
        // On death the bullet takes one last step along its velocity and then stops where it
        // ended.
        setXY(mX + mSpeedX, mY + mSpeedY);
        mSpeedY = 0;
        mSpeedX = 0;
    }

    public final int getOption() {
        return mOption;
    }
}
