/*
 * Holds one WavePlayer and one AuPlayer and presents them as a single Player. Loading picks the
 * inner player by file extension. Preload, play and stop pick it by asking each inner player
 * whether it knows the clip name. The playable flag and stopAll go to both players. Clip names are
 * shared by both players, and the wave player is always asked first.
 */
package jp.ne.valrevex.util.sound;

import jp.ne.valrevex.util.andr_applet.SKMStringFuncs;

public class SoundPlayer extends Player {
  private WavePlayer wavePlayer_ = new WavePlayer();
  private AuPlayer auPlayer_ = new AuPlayer();
  private String basePath_;
  
  public void setBasePath(String basePath) {
    basePath_ = basePath;
  }
  public String getBasePath() {
    return basePath_;
  }
  
  @Override
  public boolean loadFromList(String listFilename) {
    // An indexOf result other than 0 means the name does not start with the base path, so for
    // example basePath "snd/" turns "list.txt" into "snd/list.txt" for the two-argument overload.
    // A null base path, or a name already prefixed, goes straight to the superclass.
    if (basePath_ != null && listFilename.indexOf(basePath_) != 0) {
      return loadFromList(basePath_ + listFilename, basePath_);
    }
    return super.loadFromList(listFilename);
  }
  public boolean load(String name, String rsrcFilename) {
    // Only "wav" and "au" are routed; any other extension returns false and no inner player
    // receives the clip.
    String ext = SKMStringFuncs.getExtensionLowerCase(rsrcFilename);
    if(ext.equals("wav")) {
      return wavePlayer_.load(name, rsrcFilename);
    }
    if(ext.equals("au")) {
      return auPlayer_.load(name, rsrcFilename);
    }
    return false;
  }
  /**
   * The loop start position is dropped, so clips loaded here loop according to the inner players
   * alone.
   */
  public boolean load(String name, String rsrcFilename, int loopStartPos) {
    //loopStartPosは考慮しない
    return load(name, rsrcFilename);
  }
  public void preload() {
    wavePlayer_.preload();
    auPlayer_.preload();
  }
  public void preload(String clipName) {
    // The wave player is tested first, so a name loaded in both players is served only by the wave
    // player; an unknown name does nothing.
    if(wavePlayer_.hasName(clipName)) {
      wavePlayer_.preload(clipName);
    }
    else if(auPlayer_.hasName(clipName)) {
      auPlayer_.preload(clipName);
    }
  }
  public boolean hasName(String clipName) {
    if(wavePlayer_.hasName(clipName)) {
      return true;
    }
    if(auPlayer_.hasName(clipName)) {
      return true;
    }
    return false;
  }
  public boolean isPlayable() {
    // Only the wave player's flag is reported; setPlayable sets both flags to the same value.
    return wavePlayer_.isPlayable();
  }

  public void setPlayable(boolean f) {
    wavePlayer_.setPlayable(f);
    auPlayer_.setPlayable(f);
  }

  public boolean isEnabled() {
    return isPlayable();
  }
  public void setEnabled(boolean f) {
    setPlayable(f);
  }
  public void play(String clipName, boolean isLoop, Player.PlayMode playMode) {
    if(wavePlayer_.hasName(clipName)) {
      wavePlayer_.play(clipName, isLoop, playMode);
    }
    else if(auPlayer_.hasName(clipName)) {
      auPlayer_.play(clipName, isLoop, playMode);
    }
  }
  public void stop(String clipName) {
    if(wavePlayer_.hasName(clipName)) {
      wavePlayer_.stop(clipName);
    }
    else if(auPlayer_.hasName(clipName)) {
      auPlayer_.stop(clipName);
    }
  }
  public void stopAll() {
    wavePlayer_.stopAll();
    auPlayer_.stopAll();
  }
  
  public void finalize() {
    wavePlayer_.finalize();
    auPlayer_.finalize();
  }
}
