/*
 * Base view for a game or applet that runs either inside a browser or in its own window (see
 * startApplication). init builds an offscreen image, the audio players and the input listeners,
 * registers shared objects with SKM, and then calls the subclass hooks in a fixed order. start
 * launches run on its own thread, and run ticks at a fixed rate. Input listeners and public
 * methods only set flags and queue sounds; the loop applies them once per frame, calls myRun and
 * asks Swing to repaint. MainPanel draws everything into the offscreen image first and then copies
 * it to the screen, shifted while the screen shakes and stretched when mViewScale is not 1.
 */
package jp.ne.valrevex.util.andr_applet;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.JApplet;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import jp.ne.valrevex.util.AppletFuncs;
import jp.ne.valrevex.util.andr_applet.game.ViewCamera;
import jp.ne.valrevex.util.image.ImageLoader;
import jp.ne.valrevex.util.sound.BgmPlayer;
import jp.ne.valrevex.util.sound.SoundPlayer;

import org.json.JSONObject;

/** アプリ表示に関する親クラス メインパネル，オフスクリーンバッファ，メインループを持つ
  *
  */  
public class SKMView extends JApplet implements Runnable
{
    //画面の幅
    protected int mViewWidth;
    //画面の高さ
    protected int mViewHeight;

    // 以下、ゲーム状態の定数
    //初期画面
    public static final int STATE_BEFORE_LOADING = 0;
    //リソースロード中
    public static final int STATE_LOADING = 1;
    // メイン
    public static final int STATE_MAIN = 2;
    // 終了
    public static final int STATE_QUIT = 3;

    /**
     * Base address used to build the fixed page links below and checked by isInWebSite. SERVER is
     * only the starting value of mServer, which setServer can replace.
     */
    private static final String WEBSITE = "https://games.example/";
    private static final String SERVER = "https://games.example";

    // メッセージファイル
    private static final String STATE_MESSAGE_RES 
        = "jp.ne.valrevex.util.andr_applet.res.message.message";

    // 設定のキー・サウンドのON/OFF
    public static final  String SETTING_KEY_SOUND = "isSoundEnabled";
    /**
     * Keys into SKMSettings. quit writes the sound and BGM flags and the window position, and
     * initI18N writes the language.
     */
    public static final  String SETTING_KEY_BGM   = "isBgmEnabled";
    public static final  String SETTING_KEY_LANG  = "lang";
    public static final  String SETTING_KEY_WINDOW_X = "skmview_window_x";
    public static final  String SETTING_KEY_WINDOW_Y = "skmview_window_y";
    
    // 画面効果タイプ Shake_H_DAMPING　水平に震える
    // TYPE_SHAKE_VERTICAL_DAMPING　垂直に震える
    //TYPE_SHAKE_VERTICAL_HORIZONTAL_DAMPING　水平垂直に震える
    public static final int TYPE_SHAKE_HORIZONTAL_DAMPING = 0;
    /**
     * Types 0 to 2 lose one amplitude unit per shake update and stop on their own when it reaches
     * zero. Types 3 to 5 keep a constant amplitude and stop only when their count runs out or
     * setScreenShake(false) is called.
     */
    public static final int TYPE_SHAKE_VERTICAL_DAMPING = 1;
    public static final int TYPE_SHAKE_VERTICAL_HORIZONTAL_DAMPING = 2;
    public static final int TYPE_SHAKE_HORIZONTAL = 3;
    public static final int TYPE_SHAKE_VERTICAL = 4;
    public static final int TYPE_SHAKE_VERTICAL_HORIZONTAL = 5;
    // System message (情報等出力)
    private int mSystemMessageCount;
    /**
     * The message shows in the top-left while mSystemMessageCount is above zero. setSystemMessage
     * sets the count to 1, each paint raises it, and it drops to 0 once it passes
     * SYSTEM_MESSAGE_COUNT_MAX, so a message lasts about 120 paints rather than 120 frames.
     */
    private String mSystemMessage;
    private final int SYSTEM_MESSAGE_COUNT_MAX = 120;
    
    // 表示処理可能状態
    // isPauseSwitched でポーズ状態変更，isResetSelected でリセットを指定する
    // focusfLost で mIsPauseBeforeFocusLost を設定する
    private boolean mIsPausing;
    /**
     * Input handlers and public methods only raise these request flags. The run loop checks them
     * at the top of its next iteration, so pause and reset changes always take effect on the loop
     * thread.
     */
    private boolean mIsPauseSwitched;
    /**
     * Records that the game was already paused when focus was lost, so regaining focus leaves it
     * paused.
     */
    private boolean mIsPauseBeforeFocusLost;
    private boolean mIsResetSelected;

    // 表示制御
    // フォーカスを持っているか
    // フォーカスがない場合のメッセージ表示が有効か
    // フォーカスがない場合にポーズにするか
    private boolean mDoPaint;
    /**
     * Stays false until run starts, so paintComponent draws nothing before the loop begins.
     */
    private boolean mIsFocused;
    private boolean mIsShowFocusLost;
    private boolean mIsRepaintAllBackground;
    /**
     * When set, losing focus requests a pause and paintPause shows the focus-lost message over a
     * black screen. When clear, the message is shown as a small banner over the running game.
     */
    private boolean mIsPauseWhenLostFocus;

    // サウンド・音楽ON/OFF
    private boolean mIsSoundSwitched;
    /**
     * Set by F4 and F5 and cleared by the loop after it flips the player's playable state once and
     * posts a system message.
     */
    private boolean mIsBgmSwitched;

    // ボタンがマウスオーバー時処理をするか
    private boolean mIsButtonMouseOverEnabled;

    // run メソッド1回にかける msec
    private double mRunMspf = 1000. / 30;

    //マウス入力関係フラグ
    protected boolean mIsMouseLeftPressed;
    protected boolean mIsMouseRightPressed;
    protected boolean mIsMouseMiddlePressed;
    protected boolean mIsMouseReleased;
    protected boolean mIsMouseDragged;

    //Javaアプリとしての動作かどうか
    protected boolean mIsApplication;
    
    //マウスの位置
    protected int mMouseX, mMouseY, mMouseXPrev, mMouseYPrev;
    //マウスを押した場所
    protected int mMousePressedX, mMousePressedY;

    /**
     * Frame counter. It rises once per unpaused iteration and is zeroed by reset; shake timing and
     * the playNoContSound cool-downs are measured in it.
     */
    protected int mCount;

    /**
     * Becomes STATE_LOADING and then STATE_MAIN during init, and STATE_QUIT in quit.
     */
    protected int mState;
    // Thread タイムラグ（ミリ秒）
    protected int mTimeRag;
    //画面倍率
    protected double mViewScale = 1.0;
    /**
     * mViewScale stretches the finished offscreen image onto the panel. mDrawScale instead divides
     * the logical drawing area, as getDrawWidth shows.
     */
    protected double mDrawScale = 1.0;

    //マウスを離すまでに押した点をすべて記録 つまりドラッグルートをとる
    protected List<Point> mMousePressedPointList;
    
    protected BgmPlayer mBgmPlayer;

    //メインフレーム
    protected JFrame mFrame;

    /**
     * System message bundle (focus lost, sound and BGM on/off), rebuilt by every initI18N call.
     */
    protected SKMI18N mI18NSystem;

    //ランダムクラス
    protected SKMRandomTool mRandom = new SKMRandomTool();

    //アプリのID
    protected String mAppId;
    //フォーカスがない場合に表示するメッセージ
    protected String mFocusLostMessage; 

    //WEBサーバー
    protected String mServer;
    //サポートする言語
    protected String[] mSupportedLangs;
    //ボタンの配列
    protected SKMArray<SKMButton> mButtons;

    //アプリ設定
    private SKMSettings mSettings;
    /**
     * Advanced once per unpaused frame; while paused the loop calls its pauseProc instead. reset
     * stops and resets it.
     */
    private SKMTimer mTimer;

    //グラフィックス
    private SKMGraphics mG;

    // 国際化
    protected SKMI18N mI18N;
    
    //実行中かどうか
    private volatile boolean mIsRunning;
    // オフスクリーンバッファ
    private Image mOffI;
    /**
     * run keeps looping only while its own thread is still the one stored here, so stop ends the
     * loop by setting this to null.
     */
    private volatile Thread mThread;

    private MainPanel mMainPanel;

    //サウンドプレイヤー
    private SoundPlayer mSoundPlayer;

    //音
    private List<String> mPlaySounds;
    /**
     * Sound requests made during a frame are queued here without duplicates. soundProc plays or
     * stops them all together at the end of the frame, and reset and stopAllSounds empty the
     * queues.
     */
    private List<String> mPlaySingleSounds; 
    private List<String> mPlayLoopSounds;
    private List<String> mPlaySingleLoopSounds;
    private List<String> mStopSounds;
    /**
     * Maps a sound name to the mCount value at which playNoContSound last queued it.
     */
    private Map<String, Integer> mPlayNoContSounds;
    // 表示カメラ
    protected ViewCamera mViewCamera;
    
    //キー
    //UP, DOWN, LEFT, RIGHT, ENTER, ESC
    protected int mKeys[] = new int[]{
        KeyEvent.VK_I,
        KeyEvent.VK_K,
        KeyEvent.VK_J,
        KeyEvent.VK_L,
        KeyEvent.VK_Z,
        KeyEvent.VK_X};

    //一時停止キー
    private int mPauseKey = KeyEvent.VK_P;

    //リセットキー
    private int mResetKey = KeyEvent.VK_R;

    //画面拡大キー
    private int mViewScalingKey = KeyEvent.VK_F9;

    // ゆれ動き系のフィールド

    //ゆらすかフラグ
    private boolean mIsShake;

    /**
     * Pixel offset at which the offscreen image is drawn. The shake code in run flips its sign,
     * and setScreenShake(false) puts it back to zero.
     */
    private int mScreenOffsetX;
    private int mScreenOffsetY;

    // ゆれの強さ
    private int mShakeAmp;

    // ゆらす形
    private int mShakeType;

    //ゆらす回数
    private int mShakeNum;

    /**
     * In the getters below, $a is replaced by the application ID from SKM.getManager() and $l by a
     * language code taken from the common I18N bundle.
     */
    private static final String sTranslationUrl = WEBSITE + "soft/translation/$a/translation_$l.html";
    private static final String sRegisterUserUrl = WEBSITE + "cgi-bin/tool/admin_user.html?lang=$l";
    private static final String sRegisterScoreUrl = WEBSITE + "soft/game/$a/register_score.cgi";
    private static final String sRankingUrl = WEBSITE + "soft/game/$a/print_score.cgi?lang=$l";
    private static final String sMaterialListUrl = WEBSITE + "soft/game/$a/material$l.html";
    private static final String sGameListUrl = "https://play.google.com/store/apps/developer?id=example_dev&hl=$l";
    /**
     * Relative path, so the file is created in the working directory; logging appends to it.
     */
    private static final String sErrorLogFile = "valrevex_error_log.txt";

    // 初期化
    public SKMView()
    {   
        // Repeats the field defaults: 30 frames per second, focus-lost message shown, no scaling.
        mRunMspf = 1000. / 30;
        mIsShowFocusLost = true;
        mViewScale = 1.0;
        mDrawScale = 1.0;
    }
    
    //アプリ設定のID
    public void setAppId(String id)
    {
        mAppId = id;

        // 設定のロード
        mSettings = new SKMSettings(id);
        // Settings are keyed by this ID. Until this method is called mSettings is null, so every
        // setting getter returns its default and every setter does nothing. The loaded settings
        // are also published through SKM.
        mSettings.load();
        SKM.setSettings(getSettings());
    }
    
    public String getAppId()
    {
        return mAppId;
    }
    
    public JComponent getMainPanel()
    {
        return mMainPanel;
    }

    @Override
    public void init()
    {
        // All setup runs synchronously here. The loop thread starts only in start, so everything
        // built in this method exists before the first run iteration.
        mG = new SKMGraphics(this, (Graphics2D)getGraphics());
        System.setProperty("sun.jnu.encoding", "UTF-8");
        UIManager.put("OptionPane.messageFont", new Font("Serif", Font.PLAIN, 12));
        Dimension d = getSize();
        mViewWidth = d.width;
        mViewHeight = d.height;
        setPreferredSize(new Dimension(mViewWidth, mViewHeight));
        mMainPanel = new MainPanel();
        mMainPanel.setLayout(null);
        mMainPanel.setPreferredSize(new Dimension(mViewWidth, mViewHeight));
        mMainPanel.setBounds(0, 0, mViewWidth, mViewHeight);
        setContentPane(mMainPanel);

        // Sized to the applet's size at init time. Every frame is drawn here first and then copied
        // to the panel.
        mOffI = createImage(mViewWidth, mViewHeight);
        mBgmPlayer = new BgmPlayer();
        mSoundPlayer = new SoundPlayer();
        mRandom = new SKMRandomTool();

        mServer = SERVER;

        mMousePressedPointList = new ArrayList<Point>();
        mButtons = new SKMArray<SKMButton>();
        mPlaySounds = new ArrayList<String>();
        mPlaySingleSounds = new ArrayList<String>();
        mPlayLoopSounds = new ArrayList<String>();
        mPlaySingleLoopSounds = new ArrayList<String>();
        mStopSounds = new ArrayList<String>();
        mPlayNoContSounds = new HashMap<String, Integer>();
        mIsRepaintAllBackground = true;
        mTimer = new SKMTimer();

        mScreenOffsetY = 0;
        mScreenOffsetX = 0;
        mShakeAmp = 0;
        mShakeNum = 0;
        mIsShake = false;

        //マウスのボタン操作の設定
        addMouseListener(new MouseAdapter(){
            public void mousePressed(MouseEvent me) { 
                // A press on an unfocused view clears the current focus owner and requests focus,
                // so later key events reach this component.
                if(!mIsFocused){
                    KeyboardFocusManager.getCurrentKeyboardFocusManager().clearGlobalFocusOwner();
                    requestFocusInWindow();
                }

                // The press point also becomes both the current and previous position, so a drag
                // that follows starts with zero movement.
                mMousePressedX = mMouseX = mMouseXPrev = me.getX();
                mMousePressedY = mMouseY = mMouseYPrev = me.getY();
                if(SwingUtilities.isLeftMouseButton(me)) {
                    mIsMouseLeftPressed = true;//押した
                }
                if(SwingUtilities.isRightMouseButton(me)) {
                    mIsMouseRightPressed = true;//押した
                }
                if(SwingUtilities.isMiddleMouseButton(me)) {
                    mIsMouseMiddlePressed = true;//押した
                }

                // One point is added per press, and the list is emptied only by reset.
                mMousePressedPointList.add(new Point(mMouseX, mMouseY));
                
                myMousePressed(me);
            }
            public void mouseReleased(MouseEvent me) { 
                // Releasing any mouse button un-presses every registered button, wherever the
                // pointer is.
                for(int i = mButtons.size() - 1; 0 <= i; i--){
                    mButtons.get(i).setPressed(false);
                }
                
                if(SwingUtilities.isLeftMouseButton(me)) {
                    mIsMouseLeftPressed = false;//離した
                }
                if(SwingUtilities.isRightMouseButton(me)) {
                    mIsMouseRightPressed = false;//離した
                }
                if(SwingUtilities.isMiddleMouseButton(me)) {
                    mIsMouseMiddlePressed = false;//離した
                }
                mIsMouseDragged = false;
                mIsMouseReleased = true;

                myMouseReleased(me);
            }
        });
        //マウスの動作の設定
        addMouseMotionListener(new MouseMotionAdapter(){
            public void mouseDragged(MouseEvent me){
                // Previous and current positions shift on every event, so mMouseX - mMouseXPrev is
                // the movement since the last event.
                mMouseXPrev = mMouseX;
                mMouseYPrev = mMouseY;
                mMouseX = me.getX();
                mMouseY = me.getY();
                mIsMouseDragged = true;

                myMouseDragged(me);
            }
            public void mouseMoved(MouseEvent me) { 
                // Hover state is updated only when mouse-over handling is enabled; each button's
                // flag is set from a hit test at the pointer position.
                if(mIsButtonMouseOverEnabled){
                    for(int i = mButtons.size() - 1; 0 <= i; i--){
                        mButtons.get(i).setMouseOver(
                                mButtons.get(i).isHit(me.getX(), me.getY(), false)
                        );
                    }
                }
                mMouseXPrev = mMouseX;
                mMouseYPrev = mMouseY;
                mMouseX = me.getX();
                mMouseY = me.getY();

                myMouseMoved(me);
            }
        });
        //キーボード操作の設定
		addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent ke)
            {
            	// A key that systemKeyPressed handles never reaches gameKeyPressed. Key releases
            	// always go to gameKeyReleased.
            	if(systemKeyPressed(ke)) return;
            	gameKeyPressed(ke);
			}
			public void keyReleased(KeyEvent ke)
            {
                gameKeyReleased(ke);
			}
		});

        // フォーカスの設定
		addFocusListener(new FocusAdapter() {
			public void focusGained(FocusEvent fe) { 
                // If the pause was started automatically by losing focus, an unpause is requested.
                // A pause the user made before focus was lost is kept.
                if(mIsPauseWhenLostFocus){
                    //フォーカスロスト時に自動的にポーズしている場合は再開する
                    if(mIsPausing && !mIsPauseBeforeFocusLost) mIsPauseSwitched = true;
                    mIsPauseBeforeFocusLost = false;
                }
                // The whole background is marked for repainting, because the focus-lost banner or
                // pause overlay must be cleared away.
                setRepaintAllBackground(true);
                mIsFocused = true;
                repaint();
            }
			public void focusLost(FocusEvent fe) {
                mIsFocused  = false;                
                if(mIsPauseWhenLostFocus){
                    // An existing pause is only noted. Otherwise a pause is requested, which the
                    // loop applies on its next iteration.
                    if(mIsPausing) {
                        mIsPauseBeforeFocusLost = true; //すでにポーズ中
                    }else{
                        mIsPauseSwitched = true;
                    }
                }
                for(int i = mButtons.size() - 1; 0 <= i; i--){
                    mButtons.get(i).setPressed(false);
                }
                repaint();
            }
		});


        // Japanese and English defaults are narrowed to the ja_JP and en_US locales; any other
        // default locale is used unchanged.
        if (Locale.getDefault().getLanguage().equals("ja")) {
            SKMI18N.setLocale(new Locale("ja", "JP"));
        } else if (Locale.getDefault().getLanguage().equals("en")) {
            SKMI18N.setLocale(new Locale("en", "US"));
        } else {
            SKMI18N.setLocale(Locale.getDefault());
        }
        ImageLoader.getInstance().setApplet(this);

        // Registers the players, random sources and graphics with SKM before any subclass hook
        // runs.
        libInit();

        // Receives null in application mode. startApplication sets mIsApplication before it calls
        // init, so that case is known here.
        SKMMineUtil.setWebApplet(mIsApplication ? null : this);

        // The state stays LOADING through initBeforeLoop and the SKM I18N registration.
        // initAfterLoading then sets up the game, applies settings and resets, and only after that
        // does the state become MAIN.
        mState = STATE_LOADING;
        initBeforeLoop();
        libInitAfter();

        initAfterLoading();
        mState = STATE_MAIN;
    }

    protected void libInit(){
        SKM.setSoundPlayer(getSoundPlayer());
        SKM.setBgmPlayer(mBgmPlayer);
        SKM.setRandom(mRandom);
        // SKM gets a second SKMRandomTool through setRandomForRepro, separate from mRandom.
        SKM.setRandomForRepro(new SKMRandomTool());
        SKM.setGraphics(getSKMGraphics());
    }
    
    protected void libInitAfter(){
        // Publishes whatever mI18N holds after initBeforeLoop. initAfterLoading publishes it again
        // once myInit and the settings have run.
        SKM.setI18N(mI18N);
    }
    
    // サポートできる言語
    public String[] getSupportedLangs()
    {
        return mSupportedLangs;
    }

    // mI18NSystem を更新
    public void initI18N(String lang)
    {
        // Searches from the end of the list. If no entry matches, the loop ends with i at -1 and
        // the language falls back to "en"; for example, with {"ja", "en"} supported, "fr" becomes
        // "en". With no list set, any code is accepted.
        if (mSupportedLangs != null) {
            int i = mSupportedLangs.length - 1;
            for (; 0 <= i; i--) {
                if (mSupportedLangs[i].equals(lang)) break;
            }
            if (i == -1) {
                lang = "en";
            }
        }
        SKMI18N.setLanguage(lang);

        // Builds two separate bundles from the same resource: one is kept for system messages and
        // the other is shared through SKM.
        mI18NSystem = new SKMI18N(STATE_MESSAGE_RES);
        mFocusLostMessage = mI18NSystem.getString("FOCUS_LOST");
        SKMI18N i18n = new SKMI18N(STATE_MESSAGE_RES);
        SKM.setI18NCommon(i18n);

        // The resolved language is stored and saved right away, so applySettings picks it up on
        // the next start.
        setSetting(SETTING_KEY_LANG, lang);
        saveSettings();
    }

    // 初期化メソッド
    // 初回ロード時のデータ作成
    protected void initBeforeLoop()
    {
    }

    // ゲーム初期化
    protected void initAfterLoading()
    {
        // myInit runs first. The reset that follows zeroes mCount and stops any sound or BGM that
        // myInit started.
        myInit();
        
        //設定
        applySettings();
        
        //ゲームリセット
        reset();

        SKM.setI18N(mI18N);
    }
    
    // ゲーム内処理
    protected void myInit()
    {
    }

    //オフスクリーンバッファの大きさ
    public int getViewWidth()
    {
        return mViewWidth;
    }
    public int getViewHeight()
    {
        return mViewHeight;
    }

    //画面の広さ mDrawScale に依存
    public int getDrawWidth()
    {
        // Logical width seen by drawing code. For example, a 640-pixel view with mDrawScale 2.0
        // gives 320; the cast truncates any fraction.
        return (int)(mViewWidth / mDrawScale);
    }
    public int getDrawHeight()
    {
        return (int)(mViewHeight / mDrawScale);
    }

    public int getBaseDrawWidth()
    {
        // Ignores mDrawScale and always returns the offscreen buffer size.
        return mViewWidth;
    }
    public int getBaseDrawHeight()
    {
        return mViewHeight;
    }
    // カメラの設定
    public void setViewCamera(ViewCamera viewCamera)
    {
        mViewCamera = viewCamera;
    }
    
    public ViewCamera getViewCamera()
    {
        return mViewCamera;
    }
    public void setViewScale(double scale)
    {
        mViewScale = scale;
    }
    
    public double getViewScale()
    {
        return mViewScale;
    }

    //マウスオーバー時の処理をするかどうか
    public void setButtonMouseOverEnabled(boolean f){
        mIsButtonMouseOverEnabled = f;
    }
    
    public boolean isButtonMouseOverEnabled(){
        return mIsButtonMouseOverEnabled;
    }

    //設定の反映 オーバーライドして機能追加
    public void applySettings()
    {
        // The players' current states serve as defaults, so a missing key leaves them unchanged.
        // The language defaults to SKMEnvUtil.getLanguage() and goes through initI18N's
        // supported-language check.
        getSoundPlayer().setEnabled(getBooleanSetting(SETTING_KEY_SOUND, getSoundPlayer().isEnabled()));
        mBgmPlayer.setEnabled(getBooleanSetting(SETTING_KEY_BGM, mBgmPlayer.isEnabled()));
        initI18N(getStringSetting(SETTING_KEY_LANG, SKMEnvUtil.getLanguage()));
    }

    public void setRunFps(int fps)
    {
        // Expects a positive rate; for example, 60 gives about 16.67 ms per frame.
        mRunMspf = 1000. / fps;
    }
    
    public double getRunMspf()
    {
        return mRunMspf;
    }

    // ゲームリプレイ等の処理
    public void reset()
    {
        //入力関係リセット
        mCount = 0;
        mIsMouseLeftPressed = false; //離してる状態
        mIsMouseRightPressed = false; //離してる状態
        mIsMouseMiddlePressed = false; //離してる状態
        mIsMouseDragged = false;
        // Clears the press history along with the button flags, so a new round starts with no
        // stale drag path.
        mMousePressedPointList.clear();
        //サウンド停止
        mPlaySounds.clear();
        mPlaySingleSounds.clear();
        mPlayLoopSounds.clear();
        mPlaySingleLoopSounds.clear();
        mStopSounds.clear();
        // The no-repeat map is cleared along with mCount = 0, which keeps the stored counts
        // comparable with the restarted counter.
        mPlayNoContSounds.clear();
        // Audio is stopped directly here, not through the queues, so it ends immediately rather
        // than at the end of the frame.
        mBgmPlayer.stopAll();
        mBgmPlayer.reset();
        mSoundPlayer.stopAll();
        // A paused game is asked to unpause, and the loop applies this on its next iteration.
        if (mIsPausing) mIsPauseSwitched = true;

        //タイマー
        mTimer.stop();
        // The timer is stopped and then reset before the subclass hook runs, so myReset sees a
        // zeroed timer.
        mTimer.reset();
        myReset();
    }
    
    protected void myReset(){
    }

    // 通常処理
    protected void myMousePressed(MouseEvent me){
    }

    // 通常処理
    protected void myMouseReleased(MouseEvent me){
    }

    // 通常処理
    protected void myMouseDragged(MouseEvent me){
    }

    // 通常処理
    protected void myMouseMoved(MouseEvent me){
    }

    // システム系の処理( 終了、ポーズ、リセット、サウンド・BGM ON/OFF、画面拡大)
    protected boolean systemKeyPressed(KeyEvent ke)
    {
        // Returns true when the key is handled here. ESC calls quit at once on the event thread;
        // the other keys only set flags that the loop reads.
        int keyCode = ke.getKeyCode();
        if (keyCode == KeyEvent.VK_ESCAPE) {
            quit();
        } else if (keyCode == mPauseKey) {
            mIsPauseSwitched = true;
        } else if (keyCode == mResetKey) {
            mIsResetSelected = true;
        } else if (keyCode == KeyEvent.VK_F4) {
            // Pressing twice before the loop runs still toggles only once, because the flag is
            // merely set again.
            if (!mIsSoundSwitched) mIsSoundSwitched = true;
        } else if (keyCode == KeyEvent.VK_F5) {
            if (!mIsBgmSwitched) mIsBgmSwitched = true;
        } else if (keyCode == mViewScalingKey) {
            // Toggles the scale between 1.0 and 2.0, but only in application mode with a frame,
            // and then resizes and re-centres the window.
            if(mIsApplication && mFrame != null){
                mViewScale = mViewScale == 1.0 ? 2.0 : 1.0;
                adjustSize();
            }
        } else {
            return false;
        }
        return true;
    }

    // 通常のキー処理
    protected boolean gameKeyPressed(KeyEvent ke){
        return false;
    }

    protected boolean gameKeyReleased(KeyEvent ke){
        return false;
    }

    // UI を追加する
    public void addUi(SKMUI ui){
        // Buttons are kept in mButtons and painted by this view. Any other UI is added as a Swing
        // component to the main panel, whose null layout leaves the component at its own bounds.
        if(ui == null) return;
        
        if(ui instanceof SKMButton){
            addButton((SKMButton)ui);
        }else{
            Component component = ui.getImpl();
            if(component != null){
                getMainPanel().add(component);
            }
        }
    }
    
    // UIを削除する
    public void removeUi(SKMUI ui){
        if(ui == null) return;

        if(ui instanceof SKMButton){
            removeButton((SKMButton)ui);
        }else{
            Component component = ui.getImpl();
            if(component != null){
                getMainPanel().remove(component);
            }
        }
    }

    // ボタンを追加する
    public boolean addButton(SKMButton button)
    {
        if(button == null) return false;
        
        // Removing the button first keeps it in the list at most once and moves a re-added button
        // to the end.
        removeButton(button);
        mButtons.add(button);
        return true;
    }

    // ボタンを削除する
    public void removeButton(SKMButton button)
    {
        mButtons.remove(button);
    }

    // 指定座標にあるボタンを返す
    public SKMButton isButtonHit(int x, int y)
    {
        // Scans from the end, so when buttons overlap the most recently added one wins. Returns
        // null if none is hit.
        for(int i = mButtons.size() - 1; 0 <= i; i--){
            SKMButton button = mButtons.get(i);
            if(button.isHit(x, y)){
                return button;
            }
        }
        return null;
    }

    public SKMTimer getTimer()
    {
        return mTimer;
    }

    // 以下　定型URLのgetter
    public String getTranslationUrl()
    {
        String lang = SKM.getI18NCommon().getString("lang");
        // A Japanese UI is sent to the "en" translation page; any other code is used as it is.
        return sTranslationUrl.replace("$a", SKM.getManager().getAppId()).replace("$l", lang.equals("ja") ? "en" : lang);
    }
    public String getRegisterUserUrl()
    {
        return sRegisterUserUrl.replace("$l", SKM.getI18NCommon().getString("lang"));
    }
    
    public String getRegisterScoreUrl()
    {
        return sRegisterScoreUrl.replace("$a", SKM.getManager().getAppId());
    }

    public String getRankingUrl()
    {
        return sRankingUrl.replace("$a", SKM.getManager().getAppId()).replace("$l", SKM.getI18NCommon().getString("lang"));
    }
    public String getMaterialListUrl()
    {
        // Japanese gets an empty suffix, and every other language gets the "_en" suffix.
        return sMaterialListUrl.replace("$a", SKM.getManager().getAppId()).replace("$l", SKM.getI18NCommon().getString("lang").equals("ja") ? "" : "_en");
    }
    public String getGameListUrl()
    {
        return sGameListUrl.replace("$l", SKM.getI18NCommon().getString("lang"));
    }

    //グラフィック用
    public SKMGraphics getSKMGraphics()
    {
        return mG;
    }
    
    // SKMImage を生成する
    public SKMImage createSKMImage(int w, int h)
    {
        // The image is created with the fixed name "-".
        return new SKMImage("-", createImage(w, h));
    }

    // グラフィック用のダミーオブジェクトを生成 SKMImage の参照
    public SKMGraphics getDummyGraphics(SKMImage toImage)
    {
        // Draws straight onto the image's own surface. Pair each call with releaseDummyGraphics,
        // which disposes the underlying Graphics.
        return new SKMGraphics(this, (Graphics2D)toImage.getImage().getGraphics());
    }

    // グラフィック用オブジェクトは後に解放する
    public void releaseDummyGraphics(SKMGraphics g, SKMImage toImage)
    {
        g.getGraphics().dispose();
    }

    protected void updateButtonPositions(){
    }
    
    //リセットを指示する
    public void triggerReset(){
        mIsResetSelected = true;
    }
    
    //オフスクリーンバッファを返す
    public Image getOffscreenImage(){
        return mOffI;
    }
    
    //スクリーンサイズが変わった場合に合わせる
    protected void adjustSize(){
        // The preferred size follows the scale; for example, 320x240 at 2.0 becomes 640x480. The
        // frame is hidden, packed to the new size, centred and shown again.
        setPreferredSize(
                new Dimension(
                        (int)(mViewWidth * mViewScale), 
                        (int)(mViewHeight * mViewScale)
                ));
        invalidate();
        if(mFrame != null){
            // レイアウトの再設定
            mFrame.setVisible(false);
            mFrame.pack();
            SKMWindowFuncs.centering(mFrame);
            mFrame.setVisible(true);
        }
    }
    
    //フォーカスを持っていない場合にメッセージを出すかどうか
    public void setShowFocusLost(boolean f){
        mIsShowFocusLost = f;
    }
    
    // 以下 main loop
    @Override
    public void run()
    {
        // Focus is taken and painting enabled first. Each iteration then applies any pending
        // reset, pause and sound switches, and either idles while paused or advances exactly one
        // frame.
        KeyboardFocusManager.getCurrentKeyboardFocusManager().clearGlobalFocusOwner();
        requestFocusInWindow();
        mDoPaint = true;
        
        long frameStartTime = System.currentTimeMillis();
        Thread thread = Thread.currentThread();
        // The loop ends when quit clears mIsRunning or stop replaces mThread.
        while (thread == mThread && mIsRunning)
        {
            //リセット
            if(mIsResetSelected){
                mIsResetSelected = false;
                reset();
                // continue skips the rest of the iteration, including frame pacing, so the reset
                // frame does not sleep.
                continue;
            }
            //ポーズ状態変更
            if(mIsPauseSwitched){
                switchPauseProc();
            }

            //サウンド変更
            if(mIsSoundSwitched){
                // Turning effects off also stops any sounds already playing; turning them on only
                // permits future plays.
                mSoundPlayer.setPlayable(!mSoundPlayer.isPlayable());
                if(mSoundPlayer.isPlayable()){
                    setSystemMessage(mI18NSystem.getString("SOUND_ON"));
                }else{
                    mSoundPlayer.stopAll();
                    setSystemMessage(mI18NSystem.getString("SOUND_OFF"));
                }
                mIsSoundSwitched = false;
            }
            //BGM変更
            if(mIsBgmSwitched){
                // BGM is paused or resumed rather than stopped, so its position is kept across the
                // toggle.
                mBgmPlayer.setPlayable(!mBgmPlayer.isPlayable());
                if(mBgmPlayer.isPlayable()){
                    mBgmPlayer.play();
                    setSystemMessage(mI18NSystem.getString("BGM_ON"));
                }else{
                    mBgmPlayer.pause();
                    setSystemMessage(mI18NSystem.getString("BGM_OFF"));
                }
                mIsBgmSwitched = false;
            }
            // While paused, the loop polls every 50 ms, mCount stays frozen, and no input, myRun,
            // timer step or sound queue is processed; only pauseProc hooks and repaint run.
            if(mIsPausing){
                sleep(50);
                pauseProc();
                mTimer.pauseProc();
                repaint();
                continue;
            }
            mCount++;

            // inputProc is skipped whenever systemInputProc reports that it handled the input.
            if (!systemInputProc()) inputProc();
            try {
                // An exception from myRun is logged, and the frame continues with the timer, sound
                // and shake steps.
                myRun();
            } catch (Exception e) {
                logging(e);
            }
            mTimer.run();

            // Sounds queued during myRun are played at the end of the same frame. clearInput then
            // runs after the game logic has seen that frame's input.
            soundProc();
            clearInput();
            
            // 画面揺れ 2カウントごとに更新
            if (mIsShake) {
                // mShakeAmp = 振れの大きさ
                // mShakeNum = 振動回数
                // mShakeNum = -1 振動回数未指定
                if (mCount % 2 == 0) {
                    // Updates on even frames only. For example, with TYPE_SHAKE_HORIZONTAL_DAMPING
                    // and amplitude 15, the first update makes the amplitude 14 and, since X is 0,
                    // sets X to -14; the next makes it 13 and sets X to +13, and so on until the
                    // amplitude reaches 0 and setScreenShake(false) ends the shake.
                    if (mShakeType == TYPE_SHAKE_HORIZONTAL_DAMPING
                        || mShakeType == TYPE_SHAKE_VERTICAL_DAMPING
                        || mShakeType == TYPE_SHAKE_VERTICAL_HORIZONTAL_DAMPING) mShakeAmp--; //減衰
                    // shake の方向を設定
                    if (mShakeAmp == 0) setScreenShake(false);
                    else if (mShakeType == TYPE_SHAKE_HORIZONTAL || mShakeType == TYPE_SHAKE_HORIZONTAL_DAMPING) mScreenOffsetX = (mScreenOffsetX < 0 ? 1 : -1) * mShakeAmp;
                    else if (mShakeType == TYPE_SHAKE_VERTICAL || mShakeType == TYPE_SHAKE_VERTICAL_DAMPING) mScreenOffsetY = (mScreenOffsetY < 0 ? 1 : -1) * mShakeAmp;                        
                    else if (mShakeType == TYPE_SHAKE_VERTICAL_HORIZONTAL || mShakeType == TYPE_SHAKE_VERTICAL_HORIZONTAL_DAMPING) {
                        // The eight directions are visited in turn with index (mCount / 2) % 8.
                        // For mCount 6 the index is 3, giving an offset of (0, -amp); a diagonal
                        // at amplitude 15 gives 0.7 * 15 = 10.5, which truncates to 10.
                        double[][] dxy = new double[][]{{0.7, -0.7}, {1.0, 0.0}, {-0.7, 0.7}, {0.0, -1.0}, {0.7, 0.7}, {-1.0, 0.0}, {0.0, 1.0}, {-0.7, -0.7}};
                        int dxyIndex = (mCount / 2) % dxy.length;
                        mScreenOffsetX = (int) (dxy[dxyIndex][0] * mShakeAmp);
                        mScreenOffsetY = (int) (dxy[dxyIndex][1] * mShakeAmp);
                    }
                    // A positive count is lowered once per update and ends the shake when it
                    // reaches zero. A count of -1 never reaches zero here, so that shake runs
                    // until its amplitude dies out or setScreenShake(false) is called.
                    if (0 < mShakeNum && --mShakeNum == 0) setScreenShake(false);
                }
            }
            repaint();
            
            long frameEndTime = System.currentTimeMillis();
            // Sleeps for the rest of the frame budget. For example, at 30 fps (33.33 ms) a frame
            // that took 10 ms sleeps 23.33 ms, which the cast truncates to 23; a frame that
            // overruns does not sleep.
            if (frameEndTime - frameStartTime < mRunMspf) {
                sleep(mRunMspf - (frameEndTime - frameStartTime));
            }
            // A one-shot extra delay requested through setTimeRag, cleared once it has been used.
            if (mTimeRag != 0) {
                sleep(mTimeRag);
                mTimeRag = 0;
            }
            frameStartTime = System.currentTimeMillis();
        }
        // mIsRunning is false at this point, so this repaint draws the quit screen. The offscreen
        // image's resources are then flushed.
        repaint();
        if (mOffI != null) mOffI.flush();
    }
    
    public void logging(Exception e)
    {
        // The trace goes to standard error and is also appended to the log file with a timestamp
        // and a "----" separator. Failures while writing the file are ignored.
        e.printStackTrace();
        Writer errorOut = new StringWriter();
        e.printStackTrace(new PrintWriter(errorOut));
        String errMes = errorOut.toString();
        PrintWriter fout = null;
        try {
            File logFile = new File(sErrorLogFile);
            // なければ存在しないファイルを作成する。
            fout = new PrintWriter(new BufferedWriter(new FileWriter(logFile, true)),true);
            // 書き込み処理を呼び出す。
            fout.println(new Date());
            fout.println(errMes);
            fout.println("----");
            fout.close();
        } catch (Exception ex) {
        }
    }

    //Thread回す前タイムラグ
    public void setTimeRag(int msec){
        mTimeRag = msec;
    }

    protected void myRun()
    {
    }

    protected boolean systemInputProc()
    {
        return false;
    }

    protected void inputProc()
    {
    }

    protected void clearInput()
    {
    }

    public void pause(boolean f)
    {
        // Only requests a toggle when the wanted state differs from the current one. The change
        // happens in the loop, so isPausing reports the old value until then.
        if(f == mIsPausing) return;
        mIsPauseSwitched = true;
    }

    public void togglePause()
    {
        mIsPauseSwitched = true;
    }

    public boolean isPausing()
    {
        return mIsPausing;
    }

    protected void switchPauseProc()
    {
        // Runs on the loop thread. Pausing stops all sound effects and pauses BGM, and unpausing
        // resumes BGM; both cases force a full background repaint.
        mIsPausing = !mIsPausing;
        mIsPauseSwitched = false;
        if (isPausing()) {
            mSoundPlayer.stopAll();
            mBgmPlayer.pause();
        } else {
            mBgmPlayer.play();
        }
        setRepaintAllBackground(true);
    }

    protected void pauseProc()
    {
    }

    protected int getViewsX(int x)
    {
        return getViewsX(x, null);
    }

    // 指定カメラを中心とした座標を返す
    protected int getViewsX(int x, ViewCamera camera)
    {
        if (camera == null) return x;
        // Converts a screen x into world x around the camera. For example, camera x 500, draw
        // width 320, screen x 100 and mDrawScale 2.0 give 500 - 160 + 50 = 390. Without a camera,
        // x is returned unchanged.
        return (int)(camera.getX() - getDrawWidth() /2  + x / mDrawScale);
    }

    protected int getViewsY(int y)
    {
        return getViewsY(y, null);
    }

    protected int getViewsY(int y, ViewCamera camera)
    {
        if (camera == null) return y;
        return (int)(camera.getY() - getDrawHeight() /2 + y / mDrawScale);
    }

    /**
     * The content pane. Each repaint is composed in mOffI and then copied to the screen with the
     * shake offset and view scale applied.
     */
    class MainPanel extends JPanel {

        @Override
        public void paintComponent(Graphics g)
        {
            try {
            // Nothing is drawn until run has set mDoPaint. After quit, the quit screen is drawn
            // directly to the screen instead of going through the buffer.
            if(!mDoPaint) return;
            
            mG.setGraphics((Graphics2D)g);

            if (!mIsRunning) {
                paintQuit(mG);
                return;
            }
            // From here on mG targets the offscreen buffer, so every overlay below lands in the
            // image that is scaled and shifted at the end.
            Graphics2D offG = (Graphics2D)mOffI.getGraphics();

            //一度退避する
            mG.setGraphics(offG);
            //オフスクリーンの描画
            clearBackground(offG, 0, 0, mViewWidth, mViewHeight);
            // The background is cleared first, then subclass content and buttons are drawn, then
            // the pause overlay, the system message and the focus banner on top.
            myPaint(offG);

            if(mIsPausing){
                paintPause(mG);
            }
            // システムメッセージ
            if(0 < mSystemMessageCount){
                // Drawing the message also advances its display counter, so the message disappears
                // after about SYSTEM_MESSAGE_COUNT_MAX paints.
                offG.setFont(new Font("Serif",Font.BOLD,16));
                mG.drawRoundedString(mSystemMessage, 5, 24, SKMColor.YELLOW, SKMColor.BLACK);
                if(SYSTEM_MESSAGE_COUNT_MAX < ++mSystemMessageCount){
                    mSystemMessageCount = 0;
                }
            }

            //フォーカスがない場合
            if(mIsShowFocusLost && !mIsFocused && !mIsPauseWhenLostFocus){
                offG.setFont(new Font("Serif",Font.BOLD,16));
                FontMetrics fm = offG.getFontMetrics();
                int offset = 2;
                int width = fm.stringWidth(mFocusLostMessage) + offset * 2;
                int height = fm.getHeight() + offset * 2;
                offG.setColor(new Color(0, 0, 0, 180));
                offG.fillRect(0, 0, width, height);
                offG.setColor(Color.YELLOW);
                mG.drawCenteringString(mFocusLostMessage, width / 2, height / 2);
                // 下線
                offG.drawLine(0, height - offset - 1, width - 1, height - offset - 1);
            }
            
            offG.dispose();

            // オフスクリーンの描画
            if(mViewScale == 1.0){
                g.drawImage(mOffI, mScreenOffsetX, mScreenOffsetY, this);
            }else{
                int offsetX = (int)(mScreenOffsetX * mViewScale);
                int offsetY = (int)(mScreenOffsetY * mViewScale);
                int w = (int)(mViewWidth * mViewScale);
                int h = (int)(mViewHeight * mViewScale);
                g.drawImage(mOffI, offsetX, offsetY, w, h, this);
            }

            } catch (Exception e) {
                logging(e);
            }
        }
    }

    // オーバーライド推奨 背景のクリアを行う
    protected void clearBackground(Graphics2D g, float marginX, float marginY, int viewW, int viewH)
    {
        // Points mG at the given Graphics and hands over to the SKMGraphics overload, truncating
        // the float margins to int.
        mG.setGraphics(g);
        clearBackground(mG, (int)marginX, (int)marginY, viewW, viewH);
    }
    
    protected void clearBackground(SKMGraphics g, int marginX, int marginY, int viewW, int viewH){
    }

    protected void myPaint(Graphics2D g)
    {
        // Buttons are painted after the subclass content, so they appear on top of it.
        mG.setGraphics(g);
        myPaint(mG);
        paintButtons(mG);
    }

    // 描画処理 オーバーライド用
    protected void myPaint(SKMGraphics g){
    }
    // ポーズ処理
    protected void paintPause(SKMGraphics skmg)
    {
        // Skipped while a pause toggle is still pending, so no overlay is drawn in the frame where
        // the state is about to change.
        if(mIsPauseSwitched) return;
        Graphics2D g = skmg.getGraphics();
        Dimension d = getSize();
        if(mIsPauseWhenLostFocus){
            g.setColor(Color.BLACK);
            g.fillRect(0, 0, d.width, d.height);
        }
        int fontSize = 32;
        int x = 20;
        int y = 38;
        g.setFont(new Font("Serif",Font.BOLD,fontSize));
        // The message is drawn three times (black shadow at +2, white at -1, orange at the base
        // point) to give an outline.
        String message = mIsPauseWhenLostFocus && !mIsFocused ? mFocusLostMessage : "Pause";
        g.setColor(Color.black);
        g.drawString(message, x + 2, y + 2);
        g.setColor(Color.white);
        g.drawString(message, x - 1, y - 1);
        g.setColor(new Color(255, 140, 0));
        g.drawString(message, x, y);
    }

    //終了処理
    protected void paintQuit(SKMGraphics skmg)
    {
        Graphics2D g = skmg.getGraphics();
        Dimension d = getSize();
        int R = 255;
        // Paints 3-pixel bands outward from the vertical centre, each pair 3 grey levels darker,
        // from white down to black. After 85 steps the level reaches 0, and it stays there.
        for (int i = 0; i <= d.width / 2 + 6; i+=3) {
            g.setColor(new Color(R, R, R));
            g.fillRect(0, d.height / 2 + i + 3, d.width, 3);
            g.fillRect(0, d.height / 2 - i, d.width, 3);
            R = (R - 3 < 0) ? 0 : R - 3;
        }
        g.setFont(new Font("Serif",Font.BOLD,26));
        String message = "See you again!";
        
        FontMetrics fm = g.getFontMetrics();
        g.setColor(Color.red);
        g.drawString(message, (d.width - fm.stringWidth(message)) /2, d.height / 2 + fm.getDescent());
    }

    protected void paintButtons(SKMGraphics g)
    {
        try{
        // Painted from last to first, so earlier-added buttons end up drawn over later ones. Null
        // entries are skipped, and any exception is logged instead of stopping the paint.
        for(int i = mButtons.size() - 1; 0 <= i; i--){
            SKMButton button = mButtons.get(i);
            if(button == null) continue;
            button.paint(mG);
        }
        }catch(Exception e){
            logging(e);
        }
    }

    protected void setSystemMessage(String message)
    {
        mSystemMessage = message;
        // Setting the count to 1 starts a new display period, even if another message is still
        // showing.
        mSystemMessageCount = 1;
    }

    // 再描画時に全面描画する
    public void setRepaintAllBackground(boolean f){
        mIsRepaintAllBackground = f;
    }

    public boolean isRepaintAllBackground(){
        return mIsRepaintAllBackground;
    }

    public void quit()
    {
        // The sound and BGM flags and the window position are written before the settings are
        // saved below.
        setSetting(SETTING_KEY_SOUND, getSoundPlayer().isEnabled());
        setSetting(SETTING_KEY_BGM, mBgmPlayer.isEnabled());
        //スクリーンの場所を保存
        if (mFrame != null) {
            setSetting(SETTING_KEY_WINDOW_X, mFrame.getX());
            setSetting(SETTING_KEY_WINDOW_Y, mFrame.getY());
        }

        mState = STATE_QUIT;
        // Clearing the volatile flag lets the loop thread see the change and end its loop.
        mIsRunning = false;
        mBgmPlayer.stopAll();
        mBgmPlayer.reset();
        mSoundPlayer.stopAll();
        myQuit();
        
        //設定のセーブ
        if(mSettings != null && mSettings.isAvailable()){
            mSettings.save();
            mSettings = null;
        }
        
        // In application mode the frame is disposed and the JVM exits. As an applet, only the loop
        // and audio stop.
        if(mIsApplication){
            if (mFrame != null) mFrame.dispose();
            System.exit(0);
        }
    }
    //終了処理　オーバーライド用
    protected void myQuit(){
    }

    //Javaアプリか 
    public boolean isApplication(){
        return mIsApplication;
    }

    //フォーカスがない場合ポーズにするかどうかの設定
    public void setPauseWhenLostFocus(boolean f){
        mIsPauseWhenLostFocus = f;
    }

    public String getWebSite(){
        return WEBSITE;
    }
    
    public String getServer(){
        return mServer;
    }
    
    public void setServer(String server){
        mServer = server;
    }

    public JFrame getFrame(){
        return mFrame;
    }

    //HPの中で実行しているかどうか アプレットの場合のみ有効
    public boolean isInWebSite(){
        // Always false in application mode or when there is no document base. Otherwise true when
        // the page address starts with WEBSITE or with the current mServer.
        if(mIsApplication) return false;
        URL url = getDocumentBase();
        if(url == null) return false;

        return url.toString().startsWith(WEBSITE) || url.toString().startsWith(mServer);
    }

    public JSONObject loadJsonFromLocal(String filename){
        try{
            // Returns null both for a missing file and for any read or parse error, the latter
            // after it is logged. Lines are joined with the platform line separator and read as
            // UTF-8.
            if(!new File(filename).exists()) return null;
            String str = String.join(System.getProperty("line.separator"),
                    Files.readAllLines(Paths.get(filename), Charset.forName("UTF-8")));
            return new JSONObject(str);
        }catch(Exception e){
            logging(e);
            return null;
        }
    }

    public boolean saveJsonToLocal(String filename, JSONObject json){
        Writer fw = null;
        try{
            // Overwrites the file as UTF-8. The writer is closed in finally whether or not the
            // write succeeded, and errors give false after being logged.
            fw = new OutputStreamWriter(new FileOutputStream(new File(filename)), "UTF-8");
            json.write(fw);
            return true;
        }catch(Exception e){
            logging(e);
            return false;
        }finally{
            if(fw != null){
                try{ fw.close();} catch (Exception e){}
            }
        }
    }

    public BgmPlayer getBgmPlayer(){
        return mBgmPlayer;
    }
    
    public SoundPlayer getSoundPlayer(){
        return mSoundPlayer;
    }
    
    //サウンドプレイヤーのロード
    public boolean loadSoundsFromList(String listFilename, String baseDirname){
        return mSoundPlayer.loadFromList(listFilename, baseDirname);
    }

    //サウンドプレイヤーのロード
    public boolean loadSoundsFromList(String listFilename){
        return mSoundPlayer.loadFromList(listFilename);
    }

    //サウンドのプレロード
    public void soundPreload(){
        mSoundPlayer.preload();
    }

    //音を鳴らす
    public void playSound(String name){
        // A name requested several times in one frame is queued, and so played, only once.
        if(!mPlaySounds.contains(name)) mPlaySounds.add(name);
    }
    
    //音を鳴らす 複数の指定を省略 (1つのみ)
    public void playSingleSound(String name)
    {
        if (!mPlaySingleSounds.contains(name)) mPlaySingleSounds.add(name);
    }

    //音を鳴らす 即時
    public void playSoundImmediately(String name)
    {
        // Bypasses the queue and plays right away, even if called outside the loop.
        mSoundPlayer.play(name);
    }

    //音を鳴らす　ループ指定付き
    public void playSound(String name, boolean isLoop)
    {
        if (isLoop) {
            if (!mPlayLoopSounds.contains(name)) mPlayLoopSounds.add(name);
        } else {
            playSound(name);
        }
    }

    //音を鳴らす 1つのみ ループ指定付き
    public void playSingleSound(String name, boolean isLoop)
    {
        if (isLoop) {
            if (!mPlaySingleLoopSounds.contains(name)) mPlaySingleLoopSounds.add(name);
        } else {
            playSingleSound(name);
        }
    }
    public void stopSound(String name)
    {
        if (!mStopSounds.contains(name)) mStopSounds.add(name);
    }
    
    //音を連続して鳴らさない
    public void playNoContSound(String name, int dCount)
    {
        // Skips the sound if it was last queued within the past dCount frames. For example, last
        // queued at 100 with dCount 5: at mCount 103, 98 <= 100 <= 103, so it is skipped; at 106,
        // 101 > 100, so it plays and 106 is recorded.
        if(mPlayNoContSounds.containsKey(name)){
            int count = mPlayNoContSounds.get(name).intValue();
            if(mCount - dCount <= count && count <= mCount)
                return;
        }
        mPlayNoContSounds.put(name, mCount);
        playSound(name);
    }
    
    //音を直ちにすべて止める
    public void stopAllSounds()
    {
        // Unlike reset, this leaves BGM and the no-repeat map untouched.
        mPlaySounds.clear();
        mPlaySingleSounds.clear();
        mPlayLoopSounds.clear();
        mPlaySingleLoopSounds.clear();
        mStopSounds.clear();
        mSoundPlayer.stopAll();
    }
    
    //音を鳴らす逐次処理
    final private void soundProc()
    {
        // Each queue is played from its last entry to its first, and the stop queue runs last. A
        // sound that is both played and stopped in the same frame therefore starts and is then
        // stopped.
        for (int i = mPlaySounds.size() - 1; 0 <= i; i--) {
            mSoundPlayer.play(mPlaySounds.get(i));
        }
        mPlaySounds.clear();
        for (int i = mPlaySingleSounds.size() - 1; 0 <= i; i--) {
            mSoundPlayer.play(mPlaySingleSounds.get(i));
        }
        mPlaySingleSounds.clear();
        for (int i = mPlayLoopSounds.size() - 1; 0 <= i; i--) {
            mSoundPlayer.play(mPlayLoopSounds.get(i), true);
        }
        mPlayLoopSounds.clear();
        for (int i = mPlaySingleLoopSounds.size() - 1; 0 <= i; i--) {
            mSoundPlayer.play(mPlaySingleLoopSounds.get(i), true);
        }
        mPlaySingleLoopSounds.clear();
        for (int i = mStopSounds.size() - 1; 0 <= i; i--) {
            mSoundPlayer.stop(mStopSounds.get(i));
        }
        mStopSounds.clear();
    }
    
    //画面を震わす (解除)
    public final void setScreenShake(boolean f, int type, int num, int amp)
    {
        // Turning the shake off also zeroes the offsets and counters. Turning it on keeps the
        // current offsets, so the first update flips from wherever they are.
        if (!f) {
            mScreenOffsetY = 0;
            mScreenOffsetX = 0;
            mShakeNum = 0;
            mShakeAmp = 0;
        } else {
            mShakeNum = num;
            mShakeAmp = amp;
        }
        mIsShake = f;
        mShakeType = type;
    }

    public final void setScreenShake(boolean f, int type, int num)
    {
        // Uses a default amplitude of 15; the overloads below also default the count to -1,
        // meaning no limit.
        setScreenShake(f, type, num, 15);
    }

    public final void setScreenShake(boolean f, int type)
    {
        setScreenShake(f, type, -1, 15);
    }

    /**
     * 揺れを止める
     * @param f 揺れるか停止するか
     */
    public final void setScreenShake(boolean f)
    {
        setScreenShake(f, TYPE_SHAKE_HORIZONTAL_DAMPING, -1, 15);
    }
    
    public boolean isScreenShaking(){
        return mIsShake;
    }
    
    //キーの設定
    public final void setKey(int num, int key){
        // Index 0 is up, 1 down, 2 left, 3 right, 4 decide and 5 cancel. An index outside 0 to 5
        // throws ArrayIndexOutOfBoundsException.
        mKeys[num] = key;
    }

    public final void setPauseKey(int key){
        mPauseKey = key;
    }
    public final void setResetKey(int key){
        mResetKey = key;
    }
    
    public final void setViewScalingKey(int key){
        mViewScalingKey = key;
    }

    public final int getKey(int num){
        return mKeys[num];
    }

    // 以下、キー判定の定型処理

    
    // 決定キーの入力判定
    public boolean isDecideKey(int c)
    {
        // With the default keys, Z, Enter and Space all count as decide. The arrow keys always
        // work alongside the configurable direction keys below.
        return (c == mKeys[4] || c == KeyEvent.VK_ENTER || c == KeyEvent.VK_SPACE);
    }

    // キャンセルキーの入力判定
    public boolean isCancelKey(int c)
    {
        return (c == mKeys[5]);
    }

    // ↑キーの入力判定
    public boolean isUpKey(int c)
    {
        return c == KeyEvent.VK_UP || c == mKeys[0];
    }

    // ↓キーの入力
    public boolean isDownKey(int c)
    {
        return c == KeyEvent.VK_DOWN || c == mKeys[1];
    }

    // ←キーの入力判定
    public boolean isLeftKey(int c)
    {
        return c == KeyEvent.VK_LEFT || c == mKeys[2];
    }

    // →キーの入力判定
    public boolean isRightKey(int c)
    {
        return c == KeyEvent.VK_RIGHT || c == mKeys[3];
    }

    // 設定の取得
    public boolean getBooleanSetting(String key, boolean defaultValue){
        // Returns the default when no settings are loaded. As an applet, the value from
        // AppletFuncs.getParamBool for the same key is the fallback for a stored value that is
        // missing.
        if(mSettings == null || !mSettings.isAvailable()) return defaultValue;

        if(mIsApplication){
            return mSettings.getBoolean(key, defaultValue);
        }else{
            return mSettings.getBoolean(key, AppletFuncs.getParamBool(key, defaultValue));
        }
    }
    
    public int getIntSetting(String key, int defaultValue){
        if(mSettings == null || !mSettings.isAvailable()) return defaultValue;

        if(mIsApplication){
            return mSettings.getInt(key, defaultValue);
        }else{
            return mSettings.getInt(key, AppletFuncs.getParamInt(key, defaultValue));
        }
    }

    public long getLongSetting(String key, long defaultValue){
        if(mSettings == null || !mSettings.isAvailable()) return defaultValue;

        if(mIsApplication){
            return mSettings.getLong(key, defaultValue);
        }else{
            return mSettings.getLong(key, AppletFuncs.getParamLong(key, defaultValue));
        }
    }
    
    public double getDoubleSetting(String key, double defaultValue){
        if(mSettings == null || !mSettings.isAvailable()) return defaultValue;

        if(mIsApplication){
            return mSettings.getDouble(key, defaultValue);
        }else{
            return mSettings.getDouble(key, AppletFuncs.getParamDouble(key, defaultValue));
        }
    }
    
    public String getStringSetting(String key, String defaultValue){
        if(mSettings == null || !mSettings.isAvailable()) return defaultValue;

        if(mIsApplication){
            return mSettings.get(key, defaultValue);
        }else{
            return mSettings.get(key, AppletFuncs.getParamString(key, defaultValue));
        }
    }
    
    public void setSetting(String key, boolean value){
        // Like every setter here, this does nothing when no settings are loaded or after quit has
        // saved and dropped them.
        if(mSettings == null || !mSettings.isAvailable()) return;

        mSettings.set(key, value);
    }
    
    public void setSetting(String key, int value){
        if(mSettings == null || !mSettings.isAvailable()) return;

        mSettings.set(key, value);
    }

    public void setSetting(String key, long value){
        if(mSettings == null || !mSettings.isAvailable()) return;

        mSettings.set(key, value);
    }

    public void setSetting(String key, double value){
        if(mSettings == null || !mSettings.isAvailable()) return;

        mSettings.set(key, value);
    }
    
    public void setSetting(String key, String value){
        if(mSettings == null || !mSettings.isAvailable()) return;

        mSettings.set(key, value);
    }
    
    public void removeSetting(String key){
        if(mSettings == null || !mSettings.isAvailable()) return;

        mSettings.remove(key);
    }

    public void saveSettings(){
        if(mSettings == null || !mSettings.isAvailable()) return;

        mSettings.save();
    }
    
    //アプリ設定本体
    public SKMSettings getSettings(){
        return mSettings;
    }
    
    /**
     * アプレットをBrowserから開いた時に呼び出される。
     */
    @Override
    public void start()
    {
        // Creates the loop thread only when none exists, so repeated start calls do not start a
        // second loop.
        if (mThread == null) {
            mIsRunning = true;
            mThread = new Thread(this);
            mThread.start();
        }
    }

    @Override
    public void stop()
    {
        // quit ends the loop through mIsRunning, and clearing mThread ends it even if quit is
        // overridden.
        quit();
        mThread = null;
        if(mIsApplication){
            System.exit(0);
        }
    }
    
    @Override
    public void destroy()
    {
        ImageLoader.finalizeAll();
    }

    protected final void sleep(double time)
    {
        try {
            // The time is truncated to whole milliseconds, and an interrupt simply ends the sleep
            // early.
            Thread.sleep((int)time);
        } catch (InterruptedException e) {}
    }

    // アプレット・アプリの生成 終了の準備も同時に行う
    public static void startApplication(String appName, SKMView view, int width, int height)
    {
        JFrame frame = new JFrame(appName);
        frame.setResizable(false);
        view.setPreferredSize(new Dimension(width, height));
        frame.addWindowListener(new WindowAdapter(){
                @Override
                public void windowClosing(WindowEvent e){
                    view.quit();
                    System.exit(0);
                }
            });
        // Must be set before init so init treats the view as an application and the key handlers
        // can rescale the frame.
        view.mIsApplication = true;
        view.mFrame = frame;
        frame.getContentPane().setLayout(new BorderLayout(0, 0));
        frame.getContentPane().add(view);
        frame.pack();
        // init runs after pack, so getSize already has the preferred size and the offscreen buffer
        // is built at that size.
        view.init();
        int x = view.getIntSetting(SETTING_KEY_WINDOW_X, -10000);
        int y = view.getIntSetting(SETTING_KEY_WINDOW_Y, -10000);
        // -10000 marks a position that was never saved; the window is centred only when both
        // coordinates carry that mark.
        if(x == -10000 && y == -10000){
            SKMWindowFuncs.centering(frame);
        }else{
            frame.setLocation(x, y);
        }
        frame.setVisible(true);
        // The loop starts only after the frame is visible, so the focus request at the start of
        // run has a showing window to target.
        view.start();
        frame.setBackground(Color.BLACK);
    }
}
