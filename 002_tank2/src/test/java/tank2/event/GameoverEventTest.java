package tank2.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;

import org.junit.After;
import org.junit.Test;

import jp.ne.valrevex.util.andr_applet.game.GameView;

import tank2.GameDriver;
import tank2.GameMap;
import tank2.Mine;

/** The tank is destroyed, the game is over, and Retry starts the stage again. */
public class GameoverEventTest {
	private GameDriver mGame;

	@After
	public void tearDown() throws Exception {
		mGame.close();
	}

	@Test
	public void retryAfterTheTankIsDestroyedStartsTheStageAgain() throws Exception {
		mGame = new GameDriver();
		mGame.step(40);
		mGame.press(KeyEvent.VK_Z);	//Normal
		mGame.step(80);
		mGame.press(KeyEvent.VK_Z);	//stage 1
		mGame.step(330);
		Mine mine = (Mine) mGame.view.getMine();
		mGame.hold(KeyEvent.VK_RIGHT);
		// Holding right moves the tank into the next room within 700 frames.
		assertTrue(mGame.stepUntil(() -> mGame.event() instanceof MapChangeEvent, 700));	//into the next room
		mGame.step(80);
		// Energy is set to 0 directly instead of arranging a real hit.
		mine.setEnergy(0);	//as if shot down

		assertTrue(mGame.stepUntil(() -> mGame.event() instanceof GameoverEvent, 400));	//after the tank's explosion
		assertEquals(GameView.PHASE_GAMEOVER, mGame.phase());
		mGame.release(KeyEvent.VK_RIGHT);
		mGame.step(130);	//blackout
		mGame.press(KeyEvent.VK_Z);	//Retry
		mGame.step(1);
		assertTrue(mGame.event() instanceof StageSelectEvent);
		// The game over is counted once, even though Retry followed.
		assertEquals(1, mGame.view.getGameOverNum());
		// Retry restores the same Mine object: not dead and at full energy.
		assertFalse(mine.isDead());
		assertEquals(mine.getMaxEnergy(), mine.getEnergy());

		mGame.step(40);
		mGame.press(KeyEvent.VK_Z);	//the same stage is still chosen
		mGame.step(330);
		assertEquals(GameView.PHASE_GAME, mGame.phase());
		assertEquals(0, mGame.view.getStage());
		GameMap map = (GameMap) mGame.view.getMap();
		// The start room is map cell (0, 1), read from private fields by name.
		assertEquals(0, GameDriver.field(GameMap.class, "mMapX").getInt(map));	//the start room
		assertEquals(1, GameDriver.field(GameMap.class, "mMapY").getInt(map));
		mGame.step(60);
		// 60 frames after the restart the tank has energy, so it is not still dying from before.
		assertTrue(0 < mine.getEnergy());	//the tank is no longer dying
		assertEquals(GameView.PHASE_GAME, mGame.phase());
	}
}
