/*
 * Raises each character code to the power e modulo n by repeated multiplication and joins the
 * results with commas, one number per character.
 */
package jp.ne.valrevex.util.andr_applet;

/**
 * ＲＳＡ暗号化。
 */
public abstract class SKMRTool {
	/** 暗号化 */
	public static String encrypt(String data, int e, int n) {
		StringBuilder buf = new StringBuilder();
		for(int i = 0;i < data.length();i++) {
			long d = data.charAt(i);
			long elem = d;
			for(int j = 1;j < e;j++) {
				elem *= d;
				elem %= n;
			}
			if (buf.length() != 0) {buf.append(",");}
			buf.append(elem % n);
		}
		return buf.toString();
	}
	/** このクラスは使用禁止 */
	private SKMRTool(){}
}
