/*
 * Draws a centered string every frame, optionally with a shadow. While the flash alpha is above
 * zero, it also draws a second copy in the same RGB at that alpha, shifted by the flash offset.
 * move() advances the offset by the speed and lowers the alpha by the fade step, stopping at zero.
 * paint() only draws the current state, so the caller alternates move() and paint() once per
 * frame.
 */
package jp.ne.valrevex.util.andr_applet;

/**
 * SKMFlashString.java
 * 中央揃えの文字列と、その上に重ねて描く「フラッシュ」(残像)。
 * フラッシュは文字列より dFontSize 大きいフォントで、flashOffset の位置から
 * flashMoveSpeed ずつ動きながら、dFadeoutAlpha ずつ薄くなって消える。
 */
public class SKMFlashString
{
	private final String mText;
	private final int mCenterX;
	private final int mY;
	private final SKMFont mFont;
	private final SKMColor mColor;

	private boolean mIsShadow;
	private SKMColor mShadowColor;

	/** 文字列からのフラッシュの位置 */
	private double mFlashX;
	private double mFlashY;
	private double mFlashSpeedX;
	private double mFlashSpeedY;
	private SKMFont mFlashFont;
	/**
	 * Starts at the base color's alpha, so the flash begins as opaque as the string itself.
	 */
	private int mFlashAlpha;
	/**
	 * Defaults to 0, so without setDFadeoutAlpha the flash never fades and keeps drifting on every
	 * move().
	 */
	private int mDFadeoutAlpha;

	/**
	 * コンストラクター
	 * @param text 文字列
	 * @param centerX 中心のx座標
	 * @param y 中心のy座標
	 * @param font フォント
	 * @param color 色(フラッシュもこの色から薄くなる)
	 */
	public SKMFlashString(String text, int centerX, int y, SKMFont font, SKMColor color)
	{
		mText = text;
		mCenterX = centerX;
		mY = y;
		mFont = font;
		mColor = color;
		mFlashFont = font;
		mFlashAlpha = color.getAlpha();
	}

	/** フラッシュが1フレームに動く量 */
	public void setFlashMoveSpeed(double dx, double dy)
	{
		mFlashSpeedX = dx;
		mFlashSpeedY = dy;
	}

	/** フラッシュの(文字列からの)位置 */
	public void setFlashOffset(int dx, int dy)
	{
		mFlashX = dx;
		mFlashY = dy;
	}

	/** フラッシュのフォントを文字列より何ポイント大きくするか */
	public void setDFontSize(int dFontSize)
	{
		// Always derives from the base font, so repeated calls replace the size instead of adding
		// up. For example, size 20 with dFontSize 8 gives 28.
		mFlashFont = new SKMFont(mFont.getFont().deriveFont((float)(mFont.getSize() + dFontSize)));
	}

	/** フラッシュのアルファ値を1フレームに減らす量 */
	public void setDFadeoutAlpha(int dAlpha)
	{
		mDFadeoutAlpha = dAlpha;
	}

	/** 文字列の右下に影を描くか */
	public void setShadow(boolean f)
	{
		mIsShadow = f;
	}

	public void setShadowColor(SKMColor color)
	{
		mShadowColor = color;
	}

	/** 1フレーム進める */
	public void move()
	{
		if (0 < mFlashAlpha)
		{
			mFlashX += mFlashSpeedX;
			mFlashY += mFlashSpeedY;
			// Clamping at 0 ends the animation. For example, alpha 255 with a step of 40 goes 215,
			// 175, and so on down to 15, then 0, after which move() and paint() ignore the flash.
			mFlashAlpha = Math.max(0, mFlashAlpha - mDFadeoutAlpha);
		}
	}

	public void paint(SKMGraphics g)
	{
		g.setFont(mFont);
		if (mIsShadow)
		{
			// The shadow call takes both colors directly, so the current graphics color is not set
			// on this path.
			g.drawCenteringShadowString(mText, mCenterX, mY, mColor, mShadowColor);
		}
		else
		{
			g.setColor(mColor);
			g.drawCenteringString(mText, mCenterX, mY);
		}

		if (0 < mFlashAlpha)
		{
			g.setFont(mFlashFont);
			g.setColor(new SKMColor(mColor.getRed(), mColor.getGreen(), mColor.getBlue(), mFlashAlpha));
			// The offsets are kept as doubles so that fractional speeds accumulate across frames;
			// only the drawn position is rounded.
			g.drawCenteringString(mText, mCenterX + (int)Math.round(mFlashX), mY + (int)Math.round(mFlashY));
		}
	}
}
