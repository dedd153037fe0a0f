/*
 * A three-form boss enemy. It fades in during an intro demo, then picks random attack phases,
 * three per form. It moves to a stronger form when its energy drops below two thirds, and again
 * below one third. setVersion and initImages rebuild its size, guard rates and body images for
 * each form. setPhase(-1) builds a cross-fade image set that myPaint plays for CHANGE_COUNT
 * frames. myMove runs every frame and fires through myShot using the counters mShotCount and
 * mCount.
 */
package tank2.enemy;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMAlphaFilter;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMImageFuncs;
import jp.ne.valrevex.util.andr_applet.SKMRandomTool;
import jp.ne.valrevex.util.andr_applet.SKMRateFilter;
import jp.ne.valrevex.util.andr_applet.SKMUtil;

import tank2.Boss;
import tank2.Mine;

public class King extends Boss {

	/**
	 * Length of the intro fade-in. myPaint maps mCount over this span onto a demo image index, and
	 * myMove moves to demo phase 2 once it is reached.
	 */
	private final int DEMO1_COUNT = 120;
	/**
	 * Frames spent in phase -1 before a phase of the new form is chosen; also the divisor for the
	 * cross-fade image index in myPaint.
	 */
	private final int CHANGE_COUNT = 240;
	/**
	 * Phase 4 stops shooting and drawing its spark this many frames before mPhaseFreq ends the
	 * phase.
	 */
	private final int PHASE4_SHOT_LIMIT_COUNT = 100;

	/**
	 * Frame at which phase 5 fires. Before it, the body is drawn red and bobs twice as far.
	 */
	private final int PHASE5_SHOT_COUNT = 96;
	private final int PHASE7_SHOT_LIMIT_COUNT = 100;

	/**
	 * Number of myMove calls between speed re-rolls, set by setMoveFreq.
	 */
	private int mMoveFreq;
	/**
	 * Current form, 0 to 2. setPhase() picks mVersion * 3 plus 0 to 2, so form 0 uses phases 0-2,
	 * form 1 uses 3-5 and form 2 uses 6-8.
	 */
	private int mVersion;
	/**
	 * Aim toward the player, kept within -PI..PI. It also sets the body rotation in myPaint.
	 */
	private double mShotRad;
	private double mRad;
	private double mAvgSpeed;
	private int mMoveCount;
	private int mShotCount;
	/**
	 * Value of mCount at which myMove switches to a new phase.
	 */
	private int mPhaseFreq;
	private int mBodyYOffset;
	/**
	 * A shot fires when mShotCount % mMyShotFreq == mMyShotFreq - 1. setShotFreq has no branch for
	 * phases 1 and 5, so those keep the previous value.
	 */
	private int mMyShotFreq;
	/**
	 * Plasma image index and small jitter for the spark drawn in phases 1 and 4, re-rolled by
	 * setSparkIndex.
	 */
	private int mSparkIdx;
	private int mSparkDx;
	private int mSparkDy;
	/**
	 * Alpha-faded body copies: 20 for the intro, 40 during a form change, with the old form in the
	 * first half and the new form in the second.
	 */
	private SKMImage[] mDemoImages;
	private SKMImage mChargeImage;
	private SKMImage mDarkChargeImage;

	private SKMImage mRedBodyImage;

	private SKMImage[] mPlasmaImages;

	/**
	 * setVersion(0) runs before the intro images are built, because they are filtered from
	 * mImages[0][0], which initImages creates.
	 */
	public King(int i_type) {
		super(2100, 304, 152, i_type);
		mDamage = 30;
		setShotInfo(80, 1);
		mBulletType = 47;
		mBulletSpeed = 5.0;
		mShotRad = Math.PI / 2;
		mRad = Math.PI / 2;
		setVersion(0); // 最初は１形態 

		mDemoImages = new SKMImage[20];
		for (int i = 0; i < mDemoImages.length; i++) {
			// Alpha is (i + 1) * 255 / 20 in integer math, e.g. i = 0 gives 12 and i = 19 gives
			// 255.
			mDemoImages[i] = SKMImageFuncs.getFilteredImage(mImages[0][0],
					new SKMAlphaFilter(0xffffffff,
							(i + 1) * 255 / mDemoImages.length));
		}

		// The charge and plasma images come from the Mine object. Only the dark filtered copy is
		// created here.
		mChargeImage = ((Mine) SKM.getManager().getMine()).getChargeImage();
		mDarkChargeImage = SKMImageFuncs.getFilteredImage(mChargeImage,
				new SKMRateFilter(0.2, 0.2, 1.0));
		mPlasmaImages = ((Mine) SKM.getManager().getMine()).getPlasmaImages();

	}

	/**
	 * Form 2 keeps the file's own pixel size with rates of 1.2. Forms 0 and 1 first resize to
	 * mSizeW x mSizeH, so setVersion must set the size before calling this. Row 1 holds the
	 * damaged copy.
	 */
	private final void initImages(int i_version) {
		SKMImage[][] images = new SKMImage[2][1];
		SKMImage image = new SKMImage("enemy" + mType + ".png");
		if (i_version == 2) {
			images[0][0] = SKMImageFuncs.getFilteredImage(image,
					new SKMRateFilter(1.2, 1.2, 1.2));
			image.release();
		} else {
			image.resize(mSizeW, mSizeH);

			SKMRateFilter filter;
			if (i_version == 0) {
				filter = new SKMRateFilter(0.8, 0.8, 0.8);
			} else {
				filter = new SKMRateFilter(1.4, 0.7, 0.4);
			}
			images[0][0] = SKMImageFuncs.getFilteredImage(image, filter);
			image.release();
		}

		images[1] = getDamagedImage(images[0]);

		// The new set is assigned to mImages before the old one is released, so mImages never
		// points at released images.
		SKMImage[][] mImages_work = mImages;
		mImages = images;
		if (mImages_work != null) {
			for (int i = 0; i < mImages_work.length; i++) {
				for (int j = 0; j < mImages_work[i].length; j++) {
					mImages_work[i][j].release();
				}
			}
		}

		if (mRedBodyImage != null) {
			mRedBodyImage.release();
		}
		// Rebuilt for each form from the new body image; used for the phase 5 wind-up.
		mRedBodyImage = SKMImageFuncs.getFilteredImage(mImages[0][0],
				new SKMRateFilter(1.5, 0.6, 0.6));

	}

	private final void setVersion(int i_version) {
		mVersion = i_version;
		// Every guard rate starts at 1.5, and the setGuardRate calls below override chosen
		// indexes, so they must come after this loop.
		for (int i = 0; i < mGuardRate.length; i++) {
			mGuardRate[i] = 1.5;
		}
		if (i_version == 0) {
			mSizeH = 96;
			mSizeW = 96;
			mMaxH = 82;
			mMaxW = 82;

			mPowerRate = 1.5;
			mBrakeRate = 5.0;
			mAvgSpeed = 2.5;
			// 初期設定
			setGuardRate(2, 0.7); // たんまに強い
			setGuardRate(12, 3.0);
			setGuardRate(18, 3.0);
			setGuardRate(6, 20.0); // ミサイルは無効
		} else if (i_version == 1) {
			mSizeH = 84;
			mSizeW = 84;
			mMaxH = 70;
			mMaxW = 70;

			mBrakeRate = 1.4;
			mPowerRate = 2.0;
			mAvgSpeed = 2.8;

			// 初期設定
			setGuardRate(6, 1.0); // ミサイルは普通
			setGuardRate(15, 0.7); // 追尾機雷は平気
			setGuardRate(0, 1.8);
			setGuardRate(10, 3.0);
			setGuardRate(14, 3.0);
			setGuardRate(18, 3.0);

		} else {
			mSizeH = 72;
			mSizeW = 72;
			mMaxH = 58;
			mMaxW = 58;

			mPowerRate = 1.5;
			mBrakeRate = 1.2;
			mAvgSpeed = 3.2;

			// 初期設定
			setGuardRate(10, 1.4);
			setGuardRate(19, 1.0);
			setGuardRate(0, 2.0);
			setGuardRate(2, 3.0);
			setGuardRate(17, 3.0);
			setGuardRate(18, 3.0);
			setGuardRate(6, 20.0); // ミサイルは無効
		}

		// 画像のロード
		initImages(i_version);
	}

	/**
	 * Fires four type 21 bullets at i_rad offsets of -45, -15, +15 and +45 degrees.
	 */
	public void wallShot(int i_x, int i_y, double i_rad, double i_speed) {
		mBulletType = 21;
		mBulletSpeed = i_speed;

		for (int i = 0; i < 4; i++) {
			shotByRadian(i_x, i_y, i_rad - 0.25 * Math.PI
					+ i * Math.PI / 6.0);
		}
	}

	private final void setPhase() {
		// For example, mVersion 1 yields phase 3, 4 or 5.
		setPhase(mVersion * 3 + SKM.getRandom().nextInt(3));
	}

	/**
	 * Phase -1 handles the form change. The speed reset and phase duration below apply to every
	 * phase.
	 */
	@Override
	public void setPhase(int i_phase) {
		// 形態変化
		if (i_phase == -1) {
			mIsThroughAttack = true;
			mSpeedY = 0.0;
			mSpeedX = 0.0;
			mAddSpeedY = 0.0;
			mAddSpeedX = 0.0;

			if (mDemoImages != null) {
				for (int i = 0; i < mDemoImages.length; i++) {
					if (mDemoImages[i] != null) {
						mDemoImages[i].release();
					}
				}
				mDemoImages = null;
			}

			mDemoImages = new SKMImage[40];
			// 255 / 21 = 12, so alphas run from 12 to 240.
			int alphaDiff = 255 / (mDemoImages.length / 2 + 1);
			for (int i = 0; i < mDemoImages.length / 2; i++) {
				mDemoImages[i] = SKMImageFuncs
						.getFilteredImage(mImages[0][0], new SKMAlphaFilter(
								0xffffffff, (i + 1) * alphaDiff));
			}

			// setVersion replaces mImages, so the old-form copies must be built before this call.
			mVersion++;
			setVersion(mVersion);

			// Index 39 gets alpha 12 and index 20 gets alpha 240, so the new form fades in as
			// myPaint walks the index down.
			for (int i = 0; i < mDemoImages.length / 2; i++) {
				mDemoImages[mDemoImages.length - i - 1] = SKMImageFuncs
						.getFilteredImage(mImages[0][0], new SKMAlphaFilter(
								0xffffffff, (i + 1) * alphaDiff));
			}

			SKM.getBgmPlayer().stop();
			SKM.getManager().playSound("vanish");
		}

		super.setPhase(i_phase);
		// Phase -1 sets no mPhaseFreq below. myMove ends that phase at CHANGE_COUNT instead.
		setMoveFreq();
		setShotFreq();
		mSpeedY = 0.0;
		mSpeedX = 0.0;

		SKMRandomTool random = SKM.getRandom();
		// Phases 0, 2, 3 and 7 also start moving right away, and myMove keeps re-rolling their
		// speed.
		if (i_phase == 0) {
			mPhaseFreq = random.nextInt(350, 450);
			mySetSpeed();
		} else if (i_phase == 1) {
			mPhaseFreq = 300;
		} else if (i_phase == 2) {
			mPhaseFreq = random.nextInt(300, 400);
			mySetSpeed();
		} else if (i_phase == 3) {
			mPhaseFreq = random.nextInt(300, 400);
			mySetSpeed();
		} else if (i_phase == 4) {
			mPhaseFreq = random.nextInt(320, 420);
		} else if (i_phase == 5) {
			mPhaseFreq = 160;
		} else if (i_phase == 6) {
			mPhaseFreq = random.nextInt(300, 400);
		} else if (i_phase == 7) {
			mPhaseFreq = random.nextInt(400, 500);
			mySetSpeed();
		} else if (i_phase == 8) {
			mPhaseFreq = random.nextInt(250, 350);
		}
	}

	private final void myShot() {
		// Bullets leave from mSizeW / 3 (integer division, e.g. 96 gives 32) along the aim.
		// mBulletOption is only set in phases 0, 4, 5 and 7; other phases keep the last value.
		int x = mX + SKMUtil.toInt(mSizeW / 3 * Math.cos(mShotRad));
		int y = mY + SKMUtil.toInt(mSizeW / 3 * Math.sin(mShotRad));
		if (mPhase == 0) { // フェイク
			mBulletType = 54;
			mBulletOption = 0;
			mBulletSpeed = 5.7
					+ SKM.getRandom().nextSignInt(6)
					/ 10.0 * (Math.PI / 180);
			shotByDegree(x, y, 0);
		} else if (mPhase == 1) { // 軍隊アリ
			mBulletType = 57;
			for (int i = 7; 0 <= i; i--) {
				shotByDegree(x, y, 0);
			}
		} else if (mPhase == 2) { // ビットの射出
			mBulletType = 55;
			mBulletSpeed = 5.4;
			shotByRadian(x, y, mShotRad);
		} else if (mPhase == 3) { // 散弾
			mBulletType = 20;
			mBulletSpeed = 7;
			gapShot(x, y, mShotRad, 24);
		} else if (mPhase == 4) { // 散弾
			mBulletType = 53;
			mBulletSpeed = 5.2;
			mBulletOption = 1;
			shotByDegree(x, y, 0);
		} else if (mPhase == 5) { // ランダム射出
			mBulletType = 52;
			mBulletOption = 0;
			SKMRandomTool random = SKM.getRandom();
			for (int i = 0; i < 20; i++) {
				mBulletSpeed = 6.2 + random.nextSignInt(10) / 10.0
						* (Math.PI / 180);
				// Direction is a multiple of 10 degrees, up to 350.
				shotByRadian(x, y, random.nextInt(36) * 10 * (Math.PI / 180));
			}
		} else if (mPhase == 6) { // 木の葉　＋　ミニミサイル
			mBulletType = 45;
			mBulletSpeed = 7;
			double rad = mShotRad + SKM.getRandom().nextSignInt(12)
					* (Math.PI / 180);
			// Six type 45 bullets and then two type 56 bullets share one aim, jittered once per
			// volley.
			for (int i = 0; i < 6; i++) {
				shotByRadian(x, y, rad);
			}
			mBulletType = 56;
			shotByRadian(x, y, rad);
			shotByRadian(x, y, rad);
		} else if (mPhase == 7) { // 炎
			mBulletType = 54;
			mBulletOption = 1;
			mBulletSpeed = 3.2;
			for (int i = 0; i < 8; i++) {
				shotByDegree(x, y, 0);
			}
		} else if (mPhase == 8) { // ミサイル
			mBulletType = 46;
			mBulletSpeed = 4.3
					+ SKM.getRandom().nextSignInt(6) / 10.0
					* (Math.PI / 180);
			// One type 46 bullet toward the player, followed by four type 19 gap shots.
			shotByRadian(x, y, mShotRad);
			mBulletType = 19;
			for (int i = 0; i < 4; i++) {
				gapShot(x, y, 15);
			}
		}
	}

	private final void setShotFreq() {
		// Resets the shot counter, so the next shot lands mMyShotFreq - 1 ticks later.
		mShotCount = 0;
		SKMRandomTool random = SKM.getRandom();
		if (mPhase == 0) {
			mMyShotFreq = random.nextInt(30, 70);
		} else if (mPhase == 2) {
			mMyShotFreq = random.nextInt(50, 80);
		} else if (mPhase == 3) {
			mMyShotFreq = random.nextInt(4, 7);
		} else if (mPhase == 4) {
			mMyShotFreq = random.nextInt(130, 170);
		} else if (mPhase == 6) {
			mMyShotFreq = random.nextInt(50, 90);
		} else if (mPhase == 7) {
			mMyShotFreq = random.nextInt(120, 180);
		} else if (mPhase == 8) {
			mMyShotFreq = random.nextInt(60, 100);
		}
	}

	protected void myMove() {
		if (mIsDemo) {
			// In demo phase 2, at mCount 100 the intro images are freed and the first real phase
			// of form 0 begins.
			if (mDemoPhase == 1) {
				if (DEMO1_COUNT <= mCount) {
					setDemoPhase(2);
				}
			} else if (mDemoPhase == 2) {
				if (mCount == 100) {
					for (int i = 0; i < mDemoImages.length; i++) {
						mDemoImages[i].release();
					}
					mDemoImages = null;
					demoPhaseEnd();
					setPhase();
				}
			}
		} else {
			// Integer thresholds: with mMaxEnergy 2100 they are 1400 for form 0 and 700 for form
			// 1.
			if ((mVersion == 0 && mEnergy < mMaxEnergy * 2 / 3)
					|| (mVersion == 1 && mEnergy < mMaxEnergy * 1 / 3)) {
				setPhase(-1);
			}

			if (mPhase == -1) {
				// Ends the change: picks a phase of the new form, starts music "king" + (mVersion
				// + 1) (e.g. "king2" for form 1) and frees the cross-fade images.
				if (mCount == CHANGE_COUNT) {
					mIsThroughAttack = false;
					setPhase();
					SKM.getBgmPlayer()
							.play("king" + (mVersion + 1), true);
					if (mDemoImages != null) {
						for (int i = 0; i < mDemoImages.length; i++) {
							mDemoImages[i].release();
						}
						mDemoImages = null;
					}
				}
			} else if (mPhase == 0) {
				if (mShotCount % mMyShotFreq == mMyShotFreq - 1) {
					myShot();
					setShotFreq();
				}
			} else if (mPhase == 1) {
				setSparkIndex();

				if (mCount == 50) {
					myShot();
					SKM.getManager().playSound("dark");
				}
			} else if (mPhase == 2) {
				if (mShotCount % mMyShotFreq == mMyShotFreq - 1) {
					myShot();
					setShotFreq();
					SKM.getManager().playSound("bowann");
				}
			} else if (mPhase == 3) {
				// Bursts on a cycle of 21 steps, firing only in the first 7. With mMyShotFreq 5,
				// the cycle is 105 ticks: shots fire at counts 4, 9 … 34, followed by 70 quiet
				// ticks. The sound plays only at count 4.
				int count = mShotCount % (mMyShotFreq * 21);
				if (count < mMyShotFreq * 7
						&& mShotCount % mMyShotFreq == mMyShotFreq - 1) {
					myShot();
					// 初回の発射
					if (count == mMyShotFreq - 1) {
						SKM.getManager().playSound("machine_gun");
					}
				}
			} else if (mPhase == 4) { // ライフルの射撃
				if (mCount < mPhaseFreq - PHASE4_SHOT_LIMIT_COUNT) {
					if (mShotCount % mMyShotFreq == mMyShotFreq - 1) {
						myShot();
						setShotFreq();
						SKM.getManager().playSound("dark");
					}
					setSparkIndex();
				}
			} else if (mPhase == 5) { // 踏み付け
				if (mCount == 50) {
					SKM.getManager().playSound("fire_tame");
				}
				if (mCount == PHASE5_SHOT_COUNT) {
					myShot();
					SKM.getManager().playSound("rocket");
				}
			} else if (mPhase == 6) {
				if (mShotCount % mMyShotFreq == mMyShotFreq - 1) {
					myShot();
					setShotFreq();
					mySetAddSpeed();
					SKM.getManager().playSound("spiral");
				}
			} else if (mPhase == 7) {
				if (mCount < mPhaseFreq - PHASE7_SHOT_LIMIT_COUNT) {
					if (mShotCount % mMyShotFreq == mMyShotFreq - 1) {
						myShot();
						setShotFreq();
						SKM.getManager().playSound("biribiri");
					}
				}
			} else if (mPhase == 8) { // 追尾ミサイル
				// 減速
				if (mSpeedX != 0.0) {
					if (0 < mSpeedX) {
						mSpeedX -= 0.2;
						if (mSpeedX < 0) {
							mSpeedX = 0;
						}
					} else {
						mSpeedX += 0.2;
						if (0 < mSpeedX) {
							mSpeedX = 0;
						}
					}
				}
				if (mSpeedY != 0.0) {
					if (0 < mSpeedY) {
						mSpeedY -= 0.2;
						if (mSpeedY < 0) {
							mSpeedY = 0;
						}
					} else {
						mSpeedY += 0.2;
						if (0 < mSpeedY) {
							mSpeedY = 0;
						}
					}
				}

				if (mShotCount % mMyShotFreq == mMyShotFreq - 1) {
					SKM.getManager().playSound("rocket");
					myShot();
					setShotFreq();
					// Recoil is applied after the shot, pushing opposite to the aim.
					mySetAddSpeed();
				}
			}

			if (0 <= mPhase) {
				// Each normal phase re-aims every frame. Only phases 0, 2, 3 and 7 re-roll speed
				// on the mMoveFreq cycle.
				mShotRad = getRadToMine(mX, mY);
				if (mPhase != 1 && mPhase != 4 && mPhase != 5 && mPhase != 6
						&& mPhase != 8) {
					if (mMoveCount++ % mMoveFreq == mMoveFreq - 1) {
						mySetSpeed();
					}
				}
				if (mCount == mPhaseFreq) {
					setPhase();
				}
			}
		}

		mShotCount++;

		// Wraps into -PI..PI, e.g. 3.5π becomes 1.5π and then -0.5π.
		while (Math.PI < mShotRad) {
			mShotRad -= 2 * Math.PI;
		}
		while (mShotRad < -Math.PI) {
			mShotRad += 2 * Math.PI;
		}

		// Toggles every 4 frames: 0 for counts 0-3, 1 for counts 4-7.
		mBodyYOffset = (mCount / 4) % 2;

		if (mPhase == 5 && mCount < PHASE5_SHOT_COUNT) {
			mBodyYOffset *= 2;
		}

	}

	private final void setSparkIndex() {
		// Re-rolled only on even counts, so the spark holds for two frames.
		if (mCount % 2 == 0) {
			SKMRandomTool random = SKM.getRandom();
			mSparkIdx = random.nextInt(8);
			mSparkDx = random.nextSignInt(3);
			mSparkDy = random.nextSignInt(3);
		}
	}

	private final void mySetSpeed() {
		SKMRandomTool random = SKM.getRandom();

		// An index of -1 stops the boss. Other negative values head toward (304, 304) with random
		// jitter. Non-negative values pick one of 16 directions in 22.5-degree steps, e.g. 4 gives
		// 90 degrees.
		int index = random.nextInt(18) - 3;

		if (index == -1) {
			mSpeedY = 0;
			mSpeedX = 0;
		} else {
			if (index < 0) {
				mRad = getRad(mX, mY, 304.0, 304.0)
						+ random.nextSignInt(30) * (Math.PI / 180);
			} else {
				mRad = index * 360.0 / 16.0 * (Math.PI / 180);
			}
			mSpeed = mAvgSpeed + random.nextSignInt(12) / 10.0;
			if (mPhase == 7) {
				// Phase 7 moves 1.8 slower than the other phases.
				mSpeed -= 1.8;
			}
			setSpeedByRadian(mRad, mSpeed);
		}
	}

	private final void setMoveFreq() {
		mMoveCount = 0;

		// Form 0 rolls between 60 and 90, form 1 between 45 and 72, and form 2 between 30 and 54,
		// so later forms change course more often.
		int min = (4 - mVersion) * 15;
		int max = (5 - mVersion) * 18;

		mMoveFreq = SKM.getRandom().nextInt(min, max);
	}

	private final void mySetAddSpeed() {
		double speed = 0.0;
		if (mPhase == 6) {
			speed = 5.0;
		} else if (mPhase == 8) {
			speed = 3.0;
		}
		// Pushes opposite to the aim: 5.0 in phase 6, 3.0 in phase 8, and zero otherwise.
		setSpeedXY(speed * Math.cos(mShotRad + Math.PI), speed
				* Math.sin(mShotRad + Math.PI));
	}

	@Override
	protected void myPaint(SKMGraphics g) {
		if (mIsDemo) {
			SKMImage image;
			if (mDemoPhase == 1) {
				// For example, mCount 60 gives 19 * 60 / 120 = 9.
				int index = (mDemoImages.length - 1) * mCount
						/ DEMO1_COUNT;
				image = mDemoImages[index];
			} else {
				image = mImages[0][0];
			}
			if (0 < mDemoPhase) {
				g.saveTransform();
				g.rotate(Math.PI / 2, mDrawX, mDrawY);
				g.drawImage(image, mDrawX - mSizeW / 2, mDrawY - mSizeH / 2);
				g.restoreTransform();
			}
		} else if (mPhase == -1) {
			g.saveTransform();
			g.rotate(mShotRad, mDrawX, mDrawY);
			if (mDemoImages == null) {
				g.drawImage(mImages[0][0], mDrawX - mSizeW / 2, mDrawY
						- mSizeH / 2);
			} else {
				// The index goes from 0 to 19 over CHANGE_COUNT. The first draw walks from image
				// 19 down to 0, so the old form fades out, offset by 6 pixels. The second walks
				// from 39 down to 20, so the new form fades in.
				int index = (mDemoImages.length / 2 - 1)
						* mCount / CHANGE_COUNT;
				g
						.drawImage(mDemoImages[mDemoImages.length / 2 - index
								- 1], mDrawX - mSizeW / 2 - 6, mDrawY - mSizeH
								/ 2 - 6);
				g.drawImage(mDemoImages[mDemoImages.length - index - 1], mDrawX
						- mSizeW / 2, mDrawY - mSizeH / 2);
			}
			g.restoreTransform();
		} else {
			g.saveTransform();
			g.rotate(mShotRad, mDrawX, mDrawY);
			if (mPhase == 5 && mCount < PHASE5_SHOT_COUNT) {
				// During the phase 5 wind-up, the red body shows unless the damaged image is due.
				g.drawImage(isDamaging() ? mImages[1][0] : mRedBodyImage, mDrawX
						- mSizeW / 2, mDrawY - mSizeH / 2 + mBodyYOffset);
			} else {
				g.drawImage(mImages[isDamaging() ? 1 : 0][0], mDrawX - mSizeW
						/ 2, mDrawY - mSizeH / 2 + mBodyYOffset);
			}
			g.restoreTransform();

			// The charge and spark sit mSizeW / 2 along the aim, drawn 20 pixels up and left of
			// that point.
			if (mPhase == 1 || (mPhase == 4 && mCount < mPhaseFreq - PHASE4_SHOT_LIMIT_COUNT)) {
				int x = mDrawX + SKMUtil.toInt(mSizeW / 2 * Math.cos(mShotRad));
				int y = mDrawY + SKMUtil.toInt(mSizeW / 2 * Math.sin(mShotRad));
				g.drawImage(mDarkChargeImage, x - 20, y - 20);
				g.drawImage(mPlasmaImages[mSparkIdx], x + mSparkDx - 20, y
						+ mSparkDy - 20);
			}
		}
	}

	@Override
	public void finalize() {
		try {
			// After super.finalize, the images this class created are released. Any Throwable is
			// rethrown through sneakyThrow.
			super.finalize();
			// チャージイメージの解放
			mDarkChargeImage.release();

			if (mDemoImages != null) {
				for (int i = mDemoImages.length - 1; 0 <= i; i--) {
					mDemoImages[i].release();
				}
				mDemoImages = null;
			}

			if (mRedBodyImage != null) {
				mRedBodyImage.release();
				mRedBodyImage = null;
			}
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	// 検査例外をそのまま再送出する
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
		// The unchecked cast lets the original Throwable escape unchanged, and the
		// RuntimeException return type lets callers write throw.
		throw (T) t;
	}
}
