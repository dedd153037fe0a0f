/*
 * Runs desktop save and continue end to end. SaveProc writes a SaveData status snapshot into a
 * numbered slot file. LoadProc reads every slot back, and MainView.setStatus restores the chosen
 * one. Slot files in the working directory are deleted before and after each test, so files left
 * by another run are never loaded.
 */
package tank2.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import tank2.GameDriver;
import tank2.MainView;
import tank2.Mine;
import tank2.StatusSnapShot;

/** Save and continue on the desktop: SaveProc/LoadProc with ./SaveHeader.data and ./N.data. */
public class LocalSaveLoadTest {
	private GameDriver mGame;

	@Before
	public void removeSaveFiles() {
		for (String name : new String[] {"SaveHeader.data", "0.data", "1.data", "2.data", "3.data"}) {
			new File(name).delete();
		}
	}

	@After
	public void tearDown() throws Exception {
		// mGame stays null in the second test, which needs no game.
		if (mGame != null) {
			mGame.close();
		}
		removeSaveFiles();
	}

	@Test
	public void aSavedSlotContinuesWithTheSavedGame() throws Exception {
		mGame = new GameDriver();
		MainView view = mGame.view;
		Mine mine = (Mine) view.getMine();
		view.setDifficulty(MainView.HARD_MODE);
		view.cleared(0);
		view.setStage(1);
		view.plusKillEnemyNum();
		view.plusGameoverNum();
		mine.enableSubWeapon(3);
		mine.setEquipedSubWeapon(3);
		mine.enableArmor(1);
		mine.setEquipedArmor(1);
		mine.setPowerRate(1.15);	//115 on the equipment screen
		// Writes slot index 1 from getStatus(false), taken after the values set above.
		assertTrue(new SaveProc(view.getServer(), true).save(new SaveData(view.getStatus(false), SaveData.MODE_SAVE), 1));

		// reset() comes first, so the asserts below can pass only with values restored from the
		// file.
		view.reset();	//back to the title with a new game
		LoadProc load = new LoadProc(view.getServer(), view.getRegisterUserUrl(), true);
		assertTrue(load.load());
		view.setStatus(load.getData()[1].getStatus());	//as "Continue" on the title does

		assertEquals(MainView.HARD_MODE, view.getDifficulty());
		assertTrue(view.isCleared(0));
		assertEquals(1, view.getKillEnemyNum(1));
		assertEquals(1, view.getGameOverNum());
		assertEquals(1.15, mine.getPowerRate(), 1e-9);
		assertTrue(mine.isEnableSubWeapon(3));
		assertEquals(3, mine.getEquipedSubWeapon());
		assertEquals(1, mine.getEquipedArmor());
	}

	@Test
	public void aChangedSlotFileIsRemovedAndTheOthersKept() throws Exception {
		// A hand-built status: a leading 1, 58 zero fields, six 100s, 21 ones and then 0,0,0,3.
		// The final 3 is the field edited later.
		String status = "1," + String.join("", Collections.nCopies(13 + 44, "0,")) + "0;"
				+ "100,100,100,100,100,100," + String.join("", Collections.nCopies(21, "1,")) + "0,0,0,3";
		SaveData data = new SaveData(new StatusSnapShot(status), SaveData.MODE_SAVE);
		for (int i = 0; i < 3; i++) {
			assertTrue(new SaveProc(null, true).save(data, i));
		}
		Path slot = Paths.get("1.data");
		String line = new String(Files.readAllBytes(slot)).trim();
		// Changing the trailing ,3 to ,300 alters the file outside SaveProc. LoadProc must then
		// drop slot 1 and delete its file, while slots 0 and 2 still load.
		Files.write(slot, line.replaceFirst(",3$", ",300").getBytes());	//bonus points edited by hand

		LoadProc load = new LoadProc(null, null, true);
		assertTrue(load.load());
		assertNull(load.getData()[1]);
		assertFalse(Files.exists(slot));
		assertNotNull(load.getData()[0]);
		assertNotNull(load.getData()[2]);
		assertTrue(Files.exists(Paths.get("0.data")) && Files.exists(Paths.get("2.data")));
	}
}
