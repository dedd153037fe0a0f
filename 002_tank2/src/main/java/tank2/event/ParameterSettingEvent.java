/*
 * Runs a full-screen menu in which the player spends bonus points on six rate parameters and picks
 * a main weapon, sub weapon and armor for the Mine object. The menu moves through five phases in
 * order: darken, reveal the menu, edit, darken, reveal again, then finish. myRun advances the
 * phases, myPaint draws the current one, and the input handlers act only in the edit phase. Every
 * change is written back to Mine at once, so cancelling out of the menu does not undo earlier
 * changes. A pre-rendered background image holds the gradient, title, bonus label and an inactive
 * copy of all frames, and live frames are drawn over it each frame.
 */
package tank2.event;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMFont;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMI18N;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMUtil;

import tank2.Mine;

public class ParameterSettingEvent extends MyEventBase {

	/**
	 * Phases run in declaration order; myRun moves to the next one when mCount times the fade
	 * speed exceeds 255.
	 */
	private final int PHASE_START_FADE_OUT = 0;
	private final int PHASE_START_FADE_IN = 1;
	private final int PHASE_SETTING = 2;
	private final int PHASE_END_FADE_OUT = 3;
	private final int PHASE_END_FADE_IN = 4;

	/**
	 * SELECT_PARAMETERS to SELECT_ARMORS are consecutive, so inputDirProc can step the cursor with
	 * ++ and -- and wrap it at the ends. The weapon and armor values equal the matching KIND value
	 * plus 2, and paintItem relies on that.
	 */
	private final int SELECT_NONE = 0;
	private final int SELECT_PARAMETERS = 1;
	private final int SELECT_MAIN_WEAPONS = 2;
	private final int SELECT_SUB_WEAPONS = 3;
	private final int SELECT_ARMORS = 4;

	/**
	 * Used as the first index into Mine.sEquipImages and compared with mSelectedKind minus 2.
	 */
	private final int KIND_MAIN_WEAPONS = 0;
	private final int KIND_SUB_WEAPONS = 1;
	private final int KIND_ARMORS = 2;

	/**
	 * Index into both mParameters and mParamTitles; this order must match the label order that the
	 * constructor copies.
	 */
	private final int PARAM_ENERGY = 0;   //エネルギー
	private final int PARAM_POWER = 1;    //パワー
	private final int PARAM_SPEED = 2;    //最高速度
	private final int PARAM_GUARD = 3;    //ガード率
	private final int PARAM_CHARGE = 4;   //パワーチャージ速度
	private final int PARAM_BRAKE = 5;    //加速力

	/**
	 * Alpha step per count: 17 counts reach 255, and myRun switches phase at count 18, when the
	 * product is 270.
	 */
	private final int FADE_IN_SPEED = 15;
	private final int FADE_OUT_SPEED = 15;

	/**
	 * Baseline of the bonus-point text; the parameter frame's top and height in drawFrames are
	 * derived from it.
	 */
	private final int POINT_STRING_Y = 78;

	private final SKMFont POINT_FONT = new SKMFont(SKMFont.SERIF, SKMFont.PLAIN, 24);
	private final SKMFont PARAMETER_FONT = new SKMFont(SKMFont.MONOSPACED, SKMFont.PLAIN, 16);
	private final SKMFont ITEM_CAPTION_FONT = new SKMFont(SKMFont.MONOSPACED, SKMFont.PLAIN, 10);

	/**
	 * Each rate times 100, as a whole number, so one bonus point buys one unit (0.01 of a rate).
	 */
	private int[] mParameters;
	private String[] mParamTitles;

	/**
	 * When false, the parameter frame can never be entered and the up/down cursor keys only beep.
	 */
	private boolean mCanParameterSetting;
	/**
	 * Widest parameter title plus 8 pixels; 0 means paintSetting has not measured the titles yet.
	 */
	private int mParamTitleLength;
	/**
	 * Unspent points, kept in step with Mine through setParameters on every change.
	 */
	private int mBonusPoint;
	private SKMImage mBackImage;

	/**
	 * Highlighted parameter row, 0 to 5, wrapping at both ends.
	 */
	private int mSelectedItem;
	/**
	 * Frame currently being edited; SELECT_NONE means the arrow keys move mCursorKind between
	 * frames instead.
	 */
	private int mSelectedKind;
	private int mCursorKind;
	private int mSelectedMainWeapon; //装備しているメイン武器
	private int mSelectedSubWeapon;  //装備しているサブ武器
	private int mSelectedArmor;      //装備している防具
	private String mStrTitle;
	private String mStrBonus;
	private String mStrParameters;
	private String mStrUpgradedMainWeapons;
	private String mStrSubWeapons;
	private String mStrArmors;
	private String mStrUpgraded;

	public ParameterSettingEvent(boolean canParameterSetting) {

		mCanParameterSetting = canParameterSetting;
		mParameters = new int[6];

		String[] resNames = {	"ParameterSettingEvent.title",
								"ParameterSettingEvent.bonus",
								"ParameterSettingEvent.upgraded_main_weapons",
								"ParameterSettingEvent.sub_weapons",
								"ParameterSettingEvent.armors",
								"ParameterSettingEvent.parameters",
								"ParameterSettingEvent.energy",
								"ParameterSettingEvent.power",
								"ParameterSettingEvent.speed",
								"ParameterSettingEvent.guard",
								"ParameterSettingEvent.charge",
								"ParameterSettingEvent.brake",
								"ParameterSettingEvent.upgraded"};

		// Labels come back in resNames order, and the index-based assignments below depend on that
		// order.
		String[] labels = new String[resNames.length];
		SKMI18N i18n = SKM.getI18N();
		for (int i = 0; i < resNames.length; i++) {
			labels[i] = i18n.getString(resNames[i]);
		}

		mStrTitle = labels[0];
		mStrBonus = labels[1];
		mStrUpgradedMainWeapons = labels[2];
		mStrSubWeapons = labels[3];
		mStrArmors = labels[4];
		mStrParameters = labels[5];
		mParamTitles = new String[6];
		mParamTitles[0] = labels[6]; //エネルギー
		mParamTitles[1] = labels[7]; //パワー
		mParamTitles[2] = labels[8]; //最高速度
		mParamTitles[3] = labels[9]; //ガード率
		mParamTitles[4] = labels[10]; //チャージ速度
		mParamTitles[5] = labels[11]; //加速力
		mStrUpgraded = labels[12];

		// Strings must be loaded before initBackImage, because the background bakes in the title,
		// bonus label and frame titles.
		init();
		initBackImage();
	}

	protected void myInit() {
		setPhase(PHASE_START_FADE_OUT);
		// Reads the working values from Mine again on every init, so the menu opens with the
		// current rates, points and equipment.
		Mine mine = (Mine) SKM.getManager().getMine();
		getParameters();
		mBonusPoint = mine.getBonusPoint();
		// Without parameter setting, the cursor starts on the main weapon frame and can never
		// reach SELECT_PARAMETERS.
		mCursorKind = (mCanParameterSetting) ? SELECT_PARAMETERS : SELECT_MAIN_WEAPONS;
		mSelectedMainWeapon = mine.getEquipedMainWeapon();
		mSelectedSubWeapon = mine.getEquipedSubWeapon();
		mSelectedArmor = mine.getEquipedArmor();
	}

	private final void initBackImage() {
		// Drawn once into an offscreen 608x608 image; finish releases it.
		mBackImage = SKM.getManager().createSKMImage(608, 608);
		SKMGraphics g = SKM.getManager().getDummyGraphics(mBackImage);
		for (int i = 0; i < 608; i += 12) {
			// Bands 12 pixels tall darken by 1 every two bands: band 0 has v=110, giving colour
			// (55,110,55), and the band at y=600 has v=85.
			int v = 110 - i / 12 / 2;
			if (255 < v) v = 255;
			g.setColor(new SKMColor(v / 2, v, v / 2));
			g.fillRect(0, i, 608, 12);
		}
		g.setFont(new SKMFont(SKMFont.SERIF, SKMFont.ITALIC, 30));
		g.drawCenteringShadowString(mStrTitle, 304, 24, SKMColor.WHITE,
				SKMColor.RED.darker(), 4);

		g.setFont(POINT_FONT);
		g.setColor(SKMColor.WHITE);
		String point = mStrBonus + ": ";
		int x1 = g.stringWidth(point);
		// Right-aligns the label so it ends where a string as wide as "1000pt" would begin, which
		// puts it just left of the point value that paintSetting right-aligns to x=548.
		g.drawString(point, 608 - 60 - g.stringWidth("1000pt") - x1, POINT_STRING_Y);
		// Bakes an inactive copy of every frame and item, so the upgraded captions show the Mine
		// state at construction time.
		drawFrames(g, false);


		SKM.getManager().releaseDummyGraphics(g, mBackImage);
	}


	private final void paintItem(SKMGraphics g, int aType, int aId, int startX, int startY,
			int position, int line, int aWidth, int aHeight, int aMargin, int aItemWidth, int aHead, boolean aIsActive) {
		int cnt = mCount;
		// Cell origin: for example the main weapon in column 1, row 2 starts at x=8+93=101 and
		// y=380+8+8+102=498.
		int x = startX + aMargin;
		int y = startY + aMargin + aHead;
		x += position * aWidth;
		y += line * aHeight;

		// Centres the 33-pixel icon in the 93-pixel cell, giving 30 pixels of margin.
		int margin = (aWidth - aItemWidth) / 2;
		// Shows only a 33x33 window of the equipment image, skipping 6 pixels of its top and left
		// edges.
		g.clipRect(x + margin, y, 33, 33);
		g.drawImage(Mine.sEquipImages[aType][aId], x + margin - 6, y - 6);
		g.clearClip();

		if (aIsActive) {
			// Frames the equipped item of each kind with four nested rectangles, each 1 pixel
			// further out.
			if (((aType == KIND_MAIN_WEAPONS) && (mSelectedMainWeapon == aId)) ||
				((aType == KIND_SUB_WEAPONS) && (mSelectedSubWeapon == aId)) ||
				((aType == KIND_ARMORS) && (mSelectedArmor == aId))) {
				int x1 = x + margin;
				int y1 = y;
				int v = 1;
				// Only the frame being edited pulses: v follows the frame counter, while other
				// frames use the fixed phase v=1.
				if (mSelectedKind == aType + 2) {
					v = cnt;
				}
				final int size = 4;
				for (int i = 0; i < size; i++) {
					// The blue-tinted shade swings between 48 and 128 as the angle advances 10
					// degrees per count and per ring; for v=1 and ring 0, sin(10°) is about 0.17,
					// which gives about 95.
					int a = SKMUtil.toInt(88 + 40 * Math.sin((v * 10 + (i * 10)) * Math.PI / 180.0D));
					g.setColor(new SKMColor(a, a, 0xff));
					g.drawRect(x1 - (i + 1), y1 - (i + 1), aItemWidth + i * 2,
							aItemWidth + i * 2);
				}
			}

			if (aType == KIND_ARMORS) {
				//アーマーなら説明を付け加える
				if (mSelectedArmor == aId) {
					x = x + aWidth / 2;
					y = y + aItemWidth;
					int offset = ITEM_CAPTION_FONT.getSize() / 2;
					g.setFont(ITEM_CAPTION_FONT);
					g.setColor(SKMColor.WHITE);
					// Caption for each armor id, naming the parameter that goes up and the one
					// that goes down; id 0 gets an empty caption.
					String detail[] = new String[] {
							"",
							mParamTitles[PARAM_CHARGE] + "+/" + mParamTitles[PARAM_ENERGY] + "-",
							mParamTitles[PARAM_BRAKE] + "+/" + mParamTitles[PARAM_SPEED] + "-",
							mParamTitles[PARAM_SPEED] + "+/" + mParamTitles[PARAM_POWER] + "-",
							mParamTitles[PARAM_POWER] + "+/" + mParamTitles[PARAM_GUARD] + "-",
							mParamTitles[PARAM_GUARD] + "+/" + mParamTitles[PARAM_BRAKE] + "-",
							mParamTitles[PARAM_ENERGY] + "+/" + mParamTitles[PARAM_CHARGE] + "-",
					};
					g.drawCenteringString(detail[aId], x, y + offset);
				}
			}
		} else {
			// The inactive pass, which is only baked into the background, marks main weapons whose
			// upgraded version is enabled.
			if ((aType == KIND_MAIN_WEAPONS) && ((Mine) SKM.getManager().getMine()).isEnableUpgradedMainWeapon(aId)) {
				x = x + aWidth / 2;
				y = y + aItemWidth + 2;
				int offset = ITEM_CAPTION_FONT.getSize() / 2;
				g.setFont(ITEM_CAPTION_FONT);
				g.setColor(SKMColor.WHITE);
				g.drawCenteringString(mStrUpgraded, x, y + offset);
			}
		}



	}

	/**
	 * Draws a frame title on a filled strip that hides the frame border behind the text.
	 */
	private final void drawFrameTitle(SKMGraphics g, String aTitle, int x,int y, int aMargin) {
		g.setFont(new SKMFont(SKMFont.SERIF, SKMFont.PLAIN, 16));
		int length = g.stringWidth(aTitle);
		int x1 = x + 4 + aMargin + 8;
		int y1 = y - 2 + aMargin;
		int x2 = x + 4 + aMargin;
		int y2 = y + 0;
		int width1 = length + 16;
		int height1 = 1 + aMargin;

		// The strip colour is close to the background gradient at that height: near y=380 the
		// gradient is (47,95,47) and the lower colour is (48,96,48).
		if (304 < y) {
			g.setColor(new SKMColor(0x30, 0x60, 0x30));
		} else {
			g.setColor(new SKMColor(0x34, 0x68, 0x34));
		}
		g.fillRect(x2, y2, width1, height1);

		g.setColor(SKMColor.WHITE);
		g.drawString(aTitle, x1, y1);

	}

	@Override
	protected void myRun() {
		// Phase timing only; drawing the fades is left to myPaint.
		if (mPhase == PHASE_START_FADE_OUT) {
			int v = mCount * FADE_IN_SPEED;
			if (255 < v) {
				setPhase(PHASE_START_FADE_IN);
			}
		} else if (mPhase == PHASE_START_FADE_IN) {
			int v = mCount * FADE_IN_SPEED;
			if (255 < v) {
				setPhase(PHASE_SETTING);
			}
		} else if (mPhase == PHASE_END_FADE_OUT) {
			int v = mCount * FADE_OUT_SPEED;
			if (255 < v) {
				setPhase(PHASE_END_FADE_IN);
			}
		} else if (mPhase == PHASE_END_FADE_IN) {
			int v = mCount * FADE_OUT_SPEED;
			if (255 < v) {
				finish();
			}
		}
	}

	private final void getParameters() {
		Mine mine = (Mine) SKM.getManager().getMine();
		// Adds 0.5 before SKMUtil.toInt; for example, a rate of 1.2 becomes 120.5 before
		// conversion.
		mParameters[PARAM_ENERGY] = SKMUtil.toInt(mine.getEnergyRate() * 100.0 + 0.5);
		mParameters[PARAM_POWER] = SKMUtil.toInt(mine.getPowerRate() * 100.0 + 0.5);
		mParameters[PARAM_SPEED] = SKMUtil.toInt(mine.getSpeedRate() * 100.0 + 0.5);
		mParameters[PARAM_GUARD] = SKMUtil.toInt(mine.getGuardRate() * 100.0 + 0.5);
		mParameters[PARAM_CHARGE] = SKMUtil.toInt(mine.getChargeRate() * 100.0 + 0.5);
		mParameters[PARAM_BRAKE] = SKMUtil.toInt(mine.getBrakeRate() * 100.0 + 0.5);
	}

	private final void setParameters() {
		Mine mine = (Mine) SKM.getManager().getMine();
		// Writes back every rate and the remaining points, not just the one that changed.
		mine.setEnergyRate(mParameters[PARAM_ENERGY] / 100.0);
		mine.setPowerRate(mParameters[PARAM_POWER] / 100.0);
		mine.setSpeedRate(mParameters[PARAM_SPEED] / 100.0);
		mine.setGuardRate(mParameters[PARAM_GUARD] / 100.0);
		mine.setChargeRate(mParameters[PARAM_CHARGE] / 100.0);
		mine.setBrakeRate(mParameters[PARAM_BRAKE] / 100.0);
		mine.setBonusPoint(mBonusPoint);
	}

	@Override
	protected boolean isInputInvalid() {
		// Keys are ignored while any fade is running.
		return (mPhase != PHASE_SETTING);
	}

	@Override
	protected void inputDecideProc() {
		if (mSelectedKind == SELECT_NONE) {
			// Decide opens the frame under the cursor for editing, and a second decide closes it
			// with a sound.
			mSelectedKind = mCursorKind;
		} else {
			mSelectedKind = SELECT_NONE;
			SKM.getManager().playSound("decide");
		}
	}

	@Override
	protected void inputCancelProc() {
		if (mSelectedKind == SELECT_NONE) {
			// Cancel outside a frame starts the closing fade; inside a frame it only leaves the
			// frame.
			setPhase(PHASE_END_FADE_OUT);
		} else {
			mSelectedKind = SELECT_NONE;
			SKM.getManager().playSound("decide");
		}
	}

	@Override
	protected void inputDirProc(int direction) {
		// Direction 6 moves up. The weapon and armor grids have item 0 alone on the top row, then
		// pairs 1-2, 3-4 and 5-6 below it, so moving up subtracts 2 and wraps 0 to 5, 1 to 0 and 2
		// to 6.
		if (direction == 6) {
			if (mSelectedKind == SELECT_NONE) {
				if (mCanParameterSetting) {
					if (mCursorKind == SELECT_PARAMETERS) {
						mCursorKind = SELECT_MAIN_WEAPONS;
					} else {
						mCursorKind = SELECT_PARAMETERS;
					}
				} else {
					SKM.getManager().playSound("beep");
				}
			} else if (mSelectedKind == SELECT_PARAMETERS) {
				mSelectedItem--;
				if (mSelectedItem < 0) {
					mSelectedItem = 5;
				}
				SKM.getManager().playSound("select");
			} else if (mSelectedKind == SELECT_MAIN_WEAPONS) {
				if (mSelectedMainWeapon == 0) {
					mSelectedMainWeapon = 5;
				} else if (mSelectedMainWeapon == 1) {
					mSelectedMainWeapon = 0;
				} else if (mSelectedMainWeapon == 2) {
					mSelectedMainWeapon = 6;
				} else {
					mSelectedMainWeapon -= 2;
				}

				((Mine) SKM.getManager().getMine()).setEquipedMainWeapon(mSelectedMainWeapon);
				SKM.getManager().playSound("select");
			} else if (mSelectedKind == SELECT_SUB_WEAPONS) {
				Mine mine = (Mine) SKM.getManager().getMine();
				// Keeps stepping until Mine reports the sub weapon as acquired, so items not
				// acquired are skipped.
				while (true) {
					if (mSelectedSubWeapon == 0) {
						mSelectedSubWeapon = 5;
					} else if (mSelectedSubWeapon == 1) {
						mSelectedSubWeapon = 0;
					} else if (mSelectedSubWeapon == 2) {
						mSelectedSubWeapon = 6;
					} else {
						mSelectedSubWeapon -= 2;
					}
					//獲得済みチェック
					if (mine.isEnableSubWeapon(mSelectedSubWeapon)) {
						break;
					}
				}
				mine.setEquipedSubWeapon(mSelectedSubWeapon);
				SKM.getManager().playSound("select");
			} else if (mSelectedKind == SELECT_ARMORS) {
				Mine mine = (Mine) SKM.getManager().getMine();
				while (true) {
					if (mSelectedArmor == 0) {
						mSelectedArmor = 5;
					} else if (mSelectedArmor == 1) {
						mSelectedArmor = 0;
					} else if (mSelectedArmor == 2) {
						mSelectedArmor = 6;
					} else {
						mSelectedArmor -= 2;
					}
					//獲得済みチェック
					if (mine.isEnableArmor(mSelectedArmor)) {
						break;
					}
				}
				mine.setEquipedArmor(mSelectedArmor);
				// Reloads the displayed values from Mine after the armor change, so the bars show
				// the rates Mine reports with the new armor.
				getParameters();
				SKM.getManager().playSound("select");
			}
		} else if (direction == 2) {
			// Direction 2 moves down, the reverse of direction 6: 0 goes to 1, 5 to 0, 6 to 2, and
			// any other item adds 2.
			if (mSelectedKind == SELECT_NONE) {
				if (mCanParameterSetting) {
					if (mCursorKind == SELECT_PARAMETERS) {
						mCursorKind = SELECT_MAIN_WEAPONS;
					} else {
						mCursorKind = SELECT_PARAMETERS;
					}
				} else {
					SKM.getManager().playSound("beep");
				}
			} else if (mSelectedKind == SELECT_PARAMETERS) {
				mSelectedItem++;
				if (5 < mSelectedItem) {
					mSelectedItem = 0;
				}
				SKM.getManager().playSound("select");
			} else if (mSelectedKind == SELECT_MAIN_WEAPONS) {
				if (mSelectedMainWeapon == 0) {
					mSelectedMainWeapon = 1;
				} else if (mSelectedMainWeapon == 5) {
					mSelectedMainWeapon = 0;
				} else if (mSelectedMainWeapon == 6) {
					mSelectedMainWeapon = 2;
				} else {
					mSelectedMainWeapon += 2;
				}
				((Mine) SKM.getManager().getMine()).setEquipedMainWeapon(mSelectedMainWeapon);
				SKM.getManager().playSound("select");
			} else if (mSelectedKind == SELECT_SUB_WEAPONS) {
				Mine mine = (Mine) SKM.getManager().getMine();
				while (true) {
					if (mSelectedSubWeapon == 0) {
						mSelectedSubWeapon = 1;
					} else if (mSelectedSubWeapon == 5) {
						mSelectedSubWeapon = 0;
					} else if (mSelectedSubWeapon == 6) {
						mSelectedSubWeapon = 2;
					} else {
						mSelectedSubWeapon += 2;
					}
					//獲得済みチェック
					if (mine.isEnableSubWeapon(mSelectedSubWeapon)) {
						break;
					}
				}
				mine.setEquipedSubWeapon(mSelectedSubWeapon);
				SKM.getManager().playSound("select");
			} else if (mSelectedKind == SELECT_ARMORS) {
				Mine mine = (Mine) SKM.getManager().getMine();
				while (true) {
					if (mSelectedArmor == 0) {
						mSelectedArmor = 1;
					} else if (mSelectedArmor == 5) {
						mSelectedArmor = 0;
					} else if (mSelectedArmor == 6) {
						mSelectedArmor = 2;
					} else {
						mSelectedArmor += 2;
					}
					//獲得済みチェック
					if (mine.isEnableArmor(mSelectedArmor)) {
						break;
					}
				}
				mine.setEquipedArmor(mSelectedArmor);
				getParameters();
				SKM.getManager().playSound("select");
			}
		} else if (direction == 4) {
			if (mSelectedKind == SELECT_NONE) {
				mCursorKind--;
				// Left wraps from the first reachable frame to the armor frame; which frame comes
				// first depends on mCanParameterSetting.
				if ((mCanParameterSetting && (mCursorKind == SELECT_NONE)) ||
					(!mCanParameterSetting && (mCursorKind == SELECT_PARAMETERS))) {
					mCursorKind = SELECT_ARMORS;
				}
			} else if (mSelectedKind == SELECT_PARAMETERS) {
				// A point can be taken back only while the value is above Mine's minimum for that
				// parameter, scaled by 100; each point removed is refunded to mBonusPoint.
				if (((Mine) SKM.getManager().getMine()).getMinParam(mSelectedItem) * 100.0 < mParameters[mSelectedItem]) {
					mParameters[mSelectedItem]--;
					mBonusPoint++;
					setParameters();
				}
			} else if (mSelectedKind == SELECT_MAIN_WEAPONS) {
				// All seven main weapons can be selected and are stepped through in id order,
				// wrapping 0 to 6.
				do {
					mSelectedMainWeapon--;
					if (mSelectedMainWeapon < 0) {
						mSelectedMainWeapon = 6;
					}
				} while ((mSelectedMainWeapon < 0 ) || (7 <= mSelectedMainWeapon));
				((Mine) SKM.getManager().getMine()).setEquipedMainWeapon(mSelectedMainWeapon);
				SKM.getManager().playSound("select");
			} else if (mSelectedKind == SELECT_SUB_WEAPONS) {
				Mine mine = (Mine) SKM.getManager().getMine();
				while (true) {
					mSelectedSubWeapon--;
					if (mSelectedSubWeapon < 0) {
						mSelectedSubWeapon = 6;
					}
					//獲得済みチェック
					if (mine.isEnableSubWeapon(mSelectedSubWeapon)) {
						break;
					}
				}
				mine.setEquipedSubWeapon(mSelectedSubWeapon);
				SKM.getManager().playSound("select");
			} else if (mSelectedKind == SELECT_ARMORS) {
				Mine mine = (Mine) SKM.getManager().getMine();
				while (true) {
					mSelectedArmor--;
					if (mSelectedArmor < 0) {
						mSelectedArmor = 6;
					}
					//獲得済みチェック
					if (mine.isEnableArmor(mSelectedArmor)) {
						break;
					}
				}
				mine.setEquipedArmor(mSelectedArmor);
				getParameters();
				SKM.getManager().playSound("select");
			}
		} else if (direction == 0) {
			if (mSelectedKind == SELECT_NONE) {
				mCursorKind++;
				// Value 5 is one past SELECT_ARMORS; it wraps to the first reachable frame.
				if (mCursorKind == 5) {
					if (mCanParameterSetting) {
						mCursorKind = SELECT_PARAMETERS;
					} else {
						mCursorKind = SELECT_MAIN_WEAPONS;
					}
				}
			} else if (mSelectedKind == SELECT_PARAMETERS) {
				// Raising a parameter costs one point each time and stops at zero points; there is
				// no upper limit on the value here.
				if (0 < mBonusPoint) {
					mParameters[mSelectedItem]++;
					mBonusPoint--;
					setParameters();
				}
			} else if (mSelectedKind == SELECT_MAIN_WEAPONS) {
				do {
					mSelectedMainWeapon++;
					if (6 < mSelectedMainWeapon) {
						mSelectedMainWeapon = 0;
					}
				} while ((mSelectedMainWeapon < 0 ) || (7 <= mSelectedMainWeapon));
				((Mine) SKM.getManager().getMine()).setEquipedMainWeapon(mSelectedMainWeapon);
				SKM.getManager().playSound("select");
			} else if (mSelectedKind == SELECT_SUB_WEAPONS) {
				Mine mine = (Mine) SKM.getManager().getMine();
				while (true) {
					mSelectedSubWeapon++;
					if (6 < mSelectedSubWeapon) {
						mSelectedSubWeapon = 0;
					}
					//獲得済みチェック
					if (mine.isEnableSubWeapon(mSelectedSubWeapon)) {
						break;
					}
				}
				mine.setEquipedSubWeapon(mSelectedSubWeapon);
				SKM.getManager().playSound("select");
			} else if (mSelectedKind == SELECT_ARMORS) {
				Mine mine = (Mine) SKM.getManager().getMine();
				while (true) {
					mSelectedArmor++;
					if (6 < mSelectedArmor) {
						mSelectedArmor = 0;
					}
					//獲得済みチェック
					if (mine.isEnableArmor(mSelectedArmor)) {
						break;
					}
				}
				mine.setEquipedArmor(mSelectedArmor);
				getParameters();
				SKM.getManager().playSound("select");
			}
		}


	}

	protected void myPaint(SKMGraphics aGraphics) {
		// The first phase draws only a black overlay whose alpha rises 15 per count until it is
		// held at 255.
		if (mPhase == PHASE_START_FADE_OUT) {
			int v = mCount * FADE_IN_SPEED;
			if (255 < v) {
				v = 255;
			}
			aGraphics.setColor(new SKMColor(0,0,0,v));
			aGraphics.fillRect(0, 0, 608, 608);
		} else if (mPhase == PHASE_START_FADE_IN){
			// The menu is drawn under an overlay that fades from 255 toward 0, clamped at 0.
			paintSetting(aGraphics, mCount);
			drawFrames(aGraphics, true);
			int v = 255 - mCount * FADE_IN_SPEED;
			if (v < 0) {
				v = 0;
			}
			aGraphics.setColor(new SKMColor(0,0,0,v));
			aGraphics.fillRect(0, 0, 608, 608);
		} else if (mPhase == PHASE_SETTING) {
			//設定画面
			paintSetting(aGraphics, mCount);
			drawFrames(aGraphics, true);
		} else if (mPhase == PHASE_END_FADE_OUT){
			paintSetting(aGraphics, mCount);
			drawFrames(aGraphics, true);
			int v = mCount * FADE_OUT_SPEED;
			if (255 < v) {
				v = 255;
			}
			aGraphics.setColor(new SKMColor(0,0,0,v));
			aGraphics.fillRect(0, 0, 608, 608);
		} else if (mPhase == PHASE_END_FADE_IN) {
			int v = 255 - mCount * FADE_OUT_SPEED;
			if (v < 0) {
				v = 0;
			}
			aGraphics.setColor(new SKMColor(0,0,0,v));
			aGraphics.fillRect(0, 0, 608, 608);
		}
	}

	private final void drawFrames(SKMGraphics g, boolean aIsActive) {
		// Fixed layout: item rows are 33+10+8=51 pixels tall, the item frames are 4*51+16+8=228
		// pixels tall and start at y=380, and the parameter frame is 380-90-10=280 pixels tall.
		int itemWidth = 93;
		int itemHeight = 33 + ITEM_CAPTION_FONT.getSize() + 8;
		int itemMargin = 8;
		int itemTop = 8;
		int itemsHeight = 4 * itemHeight + itemMargin * 2 + itemTop;
		int itemsY = 608 - itemsHeight;

		int parameterHeight = itemsY - (POINT_STRING_Y + 12) - 10;

		// Grid position for each id: id 0 sits at column 0, row 0; id i from 1 up sits at column
		// (i-1)%2, row (i+1)/2. For example, id 4 is at column 1, row 2.
		for (int i = 0; i < 7; i++) {
			int x = 0;
			x += (i == 0 ? 0 : ((i - 1) % 2));
			int y = 0;
			y += (i == 0 ? 0 : ((i + 1) / 2));
			paintItem(g, KIND_MAIN_WEAPONS, i, 0, itemsY, x, y, itemWidth, itemHeight, 8, 33, itemTop, aIsActive);
		}

		//ちゃんとサブウェポンとアーマーが装備できるかチェックしないと
		Mine mine = (Mine) SKM.getManager().getMine();

		for (int i = 0; i < 7; i++) {
			// Only acquired sub weapons and armors are drawn; the others leave their cells empty.
			if (mine.isEnableSubWeapon(i)) {
				int x1 = 0;
				x1 += (i == 0 ? 0:((i - 1) % 2));
				int y1 = 0;
				y1 += (i == 0 ? 0 : (i + 1) / 2);
				paintItem(g, KIND_SUB_WEAPONS, i, 202, itemsY,
						x1, y1, itemWidth, itemHeight, 8, 33, itemTop, aIsActive);
			}
		}

		for (int i = 0; i < 7; i++) {
			if (mine.isEnableArmor(i)) {
				int x2 = 0;
				x2 += (i == 0 ? 0 : ((i - 1) % 2));
				int y2 = 0;
				y2 += (i == 0 ? 0 : ((i + 1) / 2));
				paintItem(g, KIND_ARMORS, i, 404, itemsY,
						x2, y2, itemWidth, itemHeight, 8, 33, itemTop, aIsActive);
			}
		}

		// A translucent black layer dims every frame that is not being edited, so when nothing is
		// selected all four frames are dimmed.
		if (aIsActive) {
			g.setColor(new SKMColor(0,0,0, 80));
			if (mSelectedKind != SELECT_PARAMETERS) {
				g.fillRect(8, POINT_STRING_Y + 20, 608 - 16, parameterHeight - 16);
			}
			if (mSelectedKind != SELECT_MAIN_WEAPONS) {
				g.fillRect(8, itemsY + 8, 608 / 3 - 16, itemsHeight - 16);
			}
			if (mSelectedKind != SELECT_SUB_WEAPONS) {
				g.fillRect(608 / 3 + 8, itemsY + 8, 608 / 3 - 16, itemsHeight - 16);
			}
			if (mSelectedKind != SELECT_ARMORS) {
				g.fillRect(608 / 3 * 2 + 8, itemsY + 8, 608 / 3 - 16, itemsHeight - 16);
			}
		}

		// Each frame is drawn with two flags: whether it is the frame being edited and whether the
		// cursor is on it.
		g.drawFrame(0, POINT_STRING_Y + 12, 608, parameterHeight, 8, mSelectedKind == SELECT_PARAMETERS,
				mCursorKind == SELECT_PARAMETERS, false);
		g.drawFrame(0, itemsY, 608 / 3, itemsHeight, 8, mSelectedKind == SELECT_MAIN_WEAPONS,
				mCursorKind == SELECT_MAIN_WEAPONS, false);
		g.drawFrame(608 / 3, itemsY, 608 / 3, itemsHeight, 8, mSelectedKind == SELECT_SUB_WEAPONS,
				mCursorKind == SELECT_SUB_WEAPONS, false);
		g.drawFrame(608 / 3 * 2, itemsY, 608 / 3, itemsHeight, 8, mSelectedKind == SELECT_ARMORS,
				mCursorKind == SELECT_ARMORS, false);

		drawFrameTitle(g, mStrParameters,
				0, POINT_STRING_Y + 12, 8);
		drawFrameTitle(g, mStrUpgradedMainWeapons,
				0, itemsY, 8);
		drawFrameTitle(g, mStrSubWeapons,
				608 / 3, itemsY, 8);
		drawFrameTitle(g, mStrArmors,
				608 / 3 * 2, itemsY, 8);


	}

	private final void paintSetting(SKMGraphics g, int aCnt) {

		//背景描画
		g.drawImage(mBackImage, 0, 0);
		g.setFont(POINT_FONT);
		g.setColor(SKMColor.WHITE);
		String pointStr = "" + mBonusPoint + "pt";
		g.drawString(pointStr, 608 - 60 - g.stringWidth(pointStr), POINT_STRING_Y);

		g.setFont(PARAMETER_FONT);

		// Measured lazily on the first paint, because measuring needs a graphics context with
		// PARAMETER_FONT set.
		if (mParamTitleLength == 0) {
			for (int i = 0; i < 6; i++) {
				int l = g.stringWidth(mParamTitles[i]);
				if (mParamTitleLength < l) {
					mParamTitleLength = l;
				}
			}
			mParamTitleLength += 8;
		}
		int x = 20;
		// Right edge of the number column, wide enough for a colon and four digits after the title
		// column.
		int x0 = x + mParamTitleLength + 14 + g.stringWidth(":1000") + 6;
		int y = 135;
		int x1 = x0 + 20;

		for (int i = 0; i < 6; i++) {
			g.setColor(SKMColor.WHITE);
			g.drawString(mParamTitles[i], x, y + i * 42);
			g.drawString(":", x + mParamTitleLength + 10 + 4, y + i * 42);

			String param = "" + mParameters[i];
			g.drawString(param, x0 - g.stringWidth(param) - 3, y + i * 42);
			// 0.8 pixels per unit, so a value of 100 draws an 80-pixel bar.
			int width = SKMUtil.toInt(0.8 * mParameters[i]);

			// Ten stripes, each 2 pixels tall, whose blue component rises 26 per stripe from 0 to
			// 234, going from yellow toward white.
			for (int j = 0; j < 20; j += 2) {
				g.setColor(new SKMColor(0xff, 0xff, j * 13));
				g.fillRect(x1, y + i * 42 - 20 + j + 3, width, 2);
			}
		}

		if (mSelectedKind == SELECT_PARAMETERS) {
			int h = g.stringHeight() + 8;
			// The highlight box starts at the top of the chosen row, which is 42 pixels per row
			// below the first baseline at y=135.
			int y0 = y + mSelectedItem * 42 - 20 - 1;
			for (int i = 0; i < 10; i++) {
				int v = SKMUtil.toInt(88 + 40 * Math.sin((aCnt * 10 + (i * 10)) * Math.PI / 180.0D));
				g.setColor(new SKMColor(v, v, 0xff));
				g.drawRect(x - 4 - (i + 1), y0 - (i + 1), mParamTitleLength + i * 2,
						h + i * 2);
			}
		}

	}

	@Override
	public void finish() {
		// Frees the offscreen background image once the event ends.
		super.finish();
		mBackImage.release();
	}

	@Override
	public void finalize() {
		// Also releases the background image when the object is collected; any throwable from
		// either call is rethrown unchanged.
		try {
			super.finalize();
			mBackImage.release();
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	// Rethrows any throwable unchanged without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased at runtime, so the original throwable propagates as it is,
		// checked or not; the RuntimeException return type lets callers write "throw".
		throw (T) thrown;
	}


}
