/*
 * Loads sound resources into memory by name and plays them through javax.sound Clips. load decodes
 * a resource once, turning any non-PCM encoding into 16-bit signed little-endian PCM, and stores
 * its format and bytes under the same name. preload opens one Clip per name on first use, caches
 * null when that fails, and starts the shared daemon PlayThread the first time a Clip opens. play
 * preloads, rewinds, then either loops the Clip itself or hands it to PlayThread, so a name must
 * have been loaded first or play does nothing.
 */
package jp.ne.valrevex.util.sound;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.DataLine;

/**
 * 効果音(WAVファイル)をClipで鳴らす。<br />
 * 読み込みはAudioSystemが行うので、AudioSystemが読める形式ならWAV以外も鳴らせる。<br />
 */
public class WavePlayer extends Player {
  /**
   * Written together with dataMap_ in load, so a name that has data also has a format when preload
   * reads both.
   */
  private Map<String, AudioFormat> formatMap_ = new HashMap<String, AudioFormat>();
  private Map<String, byte[]> dataMap_ = new HashMap<String, byte[]>();
  //preload()で作ったClip。作れなかった場合はnull
  private Map<String, Clip> clipMap_ = new HashMap<String, Clip>();
  /**
   * Null until a Clip first opens; play only reaches addClip with a non-null Clip, so the thread
   * exists by then.
   */
  private PlayThread playThread_;

  public boolean load(String name, String rsrcFilename) {
    // A missing resource gives a null stream, and reading from it fails inside the try, so load
    // prints the error and returns false.
    try (InputStream in = getClass().getClassLoader().getResourceAsStream(rsrcFilename)) {
      AudioInputStream stream = AudioSystem.getAudioInputStream(new BufferedInputStream(in));
      AudioFormat format = stream.getFormat();
      //μ-law等はClipで鳴らせないことが多いのでPCMにする
      if (!format.getEncoding().equals(AudioFormat.Encoding.PCM_SIGNED)
          && !format.getEncoding().equals(AudioFormat.Encoding.PCM_UNSIGNED)) {
        // Keeps the sample rate and channel count, so for example 8 kHz mono μ-law becomes 8 kHz
        // mono 16-bit PCM.
        format = new AudioFormat(format.getSampleRate(), 16, format.getChannels(), true, false);
        stream = AudioSystem.getAudioInputStream(format, stream);
      }
      // The whole decoded sound is kept as bytes, so preload can open the Clip later without the
      // stream.
      byte[] data = stream.readAllBytes();
      stream.close();
      // Loading the same name again replaces data and format, but preload keeps any Clip already
      // opened for that name.
      formatMap_.put(name, format);
      dataMap_.put(name, data);
      return true;
    } catch (Exception e) {
      System.err.println("Error in " + this.getClass() + ".load(): \"" + rsrcFilename + "\"");
      e.printStackTrace();
    }
    return false;
  }

  public boolean load(String name, String rsrcFilename, int loopStartPos) {
    //not support
    return load(name, rsrcFilename);
  }

  public void preload() {
    Iterator<String> itr = dataMap_.keySet().iterator();
    while (itr.hasNext()) {
      preload(itr.next());
    }
  }

  /**
   * Opens the Clip for one name; names never loaded are skipped without error.
   */
  public void preload(String clipName) {
    // containsKey rather than get, so a name whose Clip failed (stored as null) also returns here
    // and is not retried.
    if (clipMap_.containsKey(clipName)) {
      return;
    }
    byte[] data = dataMap_.get(clipName);
    if (data == null) {
      return;
    }
    AudioFormat format = formatMap_.get(clipName);
    Clip clip = null;
    try {
      // AudioSystem.getLine throws when no line supports this format; that lands in the catch
      // below.
      clip = (Clip) AudioSystem.getLine(new DataLine.Info(Clip.class, format));
      clip.open(format, data, 0, data.length);
    } catch (Exception e) {
      //音声デバイスが無い等。再生のたびに試さないよう、nullを登録して鳴らさない
      System.err.println("Error in " + this.getClass() + ".preload(): \"" + clipName + "\" " + e);
      clip = null;
    }
    clipMap_.put(clipName, clip);
    // Only a successfully opened Clip starts the thread, so with no audio device it is never
    // created.
    if (clip != null && playThread_ == null) {
      playThread_ = new PlayThread();
      playThread_.setDaemon(true);
      playThread_.start();
    }
  }

  public boolean hasName(String clipName) {
    return dataMap_.containsKey(clipName);
  }

  public void play(String clipName, boolean isLoop, PlayMode playMode) {
    preload(clipName);
    Clip clip = clipMap_.get(clipName);
    if (clip == null) {
      return;
    }
    // SINGLE leaves a Clip that is still running untouched.
    if (playMode == PlayMode.SINGLE) {
      if (clip.isRunning()) {
        return;
      }
    }
    //1つのClipは重ねて鳴らせないので、NORMALもSTOP_PREVIOUSと同じく止めて最初から鳴らす
    clip.stop();
    // Stopped and rewound before the isPlayable check, so a call while playback is off still
    // resets the Clip.
    clip.setFramePosition(0);
    if (!isPlayable()) {
      return;
    }
    if (isLoop) {
      clip.loop(Clip.LOOP_CONTINUOUSLY);
    } else {
      // One-shot Clips are not started here; PlayThread receives them.
      playThread_.addClip(clip);
    }
  }

  public void stop(String clipName) {
    // Stops without rewinding; the next play rewinds to frame 0.
    Clip clip = clipMap_.get(clipName);
    if (clip != null) {
      clip.stop();
    }
  }

  public void stopAll() {
    Iterator<Clip> itr = clipMap_.values().iterator();
    while (itr.hasNext()) {
      Clip clip = itr.next();
      if (clip != null) {
        clip.stop();
      }
    }
  }

  @Override
  public void finalize() {
    Iterator<Clip> itr = clipMap_.values().iterator();
    while (itr.hasNext()) {
      Clip clip = itr.next();
      if (clip != null) {
        clip.close();
      }
    }
    // Clearing lets a later play reopen Clips from dataMap_, which is kept.
    clipMap_.clear();
  }
}
