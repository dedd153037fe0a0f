/*
 * Runs a top-down tank game on a 608-by-608 field. It loads settings, images and sounds, turns key
 * presses into player input flags, and steps and draws each game phase. mySetPhase queues an event
 * for each phase number, such as opening, stage select, stage end, ending or game over, and the
 * run and paint methods advance that event each frame. During play, runGame feeds the input flags
 * to the player tank and moves floating damage numbers. It then checks, in order, whether the tank
 * died, left the screen, beat the boss, or cleared every real enemy. Per-stage clear flags and
 * statistics live in STAGE_MAX-sized arrays that can be copied out or restored through
 * StatusSnapShot.
 */
package tank2;

import java.awt.Event;
import java.awt.event.KeyEvent;

import jp.ne.valrevex.util.AppletFuncs;
import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMEnvUtil;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMI18N;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMPoint;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;
import jp.ne.valrevex.util.andr_applet.game.GameView;
import jp.ne.valrevex.util.andr_applet.game.event.EventBase;

import tank2.event.BossStartEvent;
import tank2.event.EndingEvent;
import tank2.event.GameoverEvent;
import tank2.event.MapChangeEvent;
import tank2.event.OpeningEvent;
import tank2.event.ParameterSettingEvent;
import tank2.event.StageEndEvent;
import tank2.event.StageSelectEvent;

public class MainView extends GameView {
	public static final int CHARACTER_MAX = 20;
	/**
	 * Sizes every per-stage array; canGoLevel2 checks stages 0 to 5 and canGoLevel3 checks stages
	 * 6 to 10.
	 */
	public static final int STAGE_MAX = 11;
	public static final int EASY_MODE = 0;
	public static final int NORMAL_MODE = 1;
	public static final int HARD_MODE = 2;
	/**
	 * SPECIAL_MODE opens both level groups at once and makes canRegistScore return false.
	 */
	public static final int SPECIAL_MODE = 3;
	private int mDifficulty;
	private Boss mBoss;
	/**
	 * Drawn a second time, on top of the status display, by paintGame with Boss.sOutOption set to
	 * 1; cleared on continue.
	 */
	private GameCharacter mLastPaintCharacter;
	/**
	 * Fixed pool of 20 slots where null means free; addDamageNumber drops a new number when every
	 * slot is taken.
	 */
	private DamageNumber[] mDamageNumbers;
	/**
	 * Finished numbers are parked here by moveDamageNumbers, in the first null slot found
	 * searching from the end.
	 */
	private DamageNumber[] mDeadDamageNumbers;
	//flags
	private boolean mIsShotPressed;
	private boolean mIsLockPressed;
	private boolean mIsDashPressed;
	/**
	 * When true, the lock key works as an on/off toggle instead of hold-to-lock; key 0 flips it.
	 */
	private boolean mIsLockToggled;
	/**
	 * Set by the cancel key and consumed by runGame, which opens the equipment event only on a
	 * frame with no running event.
	 */
	private boolean mIsCalledSelectWeaponEvent;
	private boolean[] mIsCleareds;
	/**
	 * Only reset sets this back to true; once false, getStatus reports every score as invalid.
	 */
	private boolean mIsScoreValid;
	private boolean mIsSpecialAvailable;
	/**
	 * Used as a prefix that the applet's document base must start with in canConnectServer.
	 */
	private String mScoreServer;
	/**
	 * Language whose messages are loaded; starts null, so the first initI18N call always loads
	 * them.
	 */
	private String mLang;
	//statistics
	private int[] mAddEnemyNums;
	private int[] mKillEnemyNums;
	private int[] mDamagedNums;
	private int[] mUseBonusPointRatios;
	private int mGameoverNum;

	public MainView() {
		super();
		setRunFps(60);
		setResetKey(KeyEvent.VK_F7);
		setPauseKey(KeyEvent.VK_F8);
	}
	/**
	 * A stored setting wins; otherwise the applet parameter, or in application mode the built-in
	 * default, is used. The arrays are created here, so reset and resetForContinue depend on this
	 * having run.
	 */
	protected void myInit() {
		setAppId("tank2");
		if(mIsApplication) {
			getSoundPlayer().setEnabled(getBooleanSetting("SOUND",true));
			getBgmPlayer().setEnabled(getBooleanSetting("BGM",true));
			mScoreServer = getStringSetting("SCORE_SERVER", "http://game-host.example");		
		}
		else {
			getSoundPlayer().setEnabled(getBooleanSetting("SOUND",AppletFuncs.getParamBool("SOUND",true)));
			getBgmPlayer().setEnabled(getBooleanSetting("BGM",AppletFuncs.getParamBool("BGM",true)));
			mScoreServer = getStringSetting("SCORE_SERVER", AppletFuncs.getParamString("SCORE_SERVER", "http://game-host.example"));		
		}
		setServer(mScoreServer);

		//フィールドの初期化
		mMap = new GameMap();
		mAddEnemyNums = new int[STAGE_MAX];
		mKillEnemyNums = new int[STAGE_MAX];
		mDamagedNums = new int[STAGE_MAX];
		mUseBonusPointRatios = new int[STAGE_MAX];

		mIsCleareds = new boolean[STAGE_MAX];
		//ゲーム中のコンポーネントの初期化
		mDamageNumbers = new DamageNumber[20];
		mDeadDamageNumbers = new DamageNumber[20];

		//コンポーネントの設定
		DamageNumber.setDraw(true);
		mDifficulty = NORMAL_MODE;
	}

	/**
	 * Full restart that wipes the statistics of every stage, cleared ones included, unlike
	 * resetForContinue. It then returns to phase 0, the opening.
	 */
	public void reset() {
		super.reset();
		resetForContinue();
		mMine.reset();
		StageSelectEvent.reset();

		mIsScoreValid = true;
		for(int i = mIsCleareds.length-1;0 <= i;i--) {
			mIsCleareds[i] = false;
			mAddEnemyNums[i] = 0;
			mKillEnemyNums[i] = 0;
			mDamagedNums[i] = 0;
			mUseBonusPointRatios[i] = 0;
		}
		mGameoverNum = 0;
		// Pending events are dropped before phase 0 queues the opening event.
		mEvents.clear();
		setPhase(0);//オープニング
	}
	/**
	 * コンテニュー時に使う初期化処理
	 */
	public void resetForContinue() {
		// Input flags are cleared so that a key still held when the tank was destroyed does not
		// carry into the continued game.
		mIsRightKeyPressed = false;
		mIsLeftKeyPressed = false;
		mIsDownKeyPressed = false;
		mIsUpKeyPressed = false;
		mIsDashPressed = false;
		mIsLockPressed = false;
		mIsShotPressed = false;
		mIsCalledSelectWeaponEvent = false;
		mIsLockToggled = false;
		mLastPaintCharacter = null;
		stopAllSounds();
		getBgmPlayer().stop();
		// Only uncleared stages lose their statistics, so records of stages already beaten survive
		// a continue.
		for(int i = mIsCleareds.length-1;0 <= i;i--) {
			if (!mIsCleareds[i]) {
				mAddEnemyNums[i] = 0;
				mKillEnemyNums[i] = 0;
				mDamagedNums[i] = 0;
				mUseBonusPointRatios[i] = 0;
			}
		}
		//Mine
		((Mine)mMine).initialize();
		//Enemies
		clearEnemies();
		//damage numbers
		for(int i = mDamageNumbers.length-1;0 <= i;i--){
			// Slots are emptied without calling finalize, unlike clearDamageNumbers.
			mDamageNumbers[i] = null;
		}
	}
	protected void initBeforeLoop() {
		super.initBeforeLoop();
		// The base path must be set before the burst and damage-number images are loaded.
		SKMImage.setBasePath("tank2/resource/image/");
		MyShotCharacter.loadBurstImages();
		DamageNumber.loadImages();
		// The player tank starts at the centre of the 608-pixel field.
		mMine = new Mine(304, 304);
		getSoundPlayer().loadFromList("tank2/resource/sounds/list.txt", "tank2/resource/sounds/");
		getBgmPlayer().loadFromList("tank2/resource/bgm/list.txt", "tank2/resource/bgm/");
	}
	public void initI18N(String code) {
		// The language comes from SKMEnvUtil rather than from code, and the message bundle is
		// reloaded only when it differs from mLang.
		String newLang = SKMEnvUtil.getLanguage();
		if(newLang.equals(mLang)) {
			return;//既に読み込まれている
		}
		mLang = newLang;
		super.initI18N(newLang);
		mI18N = new SKMI18N("tank2.resource.message.tank2_message");
		SKM.setI18N(mI18N);

	}
	protected boolean gameKeyPressed(KeyEvent ke) {
		//SHIFT、CTRL、ALTの取得
		boolean shift = ((ke.getModifiers() & Event.SHIFT_MASK) != 0),
		ctrl = ((ke.getModifiers() & Event.CTRL_MASK) != 0),
		alt = ((ke.getModifiers() & Event.ALT_MASK) != 0);

		int key = ke.getKeyCode();
		// A running event gets the key first. Only MapChangeEvent and BossStartEvent also let it
		// reach play handling, so the tank can still be steered during those events while other
		// events swallow the key.
		if(mEvents.hasEvent()) {
			mEvents.keyPressed(key, shift, ctrl, alt);
			EventBase event = mEvents.getEvent();
			if((event instanceof MapChangeEvent) || (event instanceof BossStartEvent)) {
				return gameKeyPressed(key, shift, ctrl, alt);
			}
			else {
				return true;
			}
		}
		return gameKeyPressed(key, shift, ctrl, alt);
	}
	/**
	 * キーをPressされた時の処理
	 * @return 処理したキーを消費したらtrue
	 */
	protected boolean gameKeyPressed(int key, boolean shift, boolean ctrl, boolean alt) {
		// The base class gets the first chance at the key. When the tank's energy is zero, every
		// key is consumed with no effect.
		if(super.gameKeyPressed(key, shift, ctrl, alt)) {
			return true;
		}
		if(mMine.getEnergy() == 0) {
			return true;
		}
		if(key == KeyEvent.VK_SHIFT || key == KeyEvent.VK_C) {//shift, C

			// In toggle mode each press flips the lock. Otherwise a press sets it and
			// gameKeyReleased clears it.
			if(mIsLockToggled) {
				mIsLockPressed = !mIsLockPressed;
			}
			else {
				mIsLockPressed = true;
			}

		}
		else if(isDecideKey(key)) {

			mIsShotPressed = true;
		}
		// Only a flag is set here; runGame opens the equipment event once no other event is
		// running.
		if(isCancelKey(key)) {
			//装備選択イベントを呼ぶ
			mIsCalledSelectWeaponEvent = true;
		}
		else if(Character.isDigit((char)key)) {//武器等切り替え
			// Character.isDigit works on the key code because VK_0 to VK_9 share the codes of '0'
			// to '9'. Key 0 toggles lock mode, 1 and 4 step the main weapon, 2 and 5 the sub
			// weapon, and 3 and 6 the armor, with true and false picking the direction.
			Mine mine = (Mine)mMine;
			if(key == KeyEvent.VK_0) {//0

				mIsLockToggled = !mIsLockToggled;
				playSound("select");
			}
			else if(key == KeyEvent.VK_1) {//1

				mine.changeMainWeapon(true);
			}
			else if(key == KeyEvent.VK_4) {

				mine.changeMainWeapon(false);
			}
			else if(key == KeyEvent.VK_2) {

				mine.changeSubWeapon(true);
			}
			else if(key == KeyEvent.VK_5) {

				mine.changeSubWeapon(false);
			}
			else if(key == KeyEvent.VK_3) {

				mine.changeArmor(true);
			}
			else if(key == KeyEvent.VK_6) {

				mine.changeArmor(false);
			}
		}
		return true;//consume any key
	}
	protected boolean gameKeyReleased(KeyEvent ke) {
		//SHIFT、CTRL、ALTの取得
		boolean shift = ((ke.getModifiers() & Event.SHIFT_MASK) != 0),
		ctrl = ((ke.getModifiers() & Event.CTRL_MASK) != 0),
		alt = ((ke.getModifiers() & Event.ALT_MASK) != 0);

		int key = ke.getKeyCode();
		// Unlike presses, a release always also reaches play handling, even while an event runs,
		// so a shot or lock held before the event cannot stick on.
		if(mEvents.hasEvent()) {
			mEvents.keyReleased(key, shift, ctrl, alt);
		}
		return gameKeyReleased(key, shift, ctrl, alt);
	}
	/**
	 * キーを離されたときの処理
	 * @param key 離されたキー
	 * @param shift SHIFTキーが押されていたらtrue
	 * @param ctrl CTRLキーが押されていたらtrue
	 * @param alt ALTキーが押されていたらtrue
	 * @return 処理したキーを消費したらtrue
	 */
	protected boolean gameKeyReleased(int key, boolean shift, boolean ctrl, boolean alt) {
		if(super.gameKeyReleased(key, shift, ctrl, alt)) {
			return true;
		}
		if(mMine.getEnergy() == 0) {
			return true;
		}
		if(key == KeyEvent.VK_SHIFT || key == KeyEvent.VK_C){//shift, C

			// In toggle mode the lock stays as the last press left it.
			if(!mIsLockToggled) {
				mIsLockPressed = false;
			}

		}
		else if(isDecideKey(key)) {

			mIsShotPressed = false;
		}
		return true;
	}
	protected void mySetPhase(int phase) {
		// Phase 2, play, has no event; runStageStart moves to it once the stage-start events
		// finish. Case 5 falls into the empty default.
		switch(phase) {
		case 0://オープニング
			mEvents.setEvent(new OpeningEvent());
			break;
		case 1://ステージ選択
			mEvents.setEvent(new StageSelectEvent());
			break;
		case 3://ステージ終了
			mEvents.setEvent(new StageEndEvent());
			break;
		case 4://エンディング
			mEvents.setEvent(new EndingEvent());
			break;
		case 5://ゲームオーバー
			mEvents.setEvent(new GameoverEvent());
		default:
		}

	}
	//イベントが全て終わったらフェイズ2へ
	protected void runStageStart() {
		if(mEvents.hasEvent()) {
			mEvents.runEvent();
			// When the last finished event has been removed, play begins.
			if(mEvents.isEventFinished()) {
				mEvents.removeFinishedEvents();
				if(!mEvents.hasEvent()) {
					setPhase(2);
				}
			}
		}
	}
	protected void runGame() {
		if(mEvents.hasEvent()) {
			mEvents.runEvent();

			if(mEvents.isEventFinished()) {
				mEvents.removeFinishedEvents();
			}

			// A weapon request made while an event runs is discarded rather than queued.
			mIsCalledSelectWeaponEvent = false;
		}
		else {//イベントに明け渡している間は移動させない
			if(mIsCalledSelectWeaponEvent) {
				mEvents.setEvent(new ParameterSettingEvent(false));
				mIsCalledSelectWeaponEvent = false;
			}
			((Mine)mMine).setInput(mIsUpKeyPressed, mIsDownKeyPressed, mIsLeftKeyPressed, mIsRightKeyPressed,
								   mIsShotPressed, mIsLockPressed, mIsDashPressed);
			super.runGame();

			moveDamageNumbers();

			// Blocks, items and characters with no energy do not count as remaining enemies.
			boolean isRemainEnemy = false;
			for(int i = mEnemies.size()-1;0 <= i;i--) {
				GameCharacter c = mEnemies.get(i);
				if((c != null)
						&& !(c instanceof MyBlock)
						&& !(c instanceof MyItem)
						&& (0 < c.getEnergy())) {
					isRemainEnemy = true;
				}
			}
			// Only one outcome is taken per frame, and death is checked first.
			if(mMine.isDead()) {
				setPhase(5);
			}
			else if((mMine.getX() < (mMine.getSizeW()/2)) || ((608 - (mMine.getSizeW()/2)) < mMine.getX())
					|| (mMine.getY() < (mMine.getSizeH()/2)) || ((608 - (mMine.getSizeH()/2)) < mMine.getY())) {
				// The tank leaves when its centre is within half its size of an edge; for example,
				// with a width of 32, that happens when x is below 16 or above 592.
				changeMap();
				stopAllSounds();//場面転換時に音を中断
			} else if(isBossSet() && mBoss.isDead() && 0 < mMine.getEnergy()) {
				// The boss died while the tank still has energy. The boss reference is cleared and
				// phase 3 begins, and the input is zeroed so the tank stops.
				mBoss = null;
				setPhase(3);
				((Mine)mMine).setInput(false, false, false, false, false, false, false);
			} else if(!isRemainEnemy) {
				//画面に敵が残っていない時
				for(int i = mEnemies.size()-1;0 <= i;i--){
					// With no real enemy left, every live EnemyJudgeBlock is destroyed.
					GameCharacter c = mEnemies.get(i);
					if((c != null) && (0 < c.getEnergy()) && (c instanceof EnemyJudgeBlock)){
						c.die();//自爆！！
					}
				}
			}
		}
	}
	/**
	 * 敵を動かす
	 */
	public void moveEnemies() {
		for(int i = mEnemies.size()-1;0 <= i;i--){
			GameCharacter c = mEnemies.get(i);
			if(c != null) {
				c.move(null);
			}
		}
	}
	/**
	 * Finished numbers are finalized and moved into the dead pool, or simply dropped if that pool
	 * is full; the others move one step.
	 */
	private final void moveDamageNumbers() {
		for(int i = mDamageNumbers.length - 1;0 <= i;i--){
			if(mDamageNumbers[i] != null) {
				if(mDamageNumbers[i].isFinished()) {
					mDamageNumbers[i].finalize();
					for(int j = mDeadDamageNumbers.length-1;0 <= j;j--){
						if(mDeadDamageNumbers[j] == null) {
							mDeadDamageNumbers[j] = mDamageNumbers[i];
							break;
						}
					}
					mDamageNumbers[i] = null;
				}
				else {
					mDamageNumbers[i].move();
				}
			}
		}
	}
	/**
	 * Paints the blocks into the background, records up to three surviving enemy types, and clears
	 * enemies, bullets and numbers. It then loads the neighbouring map, places the tank at the
	 * opposite edge, spawns enemies relative to that spot, and queues MapChangeEvent.
	 */
	private final void changeMap() {
		((GameMap)mMap).paintBlocksToBackground();
		//敵
		int remainTypes[] = new int[3];//敵のタイプ3体分
		// -1 marks a slot with no enemy type to carry over.
		for(int i = 0;i < remainTypes.length;i++){
			remainTypes[i] = -1;
		}
		int cnt = 0;
		for(int i = mEnemies.size()-1;0 <= i;i--) {
			GameCharacter ec = mEnemies.get(i);
			// Only live Enemy instances not flagged by isNoRemain are carried over, scanning from
			// the end of the list.
			if((ec instanceof Enemy)
					&& (0 < ec.getEnergy())
					&& !ec.isNoRemain()) {
				remainTypes[cnt++] = ec.getType();
				if(cnt == remainTypes.length) {
					break;
				}
			}
		}
		// This also clears mBoss through the override below.
		clearEnemies();
		((GameMap)mMap).setRemainEnemyTypes(remainTypes);
		//弾
		mMine.clearBullets();
		//数字
		clearDamageNumbers();
		//画面から出た方向
		int dir = -1;
		// Direction codes match isDirKey: 6 up, 2 down, 4 left, 0 right. Vertical exits are tested
		// first, so leaving through a corner counts as up or down.
		if(mMine.getY() < (mMine.getSizeH()/2)) dir = 6;
		else if((608 - (mMine.getSizeH()/2)) < mMine.getY()) dir = 2;
		else if(mMine.getX() < (mMine.getSizeW()/2)) dir = 4;
		else if((608 - (mMine.getSizeW()/2)) < mMine.getX()) dir = 0;
		((GameMap)mMap).setMapData(dir);
		int x = mMine.getX();
		int y = mMine.getY();
		// The tank reappears 64 pixels in from the opposite edge; for example, leaving through the
		// top sets y to 544, which is 608 minus 64.
		if(dir == 6){
			y = 544;
		}
		else if(dir == 2){
			y = 64;
		}
		else if(dir == 4){
			x = 544;
		}
		else if(dir == 0){
			x = 64;
		}
		((GameMap)mMap).setEnemies(new SKMPoint(x, y));
		mEvents.setEvent(new MapChangeEvent(dir));
	}
	/**
	 * クリアフェイズの時の処理
	 */
	protected void runStageClear() {
		if(mEvents.hasEvent()) {
			mEvents.runEvent();
		}
	}
	/**
	 * ゲームオーバーフェイズの時の処理
	 */
	protected void runGameOver() {
		if(mEvents.hasEvent()) {
			mEvents.runEvent();
		}
	}
	protected void runEnding() {
		if(mEvents.hasEvent()) {
			mEvents.runEvent();
		}
	}
	/**
	 * Returns a direction code in the same scheme as changeMap, or -1 for a key that is not a
	 * direction.
	 */
	public int isDirKey(int key) {
		if(isUpKey(key)) return 6;
		else if(isDownKey(key)) return 2;
		else if(isLeftKey(key)) return 4;
		else if(isRightKey(key)) return 0;
		else return -1;
	}
	public boolean addEnemy(GameCharacter enemy) {
		boolean isAdded = super.addEnemy(enemy);
		// Only the most recently added Boss is kept, so a later one replaces an earlier one.
		if(isAdded &&  enemy instanceof Boss) {
			mBoss = (Boss)enemy;
		}
		return isAdded;
	}
	public boolean addEnemyToFront(GameCharacter enemy) {
		boolean isAdded = super.addEnemyToFront(enemy);
		if (isAdded && enemy instanceof Boss) {
			mBoss = (Boss)enemy;
		}
		return isAdded;
	}
	public void clearEnemies() {
		super.clearEnemies();
		mBoss = null;
	}
	public boolean isBossSet() {
		return mBoss != null;
	}
	public Boss getBoss() {
		return mBoss;
	}
	public void addDamageNumber(int x, int y, int damage) {
		for(int i = mDamageNumbers.length-1;0 <= i;i--){
			if(mDamageNumbers[i] == null) {
				// Each number gets a random signed offset from mRandom.nextSignInt(12) so that
				// repeated hits do not overlap exactly.
				int tx = x + mRandom.nextSignInt(12);
				int ty = y + mRandom.nextSignInt(12);
				mDamageNumbers[i] = new DamageNumber(tx, ty, damage);
				break;
			}
		}
	}
	public void clearDamageNumbers() {
		for(int i = mDamageNumbers.length-1;0 <= i;i--){
			if(mDamageNumbers[i] != null) {
				mDamageNumbers[i].finalize();
				mDamageNumbers[i] = null;
			}
		}
	}
	/**
	 * Picks the nearest enemy by Manhattan distance, skipping those with zero energy or marked
	 * isThroughHoming. Distances of 1000 or more are never picked; an enemy 600 across and 500
	 * down scores 1100 and returns null if it is alone. On a tie, the enemy found first in the
	 * backward scan, the one with the higher index, wins.
	 */
	public GameCharacter getHomingTarget(int x, int y) {
		//とりあえず一番近くの一体をターゲットにする
		int minLen = 1000;//適当な巨大値
		int index = -1;
		for(int i = mEnemies.size()-1;0 <= i;i--) {
			GameCharacter ec = mEnemies.get(i);
			if((ec != null) && (ec.getEnergy() != 0) && !ec.isThroughHoming()) {
				int len = Math.abs(x - ec.getX()) + Math.abs(y - ec.getY());
				if(len < minLen) {
					minLen = len;
					index = i;
				}
			}
		}
		if(index == -1) {
			return null;
		}
		return mEnemies.get(index);
	}
	public void setDifficulty(int difficulty) {
		mDifficulty = difficulty;
	}
	public int getDifficulty() {
		return mDifficulty;
	}
	//ステージクリアのフラグを立てる
	public void cleared(int stage) {
		mIsCleareds[stage] = true;
	}
	public boolean isCleared(int stage) {
		return mIsCleareds[stage];
	}
	/**
	 * Any cleared stage among 0 to 5 opens level 2; canGoLevel3 uses stages 6 to 10 in the same
	 * way.
	 */
	public boolean canGoLevel2() {
		if(mDifficulty == SPECIAL_MODE) {
			return true;
		}
		
		for(int i = 0;i < 6;i++) {
			if(mIsCleareds[i]) {
				return true;
			}
		}
		return false;
	}
	public boolean canGoLevel3() {
		if(mDifficulty == SPECIAL_MODE) {
			return true;
		}
		
		for(int i = 6;i < 11;i++) {
			if(mIsCleareds[i]) {
				return true;
			}
		}
		return false;
	}
	
	public void setLastPaintCharacter(GameCharacter lpc){
		mLastPaintCharacter = lpc;
	}
	void plusAddEnemyNum(int len) {
		// mStage is the current stage. The total is capped, so 9990 plus 20 stores 9999.
		if(mIsCleareds[mStage]) return;//クリア済み
		mAddEnemyNums[mStage] += len;
		if(9999 < mAddEnemyNums[mStage]) mAddEnemyNums[mStage] = 9999;
	}
	public int getAddEnemyNum(int stage) {
		return mAddEnemyNums[stage];
	}
	public void plusKillEnemyNum() {
		if(mIsCleareds[mStage]) return;//クリア済み
		mKillEnemyNums[mStage]++;
		if(9999 < mKillEnemyNums[mStage]) mKillEnemyNums[mStage] = 9999;
	}
	public int getKillEnemyNum(int stage) {
		return mKillEnemyNums[stage];
	}
	void plusDamagedNum() {
		if(mIsCleareds[mStage]) return;//クリア済み
		mDamagedNums[mStage]++;
		if(9999 < mDamagedNums[mStage]) mDamagedNums[mStage] = 9999;
	}
	public int getDamagedNum(int stage) {
		return mDamagedNums[stage];
	}
	/**
	 * The game-over count is a single total and keeps counting after stages are cleared.
	 */
	public void plusGameoverNum() {
		mGameoverNum++;
		if(9999 < mGameoverNum) mGameoverNum = 9999;
	}
	public int getGameOverNum() {
		return mGameoverNum;
	}
	/**
	 * Needs a valid score, a reachable server and a difficulty other than special.
	 */
	public boolean canRegistScore() {
		if(!mIsScoreValid) {
			return false;
		}
		if(!canConnectServer()) {
			return false;
		}
		if(mDifficulty == SPECIAL_MODE) {
			return false;
		}
		return true;
	}
	public boolean canConnectServer() {
		// An applet may connect only when it was loaded from a page whose address starts with
		// mScoreServer.
		return mIsApplication || getDocumentBase().toString().startsWith(mScoreServer);
	}
	public boolean canSaveLoad() {
		return mIsApplication || canConnectServer();
	}
	public void setUsePointRatio() {
		if(mIsCleareds[mStage]) return;//クリア済み
		// The ratio is copied from the tank at the time of the call and is not recorded once the
		// stage is cleared.
		mUseBonusPointRatios[mStage] = ((Mine)mMine).getUseBonusPointRatio();
	}
	public int getUsePointRatio(int stage) {
		return mUseBonusPointRatios[stage];
	}
	
	public boolean isSpecialAvailable() {
		return mIsSpecialAvailable;
	}
	public void setSpecialAvailable(boolean isAvailable) {
		mIsSpecialAvailable = isAvailable;
	}
	
	public StatusSnapShot getStatus(boolean hasMadeValidScore) {
		if(!mIsScoreValid) {
			// This makes an invalid session invalidate every later snapshot, whatever the caller
			// passes.
			hasMadeValidScore = false;//一度でも無効にするとずっと無効に
		}
		return new StatusSnapShot(mDifficulty, mIsCleareds, mIsSpecialAvailable, hasMadeValidScore,
				mAddEnemyNums, mKillEnemyNums, mDamagedNums, mUseBonusPointRatios, mGameoverNum,
				((Mine)mMine).getStatus());
	}
	/**
	 * Values are copied element by element into the existing arrays, so snapshot arrays longer
	 * than STAGE_MAX would overflow them.
	 */
	public void setStatus(StatusSnapShot status) {
		setDifficulty(status.getDifficulty());
		boolean[] temps = status.getIsCleareds();
		for(int i = 0;i < temps.length;i++) {
			mIsCleareds[i] = temps[i];
		}
		setSpecialAvailable(status.getIsSpecialAvailable());
		mIsScoreValid = status.getIsScoreValid();
		int[] tempns = status.getAddEnemyNums();
		for(int i = 0;i < tempns.length;i++) {
			mAddEnemyNums[i] = tempns[i];
		}
		tempns = status.getKillEnemyNums();
		for(int i = 0;i < tempns.length;i++) {
			mKillEnemyNums[i] = tempns[i];
		}
		tempns = status.getDamagedNums();
		for(int i = 0;i < tempns.length;i++) {
			mDamagedNums[i] = tempns[i];
		}
		tempns = status.getUseBonusPointRatios();
		for(int i = 0;i < tempns.length;i++) {
			mUseBonusPointRatios[i] = tempns[i];
		}
		mGameoverNum  = status.getGameoverNum();
		((Mine)mMine).setStatus(status.getMineStatus());
	}
	
	protected void paintStageStart(SKMGraphics mg) {
		if(mEvents.hasEvent()) {
			mEvents.paintEvent(mg);
		}
	}
	protected void paintGame(SKMGraphics mg) {
		((Mine)mMine).paintState(mg);
		if(mLastPaintCharacter != null) {
			// sOutOption is set to 1 only around this one paint call and restored to 0, so other
			// paints are unaffected.
			Boss.sOutOption = 1;
			mLastPaintCharacter.paint(mg);
			Boss.sOutOption = 0;
		}
		
		// Damage numbers are drawn last, above everything else.
		paintDamageNumbers(mg);
	}
	private final void paintDamageNumbers(SKMGraphics mg) {
		for(int i = mDamageNumbers.length-1;0 <= i;i--){
			if(mDamageNumbers[i] != null) {
				mDamageNumbers[i].paint(mg);
			}
		}
	}
	protected void paintQuit(SKMGraphics g){
		// In application mode the quit screen is not drawn.
		if(mIsApplication) {//アプリ実行なら描画しない
			return;
		}
		super.paintQuit(g);
	}
	
	public static void main(String[] args) {
		// The window size matches the 608-pixel field used in the edge checks.
		startApplication("The Tank2", new MainView(), 608, 608);
	}
	
}
