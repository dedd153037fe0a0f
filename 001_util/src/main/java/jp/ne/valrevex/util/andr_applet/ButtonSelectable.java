/*
 * Contract for objects that carry a selected flag and can join an SKMButtonGroup.
 */
package jp.ne.valrevex.util.andr_applet;

public interface ButtonSelectable {
	void setSelected(boolean select);
	boolean isSelected();
	void setGroup(SKMButtonGroup group);
}
