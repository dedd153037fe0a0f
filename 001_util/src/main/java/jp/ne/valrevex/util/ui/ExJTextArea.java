/*
 * A text area whose document is a LimitDocument built with this component, and setMaxLength is
 * forwarded to that document. While the document is empty and the hint is non-empty, a light-gray
 * bold hint is painted over the area.
 */
package jp.ne.valrevex.util.ui;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JTextArea;

/**
 * 入力上限とヒントテキストのあるテキストエリア
 */
public class ExJTextArea extends JTextArea {
	// 入力上限
	private LimitDocument mDoc;
	// ヒントテキスト
	private String mHint = "";

	/** コンストラクタ */
	public ExJTextArea(int rows, int cols) {
		super(rows, cols);
		// ドキュメント設定
		mDoc = new LimitDocument(this);
		// setMaxLength acts on mDoc, so the limit applies only while this document remains
		// installed.
		setDocument(mDoc);
	}

	/** 入力上限を設定 */
	public void setMaxLength(int max) {
		mDoc.setMaxLength(max);
	}

	/** ヒントテキストを設定 */
	public void setHint(String hint) {
		// The hint must not be null, because paintComponent calls length() on it.
		mHint = hint;
	}

	/** テキストの描画 */
	protected void paintComponent(Graphics g) {
		// The hint is drawn after the normal painting so that it appears on top of the empty area.
		super.paintComponent(g);
		// テキストが空でヒントテキストがある場合
		if (getDocument().getLength() == 0 && mHint.length() != 0) {
			// フォント,色などを保存
			Font preFont = g.getFont();
			Color preColor = g.getColor();
			// フォントを設定
			g.setFont(new Font(getFont().getName(), Font.BOLD, getFont().getSize()));
			g.setColor(Color.LIGHT_GRAY);
			Insets insets = getInsets();
			int h = g.getFontMetrics().getAscent();
			// The baseline sits at the top inset plus the font ascent, which puts the hint where
			// the first line of text would begin.
			g.drawString(mHint, insets.left, insets.top + h);
			// 設定を再設定
			g.setColor(preColor);
			g.setFont(preFont);
		}
	}
}
