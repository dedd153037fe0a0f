/*
 * Base class for moving game objects. Each holds a precise double position with an integer copy,
 * its own velocity plus a separate impulse that brakes toward zero, energy, and a damage-flash
 * counter. move runs once per frame: while alive it saves the old position, calls the myMove hook,
 * brakes the impulse, resolves block hits, moves, and keeps or bounces the object inside the
 * camera view. Once energy reaches zero it switches to a dying state and counts frames until
 * isDead. attackEach trades damage between two objects that isAttacked found overlapping, and
 * paint draws through myPaint or, while dying, through burst.
 */
package jp.ne.valrevex.util.andr_applet.game;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMArray;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMImageFuncs;
import jp.ne.valrevex.util.andr_applet.SKMMath;
import jp.ne.valrevex.util.andr_applet.SKMRandomTool;
import jp.ne.valrevex.util.andr_applet.SKMUtil;
import jp.ne.valrevex.util.andr_applet.SKMYellowFilter;

/**
*
*  ゲームキャラクターの基本クラス
*/
public class GameCharacter{
	/**
	 * Category bits ORed into mType; each getXxxType clears only its own bit, so 0x1003 gives
	 * isMine true and getMineType 3.
	 */
	public static final int MASK_TYPE_MINE = 0x1000;
	public static final int MASK_TYPE_ITEM = 0x2000;
	public static final int MASK_TYPE_BLOCK = 0x4000;
	public static final int MASK_TYPE_BULLET = 0x8000;

	////////////////////////////////////////////
	// 基本
	protected int mEnergy;
	/**
	 * Energy ceiling, restored by alive.
	 */
	protected int mMaxEnergy;
	/**
	 * Integer position. move sets it by rounding mRealX/mRealY, while setX, setY, setXY and
	 * moveSimple truncate; isOut, isAttacked and drawing read it.
	 */
	protected int mX,mY;
	/**
	 * mTmpX/mTmpY keep the position from before myMove on each move.
	 */
	protected double mRealX,mRealY,mTmpX,mTmpY;
	/**
	 * Body size, used for block collision, view clamping and isOut margins; the mMaxW/mMaxH hit
	 * box below is used by isAttacked and isHit.
	 */
	protected int mSizeW,mSizeH;
	protected int mMaxW,mMaxH;
	protected int mType;
	protected double mSpeed;
	/**
	 * Own velocity; flipped by reflections and zeroed on the hit axis by block collisions.
	 */
	protected double mSpeedX,mSpeedY;
	/**
	 * Impulse velocity, added to the own velocity each frame and reduced toward zero by
	 * mBrake*mBrakeRate.
	 */
	protected double mAddSpeedX,mAddSpeedY;
	protected double mBrake;
	protected double mBrakeRate;
	/**
	 * Frame counter while alive; after death it counts dying frames, and isDead turns true once it
	 * reaches mDeadCount.
	 */
	protected int mCount;
	protected int mDeadCount;
	/**
	 * Zero means not flashing; damaged sets it to 1 and damageCount advances it each frame until
	 * mMaxDamageCount, then resets it to 0.
	 */
	protected int mDamageCount;
	protected int mMaxDamageCount;
	protected int mDamage;
	protected int mScore;
	/**
	 * As an attacker, also hits a target that is flashing, whenever the target's counter is a
	 * multiple of 10.
	 */
	protected boolean mIsContDamage;
	/**
	 * As an attacker, ignores the target's damage-flash window entirely.
	 */
	protected boolean mIsAvoidDamageCount;
	
	protected double mPowerRate;
	public static final int GUARD_NUM = 1;
	protected double mGuardRate[];
	
	/**
	 * Set when energy first reaches zero and stays true through the burst animation until alive.
	 */
	protected boolean mIsDeading;
	
	
	//爆発
	protected int mBurstType;
	protected boolean mIsNoDamage;
	protected boolean mIsThroughAttack;
	protected boolean mIsThroughDamage;
	protected boolean mIsThroughHoming;
	protected boolean mIsThroughBlock;
	protected boolean mIsNoRemain;
	protected boolean mIsNotDieOut;
	protected boolean mIsNotGoOut;
	//外に出た時に反射する
	protected boolean mIsOutReflect;
	//壁に当たっても反射する
	protected boolean mIsReflectOutWall;
	//ブロックで死にたくない
	protected boolean mIsNotBlockDie;
	


	/**
	 * Released in finalize.
	 */
	protected SKMImage[][] mImages;
	//ダメージを受けた際の画像
	protected SKMImage[] mDamageImages;
	/**
	 * Radius for the damage image: drawing subtracts it from the position, and the random offsets
	 * come from nextSignInt(mDamageR/2).
	 */
	protected int mDamageR;
	protected int mDamageIdx;
	protected int mDamageDx;
	protected int mDamageDy;

	//音
	protected String mBurstSound = "burst";
	protected String mDamageSound = "hit";
	//爆発
	protected int[][] mBurstPoints;
	/**
	 * Copied from mX/mY by updateDrawPosition on each paint.
	 */
	protected int mDrawX,mDrawY;	//描画位置
	//爆発の描画を開始したか
	protected boolean mIsBurstDrawStarted;
	//ＨＰを描くか
	protected boolean mIsPaintEnergyMeter;

//コンストラクター//////////////
	public GameCharacter(double x,double y,int type){
		// Defaults: energy 1, damage 1, brake 0.5, a 20-frame damage window and a 100-frame death
		// animation.
		mType = type;
		mTmpX = mRealX = x;
		mTmpY = mRealY = y;
		mDrawX = mX = SKMUtil.toInt(x);
		mDrawY = mY = SKMUtil.toInt(y);
		mEnergy = mMaxEnergy= 1;
		mDamage = 1;
		mSpeed = 1;
		mBrake = 0.5;
		mBrakeRate = 1;
		mMaxDamageCount = 20;
		mDeadCount = 100;

		setPowerRate(1.0);
		mGuardRate = new double[GUARD_NUM];
		// With GUARD_NUM at 1, the loop runs once and sets the single guard rate to 1.0.
		for(int i = 0;0<=i;i--){
			mGuardRate[i] = 1.0;
		}
	}
	/**
	 * Lets the burst drawing start over; energy and counters stay as they are.
	 */
	public void reset(){
		mIsBurstDrawStarted = false;
	}

	///////////////////////////////////
	//動きを変えたい場合は派生クラスで myMove を実装する
	//////////////////////////////////////
	public void move(SKMArray<Block> blocks){
		// Cleared on every frame so that damaged adds knockback at most once per frame.
		mIsDamageAndAddedSpeed = false;

		GameView manager = SKM.getManager();
		// The first frame at zero energy applies one last step, calls deadAction and enters the
		// dying state with mCount 0. Later frames call deadMove and count up, and the burst sound
		// plays on the first of them.
		if(mEnergy <= 0){
			if(mIsDeading){
				deadMove();
				if(mCount == 0){
					//死んでから１回だけ再生するように
					manager.playSound(mBurstSound);
				}
				mCount++;
			}else{
				mCount = 0;
				mRealX += mSpeedX;
				mRealY += mSpeedY;
				mX = (int)mRealX;
				mY = (int)mRealY;
				deadAction();
				mIsDeading = true;
			}
			return;
		}
		///////////////////////////////////
		mTmpX = mRealX;
		mTmpY = mRealY;
		myMove();

		//画面外に出るかどうかの判定用
		ViewCamera viewCamera = manager.getViewCamera();
		int dw = manager.getDrawWidth();
		int dh = manager.getDrawHeight();
		///////////////追加移動
		if(mAddSpeedX != 0){
			// Braking never crosses zero: 1.2 with brake 0.5 and rate 1 goes 0.7, 0.2, then clamps
			// -0.3 to 0.
			if( 0 < mAddSpeedX){
				mAddSpeedX -= mBrake * mBrakeRate;
				if(mAddSpeedX < 0){
					mAddSpeedX = 0;
				}
			}else{
				mAddSpeedX += mBrake * mBrakeRate;
				if(0 < mAddSpeedX){
					mAddSpeedX = 0;
				}
			}
			// Cancels the impulse if it would carry the integer position outside a band inset by
			// Block.getMinSize from the view edges, with the view centred on the camera or
			// starting at 0 when there is no camera.
			if(mIsNotGoOut){
				int lx;	//左端
				int rx;	//右端
				if(viewCamera == null){
					lx = Block.getMinSize();
					rx = dw - Block.getMinSize();
				}else{
					int cx = (int)viewCamera.getX();
					lx = cx - dw/2 + Block.getMinSize();
					rx = cx + dw/2 - Block.getMinSize();
				}
				if(mX+mAddSpeedX < lx || rx < mX+mAddSpeedX){
					mAddSpeedX = 0;
				}
			}
		}
		if(mAddSpeedY != 0){
			if( 0 < mAddSpeedY){
				mAddSpeedY -= mBrake * mBrakeRate;
				if(mAddSpeedY < 0){
					mAddSpeedY = 0;
				}
			}else if(mAddSpeedY < 0){
				mAddSpeedY += mBrake * mBrakeRate;
				if(0 < mAddSpeedY){
					mAddSpeedY = 0;
				}
			}
			if(mIsNotGoOut){
				int ly;	//上
				int ry;	//下
				if(viewCamera == null){
					ly = Block.getMinSize();
					ry = dh - Block.getMinSize();
				}else{
					int cy = (int)viewCamera.getY();
					ly = cy - dh/2 + Block.getMinSize();
					ry = cy + dh/2 - Block.getMinSize();
				}
				if(mY+mAddSpeedY < ly || ry < mY+mAddSpeedY){
					mAddSpeedY = 0;
				}
			}
		}
		//////////////////////////////
		//blocks と衝突判定
		isAttackBlocks(blocks);
		////////////////////////////////////////////////
		mRealX += mSpeedX+mAddSpeedX;
		mRealY += mSpeedY+mAddSpeedY;
		
		// Clamps the centre so the whole body stays in view; the impulse is zeroed on a clamped
		// axis, and with mIsOutReflect the own velocity is flipped.
		if(mIsNotGoOut){
			int hw = mSizeW >> 1;
			int hh = mSizeH >> 1;
			int lx;	//左端
			int rx;	//右端
			int ly;	//上
			int ry;	//下
			if(viewCamera == null){
				lx = hw;
				rx = dw - hw;
				ly = hh;
				ry = dh - hh;
			}else{
				int cx = (int)viewCamera.getX();
				int cy = (int)viewCamera.getY();
				lx = cx - dw/2 + hw;
				rx = cx + dw/2 - hw;
				ly = cy - dh/2 + hh;
				ry = cy + dh/2 - hh;
			}
			if(mRealX < lx){
				mRealX = lx;
				mAddSpeedX = 0;
				if(mIsOutReflect){
					mSpeedX *= -1;
				}
			}else if(rx < mRealX){
				mRealX = rx;
				mAddSpeedX = 0;
				if(mIsOutReflect){
					mSpeedX *= -1;
				}
			}
			if(mRealY < ly){
				mRealY = ly;
				mAddSpeedY = 0;
				if(mIsOutReflect){
					mSpeedY *= -1;
				}
			}else if(ry < mRealY){
				mRealY = ry;
				mAddSpeedY = 0;
				if(mIsOutReflect){
					mSpeedY *= -1;
				}
			}
		}
		// Independent of mIsNotGoOut, this bounces off an inner wall one block size in from the
		// view edge, using a margin of 11/20 of the size; a width of 40 gives 22.
		if(mIsReflectOutWall){
			int sw = 11*mSizeW/20;
			int sh = 11*mSizeH/20;
			int bs = Block.getMinSize();
			int lx;	//左端
			int rx;	//右端
			int ly;	//上
			int ry;	//下
			if(viewCamera == null){
				lx = sw+bs;
				rx = dw - sw -bs;
				ly = sh+bs;
				ry = dh - sh -bs;
			}else{
				int cx = (int)viewCamera.getX();
				int cy = (int)viewCamera.getY();
				lx = cx - dw/2 + sw + bs;
				rx = cx + dw/2 - sw - bs;
				ly = cy - dh/2 + sh + bs;
				ry = cy + dh/2 - sh - bs;
			}
			if(mRealX < lx){
				mRealX = lx;
				mSpeedX *= -1;
			}else if(rx < mRealX){
				mRealX = rx;
				mSpeedX *= -1;
			}
			if(mRealY < ly){
				mRealY = ly;
				mSpeedY *= -1;
			}else if(ry < mRealY){
				mRealY = ry;
				mSpeedY *= -1;
			}
		}
		// Rounds to the integer position only after all clamps, so isOut and collisions see the
		// final spot.
		mX = SKMUtil.toInt(SKMMath.round(mRealX));
		mY = SKMUtil.toInt(SKMMath.round(mRealY));
		// Leaving the view plus a one-size margin kills the object at once unless mIsNotDieOut is
		// set.
		if(!mIsNotDieOut && isOut()){
			kill();
			return;
		}
		
		///////////////////////////////////
		if(0 < mEnergy){
			// Counts only while alive; if the increment wraps past Integer.MAX_VALUE to a negative
			// value, the counter restarts at 0.
			mCount++;
			if(mCount < 0){
				mCount = 0;
			}
		}
		//ダメージ表示のカウント
		damageCount();
	}
	/**
	 * Bare position update with no braking, collisions, bounds, counters or death check; it
	 * truncates rather than rounds.
	 */
	public void moveSimple(){
		mTmpX = mRealX;
		mTmpY = mRealY;
		mRealX += mSpeedX+mAddSpeedX;
		mRealY += mSpeedY+mAddSpeedY;

		mX = (int)(mRealX);
		mY = (int)(mRealY);
	}
	//死ぬ瞬間の処理用
	protected void deadAction(){}
	protected void deadMove(){	}
	///////////////////////////////////
	//派生クラス用
	//////////////////////////////////////
	protected  void myMove(){}
	
	/**
	 * After damaged sets 1, updateDamagePaint sees counts 1 to 19 with the default 20; the
	 * increment that reaches 20 resets it to 0.
	 */
	protected void damageCount(){
		if(0<mDamageCount){
			updateDamagePaint();
			if(mMaxDamageCount<=++mDamageCount){
				mDamageCount = 0;
			}
		}
	}

	////////////////////////////////////////
	//ダメージ表示の更新
	//////////////////////////////
	protected void updateDamagePaint(){
		
		///////////////////ダメージ画像関連
		if(mDamageImages != null && (mDamageCount-1)%3 == 0){
			SKMRandomTool random = SKM.getRandom();
			mDamageIdx = random.nextInt(mDamageImages.length);
			mDamageDx = random.nextSignInt(mDamageR/2);
			mDamageDy = random.nextSignInt(mDamageR/2);
		}
		
		if(mEnergy == 0){
			mDamageCount = (++mDamageCount)%3;
		}
	}
	////////////////////////////////////////
	//ボスは強制的にゲージ表示
	//////////////////////////////
	public boolean isBoss(){
		return false;
	}
	////////////////////////////////////////
	//ゲージを表示するか
	//////////////////////////////
	public boolean isPaintEnergyMeter(){
		return mIsPaintEnergyMeter;
	}
	
	////////////////////////////////////////
	//Blockと衝突
	//////////////////////////////
	protected boolean mIsDamageAndAddedSpeed;
	/**
	 * Tests the predicted next position against each live block, working from the last index down.
	 * On a hit it calls both hooks, finds the side from the current position, snaps flush to that
	 * face and zeroes both speeds on that axis. Returns the index of the last block handled, which
	 * is the lowest hit index, or -1.
	 */
	public int isAttackBlocks(SKMArray<Block> blocks){
		if(mIsThroughBlock || blocks == null){
			return -1;
		}
		double xx = mRealX+mSpeedX+mAddSpeedX;
		double yy = mRealY+mSpeedY+mAddSpeedY;
		double tmpX = mRealX;
		double tmpY = mRealY;
		double tmpSpeedX = mSpeedX;
		double tmpSpeedY = mSpeedY;
		
		// Integer division happens before widening, so a width of 41 gives 20.0.
		double hw = mSizeW/2;
		double hh = mSizeH/2;
		double e = 0.00001;	//ぎりぎりのときのための微小量
		int n = -1;	//攻撃されたブロックのインデックス
		for(int i = blocks.size() -1;0<=i;i--){
			Block block = blocks.get(i);
			// Dead blocks are skipped unless mIsNotBlockDie is set.
			if(block != null && (mIsNotBlockDie || !block.isDead())){
				double bx = block.mRealX;
				double by = block.mRealY;
				double hbw = block.mSizeW/2;
				double hbh = block.mSizeH/2;
				double rw = hw + hbw;
				double rh = hh + hbh;
				//攻撃があたったかどうか
				if(SKMMath.abs(xx - bx) < rw
					&& SKMMath.abs(yy - by) < rh){
					//ブロックの当たり判定を起こす
					hitBlock(block);
					block.hit(this);
					n = i;
					
					// 当たった位置を調べる
					int hitX = 0;	//-1: 左　1：右 0：当たっていない
					int hitY = 0;	//-1: 下　1：上 0：当たっていない
					
					// Already overlapping in x now means the contact came from above or below;
					// already overlapping in y means it came from the side.
					if(SKMMath.abs(mRealX - bx) < rw){
						//縦方向で当たった
						if(by < mRealY){
							hitY = 1;	//上に当たった
						}else{
							hitY = -1;	//下に当たった
						}
					}else if(SKMMath.abs(mRealY - by) < rh){
						//横方向で当たった
						if(bx < mRealX){
							hitX = 1;	//左から当たった
						}else{
							hitX = -1;	//右から当たった
						}
					}else{
						//角どうしで当たった
						//X方向で接するまでの時間からYの位置を求める
						double xt = (SKMMath.abs(mRealX - bx)-rw)/SKMMath.abs(mSpeedX+mAddSpeedX);
						double ty = mRealY+ xt*(mSpeedY+mAddSpeedY);
						double tdy = SKMMath.abs(ty - by);
						if(mSpeedY == 0 && mAddSpeedY == 0){
							//Ｙ方向の速度がない場合
							if(by < mRealY){
								hitY = 1;	//上に当たった
							}else{
								hitY = -1;	//下に当たった
							}
						}else if(SKMMath.abs(tdy -rh) < e){
							//ちょうど角で当たったとき
							if(by < mRealY){
								hitY = 1;	//上に当たった
							}else{
								hitY = -1;	//下に当たった
							}
							if(bx < mRealX){
								hitX = 1;	//左から当たった
							}else{
								hitX = -1;	//右から当たった
							}
						}else if(tdy < rh){
							//上下から当たった
							if(by < mRealY){
								hitY = 1;	//上に当たった
							}else{
								hitY = -1;	//下に当たった
							}
						}else{
							//左右から当たった
							if(bx < mRealX){
								hitX = 1;	//左から当たった
							}else{
								hitX = -1;	//右から当たった
							}
						}
					}
					//あたったのを解除
					if(hitX == 1){
						setX(bx + hbw + hw);
					}else if(hitX == -1){
						setX(bx - hbw - hw);
					}
					if(hitX !=0){
						mAddSpeedX = 0;
						mSpeedX = 0;
					}
					if(hitY == 1){
						setY(by + hbh + hh);
					}else if(hitY == -1){
						setY(by - hbh - hh);
					}
					if(hitY !=0){
						mAddSpeedY = 0;
						mSpeedY = 0;
					}
				}
			}
		}
		// When the original speeds were at most 100, a snap that moved the object more than 100 on
		// an axis is undone on that axis.
		if(SKMMath.abs(tmpSpeedX) <= 100 && SKMMath.abs(tmpSpeedY) <= 100){
			if(100 < SKMMath.abs(tmpX - mRealX)){
				setX(tmpX);
			}
			if(100 < SKMMath.abs(tmpY - mRealY)){
				setY(tmpY);
			}
		}
		// Subclasses can veto the hit. Position and own speeds go back to their pre-call values
		// and -1 is returned, but any zeroed impulse stays zero.
		if(n != -1 && isNotAttackBlock(blocks.get(n),tmpX,tmpY,tmpSpeedX,tmpSpeedY)){
			setXY(tmpX,tmpY);	//前の値にもどす
			mSpeedX = tmpSpeedX;
			mSpeedY = tmpSpeedY;
			n = -1;
		}
		return n;
	}
	//ブロックと当たった際の処理(動きには影響なし）
	public void hitBlock(Block block){}
	//ブロックに当たったとき　動きを今のままブロックに当てない
	public boolean isNotAttackBlock(Block block,double tmpX,double tmpY,double tmpSpeedX,double tmpSpeedY){
		return false;
	}
	

	public boolean isMine(){
		return (mType & MASK_TYPE_MINE) != 0;
	}
	public boolean isItem(){
		return (mType & MASK_TYPE_ITEM) != 0;
	}
	public boolean isBlock(){
		return (mType & MASK_TYPE_BLOCK) != 0;
	}
	public boolean isBullet(){
		return (mType & MASK_TYPE_BULLET) != 0;
	}
	/**
	 * Clears only the mine bit, so any other category bits remain in the result.
	 */
	public int getMineType(){
		return mType & ~MASK_TYPE_MINE;
	}
	public int getItemType(){
		return mType & ~MASK_TYPE_ITEM;
	}
	public int getBlockType(){
		return mType & ~MASK_TYPE_BLOCK;
	}
	public int getBulletType(){
		return mType & ~MASK_TYPE_BULLET;
	}

	///////////////////////////////////
	//攻撃とItem取得をする
	/////////////////////////////////////
	public void attackEach(GameCharacter gc){
		//アイテムは自機とだけ当たる
		if(isItem() && !gc.isMine()){
			// An item trades damage only with the mine; touching anything else returns before
			// either side is hurt.
			return;
		}
		//自分に敵からダメージを受ける
		if(0<gc.mDamage && !mIsThroughDamage){
			//攻撃によるダメージ
			if(mIsNoDamage ){
				// A no-damage object only gets the sound, which plays when the opponent is the
				// mine.
				playNoDamageSound(gc);
			}else{
				if(!isDamaging() || gc.mIsAvoidDamageCount || 
						(gc.mIsContDamage && mDamageCount%10 == 0)){
					// With the default 20-frame window, counts 1 to 19 block repeat hits, so a
					// continuous attacker lands one extra hit at count 10.
					playDamageSound(gc);
					damaged(gc.mDamage,gc);
				}
			}
		}
		// The same rules, mirrored, for the damage this object deals to gc.
		if(0<mDamage && !gc.mIsThroughDamage && !gc.mIsNoDamage
			&& (!gc.isDamaging() || mIsAvoidDamageCount || 
					(mIsContDamage && gc.mDamageCount%10 == 0))){
			playEnemyDamageSound(gc);
			gc.damaged(mDamage,this);
		}

	}
	
	/////////////////////////////////
	//ダメージを受けた時
	///////////////////////////////
	protected void playDamageSound(GameCharacter opponent){
		// Items and blocks take hits silently.
		if(!isItem() && !isBlock()){
			SKM.getManager().playSound(mDamageSound);
		}
	}
	/////////////////////////////////
	//ダメージがないときの音
	///////////////////////////////
	protected void playNoDamageSound(GameCharacter opponent){
		if(opponent.isMine()){
			playDamageSound(opponent);
		}
	}
	
	////////////////////////////////////////////////
	//敵にダメージを与えた時の音
	///////////////////////////////////////////
	///////////////////////////////////////////
	protected void playEnemyDamageSound(GameCharacter opponent){
		// Plays the opponent's own hit sound, and only when the opponent is the mine.
		if(!isItem() && opponent.isMine()){
			SKM.getManager().playSound(opponent.mDamageSound);
		}
	}
	//////////////////////////////////
	
	//ダメージを受けた時の動き
	public void damaged(int damage,GameCharacter enemy){
		
		// Energy is floored at zero (5 minus 7 leaves 0), and the flash window restarts even if it
		// was already running.
		int realDamage = getRealDamage(damage, enemy);
		mEnergy -= realDamage;
		if(mEnergy < 0){
			mEnergy = 0;
		}
		mDamageCount = 1;
		//当たった時の位置関係で　自分がはじかれる
		if(!mIsDamageAndAddedSpeed){
			// Knockback comes from the attacker's getDamageSpeedX/Y, which is 0 unless overridden.
			addAddSpeed(enemy.getDamageSpeedX(this),enemy.getDamageSpeedY(this));
			mIsDamageAndAddedSpeed = true;
		}
	}

	/**
	 * ダメージの補正処理
	 * 派生クラス用
	 */
	protected int getRealDamage(int damage,GameCharacter enemy){
		//派生クラスで変更
		return damage;
	}
	/**
	 * The view is centred on the camera, or starts at 0 without one, and is widened by one full
	 * size on each side; the test uses the integer position.
	 */
	public boolean isOut(){
		GameView manager = SKM.getManager();
		ViewCamera viewCamera = manager.getViewCamera();
		int dw = manager.getDrawWidth();
		int dh = manager.getDrawHeight();
		int lx,rx,ty,by;	//左右上下端
		if(viewCamera == null){
			lx = -mSizeW;
			rx = dw + mSizeW;
			ty = -mSizeH;
			by = dh + mSizeH;
		}else{
			int cx = (int)viewCamera.getX();
			int cy = (int)viewCamera.getY();
			lx = cx - dw/2 - mSizeW;
			rx = cx + dw/2 + mSizeW;
			ty = cy - dh/2 - mSizeH;
			by = cy + dh/2 + mSizeH;
		}
		if(mX < lx || rx < mX || mY < ty || by < mY){
			return true;
		}
		return false;
	}
	
	////////////////////////////////////////
	//攻撃されたかどうか
	//////////////////////////////
	public boolean isAttacked(GameCharacter gc){
		// A zero-sized hit box or a dead party never collides.
		if(mEnergy <=0 || gc.mEnergy <= 0
				|| mMaxW == 0 || mMaxH == 0){
			return false;
		}
		//すり抜け状態のときは判定しない
		if(mIsThroughAttack || gc.mIsThroughAttack){
			return false;
		}
		//攻撃があたったかどうか
		int dx = mX - gc.mX;
		int dy = mY - gc.mY;
		// Half the summed hit widths; 30 and 21 give 25 after the shift truncates. The
		// inequalities are strict, so edges that only touch do not count.
		int rw = (mMaxW+gc.mMaxW)>>1;
		int rh = (mMaxH+gc.mMaxH)>>1;
		return (-rw < dx && dx < rw && -rh < dy && dy < rh);
	}

    /////////////////////////////////////
	//クリック位置を判定
	/////////////////////////////////
	public boolean isHit(double x,double y){
		// Unlike isAttacked, this uses the real position and counts the edges as inside.
		if(mRealX - (mMaxW / 2) <= x && x <= mRealX + (mMaxW / 2)
			&& mRealY - (mMaxH / 2) <= y && y <= mRealY + (mMaxH / 2)){
			return true;
		}
		return false;
	}
	
	
	/////////////////////////////////
	//自分を　死なせる
	///////////////////////////////////
	public void die(){
		// Calls deadAction only once even if called repeatedly. Resetting mCount to 0 lets the
		// next move play the burst sound.
		mEnergy = 0;
		if(!mIsDeading){
			deadAction();
		}
		mIsDeading = true;
		mCount = 0;
	}
	//派生処理が終わったら、死なせる
	public void kill(){
		// Skips the death animation: setting mCount to mDeadCount makes isDead true at once, and
		// the images are released.
		die();
		mCount = mDeadCount;
		finalize();
	}
	public void alive(){
		// Brings a dead object back with full energy and clears the dying state, the counters and
		// the burst flag.
		mEnergy = mMaxEnergy;
		mIsDeading = false;
		mCount = 0;
		mDamageCount = 0;
		mIsBurstDrawStarted = false;
	}
	public void paint(SKMGraphics g){
		// Returns early when dead or out of view. The transform is saved and restored so that
		// burst translations and subclass drawing do not leak.
		if(isDead() ||isOut()){
			return;
		}
		updateDrawPosition();
		g.saveTransform();
		////////////////////////////////
		//死に絶えた場合は爆発させる
		//死んだけど、burstがない場合は何もしない
		if(mIsDeading){
			burst(g);
		}else{
			if(!isOut()){
				myPaint(g);
			}
		}

		g.restoreTransform();
	}
	//
	protected void updateDrawPosition(){
		mDrawX = mX;
		mDrawY = mY;
	}
	/////////////////////////////////
	//派生クラスの点描
	///////////////////////////////////
	protected void myPaint(SKMGraphics g){};

	protected void paintSize(SKMGraphics g){
		g.setColor(SKMColor.BLUE);
		g.drawRect(mDrawX-mSizeW/2+1, mDrawY-mSizeH/2+1, mSizeW-2, mSizeH-2);
	}

	protected void paintMax(SKMGraphics g){
		g.setColor(SKMColor.RED);
		g.drawRect(mDrawX-mMaxW/2, mDrawY-mMaxH/2, mMaxW, mMaxH);
	}
	//
	protected void burst(SKMGraphics g,int count){
		mIsBurstDrawStarted = true;
		if(mBurstType == 6 || mBurstType == 7){
			whiteBurst(g,count);
		}else if(mBurstType == 8){
			//星型
			int base[][] = new int[2][10];
			// Star radius is a fifth of the width, at least 20. The ten vertices alternate between
			// r and r/2 every 36 degrees, with the first point straight up.
			int r = (mSizeW/5 < 20) ? 20 : mSizeW/5;
			for(int i = 0;i<5;i++){
				double rad = i*2*Math.PI/5 - Math.PI/2;
				base[0][i*2] = (int)(r*Math.cos(rad));
				base[1][i*2] = (int)(r*Math.sin(rad));
				base[0][i*2+1] = (int)((r/2)*Math.cos(rad + Math.PI/5));
				base[1][i*2+1] = (int)((r/2)*Math.sin(rad + Math.PI/5));
			}
			//点滅
			int c = (count-15);
			int dx = (count);
			int dy = (int)((0.1*(c*c)) - 22.5);
			g.translate(mX+dx, mY+dy);
			g.setColor((mCount%16 < 8) ? SKMColor.YELLOW : new SKMColor(200,255,200));
			g.fillPolygon(base[0], base[1]);
			g.translate(-(mX+dx), -(mY+dy));
			g.translate(mX-dx, mY+dy);
			g.setColor((8 <= mCount%16) ? SKMColor.YELLOW : new SKMColor(200,255,200));
			g.fillPolygon(base[0], base[1]);
			g.translate(-(mX-dx), -(mY+dy));
		}
	}
	protected void burst(SKMGraphics g){
		burst(g,mCount);
	}
	protected void whiteBurst(SKMGraphics g,int count){
		// The radius shrinks linearly from mSizeW to 0 over the death animation; count 50 of 100
		// gives half the width.
		int r = mSizeW * (mDeadCount-count)/mDeadCount;
		if(mBurstType == 6){
			g.setColor(SKMColor.WHITE);
		}else if(mBurstType == 7){
			g.setColor(SKMColor.BLACK);
		}
		g.fillOval(mDrawX-r, mDrawY-r, 2*r, 2*r);
	}
	
	
	public void paintEnergy(SKMGraphics g){
	}
	
	
	
	/**
	 * Needs mDamageImages to be set and mDamageIdx chosen by updateDamagePaint.
	 */
	public void paintDamage(SKMGraphics g,int x,int y){
		g.drawImage(mDamageImages[mDamageIdx], x+mDamageDx-mDamageR, y+mDamageDy-mDamageR);
	}
	
	
	/////////////////////////////
	//状態カラーの設定
	///////////////////////
	protected void setStateColor(SKMGraphics gg,int r,int g,int b){
		// While flashing, the colour goes through getDamagingColor; otherwise it is used as given.
		if(isDamaging()){
			gg.setColor(getDamagingColor(r, g, b, 255));
		}else{
			gg.setColor(new SKMColor(r,g,b));
		}
	}
	protected void setStateColor(SKMGraphics gg,int r,int g,int b,int a){
		if(isDamaging()){
			gg.setColor(getDamagingColor(r, g, b, a));
		}else{
			gg.setColor(new SKMColor(r,g,b,a));
		}
	}
	protected void setStateColor(SKMGraphics gg,SKMColor color){
		if(isDamaging()){
			gg.setColor(getDamagingColor(color));
		}else{
			gg.setColor(color);
		}
	}
	
	
	/////////////////////////////
	//状態カラーのリターンと　カラーの変換
	///////////////////////
	protected SKMColor getStateColor(SKMColor color){
		return isDamaging() ? getDamagingColor(color) : color;
	}
	protected SKMColor getStateColor(int r,int g,int b){
		return isDamaging() ? getDamagingColor(r, g, b, 255) : new SKMColor(r,g,b);
	}
	protected SKMColor getStateColor(int r,int g,int b,int a){
		return isDamaging() ? getDamagingColor(r, g, b, a) : new SKMColor(r,g,b,a);
	}
	protected SKMColor getDamagingColor(SKMColor color) {
		return getDamagingColor(color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha());
	}
	protected SKMColor getDamagingColor(int r,int g,int b,int a) {
		// Adds 50 to red and green, raises both to the larger value, clamps at 255 and drops blue;
		// (100,30,200) becomes (150,150,0), with alpha unchanged.
		r += 50;
		g += 50;
		if(g<r){
			g = r;
		}else{
			r = g;
		}
		if(255 < r){
			r = 255;
		}
		if(255 < g){
			g = 255;
		}
		b = 0;
		return new SKMColor(r,g,b,a);
	}
	
	
	
	/**
	 * Truncates to the integer position, whereas move rounds.
	 */
	public void setXY(double x,double y){
		mX = (int)x;
		mRealX = x;
		mY = (int)y;
		mRealY = y;
	}
	public int getEnergy(){
		return mEnergy;
	}
	public void setEnergy(int en){
		mEnergy = en;
	}
	public int getMaxEnergy(){
		return mMaxEnergy;
	}
	public int getType(){
		return mType;
	}

	/**
	 * Splits a speed into x and y components; 90 degrees at speed 2 gives about (0, 2).
	 */
	public void setSpeedByRadian(double rad,double maxSpeed){
		mSpeedX = maxSpeed * Math.cos(rad);
		mSpeedY = maxSpeed * Math.sin(rad);
	}
	public void setSpeedByDegree(int degree,double maxSpeed){
		setSpeedByRadian(degree*Math.PI/180,maxSpeed);
	}
	public void setSpeedXY(double x,double y){
		mSpeedX = x;
		mSpeedY = y;
	}
	public void setSpeedX(double x){
		mSpeedX = x;
	}
	public void setSpeedY(double y){
		mSpeedY = y;
	}

	////////////////////////
	//ダメージの乗率
	///////////////////
	public void setPowerRate(double rate){
		mPowerRate = rate;
	}
	public double getPowerRate(){
		return mPowerRate;
	}
	/**
	 * An index at or above GUARD_NUM is ignored.
	 */
	public void setGuardRate(int guardType,double rate){
		//それぞれのタイプを設定
		if(guardType < GUARD_NUM){
			mGuardRate[guardType] = rate;
		}
	}
	public void setBrakeRate(double rate){
		mBrakeRate = rate;
	}
	public double getBrakeRate(){
		return mBrakeRate;
	}
	public void setDamage(int damage){
		mDamage = damage;
	}
	public int getDamage(){
		return mDamage;
	}

	/**
	 * True for the whole flash window started by damaged.
	 */
	public boolean isDamaging(){
		return (mDamageCount != 0);
	}
	public void setMaxDamageCount(int count){
		mMaxDamageCount = count;
	}
	public int getMaxDamageCount(){
		return mMaxDamageCount;
	}
	public void setNoDamage(boolean f){
		mIsNoDamage = f;
	}
	public boolean isNoDamage(){
		return mIsNoDamage;
	}
	public void setThroughAttack(boolean f){
		mIsThroughAttack = f;
	}
	public boolean isThroughAttack(){
		return mIsThroughAttack;
	}
	public int getCount(){
		return mCount;
	}

	public void setX(double x){
		mX = (int)x;
		mRealX = x;
	}
	public int getX(){
		return mX;
	}
	public double getRealX(){
		return mRealX;
	}
	public void setY(double y){
		mY = (int)y;
		mRealY = y;
	}
	public int getY(){
		return mY;
	}
	public double getRealY(){
		return mRealY;
	}
	
	public int getMaxW(){
		return mMaxW;
	}
	public void setMaxW(int w){
		mMaxW = w;
	}
	public int getMaxH(){
		return mMaxH;
	}
	public void setMaxH(int h){
		mMaxH = h;
	}
	public void setSizeW(int width){
		mSizeW = width;
	}
	public int getSizeW(){
		return mSizeW;
	}	
	public void setSizeH(int height){
		mSizeH = height;
	}
	public int getSizeH(){
		return mSizeH;
	}	
	public double getSpeedX(){
		return mSpeedX;
	}
	public double getSpeedY(){
		return mSpeedY;
	}
	public double getSpeed(){
		return mSpeed;
	}
	/**
	 * Knockback given to the target on a hit; 0 by default, for subclasses to override.
	 */
	public double getDamageSpeedX(GameCharacter target){
		//あたった反動の動き
		//方向は与えない（自分（敵）を基準　targetから見て
		return 0;
	}
	public double getDamageSpeedY(GameCharacter target){
		//あたった反動の動き
		//方向は与えない（自分（敵）を基準　targetから見て
		return 0;
	}
	public void setThroughDamage(boolean f){
		mIsThroughDamage = f;
	}
	public boolean isThroughDamage(){
		return mIsThroughDamage;
	}
	public void setThroughHoming(boolean f){
		mIsThroughHoming = f;
	}
	public boolean isThroughHoming(){
		return mIsThroughHoming;
	}
	public void setThroughBlock(boolean f){
		mIsThroughBlock = f;
	}
	public boolean isThroughBlock(){
		return mIsThroughBlock;
	}
	public void setNotDieOut(boolean f){
		mIsNotDieOut = f;
	}
	public boolean isNotDieOut(){
		return mIsNotDieOut;
	}
	public void setAvoidDamageCount(boolean f){
		mIsAvoidDamageCount = f;
	}
	public boolean isAvoidDamageCount(){
		return mIsAvoidDamageCount;
	}
	public boolean isNoRemain(){
		return mIsNoRemain;
	}
	//////////////////////////
	//移動スピード加速度
	/////////////////////////
	public void setAddSpeedX(double speedX){
		mAddSpeedX = speedX;
	}
	public double getAddSpeedX(){
		return mAddSpeedX;
	}	
	public void setAddSpeedY(double speedY){
		mAddSpeedY = speedY;
	}
	public double getAddSpeedY(){
		return mAddSpeedY;
	}	
	public void setAddSpeedXY(double speedX,double speedY){
		mAddSpeedX = speedX;
		mAddSpeedY = speedY;
	}	
	public void setAddSpeedByRadian(double rad,double maxSpeed){
		mAddSpeedX = maxSpeed * Math.cos(rad);
		mAddSpeedY = maxSpeed * Math.sin(rad);
	}
	/**
	 * Adds to the existing impulse rather than replacing it; damaged uses this for knockback.
	 */
	public void addAddSpeed(double addSpeedX,double addSpeedY){
		mAddSpeedX += addSpeedX;
		mAddSpeedY += addSpeedY;
	}

	/**
	 * True only after the dying state has run mDeadCount frames.
	 */
	public boolean isDead(){
		return (mIsDeading && mDeadCount <= mCount);
	}
	//////////////////////////
	//スコア　破壊した時加点
	/////////////////////////
	public void setScore(int score){
		mScore = score;
	}

	public int getScore(){
		return mScore;
	}

	//自機との角度
	public double getRadToMine(){
		// Angle by atan2 from this object to the mine held by the manager.
		GameCharacter mine = SKM.getManager().getMine();
		return getRad(mRealX, mRealY, mine.mRealX, mine.mRealY);
	}
	//指定位置から自機への角度
	public double getRadToMine(double x,double y){
		GameCharacter mine = SKM.getManager().getMine();
		return getRad(x, y, mine.mRealX, mine.mRealY);
	}
	//(x,y)から(toX,toY)への角度
	public double getRad(double x,double y,double toX,double toY){
		return Math.atan2((toY - y),(toX - x));
	}
	//自分中心の相手の向き
	public double getRad(double toX,double toY){
		return Math.atan2((toY - mRealY),(toX - mRealX));
	}
	//自分中心の相手の向き
	public double getRad(GameCharacter to){
		return Math.atan2((to.mRealY - mRealY),(to.mRealX - mRealX));
	}
	//距離の2乗を返す
	public double getDistance2(GameCharacter to){
		double dx = to.mRealX - mRealX;
		double dy = to.mRealY - mRealY;
		return dx*dx + dy*dy;
	}
	//距離の2乗を返す
	public double getDistance2(double tx,double ty){
		double dx = tx - mRealX;
		double dy = ty - mRealY;
		return dx*dx + dy*dy;
	}
	//距離の2乗を返す
	public double getDistance2(double mx,double my,double tx,double ty){
		double dx = tx - mx;
		double dy = ty - my;
		return dx*dx + dy*dy;
	}

	///////////////////////////////////
	//ダメージ用の黄色い画像を作成
	/////////////////////////////////////
	public SKMImage[] getDamagedImage(SKMImage[] inImages){
		// Builds yellow-filtered copies of the given images for the damage flash.
		return SKMImageFuncs.getFilteredImage(inImages, new SKMYellowFilter());
	}

	/**
	 * Also called directly by kill. It releases every non-null image in mImages and every entry of
	 * mDamageImages.
	 */
	@Override
	public void finalize(){
		if(mImages != null){
			for(int i = 0;i<mImages.length;i++){
				for(int j = 0;j<mImages[i].length;j++){
					if(mImages[i][j] != null){
						mImages[i][j].release();
					}
				}
			}
		}
		if(mDamageImages != null){
			for(int i = mDamageImages.length-1;0<=i;i--){
				mDamageImages[i].release();
			}
		}
	}
}
