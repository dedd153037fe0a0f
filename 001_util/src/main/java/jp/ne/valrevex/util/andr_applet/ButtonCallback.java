/*
 * Single-method callback interface whose implementors supply the action run by pressed().
 */
package jp.ne.valrevex.util.andr_applet;

public interface ButtonCallback {
	void pressed();
}
