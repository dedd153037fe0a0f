/*
 * Runs the player's tank: each turn `setInput` stores the held keys, `myMove` turns them into
 * speed, facing, charge and shots, and `updateByTurn` and `countPlus` advance the bobbing and
 * spark animations from `mCount`. Equipment lives in three unlock-flag arrays plus three equipped
 * indices; changing armor goes through `setArmorValues`, which moves two stat rates and swaps the
 * cached body images. The rate setters derive working values (`mMaxEnergy`, `mSpeed`,
 * `mChargeMax`), so `reset` must run before play to set them. `paint` draws bullets, then the body
 * or the death burst, and `paintState` draws the energy gauge and equipment icons;
 * `getStatus`/`setStatus` save and restore all of this.
 */
package tank2;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMFont;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMImageFuncs;
import jp.ne.valrevex.util.andr_applet.SKMImageLoader;
import jp.ne.valrevex.util.andr_applet.SKMRandomTool;
import jp.ne.valrevex.util.andr_applet.SKMUtil;
import jp.ne.valrevex.util.andr_applet.game.GameCharacter;

public class Mine extends MyShotCharacter {

	/**
	 * Each armor adds `PARAM_UP` to one rate and takes `PARAM_DOWN` from another, both in
	 * `setArmorValues` and in `getMinParam`.
	 */
	public static final double PARAM_UP = 0.6;
	public static final double PARAM_DOWN = 0.4;
	//装備数
	public static final int MAIN_WEAPON_NUM = 7, SUB_WEAPON_NUM = 7,
			ARMOR_NUM = 7;

	//装備アイコン画像
	public static SKMImage[][] sEquipImages;

	//特殊能力発動時の跳ね返り
	private final double mChargeRebound = 6.0;

	/**
	 * Font for the "E" label of the gauge; `mEnergyFont` below is for the "energy/max" text.
	 */
	private final SKMFont mEnergyTitleFont =
		new SKMFont(SKMFont.SERIF, SKMFont.ITALIC, 16);
	private final SKMFont mEnergyFont =
		new SKMFont(SKMFont.SERIF, SKMFont.ITALIC, 14);

	//装備色
	private final SKMColor mEquipmentAreaColor = new SKMColor(0, 0, 0, 50);
	/**
	 * Translucent white panel used behind the equipment icons on stage 3, instead of the
	 * translucent black one.
	 */
	private final SKMColor mEquipmentAreaWhiteColor =
		new SKMColor(255, 255, 255, 50);

	/**
	 * Set only by `setChargeRate` as toInt(120 / rate), e.g. rate 1.0 gives 120 and rate 1.6 gives
	 * 75. It stays 0 until that setter runs, so every "fully charged" test passes before `reset`.
	 */
	private int mChargeMax;//特殊能力発動までに必要なチャージカウント
	/**
	 * 0 while the button is up. While it is held, this is 1 for a non-upgraded weapon, or counts
	 * up to `mChargeMax` for an upgraded one.
	 */
	private int mChargeCount;//特殊能力発動チャージカウント

	/**
	 * Eight directions in 45-degree steps measured from +x with y pointing down: 0 right, 2 down,
	 * 4 left, 6 up, odd values diagonal.
	 */
	private int mDir;//進行方向
	/**
	 * Follows `mDir` every move unless `mIsLocked` is set, so a locked tank can strafe while
	 * aiming one way.
	 */
	private int mShotDir;//発射方向
	/**
	 * Vertical pixel offset (0, -1 or -2) added to the upper body and the charge glow to make them
	 * bob.
	 */
	private int mBodyUpDown;

	//フラグ
	private boolean mIsUp, mIsDown, mIsLeft, mIsRight;//矢印キー移動用

	/**
	 * `mIsShot` means the fire button is held; the shot goes off on the turn it is released.
	 */
	private boolean mIsShot, mIsLocked;//弾丸発射

	private double mEnergyRate;//最大エネルギー倍率
	private double mSpeedRate;//移動スピード
	private double mChargeRate;//発射溜め

	/**
	 * Index 0 of each of these three arrays is set in the constructor and skipped by `reset`,
	 * which clears only indices 1 to 6.
	 */
	private final boolean[] mUpgradedMainWeapons;
	private final boolean[] mSubWeapons;
	private final boolean[] mArmors;

	//装備中の番号
	private int mEquipedMainWeapon;
	/**
	 * Unlike the main weapon, this sub-weapon index and the armor index below are moved by
	 * searches that skip locked entries.
	 */
	private int mEquipedSubWeapon;
	private int mEquipedArmor;

	//画像関連
	private SKMImage[] mPlasmaImages;//プラズマ状画像配列

	//ボディ画像
	private final SKMImage[][][] mBodyImages;
	//チャージ画像
	private SKMImage mChargeImage;
	//スパーク画像
	private SKMImage mSparkImage;

	//スパーク配列カウント
	private final double[] mSparkCounts;//ファイヤースパークアニメ

	/**
	 * Cleared at the start of each `myMove` and set by `myShot`, so it reports only whether this
	 * turn fired.
	 */
	private boolean mIsShotInTurn;
	/**
	 * Read by `getUseBonusPointRatio` as the divisor offset; SPECIAL mode starts it at 300.
	 */
	private int mBonusPoint;

	private int mSparkIdx;//スパークアニメ用インデックス
	private int mSparkDx;//スパーク揺れ
	private int mSparkDy;//スパーク揺れ

	/**
	 * Top-left of the energy box, recomputed on every `paintState` from the current maximum
	 * energy.
	 */
	private int mEnergyDrawX;
	private int mEnergyDrawY;

	/**
	 * Sets fixed size and damage values, unlocks slot 0 of each equipment list, and builds the
	 * shared images. `mBodyImages` is only sized here; `initBodyImage` fills one armor's row the
	 * first time that armor is worn.
	 */
	public Mine(int x, int y) {
		super(x, y, 256 * 16);
		mBrake = 0.1;

		mMaxH = 28;
		mMaxW = 28;
		mSizeH = 30;
		mSizeW = 30;
		mMaxDamageCount = 40;
		mDamage = 15;
		setShotInfo(18, 1);

		mSparkCounts = new double[6];
		initSparkCounts();

		mUpgradedMainWeapons = new boolean[MAIN_WEAPON_NUM];
		mUpgradedMainWeapons[0] = true;
		mSubWeapons = new boolean[SUB_WEAPON_NUM];
		mSubWeapons[0] = true;
		mArmors = new boolean[ARMOR_NUM];
		mArmors[0] = true;

		mDeadCount = 240;

		mBodyImages = new SKMImage[ARMOR_NUM][][];

		shotByDegree(x, y, 0);

		//画像生成
		initImages();
	}

	/**
	 * Puts the tank at (304, 304), which is the middle of the 608-pixel field used by the edge
	 * checks. It zeroes all motion, drops bullets and charge, faces it up (direction 6) and clears
	 * every input flag.
	 */
	public void initialize() {
		setXY(304.0, 304.0);//主人公の座標

		alive();

		mSpeedY = 0.0;
		mSpeedX = 0.0;
		mAddSpeedY = 0.0;
		mAddSpeedX = 0.0;

		clearBullets();

		mChargeCount = 0;
		mShotDir = 6;
		mDir = 6;

		flagDown();
		mIsShotInTurn = false;
	}

	/**
	 * Equipment goes back to index 0 first; `setEquipedArmor(0)` also loads the armor-0 body
	 * images. The rates are then forced to 1.0, so any shift from the old armor is overwritten
	 * either way. The bonus is zeroed and every unlock except index 0 is cleared.
	 */
	@Override
	public void reset() {
		setEquipedMainWeapon(0);
		setEquipedSubWeapon(0);
		setEquipedArmor(0);

		setEnergyRate(1.0);//最大エネルギー倍率
		setPowerRate(1.0);
		setSpeedRate(1.0);//移動スピード
		setGuardRate(1.0);//防御力倍率
		setChargeRate(1.0);//発射溜め
		setBrakeRate(1.0);//ブレーキ

		initialize();

		//ボーナスポイントを設定
		mBonusPoint = 0;

		//パワーアップフラグを解除、ただし0番は抜く
		for (int i = 1; i < mUpgradedMainWeapons.length; ++i) {
			mUpgradedMainWeapons[i] = false;
		}
		for (int i = 1; i < mSubWeapons.length; ++i) {
			mSubWeapons[i] = false;
		}
		for (int i = 1; i < mArmors.length; ++i) {
			mArmors[i] = false;
		}
	}

	/**
	 * Must follow `reset`, which would undo it. EASY mode raises power to 1.5. SPECIAL mode grants
	 * 300 bonus points and unlocks slots 1 to 6 of all three lists.
	 */
	public void setMode(int mode) {
		{
			if (mode == MainView.EASY_MODE) {
				//攻撃力1.5倍
				setPowerRate(1.5);
			} else if (mode == MainView.SPECIAL_MODE) {
				mBonusPoint = 300;
				//全装備を使用可能にする
				mUpgradedMainWeapons[1] = true;
				mUpgradedMainWeapons[2] = true;
				mUpgradedMainWeapons[3] = true;
				mUpgradedMainWeapons[4] = true;
				mUpgradedMainWeapons[5] = true;
				mUpgradedMainWeapons[6] = true;
				mSubWeapons[1] = true;
				mSubWeapons[2] = true;
				mSubWeapons[3] = true;
				mSubWeapons[4] = true;
				mSubWeapons[5] = true;
				mSubWeapons[6] = true;
				mArmors[1] = true;
				mArmors[2] = true;
				mArmors[3] = true;
				mArmors[4] = true;
				mArmors[5] = true;
				mArmors[6] = true;
			}
		}
	}

	/**
	 * Builds two radial-gradient discs pixel by pixel, then loads the plasma frames, the equipment
	 * icon sheet and a separate set of damage frames.
	 */
	private final void initImages() {
		SKMImageLoader loader = SKMImageLoader.getInstance();

		mPlasmaImages = loader.loadImages("plasma.png", 0, 0, 36, 36)[0];
		//チャージ画像生成
		int r = 40;
		// Pixel i sits at x = i % r - r/2, y = i / r - r/2. `rp` is the squared radius: 1600 / 4 =
		// 400, which is a radius of 20.
		int[] rgbs = new int[r * r];
		double rp = ((double) (r * r)) / 4;
		int harf = r / 2;
		for (int i = rgbs.length - 1; 0 <= i; --i) {
			int x = i % r - harf;
			int y = i / r - harf;
			double sqd = x * x + y * y;
			if (rp < sqd) {
				rgbs[i] = 0;
			} else {
				// Alpha falls linearly with squared distance: 210 at the centre, about 157 at (10,
				// 0) where sqd = 100, and 0 at the rim. It is packed into the top byte above the
				// 0xffff44 colour.
				int a = SKMUtil.toInt(210 * (1 - sqd / rp));//アルファ値
				rgbs[i] = (a << 24) + 0xffff44;

			}
		}
		mChargeImage = new SKMImage(rgbs, r, r);

		//スパーク画像生成
		r = 16;
		rgbs = new int[r * r];
		rp = ((double) (r * r)) / 4;
		harf = r / 2;
		for (int i = rgbs.length - 1; 0 <= i; --i) {
			int x = i % r - harf;
			int y = i / r - harf;
			double sqd = x * x + y * y;
			if (rp < sqd) {
				rgbs[i] = 0;
			} else {
				int a = SKMUtil.toInt(180 * (1 - sqd / rp));//アルファ値
				rgbs[i] = (a << 24) + 0xffdd00;

			}
		}
		mSparkImage = new SKMImage(rgbs, r, r);

		// Row 0 of this sheet holds main-weapon icons and row 1 holds sub-weapon icons, both
		// indexed by the equipped number in `paintState`.
		sEquipImages = loader.loadImages("equip.png", 0, 0, 45, 45);

		//ダメージ画像
		mDamageImages = loader.loadImages("plasma.png", 0, 0, 36, 36)[0];
		// The damage frames are resized to 60x60 (twice `mDamageR`), while `mPlasmaImages` keeps
		// the 36-pixel frames used for the charge plasma.
		mDamageR = 30;
		for (int i = mPlasmaImages.length - 1; 0 <= i; --i) {
			mDamageImages[i].resize(mDamageR * 2, mDamageR * 2);
		}
	}

	/**
	 * Armor 6 is drawn with lines in `myPaint`, so it has no images and `mImages` is left as it
	 * was. Other armors are loaded once and cached in `mBodyImages`.
	 */
	private final void initBodyImage() {
		if (mEquipedArmor == (ARMOR_NUM - 1)) {
			//図形で描画するため画像は不要
			return;
		}
		if (mBodyImages[mEquipedArmor] == null) {
			SKMImageLoader loader = SKMImageLoader.getInstance();
			// Rows 0 to 2 are cut from the sheet and row 3 is the damaged version of row 0.
			// `myPaint` draws row 0 or 3 as the upper body and row 1 or 2 as the lower body.
			SKMImage[][] images = new SKMImage[4][8];
			SKMImage[][] img =
				loader.loadImages("mine" + mEquipedArmor + ".png", 0, 0, 48, 48);
			for (int i = 0; i < 3; ++i) {
				for (int j = 0; j < 8; j += 2) {
					// The sheet holds four frames per row for directions 0, 2, 4 and 6. Each odd
					// direction is the even frame before it turned by 45 degrees, e.g. frame 1 of
					// sheet row 0 becomes directions 2 and 3.
					images[i][j] = img[i][j / 2];
					images[i][j + 1] =
						SKMImageFuncs.getRotatedImageByRadian(images[i][j],
								Math.PI / 4, SKMColor.BLACK, SKMColor.BLACK,
								SKM.getManager());
				}
			}
			images[3] = getDamagedImage(images[0]);
			mBodyImages[mEquipedArmor] = images;
		}
		mImages = mBodyImages[mEquipedArmor];
	}

	/**
	 * Staggered starting distances, so the six charge sparks are not all at the same radius.
	 */
	private final void initSparkCounts() {
		//火花のカウント配列初期化
		double[] counts = new double[]{5, 20, 30, 10, 15, 25};
		for (int i = 0; i < 6; ++i) {
			mSparkCounts[i] = counts[i];
		}
	}

	public void setInput(boolean isUp, boolean isDown, boolean isLeft,
			boolean isRight, boolean isShot, boolean isLocked, boolean isMove) {
		mIsUp = isUp;
		mIsDown = isDown;
		mIsLeft = isLeft;
		mIsRight = isRight;
		mIsShot = isShot;
		mIsLocked = isLocked;
	}

	private final void flagDown() {
		directFlagDown();
		mIsLocked = false;
		mIsShot = false;
	}

	private final void directFlagDown() {
		mIsRight = false;
		mIsLeft = false;
		mIsDown = false;
		mIsUp = false;
	}

	/**
	 * Must run once per turn after the charge count is updated. It sets the bob offset and moves
	 * the sparks inward.
	 */
	public void updateByTurn() {
		// While charging an upgraded weapon, the bob repeats every 8 counts: counts 0–3 give 0,
		// counts 4–7 give -2, or -1 with armor 3.
		if (0 < mChargeCount && mUpgradedMainWeapons[mEquipedMainWeapon]) {
			//チャージ中は体を速く上下させる
			if ((mCount % 8) / 4 == 0) {
				mBodyUpDown = 0;
			} else {
				if (mEquipedArmor == 3) {
					mBodyUpDown = -1;
				} else {
					mBodyUpDown = -2;
				}
			}
		} else {
			// At rest the bob repeats every 16 counts: counts 8–15 give -1, except with armor 3,
			// which does not bob here.
			if ((mCount % 16) / 8 == 0) {
				mBodyUpDown = 0;
			} else {
				if (mEquipedArmor == 3) {
					mBodyUpDown = 0;
				} else {
					mBodyUpDown = -1;
				}
			}
		}

		//火花カウント更新
		if (0 < mChargeCount) {
			// Each spark distance drops by 1.5 per turn and wraps to 32 once below zero, e.g. 5 →
			// 3.5 → 2 → 0.5 → -1 → 32.
			if (mUpgradedMainWeapons[mEquipedMainWeapon]) {
				for (int i = mSparkCounts.length - 1; 0 <= i; --i) {
					mSparkCounts[i] -= 1.5;
					if (mSparkCounts[i] < 0.0) {
						mSparkCounts[i] = 32;//ファイヤースパークアニメ
					}
				}
			}
		}
	}

	/**
	 * Speed is rebuilt from the keys every turn, so the tank moves only while a key is held. Up
	 * beats down and left beats right.
	 */
	protected void myMove() {
		mSpeedY = 0;
		mSpeedX = 0;

		mIsShotInTurn = false;

		if (mIsUp) {
			mSpeedY = -mSpeed;
		} else if (mIsDown) {
			mSpeedY = mSpeed;
		}
		if (mIsLeft) {
			mSpeedX = -mSpeed;
		} else if (mIsRight) {
			mSpeedX = mSpeed;
		}

		// Maps the key combination to a direction, e.g. up+right gives 7 and down+left gives 3.
		// With no key held the last direction is kept.
		int dir;
		if (mIsUp) {
			if (mIsLeft) {
				dir = 5;
			} else if (mIsRight) {
				dir = 7;
			} else {
				dir = 6;
			}
		} else if (mIsDown) {
			if (mIsLeft) {
				dir = 3;
			} else if (mIsRight) {
				dir = 1;
			} else {
				dir = 2;
			}
		} else if (mIsLeft) {
			dir = 4;
		} else if (mIsRight) {
			dir = 0;
		} else {
			dir = mDir;
		}

		mDir = dir;
		if (!mIsLocked) {
			//ロックしてない場合に限り発射方向が進行方向と同じ
			mShotDir = mDir;
		}

		// Every second count at full charge, picks a random plasma frame from 0 to 7 and a jitter
		// for it. `countPlus` does the same work.
		if (mChargeMax <= mChargeCount) {
			if (mCount % 2 == 0) {
				SKMRandomTool RAND = SKM.getRandom();
				mSparkIdx = RAND.nextInt(8);//プラズマアニメ用インデックス
				//プラズマアニメ揺れ設定
				mSparkDx = RAND.nextSignInt(3);
				mSparkDy = RAND.nextSignInt(3);
			}
		}

		// For a weapon that is not upgraded the count is pinned at 1, so releasing fires a normal
		// shot. For an upgraded weapon it climbs to `mChargeMax`, and releasing at that value
		// fires the charged shot.
		if (mIsShot) {
			//ボタンが押されている時
			if (!mUpgradedMainWeapons[mEquipedMainWeapon]) {
				mChargeCount = 1;
			} else {
				if (mChargeCount < mChargeMax) {
					mChargeCount += 1;
				}
			}
		} else {
			//ボタンを離す(クリック終了)
			if (0 < mChargeCount) {
				//弾丸発射
				myShot();
			}

			// Reset on every released turn, including ones with no shot, so a charge never carries
			// over a release.
			mChargeCount = 0;
		}
		//共通処理 ターン数依存
		updateByTurn();

		// Within 32 pixels of an edge of the 608-pixel field, extra speed (e.g. the recoil from a
		// charged shot) that would push the tank further out is cancelled.
		if (mAddSpeedX < 0 && mX < 32) {
			mAddSpeedX = 0;
		} else if (0 < mAddSpeedX && 608 - 32 < mX) {
			mAddSpeedX = 0;
		}

		if (mAddSpeedY < 0 && mY < 32) {
			mAddSpeedY = 0;
		} else if (0 < mAddSpeedY && 608 - 32 < mY) {
			mAddSpeedY = 0;
		}
	}

	/**
	 * Fires from a muzzle 22 pixels out along the shot direction. For direction 6, radian = 3π/2,
	 * giving (mX, mY - 22).
	 */
	private final void myShot() {
		double radian = mShotDir * Math.PI / 4;
		int x = mX + SKMUtil.toInt(22 * Math.cos(radian));
		int y = mY + SKMUtil.toInt(22 * Math.sin(radian));

		mIsShotInTurn = true;

		//弾丸発射
		if (mChargeMax <= mChargeCount) {
			//弾種類変更
			mBulletType += 1;
			//強化
			shotByRadian(x, y, radian);
			// Recoil of 6.0 pushes opposite the shot, since direction + 4 is the reverse. The
			// bullet type is bumped by one only for the charged shot: main types are weapon × 2,
			// so the odd type follows each one.
			setAddSpeedByRadian(Math.PI * (mShotDir + 4) / 4, mChargeRebound);//反動

			mBulletType -= 1;

			//装備設定
			if (0 < mEquipedSubWeapon) {
				// Sub-weapon bullets use type 13 + sub index. The main type is saved here and
				// restored after the switch.
				int type = mBulletType;
				mBulletType = 13 + mEquipedSubWeapon;//サブ武器の弾種類

				switch (mEquipedSubWeapon) {
				case 1:
					//斜め4方向
					int dir;
					for (int i = 3; 0 <= i; --i) {
						// Takes the four odd offsets from the shot direction. Facing 6 gives 7, 1,
						// 3 and 5, the diagonals; facing a diagonal gives the four axis
						// directions.
						dir = ((mShotDir + 1) + i * 2) % 8;
						shotByDegree(x, y, dir * 45);
					}
					break;
				case 2:
					//左右斜め
					shotByDegree(x, y, ((mShotDir + 1) % 8) * 45);
					// When `mShotDir` is 0, Java's `%` gives -1 here, so the angle is -45 degrees,
					// the same as 315.
					shotByDegree(x, y, ((mShotDir - 1) % 8) * 45);
					break;
				case 3:
					//スライスアタック
					int shotType = mShotType;
					// The shot type and option are changed only for this one bullet. It starts
					// `mSizeW` (30) pixels behind the muzzle, with option 2 × 30 / 3 = 20, and the
					// type is restored right after.
					mShotType = 1;
					mShotOption = 2 * mSizeW / 3;
					shotByRadian(x + SKMUtil.toInt(mSizeW
							* Math.cos(radian + Math.PI)), y
							+ SKMUtil.toInt(mSizeW
									* Math.sin(radian + Math.PI)), radian);
					mShotType = shotType;
					break;
				case 4:
					//バックアタック
					shotByRadian(x, y, radian + Math.PI / 4);
					// Two extra shots at 45 degrees either side of the aim.
					shotByRadian(x, y, radian - Math.PI / 4);
					break;
				case 5:
					//スパイラル一時変更
					for (int i = 0; i < 6; ++i) {
						// Six bullets leave from the same point in the same direction; the
						// "spiral" sound is played once after them. Case 6 below does the same
						// with four bullets and no sound.
						shotByRadian(x, y, radian);//弾丸発射
					}
					SKM.getManager().playSound("spiral");
					break;
				case 6:
					//トライアングル一時変更
					for (int i = 0; i < 4; ++i) {
						shotByRadian(x, y, radian);//弾丸発射
					}
					break;
				}//switch
				mBulletType = type;
			}//if
		} else {
			shotByRadian(x, y, radian);//弾丸発射
		}
	}

	protected void deadMove() {
		//時間経過とともに処理を遅くする
		SKMUtil.sleep(mCount / 6);

		// On the first dying turn, picks burst type 4 and extends the death to 259 counts. It
		// sizes the burst slots at one per three burst frames, each slot holding x, y and a frame
		// counter.
		if (mBurstPointXys == null) {
			mBurstType = 4;
			mDeadCount = 240 + 19;
			mBurstPointXys =
				new int[sBurstImages[mBurstType].length / 3][3];
		}

		if (mCount % 30 == 0) {
			// Every 30 counts, the next slot in rotation gets a new point within half the tank's
			// size of its centre and restarts its frame counter. Older slots are overwritten once
			// all are used.
			int idx = (mCount / 30) % mBurstPointXys.length;
			SKMRandomTool RAND = SKM.getRandom();
			mBurstPointXys[idx][0] = mX + RAND.nextSignInt(mSizeW / 2);
			mBurstPointXys[idx][1] = mY + RAND.nextSignInt(mSizeH / 2);
			mBurstPointXys[idx][2] = 0;

			SKM.getManager().playSound("burst");
		}
	}

	/**
	 * Always false, so the player is never reported as out.
	 */
	@Override
	public boolean isOut() {
		return false;
	}

	/**
	 * Contact with items and blocks costs nothing. Any other hit goes through the normal damage
	 * handling and is counted on the view.
	 */
	@Override
	public void damaged(int damage, GameCharacter c) {
		if (c instanceof MyItem || c instanceof MyBlock) {
			//マイテムもブロックもノーダメージ
		} else {
			super.damaged(damage, c);

			((MainView) SKM.getManager()).plusDamagedNum();
		}
	}

	/**
	 * Stops the background music when the tank dies.
	 */
	protected void deadAction() {
		SKM.getBgmPlayer().stop();
	}

	/**
	 * Adds energy, clamped at the current maximum, e.g. 280 + 50 with a maximum of 300 gives 300.
	 */
	public void repair(int energy) {
		mEnergy += energy;
		if (mMaxEnergy < mEnergy) {
			mEnergy = mMaxEnergy;
		}
	}

	/**
	 * Maximum energy is rate × 300, e.g. 1.4 gives 420. Lowering it clamps the current energy down
	 * too.
	 */
	public void setEnergyRate(double energyRate) {
		mEnergyRate = energyRate;
		final double UNIT = 300.0;
		mMaxEnergy = SKMUtil.toInt(mEnergyRate * UNIT);
		if (mMaxEnergy < mEnergy) {
			mEnergy = mMaxEnergy;
		}
	}

	public double getEnergyRate() {
		return mEnergyRate;
	}

	/**
	 * Movement speed is rate × 2.0 pixels per turn, e.g. 0.6 gives 1.2.
	 */
	public void setSpeedRate(double speedRate) {
		mSpeedRate = speedRate;
		mSpeed = mSpeedRate * 2.0;
	}

	public double getSpeedRate() {
		return mSpeedRate;
	}

	public void setGuardRate(double guardRate) {
		mGuardRate[GUARD_OTHER] = guardRate;
	}

	public double getGuardRate() {
		return mGuardRate[GUARD_OTHER];
	}

	/**
	 * A higher rate means a shorter charge, since the required count is 120 / rate.
	 */
	public void setChargeRate(double chargeRate) {
		mChargeRate = chargeRate;
		final double UNIT = 120.0;
		mChargeMax = SKMUtil.toInt(UNIT / mChargeRate);
	}

	public double getChargeRate() {
		return mChargeRate;
	}

	public void setBrakeRate(double brakeRate) {
		mBrakeRate = brakeRate;
	}

	public double getBrakeRate() {
		return mBrakeRate;
	}

	/**
	 * Sums the six rates, less 1.0 when any armor is worn, turns the sum into a percentage and
	 * subtracts 300. It returns 100 × ratio / (bonus + ratio). All rates at 1.0 with no armor give
	 * 300, so with 0 bonus the result is 100 and with 300 bonus it is 50.
	 */
	public int getUseBonusPointRatio() {
		double ratio = 0.0;
		ratio += mEnergyRate;
		ratio += mPowerRate;
		ratio += mSpeedRate;
		ratio += mBrakeRate;
		ratio += mGuardRate[GUARD_OTHER];
		ratio += mChargeRate;
		if (mEquipedArmor != 0) {
			ratio -= 1.0;
		}
		ratio *= 100;//倍率を百分率にする
		ratio -= 300;//基準値を引く

		return SKMUtil.toInt(100 * ratio / (mBonusPoint + ratio));
	}

	//メイン武器を変更
	public void changeMainWeapon(boolean isRight) {
		// Cycles through all seven main weapons, locked or not, wrapping 6 → 0 and 0 → 6. The
		// bullet type follows as weapon × 2.
		if (isRight) {
			//右向きの変化の場合
			++mEquipedMainWeapon;
			if (mUpgradedMainWeapons.length <= mEquipedMainWeapon) {
				mEquipedMainWeapon = 0;
			}
		} else {
			//左向きの変化の場合
			--mEquipedMainWeapon;
			if (mEquipedMainWeapon < 0) {
				mEquipedMainWeapon = mUpgradedMainWeapons.length - 1;
			}
		}
		mBulletType = mEquipedMainWeapon * 2;
		// A weapon that is not upgraded drops any charge in progress, so its charge graphics stop
		// at once.
		if (!mUpgradedMainWeapons[mEquipedMainWeapon]) {
			//装備可でない場合発動時なし
			mChargeCount = 0;
		}
	}

	//メイン武器を指定番号に変更する
	public void setEquipedMainWeapon(int weapon) {
		// The index must be 0 to 6, or the flag lookup below throws.
		mEquipedMainWeapon = weapon;
		mBulletType = mEquipedMainWeapon * 2;
		if (!mUpgradedMainWeapons[mEquipedMainWeapon]) {
			//装備可でない場合発動時なし
			mChargeCount = 0;
		}
	}

	public int getEquipedMainWeapon() {
		return mEquipedMainWeapon;
	}

	//サブ武器を変更
	public void changeSubWeapon(boolean isRight) {
		// Steps at most seven times, stopping on the first unlocked slot. Since there are seven
		// slots, when no other slot is unlocked the search ends back where it began.
		for (int i = mSubWeapons.length - 1; 0 <= i; --i) {
			if (isRight) {
				//右向きの変化の場合
				++mEquipedSubWeapon;
				if (mSubWeapons.length <= mEquipedSubWeapon) {
					mEquipedSubWeapon = 0;
				}
			} else {
				//左向きの変化の場合
				--mEquipedSubWeapon;
				if (mEquipedSubWeapon < 0) {
					mEquipedSubWeapon = mSubWeapons.length - 1;
				}
			}
			if (mSubWeapons[mEquipedSubWeapon]) {
				break;
			}
		}
	}

	public void setEquipedSubWeapon(int w) {
		mEquipedSubWeapon = w;
	}

	public int getEquipedSubWeapon() {
		return mEquipedSubWeapon;
	}

	//アーマーを変更
	public void changeArmor(boolean isRight) {
		// Uses the same wrapped search as the sub weapon, then moves the stats. When the search
		// lands back on the old armor, its shift is undone and applied again.
		int old = mEquipedArmor;
		for (int i = mArmors.length - 1; 0 <= i; --i) {
			if (isRight) {
				//右向きの変化の場合
				++mEquipedArmor;
				if (mArmors.length <= mEquipedArmor) {
					mEquipedArmor = 0;
				}
			} else {
				//左向きの変化の場合
				--mEquipedArmor;
				if (mEquipedArmor < 0) {
					mEquipedArmor = mArmors.length - 1;
				}
			}
			if (mArmors[mEquipedArmor]) {
				break;
			}
		}
		// Passing both the old and new index lets the old armor's stat shift be removed before the
		// new one is added.
		setArmorValues(old, mEquipedArmor);
	}

	/**
	 * The index is not checked against the unlock flags; it must be 0 to 6 for `initBodyImage`.
	 */
	public void setEquipedArmor(int a) {
		int old = mEquipedArmor;
		mEquipedArmor = a;
		setArmorValues(old, mEquipedArmor);
	}

	public int getEquipedArmor() {
		return mEquipedArmor;
	}

	/**
	 * The first switch undoes the old armor and the second applies the new one; armor 0 changes
	 * nothing. Starting at all 1.0, armor 1 makes charge 1.6 and energy 0.6. Switching to armor 2
	 * then restores both to 1.0 and sets brake 1.6 and speed 0.6.
	 */
	private final void setArmorValues(int oldArmor, int newArmor) {
		//値を戻す
		switch (oldArmor) {
		// Each undo is the exact mirror of the matching case in the apply switch below, so any
		// edit to one must be made to both.
		case 1:
			setChargeRate((100 * getChargeRate() - PARAM_UP * 100) / 100.0);
			setEnergyRate((100 * getEnergyRate() + PARAM_DOWN * 100) / 100.0);
			break;
		case 2:
			setBrakeRate((100 * getBrakeRate() - PARAM_UP * 100) / 100.0);
			setSpeedRate((100 * getSpeedRate() + PARAM_DOWN * 100) / 100.0);
			break;
		case 3:
			setSpeedRate((100 * getSpeedRate() - PARAM_UP * 100) / 100.0);
			setPowerRate((100 * getPowerRate() + PARAM_DOWN * 100) / 100.0);
			break;
		case 4:
			setPowerRate((100 * getPowerRate() - PARAM_UP * 100) / 100.0);
			setGuardRate((100 * getGuardRate() + PARAM_DOWN * 100) / 100.0);
			break;
		case 5:
			setGuardRate((100 * getGuardRate() - PARAM_UP * 100) / 100.0);
			setBrakeRate((100 * getBrakeRate() + PARAM_DOWN * 100) / 100.0);
			break;
		case 6:
			setEnergyRate((100 * getEnergyRate() - PARAM_UP * 100) / 100.0);
			setChargeRate((100 * getChargeRate() + PARAM_DOWN * 100) / 100.0);
			break;
		}

		//新しい値を設定
		switch (newArmor) {
		// Armors 1 to 6 raise, in order, charge, brake, speed, power, guard and energy, and lower
		// energy, speed, power, guard, brake and charge.
		case 1:
			setChargeRate((100 * getChargeRate() + PARAM_UP * 100) / 100.0);
			setEnergyRate((100 * getEnergyRate() - PARAM_DOWN * 100) / 100.0);
			break;
		case 2:
			setBrakeRate((100 * getBrakeRate() + PARAM_UP * 100) / 100.0);
			setSpeedRate((100 * getSpeedRate() - PARAM_DOWN * 100) / 100.0);
			break;
		case 3:
			setSpeedRate((100 * getSpeedRate() + PARAM_UP * 100) / 100.0);
			setPowerRate((100 * getPowerRate() - PARAM_DOWN * 100) / 100.0);
			break;
		case 4:
			setPowerRate((100 * getPowerRate() + PARAM_UP * 100) / 100.0);
			setGuardRate((100 * getGuardRate() - PARAM_DOWN * 100) / 100.0);
			break;
		case 5:
			setGuardRate((100 * getGuardRate() + PARAM_UP * 100) / 100.0);
			setBrakeRate((100 * getBrakeRate() - PARAM_DOWN * 100) / 100.0);
			break;
		case 6:
			setEnergyRate((100 * getEnergyRate() + PARAM_UP * 100) / 100.0);
			setChargeRate((100 * getChargeRate() - PARAM_DOWN * 100) / 100.0);
			break;
		}

		// Swaps in the body images for the new armor, loading them the first time.
		initBodyImage();
	}

	/**
	 * Read against `setArmorValues`, params 0 to 5 line up with energy, power, speed, guard,
	 * charge and brake. The floor is 0.5, shifted by the current armor: with armor 1, charge gets
	 * 1.1 and energy 0.1. That is 0.5 once the armor's shift is taken out.
	 */
	public double getMinParam(int param) {
		double r = 0.5;
		switch (mEquipedArmor) {
		case 1:
			if (param == 4) {
				r += PARAM_UP;
			}
			if (param == 0) {
				r -= PARAM_DOWN;
			}
			break;
		case 2:
			if (param == 5) {
				r += PARAM_UP;
			}
			if (param == 2) {
				r -= PARAM_DOWN;
			}
			break;
		case 3:
			if (param == 2) {
				r += PARAM_UP;
			}
			if (param == 1) {
				r -= PARAM_DOWN;
			}
			break;
		case 4:
			if (param == 1) {
				r += PARAM_UP;
			}
			if (param == 3) {
				r -= PARAM_DOWN;
			}
			break;
		case 5:
			if (param == 3) {
				r += PARAM_UP;
			}
			if (param == 5) {
				r -= PARAM_DOWN;
			}
			break;
		case 6:
			if (param == 0) {
				r += PARAM_UP;
			}
			if (param == 4) {
				r -= PARAM_DOWN;
			}
			break;
		}
		return r;
	}

	/**
	 * Returns true only when the weapon was newly unlocked by this call. The sub-weapon and armor
	 * versions below work the same way.
	 */
	public boolean enableupgradedMainWeapon(int weapon) {
		if (mUpgradedMainWeapons[weapon]) {
			//既に装備可能の場合
			return false;
		} else {
			mUpgradedMainWeapons[weapon] = true;
			return true;
		}
	}

	public boolean isEnableUpgradedMainWeapon(int weapon) {
		return mUpgradedMainWeapons[weapon];
	}

	public boolean enableSubWeapon(int weapon) {
		if (mSubWeapons[weapon]) {
			return false;
		} else {
			mSubWeapons[weapon] = true;
			return true;
		}
	}

	public boolean isEnableSubWeapon(int weapon) {
		return mSubWeapons[weapon];
	}

	public boolean enableArmor(int armor) {
		if (mArmors[armor]) {
			return false;
		}
		mArmors[armor] = true;
		return true;
	}

	public boolean isEnableArmor(int armor) {
		return mArmors[armor];
	}

	/**
	 * Advances the animation counter; at full charge it re-rolls the plasma frame and jitter every
	 * second count.
	 */
	public void countPlus() {
		mCount += 1;
		if (mChargeMax <= mChargeCount) {
			if (mCount % 2 == 0) {
				SKMRandomTool RAND = SKM.getRandom();
				mSparkIdx = RAND.nextInt(8);//プラズマアニメ用インデックス
				//プラズマアニメ揺れ設定
				mSparkDx = RAND.nextSignInt(3);
				mSparkDy = RAND.nextSignInt(3);
			}
		}
	}

	public boolean isShotInTurn() {
		return mIsShotInTurn;
	}

	public int getShotDirection() {
		return mShotDir;
	}

	public void setBonusPoint(int point) {
		mBonusPoint = point;
	}

	public int getBonusPoint() {
		return mBonusPoint;
	}

	public SKMImage getChargeImage() {
		return mChargeImage;
	}

	public SKMImage[] getPlasmaImages() {
		return mPlasmaImages;
	}

	/**
	 * The snapshot takes the same rate values that `setStatus` writes back.
	 */
	public MineStatusSnapShot getStatus() {
		return new MineStatusSnapShot(mEnergyRate,//最大エネルギー倍率
				mPowerRate, mSpeedRate,//移動スピード
				mGuardRate[GUARD_OTHER],//防御力倍率
				mChargeRate, mBrakeRate, mUpgradedMainWeapons, mSubWeapons,
				mArmors, mEquipedMainWeapon, mEquipedSubWeapon, mEquipedArmor,
				mBonusPoint);
	}

	/**
	 * The equipped slots are set first, and the saved rates then overwrite any shift
	 * `setEquipedArmor` just applied. The main-weapon setter reads the unlock flags before they
	 * are copied below, so it sees the flags held before this call.
	 */
	public void setStatus(MineStatusSnapShot status) {
		setEquipedMainWeapon(status.getEquipedMainWeapon());
		setEquipedSubWeapon(status.getEquipedSubWeapon());
		setEquipedArmor(status.getEquipedArmor());

		setEnergyRate(status.getEnergyRate());//最大エネルギー倍率
		setPowerRate(status.getPowerRate());
		setSpeedRate(status.getSpeedRate());//移動スピード
		setGuardRate(status.getGuardRate());//防御力倍率
		setChargeRate(status.getChargeRate());//発射溜め
		setBrakeRate(status.getBrakeRate());//ブレーキ

		int i;
		boolean[] bs;
		bs = status.getUpgradedMainWeapons();
		// Copies as many flags as the snapshot holds; more than seven would overrun these arrays.
		for (i = 0; i < bs.length; ++i) {
			mUpgradedMainWeapons[i] = bs[i];
		}

		bs = status.getSubWeapons();
		for (i = 0; i < bs.length; ++i) {
			mSubWeapons[i] = bs[i];
		}

		bs = status.getArmors();
		for (i = 0; i < bs.length; ++i) {
			mArmors[i] = bs[i];
		}

		setBonusPoint(status.getBonusPoint());
	}

	/**
	 * Dead only once the death sequence is running and the count has reached `mDeadCount`, which
	 * `deadMove` sets to 259.
	 */
	@Override
	public boolean isDead() {
		return mIsDeading && mDeadCount <= mCount;
	}

	/**
	 * Draw positions are updated first and bullets are drawn before the tank, so the tank appears
	 * on top.
	 */
	@Override
	public void paint(SKMGraphics g) {
		updateDrawPosition();
		//弾丸描画
		paintBullet(g);

		if (mIsDeading) {
			burst(g);
		} else {
			myPaint(g);
		}
	}

	/**
	 * Armor 6 is drawn from fourteen points around the centre, turned to face `mDir`; other armors
	 * draw a lower-body frame and an upper-body frame from `mImages`.
	 */
	@Override
	protected void myPaint(SKMGraphics g) {
		if (mEquipedArmor == (ARMOR_NUM - 1)) {
			setStateColor(g, 30, 30, 30, 255);

			// Points 2 and 3 sway by ±2 pixels; at 20 degrees per count the sway repeats every 18
			// counts.
			int add = SKMUtil.toInt(2 * Math.sin(mCount * 20 * (Math.PI
					/ 180)));
			int[][] p = new int[][]{
					//x
					{10, 10, -16 + add, -16 - add, -20, -9, 19, 6, 6, 14, 30,
							-9, -20, 14},
					//y
					{-8, 8, 18, -18, -6, -6, 14, 14, -8, -11, -13, 6, 6, 0}};//xySet

			//向きに合わせて座標を回転
			double radian = mDir * 45 * (Math.PI / 180);
			// Turns (x, y) into (x cos + y sin, x sin − y cos). Facing 6 (cos 0, sin −1), point 10
			// at (30, −13) lands 30 pixels above the centre and 13 to the right, so it leads the
			// tank.
			double sin = Math.sin(radian);
			double cos = Math.cos(radian);
			int tmpX, tmpY;
			for (int i = p[0].length - 1; 0 <= i; --i) {
				tmpX = p[0][i];
				tmpY = p[1][i];
				//座標を確定
				p[0][i] /*x*/= mDrawX + SKMUtil.toInt(tmpX * cos + tmpY * sin);
				p[1][i] /*y*/= mDrawY + SKMUtil.toInt(tmpX * sin - tmpY * cos);
			}
			//線を描く
			g.drawLine(p[0][4], p[1][4], p[0][5], p[1][5]);
			// Points 4 to 12 form line segments and point 13 is a 10-pixel disc with an outline;
			// points 0 to 3 form the red polygon below.
			g.drawLine(p[0][6], p[1][6], p[0][7], p[1][7]);
			g.drawLine(p[0][7], p[1][7], p[0][8], p[1][8]);
			g.drawLine(p[0][8], p[1][8], p[0][9], p[1][9]);
			g.drawLine(p[0][9], p[1][9], p[0][10], p[1][10]);
			g.drawLine(p[0][11], p[1][11], p[0][12], p[1][12]);
			//円を描く
			g.fillOval(p[0][13] - 5, p[1][13] - 5, 10, 10);
			setStateColor(g, 140, 140, 140, 255);
			g.drawOval(p[0][13] - 5, p[1][13] - 5, 10, 10);

			//多角形描写
			setStateColor(g, 240, 50, 0, 255);

			// Copies the first four rotated points into their own arrays, so the polygon gets
			// exactly those four.
			int[][] triangle = new int[2][4];
			for (int i = 0; i < 4; ++i) {
				triangle[0][i] = p[0][i];
				triangle[1][i] = p[1][i];
			}
			g.fillPolygon(triangle[0], triangle[1]);
		} else {
			// At rest the lower body uses row 1; when moving it alternates rows 1 and 2 every two
			// counts. The 48-pixel frames are offset by 24 to centre them.
			int use = (0 == mSpeedX && 0 == mSpeedY) ? 0
					: (mCount % 4) / 2;
			//下部(進行方向)を描写
			g.drawImage(mImages[1 + use][mDir], mDrawX - 24, mDrawY - 24);
			//ダメージ時とダメージ無し時で描写するパーツが違う
			g.drawImage(mImages[(isDamaging()) ? 3 : 0][mShotDir], mDrawX - 24,
					mDrawY - 24 + mBodyUpDown);
		}

		// The charge effect is drawn only while the tank has energy, is charging, and holds an
		// upgraded weapon.
		if (0 < mEnergy && 0 < mChargeCount
				&& mUpgradedMainWeapons[mEquipedMainWeapon]) {
			paintCharge(g);
		}

		if (isDamaging()) {
			paintDamage(g, mDrawX, mDrawY);
		}
	}

	public void paintState(SKMGraphics g) {
		// Gauge width is a third of the energy, so 300 maximum energy gives a 100-pixel bar. The
		// box adds the "E" width plus 8 and ends 5 pixels from the right edge at 608.
		final int wAll = mMaxEnergy / 3;
		final int wNow = mEnergy / 3;
		final double rate = ((double) mEnergy) / mMaxEnergy;

		g.setFont(mEnergyTitleFont);

		final int w1 = g.stringWidth("E");
		final int w0 = wAll + w1 + 8;

		mEnergyDrawX = 608 - w0 - 5;
		mEnergyDrawY = 583;

		g.setColor(SKMColor.BLACK);//四角の色
		g.fillRect(mEnergyDrawX, mEnergyDrawY, w0, 20);

		g.setColor(SKMColor.WHITE);
		g.drawString("E", 608 - w0 - 5 + 3, 598);

		int r, gg, b;//残量に応じたゲージ色
		// Colour depends on the energy left: below 10% red, below 30% yellow, otherwise blue.
		if (rate < 0.1) {
			r = 255;
			gg = 0;
			b = 0;
		} else if (rate < 0.3) {
			r = 255;
			gg = 255;
			b = 0;
		} else {
			r = 0;
			gg = 0;
			b = 255;
		}

		// Nine 2-pixel stripes run from y = 600 up to y = 584, each channel lighter by 10 per step
		// and capped at 255. The top stripe of a blue bar is (160, 160, 255).
		for (int i = 0; i < 18; i += 2) {
			int cr = r + i * 10;
			int cg = gg + i * 10;
			int cb = b + i * 10;
			if (255 < cr) {
				cr = 255;
			}
			if (255 < cg) {
				cg = 255;
			}
			if (255 < cb) {
				cb = 255;
			}
			g.setColor(new SKMColor(cr, cg, cb));//四角の色
			g.fillRect(608 - w0 + w1 + 2, 601 - i - 2 + 1, wNow, 2);
		}

		//強調設定
		if (rate < 0.1) {
			g.setColor(SKMColor.RED);
		} else if (rate < 0.3) {
			g.setColor(SKMColor.YELLOW);
		} else {
			g.setColor(SKMColor.WHITE);
		}

		// The text is right-aligned to 8 pixels inside the screen edge, coloured by the same
		// thresholds as the bar.
		final String text = mEnergy + "/" + mMaxEnergy;
		g.setFont(mEnergyFont);
		g.drawString(text, 608 - g.stringWidth(text) - 5 - 3,
				598);

		int stage = SKM.getManager().getStage();
		SKMColor color =
			((stage == 3)) ? mEquipmentAreaWhiteColor
					: mEquipmentAreaColor;
		g.setColor(color);
		// A 93x45 panel in the top-right corner holds the main-weapon icon at x = 518 and the
		// sub-weapon icon 45 pixels further right.
		g.fillRect(515, 0, 45 * 2 + 3, 45);
		g.drawImage(sEquipImages[0][mEquipedMainWeapon],
				518,
				0);
		g.drawImage(sEquipImages[1][mEquipedSubWeapon],
				563,
				0);
	}

	private final void paintCharge(SKMGraphics g) {
		// Integer arithmetic gives 30 × 3 / 4 = 22 before widening, so the glow sits 22 pixels out
		// along the shot direction.
		double ax = mSizeW * 3 / 4;
		double ay = mSizeH * 3 / 4;
		double radian = Math.PI * mShotDir / 4;
		int cx = mDrawX + SKMUtil.toInt(ax * Math.cos(radian));
		int cy = mDrawY + SKMUtil.toInt(ay * Math.sin(radian)) + mBodyUpDown;

		// At full charge, draws the 40-pixel glow and a jittered plasma frame; `mSparkIdx` runs 0
		// to 7, so the plasma row needs at least eight frames.
		if (mChargeMax <= mChargeCount) {
			g.drawImage(mChargeImage, cx - 20, cy - 20);
			g.drawImage(mPlasmaImages[mSparkIdx], cx + mSparkDx - 20, cy
					+ mSparkDy - 20);
		} else {
			int spark;
			double dr;
			double dx, dy;
			double beta;
			for (int i = mSparkCounts.length - 1; 0 <= i; --i) {
				spark = i;

				// Otherwise six sparks sit at 22.5 + 60k degrees, at 4/5 of their count: a count
				// of 32 puts a spark 25.6 pixels out, and it moves inward as the count falls.
				dr = 4 * mSparkCounts[spark] / 5.0;
				beta = Math.PI / 180.0 * (spark * 60 + 22.5);//ファイヤー
				dx = dr * Math.cos(beta);
				dy = dr * Math.sin(beta);

				g.drawImage(mSparkImage, cx + SKMUtil.toInt(dx) - 8, cy
						+ SKMUtil.toInt(dy) - 8);
			}
		}
	}

	@Override
	protected void burst(SKMGraphics g) {
		myPaint(g);
		// Draws the tank, then a white wash over the whole field whose alpha grows with the count
		// and is capped at 255.
		final int alpha = (255 < mCount) ? 255 : mCount;
		g.setColor(new SKMColor(255, 255, 255, alpha));
		g.fillRect(0, 0, 608, 608);

		int x = mDrawX;
		int y = mDrawY;
		for (int i = 0; (mBurstPointXys != null) && (i < mBurstPointXys.length); i += 1) {
			// Slots still at (0, 0) have not been placed yet and are skipped. Each placed slot
			// advances its own frame counter as it is drawn.
			if ((0 != mBurstPointXys[i][0]) || (0 != mBurstPointXys[i][1])) {
				mDrawX = mBurstPointXys[i][0];
				mDrawY = mBurstPointXys[i][1];
				burst(g, mBurstPointXys[i][2]++);
			}
		}
		// `mDrawX` and `mDrawY` are borrowed to place each explosion, so they are restored to the
		// tank's real position here.
		mDrawX = x;
		mDrawY = y;
	}

	@Override
	public void finalize() {
	}
}
