package tank2.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import jp.ne.valrevex.util.andr_applet.game.GameView;

import tank2.GameDriver;
import tank2.Mine;

/** The equipment screen, from the stage select and with X during a stage. */
public class ParameterSettingEventTest {
	private GameDriver mGame;
	private Mine mMine;

	@Before
	public void toStageSelect() throws Exception {
		mGame = new GameDriver();
		mMine = (Mine) mGame.view.getMine();
		mGame.step(40);
		// The title's cursor starts on Normal.
		mGame.press(KeyEvent.VK_Z, 80);	//Normal on the title, then the stage select fades in
	}

	@After
	public void tearDown() throws Exception {
		mGame.close();
	}

	/**
	 * Each press is followed by one frame so that repeated presses register separately.
	 */
	private void keys(int keyCode, int times) throws Exception {
		for (int i = 0; i < times; i++) {
			mGame.press(keyCode, 1);
		}
	}

	@Test
	public void gainedWeaponsAndArmorsAreChosenFromStageSelectAndInAStage() throws Exception {
		mMine.enableSubWeapon(3);	//as if their items had been picked up
		mMine.enableArmor(2);
		mGame.press(KeyEvent.VK_X, 40);	//equipment screen, cursor on the parameters
		keys(KeyEvent.VK_RIGHT, 2);	//cursor on the sub-weapons
		mGame.press(KeyEvent.VK_Z, 1);
		// Ungained sub-weapons are skipped, so one RIGHT reaches 3.
		mGame.press(KeyEvent.VK_RIGHT, 1);	//sub-weapons 1 and 2 are not gained: 3
		mGame.press(KeyEvent.VK_X, 1);
		mGame.press(KeyEvent.VK_RIGHT, 1);	//cursor on the armors
		mGame.press(KeyEvent.VK_Z, 1);
		// Ungained armor 1 is skipped, so one RIGHT reaches 2.
		mGame.press(KeyEvent.VK_RIGHT, 1);	//armor 1 is not gained: 2
		mGame.press(KeyEvent.VK_X, 1);
		mGame.press(KeyEvent.VK_X, 40);
		assertTrue(mGame.event() instanceof StageSelectEvent);
		assertEquals(3, mMine.getEquipedSubWeapon());
		assertEquals(2, mMine.getEquipedArmor());
		// Equipping armor 2 alone sets the speed rate to 0.6.
		assertEquals(0.6, mMine.getSpeedRate(), 1e-9);	//armor 2: brake+ / speed-

		mGame.press(KeyEvent.VK_Z, 330);	//stage 1
		assertEquals(GameView.PHASE_GAME, mGame.phase());
		mGame.press(KeyEvent.VK_X, 2);
		assertTrue(mGame.event() instanceof ParameterSettingEvent);
		mGame.step(40);
		// In a stage the screen opens on the main weapons, one step further than from the stage
		// select.
		mGame.press(KeyEvent.VK_Z, 1);	//in a stage the cursor starts on the main weapons
		mGame.press(KeyEvent.VK_RIGHT, 1);
		mGame.press(KeyEvent.VK_X, 1);
		mGame.press(KeyEvent.VK_X, 40);
		assertNull(mGame.event());
		assertEquals(GameView.PHASE_GAME, mGame.phase());
		// The choice made in a stage applies at once, and the stage goes on.
		assertEquals(1, mMine.getEquipedMainWeapon());
	}

	@Test
	public void bonusPointsAreSpentOnParametersAndKept() throws Exception {
		mMine.setBonusPoint(13);
		mGame.press(KeyEvent.VK_X, 40);
		mGame.press(KeyEvent.VK_Z, 1);	//the parameters
		mGame.press(KeyEvent.VK_DOWN, 1);	//power
		// One point is 0.01 of rate: 13 points take power from 1.00 to 1.13, and the 14th press is
		// refused at 0 points.
		keys(KeyEvent.VK_RIGHT, 14);	//13 points, the 14th is refused
		mGame.press(KeyEvent.VK_DOWN, 1);	//speed
		// Lowering speed from 1.00 to the minimum 0.50 gives back 50 points. The other 10 presses
		// are refused.
		keys(KeyEvent.VK_LEFT, 60);	//points come back down to the minimum 50
		assertEquals(1.13, mMine.getPowerRate(), 1e-9);
		assertEquals(0.5, mMine.getSpeedRate(), 1e-9);
		assertEquals(50, mMine.getBonusPoint());
		mGame.press(KeyEvent.VK_X, 1);
		mGame.press(KeyEvent.VK_X, 40);

		// Reopening must show power 113, speed 50 and 50 points, so one more RIGHT costs exactly
		// one point.
		mGame.press(KeyEvent.VK_X, 40);	//the screen again shows what was spent
		mGame.press(KeyEvent.VK_Z, 1);
		mGame.press(KeyEvent.VK_DOWN, 1);
		mGame.press(KeyEvent.VK_RIGHT, 1);	//power 113 -> 114
		assertEquals(1.14, mMine.getPowerRate(), 1e-9);
		assertEquals(0.5, mMine.getSpeedRate(), 1e-9);
		assertEquals(49, mMine.getBonusPoint());
	}
}
