/*
 * Runs a Target between two blocks for 400 frames. It checks that the Target stays on its row,
 * keeps clear of both blocks and reverses direction at least three times.
 */
package tank2.enemy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import jp.ne.valrevex.util.andr_applet.SKMArray;
import jp.ne.valrevex.util.andr_applet.game.Block;

import tank2.MyBlock;

public class TargetTest {

	@Before
	public void setUp() {
		EnemyTestView.install();
	}

	@Test
	public void itSlidesSidewaysAndTurnsBackAtBlocks() {
		SKMArray<Block> blocks = new SKMArray<Block>();
		blocks.add(new MyBlock(0, 200, 300, 32, 32));
		blocks.add(new MyBlock(0, 400, 300, 32, 32));
		Target target = new Target(300, 300, 106);
		int prevX = target.getX();
		int turns = 0;
		int dir = 0;
		for (int i = 0; i < 400; i++) {
			EnemyTestView.step(target, 1, blocks);
			assertEquals(300, target.getY());
			// 200+16 and 400-16 are the inner faces of the 32-wide blocks at x 200 and 400. With
			// the extra 18 of margin, the allowed x range is 234 to 366.
			assertTrue(200 + 16 + 18 <= target.getX() && target.getX() <= 400 - 16 - 18);
			int d = Integer.signum(target.getX() - prevX);
			// A turn counts only when a moving frame goes against the last nonzero direction.
			// Frames without movement keep dir, so a pause does not count as a turn.
			if (d != 0 && dir != 0 && d != dir) {
				turns++;
			}
			if (d != 0) {
				dir = d;
			}
			prevX = target.getX();
		}
		assertTrue(3 <= turns); //132 px between the blocks, 600 px travelled
	}
}
