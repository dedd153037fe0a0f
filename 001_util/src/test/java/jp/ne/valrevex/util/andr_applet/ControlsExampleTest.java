/*
 * Builds ControlsExample in a JFrame and drives it without real input: mouse presses are passed
 * straight to the view's own mouse listeners, and key events are dispatched to its text field.
 * Each callback writes to the label at index 0 of the main panel, which the tests read back. The
 * confirm test must wait for a modal dialog by polling the open windows, because the press that
 * opens it blocks the event thread.
 */
package jp.ne.valrevex.util.andr_applet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import jp.ne.valrevex.util.andr_applet.example.ControlsExample;
import jp.ne.valrevex.util.ui.ExJTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * ControlsExample を startApplication と同じ手順で(終了処理なしに)開き、
 * ビューのマウスリスナー経由で操作する
 */
public class ControlsExampleTest
{
	private ControlsExample mView;
	private JFrame mFrame;

	@Before
	public void setUp()
	{
		mView = new ControlsExample();
		mFrame = new JFrame("Controls Example");
		mView.setPreferredSize(new Dimension(480, 270));
		// Set before init() is called, so both are in place whenever init reads them.
		mView.mIsApplication = true;
		mView.mFrame = mFrame;
		mFrame.getContentPane().add(mView);
		// pack uses the 480x270 preferred size set above.
		mFrame.pack();
		mView.init();
		mFrame.setVisible(true);
	}

	@After
	public void tearDown()
	{
		mFrame.dispose();
	}

	/** 結果を表示するラベル(最初に加えたUI) */
	private String label()
	{
		// The result label is the first component added to the main panel, so index 0.
		return ((JLabel) mView.getMainPanel().getComponent(0)).getText();
	}

	/** ビューのマウスリスナーに左ボタンの押下を渡す(イベントスレッドで呼ぶ) */
	private void press(int x, int y)
	{
		// Left button, click count 1, not a popup trigger, with the view as source; coordinates
		// are in the view's own space.
		MouseEvent me = new MouseEvent(mView, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
				MouseEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1);
		for (MouseListener l : mView.getMouseListeners()) {
			l.mousePressed(me);
		}
	}

	private void click(int x, int y) throws Exception
	{
		// invokeAndWait makes the callbacks finish on the event thread before the caller reads the
		// label.
		SwingUtilities.invokeAndWait(() -> press(x, y));
	}

	/**
	 * Depth-first search for the first component of the type; with a text given, the match is cast
	 * to AbstractButton to compare its label.
	 */
	private static <T> T find(Container c, Class<T> type, String text)
	{
		for (Component child : c.getComponents()) {
			if (type.isInstance(child) && (text == null || text.equals(((AbstractButton) child).getText()))) {
				return type.cast(child);
			}
			if (child instanceof Container) {
				T found = find((Container) child, type, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void controlsAreDrawnAndClicksAndTypingReachTheirCallbacks() throws Exception
	{
		BufferedImage image = new BufferedImage(480, 270, BufferedImage.TYPE_INT_RGB);
		// Paints offscreen and samples a pixel inside the unchecked checkbox image.
		mView.myPaint(image.createGraphics());
		assertEquals(0x3050E0, image.getRGB(125, 55) & 0xFFFFFF);	// check_off.png

		click(125, 57);
		assertEquals("CheckBox: on", label());
		click(120, 97);
		assertEquals("Radio B selected", label());

		ExJTextField field = find(mView.getMainPanel(), ExJTextField.class, null);
		SwingUtilities.invokeAndWait(() -> {
			for (char c : "ab".toCharArray()) {
				// KEY_TYPED events, one per character; the label is expected to show the whole
				// text "ab" afterwards.
				field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, c));
			}
		});
		assertEquals("TextField: ab", label());
		// postActionEvent fires the field's action, as Enter would.
		SwingUtilities.invokeAndWait(() -> field.postActionEvent());
		assertEquals("TextField Enter: ab", label());
	}

	@Test
	public void theConfirmDialogCallsBackWithTheButtonPressed() throws Exception
	{
		// ダイアログはモーダルなので、押下はイベントスレッドに任せて待つ
		SwingUtilities.invokeLater(() -> press(340, 227));
		JDialog dialog = null;
		// Polls up to 500 times at 10 ms, about five seconds, for a showing dialog titled Confirm.
		for (int i = 0; i < 500 && dialog == null; i++) {
			Thread.sleep(10);
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing() && "Confirm".equals(((JDialog) w).getTitle())) {
					dialog = (JDialog) w;
				}
			}
		}
		AbstractButton ok = find(dialog, AbstractButton.class, "OK");
		SwingUtilities.invokeAndWait(() -> ok.doClick());
		// The callback may land after the click returns, so the label is polled the same way.
		for (int i = 0; i < 500 && !"Confirm: OK".equals(label()); i++) {
			Thread.sleep(10);
		}
		assertEquals("Confirm: OK", label());
		assertTrue(!dialog.isShowing());
	}
}
