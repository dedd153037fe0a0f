/*
 * Tests Player.loadFromList through a subclass that records which load overload each list line
 * reaches, and with which arguments. The other abstract methods do nothing.
 */
package jp.ne.valrevex.util.sound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PlayerTest {
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  /** loadFromList()から呼ばれたload()を記録する */
  private static class LoadRecorder extends Player {
    List<String> loads = new ArrayList<String>();

    public boolean load(String name, String rsrcFilename) {
      loads.add(name + " " + rsrcFilename);
      return true;
    }
    public boolean load(String name, String rsrcFilename, int loopStartPos) {
      loads.add(name + " " + rsrcFilename + " " + loopStartPos);
      return true;
    }
    public void preload() {
    }
    public void preload(String clipName) {
    }
    public boolean hasName(String clipName) {
      return false;
    }
    public void play(String clipName, boolean isLoop, PlayMode playMode) {
    }
    public void stop(String clipName) {
    }
    public void stopAll() {
    }
  }

  @Test
  public void loadFromListLoadsNameFileAndLoopStartOfEachLine() throws Exception {
    File list = folder.newFile("list.txt");
    // Fields are split on a tab or on several spaces, and the empty line is skipped. A third field
    // selects the overload that takes a loop start.
    Files.write(list.toPath(), "shot\tshot.wav\n\nstage1  stage1.mp3 120\n".getBytes(StandardCharsets.UTF_8));
    LoadRecorder player = new LoadRecorder();

    assertTrue(player.loadFromList(list.getPath(), "sounds"));
    // Each file name gets the base directory "sounds" and a slash in front of it, and the loop
    // start 120 reaches the three-argument load.
    assertEquals(Arrays.asList("shot sounds/shot.wav", "stage1 sounds/stage1.mp3 120"), player.loads);
  }

  @Test
  public void loadFromListTakesTheDirectoryOfABareListNameAsTheBase() throws Exception {
    //ディレクトリの無いリスト名はクラスパスの直下から読まれる
    File root = new File(PlayerTest.class.getProtectionDomain().getCodeSource().getLocation().toURI());
    File list = File.createTempFile("list", ".txt", root);
    try {
      Files.write(list.toPath(), "shot shot.wav\n".getBytes(StandardCharsets.UTF_8));
      LoadRecorder player = new LoadRecorder();

      // The bare name has no directory part, so the file names are loaded with no prefix, as
      // "shot.wav".
      assertTrue(player.loadFromList(list.getName()));
      assertEquals(Arrays.asList("shot shot.wav"), player.loads);
    } finally {
      // The list sits in the classpath root, not the temporary folder, so it is removed here by
      // hand.
      list.delete();
    }
  }

  @Test
  public void loadFromListFailsWithoutList() {
    LoadRecorder player = new LoadRecorder();

    // A list that does not exist gives false.
    assertFalse(player.loadFromList(new File(folder.getRoot(), "none.txt").getPath()));
  }
}
