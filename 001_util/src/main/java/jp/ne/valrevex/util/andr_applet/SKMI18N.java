/*
 * Loads UTF-8 properties resources chosen by a locale suffix shared by all instances through
 * static fields. Each instance picks its file once at construction, falling back from
 * language-and-country to language-only to the plain base name. String lookups reread that file
 * and return an empty string for any missing or unreadable key.
 */
package jp.ne.valrevex.util.andr_applet;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

public class SKMI18N {
	private static String language__ = "";
	private static String country__ = "";
	public static void setLanguage(Locale locale) {
		// Suffixes carry a leading underscore, so "ja" yields "_ja".
		language__ = "_" + locale.getLanguage();
	}
	public static void setLanguage(String lang) {
		language__ = "_" + lang;
	}
	public static void setCountry(Locale locale) {
		country__ = "_" + locale.getCountry();
	}
	public static void setLocale(Locale locale) {
		setLanguage(locale);
		setCountry(locale);
	}

	private String fileName_;
	private Map<String,String> loadedMap_ = new HashMap<String,String>();

	public SKMI18N(String baseName) {
		// With nothing set, only a Japanese default locale is adopted; any other default keeps the
		// plain base name.
		if(language__.equals("") && country__.equals("")){
			Locale defaultLocale = Locale.getDefault();
			if(defaultLocale.getLanguage().equals("ja")){
				setLocale(defaultLocale);
			}
		}
		// Dotted names become resource paths, so a.b.msg becomes a/b/msg.
		baseName = baseName.replaceAll("\\.", "/");
		fileName_ = baseName + language__ + country__ + ".properties";
	    InputStream in = null;
		try{in = getClass().getClassLoader().getResourceAsStream(fileName_);
		    // getResourceAsStream returns null for a missing resource, so close throws and control
		    // falls to the next, less specific name; the final plain name is used without a check.
		    in.close();
		}catch(Exception e){
			fileName_ = baseName + language__ + ".properties";
			try{in = getClass().getClassLoader().getResourceAsStream(fileName_);
			    in.close();
			}catch(Exception e2){
				fileName_ = baseName + ".properties";
			}
		}
	}

	@Deprecated
	public String getMessage(String key) {
		return getString(key);
	}

	public String getString(String key) {
		// Never returns null; a missing key yields "".
		String messages[] = getMessages(new String[]{key});
		return messages[0];
	}

	@Deprecated
	public String[] getMessages(String[] keys) {
		String ret[] = new String[keys.length];
		boolean isAllLoaded = true;
		for(int i=keys.length-1;0<=i;i--){
			if(loadedMap_.containsKey(keys[i])){
				ret[i] = loadedMap_.get(keys[i]);
			}else{
				isAllLoaded = false;
			}
		}
		// Returns early only if every key is in the cache; otherwise the whole file is reread for
		// all keys.
		if(isAllLoaded) return ret;

	    InputStream in = null;
		try{
			in = getClass().getClassLoader().getResourceAsStream(fileName_);
		    InputStreamReader isr = new InputStreamReader(in, "UTF-8");
			BufferedReader reader = new BufferedReader(isr);
			Properties prop = new Properties();
			prop.load(reader);
			for(int i=0;i<keys.length;i++){
				try{
					ret[i] = prop.getProperty(keys[i]);
					if(ret[i] == null) ret[i] = "";
				}catch(Exception e){
					ret[i] = "";
				}
			}
		}catch(IOException ioe){
			System.out.println("IOException:" + fileName_);
			ioe.printStackTrace();
		}catch(Exception e){
			System.out.println("Exception: " + fileName_);
			e.printStackTrace();
		}finally{if(in != null){try{in.close();}catch(IOException e){}}}
		// After a read failure, every unfilled entry becomes "" rather than null.
		for(int i=0;i<keys.length;i++){if(ret[i] == null) ret[i] = "";}
		return ret;

	}

}
