package jp.ne.valrevex.util.andr_applet;

/**
 * SKMStringBuilder.java
 * StringBuilder
 */
public class SKMStringBuilder 
{
	private StringBuilder mBuf;
	
	/**
	 * コンストラクター
	 */
	public SKMStringBuilder()
	{
		mBuf = new StringBuilder();
	}

	/**
	 * コンストラクター
	 * @param str 文字列
	 */
	public SKMStringBuilder(String str)
	{
		mBuf = new StringBuilder(str);
	}
	
	/**
	 * 文字列を付け足す
	 * @param str 文字列
	 */
	public void append(String str)
	{
		mBuf.append(str);
	}

	/**
	 * 文字列を付け足す
	 * @param flag true or false
	 */
	public void append(boolean flag)
	{
		mBuf.append(flag);
	}

	/**
	 * 文字列を付け足す
	 * @param i int
	 */
	public void append(int i)
	{
		mBuf.append(i);
	}
	
	/**
	 * 文字列を付け足す
	 * @param f float
	 */
	public void append(float f)
	{
		mBuf.append(f);
	}
	
	/**
	 * 文字列を付け足す
	 * @param d double
	 */
	public void append(double d)
	{
		mBuf.append(d);
	}

	/**
	 * 文字を付け足す
	 * @param c char
	 */
	public void append(char c)
	{
		mBuf.append(c);
	}
	
	/**
	 * 現在の文字列の長さを返す
	 * @return 現在の文字列の長さ
	 */
	public int length()
	{
		return mBuf.length();
	}
	
	/**
	 * 文字列にして返す
	 * @return 文字列
	 */
	public String toString()
	{
		return mBuf.toString();
	}
	
}
