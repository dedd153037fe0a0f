/*
 * Checks TeapotBomb's two endings under EnemyTestView. Left alone, it becomes a 140x140 blast on
 * frame 301, then removes itself without counting as a kill. Shot down before that, it dies with
 * no blast and mKills rises by one.
 */
package tank2.enemy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import tank2.MyBullet;

public class TeapotBombTest {
	private EnemyTestView mView;

	@Before
	public void setUp() {
		mView = EnemyTestView.install();
	}

	@Test
	public void leftAloneItBlowsUpAfter300FramesAndIsNotCountedAsAKill() {
		TeapotBomb bomb = new TeapotBomb(304, 100, 127);
		EnemyTestView.step(bomb, 300);
		// Through frame 300 it keeps its 48-pixel size and deals no damage. The 301st step
		// switches it to the blast.
		assertEquals(48, bomb.getMaxW());
		assertEquals(0, bomb.getDamage());
		EnemyTestView.step(bomb, 1);
		assertEquals(140, bomb.getMaxW());
		assertEquals(140, bomb.getMaxH());
		assertEquals(70, bomb.getDamage());
		EnemyTestView.step(bomb, 40); //burst animation, then it removes itself
		assertTrue(bomb.isDead());
		// mKills rises only through plusKillEnemyNum, so 0 shows that the blast did not report a
		// kill.
		assertEquals(0, mView.mKills);
	}

	@Test
	public void shotDownBeforeThatItDiesWithoutABlastAndCountsAsAKill() {
		TeapotBomb bomb = new TeapotBomb(304, 100, 127);
		EnemyTestView.step(bomb, 100);
		bomb.damaged(20, new MyBullet(304, 120, 0, 0, 0, 20, mView.getMine()));
		EnemyTestView.step(bomb, 1);
		assertEquals(20, bomb.getEnergy()); //a hit does not set it off, unlike MelonBomb
		assertEquals(48, bomb.getMaxW());
		bomb.damaged(20, new MyBullet(304, 120, 0, 0, 0, 20, mView.getMine()));
		EnemyTestView.step(bomb, 1);
		assertEquals(0, bomb.getEnergy());
		assertEquals(48, bomb.getMaxW());
		// Damage stays 0 after death, so a bomb shot down never turns into a blast.
		assertEquals(0, bomb.getDamage());
		assertEquals(1, mView.mKills);
	}
}
