/*
 * Wraps an ExJTextField of 16 columns as an SKMUI component and turns its events into optional
 * callbacks. An action event on the field calls the button callback, and any change to its
 * document calls the state callback. A class-wide default font, if one has been set, is applied to
 * each new field in the constructor. Other calls pass straight through to the wrapped field.
 */
package jp.ne.valrevex.util.andr_applet;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import jp.ne.valrevex.util.ui.ExJTextField;

/**
 * SKMTextField.java
 * テキストフィールド
 */
public class SKMTextField extends SKMUI
{
	/**
	 * Shared by every instance but read only in the constructor, so setting it affects fields
	 * created afterwards and leaves existing ones unchanged.
	 */
	private static SKMFont sDefaultFont;
	
	/**
	 * デフォルトのフォントの設定
	 * @param font フォント
	 */
	public static void setDefaultFont(SKMFont font)
	{
		sDefaultFont = font;
	}

	private ExJTextField mTextField;
	/**
	 * Null means no callback; each listener checks before calling, so callbacks can be set or
	 * cleared at any time.
	 */
	private ButtonCallback mButtonCallback;
	private StateCallback mStateCallback;
	
	/**
	 * コンストラクター
	 */
	public SKMTextField()
	{
		mTextField = new ExJTextField(16);
		mTextField.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
				if (mButtonCallback != null) {
					mButtonCallback.pressed();
				}
			}
		});
		// Insert, remove and attribute changes are all reported as the same changed() call, with
		// no detail of what changed.
		mTextField.getDocument().addDocumentListener(new DocumentListener() {
			@Override
			public void removeUpdate(DocumentEvent e) {
				if (mStateCallback != null) {
					mStateCallback.changed();
				}
			}
			@Override
			public void insertUpdate(DocumentEvent e) {
				if (mStateCallback != null) {
					mStateCallback.changed();
				}
			}
			@Override
			public void changedUpdate(DocumentEvent e) {
				if (mStateCallback != null) {
					mStateCallback.changed();
				}
			}
		});
		if (sDefaultFont != null) {
			mTextField.setFont(sDefaultFont.getFont());
		}
		// setImpl copies the current visibility and enabled flags onto the field, so it runs last,
		// once the field is fully set up.
		setImpl(mTextField);
	}
	
	/**
	 * 最大文字列長の設定
	 * @param length 最大文字列長
	 */
	public void setMaxLength(int length) {
		mTextField.setMaxLength(length);
	}
	
	/**
	 * テキストを設定
	 * @param str
	 */
	public void setText(String str)
	{
		mTextField.setText(str);
	}
	
	/**
	 * テキストを取得
	 * @return
	 */
	public String getText()
	{
		return mTextField.getText();
	}
	
	/**
	 * フォントの設定
	 * @param font フォント
	 */
	public void setFont(SKMFont font)
	{
		// Unlike the default font, this argument must not be null, since getFont() is called on
		// it.
		mTextField.setFont(font.getFont());
	}

	/**
	 * コールバックの設定<br>
	 * ボタン押した時。ENTERで送信されます。
	 * @param callback 
	 */
	public void setButtonCallback(ButtonCallback callback)
	{
		mButtonCallback = callback;
	}
	
	/**
	 * コールバックの設定<br>
	 * 文字列が変更された時
	 * @param callback 
	 */
	public void setStateCallback(StateCallback callback)
	{
		mStateCallback = callback;
	}
	
}
