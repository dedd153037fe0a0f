/*
 * A title-screen event driven by its phase: fade in, choose a menu row, optionally choose a save
 * slot, fade out, then finish. Rows up to SPECIAL_MODE are difficulties, and the next row is
 * Continue. Choosing a difficulty sets it on MainView and on Mine. Continue loads save data
 * through LoadProc into mDatum and moves to slot selection. Input is ignored while fading. myPaint
 * draws either the title or the slot list under a black overlay whose alpha follows mCount.
 */
package tank2.event;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMFont;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMI18N;

import tank2.MainView;
import tank2.Mine;

/**
 * オープニングイベント(タイトル画面)<br>
 * 難易度を選ぶか、セーブデータから続ける。finish()するとGameView.runOpening()がステージ選択へ進める。
 */
public class OpeningEvent extends MyEventBase {
	/** フェイズの種類 */
	private final int PHASE_FADE_IN = 0;
	private final int PHASE_SELECT = 1;
	private final int PHASE_SELECT_DATA = 2;
	private final int PHASE_FADE_OUT = 3;
	/** フェードの速さ */
	private final int FADE_SPEED = 8;
	/** 選択肢の番号 (0～3は難易度そのもの) */
	private final int SELECT_SPECIAL = MainView.SPECIAL_MODE;
	/**
	 * The Continue row comes right after the last difficulty, so it is also the last index of
	 * mStrMenus.
	 */
	private final int SELECT_CONTINUE = SELECT_SPECIAL + 1;
	/** 選択肢の場所 */
	private final int MENU_X = 200;
	private final int MENU_Y = 320;
	private final int MENU_Y_DISTANCE = 40;
	private final int DATA_X = 60;
	private final int DATA_Y = 220;
	private final int DATA_Y_DISTANCE = 50;
	/** フォント */
	private final SKMFont TITLE_FONT = new SKMFont(SKMFont.SERIF, SKMFont.ITALIC, 60);
	private final SKMFont MENU_FONT = new SKMFont(SKMFont.SERIF, SKMFont.PLAIN, 24);
	private final SKMFont DATA_FONT = new SKMFont(SKMFont.MONOSPACED, SKMFont.PLAIN, 16);
	/** 選択用Sprite */
	private Selector mSelector;
	private Selector mDataSelector;
	/** ロードしたセーブデータ */
	private SaveData[] mDatum;
	/** 表示するストリング達 */
	private String[] mStrMenus;
	private String mStrData;
	private String mStrSave;
	private String mStrInterrupt;

	/**
	 * コンストラクタ
	 */
	public OpeningEvent() {
		super();
		// The key order matters: entries 0–4 are the menu labels, 5 is the mode suffix, and 6–8
		// are the slot labels used below.
		String[] strKeys = {"OpeningEvent.easy", "OpeningEvent.normal",
				"OpeningEvent.hard", "OpeningEvent.special", "OpeningEvent.continue",
				"OpeningEvent.mode", "SaveEvent.data", "SaveEvent.save", "SaveEvent.interrupt"};
		String[] strResources = new String[strKeys.length];
		//テキストリソースから文字列取得
		SKMI18N i18n = SKM.getI18N();
		for (int i = 0; i < strKeys.length; i++) {
			strResources[i] = i18n.getString(strKeys[i]);
		}
		mStrMenus = new String[SELECT_CONTINUE + 1];
		// Each difficulty row gets the mode suffix appended, while the Continue row keeps its bare
		// label.
		for (int i = 0; i < SELECT_CONTINUE; i++) {
			mStrMenus[i] = strResources[i] + strResources[5];
		}
		mStrMenus[SELECT_CONTINUE] = strResources[4];
		mStrData = strResources[6];
		mStrSave = strResources[7];
		mStrInterrupt = strResources[8];
		//各種変数初期化
		init();
	}

	/*
	 * (非 Javadoc)
	 * @see tank2.event.MyEventBase#myInit()
	 */
	protected void myInit() {
		setPhase(PHASE_FADE_IN);
		MainView view = (MainView) SKM.getManager();
		//Specialは解放済みの時だけ、続きはセーブ・ロードできる時だけ選べる
		mSelector = new Selector(mStrMenus.length, MENU_X, MENU_Y, MENU_Y_DISTANCE);
		mSelector.setSelectable(SELECT_SPECIAL, view.isSpecialAvailable());
		mSelector.setSelectable(SELECT_CONTINUE, view.canSaveLoad());
		mSelector.setSelectedPosition(MainView.NORMAL_MODE);
		// There are four save slots; loadData later marks which of them hold data.
		mDataSelector = new Selector(4, DATA_X, DATA_Y, DATA_Y_DISTANCE);
	}

	/*
	 * (非 Javadoc)
	 * @see tank2.event.MyEventBase#myRun()
	 */
	protected void myRun() {
		switch (mPhase) {
		case PHASE_FADE_IN:
			// With FADE_SPEED 8, 255 < mCount * 8 first holds at mCount 32.
			if (255 < mCount * FADE_SPEED) {
				setPhase(PHASE_SELECT);
			}
			break;
		case PHASE_FADE_OUT:
			if (255 < mCount * FADE_SPEED) {
				finish();
			}
			break;
		}
	}

	protected boolean isInputInvalid() {
		return (mPhase == PHASE_FADE_IN) || (mPhase == PHASE_FADE_OUT);
	}

	/**
	 * セーブデータをロードする
	 * @return 選べるデータがあればtrue
	 */
	private final boolean loadData() {
		MainView view = (MainView) SKM.getManager();
		LoadProc loadProc = new LoadProc(view.getServer(),
				view.getRegisterUserUrl(), view.isApplication());
		// Continue fails with no change if the load fails or finds no data, and the caller then
		// beeps.
		if (!loadProc.load() || (loadProc.getDataNum() == 0)) {
			return false;
		}
		mDatum = loadProc.getData();
		for (int i = 0; i < mDatum.length; i++) {
			mDataSelector.setSelectable(i, mDatum[i] != null);
		}
		int index = loadProc.getLastSaveIndex();
		// The cursor starts on the last-saved slot; if there is none, or that slot is empty, it
		// moves to the first filled slot.
		if ((index < 0) || (mDatum[index] == null)) {
			for (int i = 0; i < mDatum.length; i++) {
				if (mDatum[i] != null) {
					index = i;
					break;
				}
			}
		}
		mDataSelector.setSelectedPosition(index);
		return true;
	}

	/**
	 * 決定入力時の処理
	 */
	protected void inputDecideProc() {
		MainView view = (MainView) SKM.getManager();
		if (mPhase == PHASE_SELECT) {
			int selectedPos = mSelector.getSelectedPosition();
			// Every row except Continue is a difficulty, so the row index is used directly as the
			// difficulty value.
			if (selectedPos != SELECT_CONTINUE) {
				//難易度の決定 (Mine.reset()はMainView.reset()で済んでいる)
				view.setDifficulty(selectedPos);
				((Mine) view.getMine()).setMode(selectedPos);
				SKM.getManager().playSound("decide");
				setPhase(PHASE_FADE_OUT);
			} else if (loadData()) {
				SKM.getManager().playSound("select");
				setPhase(PHASE_SELECT_DATA);
			} else {
				SKM.getManager().playSound("beep");
			}
		} else if (mPhase == PHASE_SELECT_DATA) {
			int index = mDataSelector.getSelectedPosition();
			//中断データは再開したら消す(クリアモード)
			if ((mDatum[index].getSaveMode() == SaveData.MODE_INTERRUPT)
					&& !new SaveProc(view.getServer(), view.isApplication()).save(null, index)) {
				SKM.getManager().playSound("beep");
				return;
			}
			view.setStatus(mDatum[index].getStatus());
			SKM.getManager().playSound("decide");
			setPhase(PHASE_FADE_OUT);
		}
	}

	/**
	 * キャンセル入力時の処理
	 */
	protected void inputCancelProc() {
		if (mPhase == PHASE_SELECT_DATA) {
			setPhase(PHASE_SELECT);
		}
	}

	protected void inputDirProc(int dir) {
		// Direction 2 moves to the next row and direction 6 to the previous one; other directions
		// are ignored.
		Selector selector = (mPhase == PHASE_SELECT) ? mSelector : mDataSelector;
		if (dir == 2) {
			SKM.getManager().playSound("select");
			selector.selectNext();
		} else if (dir == 6) {
			SKM.getManager().playSound("select");
			selector.selectPrevious();
		}
	}

	protected void myPaint(SKMGraphics g) {
		g.setColor(SKMColor.BLACK);
		g.fillRect(0, 0, 608, 608);
		// During the fade-out after Continue, the slot list stays on screen instead of jumping
		// back to the title.
		if ((mPhase == PHASE_SELECT_DATA)
				|| ((mPhase == PHASE_FADE_OUT) && (mSelector.getSelectedPosition() == SELECT_CONTINUE))) {
			paintData(g);
		} else {
			paintTitle(g);
		}
		//フェードイン・フェードアウト
		int alpha = 0;
		if (mPhase == PHASE_FADE_IN) {
			// Example: at mCount 10 during the fade-in, alpha is 255 - 80 = 175; the clamps below
			// keep it within 0–255 once mCount passes 32.
			alpha = 255 - mCount * FADE_SPEED;
		} else if (mPhase == PHASE_FADE_OUT) {
			alpha = mCount * FADE_SPEED;
		}
		if (alpha < 0) {
			alpha = 0;
		} else if (255 < alpha) {
			alpha = 255;
		}
		g.setColor(new SKMColor(0, 0, 0, alpha));
		g.fillRect(0, 0, 608, 608);
	}

	/**
	 * タイトルと難易度の選択肢の描画
	 */
	private final void paintTitle(SKMGraphics g) {
		g.setFont(TITLE_FONT);
		g.drawCenteringShadowString("The Tank2", 304, 180, SKMColor.WHITE, SKMColor.RED.darker(), 4);
		g.setFont(MENU_FONT);
		// This offset centres the text on each row's y, the same y that is passed to the Selector.
		int dy = (g.getAscent() - g.getDescent()) / 2;
		for (int i = 0; i < mStrMenus.length; i++) {
			g.setColor(mSelector.getSelectable(i) ? SKMColor.WHITE : SKMColor.GRAY);
			g.drawString(mStrMenus[i], MENU_X + 40, MENU_Y + MENU_Y_DISTANCE * i + dy);
		}
		mSelector.paint(g, mCount);
	}

	/**
	 * セーブデータの選択肢の描画
	 */
	private final void paintData(SKMGraphics g) {
		g.setFont(MENU_FONT);
		g.drawCenteringShadowString(mStrMenus[SELECT_CONTINUE], 304, 120, SKMColor.WHITE, SKMColor.RED.darker(), 3);
		g.setFont(DATA_FONT);
		int dy = (g.getAscent() - g.getDescent()) / 2;
		for (int i = 0; i < mDatum.length; i++) {
			// An empty slot shows a placeholder date. A filled slot shows its date, its save or
			// interrupt label, and the menu label of its stored difficulty.
			String str = mStrData + (i + 1) + "  ----/--/-- --:--";
			if (mDatum[i] != null) {
				String mode = (mDatum[i].getSaveMode() == SaveData.MODE_SAVE) ? mStrSave : mStrInterrupt;
				str = mStrData + (i + 1) + "  " + mDatum[i].getDate() + "  " + mode
						+ "  " + mStrMenus[mDatum[i].getStatus().getDifficulty()];
			}
			g.setColor((mDataSelector.getSelectedPosition() == i) ? SKMColor.WHITE : SKMColor.GRAY);
			g.drawString(str, DATA_X + 40, DATA_Y + DATA_Y_DISTANCE * i + dy);
		}
		mDataSelector.paint(g, mCount);
	}
}
