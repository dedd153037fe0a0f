/*
 * Runs the stage-select screen as an event. The screen first fades in from black. It then shows
 * three nested concentric gear rings, one per group of stages (0–5, 6–9 and 10). The player
 * rotates the selected ring to bring a stage icon under the top frame, and can switch between
 * rings. Each tick, myRun advances the phase and the rotation, and myPaint draws the resulting
 * state. The input handlers, active only in the select phase, start rotation or ring-change
 * animations, confirm the stage, or open the parameter or save events. The selected ring and each
 * ring's angle are static, so they persist across instances until reset() restores them.
 */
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
import jp.ne.valrevex.util.andr_applet.SKMSwapFilter;
import jp.ne.valrevex.util.andr_applet.SKMUtil;

import tank2.GameMap;
import tank2.MainView;

public class StageSelectEvent extends MyEventBase
{
	/**
	 * Phase values read by myRun, myPaint, paintGear, paintArrow and isInputInvalid; setPhase
	 * moves between them.
	 */
	private final int PHASE_BRIGHTER = 0;
	private final int PHASE_SELECT = 1;
	private final int PHASE_CHANGE_STAGE = 2;
	private final int PHASE_CHANGE_LEVEL = 3;

	/**
	 * Ring indices, outermost first: a higher index is one ring further in, with a smaller radius,
	 * and maps to a later block of stages.
	 */
	private final int GEAR_LEVEL1 = 0;
	private final int GEAR_LEVEL2 = 1;
	private final int GEAR_LEVEL3 = 2;

	/**
	 * Rotation moves 360/60, 360/40 and 360/10 degrees per tick. Over ten ticks that is 60, 90 and
	 * 360 degrees, exactly one icon spacing on rings 1, 2 and 3.
	 */
	private final int CHANGE_LEVEL_COUNT = 15;
	private final int CHANGE_STAGE_COUNT = 10;
	
	/**
	 * Static, so the chosen ring and angles carry over to the next StageSelectEvent instance.
	 */
	private static int sSelectedGear = 0;
	private static double sGear1Degree,sGear2Degree,sGear3Degree;

	/**
	 * Ring being left during a ring-change animation, or -1 when there is none.
	 */
	private int mPreSelectedGear;
	private boolean mIsPlusDegree;

	/**
	 * Row 0 holds the stage icons cut from stage.png; row 1 holds filtered copies, drawn for
	 * stages MainView reports as cleared. Both rows are indexed by stage number.
	 */
	private SKMImage mImages[][];

	/**
	 * Brightness of the pulsing key-hint text, recomputed each tick after the fade-in.
	 */
	private int mExplainRgb;
	private int mColorCount;

	private String mModeName;
	private String mStrTitle,mStrStageSelect,mStrParameterSetting,mStrSave;

	private SKMFont mTitleFont = new SKMFont(SKMFont.SERIF,SKMFont.ITALIC,40);
	
	public StageSelectEvent()
	{
		// The indexes below depend on this key order: params[8] and params[9] wrap the difficulty
		// name and params[10].
		String paramKey[] = {"StageSelectEvent.title","StageSelectEvent.stage_select","StageSelectEvent.parameter_setting","StageSelectEvent.save","OpeningEvent.easy","OpeningEvent.normal","OpeningEvent.hard","OpeningEvent.special","openBracket","closeBracket","OpeningEvent.mode"};
		String params[] = new String[paramKey.length];
		SKMI18N i18n = SKM.getI18N();
		for(int i=0;i<params.length;i++)
		{
			params[i] = i18n.getString(paramKey[i]);
		}
		mStrTitle = params[0];
		mStrStageSelect = params[1];
		mStrParameterSetting = params[2];
		mStrSave = params[3];

		// A difficulty matching no case leaves mModeName null.
		switch(((MainView)SKM.getManager()).getDifficulty())
		{
		case MainView.EASY_MODE:
	    	mModeName = params[8]+params[4]+params[10]+params[9];
			break;
		case MainView.NORMAL_MODE:
			mModeName = params[8]+params[5]+params[10]+params[9];
			break;
		case MainView.HARD_MODE:
			mModeName = params[8]+params[6]+params[10]+params[9];
			break;
		case MainView.SPECIAL_MODE:
	    	mModeName = params[8]+params[7]+params[10]+params[9];
			break;
		default:
			break;
		}

		init();
	}
	protected void myInit()
	{
		setPhase(PHASE_BRIGHTER);
		mPreSelectedGear = -1;

		mImages = new SKMImage[2][];

		SKMImageLoader loader = SKMImageLoader.getInstance();
		// Cuts stage.png into 80x80 tiles; only the first row is used.
		SKMImage[][] img = loader.loadImages("stage.png",0,0,80,80);
		mImages[0] = img[0];
		mImages[1] = SKMImageFuncs.getFilteredImage(mImages[0],new SKMSwapFilter(0,0,0));

		// Icon 3 gets its own cleared version: SKMRateFilter is applied before the swap filter.
		// The default swapped copy is released before being replaced, and the intermediate image
		// afterwards.
		SKMImage img0 = SKMImageFuncs.getFilteredImage(mImages[0][3],new SKMRateFilter(2.0,2.0,2.0));
		mImages[1][3].release();
		mImages[1][3] = SKMImageFuncs.getFilteredImage(img0,new SKMSwapFilter(0,0,0));
		img0.release();
	}

	public static void reset()
	{
		// 270 degrees puts each ring's first stage under the top frame, because getSelectedStage
		// computes (270+90)%360 = 0.
		sSelectedGear = 0;
		sGear1Degree = 270.0;
		sGear2Degree = 270.0;
		sGear3Degree = 270.0;
	}
	protected void myRun()
	{
		if(mPhase == PHASE_BRIGHTER)
		{
			// 255 < mCount*8 first holds at mCount 32, the same tick at which myPaint's overlay
			// alpha reaches 0.
			if(255 < mCount*8)
			{
				setPhase(PHASE_SELECT);
				SKM.getBgmPlayer().play("select_stage",true);
			}
		}else if(mPhase == PHASE_CHANGE_LEVEL)
		{
			// Clearing mPreSelectedGear stops the old ring from being drawn as the outgoing one.
			if(CHANGE_LEVEL_COUNT < mCount)
			{
				mPreSelectedGear = -1;
				setPhase(PHASE_SELECT);
			}
		}
		else if(mPhase == PHASE_CHANGE_STAGE)
		{
			if(sSelectedGear == GEAR_LEVEL1)
			{
				if(mIsPlusDegree)
				{
					// Wrapping keeps the angle between 0 and 360 degrees.
					sGear1Degree += SKMUtil.toInt(360.0/60.0);
					if(360 < sGear1Degree)
					{
						sGear1Degree -= 360.0;
					}
				}else
				{
					sGear1Degree -= SKMUtil.toInt(360.0/60.0);
					if(sGear1Degree < 0)
					{
						sGear1Degree += 360.0;
					}
				}
			}
			else if(sSelectedGear == GEAR_LEVEL2)
			{
				if(mIsPlusDegree)
				{
					sGear2Degree += SKMUtil.toInt(360.0/40.0);
					if(360 < sGear2Degree)
					{
						sGear2Degree -= 360.0;
					}
				}else
				{
					sGear2Degree -= SKMUtil.toInt(360.0/40.0);
					if(sGear2Degree < 0)
					{
						sGear2Degree += 360.0;
					}
				}
			}
			else if(sSelectedGear == GEAR_LEVEL3)
			{
				if(mIsPlusDegree)
				{
					sGear3Degree += SKMUtil.toInt(360.0/10.0);
					if(360 < sGear3Degree)
					{
						sGear3Degree -= 360.0;
					}
				}else
				{
					sGear3Degree -= SKMUtil.toInt(360.0/10.0);
					if(sGear3Degree < 0)
					{
						sGear3Degree += 360.0;
					}
				}
			}
			// Ends rotation on the tick where mCount is 9, so the rotation covers ten steps if
			// counting starts at 0.
			if(mCount == CHANGE_STAGE_COUNT-1)
			{
				setPhase(PHASE_SELECT);
			}
		}

		if(mPhase != PHASE_BRIGHTER)
		{
			// mColorCount counts degrees, so the pulse repeats every 360 ticks. 255*(cos+1) spans
			// 0 to 510 and is capped at 255. The text therefore stays full while the cosine is
			// non-negative and dims only in the other half, reaching 0 at 180.
			mExplainRgb = SKMUtil.toInt(255*(Math.cos(Math.PI/180.0*(mColorCount++))+1.0));
			if(255 < mExplainRgb)
			{
				mExplainRgb = 255;
			}
		}
	}

	@Override
	protected boolean isInputInvalid() {
		// Input is ignored during the fade-in and both animations.
		return (mPhase != PHASE_SELECT) ? true : false;
	}
	@Override
	protected void inputDecideProc()
	{
		// Read from the current ring angle; only reachable in the select phase, when rotation has
		// finished.
		int stage = getSelectedStage();

		SKM.getManager().setStage(stage);
		((GameMap)SKM.getManager().getMap()).releaseOldBackImage();

		SKM.getManager().getEventManager().setEvent(new StageStartEvent());
		finish();
	}
	@Override
	protected void inputCancelProc()
	{
		SKM.getManager().getEventManager().setEvent(new ParameterSettingEvent(true));
	}
	@Override
	protected void inputDirProc(int dir)
	{
		// Direction 6 moves out one ring and 2 moves in one ring if MainView allows it. Directions
		// 0 and 4 rotate the ring with increasing or decreasing angle. Other codes are ignored,
		// and a blocked move beeps.
		switch(dir)
		{
		case 6:
			if(sSelectedGear != GEAR_LEVEL1)
			{
				mPreSelectedGear = sSelectedGear;
				sSelectedGear--;
				setPhase(PHASE_CHANGE_LEVEL);
			}else
			{
				SKM.getManager().playSound("beep");
			}
			break;
		case 2:
			if(sSelectedGear != GEAR_LEVEL3)
			{
				if(canGoLevel(sSelectedGear+1))
				{
					mPreSelectedGear = sSelectedGear;
					sSelectedGear++;
					setPhase(PHASE_CHANGE_LEVEL);
				}else
				{
					SKM.getManager().playSound("beep");
				}
			}else
			{
				SKM.getManager().playSound("beep");
			}
			break;
		case 0:
			mIsPlusDegree = true;
			setPhase(PHASE_CHANGE_STAGE);
			break;
		case 4:
			mIsPlusDegree = false;
			setPhase(PHASE_CHANGE_STAGE);
			break;
		}
	}

	@Override
	protected void inputKey(int keyCode)
	{
		// Key 67 opens the save event only when MainView allows saving.
		if(((MainView)SKM.getManager()).canSaveLoad())
		{
			if(keyCode == 67)
			{
				SKM.getManager().getEventManager().setEvent(new SaveEvent());
			}
		}
	}

	
	protected void myPaint(SKMGraphics g)
	{
		// The screen is 608 pixels square; hints go at the bottom left and the mode name is
		// right-aligned 2 pixels from the edge.
		int paramRightX = 608-2;
		int y = 586;

		g.setColor(SKMColor.BLACK);
		g.fillRect(0,0,608,608);

		g.setFont(mTitleFont);
		// The dark red copy, offset by 4 pixels, is a drop shadow under the white title.
		g.setColor(SKMColor.RED.darker());
		g.drawCenteringString(mStrTitle,304+4,40+4);
		g.setColor(SKMColor.WHITE);
		g.drawCenteringString(mStrTitle,304,40);
		
		// Order matters: each ring blacks out its inner disc, so drawing a larger ring later would
		// erase the smaller rings nested inside it.
		paintGear(g,GEAR_LEVEL1,mPhase,mCount);
		paintGear(g,GEAR_LEVEL2,mPhase,mCount);
		paintGear(g,GEAR_LEVEL3,mPhase,mCount);
		paintArrow(g,sSelectedGear,mPhase,mCount);

		g.setColor(new SKMColor(mExplainRgb,mExplainRgb,mExplainRgb));
		g.setFont(new SKMFont(SKMFont.SERIF,SKMFont.PLAIN,16));
		int paramLeftX = 6;
		// Hint columns and the frame width come from the parameter-setting label, so every ":
		// Z"-style key text starts at the same x.
		int width = g.stringWidth(mStrParameterSetting);
		if(((MainView)SKM.getManager()).canSaveLoad())
		{
			g.drawString(mStrStageSelect,paramLeftX, y-20);
			g.drawString(": Z",paramLeftX+width+2, y-20);
			g.drawString(mStrParameterSetting,paramLeftX, y-2);
			g.drawString(": X",paramLeftX+width+2, y-2);
			g.drawString(mStrSave,paramLeftX, y+14);
			g.drawString(": C",paramLeftX+width+2, y+14);
			g.setColor(new SKMColor(mExplainRgb,mExplainRgb,0));
			g.drawRect(2,y-40,g.stringWidth(mStrParameterSetting+": X")+8+2,60);
		}else
		{
			g.drawString(mStrStageSelect,paramLeftX, y-4);
			g.drawString(": Z",paramLeftX+width+2, y-4);
			g.drawString(mStrParameterSetting,paramLeftX, y+14);
			g.drawString(": X",paramLeftX+width+2, y+14);
			g.setColor(new SKMColor(mExplainRgb,mExplainRgb,0));
			g.drawRect(2,y-24,g.stringWidth(mStrParameterSetting+": X")+8+2,44);
		}


		g.setColor(SKMColor.WHITE);
		width = g.stringWidth(mModeName);
		g.drawString(mModeName,paramRightX-width,y+14);

		if(mPhase == PHASE_BRIGHTER)
		{
			// The black overlay fades by 8 alpha per tick, clamped at 0.
			int alpha = 255-mCount*8;
			if(alpha < 0)
			{
				alpha = 0;
			}
			g.setColor(new SKMColor(0,0,0,alpha));
			g.fillRect(0,0,608,608);
		}
	}

	private final void paintGear(SKMGraphics g,int level,int phase,int count)
	{
		// Per ring: current angle, angle between stage icons, number of teeth and tooth width.
		double startDegree = 0.0;
		double deltaDegree = 0.0;
		int n = 0;
		int toothWidth = 0;
		if(level == GEAR_LEVEL1)
		{
			startDegree = sGear1Degree;
			deltaDegree = 60;
			n = 16;
			toothWidth = 30;
		}else if(level == GEAR_LEVEL2)
		{
			startDegree = sGear2Degree;
			deltaDegree = 90;
			n = 12;
			toothWidth = 20;
		}else
		{
			startDegree = sGear3Degree;
			deltaDegree = 360;
			n = 6;
			toothWidth = 10;
		}
		int gearRadius = getGearRadius(level);
		int gearWidth = getGearWidth(level);
		int originRadius = gearRadius-gearWidth;
		int cc = 80;
		if(level == sSelectedGear)
		{
			cc = 180;
		}
		// During a ring change the incoming ring brightens from 80 and the outgoing ring dims from
		// 180 as count grows.
		if(mPhase == PHASE_CHANGE_LEVEL)
		{
			int d = count*SKMUtil.toInt(200/30.0);
			if(level == sSelectedGear)
			{
				cc = 80+d;
			}else if(level == mPreSelectedGear)
			{
				cc = 180-d;
			}
		}
		
		int cx = getGearCenterX(level);
		int cy = getGearCenterY(level,phase,count);
		//外径をうつ
		g.setColor(new SKMColor(cc,cc,cc));
		g.fillOval(cx-gearRadius,cy-gearRadius,gearRadius*2,gearRadius*2);

		if((level != sSelectedGear) && (level != mPreSelectedGear)){

		}else
		{
			// The selected and outgoing rings get a shine: ten arcs centred at 135 and 315
			// degrees, narrowing from 100 to 10 degrees while brightening from 180 to 225. During
			// a change the shade is scaled by progress and never drops below the ring's base shade
			// cc.
			for(int i=0;i<10;i++)
			{
				int l = 100-10*i;
				if(l < 1)
				{
					break;
				}
				int c = 180+5*i;
				if(mPhase == PHASE_CHANGE_LEVEL)
				{
					double rate = count/(double)CHANGE_LEVEL_COUNT;
					if(level == sSelectedGear)
					{
						c = SKMUtil.toInt(c*rate);
					}else if(level == mPreSelectedGear)
					{
						c = SKMUtil.toInt(c*(1.0-rate));
					}
					if(c < cc)
					{
						c = cc;
					}
				}
				g.setColor(new SKMColor(c,c,c));
				g.fillArc(cx-gearRadius,cy-gearRadius,gearRadius*2,gearRadius*2,135-l/2,l);
				g.fillArc(cx-gearRadius,cy-gearRadius,gearRadius*2,gearRadius*2,315-l/2,l);
			}
		}
		//内径をうつ
		g.setColor(SKMColor.BLACK);
		g.fillOval(cx-originRadius,cy-originRadius,originRadius*2,originRadius*2);
		//歯車部分をうつ
		for(int i=n-1;0<=i;i--)
		{
			// The colour is still the black used for the inner disc, so each tooth is a dark notch
			// cut across the rim. It runs from gearRadius-gearWidth/4 to 3 pixels past the rim;
			// ring 1 gets 16 notches, 22.5 degrees apart, from radius 225 to 253.
			int xx[][] = {{gearRadius+3,gearRadius+3,gearRadius-gearWidth/4,gearRadius-gearWidth/4},
			              {-toothWidth/2,toothWidth/2, toothWidth/2,-toothWidth/2}};
			double d = (360.0/n*(i)+startDegree)*(Math.PI/180.0);
			for(int j=xx[0].length-1;0<=j;j--)
			{
				// Rotates each corner, given as radial and tangential offsets, by d around the
				// ring centre. The result overwrites the arrays in place for fillPolygon.
				int x1 = SKMUtil.toInt(cx+xx[0][j]*Math.cos(d)+xx[1][j]*Math.sin(d));
				int y1 = SKMUtil.toInt(cy+xx[0][j]*Math.sin(d)-xx[1][j]*Math.cos(d));
				xx[0][j] = x1;
				xx[1][j] = y1;
			}
			g.fillPolygon(xx[0],xx[1]);
		}	
		if(level != sSelectedGear){

		}else
		{
			int frameX=0,frameY = 0;
			int stageS = 0;
			int stageE = 0;
			// Each range fills a full circle: 6 icons at 60 degrees, 4 at 90 and 1 at 360.
			if(level == GEAR_LEVEL1)
			{
				stageS = 0;
				stageE = 5;
			}else if(level == GEAR_LEVEL2)
			{
				stageS = 6;
				stageE = 9;
			}else
			{
				stageS = 10;
				stageE = 10;
			}
			g.setFont(new SKMFont(SKMFont.SERIF,SKMFont.PLAIN,12));
			// Icons and the frame are hidden during the fade-in and ring changes.
			if((phase == PHASE_SELECT) || (phase == PHASE_CHANGE_STAGE))
			{
				for(int i=stageS;i<=stageE;i++)
				{
					// Icon i sits on the mid-ring radius (200 for ring 1) at
					// startDegree-deltaDegree*(i-stageS). With screen y pointing down, 270 is
					// straight up, where the frame is drawn. Ring 1 at 330 puts stage 1 at 270.
					int xx = SKMUtil.toInt((gearRadius+originRadius)/2*Math.cos((deltaDegree*(stageS-(i))+startDegree)*(Math.PI/180.0))+cx);
					int yy = SKMUtil.toInt((gearRadius+originRadius)/2*Math.sin((deltaDegree*(stageS-(i))+startDegree)*(Math.PI/180.0))+cy);
					boolean isCleared = ((MainView)SKM.getManager()).isCleared(i);
					int imageSet = isCleared ? 1:0;
					g.drawImage(mImages[imageSet][i],xx-40,yy-40);
					// Stage labels are shown 1-based.
					g.drawCenteringRoundedString("stage"+(i+1),xx,yy+40-10,SKMColor.WHITE,SKMColor.BLACK);
				}
				frameX = cx;
				frameY = cy-(gearRadius+originRadius)/2;
				for(int i = 0;i<14;i++)//枠をうつ
				{
					// Fourteen nested squares with red shades between 48 and 128, phase-shifted
					// per square and animated by count.
					int c = SKMUtil.toInt(128-40+40*Math.sin(Math.PI/180.0*(count*10+i*10)));
					g.setColor(new SKMColor(255,c,c));
					g.drawRect(frameX-40-(i+1),frameY-40-(i+1),(40+i)*2,(40+i)*2);
				}				
			}
		}			
	}
	private final void paintArrow(SKMGraphics g,int level,int phase,int count)
	{
		if((phase != PHASE_SELECT) && (phase != PHASE_CHANGE_STAGE))
		{
			return ;
		}
		int cx = getGearCenterX(level);
		// (2R-W)/2 is the mid-ring radius, so the arrows centre on the same point as the selection
		// frame.
		int cy = getGearCenterY(level,phase,count)-(2*getGearRadius(level)-getGearWidth(level))/2;

		int upDownArrowPoints[][] = {
		{10,-6,-6,-8,-8,-6,-6},
		{ 0,30,14,14,-14,-14,-30}
		};

		for(int i=0;i<upDownArrowPoints[0].length;i++)
		{
			// Shifting by 76 spans the arrow from 68 to 86 pixels right of centre, beyond the
			// frame's largest half-width of 54; the tip is at (86, 0).
			upDownArrowPoints[0][i] += 80-4;
		}
		
		int tmp[][] = new int[upDownArrowPoints.length][upDownArrowPoints[0].length];

		for(int i=upDownArrowPoints[0].length-1;0<=i;i--)
		{
			tmp[0][i] = (cx+upDownArrowPoints[0][i]);
			tmp[1][i] = (cy+ upDownArrowPoints[1][i]);
		}
		g.setColor(new SKMColor(245,140,0));
		g.fillPolygon(tmp[0],tmp[1]);
		// Two bars, each twice the 14-pixel half-height of the shape, trail the arrow on its inner
		// side.
		g.fillRect(tmp[0][3]-8,tmp[1][4],6,upDownArrowPoints[1][2]*2);
		g.fillRect(tmp[0][3]-8-5,tmp[1][4],3,upDownArrowPoints[1][2]*2);
		tmp = new int[upDownArrowPoints.length][upDownArrowPoints[0].length];
		for(int i=upDownArrowPoints[0].length-1;0<=i;i--)
		{
			// Same arrow mirrored left by negating x.
			tmp[0][i] = (cx-upDownArrowPoints[0][i]);
			tmp[1][i] = (cy+upDownArrowPoints[1][i]);
		}
		g.fillPolygon(tmp[0],tmp[1]);
		g.fillRect(tmp[0][3]+2,tmp[1][4],6,upDownArrowPoints[1][2]*2);
		g.fillRect(tmp[0][3]+2+8,tmp[1][4],3,upDownArrowPoints[1][2]*2);

		if(sSelectedGear != GEAR_LEVEL3)//左右矢印
		{
			if(canGoLevel(sSelectedGear+1))
			{
				// Swapping the x and y lists turns the shape into a vertical arrow below the
				// frame. This arrow is shown only when the next inner ring can be entered; the
				// next block negates y for the outer ring.
				tmp = new int[upDownArrowPoints.length][upDownArrowPoints[0].length];
				for(int i=upDownArrowPoints[0].length-1;0<=i;i--)
				{
					tmp[0][i] = (cx+upDownArrowPoints[1][i]);
					tmp[1][i] = (cy+upDownArrowPoints[0][i]);
				}
				g.fillPolygon(tmp[0],tmp[1]);
				g.fillRect(tmp[0][4],tmp[1][4]-8,upDownArrowPoints[1][2]*2,6);
				g.fillRect(tmp[0][4],tmp[1][4]-8-5,upDownArrowPoints[1][2]*2,3);
			}
		}
		if(sSelectedGear != GEAR_LEVEL1)
		{
			if(canGoLevel(sSelectedGear-1))
			{
				tmp = new int[upDownArrowPoints.length][upDownArrowPoints[0].length];
				for(int i=upDownArrowPoints[0].length-1;0<=i;i--)
				{
					tmp[0][i] = (cx+upDownArrowPoints[1][i]);
					tmp[1][i] = (cy-upDownArrowPoints[0][i]);
				}
				g.fillPolygon(tmp[0],tmp[1]);
				g.fillRect(tmp[0][4],tmp[1][4]+2,upDownArrowPoints[1][2]*2,6);
				g.fillRect(tmp[0][4],tmp[1][4]+2+8,upDownArrowPoints[1][2]*2,3);
			}			
		}
	}
	private final int getGearCenterX(int level)
	{
		// All rings share the horizontal centre of the 608-pixel screen.
		int centerX = 304;
		return centerX;
	}
	private final int getGearCenterY(int level,int phase,int count)
	{
		// Unselected rings sit 10 pixels lower. During a change the incoming ring rises from +10
		// to 0 and the outgoing one drops from 0 to +10. At count 5 (rate 1/3), the incoming y is
		// (int)(339+10-3.33) = 345, because += on an int truncates.
		int centerY = 339;
		int dc = 20/2;

		if(phase == PHASE_CHANGE_LEVEL)
		{
			double rate = count/(double)CHANGE_LEVEL_COUNT;
			if(level == sSelectedGear)
			{
				centerY += dc-dc*rate;
			}else if(level == mPreSelectedGear)
			{
				centerY += dc-dc*(1.0-rate);
			}else
			{
				centerY += dc;
			}
		}else
		{
			if(level != sSelectedGear)
			{
				centerY += dc;
			}
		}
		return centerY;
	}
	private final int getGearRadius(int level)
	{
		// Radii 250 and 130 fit inside the next ring out's inner radius (150, 50), and 30 fits
		// inside 50.
		if(level == GEAR_LEVEL1)
		{
			return 250;
		}else if(level == GEAR_LEVEL2)
		{
			return 130;
		}
		return 30;
	}
	private final int getGearWidth(int level)
	{
		if(level == GEAR_LEVEL1)
		{
			return 100;
		}else if(level == GEAR_LEVEL2)
		{
			return 80;
		}
		return 25;
	}
	private final boolean canGoLevel(int level)
	{
		MainView mgr = (MainView)SKM.getManager();
		// Ring 1 is always reachable; rings 2 and 3 depend on MainView; any other index is
		// refused.
		if(level == GEAR_LEVEL1)
		{
			return true;
		}else if(level == GEAR_LEVEL2)
		{
			return mgr.canGoLevel2();
		}else if(level == GEAR_LEVEL3)
		{
			return mgr.canGoLevel3();
		}
		return false;
	}

	private final int getSelectedStage()
	{
		double startDegree,deltaDegree;
		if(sSelectedGear == GEAR_LEVEL1)
		{
			startDegree = sGear1Degree;
			deltaDegree = 60;
		}else if(sSelectedGear == GEAR_LEVEL2)
		{
			startDegree = sGear2Degree;
			deltaDegree = 90;
		}else
		{
			startDegree = sGear3Degree;
			deltaDegree = 360;
		}
		// Adding 90 measures the angle from the top (270); dividing by the spacing counts the
		// stages turned past. Ring 1 at 330 gives (330+90)%360 = 60, then 60/60 = 1. Ring 3 always
		// yields 0, i.e. stage 10.
		double theta = (startDegree + 90.0)%360.0;
		int startStage = SKMUtil.toInt(theta/deltaDegree);
		if(sSelectedGear == GEAR_LEVEL2)
		{
			return startStage+6;
		}else if(sSelectedGear == GEAR_LEVEL3)
		{
			return startStage+10;
		}
		return startStage;
	}	

	@Override
	public void finalize()
	{
		try
		{
			super.finalize();

			// Releases every icon in both rows, including the replacement icon 3; nulling stops a
			// second pass from releasing again.
			if(mImages != null)
			{
				for(int i=0;i<mImages.length;i++)
				{
					for(int j=0;j<mImages[i].length;j++)
					{
						mImages[i][j].release();
					}
				}
				mImages = null;
			}
		}catch(Throwable t)
		{
			// Any Throwable, checked or not, propagates unchanged.
			throw sneakyThrow(t);
		}
	}

	// rethrows a checked Throwable without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T
	{
		// The cast to T is erased at runtime, so t is thrown as it is. The RuntimeException return
		// type only lets callers write throw sneakyThrow(t) to satisfy the compiler.
		throw (T)t;
	}
}
