/*
 * Steps through the orderings of the given array with one swap per next call, changing and
 * returning the caller's own array.
 */
package jp.ne.valrevex.util.andr_applet;

/**
 * 順列
 *
 * @param <T>
 */
public class SKMPermutation<T> {
	private int total_;
	private int index_;
	private int[] checker_;
	private T[] items_;

	/**
	 * コンストラクタ.
	 * @param items 組み合わせるデータの配列
	 */
	public SKMPermutation(T[] items) {
	    items_ = items;
		total_ = items.length;
		checker_ = new int[total_ + 1];
		for (int i = 0; i <= total_; ++i)
			checker_[i] = i;
		index_ = 1;
	}

	/**
	 * 組み合わせ存在確認.
	 * @return 存在する場合はtrue
	 */
	public boolean hasNext(){
		return index_ < total_;
	}

	/**
	 * 次のデータを取得.
	 * @return 次の組み合わせ
	 */
	public T[] next() {
		int i = 0;
	    // An odd index_ swaps with position checker_[index_] and an even one with 0; for {A,B,C},
	    // six calls give ABC, BAC, CAB, ACB, BCA, CBA, and then hasNext is false.
	    if ((index_ & 1) != 0)
	        i = checker_[index_];
	    T tmp = items_[index_];
	    items_[index_] = items_[i];
	    items_[i] = tmp;
	    index_ = 1;
	    while (checker_[index_] == 0)
	        checker_[index_] = index_++;
	    --checker_[index_];

	    return items_;
	}
}
