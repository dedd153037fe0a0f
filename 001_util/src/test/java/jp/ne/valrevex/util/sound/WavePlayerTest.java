/*
 * Checks that WavePlayer loads and plays a wave resource without sound hardware. It also checks
 * that PlayThread starts every clip handed to it while it runs.
 */
package jp.ne.valrevex.util.sound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicInteger;

import javax.sound.sampled.Clip;

import org.junit.Test;

public class WavePlayerTest {
  @Test
  public void loadsAndPlaysWaveEvenWithoutAudioDevice() {
    WavePlayer player = new WavePlayer();

    assertTrue(player.load("silence", "jp/ne/valrevex/util/sound/silence.wav"));
    player.play("silence");
    player.stopAll();
  }

  @Test
  public void playThreadStartsEveryClipAddedWhileItPlays() throws Exception {
    //start()の回数を数えるClip
    final AtomicInteger starts = new AtomicInteger();
    // A proxy Clip whose methods all return null; only calls to start are counted.
    Clip clip = (Clip) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {Clip.class},
        (proxy, method, args) -> {
          if (method.getName().equals("start")) {
            starts.incrementAndGet();
          }
          return null;
        });
    PlayThread thread = new PlayThread();
    thread.setDaemon(true);
    thread.start();

    // Two million adds race the play thread. The test waits up to 300 × 10 ms and then demands an
    // exact count, so no added clip may be lost.
    final int count = 2000000;
    for (int i = 0; i < count; i++) {
      thread.addClip(clip);
    }
    for (int i = 0; i < 300 && starts.get() < count; i++) {
      Thread.sleep(10);
    }
    assertEquals(count, starts.get());
  }
}
