/*
 * Static registry of shared services: the game view, sound and BGM players, two random tools, two
 * I18N instances, settings and graphics. Each setter overwrites one static slot and each getter
 * returns it unchecked. A getter therefore yields null until its setter has run, so startup code
 * must register services before anything reads them. The slots are plain static fields with no
 * synchronization.
 */
package jp.ne.valrevex.util.andr_applet;

import jp.ne.valrevex.util.andr_applet.game.GameView;
import jp.ne.valrevex.util.sound.BgmPlayer;
import jp.ne.valrevex.util.sound.SoundPlayer;

public class SKM {
	private static GameView sManager;
	private static SoundPlayer sSoundPlayer;
	private static BgmPlayer sBgmPlayer;
	private static SKMRandomTool sRandom;
	private static SKMRandomTool sRandomForRepro;
	private static SKMI18N sI18N;
	private static SKMI18N sI18NCommon;
	private static SKMSettings sSettings;
	private static SKMGraphics sGraphics;

	/**
	 * Directions are bit flags, and each diagonal is the sum of two distinct bits. For example,
	 * DIR_UP_RIGHT = 0x01 + 0x02 = 3, so one component can be tested with a mask such as (dir &
	 * DIR_UP) != 0. DIR_NONE has no bits set.
	 */
	public static final int DIR_NONE = 0;
	public static final int DIR_UP = 0x01;
	public static final int DIR_RIGHT = 0x02;
	public static final int DIR_DOWN = 0x04;
	public static final int DIR_LEFT = 0x08;
	public static final int DIR_UP_RIGHT = DIR_UP + DIR_RIGHT;
	public static final int DIR_DOWN_RIGHT = DIR_RIGHT + DIR_DOWN;
	public static final int DIR_DOWN_LEFT = DIR_DOWN + DIR_LEFT;
	public static final int DIR_UP_LEFT = DIR_LEFT + DIR_UP;
	
	public static void setManager(GameView manager){
		sManager = manager;
	}
	
	public static GameView getManager(){
		return sManager;
	}
	public static void setSoundPlayer(SoundPlayer player){
		sSoundPlayer = player;
	}
	public static SoundPlayer getSoundPlayer(){
		return sSoundPlayer;
	}
	public static void setBgmPlayer(BgmPlayer player){
		sBgmPlayer = player;
	}
	public static BgmPlayer getBgmPlayer(){
		return sBgmPlayer;
	}

	public static void setRandom(SKMRandomTool random){
		sRandom = random;
	}
	public static SKMRandomTool getRandom(){
		return sRandom;
	}
	public static void setRandomForRepro(SKMRandomTool random){
		sRandomForRepro = random;
	}
	public static SKMRandomTool getRandomForRepro(){
		return sRandomForRepro;
	}
	public static void setI18N(SKMI18N i18n){
		sI18N = i18n;
	}
	public static SKMI18N getI18N(){
		return sI18N;
	}
	public static void setI18NCommon(SKMI18N i18n){
		sI18NCommon = i18n;
	}
	public static SKMI18N getI18NCommon(){
		return sI18NCommon;
	}
	public static void setSettings(SKMSettings settings){
		sSettings = settings;
	}
	public static SKMSettings getSettings(){
		return sSettings;
	}
	
	public static void setGraphics(SKMGraphics g){
		sGraphics = g;
	}
	public static SKMGraphics getGraphics(){
		return sGraphics;
	}

}
