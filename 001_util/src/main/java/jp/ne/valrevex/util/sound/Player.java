/*
 * Base for sound players that load clips under a name and later preload, play or stop them by that
 * name, with subclasses supplying the actual loading and playback. Clips can be registered one at
 * a time or from a list file whose lines give a name, a file path and an optional loop start
 * position. One flag backs both the playable and enabled accessors. The shorter play overloads
 * default to no looping and PlayMode.NORMAL.
 */
package jp.ne.valrevex.util.sound;

import java.io.File;

import jp.ne.valrevex.util.ResourceUtil;

public abstract class Player {
  public enum PlayMode {
    NORMAL,
    SINGLE,
    STOP_PREVIOUS
  }
  
  private boolean isPlayable_ = true;
  
  Player() {
  }

  /**
   * リソースファイル名から音声ファイルを読み込む。<br />
   * 読み込みは必ず成功するとは限らない。<br />
   * サポートしていない形式の場合、失敗する。<br />
   * 
   * @param name
   *          音声ファイルの識別名
   * @param rsrcFilename
   *          リソースファイル名
   * @return 読み込みに成功したかどうか
   */
  public abstract boolean load(String name, String rsrcFilename);

  public abstract boolean load(String name, String rsrcFilename, int loopStartPos);

  /**
   * BGMファイル(リスト)、AUファイル(リスト)からBGMを読み込む。<br />
   * 
   * @param listFilename
   *          リストファイル名。
   * @return 読み込みが成功した場合はtrue
   */
  public boolean loadFromList(String listFilename) {
    File listFile = new File(listFilename);
    // When the list path has no parent, as with "bgm.txt", an empty base directory is passed, so
    // entries are used as written.
    return loadFromList(listFilename, listFile.getParent() != null ? listFile.getParent() : "");
  }

  /**
   * BGMファイル(リスト)、AUファイル(リスト)からBGMを読み込む。<br />
   * 
   * @param listFilename
   *          リストファイル名。
   * @param dirname
   *          listFilenameに与える基準ディレクトリ名
   * @return 読み込みが成功した場合はtrue
   */
  public boolean loadFromList(String listFilename, String dirname) {
    String[] infos = ResourceUtil.loadFile(listFilename);
    if(infos == null) {
      System.err.println("Error: Player.loadFromList(): list file not found.");
      return false;
    }
    if(infos.length == 0) {
      return false;
    }
    // A slash is added only if missing, so base "res" and entry "a.wav" give "res/a.wav".
    if (!dirname.isEmpty() && !dirname.endsWith("/")) {
      dirname = dirname + "/";
    }
    for (int i = 0; i < infos.length; i++) {
      // Fields are split on runs of spaces or tabs; lines with fewer than two fields are skipped.
      final String [] tokens = infos[i].split("[ \t]+");
      if (3<=tokens.length) {
        // The third field must be an integer, or parseInt throws NumberFormatException out of this
        // method.
        load(tokens[0], dirname + tokens[1], Integer.parseInt(tokens[2]));
      } else if (2<=tokens.length) {
        load(tokens[0], dirname + tokens[1]);
      }
    }
    // Returns true once every line is processed, even if some load calls returned false.
    return true;
  }

  public abstract void preload();

  public abstract void preload(String clipName);

  public abstract boolean hasName(String clipName);

  public boolean isPlayable() {
    return isPlayable_;
  }

  public void setPlayable(boolean f) {
    isPlayable_ = f;
  }

  public boolean isEnabled() {
    return isPlayable_;
  }

  public void setEnabled(boolean f) {
    isPlayable_ = f;
  }

  public void play(String clipName) {
    play(clipName, false, PlayMode.NORMAL);
  }

  public void play(String clipName, boolean isLoop) {
    play(clipName, isLoop, PlayMode.NORMAL);
  }

  public void play(String clipName, PlayMode playMode) {
    play(clipName, false, playMode);
  }

  public abstract void play(String clipName, boolean isLoop, PlayMode playMode);
  
  public abstract void stop(String clipName);
  public abstract void stopAll();

  public void finalize() {
  }
}
