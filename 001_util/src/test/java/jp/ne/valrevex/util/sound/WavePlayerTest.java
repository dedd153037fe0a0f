package jp.ne.valrevex.util.sound;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class WavePlayerTest {
  @Test
  public void loadsAndPlaysWaveEvenWithoutAudioDevice() {
    WavePlayer player = new WavePlayer();

    assertTrue(player.load("silence", "jp/ne/valrevex/util/sound/silence.wav"));
    player.play("silence");
    player.stopAll();
  }
}
