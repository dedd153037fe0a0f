/*
 * Builds statistics for two stages and clears one of them. It then checks that resetForContinue
 * zeroes the counts and point ratio of the uncleared stage only.
 */
package tank2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

/** MainView.resetForContinue (Retry after a game over): the statistics of uncleared stages start again, cleared ones stay. */
public class ContinueResetTest {
	private GameDriver mGame;

	@After
	public void tearDown() throws Exception {
		mGame.close();
	}

	/**
	 * Adds enemies, one kill and one damage to the stage, then records its point ratio.
	 */
	private void play(int stage, int added) {
		mGame.view.setStage(stage);
		mGame.view.plusAddEnemyNum(added);
		mGame.view.plusKillEnemyNum();
		mGame.view.plusDamagedNum();
		mGame.view.setUsePointRatio();
	}

	@Test
	public void continueResetsTheStatisticsOfUnclearedStagesOnly() throws Exception {
		mGame = new GameDriver();
		MainView view = mGame.view;
		play(2, 3);
		view.cleared(2);
		play(3, 5);
		// Read before the reset so that stage 2's ratio can be checked unchanged afterwards.
		int ratio = view.getUsePointRatio(2);
		assertTrue(0 < view.getUsePointRatio(3));
		view.resetForContinue();
		assertEquals(3, view.getAddEnemyNum(2));
		assertEquals(1, view.getKillEnemyNum(2));
		assertEquals(1, view.getDamagedNum(2));
		assertEquals(ratio, view.getUsePointRatio(2));
		assertEquals(0, view.getAddEnemyNum(3));
		assertEquals(0, view.getKillEnemyNum(3));
		assertEquals(0, view.getDamagedNum(3));
		assertEquals(0, view.getUsePointRatio(3));
	}
}
