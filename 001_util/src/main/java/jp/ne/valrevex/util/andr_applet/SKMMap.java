package jp.ne.valrevex.util.andr_applet;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * マップクラス。<br>
 */
public class SKMMap<T, U> {

	private Map<T, U> mMap;
//-----------------------------------------------
	public SKMMap() {
		mMap = new HashMap<T, U>();
	}
	/**
	 * 追加
	 * @param key	key
	 * @param value value
	 */
	public void put(T key, U value) {
		mMap.put(key, value);
	}

	/**
	 * 取得
	 * @param key key
	 */
	public U get(T key) {
		return mMap.get(key);
	}

	/**
	 * Key一覧を取得
	 * @return Key一覧
	 */
	public Object[] getKeys() {
		Object[] keys = new Object[mMap.size()];
		Iterator<Map.Entry<T, U>> it = mMap.entrySet().iterator();
		for(int i = 0;it.hasNext() && (i < keys.length);i++) {
			keys[i] = it.next().getKey();
		}
		return keys;
	}

	/**
	 * Value一覧を取得
	 * @return value一覧
	 */
	public Object[] getValues() {
		Object[] values = new Object[mMap.size()];
		Iterator<Map.Entry<T, U>> it = mMap.entrySet().iterator();
		for(int i = 0;it.hasNext() && (i < values.length);i++) {
			values[i] = it.next().getValue();
		}
		return values;
	}

	/**
	 * keyが存在するか調べる
	 * @param key key
	 * @return 存在する場合はtrue
	 */
	public boolean containsKey(T key) {
		return mMap.containsKey(key);
	}

	/**
	 * 登録数
	 * @return 登録数
	 */
	public int size() {
		return mMap.size();
	}

	/**
	 * 削除
	 * @param key 削除対象Key
	 * @return valueオブジェクト(削除した場合。存在しない場合はnull)
	 */
	public U remove(T key) {
		return mMap.remove(key);
	}

	/**
	 * 全削除
	 */
	public void clear() {
		mMap.clear();
	}
}
