/*
 * Keeps application settings as string key/value pairs in a Properties map that is read from, and
 * written back to, a UTF-8 text file named by mFilename. load() clears the map, reads the file if
 * it exists and then marks the store usable. save() writes nothing until that has happened.
 * Between the two calls, get, set, remove and clear only change the in-memory map, and nothing
 * reaches the file until save() runs.
 */
package jp.ne.valrevex.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * アプリケーションの設定をローカルのファイルに保存するクラス。
 * ファイルは作業ディレクトリに置く。
 */
public class LocalSettings extends SettingsBase {
	private String mFilename = "valrevex_settings.txt";
	private Properties mProperties = new Properties();
	/**
	 * Only load() sets this. While it is false, save() returns early, so an instance that was
	 * never loaded cannot overwrite the file with an empty map.
	 */
	private boolean mIsAvailable;

	@Override
	public void setFilename(String filename) {
		mFilename = filename;
	}

	/** ローカルではキーにアプリ名を付けないので、共通名の区別はない */
	@Override
	public void addCommonName(String name) {
	}

	@Override
	public void load() {
		// Clearing first means a reload discards keys that were set in memory but never saved.
		mProperties.clear();
		try (Reader in = new InputStreamReader(new FileInputStream(mFilename), StandardCharsets.UTF_8)) {
			mProperties.load(in);
		} catch (FileNotFoundException e) {
			// 初回起動時はファイルがない
		} catch (IOException e) {
			e.printStackTrace();
		}
		// This line is also reached after a missing file or an I/O error. A later save() then
		// writes whatever is in memory, even if the file could not be read.
		mIsAvailable = true;
	}

	@Override
	public void save() {
		if (!mIsAvailable)
			return;
		File file = new File(mFilename);
		try (Writer out = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
			mProperties.store(out, null);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean isAvailable() {
		return mIsAvailable;
	}

	@Override
	public String get(String name, String defaultValue) {
		return mProperties.getProperty(name, defaultValue);
	}

	/** @param commonName 先頭の文字。null か "" ならすべてのキー */
	@Override
	public String[] getKeys(String commonName) {
		List<String> list = new ArrayList<String>();
		for (String key : mProperties.stringPropertyNames()) {
			// A null prefix matches every key. An empty prefix does too, because every string
			// starts with "".
			if (commonName == null || key.startsWith(commonName)) {
				list.add(key);
			}
		}
		return list.toArray(new String[list.size()]);
	}

	@Override
	public void set(String name, String value) {
		mProperties.setProperty(name, value);
	}

	@Override
	public void remove(String name) {
		mProperties.remove(name);
	}

	@Override
	public void clear(String commonName) {
		// getKeys returns a separate array, so removing keys inside this loop does not disturb the
		// iteration.
		for (String key : getKeys(commonName)) {
			remove(key);
		}
	}
}
