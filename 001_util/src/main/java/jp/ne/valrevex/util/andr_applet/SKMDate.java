/*
 * Wraps a single Calendar, set when the object is built to either the current time or a given
 * epoch millisecond count, and reads its fields or renders it as text. Every getter reads the
 * shared mCalendar in the default time zone and locale. No shown method changes the calendar after
 * construction. The string methods use locale-dependent DateFormat styles, except
 * getDefaultDateTimeString, which builds a fixed pattern from the field getters.
 */
package jp.ne.valrevex.util.andr_applet;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * java.util.Calendarの便利クラス<br>
 */
public class SKMDate {

	/** カレンダー */
    private Calendar mCalendar;

    //############################
    // コンストラクタ
    //############################
    
    /**
     * コンストラクタ(現在日時で初期化)
     */
    public SKMDate() {
    	mCalendar = Calendar.getInstance();
    }

    /**
     * コンストラクタ(ミリ秒で初期化)
     */
    public SKMDate(long millisec) {
    	mCalendar = Calendar.getInstance();
    	// The value counts milliseconds since the epoch. Fields such as year and hour are then
    	// computed in the default time zone, so the same millisecond count can give a different
    	// date on another device.
    	mCalendar.setTimeInMillis(millisec);
    }
    
    //############################
    // インスタンスメソッド
    //############################
    /**
     * 年を取得
     * @return
     */
    public int getYear() {
    	return mCalendar.get(Calendar.YEAR);
    }

    /**
     * 月を取得(0-11)
     * @return
     */
    public int getMonth() {
    	return mCalendar.get(Calendar.MONTH);
    }

    /**
     * 日を取得
     * @return
     */
    public int getDate() {
    	return mCalendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 週を取得(0ベース)
     * @return
     */
    public int getWeekOfYear() {
    	// WEEK_OF_YEAR follows the default locale's week rules, so the first week of the year
    	// returns 0 here.
    	return mCalendar.get(Calendar.WEEK_OF_YEAR) - 1;	//1ベースを0ベースに変更
    }

    /**
     * 曜日を取得(0:土, 1:日-6:金)
     * @return
     */
    public int getDayOfWeek() {
    	// Worked values: Saturday is 7, and 7 % 7 = 0. Sunday stays 1, and Friday stays 6.
    	return (mCalendar.get(Calendar.DAY_OF_WEEK) % 7);	//1(日)-7(土)を7で割った余り
    }
    
    /**
     * 時を取得
     * @return
     */
    public int getHour() {
    	return mCalendar.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * 分を取得
     * @return
     */
    public int getMinute() {
    	return mCalendar.get(Calendar.MINUTE);
    }

    /**
     * 秒を取得
     * @return
     */
    public int getSecond() {
    	return mCalendar.get(Calendar.SECOND);
    }

    /**
     * ミリ秒を取得
     * @return
     */
    public long getTime() {
    	return mCalendar.getTimeInMillis();
    }
    
    /**
     * Dateインスタンスの取得
     * @return
     */
    public Date getImpl() {
    	return mCalendar.getTime();
    }
    
    /**
     * 保持している日付をそのまま文字列にして返します。
     * @return
     */
    public String getDateString() {
    	// The MEDIUM date style and its wording depend on the default locale.
    	return DateFormat.getDateInstance(DateFormat.MEDIUM).format(mCalendar.getTime());
        
    }
    
    /**
     * 保持している時刻をそのまま文字列にして返します。
     * @return
     */
    public String getTimeString() {
    	return DateFormat.getTimeInstance(DateFormat.SHORT).format(mCalendar.getTime());
    }
    
    /**
     * 保持している日時をそのまま文字列にして返します。
     * @return
     */
    public String getDateTimeString() {
    	return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(mCalendar.getTime());
    }
    
    /**
     * "YYYY/MM/DD HH:MM:SS"のフォーマットで日時文字列を返します。
     * @return
     */
    public String getDefaultDateTimeString() {
    	// getMonth is 0-based, so March (2) is printed as "03". Hours use the 24-hour HOUR_OF_DAY
    	// field.
    	return String.format("%04d/%02d/%02d %02d:%02d:%02d", getYear(), getMonth() + 1, getDate(), getHour(), getMinute(), getSecond());
    }
}
