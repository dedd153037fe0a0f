/*
 * Checks that an ElementEnemy's element ties its bullet to its weakness. A fire enemy shoots
 * RingFlame and shrugs off the flame bullet. An ice enemy shoots NeedleBlue and takes full damage
 * from flames. A wind enemy shoots WindCutter and takes full damage from the sword bullet.
 * EnemyTestView supplies the minimal view, and firstShot runs each enemy until it fires.
 */
package tank2.enemy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;

import jp.ne.valrevex.util.andr_applet.game.GameCharacter;

import tank2.MyBullet;
import tank2.bullet.NeedleBlue;
import tank2.bullet.RingFlame;
import tank2.bullet.WindCutter;

public class ElementEnemyTest {

	@Before
	public void setUp() {
		EnemyTestView.install();
	}

	@Test
	public void itsElementDecidesBothItsBulletAndItsWeakness() throws Exception {
		// The two bullets differ only in the fifth constructor argument, 6 here and 10 for the
		// sword.
		MyBullet flame = new MyBullet(0, 0, 0, 0, 6, 60, null);
		MyBullet sword = new MyBullet(0, 0, 0, 0, 10, 60, null);
		Set<Class<?>> seen = new HashSet<Class<?>>();
		// The test does not pick the element, so it builds up to 60 fresh enemies and stops as
		// soon as all three bullet classes have appeared.
		for (int i = 0; i < 60 && seen.size() < 3; i++) {
			ElementEnemy e = new ElementEnemy(304, 200, 112);
			GameCharacter b = EnemyTestView.firstShot(e, 200).get(0);
			seen.add(b.getClass());
			if (b instanceof RingFlame) { //fire: flames do almost nothing
				assertEquals(3, e.getRealDamage(60, flame));
			} else if (b instanceof NeedleBlue) { //ice: melts in flames
				assertEquals(200, e.getRealDamage(60, flame));
			} else { //wind: cut by swords
				assertTrue(b instanceof WindCutter);
				assertEquals(200, e.getRealDamage(60, sword));
			}
		}
		assertEquals(3, seen.size());
	}
}
