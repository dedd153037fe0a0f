/*
 * Two-method callback interface that separates the OK outcome from the cancel outcome.
 */
package jp.ne.valrevex.util.andr_applet;

public interface DialogCallback {
	public void okPressed();
	public void cancelPressed();
}
