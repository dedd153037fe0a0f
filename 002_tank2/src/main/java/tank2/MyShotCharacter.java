/*
 * Extends ShotCharacter with per-weapon damage reduction, burst animations and damage feedback.
 * Each instance keeps a 21-slot guard-rate table, all 1.0 at creation. setGuardRate fills paired
 * slots, and getRealDamage divides incoming damage by the slot for the attacking bullet type.
 * damaged lets the base class run, then reports that reduced number to MainView. Burst images are
 * static and shared, so loadBurstImages must run before burst draws an image type. The image sizes
 * there must match getBurstHalfSize.
 */
package tank2;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMImageFuncs;
import jp.ne.valrevex.util.andr_applet.SKMImageLoader;
import jp.ne.valrevex.util.andr_applet.SKMSwapFilter;
import jp.ne.valrevex.util.andr_applet.SKMUtil;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;
import jp.ne.valrevex.util.andr_applet.game.ShotCharacter;

public class MyShotCharacter extends ShotCharacter
{
    // 攻撃・防御への倍率 index
    public static final int GUARD_BAZOOKA = 0;
    /**
     * Most weapons own two adjacent slots (index and index+1), which setGuardRate writes together;
     * ARROW through GHOST own one each.
     */
    public static final int GUARD_WIND = 2;
    public static final int GUARD_APPLE = 4;
    public static final int GUARD_FLAME = 6;
    public static final int GUARD_BTYPE = 8;
    public static final int GUARD_SWORD = 10;
    public static final int GUARD_BOMB = 12;
    public static final int GUARD_ARROW = 14;
    public static final int GUARD_HOMING = 15;
    public static final int GUARD_SIDEGUN = 16;
    public static final int GUARD_BOOMERANG = 17;
    public static final int GUARD_SPIRAL = 18;
    public static final int GUARD_GHOST = 19;
    /**
     * Fallback slot for any hit that is not a bullet or has a bullet type outside 0..19.
     */
    public static final int GUARD_OTHER = 20;
    public static final int GUARD_NUM = 21;

    /**
     * Limit, in pixels per frame, on the knock-back speed returned by getDamageSpeedX and
     * getDamageSpeedY.
     */
    public static final int MAX_ADD_SPEED = 6;

    /**
     * Indexed by burst type 0..5, then by animation frame.
     */
    public static SKMImage[][] sBurstImages;

    protected int[][] mBurstPointXys;

    public MyShotCharacter(int pX, int pY, int pType)
    {
        super(pX, pY, pType);
        mGuardRate = new double[GUARD_NUM];
        // Rate 1.0 leaves damage unchanged until setGuardRate changes a slot.
        for (int i = GUARD_NUM - 1; 0 <= i; i--)
        {
            mGuardRate[i] = 1;
        }
        mDamageSound = "burst";
    }

    /**
     * 爆発用イメージをロードする。（初期化処理）
     */
    public static void loadBurstImages()
    {
        // Runs once; later calls keep the shared arrays.
        if (sBurstImages != null)
        {
            return;
        }
        SKMImageLoader imageLoader = SKMImageLoader.getInstance();
        sBurstImages = new SKMImage[6][];
        sBurstImages[0] = imageLoader.loadImages("burst.png", 0, 0, 64, 64)[0];
        sBurstImages[1] = imageLoader.loadImages("burst.png", 0, 0, 64, 64)[0];
        sBurstImages[4] = imageLoader.loadImages("burst.png", 0, 0, 64, 64)[0];
        sBurstImages[5] = imageLoader.loadImages("burst.png", 0, 0, 64, 64)[0];

        // Assumes the sheet's first row has at least 16 frames. Slot 1 is not resized and keeps 64
        // pixels, which getBurstHalfSize relies on.
        for (int i = 0; i < 16; i++)
        {
            sBurstImages[0][i].resize(42, 42);
            sBurstImages[4][i].resize(80, 80);
            sBurstImages[5][i].resize(80 * 2, 80 * 2);
        }

        // Slots 2 and 3 are channel-swapped copies of slots 0 and 1, so they share their sizes (42
        // and 64).
        SKMSwapFilter swapFilter = new SKMSwapFilter(2, 1, 0);
        sBurstImages[2] = new SKMImage[16];
        sBurstImages[3] = new SKMImage[16];
        for (int i = 0; i < 2; i++)
        {
            for (int j = 0; j < 16; j++)
            {
                sBurstImages[i + 2][j] = SKMImageFuncs.getFilteredImage(sBurstImages[i][j], swapFilter);
            }
        }

    }

    /**
     * ダメージ時の画像を読み込む
     * 
     * @param pDamageR
     */
    public void initDamageImages(int pDamageR)
    {
        mDamageR = pDamageR;// ワークに保存
        mDamageImages = SKMImageLoader.getInstance().loadImages("plasma.png", 0, 0, 36, 36)[0];
        mDamageR = 30;
        for (int i = mDamageImages.length - 1; i >= 0; i--)
        {
            mDamageImages[i].resize(mDamageR * 2, mDamageR * 2);
        }
        
    }

    public int getRealDamage(int pDamage, GameCharacter p)
    {
        int damage;
        if (p.isBullet() && 0 <= p.getBulletType() && p.getBulletType() < GUARD_OTHER)
        {
            // A rate above 1 reduces damage: 10 against rate 2.0 gives 5.
            damage = SKMUtil.toInt(pDamage / mGuardRate[p.getBulletType()]);
        }
        else
        {
            damage = SKMUtil.toInt(pDamage / mGuardRate[GUARD_OTHER]);
        }

        // A positive hit always costs at least 1, even when the division rounds down to 0 (for
        // example 3 / 4.0).
        if (( damage == 0 )&&(0<pDamage))
        {
            damage = 1;
        }
        return damage;
    }

    @Override
    public void damaged(int pDamage, GameCharacter p)
    {
        super.damaged(pDamage, p);
        addDamageNumber(mX, mY, getRealDamage(pDamage, p));
    }

    /**
     * ダメージ時の移動方向X,Y
     */
    public double getDamageSpeedX(GameCharacter p)
    {
        // Uses the last frame's movement (mX minus mTmpX), clamped to ±MAX_ADD_SPEED: a step of 9
        // becomes 6, and -2 stays -2.
        int speedX = SKMUtil.toInt(mX - mTmpX);
        if (MAX_ADD_SPEED < Math.abs(speedX))
        {
            speedX = ( 0 < speedX ) ? MAX_ADD_SPEED : -MAX_ADD_SPEED;
        }
        return speedX;
    }

    public double getDamageSpeedY(GameCharacter p)
    {
        int speedY = SKMUtil.toInt(mY - mTmpY);
        if (MAX_ADD_SPEED < Math.abs(speedY))
        {
            speedY = ( 0 < speedY ) ? MAX_ADD_SPEED : -MAX_ADD_SPEED;
        }
        return speedY;
    }
    
    protected void addDamageNumber(int pX, int pY, int pDamage)
    {
        ((MainView) SKM.getManager()).addDamageNumber(pX, pY, pDamage);
    }

    public void setGuardRate(int pIndex, double pValue)
    {
        switch (pIndex)
        {
        // Bazooka and side gun share one value, written to slots 0, 1 and 16.
        case GUARD_BAZOOKA:
        case GUARD_SIDEGUN:
            mGuardRate[GUARD_BAZOOKA] = pValue;
            mGuardRate[GUARD_BAZOOKA + 1] = pValue;
            mGuardRate[GUARD_SIDEGUN] = pValue;
            break;
        case GUARD_WIND:
            mGuardRate[GUARD_WIND] = pValue;
            mGuardRate[GUARD_WIND + 1] = pValue;
            break;
        case GUARD_APPLE:
            mGuardRate[GUARD_APPLE] = pValue;
            mGuardRate[GUARD_APPLE + 1] = pValue;
            break;
        case GUARD_FLAME:
            mGuardRate[GUARD_FLAME] = pValue;
            mGuardRate[GUARD_FLAME + 1] = pValue;
            break;
        case GUARD_BTYPE:
            mGuardRate[GUARD_BTYPE] = pValue;
            mGuardRate[GUARD_BTYPE + 1] = pValue;
            break;
        case GUARD_SWORD:
            mGuardRate[GUARD_SWORD] = pValue;
            mGuardRate[GUARD_SWORD + 1] = pValue;
            break;
        case GUARD_BOMB:
            mGuardRate[GUARD_BOMB] = pValue;
            mGuardRate[GUARD_BOMB + 1] = pValue;
            break;
        // Single-slot weapons (ARROW to OTHER) set only their own index.
        default:
            mGuardRate[pIndex] = pValue;
        }
    }

    protected int getShotMaxByType(int pType)
    {
        // Per-type shot limit; types not listed allow 100.
        switch (pType)
        {
        case 0:
            return 2;
            
        case 2:
            return 5;

        case 4:
            return 6;
            
        case 6:
            return 1;
            
        case 8:
            return 3;
            
        case 10:
            return 1;

        case 12:
            return 1;

        default:
            return 100;
        }
    }

    private final int getBurstHalfSize()
    {
        int size;
        // Half-widths match loadBurstImages: 21 for types 0 and 2, 32 for 1 and 3, 40 for 4 and 80
        // for 5. Any other type falls back to mSizeW.
        switch (mBurstType)
        {
        case 0:
        case 2:
            size = 42 / 2;
            break;

        case 1:
        case 3:
            size = 64 / 2;
            break;

        case 4:
            size = 80 / 2;
            break;

        case 5:
            size = 80 * 2 / 2;
            break;

        default:
            size = mSizeW;
            break;
        }
        return size;
    }

    protected void burst(SKMGraphics g, int pCount)
    {
        mIsBurstDrawStarted = true;
        // Types 6 and 7 need no images: a white or black disc shrinks from radius mSizeW to 0 as
        // pCount reaches mDeadCount.
        if (mBurstType == 6 || mBurstType == 7)
        {
            int size = 0;
            size = mSizeW * (mDeadCount - pCount) / mDeadCount;
            g.setColor((mBurstType == 6) ? SKMColor.WHITE : SKMColor.BLACK);
            g.fillOval(mDrawX - size, mDrawY - size, 2 * size, 2 * size);
            return;
        }

        // Each frame is shown for two counts; past the last frame (pCount 32 with 16 frames)
        // nothing is drawn.
        int count = pCount / 2;
        if (sBurstImages[mBurstType].length <= count)
        {
            return;
        }
        int size = getBurstHalfSize();
        g.drawImage(sBurstImages[mBurstType][count], mDrawX - size, mDrawY - size);

    }

    protected GameCharacter getBulletByType(int pX, int pY, double pRad, double pSpeed, int pType,
            GameCharacter pShooter, int pOption)
    {
        return MyBullet.getBullet(pX, pY, pRad, pSpeed, pType, pShooter, pOption);
    }
}
