package jp.ne.valrevex.util.andr_applet;

/**
 * StateCallback.java
 * ステートのコールバック
 * テキストフィールドが変化した時など
 */
public interface StateCallback {
	void changed();  
}
