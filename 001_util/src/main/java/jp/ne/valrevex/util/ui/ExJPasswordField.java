/*
 * A password field whose document is replaced by a LimitDocument so that input length can be
 * capped. When the field is empty, it paints a grey bold hint string.
 */
package jp.ne.valrevex.util.ui;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JPasswordField;

public class ExJPasswordField extends JPasswordField {
   // 入力上限
	private LimitDocument  mDoc;
  // ヒントテキスト
  private String mHint;
  /** コンストラクタ */
  public ExJPasswordField(int col) {
    super(col);
    init(); // 共通処理
  	}
   /** コンストラクタ */
  public ExJPasswordField(String text ){
    super(text);
    init(); // 共通処理
  }
  /** コンストラクタ */
  public ExJPasswordField(String text , int col){
    super(text, col);
    init(); // 共通処理
  }
  /** 共通処理 */
  private final void init() {
    // ドキュメント設定
    mDoc  = new LimitDocument(this);
    // ヒントテキスト
    mHint = "";
    // コンストラクタで設定されたテキストを
    // 新しいドキュメントに移す処理
    try{
      // The text given to the constructor sits in the field's original document, so it is copied
      // into the new LimitDocument before the swap; on failure the trace is printed and
      // construction continues.
      mDoc.insertString(0, new String(getPassword()) ,null);
         }catch (Exception e){
         e.printStackTrace();
         }

    // テキストのドキュメントを設定
    setDocument(mDoc);
    // カーソル位置を設定
    setCaretPosition( getPassword().length);
    // リスナーを設定
    addFocusListener(
    new FocusListener() {
    // フォーカス喪失で表示を変更
    public void focusLost(FocusEvent e) {
    // Repaints on every focus change, although paintComponent itself draws the hint without
    // checking focus.
    ExJPasswordField.this.repaint();
    }
    // フォーカス取得で表示を変更
    public void focusGained(FocusEvent e) {
    ExJPasswordField.this.repaint();
    }
     });
     }
   /** 入力上限の取得 */
  public int getMaxLength() {
     return mDoc.getMaxLength();
	 }
  /** 入力上限を設定 */
   public void setMaxLength(int max) {
     mDoc.setMaxLength(max);
	  }
    /** ヒントテキストを設定 */
   public void setHint(String hint) {
      mHint = hint;
			}
 
  /** テキストの描画 */
   protected void paintComponent(Graphics g){
      super.paintComponent(g);
    	// テキストが空でヒントテキストがある場合
			if(getPassword().length == 0 && mHint.length() != 0){

    // フォント,色などを保存
				Font preFont = g.getFont();
				Color preColor = g.getColor();
	  // フォントを設定
		g.setFont(new Font(getFont().getName(),Font.BOLD,getFont().getSize()));
		g.setColor(Color.LIGHT_GRAY);
		  // The hint baseline is the top border inset plus the font ascent, so the glyph tops line
		  // up with the inner edge of the border.
		  Insets insets = getBorder().getBorderInsets(this);
        int h        = g.getFontMetrics().getAscent();
			  g.drawString(mHint,insets.left, insets.top + h );
			  // 設定を再設定
			  g.setColor(preColor);
				// Restores the saved font and colour so that later painting with the same Graphics
				// is unaffected.
				g.setFont(preFont);
			  }
    	}
}
