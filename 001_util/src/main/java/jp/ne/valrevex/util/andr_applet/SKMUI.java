/*
 * Base for UI wrappers that keeps position, size, visibility and enabled state in fields. Once a
 * subclass supplies an AWT Component through setImpl, these fields are mirrored onto it; before
 * that, setters only update the fields. Static helpers place a row of elements left-aligned,
 * right-aligned or centred, using each one's stored width.
 */
package jp.ne.valrevex.util.andr_applet;

import java.awt.Component;

public class SKMUI 
{
	/**
	 * 横並びのレイアウト<br>
	 * 左寄せ
	 * @param startX 左の座標
	 * @param baseY 縦の座標
	 * @param span スペース
	 * @param uiList 描画するUI
	 */
	public static void layoutHorizontalLeft(int startX, int baseY, 
			int span, SKMUI... uiList)
	{
		// Each element goes at the running x, which then moves on by its width plus span; startX
		// 10, widths 30 and 40, span 5 places them at 10 and 45.
		int x = startX;
		for (int i = 0; i < uiList.length; i++) {
			SKMUI ui = uiList[i];
			ui.setXY(x, baseY);
			x += ui.getWidth() + span;
		}
	}
	
	/**
	 * 横並びのレイアウト<br>
	 * 右寄せ
	 * @param startX 右の座標
	 * @param baseY 縦の座標
	 * @param span スペース
	 * @param uiList 描画するUI
	 */
	public static void layoutHorizontalRight(int startX, int baseY, 
			int span, SKMUI... uiList)
	{
		int x = startX;
		// Walks from the last element so x is always the right edge of the current one; startX
		// 100, widths 30 and 40, span 5 gives left edges 60 and 25.
		for (int i = uiList.length - 1; 0 <= i; i--) {
			SKMUI ui = uiList[i];
			ui.setXY(x - ui.getWidth(), baseY);
			x -= ui.getWidth() + span;
		}
	}
	
	/**
	 * 横並びのレイアウト<br>
	 * 指定されたX座標に中央を合わせる
	 * @param x 中央のX座標
	 * @param baseY 縦の座標
	 * @param span スペース
	 * @param uiList 描画するUI
	 */
	public static void layoutHorizontalCenteringAt(int x, int baseY, 
			int span, SKMUI... uiList)
	{
		int totalWidth = 0;
		// Sums the widths plus one span per gap between neighbours; widths 30 and 40 with span 5
		// give 75, so startX is x minus 37.
		for (int i = uiList.length - 1; 0 <= i; i--) {
			totalWidth += uiList[i].getWidth();
			if (i != 0) {
				totalWidth += span;
			}
		}
		int startX = x - totalWidth / 2;
		
		for (int i = 0; i < uiList.length; i++) {
			SKMUI ui = uiList[i];
			// setCenterXY subtracts half the width again, putting the left edge at startX, give or
			// take integer rounding for odd widths.
			ui.setCenterXY(startX + ui.getWidth() / 2, baseY);
			startX += ui.getWidth() + span;
		}
	}
	
	protected boolean mIsVisible = true;
	protected boolean mIsEnabled = true;
	protected int mX;
	protected int mY;
	protected int mWidth;
	protected int mHeight;
	
	protected Component mComponent;

	/**
	 * 表示するか
	 * @param flag 表示する
	 * @return 変更有り無しのフラグ
	 */
	public boolean setVisible(boolean flag) {
		// True only when the flag actually changes; the component is updated either way.
		boolean ret = flag != mIsVisible;
		mIsVisible = flag;
		if (mComponent != null) {
			mComponent.setVisible(flag);
		}
		return ret;
	}
	
	public boolean isVisible() {
		return mIsVisible;
	}
	
	/**
	 * 有効無効設定する
	 * @param flag 有効にするか
	 * @return 変更有り無しのフラグ
	 */
	public boolean setEnabled(boolean flag)
	{
		boolean ret = flag !=  mIsEnabled;
		mIsEnabled = flag;
		if (mComponent != null) {
			mComponent.setEnabled(flag);
		}
		return ret;
	}

	public boolean isEnabled() {
		return mIsEnabled;
	}
	
	public void setX(int x) {
		mX = x;
		if (mComponent != null) {
			// setBounds always sends all four stored values, so width and height must be set for
			// the component to appear at that size.
			mComponent.setBounds(mX, mY, mWidth, mHeight);
		}
	}
	
	public int getX() {
		return mX;
	}

	public void setY(int y) {
		mY = y;
		if (mComponent != null) {
			mComponent.setBounds(mX, mY, mWidth, mHeight);
		}
	}
	
	public int getY() {
		return mY;
	}
	
	public void setXY(int x, int y) {
		mX = x;
		mY = y;
		if (mComponent != null) {
			mComponent.setBounds(mX, mY, mWidth, mHeight);
		}
	}
	
	public void setCenterXY(int x, int y) {
		// Integer division; a width of 31 centred at 100 gives a left edge of 85.
		int startX = x - mWidth / 2;
		int startY = y - mHeight / 2;
		setXY(startX, startY);
	}

	public void setWidth(int w) {
		mWidth = w;
		if (mComponent != null) {
			mComponent.setBounds(mX, mY, mWidth, mHeight);
		}
	}
	
	public int getWidth() {
		return mWidth;
	}
	
	public void setHeight(int h) {
		mHeight = h;
		if (mComponent != null) {
			mComponent.setBounds(mX, mY, mWidth, mHeight);
		}
	}
	
	public int getHeight() {
		return mHeight;
	}
	
	public void setSize(int w, int h) {
		mWidth = w;
		mHeight = h;
		if (mComponent != null) {
			mComponent.setBounds(mX, mY, mWidth, mHeight);
		}
	}
	
	public void setBackgroundColor(SKMColor color)
	{
		// The colour is not stored, so a call made before setImpl has no effect.
		if (mComponent != null) {
			mComponent.setBackground(color.getColor());
		}
	}
	
	/**
	 * Only visibility and enabled state are pushed here; the stored bounds take effect on the next
	 * position or size setter.
	 */
	protected void setImpl(Component component) {
		mComponent = component;
		mComponent.setVisible(mIsVisible);
		mComponent.setEnabled(mIsEnabled);
	}

	public Component getImpl() {
		return mComponent;
	}
	
	/**
	 * Draws nothing by default; subclasses may override it.
	 */
	public void paint(SKMGraphics g)
	{
		
	}

}
