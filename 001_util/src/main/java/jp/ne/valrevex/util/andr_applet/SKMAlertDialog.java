/*
 * Shows a message in a JOptionPane dialog parented to the game view registered in SKM. It uses the
 * error icon by default, or the information icon when isError is false. The first constructor
 * argument is ignored.
 */
package jp.ne.valrevex.util.andr_applet;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

public class SKMAlertDialog {
	private int mMessageType;
	private String mTitle;
	private String mMessage;
	private String[] mMessages;
	private JDialog mDialog;
	public SKMAlertDialog(String id_unuse, String title,
			String message) {
		this(id_unuse, title, message, true);
	}

	public SKMAlertDialog(String id_unuse, String title,
			String message, boolean isError) {
		mTitle = title;
		mMessage = message;
		mMessageType = isError ? JOptionPane.ERROR_MESSAGE : JOptionPane.INFORMATION_MESSAGE;
		// When the message contains newlines, it is split so that JOptionPane shows each line as
		// its own row. A null message throws here.
		if ( mMessage.contains("\n") ){
			mMessages = mMessage.split("\n");
		}

	}
	
	public void setVisible(boolean visible){
		if (visible){
			JOptionPane pane = null;
			if ( mMessages != null ){
				pane = new JOptionPane(mMessages, mMessageType);
			}
			else{
				pane = new JOptionPane(mMessage, mMessageType);
			}
			mDialog = pane.createDialog(SKM.getManager(), mTitle);
			// createDialog returns a modal dialog, so this call blocks until the dialog closes.
			mDialog.setVisible(true);
		}
		else{
			if ( mDialog != null ){
				mDialog.dispose();
			}
		}
	}


}
