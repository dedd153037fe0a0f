package tank2.enemy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import jp.ne.valrevex.util.andr_applet.SKMArray;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;

import tank2.bullet.DarkGreen;

public class DarkTankTest {

	@Before
	public void setUp() {
		EnemyTestView.install().getMine().setXY(304, 500);
	}

	@Test
	public void type118FiresOneAimedBazookaShellAnd121ARingOfDarkGreenBalls() throws Exception {
		SKMArray<GameCharacter> shells = EnemyTestView.firstShot(new DarkTank(304, 200, 118), 200);
		assertEquals(1, shells.size());
		assertEquals(20, shells.get(0).getBulletType());
		assertTrue(4.9 < shells.get(0).getSpeedY()); //straight down at the player
		assertTrue(Math.abs(shells.get(0).getSpeedX()) < 0.1);

		SKMArray<GameCharacter> balls = EnemyTestView.firstShot(new DarkTank(304, 200, 121), 200);
		assertEquals(8, balls.size());
		for (int i = 0; i < balls.size(); i++) {
			assertTrue(balls.get(i) instanceof DarkGreen);
		}
	}
}
