package tank2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.util.List;

import org.junit.After;
import org.junit.Test;

import jp.ne.valrevex.util.andr_applet.game.GameCharacter;
import jp.ne.valrevex.util.andr_applet.game.GameView;

import tank2.enemy.RiverSide;
import tank2.enemy.SideGuns;
import tank2.enemy.SonicTwin;
import tank2.event.BossStartEvent;
import tank2.event.StageEndEvent;
import tank2.event.StageSelectEvent;

/** Bosses and mid-bosses met in their rooms (GameMap.selectEnemies), entered through MainView.changeMap. */
public class BossesTest {
	private GameDriver mGame;

	@After
	public void tearDown() throws Exception {
		mGame.close();
	}

	/** Normal mode from the title, then the stage that is stageIndex steps to the right on the gear */
	private void startStage(int stageIndex) throws Exception {
		mGame = new GameDriver();
		// The frame counts are waits for each screen's animation; the asserts below fail if a wait
		// becomes too short.
		mGame.step(40);
		mGame.press(KeyEvent.VK_Z);
		mGame.step(80);
		for (int i = 0; i < stageIndex; i++) {
			mGame.press(KeyEvent.VK_RIGHT);
			mGame.step(12);
		}
		mGame.press(KeyEvent.VK_Z);
		mGame.step(330);
		assertEquals(GameView.PHASE_GAME, mGame.phase());
		assertEquals(stageIndex, mGame.view.getStage());
	}

	/** stands in room (mapX, mapY + 1) at its top edge: the next frame enters room (mapX, mapY) */
	private void enterFromBelow(int mapX, int mapY) throws Exception {
		GameMap map = (GameMap) mGame.view.getMap();
		GameDriver.field(GameMap.class, "mMapX").setInt(map, mapX);
		GameDriver.field(GameMap.class, "mMapY").setInt(map, mapY + 1);
		// x 304 is the middle of the 608 px room, and y 10 is its top edge.
		mGame.view.getMine().setXY(304, 10);
		mGame.step(1);
	}

	@Test
	public void theBossIsAnnouncedAndItsDeathClearsTheStageWithBonusPoints() throws Exception {
		startStage(0);
		MainView view = mGame.view;
		Mine mine = (Mine) view.getMine();
		enterFromBelow(2, 0);	//stage 1's boss room
		Boss boss = view.getBoss();
		assertTrue(boss instanceof SonicTwin);
		assertTrue(mGame.stepUntil(() -> mGame.event() instanceof BossStartEvent, 200));	//after MapChangeEvent
		assertTrue(boss.isDemo());
		assertTrue(mGame.stepUntil(() -> mGame.event() == null, 2000));	//gate, darkness, entrance, "VS." and name
		assertFalse(boss.isDemo());
		// Keeps the tank alive through the 300-frame fight.
		mine.setNoDamage(true);
		mGame.step(300);	//the fight
		// The boss must still be alive, so that it is die() below that clears the stage.
		assertTrue(0 < boss.getEnergy());
		int bonus = mine.getBonusPoint();

		boss.die();	//as if shot down
		assertTrue(mGame.stepUntil(() -> mGame.event() instanceof StageEndEvent, 400));	//after its long explosion
		assertTrue(view.isCleared(0));
		assertTrue(mGame.stepUntil(() -> mGame.event() instanceof StageSelectEvent, 1500));
		assertEquals(GameView.PHASE_STAGE_START, mGame.phase());
		assertEquals(bonus + 30, mine.getBonusPoint());	//Normal mode
		assertTrue(mine.isEnableUpgradedMainWeapon(1));
	}

	@Test
	public void riverSideDropsItsWeaponWhereItsLastGunFallsAndTheTankTakesIt() throws Exception {
		startStage(2);
		Mine mine = (Mine) mGame.view.getMine();
		enterFromBelow(1, 1);	//stage 3's RiverSide room
		// Gives the room's enemies time to appear.
		mGame.step(80);
		mine.setNoDamage(true);
		assertEquals(1, mGame.enemies(RiverSide.class).size());
		List<GameCharacter> guns = mGame.enemies(SideGuns.class);
		assertEquals(2, guns.size());
		guns.get(0).die();	//as if shot
		// The weapon item appears only when the second gun falls.
		mGame.step(2);
		assertTrue(mGame.enemies(MyItem.class).isEmpty());
		guns.get(1).die();
		mGame.step(2);
		List<GameCharacter> items = mGame.enemies(MyItem.class);
		assertEquals(1, items.size());
		GameCharacter item = items.get(0);
		assertEquals(502, item.getItemType());
		assertTrue(Math.abs(item.getX() - guns.get(1).getX()) < 30);

		assertFalse(mine.isEnableSubWeapon(3));
		mine.setXY(item.getX(), item.getY() + 20);	//the tank drives onto it
		for (int i = 0; i < 10; i++) {
			mGame.step(1);
			mGame.paint();	//the item takes effect while painted
		}
		assertTrue(mine.isEnableSubWeapon(3));
	}
}
