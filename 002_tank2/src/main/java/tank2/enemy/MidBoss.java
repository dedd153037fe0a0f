/*
 * Base for mid-level enemies: the constructor sets shared burst and damage settings, and on death
 * each drops a MyItem built from mItemNum where it stood.
 */
package tank2.enemy;

import jp.ne.valrevex.util.andr_applet.SKM;

import tank2.Enemy;
import tank2.MyItem;

public abstract class MidBoss extends Enemy {
	protected int mItemNum;

	public MidBoss(int energy, int x, int y, int pattern) {
		super(energy, x, y, pattern);
		mMaxDamageCount = 120;
		mIsNotDieOut=true;
		mBurstType=4;
	}
	@Override
	protected void deadAction() {
		super.deadAction();
		SKM.getManager().addEnemy(new MyItem(mX,mY,mItemNum));
	}
}
