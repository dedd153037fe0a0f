/*
 * Static environment helpers: isPc always returns true, and getLanguage gives the default locale's
 * language code.
 */
package jp.ne.valrevex.util.andr_applet;

import java.util.Locale;

public class SKMEnvUtil {

	
	public static boolean isPc() {
		return true;
	}
	
	public static String getLanguage() {
		return Locale.getDefault().getLanguage();
	}
	
	//############################
    // コンストラクタ
    //############################
    
    /**
     * コンストラクタ
     */
	private SKMEnvUtil() {
		
	}
}
