package tank2.enemy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Assume;
import org.junit.Test;

import jp.ne.valrevex.util.andr_applet.game.GameCharacter;

import tank2.GameDriver;

/**
 * The moles of MoguraDeSamba share their images and release them when the last one is finalized.
 * The garbage collector calls finalize() once more on the moles of an earlier fight; that must not count.
 */
public class MoguraBrosTest {
	private GameDriver mGame;

	@After
	public void tearDown() throws Exception {
		mGame.close();
	}

	private static Object statics(String name) throws Exception {
		Field f = MoguraBros.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(null);
	}

	@Test
	public void aNewFightKeepsItsImagesWhenTheMolesOfTheLastOneAreCollected() throws Exception {
		mGame = new GameDriver();
		new MoguraDeSamba(408);	//adds its 8 moles
		WeakReference<GameCharacter> oldMole = new WeakReference<GameCharacter>(mGame.enemies(MoguraBros.class).get(0));
		mGame.view.clearEnemies();	//Retry after a game over in the fight: every mole is finalized
		new MoguraDeSamba(408);	//the fight again

		// System.gc() is only a request, so it is repeated up to 100 times, about a second with
		// the sleeps, until the old mole is collected.
		for (int i = 0; i < 100 && oldMole.get() != null; i++) {
			System.gc();
			Thread.sleep(10);
		}
		// If the collector never frees the old mole, the test is skipped rather than failed.
		Assume.assumeTrue(oldMole.get() == null);
		// Runs the old moles' finalize() before the statics are read.
		System.runFinalization();
		assertNotNull(statics("sMyImages"));
		// 8 are the moles of the new fight only.
		assertEquals(8, statics("sResourceCount"));
	}
}
