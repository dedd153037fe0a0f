/*
 * Implements a clickable button drawn as text, an image, or both, with an optional rounded frame,
 * built on SKMUI. Every constructor ends in init and initBase, which size the button, place it by
 * top-left corner or by centre, and set default colours and flags. Padding (mPadW/mPadH) surrounds
 * the core box: mX/mY hold the core's top-left corner, while getX/getY/getWidth/getHeight report
 * the padded box. isHit tests the padded box and can update the pressed state, paint shifts the
 * button down while it is pressed, and pressed() forwards to the registered ButtonCallback.
 */
package jp.ne.valrevex.util.andr_applet;

/**
 * ボタンクラス<br>
 */
public class SKMButton extends SKMUI {
	
	/**
	 * 複数SKMButtonの幅を指定最小幅に合わせて統一する。
	 * minW以上の幅のボタンが無かった場合、ボタンの幅をminWに統一する。
	 * SKMArrayの場合
	 * @param minW
	 * @param buttons
	 * @return
	 */
	public static int setSameWidth(int minW, SKMArray buttons){
		// Copies the list into a typed array; an element that is not a SKMButton throws
		// ClassCastException.
		SKMButton[] buttonArray = new SKMButton[buttons.size()];
		for(int i = 0; i < buttons.size(); i++){
			buttonArray[i] = (SKMButton)buttons.get(i);
		}
		return setSameWidth(minW, buttonArray);
	}

	/**
	 * 複数SKMButtonの幅を指定最小幅に合わせて統一する。
	 * minW以上の幅のボタンが無かった場合、ボタンの幅をminWに統一する。
	 * @param minW
	 * @param buttons
	 * @return
	 */
	public static int setSameWidth(int minW, SKMButton... buttons){
		// Starts at 0 and skips nulls. Example: core widths 40 and 60 with minW 50 give 60, while
		// 30 and 20 give 50. Only the core width mWidth is unified, not the padding.
		int width = 0;
		for(int i = 0; i < buttons.length; i++){
			if(buttons[i] == null){
				continue;
			}
			if(width < buttons[i].mWidth){
				width = buttons[i].mWidth;
			}
		}
		if(width < minW){
			width = minW;
		}
		for(int i = 0; i < buttons.length; i++){
			if(buttons[i] != null){
				buttons[i].mWidth = width;
			}
		}
		return width;
	}

	/**
	 * 基本フォントで文字ボタンを作成する
	 * @param text ボタンに書かれる文字
	 */
	public SKMButton(String text) {
		// Places the button at (0,0) by corner; passing zero width and height makes initBase
		// measure the text with sBaseFont.
		this(text, 0, 0, false, sBaseFont, SKM.getGraphics());
	}
	

	public SKMButton(String text, int x, int y, boolean isCenterCoord,
			SKMFont font) {
		this(text, x, y, isCenterCoord, font == null ? sBaseFont : font, SKM
				.getGraphics());
	}

	public SKMButton(String text, int x, int y, boolean isCenterCoord,
			SKMFont skmFont, SKMGraphics g) {
		// A null font falls back to sBaseFont, so initBase always measures the text for this
		// constructor.
		if (skmFont == null) {
			skmFont = sBaseFont;
		}
		mFont = skmFont;
		init(text, x, y, 0, 0, isCenterCoord);
	}

	/**
	 * mFont is still null here, so initBase keeps w and h as given, even when they are zero.
	 */
	public SKMButton(String text, int x, int y, int w, int h,
			boolean isCenterCoord) {
		init(text, x, y, w, h, isCenterCoord);
	}

	/**
	 * 画像のサイズで画像ボタンを作成する
	 */
	public SKMButton(SKMImage image) {
		this(image, 0, 0, false);
	}

	/**
	 * 画像のサイズで画像ボタンを作成する
	 */
	public SKMButton(SKMImage image, int x, int y, boolean isCenterCoord) {
		// A null image gives a 0x0 button; with mFont null that zero size is kept.
		int w = 0, h = 0;
		if (image != null) {
			w = image.getWidth();
			h = image.getHeight();
		}
		init(image, x, y, w, h, isCenterCoord);
	}

	public SKMButton(SKMImage image, int x, int y, int w, int h,
			boolean isCenterCoord) {
		init(image, x, y, w, h, isCenterCoord);
	}

	/**
	 * 画像のサイズで文字付きの画像ボタンを作成する
	 */
	public SKMButton(String text, SKMImage image, int x, int y,
			boolean isCenterCoord) {
		// image must be non-null here, because its size is read directly.
		mText = text;
		init(image, x, y, image.getWidth(), image.getHeight(), isCenterCoord);
	}

	public SKMButton(String text, SKMImage image, int x, int y, int w, int h,
			boolean isCenterCoord) {
		mText = text;
		init(image, x, y, w, h, isCenterCoord);
	}

	/**
	 * 指定位置とサイズでUIを設置する
	 * 
	 * @param x
	 * @param y
	 * @param w
	 *            BOXの横幅
	 * @param h
	 *            BOXの縦幅
	 */
	protected void init(String text, int x, int y, int w, int h,
			boolean isCenterCoord) {
		mText = text;
		initBase(x, y, w, h, isCenterCoord);
	}

	protected void init(SKMImage image, int x, int y, int w, int h,
			boolean isCenterCoord) {
		mImage = image;
		initBase(x, y, w, h, isCenterCoord);
	}

	protected void initBase(int x, int y, int w, int h, boolean isCenterCoord) {
		// サイズ未指定ならフォントから文字のサイズを求める
		if ((w == 0 || h == 0) && mFont != null) {
			setFont(mFont);
		} else {
			mWidth = w;
			mHeight = h;
		}
		// Placement must follow sizing, because setCenterXY and setX/setY read mWidth and mHeight.
		if (isCenterCoord) {
			setCenterXY(x, y);
		} else {
			setXY(x, y);
		}
		mIsVisible = true;
		mIsEnabled = true;
		mIsMouseOverEnabled = true;
		mTextColor = SKMColor.BLACK;
		mDisabledTextColor = SKMColor.BLACK;
		mTextRoundColor = SKMColor.WHITE;
		mFrameColor = new SKMColor(140, 140, 140);
		mFrameColorOnMouseOver = SKMColor.ORANGE;
		// The 2-pixel shift is applied only when setDownOnPressed(true) has been called.
		mPressedDY = 2;
	}

	// [座標] --------------------
	public void setX(int x) {
		// x is the padded box's left edge, so the core starts mPadW further right. Example: x=10,
		// mPadW=5, mWidth=40 gives core left 15 and centre 35.
		super.setX(x + mPadW);
		mCenterX = x + mPadW + mWidth / 2;
	}

	public int getX() {
		return mX - mPadW;
	}

	public void setY(int y) {
		super.setY(y + mPadH);
		mCenterY = y + mPadH + mHeight / 2;
	}

	public int getY() {
		return mY - mPadH;
	}

	public void setXY(int x, int y) {
		setX(x);
		setY(y);
	}

	public void setCenterXY(int x, int y) {
		// Writes mX/mY directly without padding, so (x, y) is the centre of the core box and
		// padding extends equally on both sides.
		mX = x - mWidth / 2;
		mY = y - mHeight / 2;
		mCenterX = x;
		mCenterY = y;
	}

	public int getCenterX() {
		return mCenterX;
	}

	public int getCenterY() {
		return mCenterY;
	}

	public int getCoreWidth() {
		return mWidth;
	}
	
	public int getCoreHeight() {
		return mHeight;
	}

	// [サイズ] --------------------
	public void setPadWidth(int w) {
		// Moves the core by the change in padding so the padded left edge stays put. Example:
		// mX=15, pad 5→8 gives mX=18 and getX() stays 10.
		mX = mX - mPadW + w;
		mPadW = w;
	}

	public int getPadWidth() {
		return mPadW;
	}

	public void setPadHeight(int h) {
		mY = mY - mPadH + h;
		mPadH = h;
	}

	public int getPadHeight() {
		return mPadH;
	}

	public void setPadSize(int w, int h) {
		setPadWidth(w);
		setPadHeight(h);
	}

	public int getWidth() {
		return mWidth + 2 * mPadW;
	}

	@Deprecated
	public int getSizeWidth() {
		return getWidth();
	}

	public int getHeight() {
		return mHeight + 2 * mPadH;
	}

	@Deprecated
	public int getSizeHeight() {
		return getHeight();
	}

	public boolean setVisible(boolean f) {
		boolean ret = super.setVisible(f);
		// A button that becomes visible starts un-hovered and un-pressed.
		if (f) {
			mIsMouseOver = false;
			mIsPressed = false;
		}
		return ret;
	}

	// [状態管理] --------------------
	/**
	 * ButtonをPressedな状態にするかを設定する。 boolean f <= [true]:押された状態にする [false]:押されてない状態にする
	 * return boolean <= [true]:状態が変化した [false]:状態が変化しなかった
	 */
	public boolean setPressed(boolean f) {
		// Returns true only if the button is visible and the value differs; an invisible button
		// keeps its state and returns false.
		boolean ret = mIsVisible && (f != mIsPressed);
		if (mIsVisible) {
			mIsPressed = f;
		}
		return ret;
	}

	public boolean isPressed() {
		return mIsPressed;
	}

	/**
	 * マウスオーバーが有効かどうかを設定する
	 */
	public void setMouseOverEnabled(boolean f) {
		mIsMouseOverEnabled = f;
	}

	public boolean isMouseOverEnabled() {
		return mIsMouseOverEnabled;
	}

	/**
	 * ButtonをMouseOverな状態にするかを設定する。 MouseOverが無効な場合は常にfalseを返す
	 * boolean f <= [true]:mouseoverにする[false]:mouseovre解除する
	 * return boolean <= [true]:状態が変化した [false]:変化しなかった
	 */
	public boolean setMouseOver(boolean f) {
		// While hover is disabled, mIsMouseOver is left untouched.
		if (!mIsMouseOverEnabled) {
			return false;
		}
		boolean ret = mIsVisible && (f != mIsMouseOver);
		if (mIsVisible) {
			mIsMouseOver = f;
		}
		return ret;
	}

	public boolean isMouseOver() {
		return mIsMouseOver;
	}

	// [フォント] --------------------
	/**
	 * ボタンに設定するフォントを指定する
	 * 
	 * @param font
	 */
	public void setFont(SKMFont font) {
		// Measures the current mText with the shared graphics, which also leaves that font set on
		// it; only the core size changes, not mX/mY or the centre.
		mFont = font;
		SKMGraphics g = SKM.getGraphics();
		g.setFont(mFont);
		mWidth = g.stringWidth(mText);
		mHeight = g.stringHeight();
	}

	public SKMFont getFont() {
		return mFont;
	}

	@Deprecated
	public SKMFont getSKMFont() {
		return mFont;
	}

	/**
	 * 文字色を設定する
	 * 
	 * @param color
	 */
	public void setTextColor(SKMColor color) {
		mTextColor = color;
	}

	public SKMColor getTextColor() {
		return mTextColor;
	}

	@Deprecated
	public SKMColor getTextSKMColor() {
		return mTextColor;
	}

	/**
	 * 無効の文字色を設定する
	 * @param color
	 */
	public void setDisabledTextColor(SKMColor color) {
		mDisabledTextColor = color;
	}

	public SKMColor getDisabledTextColor() {
		return mDisabledTextColor;
	}

	/**
	 * ボタンに書かれる文字を取得する
	 */
	public String getText() {
		return mText;
	}

	/**
	 * 枠線を描く色を設定する
	 */
	public void setFrameColor(SKMColor color) {
		mFrameColor = color;
	}

	public SKMColor getFrameColor() {
		return mFrameColor;
	}

	@Deprecated
	public SKMColor getFrameSKMColor() {
		return mFrameColor;
	}

	/**
	 * 枠線をマウスオーバー時に変化させたい場合の色を設定する
	 */
	public void setFrameColorOnMouseOver(SKMColor color) {
		mFrameColorOnMouseOver = color;
	}

	@Deprecated
	public void setFrameSKMColorOnMouseOver(SKMColor color) {
		mFrameColorOnMouseOver = color;
	}

	public SKMColor getFrameColorOnMouseOver() {
		return mFrameColorOnMouseOver;
	}

	@Deprecated
	public SKMColor getFrameSKMColorOnMouseOver() {
		return mFrameColorOnMouseOver;
	}

	/**
	 * Buttonに表示する画像を設定する
	 */
	public void setImage(SKMImage img) {
		mImage = img;
	}

	/**
	 * PressedされたときにButtonを少し下げるか為のフラグを設定する
	 * デフォルトはfalse
	 * @param f
	 */
	public void setDownOnPressed(boolean f) {
		mIsDownOnPressed = f;
	}
	
	public void setPressedDY(int dy) {
		mPressedDY = dy;
	}

	/**
	 * 押されたときのButtonのImageを指定する
	 */
	public void setPressedImage(SKMImage img) {
		mPressedImage = img;
	}

	public void setDisabledImage(SKMImage img) {
		mDisabledImage = img;
	}
	
	/**
	 * ボタンクラスが持つ値を設定する
	 * @param value
	 */
	public void setValue(String value) {
		mValue = value;
	}
	
	public String getValue() {
		return mValue;
	}

	/**
	 * Buttonが指定した座標を内部に含むかどうかを確認する
	 * 
	 * @param x
	 * @param y
	 * @param isPress
	 *            :[true]:押されたことにする(このせいで状態が変化することもある) [false]:押されたことにしない
	 */
	public boolean isHit(double x, double y) {
		return isHit(x, y, true, false);
	}

	public boolean isHit(double x, double y, boolean isPress) {
		return isHit(x, y, isPress, false);
	}

	public boolean isHit(double x, double y, boolean isPress, boolean isJudgeOnly) {
		// The box is inclusive and includes padding. Example: mX=15, mWidth=40, mPadW=5 accepts x
		// from 10 to 60. isJudgeOnly ignores the enabled and visible flags.
		boolean ret = (isJudgeOnly
				|| (mIsEnabled && mIsVisible))
				&& ((mX - mPadW) <= x && x <= (mX + mWidth + mPadW) && (mY - mPadH) <= y && y <= (mY
						+ mHeight + mPadH));
		if (!isJudgeOnly) {
			if (isPress) {
				// Sets pressed to the hit result, so a miss releases a pressed button; judge-only
				// checks never change state.
				setPressed(ret);
			}
		}
		return ret;
	}

	public void setDrawFrame(boolean f) {
		mIsDrawFrame = f;
	}

	/**
	 * このボタンの文字を縁取りするかのフラグを設定する
	 * @param f :[true]:文字が縁取りされる [false]:文字が通常の表示になる
	 */
	public void setTextRounded(boolean f) {
		mIsTextRounded = f;
	}

	public void setTextRoundColor(SKMColor color) {
		mTextRoundColor = color;
	}

	public void setButtonCallback(ButtonCallback callback) {
		mCallback = callback;
	}

	public void pressed() {
		if (mCallback != null) {
			mCallback.pressed();
		}
	}

	// [表示] --------------------
	public void paint(SKMGraphics g) {
		if (!mIsVisible) {
			return;
		}
		// The offset is added before drawing and removed afterwards, so the stored position is
		// unchanged; text, image and frame all move together.
		boolean isPressed = mIsPressed;
		if (mIsDownOnPressed && isPressed) {
			mY += mPressedDY;
		}
		myPaint(g);
		if (mIsDownOnPressed && isPressed) {
			mY -= mPressedDY;
		}
	}

	protected void myPaint(SKMGraphics g) {
		if (mImage != null) {
			// Priority is disabled image, then pressed image, then normal image; the alternate
			// images are drawn only when a normal image is set.
			if (!mIsEnabled && mDisabledImage != null) {
				g.drawImage(mDisabledImage, mX, mY);
			} else if (mIsPressed && mPressedImage != null) {
				g.drawImage(mPressedImage, mX, mY);
			} else {
				g.drawImage(mImage, mX, mY);
			}
		}
		if (mText != null) {
			if (mFont != null) {
				g.setFont(mFont);
			}
			// A null colour leaves whatever colour the graphics already had.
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
		if (mIsDrawFrame) {
			paintRoundFrame(g);
		}
	}

	protected void paintText(SKMGraphics g) {
		if (mIsTextRounded) {
			// Text is centred on the core box; the rounded variant is given mTextColor in both
			// enabled and disabled states.
			g.drawCenteringRoundedString(mText, mX + mWidth / 2, mY + mHeight
					/ 2, mTextColor, mTextRoundColor);
		} else {
			g.drawCenteringString(mText, mX + mWidth / 2, mY + mHeight / 2);
		}
	}

	protected void paintRoundFrame(SKMGraphics g) {
		// Saving and restoring the stroke keeps the 2.0 line width from leaking into later
		// drawing.
		g.saveStroke();
		g.setStroke(2.0f);
		g.setColor(mIsMouseOver ? mFrameColorOnMouseOver : mFrameColor);
		// The frame spans the padded box, with corner arcs of 6.
		g.drawRoundRect(mX - mPadW, mY - mPadH, mWidth + 2 * mPadW, mHeight + 2
				* mPadH, 6, 6);
		g.restoreStroke();
	}

	//[定数] -----------------
	protected static final SKMFont sBaseFont = new SKMFont(14);
	
	// [変数] --------------------
	protected boolean mIsMouseOverEnabled;
	protected boolean mIsMouseOver;
	protected boolean mIsPressed;
	protected boolean mIsDownOnPressed;
	protected boolean mIsDrawFrame;
	protected boolean mIsTextRounded;

	/**
	 * Centre of the core box, updated by setX/setY/setCenterXY.
	 */
	protected int mCenterX;
	protected int mCenterY;
	/**
	 * Padding added on each side, so the total width is mWidth + 2*mPadW.
	 */
	protected int mPadW;
	protected int mPadH;
	/**
	 * Pixels added to mY during paint while pressed, when mIsDownOnPressed is set.
	 */
	protected int mPressedDY;
	protected String mText;
	/**
	 * Free value attached by the caller; the button itself never reads it.
	 */
	protected String mValue;

	protected SKMColor mTextColor;
	protected SKMColor mDisabledTextColor;
	protected SKMColor mTextRoundColor;
	protected SKMColor mFrameColor;
	protected SKMColor mFrameColorOnMouseOver;

	protected SKMFont mFont;
	protected SKMImage mImage;
	protected SKMImage mPressedImage;
	protected SKMImage mDisabledImage;
	protected ButtonCallback mCallback;
}
