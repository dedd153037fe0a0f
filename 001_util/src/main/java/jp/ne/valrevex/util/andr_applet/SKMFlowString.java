/*
 * Animates a text label frame by frame. move() advances a fractional position by a per-frame
 * speed, rounds it into the public x and y, flips the blink phase, steps each color channel toward
 * its limit and counts frames. paint() draws that state through an SKMGraphics, so position, color
 * and blink state are shared between the two, and callers typically call move() then paint() once
 * per frame. Vertical drawing happens only after tateOK(true), which also fills the char buffer it
 * reads.
 */
package jp.ne.valrevex.util.andr_applet;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;


public class SKMFlowString {


	/**
	 * realX and realY keep the fractional position so speeds below one pixel still add up; x and y
	 * are their rounded copies, and every position setter resets both.
	 */
	protected double realX, realY;
	public int x, y;
	/**
	 * Current channel values (R to A), per-frame steps (RR to AA) and target limits (Rlim to
	 * Alim); with the constructor defaults, opaque black stepping by 15 reaches white after 17
	 * move() calls.
	 */
	protected int R, G, B, A;
	protected int RR, GG, BB, AA;
	protected int Rlim, Glim, Blim, Alim;
	/**
	 * Frame count at which movement stops; a negative value means the string keeps moving.
	 */
	protected int move_max;
	public int cnt;
	protected double speed_x;
	protected double speed_y;
	protected Font font;
	protected final String str;

	protected int shade_xx = 2;
	protected int shade_yy = 2;


	protected boolean mIsCentering;
	protected boolean tate_FLG, grad_FLG, rainbow_FLG, blink_FLG, shade_FLG;
	protected Color shade_color;
	protected boolean mIsRounded;
	protected int mRoundOffset;
	protected SKMColor mRoundColor;

	protected boolean blinkChange_FLG;


	/**
	 * Blink period in frames; it must not be zero while blinking, because move() takes cnt modulo
	 * it.
	 */
	protected int blink_lim = 1;
	/**
	 * len and chr are filled only by tateOK, for drawing one character at a time.
	 */
	protected int len;
	protected char[] chr;

	public SKMFlowString() {
		this(null, null, false, 0, 0);
	}
	public SKMFlowString(SKMFont skmFont,
						String str,
						boolean centering,
						int x, int y){
		this.str = str;
		// With no font, paint and getXLength use the Graphics object's current font.
		if(skmFont != null) this.font = skmFont.getFont();

		mIsCentering = centering;

		this.x = x;
		this.y = y;

		realX = x;
		realY = y;

		move_max = -1;

		B = G = R = 0;
		A = 255;
		AA = BB = GG = RR = 15;
		Alim = Blim = Glim = Rlim = 255;

		grad_FLG=true;

		mRoundOffset = 1;
		mRoundColor = SKMColor.WHITE;

	}


	public SKMFlowString(SKMFont skmFont, String str, boolean centering, int x, int y, double spd_x,
			double spd_y, int maxframe)
	{
		this(skmFont, str, centering, x, y);
		speed_x = spd_x;
		speed_y = spd_y;
		// Stored as an absolute frame; this matches setMoveMax because cnt is still zero here.
		move_max = maxframe;
	}




	public String getString()		     { return str;}
	public int getCount()				 { return cnt;}


	public int getRed() {
		return R;
	}

	public int getGreen() {
		return G;
	}

	public int getBlue() {
		return B;
	}

	public int getAlpha() { return A;}


	/**
	 * The characters are copied whatever flg is, so str must not be null.
	 */
	public void tateOK(boolean flg) {
		tate_FLG = flg;
		len = str.length();
		chr = new char[len];

		str.getChars(0, len, chr, 0);

	}
	public void gradOK(boolean f) {
		grad_FLG=f;
	}
	public void rainbowOK(boolean f) {
		rainbow_FLG=f;
		// Starting at R 255 and B 64 meets the first test in rainbow(), which starts the colour
		// cycle on the next move().
		if(f){
			R=255;
			B=64;
		}
	}

	/**
	 * Blinking is always enabled here; flg picks the first phase. With lim 3 and flg true from cnt
	 * 0, the first move() turns the text visible for cnt 0 to 2, then hides it for cnt 3 to 5.
	 */
	public void blinkOK(boolean flg, int lim) {
		blink_FLG = true; 
		blink_lim = lim;
		blinkChange_FLG = (!flg);
	}

	public void blinkOK(boolean f) {
		blink_FLG = f;
	}

	public void shadeOK(boolean f) { shade_FLG = f;}

	public void setShadeLocation(int x, int y) {
		shade_xx = x;
		shade_yy = y;
	}
	public void setShadeColor(SKMColor color) {
		shade_color = color.getColor();
	}

	public void setRounded(boolean f) {
		mIsRounded = f;
	}
	public void setRoundColor(SKMColor color) {
		mRoundColor = color;
	}
	public void setRoundOffset(int offset) {
		mRoundOffset = offset;
	}



	@Deprecated
	public void setXYCenter(int xx, int yy) {
		setCenterXY(xx, yy);
	}
	/**
	 * Centering setters make x and y the point passed to the centering draw calls; setXY, setX and
	 * setY clear that mode again.
	 */
	public void setCenterXY(int x, int y) {
		this.x = x;
		this.y = y;
		realX = x;
		realY = y;
		mIsCentering = true;
	}
	public void setCenterX(int x) {
		this.x = x;
		realX = x;
		mIsCentering = true;
	}
	public void setCenterY(int y) {
		this.y = y;
		realY = y;
		mIsCentering = true;
	}
	public void setXY(int x, int y) {
		this.x = x;
		this.y = y;
		realX = x;
		realY = y;
		mIsCentering = false;
	}
	public void setX(int x) {
		this.x = x;
		realX = x;
		mIsCentering = false;
	}
	public void setY(int y) {
		this.y = y;
		realY = y;
		mIsCentering = false;
	}
	public int getXLength(SKMGraphics g) {
		return getXLength(g.getGraphics());
	}
	public int getCenterX(SKMGraphics g) {
		return getCenterX(g.getGraphics());
	}
	public int getXLength(Graphics g) {
		FontMetrics fm = (font != null) ? g.getFontMetrics(font) : g.getFontMetrics();
		return fm.stringWidth(str);
	}
	/**
	 * Adds half the pixel width to x; for example x 10 and width 51 give 35.
	 */
	public int getCenterX(Graphics g) {
		return x+(getXLength(g)>>1);
	}

	public int getMoveMax() {
		return move_max;
	}

	@Deprecated
	public void setSpeed(double spd_x, double spd_y) {
		move_max=-1;
		speed_x = spd_x; speed_y = spd_y;
	}
	@Deprecated
	public void setSpeed(double spd_x, double spd_y, int move_max) {
		setSpeed(spd_x, spd_y);
		setMoveMax(move_max);
	}
	/**
	 * Every speed setter except getSpeed clears the frame limit, so setSpeedXY with three
	 * arguments must set speeds before setMoveMax.
	 */
	public void setSpeedXY(double speedX, double speedY) {
		move_max=-1;
		speed_x = speedX; speed_y = speedY;
	}
	public void setSpeedXY(double spd_x, double spd_y, int move_max) {
		setSpeedXY(spd_x, spd_y);
		setMoveMax(move_max);
	}

	public void setSpeedX(double speedX){
		move_max = -1;
		speed_x = speedX;
	}

	public void setSpeedY(double speedY){
		move_max = -1;
		speed_y = speedY;
	}

	public void setSpeedByRadian(double speed, double rad) {
		move_max=-1;
		speed_x=speed*Math.cos(rad);
		speed_y=speed*Math.sin(rad);
	}

	@Deprecated
	public void getSpeed(double spd,double rad){
		speed_x = spd*Math.cos(rad);
		speed_y = spd*Math.sin(rad);
	}

	public double getSpeedX() { return speed_x;}
	public double getSpeedY() { return speed_y;}

	public void setColor(SKMColor skmColor) {
		Color color = skmColor.getColor();
		setRGB(color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha());
	}

	/**
	 * Out-of-range channels are ignored one by one, not clamped: setRGB(300, 10, 10) keeps the old
	 * red.
	 */
	public void setRGB(int R, int G, int B){
		if(0<=R && R<=255) this.R=R;
		if(0<=G && G<=255) this.G=G;
		if(0<=B && B<=255) this.B=B;
	}

	public void setRGB(int R, int G, int B, int A) {
		setRGB(R,G,B);
		if(0<=A && A<=255) this.A=A;
	}

	public void setRGBGrad(int RR, int GG, int BB) {
		this.RR = RR;
		this.GG = GG;
		this.BB = BB;
	}
	public void setRGBGrad(int RR, int GG, int BB, int AA) {
		setRGBGrad(RR,GG,BB);
		this.AA = AA;
	}

	public void setColorLim(SKMColor skmColor) {
		Color color = skmColor.getColor();
		setRGBLim(color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha());
	}
	public void setRGBLim(int Rlim, int Glim, int Blim) {
		// A step pointing away from the new limit has its sign flipped: R 200, RR 15 and Rlim 100
		// give 15 * -100 < 0, so RR becomes -15.
		if(0<=Rlim && Rlim<=255){
			this.Rlim = Rlim;
			if(RR*(Rlim-R)<0) RR = -RR;
		}
		if(0<=Glim && Glim<=255){
			this.Glim = Glim;
			if(GG*(Glim-G)<0) GG = -GG;
		}
		if(0<=Blim && Blim<=255){
			this.Blim=Blim;
			if(BB*(Blim-B)<0) BB=-BB;
		}
		gradOK(true);
	}

	public void setRGBLim(int Rlim, int Glim, int Blim, int Alim) {
		setRGBLim(Rlim,Glim,Blim);

		if(0<=Alim && Alim<=255) {
			this.Alim=Alim;
			if(AA*(Alim-A)<0) AA=-AA;
		}
	}

	public void setRGBs(int R,int G,int B,
                        int Rlim,int Glim,int Blim,
                        int RR,int GG,int BB)
    {
		// Colour and steps are set before the limits, so the sign check above compares against the
		// new values.
		setRGB(R,G,B);
		setRGBGrad(RR,GG,BB);
		setRGBLim(Rlim,Glim,Blim);
	}

	public void setRGBs(int R, int G, int B, int A,
			int Rlim, int Glim, int Blim, int Alim,
			int RR, int GG, int BB, int AA)
	{
		setRGB(R, G, B, A);
		setRGBGrad(RR, GG, BB, AA);
		setRGBLim(Rlim, Glim, Blim, Alim);
	}


	public void setFont(SKMFont skmFont) {
		font = skmFont.getFont();
	}

	/**
	 * Relative to the current count: at cnt 40 with maxframe 10, the string moves during ten more
	 * calls.
	 */
	public void setMoveMax(int maxframe) {
		this.move_max=this.cnt+maxframe;
	}

	public SKMColor getColor() { return new SKMColor(new Color(R,G,B, A));}

	public void move() {

		// Blinking and rainbow use cnt before it is incremented, and rainbow sets new limits
		// before gradColor steps toward them.
		if(move_max<0 || cnt<move_max) {
			realX += speed_x;
			realY += speed_y;
			x = (int)_round(realX);
			y = (int)_round(realY);
		}
		if(blink_FLG) {
			if(cnt%blink_lim==0) blinkChange_FLG=!blinkChange_FLG;
		}
		if(rainbow_FLG) rainbow();
		gradColor();
		cnt++;
	}

	/**
	 * Adds a half and floors, so 2.5 gives 3 and -2.4 gives -1.9, then -2.
	 */
	protected double _round(double d) {
		return (long)_floor(d + 0.5);
	}
	// truncates toward zero for whole negatives, otherwise steps one below
	protected double _floor(double d) {
		if(d >= 0) return (int)d;
		return (int)((d*10) % 10 == 0 ? d : d-1);
	}

	/**
	 * A channel that passes its limit is snapped back onto it: R 75 with RR -15 and Rlim 64 gives
	 * 60, then 64, and stays 64 on later frames.
	 */
	public void gradColor() {
		if(!grad_FLG) return;


		R+=this.RR;
		if(R<0) R=0;
		else if(255<R) R=255;
		if(RR*(Rlim-R)<0) R=Rlim;

		G+=this.GG;
		if(G<0) G=0;
		else if(255<G) G=255;
		if(GG*(Glim-G)<0) G=Glim;

		B+=this.BB;
		if(B<0) B=0;
		else if(255<B) B=255;
		if(BB*(Blim-B)<0) B=Blim;

		A+=this.AA;
		if(A<0) A=0;
		else if(255<A) A=255;
		if(AA*(Alim-A)<0) A=Alim;

	}

	/**
	 * Each test spots the colour reaching the previous target and sets the next limits, cycling
	 * through six colours back to R 255, B 64; it depends on gradColor landing channels exactly on
	 * their limits.
	 */
	public void rainbow() {
		if(R==255 && B==64)  setRGBLim(255,255,0);
		if(R==255 && G==255) setRGBLim(64,255,0);
		if(R==64  && G==255) setRGBLim(0,255,128);
		if(G==255 && B==128) setRGBLim(0,64,255);
		if(G==64  && B==255) setRGBLim(255,0,255);
		if(R==255 && B==255) setRGBLim(255,0,64);
	}

	public void paint(SKMGraphics skmg) {

		final Graphics g = skmg.getGraphics();
		// In the hidden blink phase nothing is drawn at all.
		if(blink_FLG) if(!blinkChange_FLG) return;


		if(font != null) g.setFont(font);
		Color c = new Color(R, G, B, A);

		if(!shade_FLG) g.setColor(c);
		if(tate_FLG) {
			// In vertical mode each character goes one font line lower, at y plus height times its
			// index.
			final int height = g.getFontMetrics().getHeight();
			for(int i=0; i<len; i++) {
				// The shadow is drawn first, offset and never rounded, in shade_color or else the
				// text colour darkened twice; the colour is then reset so the text is painted over
				// it.
				if(shade_FLG) {
					if(shade_color != null) g.setColor(shade_color);
					else g.setColor(c.darker().darker());


					if(mIsCentering) {
						skmg.drawCenteringString(""+chr[i], x+shade_xx, y+height*i+shade_yy);
					} else {
						g.drawChars(chr, i, 1, x+shade_xx, y+height*i+shade_yy);
					}
					g.setColor(c);
				}
				if(mIsCentering) {
					if(mIsRounded) {
						// Rounded variants take the colour as an SKMColor argument instead of the
						// Graphics colour.
						skmg.drawCenteringRoundedString(""+chr[i], x, y + height*i, new SKMColor(R, G, B, A), mRoundColor, mRoundOffset);
					} else {
						skmg.drawCenteringString(""+chr[i], x, y+height*i);
					}
				} else {
					if(mIsRounded) {
						skmg.drawRoundedString(""+chr[i], x, y + height*i, new SKMColor(R, G, B, A), mRoundColor, mRoundOffset);
					} else {
						g.drawChars(chr, i, 1, x, y+height*i);
					}
				}
			}
		} else {
			if(shade_FLG) {
				if(shade_color != null) g.setColor(shade_color);
				else g.setColor(c.darker().darker());


				if(mIsCentering) {
					skmg.drawCenteringString(str, x+shade_xx, y+shade_yy);
				} else {
					g.drawString(str, x+shade_xx, y+shade_yy);
				}
				g.setColor(c);
			}

			if(mIsCentering) {
				if(mIsRounded) {
						skmg.drawCenteringRoundedString(str, x, y, new SKMColor(R, G, B, A), mRoundColor, mRoundOffset);
				} else {
					skmg.drawCenteringString(str, x, y);
				}
			} else {
				if(mIsRounded) {
					skmg.drawRoundedString(str, x, y, new SKMColor(R, G, B, A), mRoundColor, mRoundOffset);
				} else {
					g.drawString(str, x, y);
				}
			}
		}

	}

}
