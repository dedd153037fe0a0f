package jp.ne.valrevex.util.andr_applet;

import java.awt.image.ImageFilter;

import jp.ne.valrevex.util.image.SwapFilter;

/**
 * SKMSwapFilter.java
 * ある色と別の色を入れ替えるフィルター
 */
public class SKMSwapFilter implements SKMImageFilter 
{
	public static final int RED = 0;
	public static final int GREEN = 1;
	public static final int BLUE = 2;
	
	private SwapFilter mFilter;
	
	/**
	 * コンストラクター<br>
	 * 色の成分の並びを指定する
	 * @param first 1番目の成分 (RED, GREEN, BLUE)
	 * @param second 2番目の成分 (RED, GREEN, BLUE)
	 * @param third 3番目の成分 (RED, GREEN, BLUE)
	 */
	public SKMSwapFilter(int first, int second, int third) 
	{
		mFilter = new SwapFilter(first, second, third);
	}
	
	/**
	 * コンストラクター
	 * @param a1 入れ替え元の色
	 * @param a2 入れ替え先の色
	 */
	public SKMSwapFilter(int a1, int a2) 
	{
		mFilter = new SwapFilter(a1, a2);
	}
	
	/**
	 * コンストラクター
	 * @param a1 複数個の色
	 * @param a2 a1と一致する複数個の色
	 */
	public SKMSwapFilter(int[] a1, int[] a2) {
		mFilter = new SwapFilter(a1, a2);
	}
	
	@Override
	public ImageFilter getFilter() {
		return mFilter;
	}

}
