/*
 * Wraps a Swing JLabel as an SKMUI component: each constructor applies the shared default font and
 * passes the label to setImpl, and the text constructor then sizes the component to the label's
 * preferred size. Later setters change only the wrapped label, so fit must be called again if new
 * text or a new font should resize it.
 */
package jp.ne.valrevex.util.andr_applet;

import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * ラベル
 */
public class SKMLabel extends SKMUI
{
	/** デフォルトのフォント */
	protected static SKMFont sDefaultFont;
	/**
	 * デフォルトのフォントを設定する
	 */
	public static void setDefaultFont(SKMFont font) {
		sDefaultFont = font;
	}
//=============================================================
	protected JLabel mLabel = new JLabel();
//-------------------------------------------------------

	public SKMLabel()
	{
		// The default font is read only here, so setDefaultFont affects labels created afterwards,
		// not existing ones.
		if (sDefaultFont != null) {
			mLabel.setFont(sDefaultFont.getFont());
		}
		setImpl(mLabel);
	}
	/**
	 * コンストラクタ.
	 * @param text ラベルに表示するテキスト
	 */
	public SKMLabel(String text) {
		this();
		setText(text);
		fit();
	}

	public void setText(String text) {
		mLabel.setText(text);
	}
	public String getText() {
		return mLabel.getText();
	}
	/**
	 * フォントの設定.
	 * @param font フォント
	 */
	public void setFont(SKMFont font) {
		mLabel.setFont(font.getFont());
	}

	/**
	 * 中央寄せにするか(true)。左寄せにするか(false)。
	 * @param f
	 */
	public void setCentering(boolean f) {
		mLabel.setHorizontalAlignment(f ? SwingConstants.CENTER : SwingConstants.LEADING);
	}

	/**
	 * サイズの再設定
	 */
	public void fit() {
		Dimension d = mLabel.getPreferredSize();
		setSize((int)d.getWidth(), (int)d.getHeight());
	}

	/**
	 * 文字色の変更
	 * @param color 色
	 */
	public void setTextColor(SKMColor color) {
		mLabel.setForeground(color.getColor());
	}
	/**
	 * 背景色を設定する
	 * @param color
	 */
	@Override
	public void setBackgroundColor(SKMColor color) {
		// A JLabel paints no background unless it is opaque, so it is made opaque before the base
		// class applies the color.
		mLabel.setOpaque(true);
		super.setBackgroundColor(color);
	}
}
