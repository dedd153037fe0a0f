/*
 * Callback for deciding what happens after score registration finishes.
 */
package jp.ne.valrevex.util.andr_applet.game;

public interface ScoreRegisterHandler
{
  /*
   * スコアの登録が終了し、以後の処理を決めるのに使うメソッド
   */
  void finishScoreRegistration();
}
