/*
 * Keeps application settings in a browser cookie fetched through the applet, and stores each
 * setting under its name plus an underscore and the app name unless that name was registered as
 * common. load must run first: it fetches the cookie and marks the settings available only if one
 * exists. Until then, or when no cookie is found, get returns the default, getKeys returns an
 * empty array, and set, remove, clear and save do nothing.
 */
package jp.ne.valrevex.util;

import java.applet.Applet;
import java.util.ArrayList;
import java.util.List;

import jp.ne.valrevex.util.javascript.Cookie;
import jp.ne.valrevex.util.javascript.CookieData;
import jp.ne.valrevex.util.javascript.CookieManager;

public class AppletSettings extends SettingsBase {
	private boolean mIsAvailable;
	private List<String> mCommonNames;
	private String mAppName;
	private Applet mApplet;
	private Cookie mCookie;

	public AppletSettings(Applet webApplet, String appName) {
		// For example, appName "demo" gives the suffix "_demo", so the setting "size" is stored as
		// "size_demo".
		mAppName = "_" + appName;
		mApplet = webApplet;
		mCommonNames = new ArrayList<String>();
	}
	@Override
	public void setFilename(String filename) {
	}

	@Override
	public void addCommonName(String name) {
		mCommonNames.add(name);
	}

	@Override
	public void load() {
		mCookie = new CookieManager(mApplet).getCookie();
		// This flag gates every other accessor.
		mIsAvailable = (mCookie != null);
	}
	@Override
	public void save() {
		if ( ! mIsAvailable )
			return;
		new CookieManager(mApplet).setCookie(mCookie);
	}
	
	@Override
	public boolean isAvailable() {
		return mIsAvailable;
	}
	
	@Override
	public boolean getBoolean(String name, boolean defaultValue) {
		String value = get(name);
		if ( value == null )
			return defaultValue;
		// Any text other than "true", ignoring case, parses as false.
		return Boolean.parseBoolean(value);
	}
	@Override
	public int getInt(String name, int defaultValue) {
		String value = get(name);
		if ( value == null )
			return defaultValue;
		// Stored text that is not an integer makes parseInt throw NumberFormatException.
		return Integer.parseInt(value);
	}
	@Override
	public long getLong(String name, long defaultValue) {
		String value = get(name);
		if ( value == null )
			return defaultValue;
		return Long.parseLong(value);
	}
	@Override
	public double getDouble(String name, double defaultValue) {
		String value = get(name);
		if ( value == null )
			return defaultValue;
		return Double.parseDouble(value);
	}
	@Override
	public String get(String name, String defaultValue) {
		if ( ! mIsAvailable )
			return defaultValue;
		// Common names are shared across apps, so they get no suffix.
		if ( ! mCommonNames.contains(name) )
			name += mAppName;
		CookieData data = mCookie.get(name);
		if ( data != null )
			return data.getValue();
		return defaultValue;
	}
	@Override
	public String[] getKeys(String commonName) {
		if ( ! mIsAvailable )
			return new String[0];
		String[] keys = mCookie.getKeys();
		ArrayList<String> list = new ArrayList<String>();
		for ( int i = keys.length -1; 0 <= i; i-- ){
			// Keys are matched as stored, suffix included, and an empty commonName matches every
			// key.
			if ( commonName.equals("") || keys[i].startsWith(commonName) ){
				list.add(keys[i]);
			}
		}
		String[] ret = new String[list.size()];
		for ( int i = 0; i < list.size(); i++){
			ret[i] = list.get(i);
		}
		return ret;
	}
	
	@Override
	public void set(String name, String value) {
		if ( ! mIsAvailable )
			return;
		if ( ! mCommonNames.contains(name) )
			name += mAppName;
		mCookie.set(name, value);
	}
	@Override
	public void remove(String name) {
		if ( ! mIsAvailable )
			return;
		if ( ! mCommonNames.contains(name) )
			name += mAppName;
		mCookie.remove(name);
	}
	@Override
	public void clear(String commonName) {
		if ( ! mIsAvailable )
			return;
		String[] keys = mCookie.getKeys();
		// The key array is fetched once, so removals inside the loop don't change which keys are
		// visited.
		for ( int i = keys.length -1; 0 <= i; i-- ){
			if ( commonName.equals("") || keys[i].startsWith(commonName) ){
				mCookie.remove(keys[i]);
			}
		}
	}
}
