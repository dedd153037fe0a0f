/*
 * A checkbox built on the button draws a check image at the left, then the button's image and
 * text, and flips its selected state on each pressed hit. Its width is the text width plus the
 * image width plus an 8-pixel gap when text is present.
 */
package jp.ne.valrevex.util.andr_applet;

public class SKMCheckBox extends SKMButton {

	public SKMCheckBox(String text) {
		this(text, 0, 0, false, null);
	}

	public SKMCheckBox(String text, int x, int y, boolean isCenter) {
		this(text, x, y, isCenter, null);
	}

	public SKMCheckBox(String text, int x, int y, boolean isCenter,
			SKMFont font) {
		super(text, x, y, isCenter, font);
		// The base path is cleared while the built-in check images load, so they come from the
		// fixed package path, and then restored for other SKMImage loads.
		String bPath = SKMImage.getBasePath();
		SKMImage.setBasePath(null);
		final String filePath = "jp/ne/valrevex/util/andr_applet/res/image/";
		mOnImage = new SKMImage(filePath + "check_on.png");
		mOffImage = new SKMImage(filePath + "check_off.png");
		mGapW = 8;
		// Adds the image width and the gap to the width set by the button constructor, and null or
		// empty text gets no gap.
		mWidth += mOnImage.getWidth() + ((text == null || text.equals("")) ? 0 : mGapW);
		mHeight = mOnImage.getHeight();
		SKMImage.setBasePath(bPath);
	}

	@Deprecated
	public SKMCheckBox(String text, int x, int y, boolean isCenter,
			SKMFont font, SKMGraphics g) {
		this(text, x, y, isCenter, font);
	}

	/**
	 * チェック時と非チェック時の画像を設定し、サイズを再計算する
	 * @param onImage
	 * @param offImage
	 */
	public void setImages(SKMImage onImage, SKMImage offImage) {
		mOnImage = onImage;
		mOffImage = offImage;
		SKMGraphics g = SKM.getGraphics();
		if (mFont != null) {
			g.setFont(mFont);
		}
		// Recomputes the width from scratch with the shared graphics' string width, unlike the
		// constructor, which adds to the inherited width.
		mWidth = g.stringWidth(mText) + onImage.getWidth() + ((mText == null || mText.equals("")) ? 0 : mGapW);
		mHeight = onImage.getHeight();
	}
	
	@Override
	public void setFont(SKMFont font) {
		super.setFont(font);
		if(mOnImage != null) {
			mWidth +=  mOnImage.getWidth() + ((mText == null || mText.equals("")) ? 0 : mGapW);
		}
	}
	
	public void setSelected(boolean f) {
		mIsSelected = f;
	}

	public boolean isSelected() {
		return mIsSelected;
	}

	@Override
	public boolean isHit(double x, double y, boolean isPress, boolean isJudgeOnly) {
		boolean ret = super.isHit(x, y, isPress, isJudgeOnly);
		// Only a press that hits toggles the state, while releases and misses leave it unchanged.
		if (isPress && ret) {
			setSelected(! isSelected());
		}
		return ret;
	}

	@Override
	protected void myPaint(SKMGraphics g) {
		if (mImage != null) {
			if (mIsPressed && mPressedImage != null) {
				g.drawImage(mPressedImage, mX + mOnImage.getWidth(), mY);
			} else {
				g.drawImage(mImage, mX + mOnImage.getWidth(), mY);
			}
		}
		if (mText != null) {
			if (mFont != null) {
				g.setFont(mFont);
			}
			if (mIsEnabled) {
				if (mTextColor != null) {
					g.setColor(mTextColor);
				}
			} else {
				if (mDisabledTextColor != null) {
					g.setColor(mDisabledTextColor);
				}
			}
			paintText(g);
		}
		// Centers the check image vertically, so with mHeight 30 and a 20-pixel image it is drawn
		// at mY + 5.
		g.drawImage(mIsSelected ? mOnImage : mOffImage, mX, mY
				+ (mHeight / 2) - (mOnImage.getHeight() / 2));

		
		if (mIsDrawFrame) {
			paintRoundFrame(g);
		}
	}
	
	@Override
	protected void paintText(SKMGraphics g) {
		// Centering at image width plus gap plus half the text width puts the string's left edge
		// just after the gap.
		g.drawCenteringString(mText, mX + mOnImage.getWidth() + mGapW
				+ g.stringWidth(mText) / 2, mY
				+ mHeight / 2);
	}

	protected boolean mIsSelected;
	protected int mGapW;

	protected SKMImage mOnImage, mOffImage;

}
