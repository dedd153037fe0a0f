/*
 * Wraps a Java2D Graphics2D context with drawing helpers for a beveled frame, flipped and
 * translucent images, centered, shadowed and outlined text, shapes, clipping and transforms. The
 * context must be supplied through the constructor or setGraphics before any drawing call, and it
 * can be swapped between frames. Strokes and transforms are saved on two private last-in-first-out
 * stacks, so each restore undoes the most recent save. A static frame counter, shared by all
 * instances, advances only on blinking frame draws and drives their pulse.
 */
package jp.ne.valrevex.util.andr_applet;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.image.ImageObserver;
import java.util.ArrayList;

/**
 * The three int constants are the colorId values understood by the seven-argument drawFrame.
 */
public class SKMGraphics {

	public static final int GRAY = 0;
	public static final int WHITE = 1;
	public static final int YELLOW = 2;

	private Graphics2D g;
	private ImageObserver mObserver;

	/**
	 * Stacks filled by saveStroke/saveTransform and popped from the end by the matching restore
	 * calls; they are separate, so stroke and transform saves never pair with each other.
	 */
	private ArrayList<Stroke> mPrevStrokes;
	private ArrayList<AffineTransform> mPrevTransforms;

    /**
     * Advanced once per drawFrame call with isBlink set, whatever the instance; it is the angle
     * source for the yellow pulse.
     */
    private static int sFrameCount;
    public SKMGraphics(ImageObserver observer) {
    	mObserver = observer;
    	mPrevStrokes = new ArrayList<Stroke>();
    	mPrevTransforms = new ArrayList<AffineTransform>();
    }
    public SKMGraphics(ImageObserver observer, Graphics2D g) {
		this(observer);
		setGraphics(g);
    }

    public void setGraphics(Graphics2D g) {
    	this.g = g;
    }

    public Graphics2D getGraphics() {
    	return g;
    }

    public void drawFrame(int x, int y, int w, int h, int frameWeight, int colorId) {
    	drawFrame(x,y,w,h,frameWeight,colorId,false);
    }

    /**
     *
     * @param x 開始点(x)
     * @param y 開始点(y)
     * @param w 横幅
     * @param h 縦幅
     * @param frameWeight 枠の太さ
     * @param colorId 色
     * @param isBlink 点滅するか？
     */
    public void drawFrame(int x, int y, int w, int h, int frameWeight, int colorId, boolean isBlink) {
		// Any colorId other than the three constants leaves both flags false and so draws like
		// GRAY.
		boolean isSelected = false;
		boolean isCursorMarked = false;
		if(colorId == GRAY){
			isSelected = false;
			isCursorMarked = false;
		}else if(colorId == WHITE){
			isSelected = true;
			isCursorMarked = false;
		}else if(colorId == YELLOW){
			isSelected = false;
			isCursorMarked = true;
		}
		drawFrame(x,y,w,h,frameWeight,isSelected,isCursorMarked,isBlink);
    }

    /**
     * Draws a frame band frameWeight wide in three passes: straight edges, then outer corner arcs
     * shrinking toward the band centre, then inner arcs shrinking to nothing, so each corner is
     * brightest mid-band like the edges. Unselected, unmarked frames are drawn at half brightness;
     * cursor-marked ones are yellow.
     */
    public void drawFrame(int x, int y, int w, int h, int frameWeight, boolean isSelected, boolean isCursorMarked, boolean isBlink) {
		int c;
		int colorD;
		int i;
		// Straight edges span only the part between the corners, so the corner width is subtracted
		// twice.
		int frameWidth = w-frameWeight*2; //枠の幅
		int frameHeight = h-frameWeight*2; //枠の高さ
		// The band centre sits half a weight in from the outer edge; lines are drawn at centre
		// plus and minus i.
		int xOffset = frameWeight>>1;
		int yOffset = frameWeight>>1;
		int lineX,lineY;
		double f = 1;
		// The pulse is 30*sin(2*frame degrees), so it swings between -30 and +30 over 180 blinking
		// frames; without blinking it is a constant +30.
		colorD = (int)(30*(isBlink?Math.sin(2*sFrameCount++*(Math.PI/180)):1));
		//四角を結ぶ線を描く
		//上下の横線(上下の四角の位置は決まっているので引き算で横幅を調整しなければならない)
		for(i = frameWeight>>1;0<=i;i--){
			c = 255-i*30;
			// The halving happens before clamping; a large frameWeight can make c negative here,
			// which the clamp below turns into 0.
			if(!isSelected && !isCursorMarked) c>>=1;
			if(!isSelected && isCursorMarked){
				c += colorD;
				// The pulse can push c outside 0..255, which Color would reject.
				if(255<c) c = 255;
				if(c<0) c = 0;
				g.setColor(new Color(c,c,0));
			}else{
				if(c<0) c = 0;
				g.setColor(new Color(c, c, c));
			}
			//上の横線
			lineX = x+frameWeight;
			lineY = (int)(y+yOffset+i*f);
			g.drawLine(lineX, lineY, lineX+frameWidth, lineY);
			//上の横線
			lineY = (int)(y+yOffset-i*f);
			g.drawLine(lineX, lineY, lineX+frameWidth, lineY);
			//下の横線
			lineY = (int)(y+h-yOffset+i*f);
			g.drawLine(lineX, lineY, lineX+frameWidth, lineY);
			//下の横線
			lineY = (int)(y+h-yOffset-i*f);
			g.drawLine(lineX, lineY, lineX+frameWidth, lineY);
			//左の縦線
			lineX = (int)(x+xOffset+i*f);
			lineY = y+frameWeight;
			g.drawLine(lineX, lineY, lineX, lineY+frameHeight);
			//左の縦線
			lineX = (int)(x+xOffset-i*f);
			g.drawLine(lineX, lineY, lineX, lineY+frameHeight);
			//右の縦線
			lineX = (int)(x+w-yOffset+i*f);
			g.drawLine(lineX, lineY, lineX, lineY+frameHeight);
			//右の縦線
			lineX = (int)(x+w-yOffset-i*f);
			g.drawLine(lineX, lineY, lineX, lineY+frameHeight);
		}


		//四角形を描く
		for(i = frameWeight>>1;0<=i;i--){
			c = 255-i*30;
			if(!isSelected && !isCursorMarked) c>>=1;
			if(!isSelected && isCursorMarked){
				c += colorD;
				if(255<c) c = 255;
				if(c<0) c = 0;
				g.setColor(new Color(c,c,0));
			}else{
				if(c<0) c = 0;
				g.setColor(new Color(c, c, c));
			}
			//四角の位置を内側へ寄せる
			lineX = (frameWeight>>1)-i;//内側寄り
			g.fillArc(x+lineX, y+lineX, 2*(frameWeight-lineX), 2*(frameWeight-lineX), 90, 90);//左上
			g.fillArc(x+lineX, y+h-2*frameWeight+lineX, 2*(frameWeight-lineX), 2*(frameWeight-lineX), 180, 90);//左下
			g.fillArc(x+w-2*frameWeight+lineX, y+lineX, 2*(frameWeight-lineX), 2*(frameWeight-lineX), 0, 90);//右上
			// Corner boxes are 2*frameWeight square at their largest and sit flush with the
			// frame's outer corners.
			g.fillArc(x+w-2*frameWeight+lineX, y+h-2*frameWeight+lineX, 2*(frameWeight-lineX), 2*(frameWeight-lineX), 270, 90);//右下
		}

		for(i = frameWeight>>1;0<=i;i--){
			// Brightness is inverted against i here: the first, largest arc matches the brightest
			// colour of the previous pass and later ones darken.
			c = 255-((frameWeight>>1)-i)*30;
			if(!isSelected && !isCursorMarked) c>>=1;
			if(!isSelected && isCursorMarked){
				c += colorD;
				if(255<c) c = 255;
				if(c<0) c = 0;
				g.setColor(new Color(c,c,0));
			}else{
				if(c<0) c = 0;
				g.setColor(new Color(c, c, c));
			}
			//四角の位置を中央から外へ広げる
			lineX = frameWeight-i;
			g.fillArc(x+lineX, y+lineX, 2*(frameWeight-lineX), 2*(frameWeight-lineX), 90, 90);//左上
			g.fillArc(x+lineX, y+h-2*frameWeight+lineX, 2*(frameWeight-lineX), 2*(frameWeight-lineX), 180, 90);//左下
			g.fillArc(x+w-2*frameWeight+lineX, y+lineX, 2*(frameWeight-lineX), 2*(frameWeight-lineX), 0, 90);//右上
			g.fillArc(x+w-2*frameWeight+lineX, y+h-2*frameWeight+lineX, 2*(frameWeight-lineX), 2*(frameWeight-lineX), 270, 90);//右下
		}
    }

    public void setColor(SKMColor color) {
    	g.setColor(color.getColor());
    }

    /**
     * Font last passed to setFont; the measuring methods below use it rather than the context's
     * current font.
     */
    private Font mFont;
    public void setFont(SKMFont font) {
    	mFont = font.getFont();
    	g.setFont(mFont);
    }

    public void drawImage(SKMImage image, int x, int y) {
    	drawImage(image,x,y,false, false);
    }
    /**
     * Scales the image's base size onto a width-by-height box at x,y; a reversed axis is flipped
     * by swapping that axis's source corners.
     */
    public void drawImage(SKMImage image, int x, int y, boolean isReverseH, boolean isReverseV) {
    	int w = image.getWidth();
    	int h = image.getHeight();
    	int bw = image.getBaseWidth();
    	int bh = image.getBaseHeight();
    	int sx0 = isReverseH?bw:0;
    	int sx1 = isReverseH?0:bw;
    	int sy0 = isReverseV?bh:0;
    	int sy1 = isReverseV?0:bh;
    	int alpha = image.getAlpha();
    	// Fully transparent images are skipped, so no composite change is made.
    	if(alpha == 0){
    		return;
    	}
    	Composite basic = g.getComposite();
    	// Alpha is read as 0..255 and mapped to a SRC_OVER opacity, e.g. 128 gives about 0.50.
    	g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float)alpha/(float)0xff));
    	g.drawImage(image.getImage(),
    			x, y, x+w, y+h,
    			sx0, sy0, sx1, sy1,
    			mObserver);
    	// Restoring the saved composite keeps the opacity from leaking into later drawing.
    	g.setComposite(basic);
    }

    public void drawCenteringImage(SKMImage image, int x, int y) {
    	// Halving uses a shift, so odd sizes round down: a 31-pixel image is placed 15 pixels left
    	// of x.
    	drawImage(image, x-(image.getWidth()>>1), y-(image.getHeight()>>1));
    }
    public void drawCenteringImage(SKMImage image, int x, int y, boolean isReverseH, boolean isReverseV) {
    	drawImage(image, x-(image.getWidth()>>1), y-(image.getHeight()>>1), isReverseH, isReverseV);
    }

    /**
     * Measures with the font from setFont, which can differ from the context font if the context
     * was swapped or its font changed directly.
     */
    public int stringWidth(String string) {
    	FontMetrics fm = g.getFontMetrics(mFont);
    	return fm.stringWidth(string);
    }
    public int stringHeight() {
    	FontMetrics fm = g.getFontMetrics(mFont);
    	return fm.getHeight();
    }
    public int getAscent() {
    	FontMetrics fm = g.getFontMetrics(mFont);
    	return fm.getAscent();
    }
    public int getDescent() {
    	FontMetrics fm = g.getFontMetrics(mFont);
    	return fm.getDescent();
    }
    public void drawString(String string, int x, int y) {
    		g.drawString(string, x, y);
    }

    public SKMPoint getCenteringStringPosition(String string, int centerX, int centerY) {
		Point p = SKMGraphics.getStringPosition(getGraphics(), string,
				centerX, centerY);
        return new SKMPoint(p.x, p.y);
    }
    public void drawCenteringString(String string, int centerX, int centerY) {
		Point xy = getStringPosition(g, string, centerX, centerY);
		g.drawString(string, xy.x, xy.y);
    }
    public void drawShadowString(String string, int x, int y,
    						SKMColor color, SKMColor roundColor, int shadeOffset) {
		g.setColor(roundColor.getColor());
		//右下に影を描く
		g.drawString(string, x+shadeOffset, y+shadeOffset);
		g.setColor(color.getColor());
		g.drawString(string, x, y);
    }
    public void drawCenteringShadowString(String string, int centerX, int centerY,
			SKMColor color, SKMColor roundColor){
    	// The shadow offset grows with the font size: size 28 gives 28/14+2 = 4 pixels.
    	int  sizeOffset = g.getFont().getSize()/14;
    	int  shadeOffset = sizeOffset+2;
    	drawCenteringShadowString(string, centerX, centerY, color, roundColor, shadeOffset);
    }
    public void drawCenteringShadowString(String string, int centerX, int centerY,
			SKMColor color, SKMColor roundColor, int shadeOffset) {
		Point xy = getStringPosition(g, string, centerX, centerY);
		drawShadowString(string, xy.x, xy.y, color, roundColor, shadeOffset);
    }
    public void drawRoundedString(String string, int x, int y, SKMColor color, SKMColor roundColor){
    	drawRoundedString(string, x, y, color, roundColor, 1);
    }
    public void drawRoundedString(String string, int x, int y,
    							  SKMColor color, SKMColor roundColor, int roundOffset){
		// Outline colour is drawn at all eight neighbouring offsets first, then the main text on
		// top, giving an outline roundOffset pixels thick.
		g.setColor(roundColor.getColor());
		//四方に影をばら撒く
		g.drawString(string, x+roundOffset, y+roundOffset);
		g.drawString(string, x+roundOffset, y-roundOffset);
		g.drawString(string, x-roundOffset, y+roundOffset);
		g.drawString(string, x-roundOffset, y-roundOffset);
		g.drawString(string, x, y+roundOffset);
		g.drawString(string, x, y-roundOffset);
		g.drawString(string, x+roundOffset, y);
		g.drawString(string, x-roundOffset, y);
		g.setColor(color.getColor());
		g.drawString(string, x, y);
    }
    public void drawRoundedString(String string, int x, int y, SKMColor color, SKMColor roundColor, int roundOffset, boolean isZurashi){
		drawRoundedString(string, x, y, color, roundColor, roundOffset);
    }
    public void drawCenteringRoundedString(String string, int centerX, int centerY, SKMColor color, SKMColor roundColor) {
    	drawCenteringRoundedString(string, centerX, centerY, color, roundColor, 1);
    }
    public void drawCenteringRoundedString(String string, int centerX, int centerY, SKMColor color, SKMColor roundColor, int roundOffset) {
		Point xy = getStringPosition(g, string, centerX, centerY);
		drawRoundedString(string, xy.x, xy.y, color, roundColor, roundOffset);
    }
    public void drawCenteringRoundedString(String string, int centerX, int centerY, SKMColor color, SKMColor roundColor, int roundOffset, boolean isZurashi) {
		drawCenteringRoundedString(string, centerX, centerY, color, roundColor, roundOffset);
    }

    public void drawLine(int x0, int y0, int x1, int y1) {
    	g.drawLine(x0, y0, x1, y1);
    }

    public void drawWideLine(int x0, int y0, int x1, int y1, double width) {
    	// The previous stroke is saved and restored so the wider stroke applies to this line only.
    	saveStroke();
    	setStroke((float)width);
    	g.drawLine(x0, y0, x1, y1);
    	restoreStroke();
    }

    public void drawRect(int x, int y ,int w, int h) {
    	g.drawRect(x,y,w,h);
    }

    public void fillRect(int x, int y ,int w, int h) {
    	g.fillRect(x,y,w,h);
    }

    public void drawRoundRect(int x, int y, int w, int h, int rw, int rh) {
    	g.drawRoundRect(x,y,w,h,rw,rh);
    }

    public void fillRoundRect(int x, int y, int w, int h, int rw, int rh) {
    	g.fillRoundRect(x,y,w,h,rw,rh);
    }

    public void drawOval(int x, int y, int w, int h) {
    	g.drawOval(x, y, w, h);
    }

    public void fillOval(int x, int y, int w, int h) {
    	g.fillOval(x, y, w, h);
    }

    public void drawArc(int x, int y, int w, int h, int startDeg, int sweepDeg) {
    	g.drawArc(x, y, w, h, startDeg, sweepDeg);
    }
    public void fillArc(int x, int y, int w, int h, int startDeg, int sweepDeg) {
    	g.fillArc(x, y, w, h, startDeg, sweepDeg);
    }

    public void drawPolygon(int[] xPoints, int[] yPoints) {
    	g.drawPolygon(xPoints, yPoints, xPoints.length);
    }

    /**
     * Row 0 holds the x coordinates and row 1 the y coordinates; the point count comes from row
     * 0's length.
     */
    public void drawPolygon(int[][] pointXys) {
    	g.drawPolygon(pointXys[0], pointXys[1], pointXys[0].length);
    }


    public void fillPolygon(int[] xPoints, int[] yPoints) {
    	g.fillPolygon(xPoints, yPoints, xPoints.length);
    }

    public void fillPolygon(int[][] pointXys) {
    	g.fillPolygon(pointXys[0], pointXys[1], pointXys[0].length);
    }

    public void clipRect(int x, int y, int w, int h) {
    	g.clipRect(x, y, w, h);
    }

    public void clip(SKMPolygon polygon) {
    	// Replaces any current clip, whereas clipRect intersects with it.
    	g.setClip(polygon.getPolygon());
    }

    public void clearClip() {
    	g.setClip(null);
    }

    public void saveStroke() {
    	mPrevStrokes.add(g.getStroke());
    }

    public void restoreStroke() {
    	// Restoring with nothing saved leaves the stroke unchanged.
    	if(mPrevStrokes.size() == 0) return;
    	g.setStroke(mPrevStrokes.remove(mPrevStrokes.size()-1));
    }

    public void setStroke(float size) {
    	g.setStroke(new BasicStroke(size));
    }


    public void saveTransform() {
    	mPrevTransforms.add(g.getTransform());
    }

    public void restoreTransform() {
    	// Restoring with nothing saved leaves the transform unchanged.
    	if(mPrevTransforms.size() == 0) return;
    	g.setTransform(mPrevTransforms.remove(mPrevTransforms.size()-1));
    }

    //g.translate
    public void translate(double tx, double ty) {
    	g.translate(tx, ty);
    }
    //g.scale
    public void scale(double s) {
    	g.scale(s, s);
    }

    public void scale(double sx, double sy) {
    	g.scale(sx, sy);
    }

    //g.rotate
    public void rotate(double rad, double x, double y) {
    	g.rotate(rad, x, y);
    }

    /**
     * Replaces the transform of the Graphics2D context with the affine part of the given 3x3 matrix.
     */
    public void setTransform(double m11, double m12, double m13, double m21,
			double m22, double m23, double m31, double m32, double m33) {
    	// Row-major mNM arguments map to AffineTransform's column order (m11, m21, m12, m22, m13,
    	// m23); the third row is ignored and each value is narrowed to float.
    	g.setTransform(new AffineTransform((float)m11, (float)m21, (float)m12, (float)m22, (float)m13, (float)m23));
    }

    /**
     * Concatenates the affine part of the given 3x3 matrix with the current transform.
     */
    public void transform(double m11, double m12, double m13, double m21,
			double m22, double m23, double m31, double m32, double m33) {
    	g.transform(new AffineTransform((float)m11, (float)m21, (float)m12, (float)m22, (float)m13, (float)m23));
    }

    public void setGradient(SKMGradient skmlg) {
    	g.setPaint((skmlg==null)?null:skmlg.getGradient());
    }

    public int getMaxStringWidth(String... strings) {
    	int n = 0, len;
    	// Uses the context's current font, not the one from setFont; with no arguments the result
    	// is 0.
    	FontMetrics fm = g.getFontMetrics();
    	for(int i=strings.length-1;0<=i;i--){
    		len = fm.stringWidth(strings[i]);
    		if(n<len)n=len;
    	}
    	return n;
    }

    /**
     * Formats the low 24 bits as six lowercase hex digits, padding each channel to two; the top
     * byte is ignored, so 0xFF0A0B0C gives "0a0b0c".
     */
    public static String getColorHex(int color) {
    	String red = Integer.toHexString((color & 0xFF0000) >>> 16);
    	String green = Integer.toHexString((color & 0xFF00) >>> 8);
    	String blue = Integer.toHexString(color & 0xFF);
    	if(red.length() == 1) red = "0" + red;
    	if(green.length() == 1) green = "0" + green;
    	if(blue.length() == 1) blue = "0" + blue;
    	return red+green+blue;
    }

	public static final Point getStringPosition(Graphics g, String string, int centerX, int centerY) {
		FontMetrics fm = g.getFontMetrics();
		int x = centerX - (fm.stringWidth(string) >> 1);
		// The baseline is shifted so the span from ascent top to descent bottom is centred: ascent
		// 12 and descent 4 give a baseline at centerY+4, spanning centerY-8 to centerY+8.
		int y = centerY + ((fm.getAscent() - fm.getDescent()) >> 1);
		return new Point(x, y);
	}
}
