/*
 * Stopwatch that adds up elapsed milliseconds only when run() is polled. start() marks a reference
 * time, and each run() while running adds the time since the last mark. stop() freezes the total,
 * and reset() clears it without changing running state.
 */
package jp.ne.valrevex.util.andr_applet;

/**
 * SKMTimer.java
 * タイマー
 */
public class SKMTimer 
{
	public static long getTime()
	{
		return System.currentTimeMillis();
	}
	
	private boolean mIsRunning;
	private long mNowTime;
	private long mTotalTime;
	
	/**
	 * タイマーのスタート
	 */
	public void start()
	{
		mIsRunning = true;
		mNowTime = System.currentTimeMillis(); 
	}
	
	/**
	 * タイマーのストップ
	 */
	public void stop()
	{
		mIsRunning = false;
	}

	/**
	 * タイマーをリセットする
	 */
	public void reset()
	{
		mTotalTime = 0;
	}
	
	/**
	 * タイマーを走らせる
	 */
	public void run()
	{
		if (mIsRunning) {
			long t = System.currentTimeMillis();
			mTotalTime += t - mNowTime;
			mNowTime = t;
		}
	}
	
	/**
	 * 裏で処理しているタイマーを一時停止するときに
	 * 呼び出して下さい。
	 */
	public void pauseProc()
	{
		if (mIsRunning) {
			// Moves the mark forward, so time spent paused is not counted.
			mNowTime = System.currentTimeMillis(); 
		}
	}
	
	/**
	 * タイマーの合計時間を取得する
	 * @return タイマーの合計時間
	 */
	public long getTotalTime()
	{
		return mTotalTime;
	}
}
