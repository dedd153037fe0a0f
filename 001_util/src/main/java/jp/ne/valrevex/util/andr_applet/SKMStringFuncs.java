package jp.ne.valrevex.util.andr_applet;

/**
 * SKMStringFuncs.java
 * 文字列操作関連
 */
public class SKMStringFuncs 
{
	/**
	 * フィルした数字の文字列を返す
	 * @param num 変換したい数字
	 * @param digit 何桁か
	 * @param fill 頭に足す文字
	 * @return 変換後の文字列。
	 */
	public static String getFilledString(long num, int digit, char fill)
	{
		int keta = 0;
		long tmp = num;
		for (int i = 0; i < digit; i++) {
			tmp /= 10;
			keta++;
			if (tmp == 0) {
				break;
			}
		}
		StringBuilder buf = new StringBuilder();
		for (int i = digit; keta < i; i--) {
			buf.append(fill);
		}
		buf.append(num);
		return buf.toString();
	}
	
	/**
	 * フィルした文字列を返す
	 * @param str 変換したい文字列
	 * @return 変換後の文字列。
	 */
	public static String getFilledString(String str, int digit, char fill)
	{
		int keta = str.length();
		StringBuilder buf = new StringBuilder();
		for (int i = digit; keta < i; i--) {
			buf.append(fill);
		}
		buf.append(str);
		return buf.toString();
	}
  
    /**
     * 拡張子だけ取り出す<br>
     * @param fileName ファイル名
     * @return 拡張子
     */
    public static String getExtension(String fileName)
    {
        int index = fileName.lastIndexOf('.');
        if (index == -1) {
        	return "";
        }
        return fileName.substring(index + 1);
    }
    
    /**
     * 小文字の拡張子だけ取り出す<br>
     * @param fileName ファイル名
     * @return 拡張子
     */
    public static String getExtensionLowerCase(String fileName)
    {
        String ext = getExtension(fileName);
        if (ext == null) {
        	return "";
        }
        return ext.toLowerCase();
    }
	
	private SKMStringFuncs() {}
}
