package jp.ne.valrevex.util.andr_applet.game;

import jp.ne.valrevex.util.andr_applet.SKMColor;
import jp.ne.valrevex.util.andr_applet.SKMFont;
import jp.ne.valrevex.util.andr_applet.SKMGraphics;

/**
 * アニメーション付きの数字を表示するためのクラス。
 */
public class AnimNumber{

	// 表示数値
	private int mNumber;
	// 直前の値から増加したかどうか
	private boolean mIsUp;
	// 数字のベースとなる色
	private SKMColor mBaseColor;
	// 数字が plus となる時の色
	private SKMColor mPlusColor;
	// 数字が minus となる時の色
	private SKMColor mMinusColor;
	// 縁取りの色
	private SKMColor mRoundColor;
	// ベースとなる X 座標
	private int mBaseX;
	// ベースとなる Y 座標
	private int mBaseY;
	// ベースとなるフォント
	private SKMFont mBaseFont;
	// roundの描画をするかどうか
	private boolean mIsRoundString;
	// count 値
	private int mCount;
	// count 最大値
	private int mCountMax;
	// 上の位置から下に向かって大きくするかどうか
	private boolean mIsBigToUp;


	/**
	 * @param baseX 数字のベースとなる X 座標
	 * @param baseY 数字のベースとなる Y 座標
	 * @param baseFont 数字のベースとなるフォント
	 */
	public AnimNumber( int baseX, int baseY, SKMFont baseFont )
	{
		mBaseX = baseX;
		mBaseY = baseY;
		mBaseFont = baseFont;
		// アニメーションは50カウントで終了する
		mCountMax = 50;
		// The count starts at the maximum so a new number is shown settled, in the base color and
		// font, until setNumber changes it.
		mCount = mCountMax;
		mBaseColor = SKMColor.WHITE;
		mPlusColor = SKMColor.ORANGE;
		mMinusColor = SKMColor.RED;
		mRoundColor = SKMColor.BLACK;
	}

	public void setBigToUp( boolean f )
	{
		mIsBigToUp = f;
	}

	public void setRoundString( boolean f )
	{
		mIsRoundString = f;	
	}

	/**
	 * 値を変化させる。<br>
	 * 値が変化した場合、自動的に change アニメーションを行う。<br>
	 * @param number 変更した値
	 */
	public void setNumber( int number )
	{
		// 値が変化した場合
		if( mNumber != number ){
			// Count 0 gives the largest font: size is base + 2 × (max − count), so a base of 20
			// with max 50 starts at 120 and shrinks by 2 each move().
			mCount = 0;
		}
		mIsUp = mNumber < number;
		mNumber = number;	
	}
	/**
	 * 表示されている数値を獲得
	 * @return 表示される数値
	 */
	public int getNumber()
	{
		return mNumber;
	}

	/**
	 * 数値ベースのX座標を設定
	 * @param x 数値ベースのX座標
	 */
	public void setBaseX( int x )
	{
		mBaseX = x;
	}

	/**
	 * 数値ベースのX座標を獲得
	 * @return 数値ベースのX座標
	 */
	public int getBaseX()
	{
		return mBaseX;
	}

	/**
	 * 数値ベースのY座標を設定
	 * @param y 数値ベースのY座標
	 */
	public void setBaseY( int y )
	{
		mBaseY = y;
	}

	/**
	 * 数値ベースのY座標を獲得
	 * @return 数値ベースのY座標
	 */
	public int getBaseY()
	{
		return mBaseY;
	}

	/**
	 * ベースとなる座標を設定する。
	 * @param x ベースとなるX座標
	 * @param y ベースとなるY座標
	 */
	public void setBaseXY( int x, int y )
	{
		mBaseX = x;
		mBaseY = y;
	}

	/**
	 * ベースとなる色を設定
	 * @param color
	 */
	public void setBaseColor( SKMColor color )
	{
		mBaseColor = color;
	}

	/**
	 * 数字の増加時の色を設定
	 * @param color
	 */
	public void setPlusColor( SKMColor color )
	{
		mPlusColor = color;
	}

	/**
	 * 数字の減少時の色を設定
	 * @param color
	 */
	public void setMinusColor( SKMColor color )
	{
		mMinusColor = color;
	}

	public void setRoundColor( SKMColor color )
	{
		mRoundColor = color;
	}

	/**
	 * アニメーションの maxとなる count 数を設定する。
	 * @param max アニメーションの count 最大値
	 */
	public void setCountMax( int max )
	{
		// 終わっているアニメーションは終わったままにする
		if( mCount == mCountMax || max < mCount ){
			// If the animation was already finished it stays finished. If the new max is below the
			// current count, the count is clamped to it, because move() only counts up and paint
			// only settles when count equals max exactly.
			mCount = max;
		}
		mCountMax = max;
	}

	/**
	 * アニメーションを一瞬で完了させる。
	 */
	public void finishAnimation()
	{
		mCount = mCountMax;	
	}
	/**
	 * リセットを行う。<br>
	 * 数字は 0 に戻り、アニメーションは終了する。<br>
	 */
	public void reset()
	{
		mNumber  = 0;
		mCount = mCountMax;
	}

	/**
	 * move処理。<br>
	 */
	public void move()
	{
		// The count stops at the max, which is the state paint treats as settled.
		if( mCount < mCountMax ){
			mCount += 1;
		}
	}

	public void paint( SKMGraphics g )
	{
		g.setFont( mBaseFont );
	
		String text = ""+mNumber;
		int baseFontSize = mBaseFont.getSize();
		int fontSize = baseFontSize;
		int textWidth = g.stringWidth( text );
		// 右揃えにする
		int rightX = mBaseX + g.stringWidth( text );
		SKMColor mainColor;
		// Plus or minus color is used only while the animation runs.
		if( mCount == mCountMax ){
			mainColor = mBaseColor;
		}
		else{
			mainColor = mIsUp ? mPlusColor : mMinusColor;
			// fontの大きさを変化させる。
			fontSize = baseFontSize + 2 * ( mCountMax - mCount ); 
			// A new bold font is built on every paint while the animation runs.
			g.setFont( new SKMFont( mBaseFont.getFontName(), SKMFont.BOLD, fontSize ) ); 
			textWidth = g.stringWidth( text );
		}
		if( mIsRoundString ){
			// Moving Y down by fontSize − baseFontSize makes the enlarged text grow downward. With
			// a base of 20 at count 0 of 50, Y moves down by 100.
			if( mIsBigToUp ){
				// 上の位置から下に向かって大きくなる
				g.drawRoundedString( text, rightX - textWidth, mBaseY - baseFontSize + fontSize, mainColor, mRoundColor );
			}
			else{
				g.drawRoundedString( text, rightX - textWidth, mBaseY, mainColor, mRoundColor );
			}
		}
		else{
			g.setColor( mainColor );
			if( mIsBigToUp ){
				// 上の位置から下に向かって大きくなる
				g.drawString( text, rightX - textWidth, mBaseY - baseFontSize + fontSize );
			}
			else{
				g.drawString( text, rightX - textWidth, mBaseY );
			}
		}
	}
}
