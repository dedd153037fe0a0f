package jp.ne.valrevex.util.andr_applet;

import jp.ne.valrevex.util.Xorshift;

/**
 * 乱数関数.
 */
public class SKMRandomTool
{
	/** ランダムインスタンス */
	protected final Xorshift mRandom;

	/**
	 * コンストラクタ.
	 */
	public SKMRandomTool() {
		mRandom = new Xorshift();
	}
	/**
	 * コンストラクタ.
	 * @param seed シード値
	 */
	public SKMRandomTool(int seed) {
		mRandom = new Xorshift(seed);
	}

	/**
	 * return -(n-1) から n-1 までの整数を返します。<br>
	 */
	public int nextSignInt(int n) {
		return (n <= 0) ? 0 : (int)((mRandom.rand() % ((2 * n) - 1)) - n + 1);
	}

	/**
	 * return 0 - n-1 までの整数を返します。
	 */
	public int nextInt(int n) {
		return (n <= 0) ? 0 : (int)(mRandom.rand() % n);
	}

	/**
	 * min以上、max未満の範囲の乱数を返す。
	*/
	public int nextInt(int min, int max) {
		if (max <= min) {return 0;}
		return  (int)(min + (mRandom.rand() % (max - min)));
	}
}
