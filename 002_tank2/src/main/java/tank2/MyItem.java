/*
 * Represents a collectible item that sits still on the map, pulses, and applies its effect when it
 * dies. The constructor loads an icon for sub-weapon and armor types. myPaint draws the icon, or a
 * letter for repair types. On death, deadAction plays the pickup sound. The first burst call then
 * applies the effect to the Mine and builds a label. Later burst calls animate that label: it
 * rises, holds, then fades. deadMove drifts the label sideways by mSpeedX each frame, keeping it
 * inside the view.
 */
package tank2;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMFont;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMImageLoader;
import jp.ne.valrevex.util.andr_applet.SKMUtil;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;
import jp.ne.valrevex.util.andr_applet.game.Item;

public class MyItem extends Item
{
    private String mEffectLabel;

    private final String mStrGet;

    public MyItem(int pX, int pY, int pType)
    {
        super(pX, pY, pType);
        mEnergy = 1;
        mMaxEnergy = 1;
        mSizeH = Variables.BLOCK_SIZE;
        mSizeW = Variables.BLOCK_SIZE;
        mMaxH = Variables.BLOCK_SIZE;
        mMaxW = Variables.BLOCK_SIZE;
        // Picks the sprite cell in a 6-column grid: type 507 gives x=1, y=1, so the cut starts at
        // (96, 96) in 45-pixel steps.
        int x = (pType - 500) % 6;
        int y = (pType - 500) / 6;
        mBrake = 20.0;
        mDeadCount = 200;
        mBurstSound = null;
        // Only sub-weapon and armor types get an icon; 512 and above are drawn as text in myPaint.
        if (pType < 512)
        {
            mImages = new SKMImage[1][1];
            mImages[0][0] = SKMImageLoader.getInstance()
                    .loadImage("equip.png", (x + 1) * 45 + 6, (y + 1) * 45 + 6, Variables.BLOCK_SIZE + 1,
                            Variables.BLOCK_SIZE + 1);
        }
        mStrGet = SKM.getI18N().getString("Item.get");
        mBurstSound = "";
        mIsThroughHoming = true;// ロックオンしない
    }

    protected void myMove()
    {
        // 普通に停止する
        return;
    }

    protected void deadMove()
    {
        // Only x moves; mSpeedX is set in burst so a label near an edge slides back inside the
        // view.
        mTmpX += mSpeedX;
        setXY(mTmpX, mY);
    }

    protected void myPaint(SKMGraphics g)
    {
        // Alpha pulses between 0xb4-40 and 0xb4+40; sin advances 4 degrees per count, so one cycle
        // takes 90 counts.
        g.setColor(new SKMColor(0xFF, 0xFF, 0,
                0xb4 + SKMUtil.toInt(40 * Math.sin(mCount * 4 * Variables.TO_RADIAN))));
        int itemType = getItemType();
        if (itemType < 512)
        {
            g.fillOval(mX - 23, mY - 23, 46, 46);
            g.drawImage(mImages[0][0], mX - Variables.BLOCK_SIZE / 2, mY - Variables.BLOCK_SIZE / 2);
        }
        else
        {
            g.fillOval(mX - Variables.BLOCK_SIZE / 2, mY - Variables.BLOCK_SIZE / 2, Variables.BLOCK_SIZE,
                    Variables.BLOCK_SIZE);
            g.setColor(new SKMColor(0, 0, 200));
            g.setFont(new SKMFont(SKMFont.SERIF, SKMFont.BOLD, 24));
            // 512 shows a small "e" and 513 a large centred "E"; these are the two repair types
            // handled in burst.
            if (itemType == 512)
            {
                g.drawString("e", mX - 6, mY + 6);
            }
            else
            {
                g.drawCenteringString("E", mX, mY - 1);
            }
        }
    }

    protected void deadAction()
    {
        SKM.getManager().playSound("item");
    }

    protected void burst(SKMGraphics g)
    {
        // The effect is applied once, on the first burst call; later calls find the label set and
        // only animate it.
        if (mEffectLabel == null)
        {
            int itemType = getItemType();
            Mine mine = (Mine) SKM.getManager().getMine();
            
            if (512 <= itemType
                    && itemType <= 512 + 1)
            {
                // Repair items restore 100 (type 512) or 300 (type 513). Setting mCount to
                // mDeadCount ends the death sequence, so no label is shown.
                mine.repair(itemType == 512 ? 100 : 300);
                mCount = mDeadCount;
                return;
            }
            boolean isValid;
            if (500 <= itemType && itemType <= 500 + 5)
            {
                // Types 500..505 map to sub-weapon 1..6; all other types go to armor, so 506
                // becomes armor 1.
                isValid = mine.enableSubWeapon(itemType - 500 + 1);
            }
            else
            {
                isValid = mine.enableArmor(itemType - 506 + 1);
            }
            // If the Mine rejects the item, the sequence ends without a label.
            if (!isValid)
            {
                mCount = mDeadCount;
                return;
            }
            
            String itemName = SKM.getI18N().getString("Item" + (getItemType() - 500));
            mEffectLabel = mStrGet.replace("$item", "\"" + itemName + "\"");
            // Uses the final label size (with mDeadCount 200: 2*50/3 = 33) so the edge check
            // measures the widest text.
            g.setFont(new SKMFont(SKMFont.SERIF, SKMFont.BOLD, 2 * (mDeadCount / 4) / 3));
            int strW = g.stringWidth(mEffectLabel);
            if (mX - strW / 2 < 30)
            {
                // Integer division spreads the correction over the rising phase: mX 20 and strW
                // 100 give (30+50-20)/50 = 1 pixel per frame. 578 is 30 below VIEW_WIDTH 608, so
                // both edges keep a 30-pixel margin.
                mSpeedX = (30 + strW / 2 - mX) / (mDeadCount / 4);
            }
            else if (578 < mX + strW / 2)
            {
                mSpeedX = (578 - strW / 2 - mX) / (mDeadCount / 4);
            }
            // The label rises mDeadCount/4 pixels above mY, so clamping mY to 80 keeps it at least
            // 30 pixels from the top when mDeadCount is 200.
            if (mY < 80)
            {
                mY = 80;
            }
            
        }
        // Phase 1 (first quarter): the label rises one pixel per count and its font grows to two
        // thirds of the count.
        if (mCount < mDeadCount / 4)
        {
            mDrawX = mX;
            mDrawY = mY - mCount;
            g.setFont(new SKMFont(SKMFont.SERIF, SKMFont.BOLD, 2 * mCount / 3));
            g.drawCenteringRoundedString(mEffectLabel, mDrawX, mDrawY, SKMColor.YELLOW, SKMColor.BLUE);
        }
        else if (mCount < mDeadCount / 2)
        {
            mDrawX = mX;
            mDrawY = mY - mDeadCount / 4;
            // Phase 2 (second quarter): the label holds at its highest point and sideways drift
            // stops.
            mSpeedX = mSpeedY = 0;
            g.setFont(new SKMFont(SKMFont.SERIF, SKMFont.BOLD, 2 * mDeadCount / 4 / 3));
            g.drawCenteringRoundedString(mEffectLabel, mDrawX, mDrawY, SKMColor.YELLOW, SKMColor.BLUE);
        }
        else
        {
            mDrawX = mX;
            mDrawY = mY - mDeadCount / 4;
            // Phase 3: alpha drops 3 per count from 255; with mDeadCount 200 it reaches 0 at count
            // 185 and is clamped there.
            int a = 255 - (mCount - mDeadCount / 2) * 3;
            if (a < 0)
            {
                a = 0;
            }
            g.setFont(new SKMFont(SKMFont.SERIF, SKMFont.BOLD, 2 * mDeadCount / 4 / 3));
            g.drawCenteringRoundedString(mEffectLabel, mDrawX, mDrawY, new SKMColor(0xFF, 0xFF,
                    0, a), new SKMColor(0, 0, 255, a));
        }
    }

    public void addDamageNumber(int pX, int pY, int pDamage)
    {
    }

    @Override
    public void damaged(int pDamage, GameCharacter p)
    {
        if (0 <= p.getType() && p.getType() < 0)
        {
            return;
        }
        super.damaged(pDamage, p);
    }
}
