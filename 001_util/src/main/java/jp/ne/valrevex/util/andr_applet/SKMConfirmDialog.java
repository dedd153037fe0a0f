/*
 * Shows a modal question dialog with a title and a message, and reports the user's choice through
 * a DialogCallback. setVisible(true) blocks until the dialog closes, turns the result into OK or
 * cancel, and calls okPressed or cancelPressed. setVisible(false) disposes the dialog that was
 * created last. Labels set beforehand with setButtonLabels replace the standard OK/Cancel buttons.
 */
package jp.ne.valrevex.util.andr_applet;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

//タイトル付き、テキスト付きの確認用ダイアログを出す
//ボタンが邪魔ならsetButtonLabels()で変更する
//実行してsetVisibleで出す

public class SKMConfirmDialog{
	private String mTitle;
	private String mMessage;
	private String [] mMessages; //メッセージが複数行のとき
	private String [] mButtonLabels;
	private DialogCallback mCallback;
	private JDialog mDialog;

	/**
	 * The first argument is never stored. message must not be null, since contains is called on
	 * it. A message with "\n" is split so that JOptionPane shows each line separately.
	 */
	public SKMConfirmDialog(String messageID_unuse,String title,String message){
		mTitle = title;
		mMessage = message;
		if (mMessage.contains("\n")){
			mMessages = mMessage.split("\n");
		}
	}

	public void setCallback(DialogCallback callback){
		mCallback = callback;
	}

	public void setButtonLabels(String ok,String cancel){
		mButtonLabels = new String[2];
		mButtonLabels[0] = ok;
		mButtonLabels[1] = cancel;
	}

	public void setVisible(boolean show){
		if (show){
			int ret = JOptionPane.CANCEL_OPTION;
			if (mButtonLabels == null){
				JOptionPane optionPane = null;
				if (mMessages == null){
					optionPane = new JOptionPane(mMessage, JOptionPane.QUESTION_MESSAGE, 
							JOptionPane.OK_CANCEL_OPTION);
				}else{
					optionPane = new JOptionPane(mMessages, JOptionPane.QUESTION_MESSAGE, 
							JOptionPane.OK_CANCEL_OPTION);
				}
				mDialog = optionPane.createDialog(SKM.getManager(), mTitle);
				mDialog.setVisible(true);
				// A value that is not an Integer leaves ret as CANCEL_OPTION. Any Integer other
				// than OK_OPTION also counts as cancel.
				Object val = optionPane.getValue();
				if (val instanceof Integer){
					ret = ((Integer)val).intValue();
				if (ret == JOptionPane.OK_OPTION){
					ret = JOptionPane.OK_OPTION;
				}else{
					ret = JOptionPane.CANCEL_OPTION;
				}
				}
				// With no callback set, the choice is not reported at all.
				if (mCallback != null){
					if(ret==JOptionPane.OK_OPTION){
						mCallback.okPressed();
					}else{
						mCallback.cancelPressed();
					}
				}
			}else{
				JOptionPane optionPane = null;
				if (mMessages == null){
					optionPane = new JOptionPane(mMessage, JOptionPane.QUESTION_MESSAGE, 
							JOptionPane.YES_NO_OPTION,null,mButtonLabels,mButtonLabels[1]);
				}else{
					optionPane = new JOptionPane(mMessages, JOptionPane.QUESTION_MESSAGE, 
							JOptionPane.YES_NO_OPTION,null,mButtonLabels,mButtonLabels[1]);
				}
				mDialog = optionPane.createDialog(SKM.getManager(), mTitle);
				mDialog.setVisible(true);
				Object val = optionPane.getValue();
				if (val == null){
					ret = JOptionPane.CANCEL_OPTION;
				}else if (val instanceof Integer){
					ret = ((Integer) val).intValue();
					if (ret == JOptionPane.OK_OPTION){
						ret = JOptionPane.OK_OPTION;
					}else{
						ret = JOptionPane.CANCEL_OPTION;
					}
				}else if (val.equals(mButtonLabels[0])){
					ret = JOptionPane.OK_OPTION;
				}else{
					ret = JOptionPane.CANCEL_OPTION;
				}
				if (mCallback != null){
					if(ret==JOptionPane.OK_OPTION){
						mCallback.okPressed();
					}else{
						mCallback.cancelPressed();
					}
				}
			}
		}else{
			// This does nothing if the dialog was never shown.
			if (mDialog != null){
				mDialog.dispose();
			}
		}
	}

}
