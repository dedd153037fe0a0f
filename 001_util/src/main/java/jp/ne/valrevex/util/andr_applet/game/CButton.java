/*
 * Defines a push button that paints a rounded, vertically graded background under whatever the
 * SKMButton base draws. All text constructors chain to the four-argument one, which sets padding,
 * black text and frame colours and turns the background on. Image constructors use zero padding
 * and leave the background off. myPaint fills the background first and then lets the base class
 * paint on top.
 */
package jp.ne.valrevex.util.andr_applet.game;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMButton;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMFont;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;
import jp.ne.valrevex.util.andr_applet.SKMLinearGradient;

public class CButton
        extends SKMButton {

    public static final SKMFont sFont = new SKMFont(SKMFont.SERIF, SKMFont.BOLD, 18);
    public static final SKMColor sMouseOverColor = new SKMColor(240, 170, 120);
    public static final SKMColor sFrameColor = new SKMColor(140, 140, 140);
    /**
     * Image buttons leave this at its default false because their constructor never sets it, so
     * they show no gradient unless setDrawBackground(true) is called.
     */
    protected boolean mIsDrawBackground;
    protected SKMColor mTopColor;
    protected SKMColor mBottomColor;

    /**
     * The graphics argument is ignored; SKM.getGraphics() is passed to the base as in the other
     * text constructors.
     */
    @Deprecated
    public CButton(String text, int centerX, int centerY, SKMGraphics g) {
        this(text, centerX, centerY, sFont);
    }

    public CButton(String text) {
        this(text, 0, 0, sFont);
    }

    public CButton(String text, int centerX, int centerY) {
        this(text, centerX, centerY, sFont);
    }

    public CButton(String text, SKMFont font) {
        this(text, 0, 0, font);
    }

    public CButton(String text, int centerX, int centerY, SKMFont font) {
        super(text, centerX, centerY, true, font, SKM.getGraphics());
        setPadSize(20, 10);
        setTextColor(SKMColor.BLACK);
        setDrawFrame(true);
        setFrameColor(sFrameColor);
        setFrameColorOnMouseOver(sMouseOverColor);
        mIsDrawBackground = true;
        mTopColor = new SKMColor(255, 240, 240);
        mBottomColor = new SKMColor(180, 180, 180);
    }

    public CButton(SKMImage normalImage) {
        this(normalImage, 0, 0);
    }

    public CButton(SKMImage normalImage, int centerX, int centerY) {
        super(normalImage, centerX, centerY, true);
        setPadSize(0, 0);
        mTopColor = new SKMColor(255, 240, 240);
        mBottomColor = new SKMColor(180, 180, 180);
    }

    public void setDrawBackground(boolean f) {
        mIsDrawBackground = f;
    }

    @Override
    protected void myPaint(SKMGraphics g) {
        // 色を変えて背景のグラデーションを描画
        if (mIsDrawBackground) {
            SKMColor topColor = mTopColor;
            SKMColor bottomColor = mBottomColor;
            // A pressed or disabled button gets both gradient ends darkened, so it looks sunk or
            // greyed.
            if (mIsPressed || (!mIsEnabled)) {
                topColor = topColor.darker();
                bottomColor = bottomColor.darker();
            }
            // The gradient runs from the padded box's top to mY + mHeight + 2*mPadH, one pad below
            // the box's bottom. With pad 10 and height 20, a 40-pixel box gets a 50-pixel
            // gradient, so the bottom colour is never fully reached.
            SKMLinearGradient lg
                    = new SKMLinearGradient(mX, mY - mPadH,
                            topColor,
                            mX, mY + mHeight + 2 * mPadH,
                            bottomColor);
            g.setGradient(lg);
            g.fillRoundRect(mX - mPadW, mY - mPadH, mWidth + 2 * mPadW, mHeight + 2 * mPadH, 6, 6);
            // Cleared so the gradient does not carry over into the base class's drawing.
            g.setGradient(null);

        }
        super.myPaint(g);
    }
}
