package tank2.event;

import static org.junit.Assert.assertEquals;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import stubs.GameServer;

/** the server's slot rule, through the game's ConnectInfo with the bodies SaveProc and LoadProc send */
public class SlotRuleTest {
	private GameServer mServer;
	private String mUrl;

	@Before
	public void setUp() throws Exception {
		mServer = new GameServer(Collections.singletonMap("tester", "secret"));
		mUrl = "http://localhost:" + mServer.start(0);
	}

	@After
	public void tearDown() {
		mServer.stop();
	}

	@Test
	public void savingASlotKeepsTheOthersAndADashClearsIt() {
		assertEquals("-99", save("1%2B-%2B2,0,1;a%2B-%2B-"));
		assertEquals("-99", save("2%2B-%2B-%2B2,1,2;b%2B-"));
		assertEquals("2+-+2,0,1;a+2,1,2;b+-", load());
		assertEquals("-99", save("1%2B-%2B-%2B-%2B-"));	//SaveProc's clear mode
		assertEquals("1+-+-+2,1,2;b+-", load());
	}

	private String save(String slots) {
		return ConnectInfo.connectURL(mUrl, "/soft/game/tank2/save_data.cgi", "arg=tester\tsecret\t" + slots);
	}

	private String load() {
		return ConnectInfo.connectURL(mUrl, "/soft/game/tank2/load_data.cgi", "arg=tester\tsecret");
	}
}
