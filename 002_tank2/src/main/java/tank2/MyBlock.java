/*
 * Defines a fixed-size block that draws its own burst effect. The constructor copies the width and
 * height and sets the base class flags mIsNoDamage, mIsNoRemain and mIsThroughHoming. move drops
 * the target list. burst draws either a shrinking circle or frames from
 * MyShotCharacter.sBurstImages.
 */
package tank2;

import jp.ne.valrevex.util.andr_applet.SKMArray;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.game.Block;

public class MyBlock extends Block {

    public MyBlock( int blockType, int x, int y, int mw, int mh ) {
        super( x, y, blockType );
        mSizeW = mw;
        mSizeH = mh;
        mMaxH = mh;
        mIsNoDamage = true;
        mIsNoRemain = true;
        mIsThroughHoming = true;
    }

    public void addDamageNumber( int damage, int addX, int addY ) {
    }

    @Override
    public void move( SKMArray targets ) {
        // Passes null, so the base movement never sees the targets it is given.
        super.move( null );
    }

    /**
     * Returns half the side of each fixed-size burst image, used to centre the image on the draw
     * position; other burst types fall back to the block width.
     */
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
            // The radius falls linearly as c rises: with mSizeW 20 and mDeadCount 10, c = 5 gives
            // a radius of 10.
            int s = mSizeW * (mDeadCount - c) / mDeadCount;
            g.setColor(
                    (mBurstType == 6) ? SKMColor.WHITE : SKMColor.BLACK );
            g.fillOval( mDrawX - s, mDrawY - s, s * 2, s * 2 );
        }
        else {
            // Each frame is held for two counts; past the last frame nothing is drawn.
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
