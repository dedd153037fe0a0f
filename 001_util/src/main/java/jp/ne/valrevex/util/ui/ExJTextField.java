/*
 * A Swing text field backed by a LimitDocument that drops input past a settable length; both
 * constructors call init to put that document in place.
 */
package jp.ne.valrevex.util.ui;

import javax.swing.JTextField;

/**
 * 入力上限のあるテキストフィールド
 */
public class ExJTextField extends JTextField {
	// 入力上限
	private LimitDocument mDoc;

	/** コンストラクタ */
	public ExJTextField(int col) {
		super(col);
		init(); // 共通処理
	}

	/** コンストラクタ */
	public ExJTextField(String text, int col) {
		super(text, col);
		init(); // 共通処理
	}

	/** 共通処理 */
	private final void init() {
		// ドキュメント設定
		mDoc = new LimitDocument(this);
		// コンストラクタで設定されたテキストを新しいドキュメントに移す処理
		String text = getText();
		try {
			// The limit is still the default Integer.MAX_VALUE at this point, so the starting text
			// is copied whole.
			mDoc.insertString(0, text, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// テキストのドキュメントを設定
		setDocument(mDoc);
		// カーソル位置を設定
		setCaretPosition(text.length());
	}

	/** 入力上限を設定 */
	public void setMaxLength(int max) {
		mDoc.setMaxLength(max);
	}
}
