/*
 * Plays a one-frame silent MP3 through Mp3PlayThread, with JLayer's sound device swapped for one
 * that writes nothing. The device records the decoding thread and can pause the track from inside
 * a write. This lets the tests check that stop() ends the thread while it is paused. They also
 * check that stop() still works after the track has ended on its own.
 */
package jp.ne.valrevex.util.sound;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javazoom.jl.player.AudioDevice;
import javazoom.jl.player.AudioDeviceBase;
import javazoom.jl.player.AudioDeviceFactory;
import javazoom.jl.player.FactoryRegistry;
import javazoom.jl.player.JavaSoundAudioDeviceFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class Mp3PlayThreadTest {
  /** 音を出さない装置。書き込んだスレッドを覚え、pausing_があれば書き込み中に一時停止する */
  private static class SilentDeviceFactory extends AudioDeviceFactory {
    public AudioDevice createAudioDevice() {
      return new AudioDeviceBase() {
        protected void writeImpl(short[] samples, int offs, int len) {
          decoder_ = Thread.currentThread();
          if (pausing_ != null) {
            pausing_.pause();
          }
          written_.countDown();
        }
        public int getPosition() {
          return 0;
        }
      };
    }
  }

  /**
   * Written by the decoding thread and read by the test thread, hence volatile.
   */
  private static volatile Thread decoder_;
  private static volatile Mp3PlayThread pausing_;
  private static CountDownLatch written_;
  private final SilentDeviceFactory factory_ = new SilentDeviceFactory();
  private File mp3_;

  @Before
  public void setUp() throws Exception {
    written_ = new CountDownLatch(1);
    pausing_ = null;
    // The registry is global, so the JavaSound factory is taken out here and put back in tearDown.
    FactoryRegistry.systemRegistry().removeFactoryType(JavaSoundAudioDeviceFactory.class);
    FactoryRegistry.systemRegistry().addFactory(factory_);
    //無音のMP3(MPEG-1 Layer III、128kbps、44.1kHz、ステレオ)を1フレーム(417バイト)、クラスパスの直下に置く
    File root = new File(Mp3PlayThreadTest.class.getProtectionDomain().getCodeSource().getLocation().toURI());
    // Created in the classpath root because the track is built from the bare file name.
    mp3_ = File.createTempFile("silence", ".mp3", root);
    byte[] data = new byte[417];
    data[0] = (byte) 0xFF;
    data[1] = (byte) 0xFB;
    data[2] = (byte) 0x90;
    Files.write(mp3_.toPath(), data);
  }

  @After
  public void tearDown() {
    FactoryRegistry.systemRegistry().removeFactory(factory_);
    FactoryRegistry.systemRegistry().addFactory(new JavaSoundAudioDeviceFactory());
    mp3_.delete();
  }

  @Test
  public void stopWhilePausedEndsTheDecodingThread() throws Exception {
    Mp3PlayThread track = new Mp3PlayThread(mp3_.getName());
    pausing_ = track;
    track.play();
    assertTrue(written_.await(2, TimeUnit.SECONDS));
    // Polls at most 200 times, 10 ms apart (about 2 s), until the decoding thread blocks in its
    // pause.
    for (int i = 0; i < 200 && decoder_.getState() != Thread.State.WAITING; i++) {
      Thread.sleep(10);  //一時停止で待つまで
    }

    track.stop();
    // The join gives up after 2 s, so a thread that stop() failed to end makes the next assertion
    // fail instead of hanging the test.
    decoder_.join(2000);
    assertFalse(decoder_.isAlive());
  }

  @Test
  public void stopAfterTheTrackEnded() throws Exception {
    Mp3PlayThread track = new Mp3PlayThread(mp3_.getName());
    track.play();
    assertTrue(written_.await(2, TimeUnit.SECONDS));
    decoder_.join(2000);
    assertFalse(track.isPlaying());

    track.stop();
  }
}
