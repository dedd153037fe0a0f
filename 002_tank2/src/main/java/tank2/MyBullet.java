/*
 * Supplies shared bullet behaviour and a factory that turns a numeric type code into a concrete
 * bullet subclass with its power. getBullet reads the difficulty from the manager and picks a base
 * power. It then either returns a new bullet or registers objects with the manager through
 * addEnemy and returns null. Bullets stop in place when they die and clear their burst sound when
 * they hit a block, except a Mine's shot on a type 2 block. They clamp the knockback taken from
 * their last movement and draw bursts from MyShotCharacter.sBurstImages.
 */
package tank2;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMArray;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMUtil;
import jp.ne.valrevex.util.andr_applet.game.Bullet;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;

import tank2.bullet.Apple;
import tank2.bullet.Arrow;
import tank2.bullet.BType;
import tank2.bullet.Bazooka;
import tank2.bullet.Bomb;
import tank2.bullet.Boomerang;
import tank2.bullet.BossSword;
import tank2.bullet.BoundBomb;
import tank2.bullet.Cake;
import tank2.bullet.CrashBullet;
import tank2.bullet.DarkBall;
import tank2.bullet.DarkGreen;
import tank2.bullet.DiskPart;
import tank2.bullet.Flame;
import tank2.bullet.Fruit;
import tank2.bullet.Ghost;
import tank2.bullet.Homing;
import tank2.bullet.Magic;
import tank2.bullet.MoguHammer;
import tank2.bullet.NeedleBlue;
import tank2.bullet.OldSniper;
import tank2.bullet.Onpu;
import tank2.bullet.RedBubble;
import tank2.bullet.RingFlame;
import tank2.bullet.RocketPunch;
import tank2.bullet.RoundDark;
import tank2.bullet.SideWinder;
import tank2.bullet.Sniper;
import tank2.bullet.Spiral;
import tank2.bullet.Star;
import tank2.bullet.Sword;
import tank2.bullet.TimerBullet;
import tank2.bullet.WaveGreen;
import tank2.bullet.WindCutter;

public class MyBullet extends Bullet {
    /**
     * Static per-type image table with 20 rows; the rows start null, and this class never fills or
     * reads them.
     */
    public static SKMImage[][] sImages = new SKMImage[20][];

    /**
     * Knockback limit checked by getDamageSpeedX and getDamageSpeedY; any magnitude above it is
     * replaced by a literal 6 with the same sign.
     */
    public static double MAX_ADD_SPEED = 6.0;

    public MyBullet( int x, int y, double sx, double sy,
                     int type, int power, GameCharacter shooter ) {
        super( x, y, sx, sy, type, power, shooter );
        // Set after super, so every bullet built here ends up with this brake rate whatever the
        // base constructor chose.
        mBrakeRate = 20.0;
    }

    protected void deadAction() {
        // Takes one final step at the current speed, then zeroes the speed so later speed-based
        // steps leave the bullet in place.
        setXY( mX + mSpeedX, mY + mSpeedY );
        mSpeedY = mSpeedX = 0;
    }

    @Override
    public int isAttackBlocks( SKMArray blocks ) {
        // shots fired by Mine pass through blocks of type 2
        double tmpSX = mSpeedX;
        // The base check may change the speed on a hit, so the values from before the call are
        // kept: they undo that change in the pass-through case and are handed to attackedBlocks.
        double tmpSY = mSpeedY;
        int block = super.isAttackBlocks( blocks );
        // The cast requires every entry of blocks to be a MyBlock; returning -1 reports the hit as
        // a miss, so the bullet keeps its restored speed.
        if( (block != -1) && (mShooter instanceof Mine) &&
                (((MyBlock) blocks.get( block )).getBlockType() == 2) ) {
            mSpeedX = tmpSX;
            mSpeedY = tmpSY;
            return -1;
        }
        // Any other hit ends the bullet, and the block index goes back to the caller.
        if( block != -1 ) {
            attackedBlocks( tmpSX, tmpSY );
        }
        return block;
    }

    protected void attackedBlocks( double tmpSX, double tmpSY ) {
        // The burst sound is cleared before die, so none is set when the bullet dies on a block;
        // this base version ignores the pre-collision speeds it is passed.
        mBurstSound = null;
        die();
        mSpeedY = mSpeedX = 0;
    }

    public void setBurstSound( String sound ) {
        mBurstSound = sound;
    }

    /**
     * Builds the bullet for a type code; level only matters to subclasses that take it and to
     * codes 40, 48 and 52. Returns null for codes outside 0 to 57, for code 40 at any level but 0
     * and 2, and for codes 48 and 53, whose objects go to the manager instead.
     */
    public static final MyBullet getBullet( int x, int y, double sx, double sy,
                                            int type, GameCharacter shooter, int level ) {
        // Base power is 6, or 12 on hard mode. Codes 0 to 19 ignore it and use fixed powers, while
        // codes from 20 up add an offset; for example, code 21 on hard mode gives 12 + 3 = 15.
        int power = 6;

        // difficulty 2 doubles the base power
        if( ((MainView) SKM.getManager()).getDifficulty() == MainView.HARD_MODE ) {
            power *= 2;
        }

        MyBullet b = null;
        switch( type ) {
        // Codes 0 to 13 come in pairs sharing one class; the even code gets the weaker power and
        // the odd code the stronger one.
        case 0:
        case 1: {
            int sPower = type == 0 ? 30 : 60;
            b = new Bazooka( x, y, sx, sy, type, sPower, shooter );
        }
        break;
        case 2:
        case 3: {
            int sPower = type == 2 ? 20 : 40;
            b = new WindCutter( x, y, sx, sy, type, sPower, shooter );
        }
        break;
        case 4:
        case 5: {
            int sPower = type == 4 ? 5 : 60;
            b = new Apple( x, y, sx, sy, type, sPower, shooter );
        }
        break;
        case 6:
        case 7: {
            int sPower = type == 6 ? 3 : 10;
            // Flame's vertical speed is shifted by -3; codes 8, 9, 10, 11, 16, 18 and 19 shift it
            // by -1 or +1 in the same way.
            b = new Flame( x, y, sx, sy - 3, type, sPower, shooter );
        }
        break;
        case 8:
        case 9: {
            int bPower = type == 8 ? 25 : 50;
            b = new BType( x, y, sx, sy - 1, type, bPower, shooter );
        }
        break;
        case 10:
        case 11: {
            int bPower = type == 10 ? 50 : 100;
            b = new Sword( x, y, sx, sy + 1, type, bPower, shooter );
        }
        break;
        case 12:
        case 13: {
            int bPower = type == 12 ? 20 : 30;
            b = new Bomb( x, y, sx, sy, type, bPower, shooter );
        }
        break;
        case 14: {
            b = new Arrow( x, y, sx, sy, type, 30, shooter );
            break;
        }
        case 15:
            b = new Homing( x, y, sx, sy, type, 20, shooter );
            break;
        case 16: {
            b = new Bazooka( x, y, sx, sy - 1, type, 20, shooter );
            break;
        }
        case 17:
            // The vertical speed argument is replaced by 1, whatever sy was passed.
            b = new Boomerang( x, y, sx, 1, type, 24, shooter );
            break;
        case 18:
            b = new Spiral( x, y, sx, sy + 1, type, 16, shooter );
            break;
        case 19:
            b = new Ghost( x, y, sx, sy + 1, type, 30, shooter );
            break;
        case 20:
            b = new Bazooka( x, y, sx, sy, type, power, shooter );
            break;
        case 21: {
            b = new Bazooka( x, y, sx, sy, type, power + 3, shooter );
            break;
        }
        case 22: {
            b = new WindCutter( x, y, sx, sy, type, power - 2, shooter );
            break;
        }
        case 23:
            b = new Boomerang( x, y, sx, sy, type, power + 5, shooter );
            break;
        case 24:
            b = new DarkGreen( x, y, sx, sy, type, power + 10, shooter );
            break;
        case 25:
            b = new RedBubble( x, y, sx, sy, type, power + 4, shooter );
            break;
        case 26:
            b = new RingFlame( x, y, sx, sy, type, power - 1, shooter, level );
            break;
        case 27:
            b = new RocketPunch( x, y, sx, sy, type, power + 7, shooter );
            break;
        case 28:
            b = new Bazooka( x, y, sx, sy, type, power + 3, shooter );
            break;
        case 29:
            b = new Sniper( x, y, sx, sy, type, power, shooter, level );
            break;
        case 30:
            b = new WaveGreen( x, y, sx, sy, type, power + 2, shooter, level );
            break;
        case 31:
            b = new Arrow( x, y, sx, sy, type, power + 4, shooter );
            break;
        case 32:
            b = new Apple( x, y, sx, sy, type, power - 4, shooter );
            break;
        case 33:
            b = new Fruit( x, y, sx, sy, type, power + 5, shooter );
            break;
        case 34:
            b = new Fruit( x, y, sx, sy, type, power + 10, shooter );
            break;
        case 35:
            b = new DiskPart( x, y, sx, sy, type, power, shooter );
            break;
        case 36:
            b = new OldSniper( x, y, sx, sy, type, power + 1, shooter );
            break;
        case 37: {
            b = new OldSniper( x, y, sx, sy, type, power + 3, shooter );
            break;
        }
        case 38:
            b = new BType( x, y, sx, sy, type, power + 4, shooter );
            break;
        case 39: {
            b = new Star( x, y, sx, sy, type, power + 2, shooter, level );
            break;
        }
        case 40: {
            // Only levels 0 and 2 return the note. Level 1 hands it to the manager as an enemy
            // with power + 4, and any other level creates nothing.
            if( level == 0 ) {
                b = new Onpu( x, y, sx, sy, type, power + 2, shooter, level );
            }
            else if( level == 1 ) {
                SKM.getManager().addEnemy(
                        new Onpu( x, y, sx, sy, type, power + 4, shooter,
                                  level ) );
            }
            else if( level == 2 ) {
                b = new Onpu( x, y, sx, sy, type, power + 6, shooter, level );
            }
            break;
        }
        case 41:
            b = new NeedleBlue( x, y, sx, sy, type, power + 12, shooter );
            break;
        case 42:
            b = new BossSword( x, y, sx, sy, type, power + 6, shooter, level );
            break;
        case 43:
            b = new Bazooka( x, y, sx, sy, type, power * 2,
                             shooter );
            break;
        case 44:
            b = new Bazooka( x, y, sx, sy, type,
                             power + 5, shooter );
            break;
        case 45: {
            b = new Spiral( x, y, sx, sy,
                            type, power + 5, shooter );
            break;
        }
        case 46:
            b = new Bazooka( x, y, sx, sy, type,
                             power * 2 + 30, shooter );
            break;
        case 47:
            b = new BoundBomb( x, y, sx, sy, type, power + 10, shooter,
                               level );
            break;
        case 48:
            SKM.getManager().addEnemy(
                    new Cake( x, y, sx, sy, type, power + (5 - level % 10) * 3,
                              shooter, level ) );
            break;
        case 49:
            b = new WindCutter( x, y, sx, sy, type,
                                power + 3, shooter );
            break;
        case 50:
            b = new MoguHammer( x, y, sx, sy, type, power + 12, shooter, level );
            break;
        case 51: {
            b = new WindCutter( x, y, sx, sy, type, power + 2, shooter );
            break;
        }
        case 52:
            // Level 1 adds 6 more, so with base 6 the power is 6 + 8 + 6 = 20.
            int laserPower = power + 8;
            if( level == 1 ) {
                laserPower += 6;
            }
            b = new Magic( x, y, sx, sy, type, laserPower, shooter, level );
            break;
        case 53:
            // Four DarkBalls with the same start position, speed and power are handed to the
            // manager, and nothing is returned.
            for( int i = 0; i < 4; i++ ) {
                SKM.getManager().addEnemy(
                        new DarkBall( x, y, sx, sy, type, power + 7, shooter, level ));
            }
            break;
        case 54:
            b = new TimerBullet( x, y, sx, sy, type, power + 9, shooter, level );
            break;
        case 55:
            b = new CrashBullet( x, y, sx, sy, type, power + 8, shooter );
            break;
        case 56:
            b = new SideWinder( x, y, sx, sy, type, power + 11, shooter );
            break;
        case 57:
            b = new RoundDark( x, y, sx, sy, type, power + 12, shooter );
            break;
        default:
            break;
        }
        return b;
    }

    public double getDamageSpeedX( GameCharacter mine ) {
        // Knockback is the distance moved since mTmpX, converted to int: a move of -10 becomes -6,
        // while a move of 4 stays 4.
        int sx = SKMUtil.toInt( mX - mTmpX );
        if( MAX_ADD_SPEED < Math.abs( sx ) ) {
            sx = (0 < sx ) ? 6 : -6;
        }
        return sx;
    }

    public double getDamageSpeedY( GameCharacter mine ) {
        // The vertical distance since mTmpY is clamped by the same rule.
        int sy = SKMUtil.toInt( mY - mTmpY );
        if( MAX_ADD_SPEED < Math.abs( sy ) ) {
            sy = (0 < sy ) ? 6 : -6;
        }
        return sy;
    }

    private final int getBurstHalfSize() {
        int s = 0;
        switch( mBurstType ) {
        case 0:
        case 2:
            s = 21;
            break;
        case 1:
        case 3:
            s = 32;
            break;
        case 4:
            s = 40;
            break;
        case 5:
            s = 80;
            break;
        default:
            s = mSizeW;
            break;
        }
        return s;
    }

    protected void burst( SKMGraphics g, int c ) {
        mIsBurstDrawStarted = true;
        // burst types 6 and 7 are drawn as a shrinking circle instead of an image
        if( (mBurstType == 6) || (mBurstType == 7) ) {
            // The radius shrinks linearly over the death count: mSizeW 16 and mDeadCount 8 give 12
            // at c = 2 and 0 at c = 8.
            int s = mSizeW * (mDeadCount - c) / mDeadCount;
            g.setColor(
                    (mBurstType == 6) ? SKMColor.WHITE : SKMColor.BLACK );
            g.fillOval( mDrawX - s, mDrawY - s, s * 2, s * 2 );
        }
        else {
            // Frames advance every two counts, so c = 5 shows frame 2; once the index reaches the
            // row length, the burst draws nothing.
            int index = c / 2;
            if( MyShotCharacter.sBurstImages[mBurstType].length <= index ) {
                return;
            }
            int s = getBurstHalfSize();
            g.drawImage(
                    MyShotCharacter.sBurstImages[mBurstType][index], mDrawX - s, mDrawY - s );
        }
    }
}
