/*
 * Keeps a list of buttons and, when told which one was selected, clears the selection of every
 * other selected button in that list. Each button added is handed a reference to this group
 * through setGroup.
 */
package jp.ne.valrevex.util.andr_applet;

import java.util.ArrayList;
import java.util.List;

/**
 * 選択のグループ。グループ内で選択されるボタンは常にひとつ。
 */
public class SKMButtonGroup {
	private List<ButtonSelectable> mButtons = new ArrayList<ButtonSelectable>();

	/** ボタンをグループに加える */
	public void add(ButtonSelectable button) {
		mButtons.add(button);
		button.setGroup(this);
	}

	/**
	 * 選択されたボタン以外の選択を外す
	 * @param selected 選択されたボタン
	 */
	public void adjustState(ButtonSelectable selected) {
		// The selected button itself is skipped, and buttons that are already unselected are left
		// untouched.
		for (ButtonSelectable button : mButtons) {
			if (button != selected && button.isSelected()) {
				button.setSelected(false);
			}
		}
	}
}
