/*
 * Collects a user id and password for a server login and reports the outcome through polled flags.
 * A valid "ok" stores the truncated id and the password, locks the inputs and sets
 * mIsFinishedInput. Closing the window or pressing the finish button sets both mIsFinishedInput
 * and mIsCanceled and disposes the dialog. setUIEnabled(true) reopens input for another attempt,
 * and each error message replaces the top label before the dialog repacks and recentres.
 */
package tank2.event;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMI18N;
import jp.ne.valrevex.util.andr_applet.SKMRuntimeFuncs;

final class CertificateDialog extends JDialog implements ActionListener {

	private JTextField mUidTf;

	private JPasswordField mPwdTf;

	private JButton mConnectButton;

	private JLabel mMainLabel;

	/**
	 * Set while a submitted login is pending; actionPerformed ignores every button and Enter press
	 * until setUIEnabled clears it.
	 */
	private boolean mIsConnecting;

	/**
	 * True after either a valid submit or a cancel, so isCanceled is needed to tell the two apart.
	 */
	private boolean mIsFinishedInput;

	private boolean mIsCanceled;

	private JPanel mMainLabelPanel = new JPanel();

	/**
	 * The id as submitted, cut to at most ConnectInfo.NAME_MAX characters.
	 */
	private String mUserId;

	private String mPassword;

	private String mRegisterUrl;

	public CertificateDialog(JFrame owner, String title, String registerUrl) {
		super(owner);
		mRegisterUrl = registerUrl;
		setup();
		setUIEnabled(true);
	}

	private final void setup() {
		Container c = getContentPane();
		c.setLayout(new BorderLayout());
		SKMI18N i18n = SKM.getI18N();

		// メインテキスト //
		mMainLabel = new JLabel(i18n.getString("CertInputLabel"));
		mMainLabelPanel.add(mMainLabel);
		c.add(mMainLabelPanel, BorderLayout.NORTH);

		// テキストボックス //
		JPanel textPanel = new JPanel(new BorderLayout());
		JPanel labelPanel = new JPanel(new GridLayout(2, 1));
		JPanel tfPanel = new JPanel(new GridLayout(2, 1));

		// ユーザＩＤ //
		JLabel l1 = new JLabel(i18n.getString("CertUserID"));
		// The fields start with the id and password held in ConnectInfo. Pressing Enter in either
		// field sends the same "ok" command as the connect button.
		mUidTf = new JTextField(ConnectInfo.getUserId(), 16);
		mUidTf.addActionListener(this);
		mUidTf.setActionCommand("ok");
		labelPanel.add(l1);
		tfPanel.add(mUidTf);

		// パスワード //
		JLabel l2 = new JLabel(i18n.getString("CertPassword"));
		mPwdTf = new JPasswordField(ConnectInfo.getPassword(), 16);
		mPwdTf.setEchoChar('*');
		mPwdTf.addActionListener(this);
		mPwdTf.setActionCommand("ok");
		labelPanel.add(l2);
		tfPanel.add(mPwdTf);
		textPanel.add(labelPanel, BorderLayout.WEST);
		textPanel.add(tfPanel, BorderLayout.CENTER);
		c.add(textPanel, BorderLayout.CENTER);

		// ボタン //
		JPanel buttonPanel = new JPanel();
		mConnectButton = new JButton(i18n.getString("CertConnectButton"));
		mConnectButton.setActionCommand("ok");
		mConnectButton.addActionListener(this);
		buttonPanel.add(mConnectButton);
		JButton b = new JButton(i18n.getString("CertExplainButton"));
		b.setActionCommand("explain");
		b.addActionListener(this);
		buttonPanel.add(b);
		b = new JButton(i18n.getString("CertRegisterButton"));
		b.setActionCommand("register");
		b.addActionListener(this);
		buttonPanel.add(b);
		b = new JButton(i18n.getString("CertFinishButton"));
		b.setActionCommand("finish");
		b.addActionListener(this);
		buttonPanel.add(b);
		c.add(buttonPanel, BorderLayout.SOUTH);

		pack();
		centering(this);

		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				finish();
			}
		});
	}

	private final void centering(Window w) {
		w.pack();
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension frameSize = w.getSize();
		// Shifting right by 1 halves the spare space to centre the dialog, then it is lifted 20
		// pixels. A 1920x1080 screen and a 400x200 dialog give (760, 420).
		w.setLocation((screenSize.width - frameSize.width) >> 1, ((screenSize.height - frameSize.height) >> 1) - 20);
	}

	public boolean isFinishedInput() {
		return mIsFinishedInput;
	}

	public boolean isCanceled() {
		return mIsCanceled;
	}

	/**
	 * Detaches and re-adds the label panel, then repacks and recentres so the dialog fits the new
	 * message text.
	 */
	private final void resize() {
		remove(mMainLabelPanel);
		getContentPane().add(mMainLabelPanel, BorderLayout.NORTH);
		pack();
		centering(this);
	}

	public void actionPerformed(ActionEvent e) {
		if (mIsConnecting) {
			return;
		}
		String cmd = e.getActionCommand();

		// The register button only opens the registration page and leaves every flag unchanged.
		if (cmd.equals("register")) {
			SKMRuntimeFuncs.openBrowser(mRegisterUrl);
			return;
		}

		SKMI18N i18n = SKM.getI18N();
		if (cmd.equals("explain")) {
			JLabel l = new JLabel();
			l.setBackground(new Color(210, 210, 210));
			l.setFont(new Font("Monospaced", Font.PLAIN, 14));
			l.setText(i18n.getString("CertExplain"));
			JOptionPane.showMessageDialog(this, l, i18n.getString("CertExplainTitle"),
					JOptionPane.INFORMATION_MESSAGE);
		} else if (cmd.equals("finish")) {
			finish();
		} else if (cmd.equals("ok")) {
			String id = mUidTf.getText();
			char[] pw = mPwdTf.getPassword();
			String password = (pw == null || pw.length == 0) ? "" : new String(pw);

			// The checks run in this order: empty id, empty password, invalid characters, then
			// space-only. Each failure shows its message and keeps the dialog open.
			if (id == null || id.length() == 0) {
				mMainLabel.setText(i18n.getString("CertErrorNoUserID"));
				resize();
				return;
			}
			if (password == null || password.length() == 0) {
				mMainLabel.setText(i18n.getString("CertErrorNoPassword"));
				resize();
				return;
			}
			// 無効文字チェック //
			if (ConnectInfo.includesInvalidLetter(id)) {
				mMainLabel.setText(i18n.getString("CertErrorInvalidLetters"));
				resize();
				return;
			}

			// NAME_MAX文字を超える分は切り捨て //
			int len = id.length();
			StringBuffer sb = new StringBuffer();
			// 空白のみの名前を検出 //
			boolean isAllSpace = true;
			// Only the first NAME_MAX (16) characters are copied and tested. So 16 spaces followed
			// by "a" is cut to 16 spaces and rejected.
			for (int i = 0; i < len && i < ConnectInfo.NAME_MAX; i++) {
				char c = id.charAt(i);
				if (c != ' ') {
					isAllSpace = false;
				}
				sb.append(c);
			}
			if (isAllSpace) {
				mMainLabel.setText(i18n.getString("CertErrorSpaceOnlyName"));
				resize();
				return;
			}
			mUserId = sb.toString();
			mPassword = password;

			// setUIEnabled(false) resets the title and clears mIsConnecting, so the connecting
			// title and flag must be set after it.
			setUIEnabled(false);
			setTitle(i18n.getString("CertConnecting"));
			mIsConnecting = true;
			mIsFinishedInput = true;
		}
	}

	public String getUserId() {
		return mUserId;
	}

	public String getPassword() {
		return mPassword;
	}

	/**
	 * Re-enabling clears mIsFinishedInput so a later poll waits for a fresh submit. mIsCanceled is
	 * never cleared.
	 */
	public void setUIEnabled(boolean enable) {
		mUidTf.setEnabled(enable);
		mPwdTf.setEnabled(enable);
		mConnectButton.setEnabled(enable);
		setTitle(SKM.getI18N().getString("CertTitle"));
		mIsConnecting = false;
		if (enable) {
			mIsFinishedInput = false;
		}
	}

	private final void finish() {
		mIsCanceled = true;
		mIsFinishedInput = true;
		dispose();
	}

}
