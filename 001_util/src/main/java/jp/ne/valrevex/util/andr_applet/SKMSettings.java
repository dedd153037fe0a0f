package jp.ne.valrevex.util.andr_applet;

import java.applet.Applet;

import jp.ne.valrevex.util.LocalSettings;
import jp.ne.valrevex.util.SettingsBase;

/**
 * SKMSettings.java
 * 設定情報保存クラス
 */
public class SKMSettings extends SettingsBase
{
	private SettingsBase mSettings;

	/**
	 * コンストラクター<br>
	 * Webアプレットでない時だけローカルに保存します
	 * @param name アプリ名
	 */
	public SKMSettings(String name)
	{
		Applet applet = SKMMineUtil.getWebApplet();
		if (applet == null) {
			mSettings = new LocalSettings();
		}
	}
	
	/**
	 * ファイル名の変更
	 * @param fileName ファイル名
	 */
	public void setFilename(String fileName) {
		if (mSettings == null) {
			return;
		}
		mSettings.setFilename(fileName);
	}
	
	/**
	 * 共通する文字列の追加<br>
	 * 引数に入っている文字を共通文字列に含みます<br>
	 * 例：共通文字列 - hi_<br>
	 * 　　int get("hello") → hi_helloという名前でintを保存する
	 * @param commonName
	 */
	public void addCommonName(String commonName) {
		if (mSettings == null) {
			return;
		}
		mSettings.addCommonName(commonName);
	}
	
	/**
	 * 読み込む
	 */
	public void load()
	{
		if (mSettings == null) {
			return;
		}
		mSettings.load();
	}
	
	/**
	 * 保存する
	 */
	public void save()
	{
		if (mSettings == null) {
			return;
		}
		mSettings.save();
	}
	
	/**
	 * 保存対象あるか
	 */
	public boolean isAvailable()
	{
		if (mSettings == null) {
			return false;
		}
		return mSettings.isAvailable();
	}

	/**
	 * データ取得
	 * @param key キー
	 * @param def 存在していないなら
	 * @return データ
	 */
	public boolean getBoolean(String key, boolean def)
	{
		if (mSettings == null) {
			return def;
		}
		return mSettings.getBoolean(key, def);
	}
	
	/**
	 * データ取得
	 * @param key
	 * @param def
	 * @return
	 */
	public int getInt(String key, int def)
	{
		if (mSettings == null) {
			return def;
		}
		return mSettings.getInt(key, def);
	}

	/**
	 * データ取得
	 * @param key
	 * @param def
	 * @return
	 */
	public long getLong(String key, long def)
	{
		if (mSettings == null) {
			return def;
		}
		return mSettings.getLong(key, def);
	}

	/**
	 * データ取得
	 * @param key
	 * @param def
	 * @return
	 */
	public double getDouble(String key, double def)
	{
		if (mSettings == null) {
			return def;
		}
		return mSettings.getDouble(key, def);
	}

	/**
	 * データ取得
	 * @param key
	 * @param def
	 * @return
	 */
	public String get(String key, String def)
	{
		if (mSettings == null) {
			return def;
		}
		return mSettings.get(key, def);
	}
	
	/**
	 * キーをすべて取得する
	 * @param startWith 先頭の文字
	 * @return キー。取り出し失敗なら長さ０
	 */
	public String[] getKeys(String startWith)
	{
		if (mSettings == null) {
			return new String[0];
		}
		return mSettings.getKeys(startWith);
	}
	
	/**
	 * データ設定
	 * @param key
	 * @param value
	 */
	public void set(String key, String value)
	{
		if (mSettings == null) {
			return;
		}
		mSettings.set(key, value);
	}

	/**
	 * 削除
	 * @param key
	 */
	public void remove(String key)
	{
		if (mSettings == null) {
			return;
		}
		mSettings.remove(key);
	}
	
	/**
	 * 指定された文字列が共通に含まれるものをすべて削除する
	 * @param startWth 共通に含まれる文字列
	 */
	public void clear(String startWth)
	{
		if (mSettings == null) {
			return;
		}
		mSettings.clear(startWth);
	}
}
