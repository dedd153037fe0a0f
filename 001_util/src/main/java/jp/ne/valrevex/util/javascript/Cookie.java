/*
 * Keeps cookies keyed by name as CookieData entries, filled either by parsing a cookie string or
 * by single name/value calls, and prints them back as a comma-separated list.
 */
package jp.ne.valrevex.util.javascript;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class Cookie {
	private HashMap<String, CookieData> data_;
	
	public Cookie() {
		data_ = new HashMap<String, CookieData>();
	}

	public Map<String, CookieData> getMap() {
		return data_;
	}
	
	/**
	 * Splits on a semicolon plus any following spaces, then splits each part at its first '='. For
	 * "a=1; b=x=y; c" it stores a=1 and b=x=y and skips c, and a repeated name keeps the later
	 * value.
	 */
	public void set(String cookie) {
		String[] data = cookie.split(";[ ]*");
		for (int i = 0; i < data.length; i++) {
			String[] token = data[i].split("=", 2);
			if (token.length != 2) {
				continue;
			}
			data_.put(token[0], new CookieData(token[0], token[1]));
		}
	}
	
	public void set(String key, String value) {
		data_.put(key, new CookieData(key, value));
	}

	public void set(String key, String value, int expiresYears) {
		data_.put(key, new CookieData(key, value, expiresYears));
	}

	public CookieData get(String key) {
		return data_.get(key);
	}
	
	/**
	 * Keeps the entry but moves its expiry one year into the past; an unknown key does nothing.
	 */
	public void remove(String key) {
		CookieData data = get(key);
		if (data != null) {
			data.invalidate();
		}
	}

	/**
	 * Order follows HashMap iteration, not insertion.
	 */
	public String[] getKeys() {
		Iterator<String> keys = data_.keySet().iterator();
		String[] ret = new String[data_.size()];
		int i = 0;
		while (keys.hasNext()) {
			ret[i] = keys.next();
			i++;
		}
		return ret;
	}
	
	@Override
	public String toString() {
		StringBuilder buf = new StringBuilder();
		Iterator<Map.Entry<String, CookieData>> itr = data_.entrySet().iterator();
		while (itr.hasNext()) {
			Map.Entry<String, CookieData> entry = itr.next();
			if (buf.length() != 0) {
				buf.append(", ");
			}
			buf.append(entry.getValue());
		}
		return buf.toString();
	}
}
