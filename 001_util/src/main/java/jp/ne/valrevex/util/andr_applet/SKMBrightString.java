/*
 * Draws a string centred on x as one SKMFlowString per character and staggers each character's
 * counter so that a colour change reaches the characters in the chosen order. The constructor lays
 * the characters out and gives each counter a non-positive offset chosen by direction. On each
 * move(), a character whose counter equals mStartCount gets gradient or rainbow colouring. Thirty
 * counts later it receives the stored colour limits, and then the character moves. Most setters
 * forward to every non-null character, but the colour limits are held back until move() applies
 * them.
 */
package jp.ne.valrevex.util.andr_applet;

public class SKMBrightString {
	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int IN = 2;
	public static final int OUT = 3;

	/**
	 * One entry per character of the source string, each created in the constructor.
	 */
	private SKMFlowString []mFlowStrings;
	private int mStartCount;
	private int mBrightStartDir;
	private int mRedLim;
	private int mGreenLim;
	private int mBlueLim;
	private int mAlphaLim;
	private boolean mIsRainbow;

	public SKMBrightString(SKMFont font, String str, SKMGraphics g, int x, int y,
			                int startCount, int startDir){
		mFlowStrings = new SKMFlowString[str.length()];
		g.setFont(font);
		// Shifts the start left by half the full string width, rounding down, so the text is
		// centred on the given x. For example, a width of 101 moves it 50 pixels.
		x -= g.stringWidth(str)>>1;
		for(int i = 0; i < mFlowStrings.length; i++){
			mFlowStrings[i] = new SKMFlowString(font, str.substring(i, i+1), false, x, y);
			// Gradient colouring starts disabled; move() enables it for each character when its
			// counter reaches mStartCount.
			mFlowStrings[i].gradOK(false);
			// Offsets for a 5-character string: LEFT gives 0,-2,-4,-6,-8; RIGHT gives
			// -8,-6,-4,-2,0; IN gives -4,-2,0,-2,-4; OUT gives 0,-2,-4,-2,0. Any other startDir
			// leaves the counter as SKMFlowString set it.
			switch(startDir){
			case LEFT:
				mFlowStrings[i].cnt = (-i)*2;
				break;
			case RIGHT:
				mFlowStrings[i].cnt = -(mFlowStrings.length-i-1)*2;
				break;
			case IN:
				mFlowStrings[i].cnt = -Math.abs((mFlowStrings.length>>1)-i)*2;
				break;
			case OUT:
				mFlowStrings[i].cnt = -((mFlowStrings.length>>1)-Math.abs((mFlowStrings.length>>1)-i))*2;
				break;
			}
			// Each character is placed at the running sum of the preceding single-character
			// widths.
			x += g.stringWidth(str.substring(i,i+1));			
		}

		mStartCount = startCount;
		mBrightStartDir = startDir;
		// -1 marks that no alpha limit has been set, so move() applies only the three-argument
		// limit. A later three-argument setRGBLim keeps any alpha limit already stored.
		mAlphaLim = -1;
	}
    
    public void gradOK(boolean gradOK){
    	for(int i = 0; i < mFlowStrings.length; i++){
    		if (mFlowStrings[i] != null)
    			mFlowStrings[i].gradOK(gradOK);
    	}
    }
    /**
     * Only records the flag; move() switches each character to rainbow when its counter reaches
     * mStartCount.
     */
    public void rainbowOK(boolean rainbowOK){
    	mIsRainbow = rainbowOK;
    }
    public void shadeOK(boolean shadeOK){
    	for(int i = 0; i < mFlowStrings.length; i++){
    		if (mFlowStrings[i] != null)
    			mFlowStrings[i].shadeOK(shadeOK);
    	}
    }
    public SKMFlowString []getFlowStrings(){
		return mFlowStrings;
	}
	public void brightAgain(int startCount){
		for(int i = 0; i < mFlowStrings.length; i++){
    		if (mFlowStrings[i] != null){
				// Restores the same staggered offsets the constructor gave, using the stored
				// direction.
				switch(mBrightStartDir){
				case LEFT:
					mFlowStrings[i].cnt = (-i)*2;
					break;
				case RIGHT:
					mFlowStrings[i].cnt = -(mFlowStrings.length-i-1)*2;
					break;
				case IN:
					mFlowStrings[i].cnt = -Math.abs((mFlowStrings.length>>1)-i)*2;
					break;
				case OUT:
					mFlowStrings[i].cnt = -((mFlowStrings.length>>1)-Math.abs((mFlowStrings.length>>1)-i))*2;
					break;
				}

				// Resets each character's limits to white and turns its gradient off, so the
				// sequence in move() can run again from the new startCount.
				mFlowStrings[i].setRGBLim(255, 255, 255);
				mFlowStrings[i].gradOK(false);
    		}
		}
		mStartCount = startCount;
	}
    public void setShadeLocation(int shadeX, int shadeY){
    	for(int i = 0; i < mFlowStrings.length; i++){
    		if ( mFlowStrings[i] != null )
    			mFlowStrings[i].setShadeLocation(shadeX, shadeY);
    	}
    }
    
    public void setShadeColor(SKMColor sc){
    	for(int i = 0; i < mFlowStrings.length; i++){
    		if ( mFlowStrings[i] != null )
    			mFlowStrings[i].setShadeColor(sc);
    	}
    }

	/**
	 * Moves the first character to (x, y) and shifts every other character by the same delta to
	 * keep the spacing. For example, if the first character is at (10, 20), setXY(30, 20) adds dx
	 * = 20 to the rest. Nothing moves if the first entry is null.
	 */
	public void setXY(int x, int y){
		if ( mFlowStrings[0] == null )
			return;
		int dx = x-mFlowStrings[0].x;
		int dy = y-mFlowStrings[0].y;
		mFlowStrings[0].setXY(x, y);
		for(int i = 1; i < mFlowStrings.length; i++){
			if ( mFlowStrings[i] != null ){
				mFlowStrings[i].x += dx;
				mFlowStrings[i].y += dy;
			}
		}

	}
	public void setSpeedXY(int dx, int dy){
		for(int i = 0; i < mFlowStrings.length; i++){
			if ( mFlowStrings[i] != null )
				mFlowStrings[i].setSpeedXY(dx, dy);
		}
	}
	public void setSpeedByRadian(int speed, double rad){
		for(int i = 0; i < mFlowStrings.length; i++){
			if ( mFlowStrings[i] != null )
				mFlowStrings[i].setSpeedByRadian(speed, rad);
		}
	}
	public void setSpeedXY(int dx, int dy, int dCount){
		for(int i = 0; i < mFlowStrings.length; i++){
			if ( mFlowStrings[i] != null )
				mFlowStrings[i].setSpeedXY(dx, dy, dCount);
		}
	}
	public void setRGB(int red, int green, int blue){
		for(int i = 0; i < mFlowStrings.length; i++){
			if ( mFlowStrings[i] != null )
				mFlowStrings[i].setRGB(red, green, blue);
		}
	}
    public void setRGB(int red, int green, int blue, int alpha){
		for(int i = 0; i < mFlowStrings.length; i++){
			if ( mFlowStrings[i] != null )
				mFlowStrings[i].setRGB(red, green, blue, alpha);
		}
	}
	public void setRGBGrad(int redGrad, int greenGrad, int blueGrad){
		for(int i = 0; i < mFlowStrings.length; i++){
			if ( mFlowStrings[i] != null )
				mFlowStrings[i].setRGBGrad(redGrad, greenGrad, blueGrad);
		}
	}
	public void setRGBGrad(int redGrad, int greenGrad, int blueGrad, int alphaGrad){
		for(int i = 0; i < mFlowStrings.length; i++){
			if ( mFlowStrings[i] != null )
				mFlowStrings[i].setRGBGrad(redGrad, greenGrad, blueGrad, alphaGrad);
		}
	}
	/**
	 * The limits are only stored here; move() passes them to each character 30 counts after its
	 * start.
	 */
	public void setRGBLim(int redLim, int greenLim, int blueLim){
		mRedLim = redLim;
		mGreenLim = greenLim;
		mBlueLim = blueLim;
		
	}
	public void setRGBLim(int redLim, int greenLim, int blueLim, int alphaLim){
		mRedLim = redLim;
		mGreenLim = greenLim;
		mBlueLim = blueLim;
		mAlphaLim = alphaLim;
	}
    /**
     * Colour and gradient go to every character at once, while the limits are deferred like those
     * set by setRGBLim.
     */
    public void setRGBs(int red, int green, int blue, int redLim, int greenLim, int blueLim,int redGrad, int greenGrad, int blueGrad){
    	for(int i = 0; i < mFlowStrings.length; i++){
    		if ( mFlowStrings[i] != null ){
    			mFlowStrings[i].setRGB(red, green, blue);
    			mFlowStrings[i].setRGBGrad(redGrad, greenGrad, blueGrad);
    		}
    	}
    	setRGBLim(redLim, greenLim, blueLim);
    }
    public void setRGBs(int red, int green, int blue, int alpha, int redLim, int greenLim, int blueLim, int alphaLim, 
    		          int redGrad, int greenGrad, int blueGrad, int alphaGrad){
    	for(int i = 0; i < mFlowStrings.length; i++){
    		if ( mFlowStrings[i] != null ){
    			mFlowStrings[i].setRGB(red, green, blue, alpha);
    			mFlowStrings[i].setRGBGrad(redGrad, greenGrad, blueGrad, alphaGrad);
    		}
    	}
    	setRGBLim(redLim, greenLim, blueLim, alphaLim);
    }
    public void setFont(SKMFont font){
    	for(int i = 0; i < mFlowStrings.length; i++){
    		if ( mFlowStrings[i] != null )
    			mFlowStrings[i].setFont(font);
    	}
    }
    
	public void setMaxMoveCount(int dCount){
		for(int i = 0; i < mFlowStrings.length; i++){
    		if ( mFlowStrings[i] != null )
    			mFlowStrings[i].setMoveMax(dCount);
		}
	}
	public void move(){
		for(int i = 0; i < mFlowStrings.length; i++){
    		if ( mFlowStrings[i] != null ){
    			// In rainbow mode, the gradient and limit steps below are skipped for all
    			// characters.
    			if (mIsRainbow){
    				if(mFlowStrings[i].cnt==mStartCount){
    					mFlowStrings[i].rainbowOK(true);
    				}
    			}
    			else{
					if(mFlowStrings[i].cnt==mStartCount){
						mFlowStrings[i].gradOK(true);
					}
					// Thirty counts after a character's gradient starts, its colour limits are
					// replaced by the stored ones. The four-argument form is used only when an
					// alpha limit was given.
					if(mFlowStrings[i].cnt == mStartCount + 30){
						if ( mAlphaLim == -1 )
							mFlowStrings[i].setRGBLim(mRedLim, mGreenLim, mBlueLim);
						else
							mFlowStrings[i].setRGBLim(mRedLim, mGreenLim, mBlueLim, mAlphaLim);	
					}
    			}
    			
    		     // The checks above run before this move, so they compare against the counter
    		     // value the character had at the start of this frame.
    		     mFlowStrings[i].move();
    		}
		}
	}
	/**
	 * Characters are painted in string order, so a later character is drawn over an earlier one
	 * where they overlap.
	 */
	public void paint(SKMGraphics g){
		for(int i = 0; i < mFlowStrings.length; i++){
    		if ( mFlowStrings[i] != null )
    			mFlowStrings[i].paint(g);
		}
	}
}
