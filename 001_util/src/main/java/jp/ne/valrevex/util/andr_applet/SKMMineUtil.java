/*
 * Holds input limits, the shared applet reference that SKMRuntimeFuncs.openBrowser reads, and
 * checks on user text against one fixed list of invalid characters. includesInvalidLetter,
 * getValidString and getInvalidLetters all scan INVALID_LETTERS, so editing that array changes
 * validation, filtering and the text shown to users together.
 */
package jp.ne.valrevex.util.andr_applet;

import java.applet.Applet;

/**
 * MINE共通便利関数.
 * タイポ対策を一箇所にまとめておくクラスです。
 */
public final class SKMMineUtil
{
	/** 名前最大文字数 */
	public static final int NAME_MAX = 16;
	/** パスワード最大文字数 */
	public static final int PASSWORD_MAX = 16;

	/**
	 * Stays null until setWebApplet is called, and null makes openBrowser use the desktop browser.
	 */
	private static Applet sWebApplet;

	public static void setWebApplet(Applet applet) {
		sWebApplet = applet;
	}
	public static Applet getWebApplet() {
		return sWebApplet;
	}

	// 無効文字判断関連
	/** 無効文字群 */
	public static final char[] INVALID_LETTERS = {',', '.', '+', '*', '\"',
										'\'', '`', '\\', '<', '\t'};
	/**
	 * 任意文字列に無効文字が含まれているか.
	 * @param string 文字列
	 * @return true:無効文字を含む場合
	 */
	public static boolean includesInvalidLetter(String string){
		int l = INVALID_LETTERS.length;
		for(int i = l - 1;0 <= i;i--) {
			// A null string throws NullPointerException here, and the empty string returns false.
			if (string.indexOf(INVALID_LETTERS[i]) != -1) {
				return true;
			}
		}
		return false;
	}
	/**
	 * 入力された名前として有効かどうかを判断する。<br>
	 * 名前に無効な文字や、空白文字のみの文字列かを調べる。<br>
	 * @param name 入力 名前文字列
	 * @return true:有効な場合<br>false: 無効な文字がある場合
	 */
	public static boolean isValidInputString(String name) {
		if (includesInvalidLetter(name)) {return false;}

		// スペースのみの文字列も不可
		// 空白文字の方はここで判断。
		for(int i = 0;i < name.length();i++) {
			// Returns true at the first character that is neither a space nor a tab, so "" and "
			// " both give false while " a" gives true.
			if ((name.charAt(i) != ' ') && (name.charAt(i) != '\t')) {return true;}
		}
		return false;
	}
	/**
	 * 文字列から無効文字列を除く。
	 * @param string 文字列
	 * @return 無効文字列を除いた、文字列
	 */
	public static String getValidString(String string){
		return getValidString(string, (char)0);
	}
	/**
	 * 文字列から無効文字列を除いた、文字列を返す。
	 * @param string 文字列
	 * @param replaceLetter 無効文字を置換する文字列。'\0'を指定すれば置き換え無し
	 * @return 無効文字を除いた、文字列
	 */
	public static String getValidString(String string, char replaceLetter){
		StringBuilder buf = new StringBuilder();
		for(int i = 0;i < string.length();i++) {
			char c = string.charAt(i);
			int j = 0;
			for(j = 0;j < INVALID_LETTERS.length;j++) {
				if (c == INVALID_LETTERS[j]) {break;}
			}
			// j reaching the array length means no match; for "a,b", replaceLetter '_' gives "a_b"
			// and (char)0 gives "ab".
			if (j == INVALID_LETTERS.length) {buf.append(c);}
			else if (replaceLetter != 0){buf.append(replaceLetter);}
		}
		return buf.toString();
	}
	/**
	 * 無効文字列群を返す。<br>
	 * ユーザ表示用テキストを用意するために使用する。<br>
	 * @return 無効文字列群を連結したものの文字列
	 */
	public static String getInvalidLetters() {
		StringBuilder buf = new StringBuilder();
		for(int i = 0;i < SKMMineUtil.INVALID_LETTERS.length;i++) {
			if (SKMMineUtil.INVALID_LETTERS[i] == '\t') {
				// A tab would be invisible in user text, so it is written as "(tab)".
				buf.append("(tab)");
			} else {
				buf.append(SKMMineUtil.INVALID_LETTERS[i]);
			}
		}
		return buf.toString();
	}

	/**
	 * インスタンス化禁止
	 */
	private SKMMineUtil() {
	}
}
