/*
 * Reads and writes browser cookies through the JavaScript `document` object of the page hosting
 * the applet. The constructor looks up `document` once. If that lookup fails, `document_` stays
 * null, so `setCookie` does nothing and `getCookie` returns null. `setCookie` writes each
 * `CookieData` entry on its own, filling in a default expiry first when the entry has none.
 */
package jp.ne.valrevex.util.javascript;

import java.applet.Applet;
import java.util.Iterator;
import java.util.Map;

import netscape.javascript.JSException;
import netscape.javascript.JSObject;

public final class CookieManager {
	private Applet applet_;
	private JSObject document_;
	
	public CookieManager(Applet applet) {
		applet_ = applet;
		try {
			JSObject browser = JSObject.getWindow(applet_);
			document_ =(JSObject) browser.getMember("document");
		}
		catch (JSException e) {
			System.err.println("CookieManager<init> failed");
			e.printStackTrace();
			document_ = null;
		}
	}
	
	public void setCookie(Cookie cookie) {
		// Uses 3 as the default `expiresYears` for entries with no expiry of their own.
		setCookie(cookie, 3);
	}

	public void setCookie(Cookie cookie, int expiresYears) {
		if (document_ == null) {
			return;
		}
		Map<String, CookieData> dataMap = cookie.getMap();
		Iterator<Map.Entry<String, CookieData>> itr = dataMap.entrySet().iterator();
		while (itr.hasNext()) {
			Map.Entry<String, CookieData> entry = itr.next();
			CookieData data = entry.getValue();
			// Only entries with no expiry get the default. This changes the `CookieData` held
			// inside the caller's `Cookie`, so the change outlives this call.
			if (!data.isSetExpires()) {
				data.setExpires(expiresYears);
			}
			// There is one assignment per entry, because a write to `document.cookie` sets a
			// single cookie rather than replacing the whole cookie string.
			document_.setMember("cookie", data);
		}
	}
	
	public Cookie getCookie() {
		if (document_ == null) {
			return null;
		}
		// The string holds every cookie visible to the page, and `Cookie.set` parses it.
		String cookieString = (String)document_.getMember("cookie");
		Cookie cookie = new Cookie();
		cookie.set(cookieString);
		return cookie;
	}
}
