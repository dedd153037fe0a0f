/*
 * Callback that receives the chosen entry's name and index.
 */
package jp.ne.valrevex.util.andr_applet;

/**
 * SelectCallback.java
 * 選択のコールバック
 */
public interface SelectCallback 
{
	void selected(String name, int index);
}
