/*
 * A button that keeps an on/off state. Each press that lands on it flips the state, and turning it
 * on reports the button to its group, if one is set. At paint time the state picks the text color
 * and, when a selected image exists, which image to show. With only a not-selected image, a
 * selected button is drawn with a dark translucent cover instead.
 */
package jp.ne.valrevex.util.andr_applet;

/**
 * SKMToggleButton.java
 * トグルボタン
 */
public class SKMToggleButton extends SKMButton 
	implements ButtonSelectable
{
	private boolean mIsSelected;
	private SKMColor mSelectedColor;
	private SKMColor mNotSelectedColor;
	private SKMImage mSelectedImage;
	private SKMImage mNotSelectedImage;
	private SKMButtonGroup mGroup;
	
	/**
	 * コンストラクター<br>
	 * 色を変えたい場合はsetColors()を参照
	 * @param text 文字
	 * @param font フォント
	 * @param x X座標
	 * @param y Y座標
	 * @param isCenter 中央に設定するか（true = 中央）
	 * @param g 描画先
	 */
	public SKMToggleButton(String text, int x, int y, boolean isCenter,
							SKMFont font, SKMGraphics g) {
		super(text, x, y, isCenter, font, g);
	}
	
	/**
	 * コンストラクター
	 * @param text 文字
	 * @param x X座標
	 * @param y Y座標
	 * @param isCenter 中央に設定するか（true = 中央）
	 */
	public SKMToggleButton(String text, int x, int y, boolean isCenter) {
		// Passes no font, and a graphics target only for centered buttons.
		this(text, x, y, isCenter, 
				null, 
				isCenter ? SKM.getGraphics() : null);
	}
	
	public SKMToggleButton(SKMImage notselectedImage, SKMImage selectedImage, 
							int x, int y, boolean isCenter)
	{
		super(notselectedImage, x, y, isCenter);
		mNotSelectedImage = notselectedImage;
		mSelectedImage = selectedImage;
	}
	
	/**
	 * 色の設定
	 * @param notSelected 選択されていない時
	 * @param selected 選択されている時
	 */
	public void setColors(SKMColor notSelected, SKMColor selected)
	{
		mNotSelectedColor = notSelected;
		mSelectedColor = selected;
	}
	
	@Override
	public void setSelected(boolean isSelected) {
		mIsSelected = isSelected;
		// Only selecting notifies the group; deselecting leaves the group untouched.
		if (isSelected) {
			if (mGroup != null) {
				mGroup.adjustState(this);
			}
		}
	}
	
	@Override
	public boolean isSelected() {
		return mIsSelected;
	}
	
	@Override
	public void setGroup(SKMButtonGroup group) {
		mGroup = group;
	}

	@Override
	public boolean isHit(double x, double y, boolean isDown, boolean isJudgeOnly) 
	{
		boolean ret = super.isHit(x, y, isDown, isJudgeOnly);
		// Only a press that hits toggles, so each press flips the state exactly once.
		if (isDown) {
			if (ret) {
				setSelected(!isSelected());
			}
		}
		return ret;
	}

	@Override
	protected void myPaint(SKMGraphics g) {
		// Both colors stay null until setColors is called.
		setTextColor(mIsSelected ? mSelectedColor : mNotSelectedColor);
		if (mSelectedImage != null) {
			setImage(mIsSelected ? mSelectedImage : mNotSelectedImage);
		}
		super.myPaint(g);
		if (mIsSelected && mNotSelectedImage != null && mSelectedImage == null) {
			drawSelectedCover(g);
		}
	}

	protected void drawSelectedCover(SKMGraphics g)
	{
		g.setColor(new SKMColor(0, 0, 0, 80));
		g.fillRect(mX, mY, 
			mNotSelectedImage.getWidth(), 
				mNotSelectedImage.getHeight());
		
		// Widens the cover by the padding on each side: for a width of 40 and mPadW 4, it spans 48
		// pixels starting 4 to the left.
		g.fillRect(mX - mPadW, mY - mPadH, 
			mWidth + mPadW * 2, 
			mHeight + mPadH * 2);
	}

}
