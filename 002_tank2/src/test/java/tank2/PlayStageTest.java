package tank2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;

import jp.ne.valrevex.util.andr_applet.SKMFlowString;
import jp.ne.valrevex.util.andr_applet.SKMPoint;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;
import jp.ne.valrevex.util.andr_applet.game.GameView;

import tank2.event.MapChangeEvent;
import tank2.event.StageStartEvent;

/** Stage 1 played room by room. */
public class PlayStageTest {
	private GameDriver mGame;

	@After
	public void tearDown() throws Exception {
		mGame.close();
	}

	/** holds the key until the room is left and the next one is entered */
	private void leaveRoom(int keyCode) throws Exception {
		mGame.hold(keyCode);
		for (int i = 0; (i < 700) && !(mGame.event() instanceof MapChangeEvent); i++) {
			mGame.step(1);
		}
		mGame.release(keyCode);
		mGame.step(80);
	}

	@Test
	public void theTankCrossesRoomsFightsAndPicksUpItems() throws Exception {
		mGame = new GameDriver();
		Mine mine = (Mine) mGame.view.getMine();
		mGame.step(40);
		mGame.press(KeyEvent.VK_Z);	//Normal
		mGame.step(80);
		mGame.press(KeyEvent.VK_Z);	//stage 1
		mGame.step(330);	//StageStartEvent: the gates close and open
		assertEquals(GameView.PHASE_GAME, mGame.phase());
		assertTrue(Arrays.equals(new int[] {0, 1}, mGame.room()));

		mGame.hold(KeyEvent.VK_LEFT);
		mGame.step(200);
		mGame.release(KeyEvent.VK_LEFT);
		assertEquals(32 + 15, mine.getX());	//the wall stops the tank

		leaveRoom(KeyEvent.VK_RIGHT);
		assertNull(mGame.event());
		assertTrue(Arrays.equals(new int[] {1, 1}, mGame.room()));
		List<GameCharacter> enemies = mGame.enemies(Enemy.class);
		assertTrue(0 < enemies.size());
		for (GameCharacter enemy : enemies) {
			assertTrue(Arrays.asList(100, 101, 102, 103, 104).contains(enemy.getType()));	//stage 1's table
		}

		GameCharacter target = Enemy.getEnemies(new int[] {104}, new SKMPoint(0, 0))[0];	//a Bird, which has no shield
		mGame.view.addEnemy(target);
		target.setXY(mine.getX() + 60, mine.getY());	//ahead of the tank, which faces right
		mGame.hold(KeyEvent.VK_Z);
		mGame.step(2);
		mGame.release(KeyEvent.VK_Z);	//the shot leaves when the key is released
		mGame.step(6);
		assertTrue(target.getEnergy() < target.getMaxEnergy());
		assertTrue(Arrays.stream((DamageNumber[]) GameDriver.field(MainView.class, "mDamageNumbers").get(mGame.view))
				.anyMatch(n -> n != null));

		mine.setEnergy(100);
		mine.setNoDamage(true);	//only the item counts here, not the Bird or shots
		mGame.view.addEnemy(new MyItem(mine.getX() + 40, mine.getY(), 0x200));	//an "e" item as enemies drop it
		mGame.hold(KeyEvent.VK_RIGHT);
		for (int i = 0; i < 30; i++) {
			mGame.step(1);
			mGame.paint();
		}
		mGame.release(KeyEvent.VK_RIGHT);
		assertEquals(200, mine.getEnergy());	//repaired by 100
	}

	@Test
	public void theStageStartInitializedAgainShowsTheNextStage() throws Exception {
		mGame = new GameDriver();
		mGame.step(40);
		mGame.press(KeyEvent.VK_Z);
		mGame.step(80);
		mGame.press(KeyEvent.VK_Z, 1);
		StageStartEvent start = (StageStartEvent) mGame.event();
		mGame.step(330);	//stage 1 starts: its strings fly off and fade
		mGame.view.setStage(1);
		start.init();	//the same event for stage 2
		SKMFlowString[] strings = (SKMFlowString[]) GameDriver.field(StageStartEvent.class, "mFlowStrings").get(start);
		assertEquals("Stage 2", strings[0].getString());
		assertEquals(0, strings[0].getCount());	//not moved yet
	}

	@Test
	public void aClearedRoomDropsItsJudgeBlocks() throws Exception {
		mGame = new GameDriver();
		mGame.step(40);
		mGame.press(KeyEvent.VK_Z);
		mGame.step(80);
		mGame.press(KeyEvent.VK_Z);
		mGame.step(330);
		mGame.view.getMine().setNoDamage(true);	//no knock-back on the way through the room before
		leaveRoom(KeyEvent.VK_RIGHT);
		leaveRoom(KeyEvent.VK_RIGHT);
		assertTrue(Arrays.equals(new int[] {2, 1}, mGame.room()));	//three Birds, judge blocks at the top exit
		List<GameCharacter> judges = mGame.enemies(EnemyJudgeBlock.class);
		assertEquals(3, judges.size());
		mGame.step(1);
		assertTrue(judges.stream().allMatch(b -> 0 < b.getEnergy()));

		for (GameCharacter bird : mGame.enemies(Enemy.class)) {
			bird.die();	//as if shot
		}
		mGame.step(1);
		assertTrue(judges.stream().allMatch(b -> b.getEnergy() == 0));
		for (GameCharacter judge : judges) {
			assertFalse(mGame.view.getMap().getBlocks().contains((MyBlock) judge));	//the tank may pass
		}
	}
}
