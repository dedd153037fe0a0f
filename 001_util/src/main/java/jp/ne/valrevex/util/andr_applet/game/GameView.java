/*
 * Runs a game screen as a phase state machine on top of the SKMView loop: myRun advances the
 * current phase each tick, myPaint draws it, and input is offered first to the EventManager, which
 * can consume it, before the view's own key and mouse handling. Phase changes requested with
 * setNextPhase wait until the start of the next tick, where setPhase resets the frame count,
 * events and flow strings. During play, runGame moves the map, the player's ShotCharacter, enemies
 * and two object lists, and resolves bullet and contact hits. A pause button and a list of extra
 * buttons shown while paused are laid out and hit-tested here. The rest of the code packs settings
 * into JSON and formats times.
 */
package jp.ne.valrevex.util.andr_applet.game;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Iterator;

import javax.swing.SwingUtilities;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMArray;
import jp.ne.valrevex.util.andr_applet.SKMButton;
import jp.ne.valrevex.util.andr_applet.SKMFlowString;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMImageLoader;
import jp.ne.valrevex.util.andr_applet.SKMSettings;
import jp.ne.valrevex.util.andr_applet.SKMUtil;
import jp.ne.valrevex.util.andr_applet.SKMView;
import jp.ne.valrevex.util.andr_applet.game.event.EventManager;
import jp.ne.valrevex.util.twitter.TwitterDialog;

import org.json.JSONObject;

/**
 * ゲーム用シューティング画面
 *
 */
public class GameView extends SKMView {
	/**
	 * Phase ids are consecutive from 0 so myRun and myPaint can switch on them; any other value
	 * goes to runOtherPhases and paintOtherPhases.
	 */
	public static final int PHASE_OPENING = 0;
	public static final int PHASE_STAGE_START = PHASE_OPENING + 1;
	public static final int PHASE_GAME = PHASE_STAGE_START + 1;
	public static final int PHASE_STAGE_CLEAR = PHASE_GAME + 1;
	public static final int PHASE_ENDING = PHASE_STAGE_CLEAR + 1;
	public static final int PHASE_GAMEOVER = PHASE_ENDING + 1;
	/**
	 * Sentinel meaning no phase change is pending; myRun and myPaint both test mNextPhase against
	 * it.
	 */
	public static final int PHASE_NONE = -9999;

	//
	// 変数
	//

	/** フェイズ */
	protected int mPhase;

	/** ステージ */
	protected int mStage;

	/** 最大ステージ */
	protected int mMaxStage;

	/** イベントトリガーによる次フェイズ */
	protected int mNextPhase;

	//--- キー関係
	protected boolean mIsUpKeyPressed;
	protected boolean mIsDownKeyPressed;
	protected boolean mIsLeftKeyPressed;
	protected boolean mIsRightKeyPressed;
	protected boolean mIsShiftKeyPressed;
	protected boolean mIsCtrlKeyPressed;
	protected boolean mIsAltKeyPressed;
	protected boolean mIsUsePauseButton;

	/**
	 * When true, paintMain draws enemies after the player so they appear on top of it; when false
	 * the player is drawn over them.
	 */
	protected boolean mIsPaintEnemiesAfterMine;

	protected EventManager mEvents;
	/**
	 * Fixed pool of ten slots; a null slot is free, and addFlowString fails once all ten are
	 * taken.
	 */
	protected SKMFlowString[] mFlowStrings;
	protected SKMArray<GameCharacter> mObjects; // 地面にあるオブジェクト
	protected SKMArray<GameCharacter> mNearObjects; // 撮影位置付近にあるオブジェクト
	protected SKMArray<GameCharacter> mEnemies;
	protected GameMapBase mMap;
	protected ShotCharacter mMine;
	protected PauseButton mPauseButton;
	protected SKMArray<SKMButton> mButtonsOnPausing;

	/**
	 * Set by tweet() and consumed on the next myRun, so the dialog opens from the game loop rather
	 * than from the caller.
	 */
	private boolean mIsTweet;
	private String mTweet;

	public GameView() {
		SKMImageLoader.getInstance().setUseCache(true);
		mEvents = new EventManager();
		mMine = new ShotCharacter(0.0, 0.0, GameCharacter.MASK_TYPE_MINE);
		mMap = new GameMapBase();
		mFlowStrings = new SKMFlowString[10];
		mEnemies = new SKMArray<GameCharacter>();
		mObjects = new SKMArray<GameCharacter>();
		mNearObjects = new SKMArray<GameCharacter>();
		mButtonsOnPausing = new SKMArray<SKMButton>();
		mIsUsePauseButton = false;
	}

	@Override
	protected void libInit() {
		super.libInit();
		SKM.setManager(this);
	}

	@Override
	protected void initBeforeLoop() {
		super.initBeforeLoop();
		String imageRes = "jp/ne/valrevex/util/andr_applet/game/res/image/";
		String basePath = SKMImage.getBasePath();
		// The base path is cleared so the pause images load from the library's own resource path
		// as given, then restored so later images keep the application's base path.
		SKMImage.setBasePath(null);
		mPauseButton = new PauseButton(
				new SKMImage(imageRes + "pause_button.png"),
				new SKMImage(imageRes + "play_button.png"));
		// Places the pause button 5 pixels in from the top-left corner.
		mPauseButton.setCenterXY(mPauseButton.getCoreWidth()/2+5, mPauseButton.getCoreHeight()/2+5);
		// Hidden until setPhase enters a phase where shouldPauseButtonShow is true and the pause
		// button is enabled.
		mPauseButton.setVisible(false);
		addButton(mPauseButton);
		SKMImage.setBasePath(basePath);
	}

	protected void setUsePauseButton(boolean f) {
		mIsUsePauseButton = f;
	}

	protected boolean isUsePauseButton() {
		return mIsUsePauseButton;
	}

	protected void addButtonOnPausing(SKMButton button) {
		removeButtonOnPausing(button); // 重複登録回避
		mButtonsOnPausing.add(button);
	}

	protected boolean removeButtonOnPausing(SKMButton button) {
		return (mButtonsOnPausing.remove(button) != null);
	}

	@Override
	protected void switchPauseProc() {
		if (mIsUsePauseButton) {
			if (isPausing()) {
				// 一時停止解除
				for (int i = mButtonsOnPausing.size() - 1; 0 <= i; i--) {
					SKMButton button = mButtonsOnPausing.get(i);
					button.setVisible(false);
				}
				// After unpausing, the pause button is reset so it is back in its unpaused state.
				mPauseButton.reset();
			} else if (mButtonsOnPausing.size() != 0) {
				// 一時停止
				// ボタン整列
				SKMButton baseButton = mButtonsOnPausing.get(0);
				int margin = 20;
				int w = baseButton.getWidth() + margin;
				int y = baseButton.getHeight()/2 + margin/4;
				int startX = mPauseButton.getWidth() + margin;
				for (int i = 0; i < mButtonsOnPausing.size(); i++) {
					SKMButton button = mButtonsOnPausing.get(i);
					button.setCenterXY(startX + SKMUtil.toInt(w * (i+0.5)), y);
					button.setVisible(true);
				}
			}
		}
		super.switchPauseProc();
	}

	public void setPaintEnemiesAfterMine(boolean f) {
		mIsPaintEnemiesAfterMine = f;
	}

	public GameCharacter getMine() {
		return mMine;
	}

	public GameMapBase getMap() {
		return mMap;
	}

	public void setStage(int stage) {
		mStage = stage;
	}

	public int getStage() {
		return mStage;
	}

	public void setMaxStage(int stage) {
		mMaxStage = stage;
	}

	public int getMaxStage() {
		return mMaxStage;
	}

	public EventManager getEventManager() {
		return mEvents;
	}

	/**
	 * Every phase change restarts mCount at 0 and drops pending events and flow strings;
	 * mySetPhase runs before mPhase is updated, so a subclass can still read the old phase there.
	 */
	public void setPhase(int phase) {
		mCount = 0;
		mEvents.clear();
		clearFlowStrings();
		if (mPauseButton != null) {
			// The button only shows when the view enables it and the new phase allows it; by
			// default that is PHASE_GAME alone.
			mPauseButton.setVisible(mIsUsePauseButton && shouldPauseButtonShow(phase));
			mPauseButton.reset();
		}
		mySetPhase(phase);
		mPhase = phase;
	}

	protected boolean shouldPauseButtonShow(int phase) {
		return (phase == PHASE_GAME);
	}

	/**
	 * setPhase()で派生クラス用に読み込まれる
	 * @param phase
	 */
	protected void mySetPhase(int phase) {
	}

	@Override
	public void reset() {
		mIsUpKeyPressed = false;
		mIsDownKeyPressed = false;
		mIsLeftKeyPressed = false;
		mIsRightKeyPressed = false;
		mIsShiftKeyPressed = false;
		mIsCtrlKeyPressed = false;
		mIsAltKeyPressed = false;
		mIsTweet = false;
		// Clearing the pending phase is needed because myRun and myPaint both skip their normal
		// work while one is set.
		mNextPhase = PHASE_NONE;
		mTweet = null;
		mEvents.clear();
		mMine.reset();
		clearFlowStrings();
		clearEnemies();
		clearObjects();
		clearNearObjects();
		super.reset();
	}

	/**
	 * Enemies are painted and updated from the last index down, so an enemy added here is drawn
	 * first, under the others; addEnemyToFront puts it at index 0, drawn on top.
	 */
	public boolean addEnemy(GameCharacter enemy) {
		mEnemies.add(enemy);
		return true;
	}

	public boolean addEnemyToFront(GameCharacter enemy) {
		mEnemies.add(0, enemy);
		return true;
	}

	public boolean removeEnemy(GameCharacter enemy) {
		if (mEnemies.remove(enemy) == null) {
			return false;
		}
		return true;
	}

	/**
	 * Each enemy gets finalize() before the list is emptied; the same pattern is used for both
	 * object lists and in quit().
	 */
	public void clearEnemies() {
		for (int i = mEnemies.size() - 1; 0 <= i; i--) {
			GameCharacter enemy = mEnemies.get(i);
			if (enemy != null) {
				enemy.finalize();
			}
		}
		mEnemies.clear();
	}

	public boolean addObject(GameCharacter object) {
		mObjects.add(object);
		return true;
	}

	public boolean addObjectToFront(GameCharacter object) {
		mObjects.add(0, object);
		return true;
	}

	public void clearObjects() {
		for (int i = mObjects.size() - 1; 0 <= i; i--) {
			GameCharacter gc = mObjects.get(i);
			if (gc != null) {
				gc.finalize();
			}
		}
		mObjects.clear();
	}

	public boolean addNearObject(GameCharacter object) {
		mNearObjects.add(object);
		return true;
	}

	public boolean addNearObjectToFront(GameCharacter object) {
		mNearObjects.add(0, object);
		return true;
	}

	public void clearNearObjects() {
		for (int i = mNearObjects.size() - 1; 0 <= i; i--) {
			GameCharacter gc = mNearObjects.get(i);
			if (gc != null) {
				gc.finalize();
			}
		}
		mNearObjects.clear();
	}

	/**
	 * Fills the first free slot and returns false when all ten are in use, so the string is then
	 * never shown.
	 */
	public boolean addFlowString(SKMFlowString fs) {
		for (int i = 0; i < mFlowStrings.length; i++) {
			if (mFlowStrings[i] == null) {
				mFlowStrings[i] = fs;
				return true;
			}
		}
		return false;
	}

	/**
	 * Matches by reference, not equals, and clears only the first matching slot.
	 */
	public boolean removeFlowString(SKMFlowString fs) {
		for (int i = 0; i < mFlowStrings.length; i++) {
			if (mFlowStrings[i] == fs) {
				mFlowStrings[i] = null;
				return true;
			}
		}
		return false;
	}

	public void clearFlowStrings() {
		for (int i = 0; i < mFlowStrings.length; i++) {
			mFlowStrings[i] = null;
		}
	}

	public void setNextPhase(int phase) {
		mNextPhase = phase;
	}

	/**
	 * 旧メソッド。setNextPhase()に移行予定です。
	 * @param phase
	 */
	@Deprecated
	public void setTriggerToNextPhase(int phase) {
		mNextPhase = phase;
	}

	// マウス処理
	@Override
	protected void myMousePressed(MouseEvent me) {
		// Buttons map to 0 for left (the default), 1 for middle and 2 for right; the same mapping
		// is used on release.
		int button = 0;
		if (SwingUtilities.isRightMouseButton(me)) {
			button = 2;

		} else if (SwingUtilities.isMiddleMouseButton(me)) {
			button = 1;
		}
		myMousePressed(me.getX(), me.getY(), button);
	}

	protected boolean myMousePressed(int mx, int my, int button) {
		// While paused, mouse input is reported as handled here, and pauseProc does the pause-time
		// hit tests.
		if (isPausing()) {
			return true;
		}
		if (mEvents.hasEvent() && mEvents.mousePressed(mx, my, button)) {
			// eventの消費
			mIsMouseLeftPressed = false;
			mIsMouseMiddlePressed = false;
			mIsMouseRightPressed = false;
			return true;
		}
		return false;
	}

	@Override
	protected void myMouseReleased(MouseEvent me) {
		int button = 0;
		if (SwingUtilities.isRightMouseButton(me)) {
			button = 2;

		} else if (SwingUtilities.isMiddleMouseButton(me)) {
			button = 1;
		}
		myMouseReleased(me.getX(), me.getY(), button);
	}

	protected boolean myMouseReleased(int mx, int my, int button) {
		if (isPausing()) {
			return true;
		}
		if (mEvents.hasEvent() && mEvents.mouseReleased(mx, my, button)) {
			// eventの消費
			return true;
		}
		return false;
	}

	@Override
	protected void myMouseMoved(MouseEvent me) {
		myMouseMoved(me.getX(), me.getY());
	}

	protected boolean myMouseMoved(int mx, int my) {
		if (isPausing()) {
			return true;
		}
		if (mEvents.hasEvent() && mEvents.mouseMoved(mx, my)) {
			// eventの消費
			return true;
		}
		return false;
	}

	@Override
	protected void myMouseDragged(MouseEvent me) {
		myMouseDragged(me.getX(), me.getY());
	}

	protected boolean myMouseDragged(int mx, int my) {
		if (isPausing()) {
			return true;
		}
		if (mEvents.hasEvent() && mEvents.mouseDragged(mx, my)) {
			// eventの消費
			return true;
		}
		return false;
	}

	// キー処理
	@Override
	protected boolean gameKeyPressed(KeyEvent ke) {
		// Modifier state is taken from the event's mask, while the mIs*KeyPressed fields follow
		// the separate presses and releases of those keys.
		boolean isShift = ((ke.getModifiers() & KeyEvent.SHIFT_MASK) != 0);
		boolean isCtrl = ((ke.getModifiers() & KeyEvent.CTRL_MASK) != 0);
		boolean isAlt = ((ke.getModifiers() & KeyEvent.ALT_MASK) != 0);

		int keyCode = ke.getKeyCode();

		if (mEvents.hasEvent()
				&& mEvents.keyPressed(keyCode, isShift, isCtrl, isAlt)) {
			// eventの消費
			return true;
		}

		return gameKeyPressed(keyCode, isShift, isCtrl, isAlt);
	}

	protected boolean gameKeyPressed(int keyCode, boolean isShift,
			boolean isCtrl, boolean isAlt) {
		// Records which direction or modifier key is held; the method returns false in every
		// branch.
		if (isUpKey(keyCode)) {
			mIsUpKeyPressed = true;
		} else if (isDownKey(keyCode)) {
			mIsDownKeyPressed = true;
		} else if (isLeftKey(keyCode)) {
			mIsLeftKeyPressed = true;
		} else if (isRightKey(keyCode)) {
			mIsRightKeyPressed = true;
		} else if (keyCode == KeyEvent.VK_SHIFT) {
			mIsShiftKeyPressed = true;
		} else if (keyCode == KeyEvent.VK_CONTROL) {
			mIsCtrlKeyPressed = true;
		} else if (keyCode == KeyEvent.VK_ALT) {
			mIsAltKeyPressed = true;
		} else {
			return false;
		}
		return false;
	}

	@Override
	protected boolean gameKeyReleased(KeyEvent ke) {
		boolean isShift = ((ke.getModifiers() & KeyEvent.SHIFT_MASK) != 0);
		boolean isCtrl = ((ke.getModifiers() & KeyEvent.CTRL_MASK) != 0);
		boolean isAlt = ((ke.getModifiers() & KeyEvent.ALT_MASK) != 0);

		int keyCode = ke.getKeyCode();

		if (mEvents.hasEvent()
				&& mEvents.keyReleased(keyCode, isShift, isCtrl, isAlt)) {
			// eventの消費
			return true;
		}

		return gameKeyReleased(keyCode, isShift, isCtrl, isAlt);
	}

	protected boolean gameKeyReleased(int keyCode, boolean isShift,
			boolean isCtrl, boolean isAlt) {
		// Mirrors gameKeyPressed, clearing the matching held flag; it likewise returns false in
		// every branch.
		if (isUpKey(keyCode)) {
			mIsUpKeyPressed = false;
		} else if (isDownKey(keyCode)) {
			mIsDownKeyPressed = false;
		} else if (isLeftKey(keyCode)) {
			mIsLeftKeyPressed = false;
		} else if (isRightKey(keyCode)) {
			mIsRightKeyPressed = false;
		} else if (keyCode == KeyEvent.VK_SHIFT) {
			mIsShiftKeyPressed = false;
		} else if (keyCode == KeyEvent.VK_CONTROL) {
			mIsCtrlKeyPressed = false;
		} else if (keyCode == KeyEvent.VK_ALT) {
			mIsAltKeyPressed = false;
		} else {
			return false;
		}
		return false;
	}

	@Override
	protected boolean systemInputProc() {
		// The pause button is hit-tested only in phases where it can be shown, using the raw
		// pressed position; the click is consumed so later handling does not see it.
		if (shouldPauseButtonShow(mPhase)) {
			if (mIsMouseLeftPressed && mPauseButton != null) {
				if (mPauseButton.isHit(mMousePressedX, mMousePressedY)) {
					mPauseButton.pressed();
					mIsMouseLeftPressed = false;
					return true;
				}
			}
		}
		return false;
	}

	@Override
	protected void myRun() {
		// A pending phase takes a whole tick: setPhase runs here and the new phase's run method
		// first runs on the next tick, with mCount starting at 0.
		if (mNextPhase != PHASE_NONE) {
			setPhase(mNextPhase);
			mNextPhase = PHASE_NONE;
			return; // 次のmyRun()でフェイズ別の進行処理を行う
		}

		switch (mPhase) {
		case PHASE_OPENING:
			runOpening();
			break;

		case PHASE_STAGE_START:
			runStageStart();
			break;

		case PHASE_GAME:
			runGame();
			break;

		case PHASE_STAGE_CLEAR:
			runStageClear();
			break;

		case PHASE_ENDING:
			runEnding();
			break;

		case PHASE_GAMEOVER:
			runGameOver();
			break;

		default:
			runOtherPhases();
		}
		runAfterAllPhases();

		// Input is cleared after the phase logic so each press is seen by a single tick.
		clearInput();

		// ツイート処理
		if (mIsTweet) {
			mIsTweet = false;
			tweetProc();
		}

		moveFlowStrings();
	}

	protected void runOpening() {
		// With no event queued, opening stays in this phase; it only moves to stage start when a
		// queued event finishes.
		if (! mEvents.hasEvent()) {
			return;
		}
		mEvents.runEvent();
		if (mEvents.isEventFinished()) {
			mEvents.removeFinishedEvents();
			setPhase(PHASE_STAGE_START);
		}
	}

	protected void runStageStart() {
		if (! mEvents.hasEvent()) {
			return;
		}
		mEvents.runEvent();
		if (mEvents.isEventFinished()) {
			mEvents.removeFinishedEvents();
			setPhase(PHASE_GAME);
		}
	}

	/**
	 * The map moves first so the blocks that the player and enemies collide with match the current
	 * frame.
	 */
	protected void runGame() {
		mMap.move(mStage, mCount);
		SKMArray<Block> blocks = mMap.getBlocks();
		int objectNum, nearObjectNum, enemyNum;

		// 自機
		mMine.move(blocks);
		//
		// 敵処理
		//
		enemyNum = mEnemies.size();
		// Walking from the end lets an element be removed without skipping the next one to check.
		for (int i = enemyNum - 1; 0 <= i; i--) {
			GameCharacter enemy = mEnemies.get(i);
			if (enemy == null) {
				continue;
			}
			enemy.move(blocks);
			// 敵の弾
			if (enemy instanceof ShotCharacter) {
				ShotCharacter sc = (ShotCharacter) enemy;
				for (int j = sc.mBullets.size() - 1; 0 <= j; j--) {
					GameCharacter bullet = sc.mBullets.get(j);
					if (bullet == null) {
						continue;
					}
					// Enemy bullets are tested only against the player, and the player's bullets
					// against each enemy, so bullets never hit each other.
					if (mMine.isAttacked(bullet)) {
						// 自機被爆
						mMine.attackEach(bullet);
					}
				}
			}

			// 自機の弾
			if (mMine instanceof ShotCharacter) {
				for (int j = mMine.mBullets.size() - 1; 0 <= j; j--) {
					GameCharacter bullet = mMine.mBullets.get(j);
					if (bullet == null) {
						continue;
					}
					if (enemy.isAttacked(bullet)) {
						// 弾による敵被爆
						enemy.attackEach(bullet);
					}
				}
			}

			if (enemy.isDead()) {
				enemy.finalize();
				// Resetting i to the dead enemy's own index means that, after removal, the loop's
				// decrement moves on to the element just below it.
				i = mEnemies.indexOf(enemy);
				mEnemies.remove(enemy);
			} else {
				if (enemy.isAttacked(mMine)) {
					// 敵が自機と遭遇
					enemy.attackEach(mMine);
				}
				// If move() or a hit added or removed enemies, the enemy is found again by
				// identity; for example, if one was inserted at index 0 the current enemy moves
				// from 3 to 4, i becomes 4, and the next step checks index 3, which holds what was
				// at 2.
				int n = mEnemies.size();
				if (enemyNum != n) {
					// SKMArrayの構成が変わった
					enemyNum = n;
					i = mEnemies.indexOf(enemy);
				}
			}
		}

		//
		// 地面のオブジェクト処理
		//
		objectNum = mObjects.size();
		// Ground objects are only moved and culled when dead; there is no hit test against them
		// here.
		for (int i = objectNum - 1; 0 <= i; i--) {
			GameCharacter object = mObjects.get(i);
			if (object == null) {
				continue;
			}
			object.move(blocks);
			if (object.isDead()) {
				i = mObjects.indexOf(object);
				mObjects.remove(object);
			} else {
				int n = mObjects.size();
				if (objectNum != n) {
					// SKMArrayの構成が変わった
					objectNum = mObjects.size();
					i = mObjects.indexOf(object);
				}
			}
		}

		//
		// 画面付近のオブジェクト処理
		//
		nearObjectNum = mNearObjects.size();
		for (int i = nearObjectNum - 1; 0 <= i; i--) {
			GameCharacter object = mNearObjects.get(i);
			if (object == null) {
				continue;
			}
			object.move(blocks);
			if (object.isDead()) {
				i = mNearObjects.indexOf(object);
				mNearObjects.remove(object);
			} else {
				int n = mNearObjects.size();
				if (nearObjectNum != n) {
					// SKMArrayの構成が変わった
					nearObjectNum = n;
					i = mNearObjects.indexOf(object);
				}
			}
		}
	}

	protected void runStageClear() {
	}

	protected void runGameOver() {
	}

	protected void runEnding() {
	}


	protected void runOtherPhases() {
	}


	protected void runAfterAllPhases() {
	}


	/**
	 * Only records the text and raises the flag; myRun opens the dialog after the current tick's
	 * input is cleared.
	 */
	public void tweet(String text, String id) {
		repaint();
		mTweet = text;
		mIsTweet = true;
	}

	protected void tweetProc() {
		// The keys come from the localized resources, with separate entries for application and
		// web builds chosen by mIsApplication.
		String consumerKey = mI18N.getString(mIsApplication ? "tweet_consumerkey_app":"tweet_consumerkey_web");
		String consumerSecret = mI18N.getString(mIsApplication ? "tweet_consumersecret_app":"tweet_consumersecret_web");
		TwitterDialog tc = new TwitterDialog(consumerKey,
				consumerSecret, getSettings());
		tc.tweet(mTweet, mI18N.getString("url"),
			mI18N.getString("tweet_tag"));
	}

	@Override
	protected void pauseProc() {
		if (mIsMouseLeftPressed) {
			// The pressed point is mapped to view coordinates before the hit tests.
			double px = getViewsX(mMousePressedX);
			double py = getViewsY(mMousePressedY);
			if (mPauseButton != null && mPauseButton.isHit(px, py)) {
				mPauseButton.pressed();
				mIsMouseLeftPressed = false;
			} else {
				// 一時停止ボタンを押した場合、一時停止ボタンより前に登録したボタンが押され、一時停止が解除される可能性がある
				for (int i = mButtonsOnPausing.size() - 1; 0 <= i; i--) {
					if (mButtonsOnPausing.get(i) instanceof SKMButton) {
						SKMButton button = mButtonsOnPausing.get(i);
						if (button.isHit(px, py, false)) {
							button.pressed();
							// A paused button's press also ends the pause through togglePause, and
							// returning stops any other button from taking the same click.
							togglePause();
							mIsMouseLeftPressed = false;
							return;
						}
					}
				}
			}
		}
	}

	protected void moveFlowStrings() {
		int fsSize = mFlowStrings.length;
		for (int i = 0; i < fsSize; i++) {
			if (mFlowStrings[i] != null) {
				mFlowStrings[i].move();
			}
		}
	}

	@Override
	public void quit() {
		for (int i = mEnemies.size() - 1; 0 <= i; i--) {
			GameCharacter gc = mEnemies.get(i);
			if (gc != null) {
				gc.finalize();
			}
		}
		mEnemies.clear();

		for (int i = mObjects.size() - 1; 0 <= i; i--) {
			GameCharacter gc = mObjects.get(i);
			if (gc != null) {
				gc.finalize();
			}
		}
		mObjects.clear();

		for (int i = mNearObjects.size() - 1; 0 <= i; i--) {
			GameCharacter gc = mNearObjects.get(i);
			if (gc != null) {
				gc.finalize();
			}
		}
		mNearObjects.clear();

		clearFlowStrings();
		mMap.finalize();
		super.quit();
	}

	//--- 描画系

	@Override
	protected void myPaint(SKMGraphics g) {
		// While a phase change is pending nothing is drawn, because setPhase on the next tick will
		// clear events and flow strings anyway.
		if (mNextPhase != PHASE_NONE) {
			return;
		}
		// A running event replaces the whole frame: the map, characters, UI and flow strings are
		// not drawn under it.
		if (mEvents.hasEvent()) {
			paintEvent(g);
		} else {
			paintMain(g);

			switch (mPhase) {
			case PHASE_OPENING:
				paintOpening(g);
				break;

			case PHASE_STAGE_START:
				paintStageStart(g);
				break;

			case PHASE_GAME:
				paintGame(g);
				break;

			case PHASE_STAGE_CLEAR:
				paintStageClear(g);
				break;

			case PHASE_ENDING:
				paintEnding(g);
				break;

			case PHASE_GAMEOVER:
				paintGameOver(g);
				break;

			default:
				paintOtherPhases(g);
				break;
			}
			paintAfterAllPhases(g);
			paintUi(g);

			paintFlowStrings(g);
		}
	}

	protected void paintEvent(SKMGraphics g) {
		mEvents.paintEvent(g);
	}

	protected void paintMain(SKMGraphics g) {
		// This map layer is drawn before the camera transform, so it does not scroll with the
		// camera.
		mMap.paintBeforeCamera(g, mCount);

		ViewCamera camera = getViewCamera();
		if (camera != null) {
			// The transform is saved only when a camera exists, and restored in the matching block
			// after the cover layer.
			g.saveTransform();
			applyCamera(g, camera);
		}

		mMap.paint(g, mCount);
		paintObjects(g);
		if (! mIsPaintEnemiesAfterMine) {
			paintEnemies(g);
		}
		mMine.paint(g);
		if (mIsPaintEnemiesAfterMine) {
			paintEnemies(g);
		}
		paintNearObjects(g);
		// The cover layer goes after every character, so it can hide them.
		mMap.paintCover(g, mCount);

		if (camera != null) {
			cancelCamera(g, camera);
			g.restoreTransform();
		}
	}

	@Override
	protected void clearBackground(SKMGraphics g, int ulX, int ulY, int width,
			int height) {
		// Only the game, stage clear and game over phases let the map clear the background; other
		// phases leave it as it is.
		if (mPhase == PHASE_GAME || mPhase == PHASE_STAGE_CLEAR || mPhase == PHASE_GAMEOVER) {
			mMap.clearBackground(g, ulX, ulY, width, height);
		}
	}

	protected void applyCamera(SKMGraphics g, ViewCamera camera) {
	}

	protected void cancelCamera(SKMGraphics g, ViewCamera camera) {
	}

	protected void paintOpening(SKMGraphics g) {
	}

	protected void paintStageStart(SKMGraphics g) {
	}

	protected void paintGame(SKMGraphics g) {
	}

	protected void paintStageClear(SKMGraphics g) {
	}

	protected void paintGameOver(SKMGraphics g) {
	}

	protected void paintEnding(SKMGraphics g) {
	}

	protected void paintOtherPhases(SKMGraphics g) {
	}

	protected void paintAfterAllPhases(SKMGraphics g) {
	}

	protected void paintUi(SKMGraphics g) {
	}

	protected void paintFlowStrings(SKMGraphics g) {
		int fsSize = mFlowStrings.length;
		for (int i = 0; i < fsSize; i++) {
			if (mFlowStrings[i] != null) {
				mFlowStrings[i].paint(g);
			}
		}
	}

	public void paintObjects(SKMGraphics g) {
		// Drawing from the last index down puts index 0 on top, which is why the add*ToFront
		// methods insert at 0.
		for (int i = mObjects.size() - 1; 0 <= i; i--) {
			GameCharacter gc = mObjects.get(i);
			if (gc != null) {
				gc.paint(g);
			}
		}
	}

	public void paintNearObjects(SKMGraphics g) {
		for (int i = mNearObjects.size() - 1; 0 <= i; i--) {
			GameCharacter gc = mNearObjects.get(i);
			if (gc != null) {
				gc.paint(g);
			}
		}
	}

	public void paintEnemies(SKMGraphics g) {
		for (int i = mEnemies.size() - 1; 0 <= i; i--) {
			GameCharacter gc = mEnemies.get(i);
			if (gc != null) {
				gc.paint(g);
			}
		}
	}

	/**
	 * Keys are compared with the application id prefix removed, but written to JSON with the full
	 * stored key; login, password, stored access tokens and keys a subclass marks secret are left
	 * out.
	 */
	public String getAllSettingDataString() {
		String commonName = mAppId + "_";
		SKMSettings settings = getSettings();
		String[] keys = settings.getKeys(null);
		JSONObject obj = new JSONObject();
		for (int i = 0; i < keys.length; i++) {
			String key = keys[i];
			String orgKey = key;
			if (orgKey.startsWith(commonName)) {
				orgKey = orgKey.substring(commonName.length());
			}
			// ログイン情報とTwitterログイン情報は除く
			if (! orgKey.equals("user_id") && ! orgKey.equals("password")
					&& ! orgKey.startsWith("twitter_access_")) {
				if (isSecretSettingKey(orgKey)) {
					continue;
				}
				Object value = settings.get(key);
				obj.put(key, value);
			}
		}
		return obj.toString();
	}

	/**
	 * Subclasses override this to keep more keys out of the exported JSON; keys are passed without
	 * the application id prefix.
	 */
	protected boolean isSecretSettingKey(String key) {
		return false;
	}

	public void applySettingDataString(String jsonStr) {
		JSONObject json = new JSONObject(jsonStr);
		String commonName = mAppId + "_";
		SKMSettings settings = getSettings();
		String[] keys = settings.getKeys(null);
		for (int i = 0; i < keys.length; i++) {
			String key = keys[i];
			String orgKey = key;
			if (orgKey.startsWith(commonName)) {
				orgKey = orgKey.substring(commonName.length());
			}
			// ログイン情報とTwitterログイン情報は除く
			if (! orgKey.equals("user_id") && ! orgKey.equals("password")
					&& ! orgKey.startsWith("twitter_access_")) {
				// Every stored setting except login and access-token entries is removed first, so
				// keys missing from the JSON do not survive the import.
				settings.remove(key);
			}
		}


		Iterator<String> itr = json.keys();
		while (itr.hasNext()) {
			String key = itr.next();
			Object value = json.get(key);
			// Each value is stored as its string form, so numbers and booleans from the JSON
			// become strings before saving and applying.
			setSetting(key, value.toString());
		}
		saveSettings();
		applySettings();
	}

	/**
	 * Formats milliseconds as minutes, seconds and hundredths; 83456 gives 45 hundredths, 83
	 * seconds, so 23 seconds and 1 minute, giving 1'23''45, and 5007 gives 0'05''00.
	 */
	protected String getTimeString(long time) {
		String msec = "" + SKMUtil.toInt(time%1000/10);
		time = SKMUtil.toInt(time/1000);
		String sec = "" + (time%60);
		time = SKMUtil.toInt(time/60);
		String min = "" + time;
		if (msec.length() < 2) {
			msec = "" + '0' + msec;
		}
		if (sec.length() < 2) {
			sec = "" + '0' + sec;
		}
		return min + "'" + sec + "''" + msec;
	}
}
