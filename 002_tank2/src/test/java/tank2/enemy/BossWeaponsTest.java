package tank2.enemy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import jp.ne.valrevex.util.andr_applet.SKMArray;
import jp.ne.valrevex.util.andr_applet.game.Block;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;

import tank2.GameDriver;
import tank2.MainView;
import tank2.bullet.BossSword;

/**
 * Runs SwordCarrier and Dash inside an initialised MainView (SKM manager, random, images).
 * Needs a display (xvfb-run) and the game's resources on the classpath.
 */
public class BossWeaponsTest {
	private final List<GameCharacter> mAdded = new ArrayList<GameCharacter>();
	private GameDriver mGame;

	@Before
	public void setUp() throws Exception {
		mGame = new GameDriver(new MainView() {
			public boolean addEnemy(GameCharacter enemy) {
				mAdded.add(enemy);
				return super.addEnemy(enemy);
			}
		});
	}

	@After
	public void tearDown() throws Exception {
		mGame.close();
	}

	@Test
	public void swordCarrierLaunchesItsWaitingSwordsTogether() {
		TestSwordCarrier boss = new TestSwordCarrier();
		boss.setXY(304, 152);	//where the entrance leaves it
		boss.demoPhaseEnd();
		boss.setPhase(2);	//the wall of swords
		step(boss, 80);
		assertEquals(7, boss.swords().size());
		for (GameCharacter sword : boss.swords()) {	//at their places on one edge, waiting
			assertTrue(sword.getX() == 64 || sword.getX() == 544 || sword.getY() == 64 || sword.getY() == 544);
			assertEquals(0.0, Math.hypot(sword.getSpeedX(), sword.getSpeedY()), 0);
		}
		assertEquals(0, BossSword.sTrigger);
		step(boss, 2);
		assertTrue(BossSword.sTrigger != 0);
		for (GameCharacter sword : boss.swords()) {
			assertEquals(7.0, Math.hypot(sword.getSpeedX(), sword.getSpeedY()), 1e-9);
		}
	}

	@Test
	public void dashDropsArmor1WhenItDies() {
		Dash dash = new Dash(307);
		dash.die();
		GameCharacter item = mAdded.get(mAdded.size() - 1);
		assertTrue(item.isItem());
		assertEquals(506, item.getItemType());
	}

	private static void step(GameCharacter c, int frames) {
		for (int i = 0; i < frames; i++) {
			c.move((SKMArray<Block>)null);
		}
	}

	private static class TestSwordCarrier extends SwordCarrier {
		TestSwordCarrier() {
			super(404);
		}

		List<GameCharacter> swords() {
			List<GameCharacter> ret = new ArrayList<GameCharacter>();
			for (int i = 0; i < mBullets.size(); i++) {
				ret.add(mBullets.get(i));
			}
			return ret;
		}
	}
}
