/*
 * Defines a button drawn as an outline: the base class paints its content, then myPaint strokes a
 * rounded frame over it. All text constructors chain to the four-argument one, which sets 20 by 10
 * padding, black text and frame colours. Image constructors drop the padding to zero but still
 * receive the same outline.
 */
package jp.ne.valrevex.util.andr_applet.game;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMButton;
import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMFont;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;
import jp.ne.valrevex.util.andr_applet.SKMImage;

public class FrameButton
        extends SKMButton {

    public static final SKMFont sFont = new SKMFont(SKMFont.SERIF, SKMFont.BOLD, 18);
    public static final SKMColor sMouseOverColor = new SKMColor(240, 170, 120);

    public FrameButton(String text) {
        this(text, 0, 0, sFont);
    }

    public FrameButton(String text, SKMFont font) {
        this(text, 0, 0, font);
    }

    public FrameButton(String text, int centerX, int centerY) {
        this(text, centerX, centerY, sFont);
    }

    public FrameButton(String text, int centerX, int centerY, SKMFont font) {
        super(text, centerX, centerY, true, font, SKM.getGraphics());
        setPadSize(20, 10);
        setTextColor(SKMColor.BLACK);
        setDrawFrame(true);
        setFrameColor(getTextColor());
        setFrameColorOnMouseOver(sMouseOverColor);
    }

    public FrameButton(SKMImage normalImage) {
        this(normalImage, 0, 0);
    }

    public FrameButton(SKMImage normalImage, int centerX, int centerY) {
        super(normalImage, centerX, centerY, true);
        setPadSize(0, 0);
    }

    @Override
    protected void myPaint(SKMGraphics g) {
        super.myPaint(g);

        // 枠線を引く
        g.setColor(mIsMouseOver ? SKMColor.ORANGE : getTextColor());
        paintRoundFrame(g);
    }
}
