package tank2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/** The settings file valrevex_settings.txt, in the working directory, written when quitting (Esc) and read at the next start. */
public class SettingsTest {

	private static Process start(Path dir, String mode) throws Exception {
		return new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
				"-cp", System.getProperty("java.class.path"), SettingsChild.class.getName(), mode)
				.directory(dir.toFile()).redirectError(ProcessBuilder.Redirect.DISCARD).start();
	}

	@Test
	public void settingsAreSavedWhenQuittingAndReadAtTheNextStart() throws Exception {
		Path dir = Files.createTempDirectory("tank2-settings");
		Path file = dir.resolve("valrevex_settings.txt");
		dir.toFile().deleteOnExit();
		file.toFile().deleteOnExit();
		Files.write(file, "SCORE_SERVER=http\\://localhost\\:8765\n".getBytes(StandardCharsets.UTF_8));

		Process quit = start(dir, "quit");
		assertTrue(quit.waitFor(60, TimeUnit.SECONDS));
		assertEquals(0, quit.exitValue());
		Properties saved = new Properties();
		try (Reader in = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
			saved.load(in);
		}
		assertEquals("false", saved.getProperty("isSoundEnabled"));
		assertEquals("false", saved.getProperty("isBgmEnabled"));
		assertEquals("123", saved.getProperty("skmview_window_x"));
		assertEquals("45", saved.getProperty("skmview_window_y"));
		assertEquals(Locale.getDefault().getLanguage(), saved.getProperty("lang"));
		assertEquals("http://localhost:8765", saved.getProperty("SCORE_SERVER"));

		Process read = start(dir, "read");
		String line = null;
		try (BufferedReader out = new BufferedReader(new InputStreamReader(read.getInputStream(), StandardCharsets.UTF_8))) {
			for (String l; (l = out.readLine()) != null;) {
				if (l.startsWith("SETTINGS ")) {
					line = l;
				}
			}
		}
		assertTrue(read.waitFor(60, TimeUnit.SECONDS));
		assertEquals("SETTINGS false false 123 45 http://localhost:8765", line);
	}
}
