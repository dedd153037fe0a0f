package stubs;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import jp.ne.valrevex.util.andr_applet.SKMConnectUtil;

/** SKMConnectUtil's session requests on save_load.php */
public class SessionTest {
	private GameServer mServer;
	private SKMConnectUtil mUtil = new SKMConnectUtil();

	@Before
	public void setUp() throws Exception {
		Map<String, String> users = new HashMap<String, String>();
		users.put("tester", "secret");
		users.put("rocker", "rock&roll");	//'&' is none of SKMMineUtil's invalid letters
		mServer = new GameServer(users);
		mUtil.setServerInfo("http://localhost:" + mServer.start(0) + "/soft/game/common/save_load.php");
	}

	@After
	public void tearDown() {
		mServer.stop();
	}

	@Test
	public void aSessionHoldsFromLoginToLogout() {
		assertEquals(SKMConnectUtil.ERROR_CERT_FAILED, mUtil.login("tester", "wrong"));
		assertEquals(SKMConnectUtil.NO_ERROR, mUtil.login("tester", "secret"));
		assertEquals("tester", mUtil.getMyName());
		assertEquals("\t" + SKMConnectUtil.NO_ERROR, mUtil.connect("score=1"));
		String session = mUtil.getSessionId();
		mUtil.logout();
		assertEquals("\t" + SKMConnectUtil.ERROR_INVALID_SESSION, mUtil.connectUrl("uid=tester&session_id=" + session + "&score=1"));
	}

	@Test
	public void aPasswordWithAnAmpersandLogsIn() {
		assertEquals(SKMConnectUtil.NO_ERROR, mUtil.login("rocker", "rock&roll"));
		assertEquals("rocker", mUtil.getMyName());
	}
}
