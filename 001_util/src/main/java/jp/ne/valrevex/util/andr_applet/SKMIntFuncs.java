package jp.ne.valrevex.util.andr_applet;

/**
 * 整数に関する便利関数群。<br>
 */
public class SKMIntFuncs {
	/**
	 * 何桁か計算する.<br>
	 * @param d 計算対象の整数値
	 * @return 桁数
	 */
	public static int getDigit(int d) {
		int keta = 0;
		// do-while counts 0 as one digit. Truncating division also handles negatives without
		// counting the sign: -120 gives 3.
		do {
			d /= 10;
			keta++;
		} while (d != 0);
		return keta;
	}
    //-----------------------------
	/** このメソッドは呼び出し禁止 */
	private SKMIntFuncs(){}
}
