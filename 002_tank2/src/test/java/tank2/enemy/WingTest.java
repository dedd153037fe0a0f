package tank2.enemy;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

import tank2.GameDriver;
import tank2.Mine;

/** Wing (mid-boss) dodges sideways when the tank fires towards it. */
public class WingTest {
	private GameDriver mGame;

	@After
	public void tearDown() throws Exception {
		mGame.close();
	}

	/** the tank fires in direction dir this turn (0 right, 2 down, 4 left, 6 up) */
	private void fire(int dir) throws Exception {
		Mine mine = (Mine) mGame.view.getMine();
		// Private fields are set by name, so renaming mShotDir or mIsShotInTurn in Mine breaks
		// this test.
		GameDriver.field(Mine.class, "mShotDir").setInt(mine, dir);
		GameDriver.field(Mine.class, "mIsShotInTurn").setBoolean(mine, true);
	}

	@Test
	public void itDodgesAShotFiredAtItAndNotOneFiredAway() throws Exception {
		mGame = new GameDriver();
		mGame.view.getMine().setXY(304, 560);
		Wing wing = new Wing(303);
		EnemyTestView.step(wing, 82);	//past its entrance
		wing.setXY(304, 200);	//straight above the tank
		// Speed is zeroed so that any speed after the next step comes from a dodge.
		wing.setSpeedXY(0, 0);

		fire(2);	//down, away from it
		EnemyTestView.step(wing, 1);
		assertEquals(0.0, wing.getSpeedX(), 1e-9);
		assertEquals(0.0, wing.getSpeedY(), 1e-9);

		fire(6);	//up, at it
		EnemyTestView.step(wing, 1);
		// abs because either side is a valid dodge.
		assertEquals(3.0, Math.abs(wing.getSpeedX()), 1e-9);	//sideways
		assertEquals(0.0, wing.getSpeedY(), 1e-9);
	}
}
