/*
 * A Swing window that collects a code name, password and optional impression text, checks them,
 * and posts the player's score to a server on a background thread. The setters for ranking URL and
 * impression settings must be called before setup(), which reads them to build the panels; the
 * encryption type and handler are read later, at send and close time. actionPerformed dispatches
 * button commands; the send path goes through sendScore and connectScoreCGI, which update the
 * title, the main label and the stored rank. Subclasses can hook in through getAdditionalUIPanel,
 * createSendData and commandProc. Closing marks the frame finished and notifies the handler.
 */
package jp.ne.valrevex.util.andr_applet.game;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.border.LineBorder;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMCTool;
import jp.ne.valrevex.util.andr_applet.SKMConnectUtil;
import jp.ne.valrevex.util.andr_applet.SKMI18N;
import jp.ne.valrevex.util.andr_applet.SKMMineUtil;
import jp.ne.valrevex.util.andr_applet.SKMRTool;
import jp.ne.valrevex.util.andr_applet.SKMRuntimeFuncs;
import jp.ne.valrevex.util.andr_applet.SKMTimer;
import jp.ne.valrevex.util.andr_applet.SKMWindowFuncs;
import jp.ne.valrevex.util.ui.ExJTextArea;
import jp.ne.valrevex.util.ui.ExJTextField;

public class ScoreFrame extends JFrame implements ActionListener
{
  /**
   * Encryption types checked in createSendData; with TYPE_ENC_NONE, or any value other than the
   * two below, the password is sent as entered.
   */
  public static final int TYPE_ENC_NONE = 0;
  public static final int TYPE_ENC_C = 1;
  /** 暗号化タイプ:RSAを用いる */
  public static final int TYPE_ENC_R = 2;
  private static final String sMessageRes //
      = "jp.ne.valrevex.util.andr_applet.res.message.message";
  /**
   * Static, so the last code name and password sent are shared by every frame and pre-fill the
   * fields the next time setup() runs.
   */
  private static String sUid;
  private static String sPwd;
  private int mEncType = TYPE_ENC_C;
  private ExJTextField mUidTf;
  private JPasswordField mPwdTf;
  private ExJTextArea mImpressionArea;
  private JButton mSendScoreButton;
  private JLabel mMainLabel;
  private JPanel mMainLabelPanel = new JPanel();
  private ArrayList<Component> mUiList;
  private String mMessage;
  /**
   * Volatile because the sending thread clears it while the event thread reads it to block
   * repeated sends.
   */
  private volatile boolean mIsSending;
  private boolean mIsFinished;
  private boolean mIsImpressionEnabled;
  /**
   * Set to 50 by the constructor; only applied to the text area when setup() builds it.
   */
  private int mImpressionMax;
  private int mScore;
  private int mRank;
  private String mDetail;
  private String mRegisterUserUrl;
  private String mRankingUrl;
  private SKMConnectUtil mConnectUtil;
  private SKMI18N mI18N;
  private String mKey;
  private ScoreRegisterHandler mHandler;
  /**
   * Score plus detail and the time of the last successful send, used to refuse sending the same
   * result again within 60000 timer units.
   */
  private String mPrevScore;
  private long mPrevTime;

  public ScoreFrame(String registerScoreUrl, String registerUserUrl, //
      String key, int score, String detail)
  {
    mI18N = new SKMI18N(sMessageRes);
    String title = mI18N.getString("title");
    // The localized title contains a $score placeholder, e.g. score 120 turns "$score" into "120".
    title = title.replace("$score", "" + score);
    setTitle(title);
    mKey = key;
    mConnectUtil = new SKMConnectUtil();
    mConnectUtil.setServerInfo(registerScoreUrl);
    mConnectUtil.setSendEncoding("UTF-8");
    mRegisterUserUrl = registerUserUrl;
    mScore = score;
    // A non-null detail is prefixed, so detail "a" becomes "v2,P,a"; null gives an empty string so
    // the send data never holds "null".
    mDetail = (detail == null) ? "" : "v2,P," + detail;
    mImpressionMax = 50;
    mUiList = new ArrayList<>();
  }

  public void setRankingUrl(String url)
  {
    mRankingUrl = url;
  }

  public void setImpressionEnabled(boolean f)
  {
    mIsImpressionEnabled = f;
  }
  
  public void setImpressionMax(int max)
  {
    mImpressionMax = max;
  }
  
  public void setHandler(ScoreRegisterHandler handler)
  {
    mHandler = handler;
  }

  public void setEncType(int type)
  {
    mEncType = type;
  }

  public void setup()
  {
    Container pane = getContentPane();
    // Clears anything already in the content pane before the layout is built.
    pane.removeAll();
    pane.setLayout(new BorderLayout());
    // ラベルの追加
    mMainLabel = new JLabel(mI18N.getString("input_label"));
    mMainLabelPanel.add(mMainLabel);
    pane.add(mMainLabelPanel, BorderLayout.NORTH);
    JPanel labelAndInputPanel = new JPanel(new BorderLayout());
    JPanel labelPanel = new JPanel(new GridLayout(2, 1));
    JPanel inputPanel = new JPanel(new GridLayout(2, 1));
    // 初期値をセットしての、コードネームラベルの追加
    JLabel uidLabel_ = new JLabel(mI18N.getString("codename"));
    // sUid and sPwd are null until a first successful validation, which leaves the fields empty.
    mUidTf = new ExJTextField(sUid, 16);
    mUidTf.addActionListener(this);
    mUidTf.setMaxLength(SKMMineUtil.NAME_MAX);

    labelPanel.add(uidLabel_);
    inputPanel.add(mUidTf);

    JLabel pwdLabel_ = new JLabel(mI18N.getString("password"));
    mPwdTf = new JPasswordField(sPwd, 16);
    mPwdTf.setEchoChar('*');
    mPwdTf.addActionListener(this);
    labelPanel.add(pwdLabel_);
    inputPanel.add(mPwdTf);
    labelAndInputPanel.add(labelPanel, BorderLayout.WEST);
    labelAndInputPanel.add(inputPanel, BorderLayout.CENTER);

    // Subclasses may return a panel here; the base class returns null, so nothing is added.
    JPanel additionalPanel = getAdditionalUIPanel();
    if (additionalPanel != null)
    {
      labelAndInputPanel.add(additionalPanel, BorderLayout.SOUTH);
    }

    if (mIsImpressionEnabled)
    {
      JPanel impressionPanel = new JPanel(new BorderLayout());
      JLabel impressionLabel = new JLabel(mI18N.getString("impression"));
      mImpressionArea = new ExJTextArea(3, 5);
      mImpressionArea.setMaxLength(mImpressionMax);
      String hint = mI18N.getString("impression_max");
      hint = hint.replace("$max", "" + mImpressionMax);
      mImpressionArea.setHint(hint);
      mImpressionArea.setBorder(new LineBorder(Color.GRAY));
      impressionPanel.add(impressionLabel, BorderLayout.NORTH);
      impressionPanel.add(mImpressionArea, BorderLayout.CENTER);
      labelAndInputPanel.add(impressionPanel, BorderLayout.SOUTH);
      // Registered so the impression area is disabled along with the other inputs while a send is
      // running.
      addToUiList(mImpressionArea);
    }
    pane.add(labelAndInputPanel, BorderLayout.CENTER);

    JPanel buttonPanel = new JPanel(new FlowLayout());
    // スコア送信ボタンの追加
    mSendScoreButton = new JButton(SKM.getI18NCommon().getString("send_score"));
    mSendScoreButton.setActionCommand("send_score");
    mSendScoreButton.addActionListener(this);
    buttonPanel.add(mSendScoreButton);

    // 説明画面の表示ボタン
    JButton explainButton = new JButton(mI18N.getString("explain_button"));
    explainButton.setActionCommand("explain");
    explainButton.addActionListener(this);
    buttonPanel.add(explainButton);

    // ユーザー登録ボタンの追加
    JButton registerButton = new JButton(mI18N.getString("register_button"));
    registerButton.setActionCommand("register");
    registerButton.addActionListener(this);
    buttonPanel.add(registerButton);

    // ランキング表示ボタンの追加
    if (mRankingUrl != null)
    {
      JButton rankingButton = new JButton(mI18N.getString("ranking_button"));
      rankingButton.setActionCommand("ranking");
      rankingButton.addActionListener(this);
      buttonPanel.add(rankingButton);
    }
    
    // 閉じるボタンの追加
    JButton finishButton = new JButton(mI18N.getString("close_button"));
    finishButton.setActionCommand("finish");
    finishButton.addActionListener(this);
    buttonPanel.add(finishButton);
    pane.add(buttonPanel, BorderLayout.SOUTH);
    pack();
    
    // Only these components are disabled during a send; explain, register and ranking stay usable,
    // matching actionPerformed, which handles those commands before checking mIsSending.
    addToUiList(mUidTf);
    addToUiList(mPwdTf);
    addToUiList(mSendScoreButton);
    addToUiList(finishButton);

    SKMWindowFuncs.centering(this);
    addWindowListener(new WindowAdapter()
    {
      public void windowClosing(WindowEvent we)
      {
        ScoreFrame.this.close();
      }
    });
  }
  
  protected JPanel getAdditionalUIPanel()
  {
    return null;
  }

  /**
   * Builds "argc=" followed by tab-separated code name, password, score and detail; e.g. user
   * "abc", encoded password "X", score 120, empty detail gives "argc=abc\tX\t120\t".
   */
  protected String createSendData(String userId, String password)
  {
    String cpass = password;
    if (mEncType == TYPE_ENC_C)
    {
      cpass = SKMCTool.encrypt(password, mKey);
    }
    else if (mEncType == TYPE_ENC_R)
    {
      if (!password.equals(""))
      {
        // For RSA the key must be two integers joined by a dot, exponent then modulus; an empty
        // password skips encryption and is sent empty.
        String[] tokens = mKey.split("\\.");
        int e = Integer.parseInt(tokens[0]);
        int n = Integer.parseInt(tokens[1]);
        cpass = SKMRTool.encrypt(password, e, n);
      }
    }

    StringBuilder data = new StringBuilder("argc=");
    data.append(userId);
    data.append('\t');
    data.append(cpass);
    data.append('\t');
    data.append(mScore);
    data.append('\t');
    data.append(mDetail);
    return data.toString();
  }

  /**
   * Returns the server's reply parsed as an int, or ERROR_CONNECTION when there is no reply or it
   * is not a number.
   */
  private final int connectScoreCGI(String userId, String password)
  {
    // 暗号化
    String data = createSendData(userId, password);
    if (mIsImpressionEnabled)
    {
      String impr = mImpressionArea.getText();
      if (impr.length() != 0)
      {
        // Adds a separator only when the data does not already end in a tab, as it does when
        // detail is empty, so the impression always lands in its own field.
        if (!"\t".equals("" + data.charAt(data.length() - 1)))
        {
          data += '\t';
        }
        data += impr;
      }
    }
    
    // サーバーにスコアを送信する際の情報を取得
    String retStr = mConnectUtil.connectUrl(data.toString());
    if (retStr == null)
    {
      return SKMConnectUtil.ERROR_CONNECTION;
    }
    int ret = 0;
    try
    {
      ret = Integer.parseInt(retStr);
    }
    catch (Exception e)
    {
      return SKMConnectUtil.ERROR_CONNECTION;
    }
    return ret;
  }

  /**
   * Runs on the sending thread. A reply of 0 or below is an error code shown with its own title
   * and message; 1 is first place, 2 to 10 a top-ten rank, and 11 or more a plain rank.
   */
  private void sendScore(String userId, String password)
  {
    String title = mI18N.getString("title_result");
    int ans = connectScoreCGI(userId, password);
    if (ans <= 0)
    {
      title = SKMConnectUtil.getStateTitle(ans);
      mMessage = SKMConnectUtil.getStateMessage(ans);
    }
    else if (ans == 1)
    {
      mMessage = mI18N.getString("rankin_top");
    }
    else if (ans < 11)
    {
      mMessage = mI18N.getString("rankin_ten");
      mMessage = mMessage.replace("$rank", "" + ans);
    }
    else
    {
      mMessage = mI18N.getString("rankin");
      mMessage = mMessage.replace("$rank", "" + ans);
    }
    // Only a real rank is kept, along with the sent result and time, for the ranking link and the
    // duplicate check.
    if (1 <= ans)
    {
      mRank = ans;
      mPrevScore = mScore + mDetail;
      mPrevTime = SKMTimer.getTime();
    }

    setTitle(title);
    mMainLabel.setText(mMessage);
    resizeFrame();
    SKMWindowFuncs.centering(this);
    // Cleared last, after the label is updated, so new commands are accepted only once the result
    // is shown.
    mIsSending = false;
    mUidTf.requestFocus();
  }

  public boolean isFinished()
  {
    return mIsFinished;
  }
  
  /**
   * Re-adds the label panel and packs so the frame grows or shrinks to fit the new message, then
   * re-centers it.
   */
  private void resizeFrame()
  {
    remove(mMainLabelPanel);
    getContentPane().add(mMainLabelPanel, BorderLayout.NORTH);
    pack();
    SKMWindowFuncs.centering(this);
  }

  protected void showMessageOnLabel(String message)
  {
    mMainLabel.setText(message);
    resizeFrame();
  }
  
  /**
   * Hook for subclass commands; returning true stops the send path. It is reached only when not
   * sending and the command is not "finish".
   */
  protected boolean commandProc(String command)
  {
    return false;
  }
  
  /**
   * Register, ranking and explain run even while a send is in progress; every later command is
   * ignored until the send finishes.
   */
  public void actionPerformed(ActionEvent ae)
  {
    String command = ae.getActionCommand();
    if (command.equals("register"))
    {
      SKMRuntimeFuncs.openBrowser(mRegisterUserUrl);
      return;
    }
    if (command.equals("ranking"))
    {
      // The rank is added as a query parameter, with "?" when the URL has no query yet and "&"
      // otherwise; mRank is 0 until a send succeeds.
      String rankingUrl = new String(mRankingUrl);
      if (rankingUrl.indexOf("?") == -1)
      {
        rankingUrl += "?";
      }
      else
      {
        rankingUrl += "&";
      }
      SKMRuntimeFuncs.openBrowser(rankingUrl + "rank=" + mRank);
      return;
    }
    if (command.equals("explain"))
    {
      // 説明文の表示
      JLabel explainLabel = new JLabel();
      explainLabel.setBackground(new Color(210, 210, 210));
      explainLabel.setFont(new Font("Monospaced", Font.PLAIN, 14));
      String explain = mI18N.getString("explain");
      explain = explain.replace("$max_name_length", "16");
      explain = explain.replace("$invalid_letters", SKMMineUtil.getInvalidLetters());
      explainLabel.setText(explain);
      JOptionPane.showMessageDialog(this, //
          explainLabel, mI18N.getString("title_explain"), //
          JOptionPane.INFORMATION_MESSAGE);
      return;
    }
    if (mIsSending)
    {
      return;
    }
    if (command.equals("finish"))
    {
      close();
      return;
    }
    if (commandProc(command))
    {
      return;
    }
    
    // Refuses a resend when both score and detail equal the last successful send and fewer than
    // 60000 timer units have passed.
    long time = SKMTimer.getTime();
    if (mPrevScore != null)
    {
      if (mPrevScore.equals(mScore + mDetail) && time - mPrevTime < 60000)
      {
        mMainLabel.setText(SKMConnectUtil.getStateMessage(SKMConnectUtil.ERROR_UNDER_RECORD));
        resizeFrame();
        return;
      }
    }
    // 必要なものを取得
    String uid = mUidTf.getText();
    char[] pwdChars = mPwdTf.getPassword();
    String pwd = "";
    // An empty or missing password array leaves pwd as "", which keeps the later checks from
    // seeing null.
    if (pwdChars != null && pwdChars.length != 0)
    {
      pwd = new String(pwdChars);
    }
    String impr = "";
    if (mIsImpressionEnabled)
    {
      impr = mImpressionArea.getText();
    }
    if (uid == null || uid.length() == 0)
    {
      mMainLabel.setText(mI18N.getString("error_no_codename"));
      resizeFrame();
      return;
    }
    if (SKMMineUtil.includesInvalidLetter(uid)//
        || SKMMineUtil.includesInvalidLetter(pwd)//
        || SKMMineUtil.includesInvalidLetter(impr))
    {
      mMainLabel.setText(mI18N.getString("error_invalid_letter"));
      resizeFrame();
      return;
    }
    // URLが含まれていたらエラー
    if (uid.indexOf("ttp://") != -1 || uid.indexOf("ttps://") != -1//
        || impr.indexOf("ttp://") != -1 || impr.indexOf("ttps://") != -1)
    {
      mMainLabel.setText(mI18N.getString("error_include_url"));
      resizeFrame();
      return;
    }
    // 修正をかける
    int len = uid.length();
    boolean onlySpace = true;
    StringBuffer tmp = new StringBuffer();
    for (int i = 0; i < len && i < SKMMineUtil.NAME_MAX; i++)
    {
      char c = uid.charAt(i);
      if (c != ' ')
      {
        onlySpace = false;
      }
      tmp.append(c);
    }
    if (onlySpace)
    {
      mMainLabel.setText(mI18N.getString("error_space_name"));
      resizeFrame();
      return;
    }

    String userId = tmp.toString();
    if (SKMMineUtil.NAME_MAX < userId.length())
    {
      mMainLabel.setText(mI18N.getString("error_too_long_name"));
      resizeFrame();
      return;
    }
    if (SKMMineUtil.PASSWORD_MAX < pwd.length())
    {
      mMainLabel.setText(mI18N.getString("error_too_long_password"));
      resizeFrame();
      return;
    }
    // Stored in the static fields before the thread starts, and the thread reads them back from
    // there.
    sUid = userId;
    sPwd = pwd;
    mRank = 0;
    setTitle(mI18N.getString("connecting"));
    // 通信用のスレッドを起動して送信
    mIsSending = true;
    // The inputs are disabled for the whole network call and re-enabled once sendScore returns.
    new Thread()
    {
      public void run()
      {
        setUiEnabled(false);
        sendScore(sUid, sPwd);
        setUiEnabled(true);
      }
    }.start();
  }
  
  protected void addToUiList(Component c)
  {
    mUiList.add(c);
  }
  
  /**
   * Enables or disables every component registered through addToUiList, including any a subclass
   * adds.
   */
  protected void setUiEnabled(boolean f)
  {
    for (int i = 0; i < mUiList.size(); i++)
    {
      Component c = mUiList.get(i);
      c.setEnabled(f);
    }
  }

  public void open()
  {
    setVisible(true);
  }

  public void close()
  {
    // Set before dispose and the handler call, so isFinished() already reports true when the
    // handler runs; closing the window also comes here.
    mIsFinished = true;
    dispose();
    if (mHandler != null)
    {
      mHandler.finishScoreRegistration();
    }
  }

}
