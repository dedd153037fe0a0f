/*
 * Defines a settings store whose values are all strings. Subclasses supply the storage and the
 * persistence. Typed getters and setters sit on top of the abstract get(name, default) and
 * set(name, value): values are written with String.valueOf and read back with the matching parse
 * method. For example, set(name, 3) stores "3", and getInt then parses it back to 3. The base
 * class holds no state of its own.
 */
package jp.ne.valrevex.util;

/**
 * 設定情報保存クラスの基底。値はすべて文字列で保存し、型付きの取得では変換する。
 */
public abstract class SettingsBase {
	/** ファイル名の変更 */
	public abstract void setFilename(String filename);

	/** 共通する文字列の追加 */
	public abstract void addCommonName(String name);

	/** 読み込む */
	public abstract void load();

	/** 保存する */
	public abstract void save();

	/** 保存対象あるか */
	public abstract boolean isAvailable();

	public boolean getBoolean(String name, boolean defaultValue) {
		// The default is used only when the key is absent. A stored value other than "true"
		// (ignoring case) reads as false, not as the default.
		String value = get(name);
		if (value == null)
			return defaultValue;
		return Boolean.parseBoolean(value);
	}

	public int getInt(String name, int defaultValue) {
		String value = get(name);
		if (value == null)
			return defaultValue;
		// A stored value that is not a valid int, such as "1.5", throws NumberFormatException
		// instead of falling back to the default.
		return Integer.parseInt(value);
	}

	public long getLong(String name, long defaultValue) {
		String value = get(name);
		if (value == null)
			return defaultValue;
		return Long.parseLong(value);
	}

	public double getDouble(String name, double defaultValue) {
		String value = get(name);
		if (value == null)
			return defaultValue;
		return Double.parseDouble(value);
	}

	/**
	 * データ取得
	 * @param name キー
	 * @param defaultValue 存在していないなら
	 */
	public abstract String get(String name, String defaultValue);

	/**
	 * キーをすべて取得する
	 * @param commonName 先頭の文字
	 * @return キー。取り出し失敗なら長さ０
	 */
	public abstract String[] getKeys(String commonName);

	public abstract void set(String name, String value);

	public abstract void remove(String name);

	/** 指定された文字列が共通に含まれるものをすべて削除する */
	public abstract void clear(String commonName);

	/**
	 * データ取得
	 * @return 存在していないならnull
	 */
	public String get(String name) {
		// Passing null as the default makes an absent key show up as null, which is how the typed
		// getters decide to return their own default.
		return get(name, null);
	}

	public void set(String name, boolean value) {
		set(name, String.valueOf(value));
	}

	public void set(String name, int value) {
		set(name, String.valueOf(value));
	}

	public void set(String name, long value) {
		set(name, String.valueOf(value));
	}

	public void set(String name, double value) {
		set(name, String.valueOf(value));
	}
}
