package stubs;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMConnectUtil;
import jp.ne.valrevex.util.andr_applet.SKMI18N;
import jp.ne.valrevex.util.andr_applet.game.ScoreFrame;

/** score registration as EndingEvent sets up ScoreFrame: fields filled, the send button pressed (needs a display) */
public class ScoreFrameTest {
	private static final String MESSAGES = "jp.ne.valrevex.util.andr_applet.res.message.message";
	private GameServer mServer;
	private int mPort;
	private ScoreFrame mFrame;

	@Before
	public void setUp() throws Exception {
		Map<String, String> users = new HashMap<String, String>();
		users.put("tester", "secret");
		users.put("rival", "pass");
		mServer = new GameServer(users);
		mPort = mServer.start(0);
		SKM.setI18NCommon(new SKMI18N(MESSAGES));	//the send button's label; a started view sets it
	}

	@After
	public void tearDown() {
		mFrame.dispose();
		mServer.stop();
	}

	@Test
	public void theRankAmongTheRegisteredScoresIsShown() throws Exception {
		send(190000, "rival", "pass");
		assertEquals(new SKMI18N(MESSAGES).getString("rankin_ten").replace("$rank", "2"), send(182000, "tester", "secret"));
	}

	@Test
	public void aWrongPasswordIsRefused() throws Exception {
		assertEquals(SKMConnectUtil.getStateMessage(SKMConnectUtil.ERROR_CERT_FAILED), send(182000, "tester", "secreT"));
	}

	/** the label ScoreFrame shows after the server's answer */
	private String send(int score, String uid, String pwd) throws Exception {
		if (mFrame != null) {
			mFrame.dispose();
		}
		mFrame = new ScoreFrame("http://localhost:" + mPort + "/soft/game/tank2/register_score.cgi",
				"http://localhost:" + mPort + "/", "17.1121", score, "1,36,11,360,400,0,20");
		mFrame.setEncType(ScoreFrame.TYPE_ENC_R);
		SwingUtilities.invokeAndWait(() -> {
			mFrame.setup();
			mFrame.setVisible(true);
			((JTextComponent) get("mUidTf")).setText(uid);
			((JTextComponent) get("mPwdTf")).setText(pwd);
			((AbstractButton) get("mSendScoreButton")).doClick();
		});
		for (int i = 0; i < 500 && (Boolean) get("mIsSending"); i++) {
			Thread.sleep(20);
		}
		return ((JLabel) get("mMainLabel")).getText();
	}

	private Object get(String name) {
		try {
			Field f = ScoreFrame.class.getDeclaredField(name);
			f.setAccessible(true);
			return f.get(mFrame);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
