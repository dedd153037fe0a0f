/*
 * Shows a game-over screen: a black overlay fades in, then a title and three choices (retry,
 * reset, quit) appear with a selector. Each init stops all sounds and music and rebuilds the
 * selector. Input is ignored until the fade finishes. Confirming a choice calls the manager
 * accordingly and then finishes the event.
 */
package tank2.event;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMFont;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMI18N;

import tank2.MainView;

/**
 * ゲームオーバーイベント
 */
public class GameoverEvent extends MyEventBase {
	/** フェイズの種類 */
	private final int PHASE_BLACKOUT = 0;
	private final int PHASE_MESSAGE = 1;
	/** 選択用Sprite */
	private Selector mSelector;
	/** Selectorの各種設定 */
	final private int mSelectorBaseX;
	/**
	 * The selector Y values line up with the option rows drawn in myPaint: height/2 + 10, then +35
	 * gives +45, and +70 gives +80.
	 */
	final private int mSelectorBaseY;
	final private int mSelectorYDistance;
	final private int mSelectionNum;
	/** 表示するストリング達 */
	private String mStrTitle;
	private String mStrRetry;
	private String mStrReset;
	private String mStrQuit;

	/**
	 * コンストラクタ
	 */
	public GameoverEvent() {
		super();
		//メインのストリング用意
		String[] strKeys = {"GameoverEvent.title", "GameoverEvent.retry",
				"GameoverEvent.reset", "GameoverEvent.quit"};
		String[] strResources = new String[strKeys.length];
		//テキストリソースから文字列取得
		SKMI18N i18n = SKM.getI18N();
		for (int i = 0; i < strKeys.length; i++) {
			strResources[i] = i18n.getString(strKeys[i]);
		}
		// Indices follow the order of strKeys, so reordering that array changes which text each
		// field holds.
		mStrTitle = strResources[0];
		mStrRetry = strResources[1];
		mStrReset = strResources[2];
		mStrQuit = strResources[3];
		//選択の場所用意
		mSelectionNum = 3;
		mSelectorBaseX = SKM.getManager().getDrawWidth() / 3 + 30;
		mSelectorBaseY = SKM.getManager().getDrawHeight() / 2 + 10;
		mSelectorYDistance = 35;
		//各種変数初期化
		init();
	}

	/*
	 * (非 Javadoc)
	 * @see tank2.event.MyEventBase#myInit()
	 */
	protected void myInit() {
		//フェイズ初期化
		setPhase(PHASE_BLACKOUT);
		SKM.getManager().stopAllSounds();
		SKM.getBgmPlayer().stop();
		//選択用Sprite作成
		mSelector = new Selector(mSelectionNum, mSelectorBaseX, mSelectorBaseY,
				mSelectorYDistance);
	}

	/*
	 * (非 Javadoc)
	 * @see tank2.event.MyEventBase#myRun()
	 */
	protected void myRun() {
		switch (mPhase) {
		case PHASE_BLACKOUT:
			//フェードアウト判定
			if (255 <= mCount * 2) {
				// The switch happens once mCount*2 reaches 255, so at mCount 128 (256), the point
				// where the fade alpha hits its 255 cap.
				setPhase(PHASE_MESSAGE);
			}
			break;
		}
	}
	
	/**
	 * The input is treated as invalid only while the screen is still fading in.
	 */
	protected boolean isInputInvalid() {
		return mPhase == PHASE_BLACKOUT;
	}

	/**
	 * 決定入力時の処理
	 */
	protected void inputDecideProc() {
		if (mPhase == PHASE_BLACKOUT) {
			return;
		}
		// Position 0 retries and counts one more game over, position 1 resets the game, and any
		// other value quits.
		int selectedPos = mSelector.getSelectedPosition();
		if (selectedPos == 0) {
			MainView view = (MainView) SKM.getManager();
			view.resetForContinue();
			view.plusGameoverNum();
			SKM.getManager().setPhase(1);
		} else if (selectedPos == 1) {
			SKM.getManager().reset();
		} else {
			SKM.getManager().quit();
		}
		finish();
	}
	
	protected void inputDirProc(int dir) {
		if (mPhase != PHASE_MESSAGE) {
			return;
		}
		// The sound plays for every direction in this phase, but only 2 (next) and 6 (previous)
		// move the selector.
		SKM.getManager().playSound("select");
		if (dir == 2) {
			mSelector.selectNext();
		}
		if (dir == 6) {
			mSelector.selectPrevious();
		}
	}

	protected void myPaint(SKMGraphics g) {
		//フェードアウト判定
		int displayX = SKM.getManager().getDrawWidth();
		int displayY = SKM.getManager().getDrawHeight();
		if (mPhase == PHASE_BLACKOUT) {
			// For example, mCount 50 gives alpha 100; from mCount 128 it stays clamped at 255.
			int alpha = mCount * 2;
			if (255 < alpha) {
				alpha = 255;
			}
			g.setColor(new SKMColor(0, 0, 0, alpha));
			g.fillRect(0, 0, displayX, displayY);
		} else {
			g.setColor(SKMColor.BLACK);
			g.fillRect(0, 0, displayX, displayY);
			//メッセージ
			g.setFont(new SKMFont(SKMFont.SERIF, SKMFont.PLAIN, 36));
			g.drawCenteringShadowString(mStrTitle,
					displayX / 2, displayY / 2 - 60, SKMColor.WHITE, SKMColor.GRAY);
			g.setFont(new SKMFont(SKMFont.SERIF, SKMFont.PLAIN, 22));
			g.drawCenteringString(mStrRetry, displayX / 2, displayY / 2 + 10);
			g.drawCenteringString(mStrReset, displayX / 2, displayY / 2 + 45);
			g.drawCenteringString(mStrQuit, displayX / 2, displayY / 2 + 80);
			//選択肢の描画
			mSelector.paint(g, mCount);
		}
	}
}
