/*
 * Reads named parameters from the web applet returned by SKMMineUtil.getWebApplet and converts
 * them to boolean, int, long, double or String. Each getter follows the same path: it returns the
 * caller's default when there is no applet or the parameter is absent; otherwise it parses the
 * text and keeps the default if parsing throws, printing the stack trace. The class only holds
 * static methods and cannot be instantiated.
 */
package jp.ne.valrevex.util;

import java.applet.Applet;

import jp.ne.valrevex.util.andr_applet.SKMMineUtil;

final public class AppletFuncs {

	public static boolean getParamBool(String name, boolean defaultValue){
		Applet applet = SKMMineUtil.getWebApplet();
		if ( applet == null )
			return defaultValue;
		boolean ret = defaultValue;
		String s = applet.getParameter(name);
		if ( s == null )
			return ret;
		try{
			// Boolean.valueOf never throws: any text other than a case-insensitive "true" gives
			// false, so a malformed value yields false rather than the default.
			ret = Boolean.valueOf(s);
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return ret;
	}

	public static int getParamInt(String name, int defaultValue){
		Applet applet = SKMMineUtil.getWebApplet();
		if ( applet == null )
			return defaultValue;
		int ret = defaultValue;
		String s = applet.getParameter(name);
		if ( s == null )
			return ret;
		try{
			ret = Integer.parseInt(s);
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return ret;
	}
	
	public static long getParamLong(String name, long defaultValue){
		Applet applet = SKMMineUtil.getWebApplet();
		if ( applet == null )
			return defaultValue;
		long ret = defaultValue;
		String s = applet.getParameter(name);
		if ( s == null )
			return ret;
		try{
			ret = Long.parseLong(s);
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return ret;
	}
	
	public static double getParamDouble(String name, double defaultValue){
		Applet applet = SKMMineUtil.getWebApplet();
		if ( applet == null )
			return defaultValue;
		double ret = defaultValue;
		String s = applet.getParameter(name);
		if ( s == null )
			return ret;
		try{
			ret = Double.parseDouble(s);
		}
		catch(Exception e){
			e.printStackTrace();
		}
		return ret;
	}
	
	public static String getParamString(String name, String defaultValue){
		Applet applet = SKMMineUtil.getWebApplet();
		if ( applet == null )
			return defaultValue;
		String ret = applet.getParameter(name);
		return (ret == null) ? defaultValue : ret;
	}

	private AppletFuncs(){
		
	}
}
