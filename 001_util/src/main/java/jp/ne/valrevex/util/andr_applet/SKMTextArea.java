package jp.ne.valrevex.util.andr_applet;

import javax.swing.JScrollPane;

import jp.ne.valrevex.util.ui.ExJTextArea;

/**
 * SKMTextArea.java
 * テキストエリア
 */
public class SKMTextArea extends SKMUI
{
	private static SKMFont sDefaultFont;
	
	/**
	 * デフォルトのフォントの設定
	 * @param font フォント
	 */
	public static void setDefaultFont(SKMFont font)
	{
		sDefaultFont = font;
	}

	private ExJTextArea mTextArea;
	
	/**
	 * コンストラクター
	 */
	public SKMTextArea()
	{
		mTextArea = new ExJTextArea(4, 8);
		if (sDefaultFont != null) {
			mTextArea.setFont(sDefaultFont.getFont());
		}
		JScrollPane scroll = new JScrollPane(mTextArea);
		setImpl(scroll);
	}
	
	/**
	 * 書き込み可能にするか
	 * @param b true Or false
	 */
	public void setEditable(boolean b) {
		mTextArea.setEditable(b);
	}
	
	/**
	 * ワードラップするか
	 * @param b true Or false
	 */
	public void setLineWrap(boolean b) {
		mTextArea.setLineWrap(b);
	}

	/**
	 * 行の設定
	 * @param row 行
	 */
	public void setRow(int row)
	{
		mTextArea.setRows(row);
	}
	
	/**
	 * カラムの設定
	 * @param column カラム
	 */
	public void setColumn(int column)
	{
		mTextArea.setColumns(column);
	}

	/**
	 * 最大文字列長の設定
	 * @param length 最大文字列長
	 */
	public void setMaxLength(int length) {
		mTextArea.setMaxLength(length);
	}
	
	/**
	 * テキストを設定。既存の物は消えます。
	 * @param str テキスト
	 */
	public void setText(String str)
	{
		mTextArea.setText(str);
	}
	
	/**
	 * テキストを取得
	 * @return テキスト
	 */
	public String getText()
	{
		return mTextArea.getText();
	}
	
	/**
	 * テキストを追加する
	 * @param str テキスト
	 */
	public void append(String str)
	{
		mTextArea.append(str);
	}
	
	/**
	 * フォント設定
	 * @param font フォント
	 */
	public void setFont(SKMFont font)
	{
		mTextArea.setFont(font.getFont());
	}
}
