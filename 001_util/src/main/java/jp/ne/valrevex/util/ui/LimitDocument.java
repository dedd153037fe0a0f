/*
 * A plain text document that trims each insert to fit a maximum length, which starts at
 * Integer.MAX_VALUE; when it trims, it signals through the look and feel's error feedback on the
 * owning component.
 */
package jp.ne.valrevex.util.ui;

import javax.swing.UIManager;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;
import javax.swing.text.PlainDocument;

/**
 * 入力できる文字数に上限のあるドキュメント。
 * 上限を超える分は入力されない。
 */
public class LimitDocument extends PlainDocument {
	// 入力上限
	private int mMaxLength = Integer.MAX_VALUE;
	// 入力先のコンポーネント
	private JTextComponent mOwner;

	/** コンストラクタ */
	public LimitDocument(JTextComponent owner) {
		mOwner = owner;
	}

	/** 入力上限の取得 */
	public int getMaxLength() {
		return mMaxLength;
	}

	/** 入力上限を設定 */
	public void setMaxLength(int max) {
		mMaxLength = max;
	}

	@Override
	public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
		if (str == null) {
			return;
		}
		int rest = mMaxLength - getLength();
		if (rest < str.length()) {
			// 上限を超える分は捨てて知らせる
			UIManager.getLookAndFeel().provideErrorFeedback(mOwner);
			// Example: with a limit of 10 and a length of 8, pasting "abcde" keeps "ab"; Math.max
			// keeps the cut at zero when a lowered limit has left the text already longer than the
			// limit.
			str = str.substring(0, Math.max(0, rest));
		}
		super.insertString(offs, str, a);
	}
}
