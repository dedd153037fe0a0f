/*
 * Tests LocalSettings against a file in a temporary folder: typed values set and saved come back
 * from a fresh instance, and keys are listed and cleared by their prefix. Also checks that an
 * AppletSettings that never loaded cookies reports itself unavailable and lets listing, clearing
 * and removing run without error.
 */
package jp.ne.valrevex.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LocalSettingsTest {
	@Rule
	public TemporaryFolder mFolder = new TemporaryFolder();

	/**
	 * The file path is set before load; the file need not exist, as the first test loads a fresh
	 * path and still finds the settings available.
	 */
	private LocalSettings open(File file) {
		LocalSettings settings = new LocalSettings();
		settings.setFilename(file.getPath());
		settings.load();
		return settings;
	}

	@Test
	public void whatSaveWroteIsThereAtTheNextLoad() throws Exception {
		File file = new File(mFolder.getRoot(), "settings.txt");
		LocalSettings settings = open(file);
		assertTrue(settings.isAvailable());
		assertNull(settings.get("lang"));
		// An absent key returns the given default, 7.
		assertEquals(7, settings.getInt("skmview_window_x", 7));
		settings.set("isSoundEnabled", false);
		settings.set("skmview_window_x", 120);
		// 1234567890123 is above the int range, so this checks the long is not narrowed on save or
		// load.
		settings.set("time", 1234567890123L);
		settings.set("rate", 0.25);
		settings.set("lang", "日本語");
		settings.save();

		// A second instance sees only what save() wrote to the file.
		LocalSettings next = open(file);
		assertFalse(next.getBoolean("isSoundEnabled", true));
		assertEquals(120, next.getInt("skmview_window_x", -10000));
		assertEquals(1234567890123L, next.getLong("time", 0));
		assertEquals(0.25, next.getDouble("rate", 0), 0);
		assertEquals("日本語", next.get("lang", "en"));
	}

	@Test
	public void keysAreListedAndClearedByTheirStart() {
		LocalSettings settings = open(new File(mFolder.getRoot(), "settings.txt"));
		settings.set("tank2_a", "1");
		settings.set("tank2_b", "2");
		settings.set("other", "3");
		// A null prefix lists every key; the order is not fixed, so the result is sorted before
		// comparing.
		String[] all = settings.getKeys(null);
		Arrays.sort(all);
		assertArrayEquals(new String[] {"other", "tank2_a", "tank2_b"}, all);
		assertEquals(2, settings.getKeys("tank2_").length);
		// Removes both "tank2_" keys and keeps "other".
		settings.clear("tank2_");
		assertArrayEquals(new String[] {"other"}, settings.getKeys(null));
	}

	@Test
	public void appletSettingsWithoutCookiesListAndClearNothing() {
		// Cookie を読み込めていない (load() はブラウザの中でだけ動く)
		AppletSettings settings = new AppletSettings(null, "tank2");
		// With nothing loaded, listing gives an empty array and clear and remove must not throw.
		assertFalse(settings.isAvailable());
		assertEquals(0, settings.getKeys("").length);
		settings.clear("");
		settings.remove("lang");
	}
}
