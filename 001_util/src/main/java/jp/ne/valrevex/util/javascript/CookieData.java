/*
 * Holds one cookie name/value pair with an optional preformatted expiry string, printed as
 * key=value, or key=value;expires=... when an expiry is set.
 */
package jp.ne.valrevex.util.javascript;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class CookieData {
	private String key_;
	private String value_;
	private String expires_;
	
	public CookieData(String key, String value) {
		key_ = key;
		value_ = value;
	}

	public CookieData(String key, String value, String expires) {
		key_ = key;
		value_ = value;
		expires_ = expires;
	}

	public CookieData(String key, String value, int expiresYears) {
		key_ = key;
		value_ = value;
		setExpires(expiresYears);
	}

	public String getKey() {
		return key_;
	}
	
	public void setValue(String value) {
		value_ = value;
	}
	
	public String getValue() {
		return value_;
	}
	
	/**
	 * Keeps the current month, day and time of day and shifts only the year by expiresYears, which
	 * may be negative. It then formats that instant in GMT with English day and month names, as
	 * weekday, day-month-year and time.
	 */
	public void setExpires(int expiresYears) {
		Calendar calendar = Calendar.getInstance();
		
		calendar.set(calendar.get(Calendar.YEAR) + expiresYears, calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
		Date date = calendar.getTime();
		
		SimpleDateFormat format = new SimpleDateFormat("EEE, d-MMM-yyyy HH:mm:ss 'GMT'", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("GMT"));
		expires_ = format.format(date);
	}
	
	public boolean isSetExpires() {
		return (expires_ != null);
	}
	
	/**
	 * Minus one year puts the expiry in the past.
	 */
	public void invalidate() {
		setExpires(-1);
	}
	
	@Override
	public String toString() {
		StringBuilder buf = new StringBuilder();
		buf.append(key_);
		buf.append('=');
		buf.append(value_);
		if (expires_ != null) {
			buf.append(";expires=");
			buf.append(expires_);
		}
		return buf.toString();
	}
}
