/*
 * A button that toggles the shared manager's pause state and swaps its face between the pause and
 * play images, with a filtered pause image shown while pressed; reset returns it to the pause
 * image.
 */
package jp.ne.valrevex.util.andr_applet.game;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMImageFuncs;
import jp.ne.valrevex.util.andr_applet.SKMRateFilter;

/**
 *  Pauseボタン
 */

public class PauseButton extends CButton {
  private SKMImage mPauseImage;
  private SKMImage mPlayImage;

  /**
   * コンストラクタ
   * @param pauseImage ポーズのイメージ
   * @param playImage プレイ中のイメージ
   */

  PauseButton(SKMImage pauseImage, SKMImage playImage) {
    super(pauseImage, 0, 0);
    setPressedImage(SKMImageFuncs.getFilteredImage(pauseImage, new SKMRateFilter()));
    // パディングサイズを広めにとっておく
    setPadSize(5, 5);
    mPauseImage = pauseImage;
    mPlayImage = playImage;
  }
  public void reset() {
    // 最初はポーズイメージ
    setImage(mPauseImage);
  }
  @Override
  public void pressed() {
    // isPausing()との比較なので、この時点で変化させる
    setImage(SKM.getManager().isPausing() ? mPauseImage : mPlayImage);
    SKM.getManager().togglePause();
    super.pressed();
  }
}
