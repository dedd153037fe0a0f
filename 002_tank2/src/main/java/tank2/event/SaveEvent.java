package tank2.event;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMFont;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMI18N;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMImageFuncs;
import jp.ne.valrevex.util.andr_applet.SKMImageLoader;
import jp.ne.valrevex.util.andr_applet.SKMRateFilter;

import tank2.MainView;
import tank2.MineStatusSnapShot;
import tank2.StatusSnapShot;

/**
 * The event when users save.
 */
public class SaveEvent extends MyEventBase
{
	/** Data font. */
	private final SKMFont DATA_FONT = new SKMFont(SKMFont.MONOSPACED, SKMFont.PLAIN, 16);
	/** Time font. */
	private final SKMFont TIME_FONT = new SKMFont(SKMFont.MONOSPACED, SKMFont.PLAIN, 12);
	private final int PHASE_START_FADE_OUT = 0;
	private final int PHASE_START_FADE_IN = 1;
	private final int PHASE_SELECT = 2;
	private final int PHASE_SELECT_MODE = 3;
	private final int PHASE_END_FADE_OUT = 4;
	private final int PHASE_END_FADE_IN = 5;
	private final int PHASE_GO_TITLE = 6;
	private final int PHASE_MESSAGE = 7;
	/** Fade in speed. */
	private final int FADE_IN_SPEED = 15;
	/** Fade out speed. */
	private final int FADE_OUT_SPEED = 15;

	/** The x position of the select mode frame. */
	private int mSelectModeFrameX;
	/** The y position of the select mode frame. */
	private int mSelectModeFrameY;
	/** The width of the select mode frame. */
	private int mSelectModeFrameWidth;
	/** The height of the select mode frame. */
	private int mSelectModeFrameHeight;
	/** The selector in the data selection. */
	private Selector mDataSelector;
	/** The selector in the mode selection. */
	private Selector mModeSelector;
	/** The saved data array. */
	private SaveData[] mDatum;
	/** The error message in save operation. */
	private String mErrorMessage;
	/** The equipment images. */
	private SKMImage[][] mEquipImages;
	/** The grayscaled equipment images. */
	private SKMImage[][] mGrayEquipImages;

	/* The following strings are displayed by i18n resources. */
	/** The title string. */
	private String mStrTitle;
	/** The "Data" string. */
	private String mStrData;
	/** The "Save" string. */
	private String mStrSave;
	/** The "Interrupt" string. */
	private String mStrInterrupt;
	/** The "Cancel" string. */
	private String mStrCancel;
	/** The explanation of the "Save" string. */
	private String mStrExplainSave;
	/** The explanation of the "Interrupt" string. */
	private String mStrExplainInterrupt;
	/** The message shown when returning to the title. */
	private String mStrGoTitle;
	/** The "Easy" string. */
	private String mStrEasy;
	/** The "Normal" string. */
	private String mStrNormal;
	/** The "Hard" string. */
	private String mStrHard;
	/** The "Special" string. */
	private String mStrSpecial;
	
	/**
	 * Constructor.
	 */
	public SaveEvent()
	{
		// The order of these keys must match the strs indices assigned below. The difficulty names
		// reuse OpeningEvent keys.
		final String[] TEXTS = {
				"SaveEvent.title",
				"SaveEvent.data",
				"SaveEvent.save",
				"SaveEvent.interrupt",
				"SaveEvent.cancel",
				"SaveEvent.explainSave",
				"SaveEvent.explainInterrupt",
				"SaveEvent.goTitle",
				"OpeningEvent.easy",
				"OpeningEvent.normal",
				"OpeningEvent.hard",
				"OpeningEvent.special"
		};
		String[] strs = new String[TEXTS.length];
		SKMI18N i18n = SKM.getI18N();
		for(int i = 0; i < TEXTS.length; i++)
		{
			strs[i] = i18n.getString(TEXTS[i]);
		}
		mStrTitle = strs[0];
		mStrData = strs[1];
		mStrSave = strs[2];
		mStrInterrupt = strs[3];
		mStrCancel = strs[4];
		mStrExplainSave = strs[5];
		mStrExplainInterrupt = strs[6];
		mStrGoTitle = strs[7];
		mStrEasy = strs[8];
		mStrNormal = strs[9];
		mStrHard = strs[10];
		mStrSpecial = strs[11];
		mDataSelector = new Selector(4, 0, 0, 1);
		mModeSelector = new Selector(3, 30, 30, 100);
		// Four empty slots let paintSelect draw placeholder rows during the fade-in, before
		// loadData has run. Position -1 highlights no slot.
		mDatum = new SaveData[4];
		mDataSelector.setSelectedPosition(-1);

		// Tiles are 45x45; paintSelect places them 45 pixels apart at x = 237, 282 and 327.
		mEquipImages = SKMImageLoader.getInstance().loadImages("equip.png", 0, 0, 45, 45);
		//make grayscaled images
		mGrayEquipImages = new SKMImage[mEquipImages.length][];
		SKMRateFilter rateFilter = new SKMRateFilter(0.6d, 0.6d, 0.6d);
		for(int i = 0; i < mEquipImages.length; i++)
		{
			// The dimmed set must have the same shape as mEquipImages, since finalize releases
			// both with the same indices.
			mGrayEquipImages[i] = SKMImageFuncs.getFilteredImage(mEquipImages[i], rateFilter);
		}
		init();
	}

	/**
	 * Initializes this event.
	 */
	@Override
	protected void myInit()
	{
		setPhase(PHASE_START_FADE_OUT);
	}

	/**
	 * Runs this event.
	 */
	@Override
	protected void myRun()
	{
		if(mPhase == PHASE_START_FADE_OUT)
		{
			// The fade ends when mCount * 15 first exceeds 255, i.e. at mCount 18.
			if(mCount * FADE_OUT_SPEED > 255)
			{
				setPhase(PHASE_START_FADE_IN);
			}
		}
		else if(mPhase == PHASE_START_FADE_IN)
		{
			if(mCount * FADE_IN_SPEED > 255)
			{
				// Data loads only once the fade-in is done. On failure, selection is skipped and
				// the event fades straight out.
				if(loadData())
				{
					setPhase(PHASE_SELECT);
				}
				else
				{
					setPhase(PHASE_END_FADE_OUT);
				}
			}
		}
		else if(mPhase == PHASE_END_FADE_OUT)
		{
			if(mCount * FADE_OUT_SPEED > 255)
			{
				setPhase(PHASE_END_FADE_IN);
			}
		}
		else if(mPhase == PHASE_END_FADE_IN)
		{
			if(mCount * FADE_IN_SPEED > 255)
			{
				finish();
			}
		}
		else if((mPhase == PHASE_GO_TITLE) && (0 < mCount))	//after one frame shows the message
		{
			//BGMを停止する
			SKM.getBgmPlayer().stop();
			try
			{
				Thread.sleep(2000);
			} catch (Exception e)
			{
			}
			// finish() runs before the manager reset, so this event has ended by the time MainView
			// starts over.
			finish();
			//同時にMainViewをリセットする
			SKM.getManager().reset();
		}
		else if(mPhase == PHASE_MESSAGE)
		{
			// After an error the event fades out once the counter passes 80; it does not return to
			// slot selection.
			if(mCount > 80)
			{
				setPhase(PHASE_END_FADE_OUT);
			}
		}
	}

	/**
	 * Loads data from server.
	 * @return If this instance success load data, this returns true, else returns false.
	 */
	private final boolean loadData()
	{
		MainView mainView = (MainView)SKM.getManager();
		LoadProc loadProc = new LoadProc(
				mainView.getServer(),
				mainView.getRegisterUserUrl(),
				mainView.isApplication());
		if(!loadProc.load())
		{
			//There is no save data or something error
			return false;
		}
		mDatum = loadProc.getData();
		int index = loadProc.getLastSaveIndex();
		// If the last saved index is negative or points to an empty slot, the first filled slot is
		// selected instead. If every slot is empty, index keeps its value.
		if((index < 0) || (mDatum[index] == null))
		{
			for(int i = 0; i < mDatum.length; i++)
			{
				if(mDatum[i] != null)
				{
					index = i;
					break;
				}
			}
		}
		// Static, so the choice outlives this SaveEvent instance.
		SaveHeader.sLastSelectedIndex = index;
		mDataSelector.setSelectedPosition(index);
		return true;
	}

	/**
	 * Saves current status.
	 * @return If this method success to save status, this returns true, else returns false.
	 */
	private final boolean save()
	{
		MainView mainView = (MainView)SKM.getManager();
		SaveProc saveProc = new SaveProc(
				mainView.getServer(),
				mainView.isApplication());
		// The "Save" row's position must equal SaveData.MODE_SAVE and the "Interrupt" row's must
		// equal MODE_INTERRUPT (see also inputDecideProc). Any other position is treated as
		// interrupt, but save() is never called for "Cancel" (position 2).
		int mode = mModeSelector.getSelectedPosition() == SaveData.MODE_SAVE ?
				SaveData.MODE_SAVE : SaveData.MODE_INTERRUPT;
		StatusSnapShot status = mainView.getStatus(mode == SaveData.MODE_INTERRUPT);
		SaveData saveData = new SaveData(status, mode);
		if(!saveProc.save(saveData, mDataSelector.getSelectedPosition()))
		{
			mErrorMessage = saveProc.getErrorMessage();
			return false;
		}
		// The local copy is updated only after the server accepted the save, so the list shows the
		// new entry without reloading.
		mDatum[mDataSelector.getSelectedPosition()] = saveData;
		return true;
	}

	/**
	 * Returns true when this instance do not receive some input.
	 * @return If this instance do not receive some input, this returns true, else returns false.
	 */
	@Override
	protected boolean isInputInvalid()
	{
		// Keys are only taken in the two selection phases; fades, messages and the return to title
		// ignore them.
		if((mPhase != PHASE_SELECT) && (mPhase != PHASE_SELECT_MODE))
		{
			return true;
		}
		return false;
	}

	/**
	 * A decision input is done.
	 */
	@Override
	protected void inputDecideProc()
	{
		if(mPhase == PHASE_SELECT)
		{
			SKM.getManager().playSound("select");
			setPhase(PHASE_SELECT_MODE);
		}
		else if(mPhase == PHASE_SELECT_MODE)
		{
			boolean error = false;
			//"Cancel" neither saves nor plays a sound.
			if(mModeSelector.getSelectedPosition() != 2)
			{
				// On failure, SaveProc's error message is shown in PHASE_MESSAGE. If it is null,
				// paintMessage draws nothing.
				if(!save())
				{
					error = true;
				}
				else
				{
					SKM.getManager().playSound("decide");
				}
			}
			if(error)
			{
				SKM.getManager().playSound("beep");
				setPhase(PHASE_MESSAGE);
			}
			else
			{
				if(mModeSelector.getSelectedPosition() == SaveData.MODE_INTERRUPT)
				{
					//Interrupted
					setPhase(PHASE_GO_TITLE);
				}
				else
				{
					//Saved
					setPhase(PHASE_SELECT);
				}
			}
		}
	}

	/**
	 * A cancel input is done.
	 */
	@Override
	protected void inputCancelProc()
	{
		if(mPhase == PHASE_SELECT)
		{
			setPhase(PHASE_END_FADE_OUT);
		}
		else if(mPhase == PHASE_SELECT_MODE)
		{
			setPhase(PHASE_SELECT);
		}
	}

	/**
	 * A direction is received as a key input.<br>
	 * 6 selects the previous item, 2 selects the next item.
	 * @param dir The direction.
	 */
	@Override
	protected void inputDirProc(int dir)
	{
		if(mPhase == PHASE_SELECT)
		{
			if(dir == 6)
			{
				SKM.getManager().playSound("select");
				mDataSelector.selectPrevious();
			}
			else if(dir == 2)
			{
				SKM.getManager().playSound("select");
				mDataSelector.selectNext();
			}
		}
		else if(mPhase == PHASE_SELECT_MODE)
		{
			if(dir == 6)
			{
				SKM.getManager().playSound("select");
				mModeSelector.selectPrevious();
			}
			else if(dir == 2)
			{
				SKM.getManager().playSound("select");
				mModeSelector.selectNext();
			}
		}
	}

	/**
	 * Paints this.
	 * @param g The screen graphics.
	 */
	protected void myPaint(SKMGraphics g)
	{
		if(mPhase == PHASE_START_FADE_OUT)
		{
			// Clamped because the final fade count overshoots: 18 * 15 = 270 becomes 255.
			int alpha = mCount * FADE_OUT_SPEED;
			if(alpha > 255)
			{
				alpha = 255;
			}
			g.setColor(new SKMColor(0, 0, 0, alpha));
			g.fillRect(0, 0, 608, 608);
		}
		else if(mPhase == PHASE_START_FADE_IN)
		{
			paintSelect(g, mCount);
			// The fade-in overshoots below zero: 255 - 18 * 15 = -15 becomes 0.
			int alpha = 255 - (mCount * FADE_IN_SPEED);
			if(alpha < 0)
			{
				alpha = 0;
			}
			g.setColor(new SKMColor(0, 0, 0, alpha));
			g.fillRect(0, 0, 608, 608);
		}
		else if(mPhase == PHASE_SELECT)
		{
			paintSelect(g, mCount);
		}
		else if(mPhase == PHASE_SELECT_MODE)
		{
			paintSelect(g, mCount);
			paintSelectMode(g, mCount);
		}
		else if(mPhase == PHASE_GO_TITLE)
		{
			paintSelect(g, mCount);
			paintMessage(g, mStrGoTitle);
		}
		else if(mPhase == PHASE_MESSAGE)
		{
			paintSelect(g, mCount);
			paintMessage(g, mErrorMessage);
		}
		else if(mPhase == PHASE_END_FADE_OUT)
		{
			paintSelect(g, mCount);
			int alpha = mCount * FADE_OUT_SPEED;
			if(alpha > 255)
			{
				alpha = 255;
			}
			g.setColor(new SKMColor(0,0, 0, alpha));
			g.fillRect(0, 0, 608, 608);
		}
		else if(mPhase == PHASE_END_FADE_IN)
		{
			int alpha = 255 - (mCount * FADE_IN_SPEED);
			if(alpha < 0)
			{
				alpha = 0;
			}
			g.setColor(new SKMColor(0, 0, 0, alpha));
			g.fillRect(0, 0, 608, 608);
		}
	}

	/**
	 * Paints the select.
	 * @param g The screen graphics.
	 * @param count The counter.
	 */
	private final void paintSelect(SKMGraphics g, int count)
	{
		//paint background
		for(int i = 0; i < 608; i += 12)
		{
			// 12-pixel bands whose green drops by 1 every two bands: 110 at the top, 86 in the
			// last band (y = 588).
			int green = 110 - i / 12 / 2;
			if(green > 255)
			{
				green = 255;
			}
			g.setColor(new SKMColor(green / 2, green, green / 2));
			g.fillRect(0, i, 608, 12);
		}
		//paint title
		g.setFont(new SKMFont(SKMFont.SERIF, SKMFont.ITALIC, 30));
		g.drawCenteringShadowString(mStrTitle, 304, 26, SKMColor.WHITE, SKMColor.RED.darker(), 4);
		// Slot layout: with 4 slots, frameHeight = (608 - 50) / 4 = 139 and distance = 139 - 16 =
		// 123, so each frame is DATA_FONT.getSize() shorter than its slot. The layout follows
		// mDatum.length, which loadData replaces with the loaded array.
		int frameHeight = (608 - 50) / mDatum.length;
		int distance = frameHeight - DATA_FONT.getSize();
		//paint data
		for(int i = 0; i < mDatum.length; i++)
		{
			// The offset (frameHeight - distance) equals the font size, so slot 0 starts at y = 66
			// and slot 3 at y = 483, ending at 606 inside the 608-pixel screen.
			int frameY = 50 + (i * frameHeight) + (frameHeight - distance);
			String status = "----/--/-- --:--";
			if(mDatum[i] != null)
			{
				String mode = (mDatum[i].getSaveMode() == SaveData.MODE_SAVE) ?
						mStrSave : mStrInterrupt;
				g.setColor((mDataSelector.getSelectedPosition() == i) ? SKMColor.WHITE : SKMColor.GRAY);
				g.setFont(DATA_FONT);
				g.drawString(mode, 60, frameY + distance/2 + g.getAscent()/2);
				StatusSnapShot snapShot = mDatum[i].getStatus();
				g.setFont(TIME_FONT);
				// Any difficulty other than easy, normal or hard is shown as "Special".
				String difficulty = mStrSpecial;
				switch(snapShot.getDifficulty())
				{
				case MainView.EASY_MODE:
					difficulty = mStrEasy;
					break;
				case MainView.NORMAL_MODE:
					difficulty = mStrNormal;
					break;
				case MainView.HARD_MODE:
					difficulty = mStrHard;
					break;
				}
				// Right-aligned to x = 237, where the equipment icons begin.
				g.drawString(difficulty, 237 - g.stringWidth(difficulty), frameY + distance/2 + g.getAscent()/2);

				MineStatusSnapShot mineStatus = snapShot.getMineStatus();
				// Centers the 45-pixel icon vertically in the frame.
				int equipY = frameY + distance/2 - 45/2;
				SKMImage[][] equipImages = 
					(mDataSelector.getSelectedPosition() == i) ? mEquipImages : mGrayEquipImages;
				// Each equipped index is used directly as a column of the tile row (0 main weapon,
				// 1 sub weapon, 2 armor), so it must lie within the loaded image row.
				g.drawImage(equipImages[0][mineStatus.getEquipedMainWeapon()], 237, equipY);
				g.drawImage(equipImages[1][mineStatus.getEquipedSubWeapon()], 282, equipY);
				g.drawImage(equipImages[2][mineStatus.getEquipedArmor()], 327, equipY);

				status = mDatum[i].getDate();
			}
			// The data title is drawn after the frame so its filled tab covers the frame edge
			// behind the label.
			paintInfo(g, i, frameY, distance, 8, status);
			g.drawFrame(0, frameY, 608, distance, 8,
					(mDataSelector.getSelectedPosition() == i), false, false);
			paintDataTitle(g, i, frameY, distance, 8);
		}
	}

	/**
	 * Paints this save data.
	 * @param g The screen graphics.
	 * @param index The index of the data.
	 * @param frameY The y position of the frame.
	 * @param distance The distance.
	 * @param radius The radius.
	 * @param strData The data.
	 */
	private final void paintInfo(SKMGraphics g, int index, int frameY, int distance, int radius,
			String strData)
	{
		g.setFont(TIME_FONT);
		// Right-aligned with a 30-pixel margin; y centers the text vertically in the frame.
		int x = 608 - g.stringWidth(strData) - 30;
		int y = frameY + distance/2 - g.stringHeight()/2 + g.getAscent();
		g.setColor((mDataSelector.getSelectedPosition() == index) ?
				SKMColor.WHITE : SKMColor.GRAY);
		g.drawString(strData, x, y);
	}

	/**
	 * Paints the data title.
	 * @param g The screen graphics.
	 * @param index The index.
	 * @param frameY The y position of the frame.
	 * @param distance The distance.
	 * @param radius The radius.
	 */
	private final void paintDataTitle(SKMGraphics g, int index, int frameY, int distance, int radius)
	{
		g.setFont(DATA_FONT);
		String str = mStrData + (index + 1);
		int strWidth = g.stringWidth(str);
		int y = frameY + radius + 6 - g.stringHeight() + g.getAscent();
		int frameWidth = strWidth + 10;
		// The tab darkens per slot: 105, 100, 95, 90.
		int green = 110 - ((index+1) * 5);
		g.setColor(new SKMColor(green/2, green, green/2));
		g.fillRect(25, frameY, frameWidth, 4+radius);
		g.setColor((mDataSelector.getSelectedPosition() == index) ?
				SKMColor.WHITE : SKMColor.GRAY);
		g.drawString(str, 30, y);
	}

	/**
	 * Paints a detail of the save data.
	 * @param g The screen graphics.
	 * @param count The counter.
	 */
	private void paintSelectMode(SKMGraphics g, int count)
	{
		//背景表示
		g.setColor(new SKMColor(0, 0, 0, 100));
		g.fillRect(0, 0, 608, 608);
		String[] saveStrs = mStrExplainSave.split("\n");
		String[] interruptStrs = mStrExplainInterrupt.split("\n");
		g.setFont(DATA_FONT);
		int stringHeight = g.stringHeight();
		int selectHeight = stringHeight + 8;	//Height with margin
		int selectYDistance = selectHeight * 2 + 16 + 2;
		// The frame geometry is computed on the first paint and cached, because it needs the font
		// metrics of g. A zero X means "not yet computed".
		if(mSelectModeFrameX == 0)
		{
			int maxSelectWidth = g.stringWidth(mStrSave);
			if(maxSelectWidth < g.stringWidth(mStrInterrupt))
			{
				maxSelectWidth = g.stringWidth(mStrInterrupt);
			}
			if(maxSelectWidth < g.stringWidth(mStrCancel))
			{
				maxSelectWidth = g.stringWidth(mStrCancel);
			}

			int maxExplainWidth = 0;
			int explainWidth1 = g.stringWidth(saveStrs[0]);
			int explainWidth2 = g.stringWidth(interruptStrs[0]);
			if(saveStrs.length > 1)
			{
				for(int i = 1; i < saveStrs.length; i++)
				{
					int tmpWidth = g.stringWidth(saveStrs[i]);
					if(explainWidth1 < tmpWidth)
					{
						explainWidth1 = tmpWidth;
					}
				}
			}
			if(interruptStrs.length > 1)
			{
				for(int i = 1; i < interruptStrs.length; i++)
				{
					int tmpWidth = g.stringWidth(interruptStrs[i]);
					if(explainWidth2 < tmpWidth)
					{
						explainWidth2 = tmpWidth;
					}
				}
			}
			if(maxExplainWidth < explainWidth1)
			{
				maxExplainWidth = explainWidth1;
			}
			if(maxExplainWidth < explainWidth2)
			{
				maxExplainWidth = explainWidth2;
			}
			// The 8 + 30 + 8 after the insets matches the text offsets below: options start at
			// frameX + 54 and explanations at options + maxSelectWidth + 8, leaving 16 pixels on
			// the right.
			mSelectModeFrameWidth = (8+8) + maxSelectWidth + 8 + 30 + 8
					+ maxExplainWidth + (8 + 8);
			// The height fits five text lines: two for "Save", two for "Interrupt" and one for
			// "Cancel". Blocks are selectYDistance apart, giving 5*stringHeight + 100 in all.
			// Explanations longer than two lines draw past the frame.
			mSelectModeFrameHeight = (8+8) + stringHeight * 5 + 8 * 4 + 18*2 + (8 + 8);
			mSelectModeFrameX = (608 - mSelectModeFrameWidth)/2;
			mSelectModeFrameY = (608 - mSelectModeFrameHeight)/2;

			int baseX = mSelectModeFrameX + 8 + 8;
			int baseY = mSelectModeFrameY + (8 + 8) + stringHeight/2;
			mModeSelector.setBaseX(baseX);
			mModeSelector.setBaseY(baseY);
			mModeSelector.setSelectYDistance(selectYDistance);
		}
		//paint background
		for(int i = 0; i < mSelectModeFrameHeight-16; i += 12)
		{
			int green = 110 - i / 12 / 2;
			if(green > 255)
			{
				green = 255;
			}
			g.setColor(new SKMColor(green / 2, green, green / 2));
			g.fillRect(mSelectModeFrameX+8, mSelectModeFrameY+8+i, mSelectModeFrameWidth-16, 12);
		}
		g.drawFrame(mSelectModeFrameX, mSelectModeFrameY, mSelectModeFrameWidth, mSelectModeFrameHeight, 8,
				true, false, false);

		mModeSelector.paint(g, count);
		int x = mSelectModeFrameX + 8 + 30 + 16;
		int y = mSelectModeFrameY + (8 + 8) + g.getAscent();
		g.setColor(SKMColor.WHITE);
		g.drawString(mStrSave, x, y);
		g.drawString(mStrInterrupt, x, y + selectYDistance);
		g.drawString(mStrCancel, x, y + selectYDistance*2);

		// Only the frame geometry is cached, so the option width is measured again here to place
		// the explanation column.
		int maxSelectWidth = g.stringWidth(mStrSave);
		if(maxSelectWidth < g.stringWidth(mStrInterrupt))
		{
			maxSelectWidth = g.stringWidth(mStrInterrupt);
		}
		if(maxSelectWidth < g.stringWidth(mStrCancel))
		{
			maxSelectWidth = g.stringWidth(mStrCancel);
		}

		x += maxSelectWidth + 8;
		for(int i = 0; i < saveStrs.length; i++)
		{
			g.drawString(saveStrs[i], x, y + i * selectHeight);
		}
		for(int i = 0; i < interruptStrs.length; i++)
		{
			g.drawString(interruptStrs[i], x, y + selectYDistance + i * selectHeight);
		}
	}

	/**
	 * Paints a message.
	 * @param g The screen graphics.
	 * @param str The string message.
	 */
	private final void paintMessage(SKMGraphics g, String str)
	{
		// A null message draws nothing at all, not even the dimmed backdrop.
		if(str == null)
		{
			return;
		}

		//背景表示
		g.setColor(new SKMColor(0,0,0,100));
		g.fillRect(0, 0, 608, 608);
		g.setFont(DATA_FONT);

		int frameWidth = (8+8) + g.stringWidth(str) + (8 + 8);
		int frameHeight = (8+8) + g.stringHeight() + (8 + 8);
		int frameX = (608 - frameWidth)/2;
		int frameY = (608 - frameHeight)/2;
		//paint background
		for(int i = 0; i < frameHeight-16; i += 12)
		{
			int green = 110 - i / 12 / 2;
			if(green > 255)
			{
				green = 255;
			}
			g.setColor(new SKMColor(green / 2, green, green / 2));
			g.fillRect(frameX+8, frameY+8+i, frameWidth-16, 12);
		}
		g.drawFrame(frameX, frameY, frameWidth, frameHeight, 8,
				true, false, false);
		g.setColor(SKMColor.WHITE);
		g.drawCenteringString(str, 304, 304);
	}

	@Override
	public void finalize()
	{
		try
		{
			super.finalize();
			for(int i = 0; i < mEquipImages.length; i++)
			{
				for(int j = 0; j < mEquipImages[i].length; j++)
				{
					mEquipImages[i][j].release();
					mGrayEquipImages[i][j].release();
				}
			}
		} catch (Throwable t)
		{
			throw sneakyThrow(t);
		}
	}

	/**
	 * Rethrows a throwable without declaring it.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		// Type erasure makes the cast unchecked, so the original throwable is thrown unchanged
		// without being declared. The return type only lets callers write "throw".
		throw (T) thrown;
	}
}
