/*
 * Wraps a JComboBox of strings as an SKMUI component. Both constructors share initCommon, which
 * applies the default font, installs one item listener and passes the box to setImpl. When the
 * selection changes, whether the user picks an item or select or selectItem is called, the
 * listener passes the chosen text and index to the SelectCallback.
 */
package jp.ne.valrevex.util.andr_applet;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

/**
 * 選択ボックス
 */
public class SKMSelectBox extends SKMUI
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
	private JComboBox<String> mComboBox;
	/**
	 * Read each time an event fires, so it may be set or replaced after construction; while it is
	 * null, events are ignored.
	 */
	private SelectCallback mCallback;
//-------------------------------------------
	public SKMSelectBox() {
		mComboBox = new JComboBox<String>();
		initCommon();
	}
	public SKMSelectBox(String[] items) {
		mComboBox = new JComboBox<String>(items);
		initCommon();
	}
	private final void initCommon()
	{
		if (sDefaultFont != null) {
			mComboBox.setFont(sDefaultFont.getFont());
		}
		mComboBox.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent ie) {
				// A change fires DESELECTED for the old item and SELECTED for the new one, so this
				// filter calls the callback once per change.
				if (ie.getStateChange() == ItemEvent.SELECTED) {
					if (mCallback != null) {
						mCallback.selected(
								(String)mComboBox.getSelectedItem(), mComboBox.getSelectedIndex());
					}
				}
			}
		});
		setImpl(mComboBox);
	}

	/**
	 * アイテムの追加
	 * @param item アイテム
	 */
	public void addItem(String item) {
		mComboBox.addItem(item);
	}
	/**
	 * アイテムの削除
	 * @param item アイテム
	 */
	public void removeItem(String item) {
		mComboBox.removeItem(item);
	}
	/**
	 * アイテムの全削除
	 */
	public void removeAllItems() {
		mComboBox.removeAllItems();
	}

	/**
	 * 選択アイテムの番号の取得
	 * @return 選択アイテムの番号
	 */
	public int getSelectedIndex() {
		return mComboBox.getSelectedIndex();
	}

	/**
	 * 選択しているアイテムの取得
	 * @return 選択しているアイテム
	 */
	public String getSelectedItem() {
		// Returns null when nothing is selected, for example after removeAllItems.
		return (String)mComboBox.getSelectedItem();
	}

	/**
	 * 選択操作
	 * @param index 指定アイテム番号
	 */
	public void select(int index) {
		// An index of -1 clears the selection, and any other index outside the list throws
		// IllegalArgumentException.
		mComboBox.setSelectedIndex(index);
	}
	/**
	 * 選択操作
	 * @param item アイテム
	 */
	public void selectItem(String item) {
		mComboBox.setSelectedItem(item);
	}

	/**
	 * 選択コールバック設定
	 * @param callback
	 */
	public void setCallback(SelectCallback callback) {
		mCallback = callback;
	}

	/**
	 * フォントの設定
	 * @param font
	 */
	public void setFont(SKMFont font) {
		mComboBox.setFont(font.getFont());
	}
}
