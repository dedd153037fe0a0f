package tank2.enemy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

/** The twins of SonicTwin: in phases 6 to 9 each runs along its edge to the centre column, then circles. */
public class BigSonicTest {

	@Before
	public void setUp() {
		EnemyTestView.install();
	}

	@Test
	public void eachTwinTakesUpItsCircleWhereItReachesTheCentreColumn() {
		for (int n = 0; n < 2; n++) {	//the one along the top edge and the one along the bottom edge
			BigSonic sonic = new BigSonic(1000, 201);
			sonic.setPhase(6);
			for (int i = 0; i < 300; i++) {	//to the centre column in about 120 frames, then circling
				int x = sonic.getX();
				int y = sonic.getY();
				EnemyTestView.step(sonic, 1);
				assertTrue(Math.abs(sonic.getX() - x) < 40 && Math.abs(sonic.getY() - y) < 40);
			}
			assertEquals(272.0, Math.hypot(sonic.getX() - 304, sonic.getY() - 304), 2.0);	//on its circle
		}
	}
}
