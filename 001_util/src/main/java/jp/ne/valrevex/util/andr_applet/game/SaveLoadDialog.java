/*
 * Shows a modal dialog that collects a user ID and password and then saves the manager's settings
 * to a game server or loads them back. A confirming action validates the input, stores the ID and
 * a shifted password in the settings, and then calls sendData on a background thread. The volatile
 * mIsSending flag makes the dialog ignore further actions until that call ends. When a load
 * succeeds, the server's reply is kept in mLoadedData and the dialog closes, so the caller reads
 * it through getLoadedData once the modal dialog returns.
 */
package jp.ne.valrevex.util.andr_applet.game;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.border.EmptyBorder;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMConnectUtil;
import jp.ne.valrevex.util.andr_applet.SKMI18N;
import jp.ne.valrevex.util.andr_applet.SKMMineUtil;
import jp.ne.valrevex.util.andr_applet.SKMRTool;
import jp.ne.valrevex.util.andr_applet.SKMRuntimeFuncs;
import jp.ne.valrevex.util.andr_applet.SKMWindowFuncs;
import jp.ne.valrevex.util.ui.ExJTextField;

/**
 * セーブロードダイアログ
 */

public class SaveLoadDialog extends JDialog implements ActionListener {
  private JLabel mMainLabel; // 状態表示
  private JPanel mMainLabelPanel; // ラベルおよび入力部分の部分
  private JButton mOkButton;
  private JButton mRegisterButton; // ユーザ登録開始ボタン
  private JButton mCancelButton;
  private String  mRegisterUserUrl;

  private ExJTextField mUidTf; // ユーザIDを入力するテキストフィールド
  private final int MAX_ID_LENGTH = 16;
  private JPasswordField mPwdTf;  // パスワードを入力するテキストフィールド

  private String mTitle; // 通常のタイトル

  private SKMConnectUtil mConnectUtil;
  private volatile boolean mIsSending; // 現在送信中か

  private ArrayList<Component> mUiList = new ArrayList<Component>();
  private SKMI18N mI18NRegisterScore;
  private boolean mIsSave;
  private String  mLoadedData;

  /**
   * コンストラクタ
   * @param isSave  セーブか
   * @param registerUserUrl ユーザ登録ページのURL
   */

  public SaveLoadDialog(boolean isSave, String registerUserUrl) {
    // The owner is the manager's frame and true makes the dialog modal, so showing it blocks the
    // caller until dispose is called.
    super(SKM.getManager().getFrame(), true);

    mIsSave = isSave;
    mRegisterUserUrl = registerUserUrl;

    mConnectUtil = new SKMConnectUtil();
    // Every save or load request from this dialog goes to this one endpoint, with the body encoded
    // as UTF-8.
    mConnectUtil.setServerInfo("http://game-server.example/soft/game/common/save_load.php");
    mConnectUtil.setSendEncoding("UTF-8");
    
    mI18NRegisterScore = new SKMI18N("jp.ne.valrevex.util.andr_applet.res.message.message");


    SKMI18N i18nCommon = SKM.getI18NCommon();
    mTitle = i18nCommon.getString(isSave ? "title_save" : "title_load");
    setTitle(mTitle);

    ///////////////////////////////////////////
    // メインパネル
    mMainLabelPanel = new JPanel();
    mMainLabelPanel.setLayout(new BorderLayout());
    String message = i18nCommon.getString(isSave ? "explanation_save" : "explanation_load");
    message = message.replace("\n", "<br>"); // 改行をBrに
    mMainLabel = new JLabel("<html>" + message + "</html>");
    mMainLabel.setBorder(new EmptyBorder(5, 5, 5, 5));
    mMainLabelPanel.add(mMainLabel, BorderLayout.NORTH);


    ///////////////////////////////////////////
    // ラベル部分
    JPanel labelPanel = new JPanel( new GridLayout(2, 1, 5, 5) ); // ラベル
    JLabel l;
    l = new JLabel(mI18NRegisterScore.getString("codename"));
    labelPanel.add(l);
    l = new JLabel(mI18NRegisterScore.getString("password"));
    labelPanel.add(l);

    JPanel inputPanel = new JPanel( new GridLayout(2, 1, 5, 5) ); // 入力部分
    // Both fields are filled from the stored settings, and the password is passed through decrypt
    // to undo the +3 shift that encrypt applies when it is saved.
    mUidTf = new ExJTextField(SKM.getManager().getStringSetting("user_id", ""), MAX_ID_LENGTH);
    mUidTf.addActionListener(this);
    mUidTf.setMaxLength(MAX_ID_LENGTH);
    inputPanel.add(mUidTf);
    // JPasswordFiledを使うことでJTextFiledに入力された文字列を
    // ユーザから見えなくすることができる。
    mPwdTf = new JPasswordField(
      decrypt(SKM.getManager().getStringSetting("password", "")), MAX_ID_LENGTH);

    // 入力文字の代わりに"*"を表示させる。
    mPwdTf.setEchoChar('*');
    mPwdTf.addActionListener(this);
    inputPanel.add(mPwdTf);

    JPanel centerPanel = new JPanel( new FlowLayout()); // ラベルと入力欄
    centerPanel.add(labelPanel);
    centerPanel.add(inputPanel);
    mMainLabelPanel.add(centerPanel, BorderLayout.CENTER);

    ///////////////////////////////////////////
    // ボタンパネル
    mOkButton = new JButton(i18nCommon.getString("ok"));
    mOkButton.addActionListener(this);

    mRegisterButton = new JButton(mI18NRegisterScore.getString("register_button"));
    mRegisterButton.addActionListener(this);

    mCancelButton = new JButton(i18nCommon.getString("cancel"));
    mCancelButton.addActionListener(this);

    JPanel buttonPanel = new JPanel( new FlowLayout()); // ボタン用パネル
    buttonPanel.add(mOkButton);
    buttonPanel.add(mRegisterButton);
    buttonPanel.add(mCancelButton);
    mMainLabelPanel.add(buttonPanel, BorderLayout.SOUTH);

    //////////////////////////////////////////////
    // UIList登録
    addToUiList(mUidTf);
    addToUiList(mPwdTf);
    // The register button is not added to this list, so it stays enabled during sending, but
    // actionPerformed ignores its clicks while mIsSending is true.
    addToUiList(mOkButton);
    addToUiList(mCancelButton);

    resizeFrame();
    SKMWindowFuncs.centering(this);
  }
  @Override
  public void actionPerformed(ActionEvent ae) {
    if (mIsSending) return;
    Object source = ae.getSource();
    if (source == mCancelButton) {
      dispose();
      return;
    } else if (source == mUidTf || source == mPwdTf || source == mOkButton) {
      // Pressing Enter in either text field starts the same path as the OK button.
      String uid = mUidTf.getText();
      char[] pwdChars = mPwdTf.getPassword();
      String pwd = "";
      // An empty or null password array leaves pwd as "", which createSendData then sends without
      // transforming it.
      if (pwdChars != null && pwdChars.length != 0) {
        pwd = new String(pwdChars);
      }
      // 以降に エラーチェックを入れる
      if (uid == null || uid.length() == 0) {
        mMainLabel.setText(mI18NRegisterScore.getString("error_no_codename"));
        resizeFrame();
        return;
      }
      if (SKMMineUtil.includesInvalidLetter(uid)
          || SKMMineUtil.includesInvalidLetter(pwd)) {
        mMainLabel.setText(mI18NRegisterScore.getString("error_invalid_letter"));
        resizeFrame();
        return;
      }
      if (uid.indexOf("ttp://") != -1 || uid.indexOf("ttps://") != -1) {
        mMainLabel.setText(mI18NRegisterScore.getString("error_include_url"));
        resizeFrame();
        return;
      }

      // Copies at most MAX_ID_LENGTH (16) characters and checks whether every copied character is
      // a space. For example, an ID of "   " sets onlySpace and is rejected. The loop runs at
      // least once because an empty uid was already rejected above.
      int len = uid.length();
      boolean onlySpace = true;
      StringBuffer tmp = new StringBuffer();
      for (int i = 0; i < len && i < MAX_ID_LENGTH; i++) {
        char c = uid.charAt(i);
        if (c != ' ')
          onlySpace = false;

        tmp.append(c);
      }
      if (onlySpace) {
        mMainLabel.setText(mI18NRegisterScore.getString("error_space_name"));
        resizeFrame();
        return;
      }
      uid = tmp.toString();
      if (MAX_ID_LENGTH < uid.length()) {
        mMainLabel.setText(mI18NRegisterScore.getString("error_too_long_name"));
        resizeFrame();
        return;
      }
      if (MAX_ID_LENGTH < pwd.length()) {
        mMainLabel.setText(mI18NRegisterScore.getString("error_too_long_password"));
        resizeFrame();
        return;
      }

      // 設定保存
      SKM.getManager().setSetting("user_id", uid);
      // The password is stored only in its shifted form. For example, "abc" is saved as "def".
      SKM.getManager().setSetting("password", encrypt(pwd));

      setTitle(mI18NRegisterScore.getString("connecting"));
      // The flag is set before the thread starts, so a second click made before the thread runs is
      // already ignored.
      mIsSending = true;
      final String fUid = uid;
      final String fPwd = pwd;
      // The network call runs off the event thread, and the input controls are disabled for as
      // long as the request takes.
      new Thread() {
        @Override
        public void run() {
          setUiEnabled(false);
          sendData(fUid, fPwd);
          setUiEnabled(true);
        }
      }.start();

    } else if (source == mRegisterButton) {
      SKMRuntimeFuncs.openBrowser(mRegisterUserUrl);
    }
  }
  /**
   * セーブ/ロードのデータをサーバに送信する
   * @param userId ユーザID
   * @param password ユーザパスワード
   */
  public void sendData(String userId, String password) {
    //////////////////////////////////
    // サーバ接続

    // データ作成
    String postData = createSendData(userId, password);
    // A null or empty reply is treated as a connection failure and goes to the else branch below.
    String retStr = mConnectUtil.connectUrl(postData);
    String title = "";
    String message = "";
    if (retStr != null && !retStr.equals("")) {
      if (mIsSave) {
        // For a save, "-99" is the only success reply. Any other reply is turned into a state
        // code, and non-numeric text becomes ERROR_CONNECTION.
        if (retStr.equals("-99")) {
          dispose();
          JOptionPane.showMessageDialog(SKM.getManager(), SKM.getI18NCommon().getString("succeed_save"));
          mIsSending = false;
          return;
        }
        else {
          int retCode = toRetCode(retStr);
          title = SKMConnectUtil.getStateTitle(retCode);
          message = SKMConnectUtil.getStateMessage(retCode);
        }
      } else { // ロード
        // A load reply that contains "{" counts as setting data. A reply without it is treated as
        // an error code.
        int index = retStr.indexOf("{");
        if (index == -1) { // エラー
          int retCode = toRetCode(retStr);
          title = SKMConnectUtil.getStateTitle(retCode);
          message = SKMConnectUtil.getStateMessage(retCode);
        } else { // 設定出力
          // dispose releases the modal wait in the caller, which can then read this value through
          // getLoadedData.
          mLoadedData = retStr;
          dispose();
          mIsSending = false;
          return;
        }
      }
    } else {
      // サーバ接続失敗
      title = SKMConnectUtil.getStateTitle(SKMConnectUtil.ERROR_CONNECTION);
      message = SKMConnectUtil.getStateMessage(SKMConnectUtil.ERROR_CONNECTION);
    }

    // On every failure path the dialog stays open, shows the state title and message, is
    // re-centred to its new size, and returns focus to the ID field so the user can retry.
    setTitle(title);
    mMainLabel.setText(message);
    resizeFrame();
    SKMWindowFuncs.centering(this);
    mIsSending = false;
    mUidTf.requestFocus();
  }

  /**
   * サーバの応答を状態値にする
   * @param retStr サーバの応答
   * @return 状態値(数値でない応答はサーバ接続失敗)
   */
  private int toRetCode(String retStr) {
    try {
      // For example, "-3" gives -3, while "abc" gives ERROR_CONNECTION.
      return Integer.parseInt(retStr);
    } catch (NumberFormatException e) {
      return SKMConnectUtil.ERROR_CONNECTION;
    }
  }

  /**
   * 送信するデータを作成する。
   * @param userId ユーザID
   * @param password パスワード
   * @return 送信するデータ
   */
  private final String createSendData(String userId, String password) {
    // 暗号化
    String cpass = password;
    // A non-empty password is converted with SKMRTool.encrypt and these two fixed parameters
    // before it is sent. An empty password is sent as "".
    if (!password.equals("")) {
      int e = 17;
      int n = 37403;
      cpass = SKMRTool.encrypt(password, e, n);
    }

    // The whole settings string goes in the data field. For a load, the server's reply is meant to
    // replace these settings.
    String data = SKM.getManager().getAllSettingDataString();
    String gameId = SKM.getManager().getAppId();
    StringBuilder buf = new StringBuilder();
    // コマンドは固定
    buf.append("com=");
    if (mIsSave)
      buf.append("save");
    else
      buf.append("load");
    // Fields are written as key=value pairs separated by tabs, in the order com, uid, pwd,
    // game_id, data. Data comes last and has no trailing tab.
    buf.append("\t");
    buf.append("uid=");
    buf.append(userId);
    buf.append("\t");
    buf.append("pwd=");
    buf.append(cpass);
    buf.append("\t");
    buf.append("game_id=");
    buf.append(gameId);
    buf.append("\t");
    buf.append("data=");
    buf.append(data);

    return buf.toString();
  }
  /**
   * パスワードを暗号化する
   * @param str 元の文字列
   * @return 暗号化した文字列
   */
  private final String encrypt(String str) {
    // Adds 3 to each char code, so "a1" becomes "d4". decrypt reverses this exactly, so the two
    // must keep the same offset.
    StringBuilder buf = new StringBuilder();
    for (int i = 0; i < str.length(); i++) {
      buf.append((char)(str.charAt(i) + 3));
    }
    return buf.toString();
  }
  /**
   * パスワードを復号する
   * @param str 元の文字列
   * @return 復号した文字列
   */
  private final String decrypt(String str) {
    // Subtracts 3 from each char code, which undoes encrypt for the stored password setting.
    StringBuilder buf = new StringBuilder();
    for (int i = 0; i < str.length(); i++) {
      buf.append((char)(str.charAt(i) - 3));
    }
    return buf.toString();
  }
  /**
   * ロードしたデータ
   * @return データ
   */
  public String getLoadedData() {
    // Stays null unless a load reply containing "{" was received.
    return mLoadedData;
  }

  private void resizeFrame() {
    // The panel is removed and re-added, then pack resizes the dialog to fit the label's new text,
    // which can have more or fewer lines.
    remove(mMainLabelPanel);
    getContentPane().add(mMainLabelPanel, BorderLayout.NORTH);
    pack();
  }
  
  protected void addToUiList(Component c) {
    mUiList.add(c);
  }
  /**
   * Applies the state to the ID field, the password field, the OK button and the cancel button,
   * which are the components added in the constructor.
   */
  protected void setUiEnabled(boolean f) {
    for (int i = 0; i < mUiList.size(); i++) {
      (mUiList.get(i)).setEnabled(f);
    }
  }
}
