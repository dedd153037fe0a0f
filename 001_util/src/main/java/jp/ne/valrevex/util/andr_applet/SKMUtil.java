package jp.ne.valrevex.util.andr_applet;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * SKMUtil.java
 * ユーティリティー関連
 */
public  abstract class SKMUtil 
{
	/**
	 * doubleをintに変換する<br>
	 * Math.round()のような四捨五入はしません。<br>
	 * 強制的にintにキャストします。
	 * @param n
	 * @return
	 */
	public static int toInt(double n) {
		return (int)n;
	}
	
	/**
	 * 時間を文字列にして取得します
	 * @param format 取得するフォーマット<br>
	 * 例 "yyyy/MM/dd HH:mm:ss" → 2014/01/01 00:00:00<br>
	 * MMは「月」mmは「分」なので注意してください
	 * @param ms 変換する時間
	 * @return 変換した時間。文字列
	 */
	public static String formatDate(String format, long ms) 
	{
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		return sdf.format(new Date(ms));
	}
	
	/**
	 * 時間をミリ秒待つ
	 * @param ms 待つ時間
	 */
	public static void sleep(long ms)
	{
		try {
			Thread.sleep(ms);
		} catch (Exception e) {
		}
	}
	
	/**
	 * 文字列の出力。System.outの出力と同じです。
	 * @param s 出力する文字列
	 */
	public static void print(String s)
	{
		System.out.println(s);
	}
  
	private SKMUtil() {}
}
