package jp.ne.valrevex.util.andr_applet;

/**
 * ラジオボタン
 */
public class SKMRadioButton extends SKMButton implements ButtonSelectable
{
	protected boolean mIsSelected;
	/** ラジオボタンの表示方法 */
	protected boolean mIsStandardMode;

	//選択時の色と未選択時の色
	private SKMColor mSelectedColor = SKMColor.BLACK;
	private SKMColor mNotSelectedColor = SKMColor.GRAY;

	// 選択のグループ。同時選択に対応するためのもの
	private SKMButtonGroup mGroup;

	/**
	 * テキストの方法で表示される場合の、ラジオボタン画像とテキストの間の幅
	 */
	protected int mGapW;
	/**
	 * イメージ方式で表示される場合の、選択時画像
	 */
	protected SKMImage mOnImage;
	/**
	 * イメージ方式で表示される場合の、未選択時の画像
	 */
	protected SKMImage mOffImage;


	/**
	 * コンストラクタ.
	 * @param text 表示するテキスト
	 */
	public SKMRadioButton(String text)
	{
		this(text, 0, 0, false, null);
	}
	/**
	 * 表示するテキストとフォントの設定を行います。<br>
	 * @param text テキスト
	 * @param x テキスト表示座標の設定(x)
	 * @param y テキスト表示座標の設定(y)
	 * @param isCenter テキストの表示座標を中央にする場合はtrue
	 */
	public SKMRadioButton(String text, int x, int y, boolean isCenter)
	{
		this(text, x, y, isCenter, null);
	}
	/**
	 * 表示するテキストとフォントの設定を行います。<br>
	 * @param text テキスト
	 * @param x テキスト表示座標の設定(x)
	 * @param y テキスト表示座標の設定(y)
	 * @param isCenter テキストの表示座標を中央にする場合はtrue
	 * @param font フォント
	 */
	public SKMRadioButton(String text, int x, int y, boolean isCenter, SKMFont font)
	{
		super(text, x, y, isCenter, font);
	}

	/**
	 * コンストラクタ.
	 * @param image 表示する画像
	 */
	public SKMRadioButton(SKMImage image)
	{
		this(image, 0, 0, false);
	}
	/**
	 * 画像を設定します。<br>
	 * @param image 画像
	 * @param x 画像表示座標の設定(x)
	 * @param y 画像表示座標の設定(y)
	 * @param isCenter 画像の表示座標を中央にする場合はtrue
	 */
	public SKMRadioButton(SKMImage image, int x, int y, boolean isCenter)
	{
		super(image, x, y, isCenter);
	}

	/**
	 * 標準モード設定.
	 * @param f true:標準モード, false:テキスト上に表示
	 */
	public void setStandardMode(boolean f) {
		mIsStandardMode = f;
		if (f) {
			String basePath = SKMImage.getBasePath();
			SKMImage.setBasePath(null);
			String imagePath = "jp/ne/valrevex/util/andr_applet/res/image/";
			mOnImage = new SKMImage(imagePath + "radio_on.png");
			mOffImage = new SKMImage(imagePath + "radio_off.png");
			SKMImage.setBasePath(basePath);
			mGapW = 8;
			SKMGraphics g = SKM.getGraphics();
			g.setFont(mFont);
			mWidth = (mOnImage.getWidth() + mGapW) +
								g.stringWidth(mText);
			mHeight = mOnImage.getHeight();
		} else {
			SKMGraphics g = SKM.getGraphics();
			g.setFont(mFont);
			mWidth = g.stringWidth(mText);
			mHeight = g.stringHeight();
		}
	}

	/**
	 * 選択時、未選択時に使用する画像.
	 * @param onImage 選択時画像
	 * @param offImage 未選択時画像
	 */
	public void setImages(SKMImage onImage, SKMImage offImage) {
		mOnImage = onImage;
		mOffImage = offImage;
		SKMGraphics g = SKM.getGraphics();
		if (mFont != null) {
			g.setFont(mFont);
		}
		mWidth = g.stringWidth(mText) + onImage.getWidth() + mGapW;
		mHeight = onImage.getHeight();
	}

	/**
	 * フォントを設定します。<br>
	 * @param font フォント。<br>
	 *  nullの場合には、クリップ領域の一辺のサイズと同じサイズのフォントになります。
	 */
	@Override
	public void setFont(SKMFont font)
	{
		super.setFont(font);
		if (mIsStandardMode && (mOnImage != null)) {
			mWidth += mOnImage.getWidth() + mGapW;
		}
	}
	/**
	 * 選択時と、未選択時の色の設定.
	 */
	public void setColors(SKMColor selected, SKMColor notSelected)
	{
		mSelectedColor = selected;
		mNotSelectedColor = notSelected;
	}
	/**
	 * スーパクラスの機能を抑止するためのもの
	 */
	@Override
	public void setSelected(boolean f) {
		mIsSelected = f;
	}
	@Override
	public boolean isSelected() {
		return mIsSelected;
	}

	/** ボタングループ設定 */
	public void setGroup(SKMButtonGroup group) {
		mGroup = group;
	}
	/**
	 * 押下されたかどうか調べるメソッド.
	 * 選択状態の変化も行う。
	 * @param x タッチ座標
	 * @param y タッチ座標
	 * @param isPress true:押された,false:押されていない
	 * @return true:成功,false:失敗<br>
	 */
	@Override
	public boolean isHit(double x, double y, boolean isPress, boolean isJudgeOnly) {
		boolean ret = super.isHit(x, y, isPress, isJudgeOnly);
		if (isPress && ret && (isSelected() == false)) {
			setSelected(!isSelected());
			if (mGroup != null) {
				mGroup.adjustState(this);		// 他のラジオボタンのオン/オフ状態が変わる可能性があるので
			}
		}
		return ret;
	}

	/**
	 * 描画。<br>
	 * ラジオボタンの後にテキストが表示されます。
	 */
	@Override
	protected void myPaint(SKMGraphics g) {
		if (mIsStandardMode) {
			if (mImage != null) {
				// ボタン画像の表示
				if (mIsPressed && (mPressedImage != null)) {
					g.drawImage(mPressedImage, mX + mOnImage.getWidth(), mY);
				} else {
					g.drawImage(mImage, mX + mOnImage.getWidth(), mY);
				}
			}
			if (mText != null) {
				if (mFont != null) {	// フォントがある場合のみフォント設定
					g.setFont(mFont);
				}
				if (mTextColor != null) {	// 色の指定がある場合のみ色設定
					g.setColor(mTextColor);
				}
				paintText(g);
			}
			g.drawImage((mIsSelected ? mOnImage : mOffImage), mX, mY + (mHeight / 2) - (mOnImage.getHeight() / 2));
		} else {
			setTextColor(mIsSelected ? mSelectedColor : mNotSelectedColor);
			super.myPaint(g);
		}
	}

	/**
	 * テキストの表示.
	 * ラジオボタンの後にテキスト
	 */
	@Override
	protected void paintText(SKMGraphics g) {
		if (mIsStandardMode) {
			g.drawCenteringString(mText, mX + mOnImage.getWidth() + mGapW +
						(g.stringWidth(mText) / 2), mY + (mHeight / 2));
		}
		else {
			super.paintText(g);
		}
	}
}
