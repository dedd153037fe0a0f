/*
 * Checks two outward paths: TwitterDialog.tweet builds a share address and passes it to the
 * applet's showDocument, caught here by dynamic proxies in place of a browser, and SKMView saves a
 * JSON object to a local file as UTF-8 and loads it back.
 */
package jp.ne.valrevex.util.andr_applet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;

import jp.ne.valrevex.util.twitter.TwitterDialog;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * ブラウザに渡すアドレスと、ローカルの JSON ファイル
 */
public class OutsideServicesTest
{
	@Rule
	public TemporaryFolder mFolder = new TemporaryFolder();

	@Test
	public void tweetHandsTheShareAddressToTheBrowser() throws Exception
	{
		// ブラウザの代わりに、アプレットの showDocument() に渡されたものを取っておく
		final Object[] shown = new Object[2];
		// Every method returns null; showDocument copies its two arguments, the address and the
		// target frame name, into shown.
		AppletContext context = (AppletContext) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[]{AppletContext.class}, (proxy, method, args) -> {
					if (method.getName().equals("showDocument")) {
						System.arraycopy(args, 0, shown, 0, args.length);
					}
					return null;
				});
		Applet applet = new Applet();
		// The stub answers every call with the context proxy, so getAppletContext() returns it.
		applet.setStub((AppletStub) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[]{AppletStub.class}, (proxy, method, args) -> context));
		SKM.setI18NCommon(new SKMI18N("jp.ne.valrevex.util.andr_applet.res.message.message"));
		SKMMineUtil.setWebApplet(applet);
		try {
			new TwitterDialog("key", "secret", null).tweet("Stage 3 cleared!", "https://games.example/tank2/", "#tank2");
		} finally {
			// Reset in finally so the static applet does not carry into other tests.
			SKMMineUtil.setWebApplet(null);
		}
		// Spaces become '+', '!' becomes %21, ':' and '/' become %3A and %2F, and the leading '#'
		// of the hashtag is dropped.
		assertEquals("https://twitter.com/share?text=Stage+3+cleared%21"
				+ "&url=https%3A%2F%2Fgames.example%2Ftank2%2F&hashtags=tank2&count=none&lang=en", shown[0].toString());
		assertEquals("page_skm", shown[1]);
	}

	@Test
	public void aJsonFileSavedLocallyIsLoadedBackAndIsUtf8() throws Exception
	{
		File file = new File(mFolder.getRoot(), "data.json");
		SKMView view = new SKMView();
		assertTrue(view.saveJsonToLocal(file.getPath(), new JSONObject().put("name", "タンク")));
		assertEquals("タンク", view.loadJsonFromLocal(file.getPath()).getString("name"));
		assertArrayEquals("{\"name\":\"タンク\"}".getBytes("UTF-8"), Files.readAllBytes(file.toPath()));
	}
}
