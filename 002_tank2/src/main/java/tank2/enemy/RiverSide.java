/*
 * RiverSide is an undrawn controller with 700 energy that spawns two SideGuns, each holding half
 * of that energy, and dies once both guns are spent. Attacks, homing shots and blocks do not act
 * on it. myMove watches the guns' energy, and deadAction drops an item where one gun stood and
 * counts the kill.
 */
package tank2.enemy;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;

import tank2.Enemy;
import tank2.MainView;
import tank2.MyItem;

public class RiverSide extends Enemy {

    private SideGuns mGuns1;
    private SideGuns mGuns2;
    /**
     * Set once the first gun is spent; after that only the remaining gun is checked.
     */
    private boolean mIsGunDead;
    
    public RiverSide(int type) {
        super(700, 1, 1, type);
        mIsThroughAttack = true;
        mIsThroughHoming = true;
        mIsThroughBlock = true;

        // With 700 energy each gun gets 350.
        mGuns1 = new SideGuns(mEnergy / 2, 202);
        mGuns2 = new SideGuns(mEnergy / 2, 202);
        SKM.getManager().addEnemy(mGuns1);
        SKM.getManager().addEnemy(mGuns2);
    }

    @Override
    protected void deadAction() {
        // Only a gun that was not nulled in myMove still has a reference, so its position is used
        // for the item drop.
        if (mGuns1 != null) {
            SKM.getManager().addEnemy(new MyItem(mGuns1.getX(), mGuns1.getY(), 502));
        } else if (mGuns2 != null) {
            SKM.getManager().addEnemy(new MyItem(mGuns2.getX(), mGuns2.getY(), 502));
        }
        ((MainView)SKM.getManager()).plusKillEnemyNum();
    }

    protected void myMove() {
        // Clearing a reference when its gun reaches zero energy lets the death check below tell
        // which gun is still alive.
        if (!mIsGunDead) {
            if (mGuns1.getEnergy() == 0) {
                mGuns1 = null;
                mIsGunDead = true;
            } else if (mGuns2.getEnergy() == 0) {
                mGuns2 = null;
                mIsGunDead = true;
            }
        }
        // Both guns are spent when one reference has been cleared and the other gun is also at
        // zero.
        if ((mGuns1 == null && mGuns2.getEnergy() == 0)
                || (mGuns2 == null && mGuns1.getEnergy() == 0)) {
            die();
        }
    }

    @Override
    protected void myPaint(SKMGraphics g) {
    }

    @Override
    protected void burst(SKMGraphics g) {
    }

}
