/*
 * Modal dialog whose tweet method builds a twitter.com share URL from text, an optional URL and
 * hashtag, and the common language setting, then opens it in a web browser. The shown constructors
 * keep none of the keys or settings they receive; without a parent, a new JFrame becomes the
 * owner.
 */
package jp.ne.valrevex.util.twitter;

import java.awt.Frame;
import java.awt.Image;
import java.net.URLEncoder;

import javax.swing.JDialog;
import javax.swing.JFrame;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMRuntimeFuncs;
import jp.ne.valrevex.util.andr_applet.SKMSettings;
import jp.ne.valrevex.util.image.ImageLoader;

public class TwitterDialog extends JDialog {
  public static Image getButtonIcon() {
    return ImageLoader.getInstance().loadImage("jp/ne/valrevex/util/andr_applet/res/image/Twitter.png");
  }

  public TwitterDialog(String consumerKey, String consumerSecret, SKMSettings settings) {
    this(new JFrame(), consumerKey, consumerSecret, settings);
  }
  public TwitterDialog(Frame parent, String consumerKey, String consumerSecret, SKMSettings settings) {
    super(parent, true);
  }
  
  /**
   * Webブラウザで指定文字列のツイートを行う。
   * 
   * @param text
   *          ツイートする本文。例えば「ゲームをプレイしました。」とか。
   * @param URL
   *          付けるURL。nullの場合は付けない。
   * @param hashtag
   *          付けるハッシュタグ。先頭の"#"は取り除かれる。<br />
   *          nullの場合はハッシュタグは付けない。
   */
  public void tweet(String text, String URL, String hashtag) {
    try {
      // URLEncoder turns spaces into '+' and other non-safe characters into UTF-8 percent escapes.
      String encodedText = URLEncoder.encode(text, "UTF-8");
      StringBuilder buf = new StringBuilder();
      buf.append("https://twitter.com/share?text=");
      buf.append(encodedText);
      if (URL!=null) {
        buf.append("&url=");
        buf.append(URLEncoder.encode(URL, "UTF-8"));
      }
      if (hashtag!=null) {
        // Only one leading '#' is removed, so "##tag" is sent as an encoded "#tag".
        if (hashtag.startsWith("#")) {
          hashtag = hashtag.substring(1);
        }
        buf.append("&hashtags=");
        buf.append(URLEncoder.encode(hashtag, "UTF-8"));
      }
      buf.append("&count=none&lang=");
      // The lang value from the common i18n resource is appended without encoding.
      buf.append(SKM.getI18NCommon().getString("lang"));
      SKMRuntimeFuncs.openBrowser(buf.toString());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
