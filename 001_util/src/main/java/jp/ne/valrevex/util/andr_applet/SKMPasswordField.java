/*
 * Wraps an ExJPasswordField created with SKMMineUtil.PASSWORD_MAX as an SKMUI component and
 * forwards the field's action event to an optional ButtonCallback. Text is set and read as plain
 * strings, with getText building a new String from the field's password characters.
 */
package jp.ne.valrevex.util.andr_applet;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import jp.ne.valrevex.util.ui.ExJPasswordField;

/**
 * パスワード用単数行入力フィールド
 */
public class SKMPasswordField extends SKMUI
{
	/** デフォルトのフォント */
	private static SKMFont sDefaultFont;
	/**
	 * デフォルトのフォントを設定する
	 */
	public static void setDefaultFont(SKMFont font) {
		sDefaultFont = font;
	}
//=============================================================
	private ExJPasswordField mPasswordField = new ExJPasswordField(SKMMineUtil.PASSWORD_MAX);
	private ButtonCallback mPressedCallback;
//-------------------------------------------------------

	public SKMPasswordField()
	{
		// The listener reads mPressedCallback when the event fires, so setPressedCallback works
		// before or after construction, and with no callback the event is ignored.
		mPasswordField.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent arg0) {
				if (mPressedCallback != null) {mPressedCallback.pressed();}
			}
        });
		// Only fields created after setDefaultFont get that font.
		if (sDefaultFont != null) {
			mPasswordField.setFont(sDefaultFont.getFont());
		}
		setImpl(mPasswordField);
	}

	/**
	 * 最大文字数の設定
	 * @param max 最大文字数
	 */
	public void setMaxLength(int max) {
		mPasswordField.setMaxLength(max);
	}
	/**
	 * デフォルトテキストの設定
	 * @param text
	 */
	public void setText(String text) {
		mPasswordField.setText(text);
	}
	/**
	 * 入力テキストの取得
	 * @return 入力テキスト
	 */
	public String getText() {
		return new String(mPasswordField.getPassword());
	}
	/**
	 * フォントの設定
	 * @param font
	 */
	public void setFont(SKMFont font) {
		mPasswordField.setFont(font.getFont());
	}

	public void setPressedCallback(ButtonCallback callback) {
		mPressedCallback = callback;
	}
}
