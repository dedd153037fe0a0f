/*
 * Plays one MP3 classpath resource on a worker Mp3Thread that decodes frame by frame through
 * MyMp3Player. pause only sets a flag that the worker checks between frames. play on a paused
 * object wakes the worker; any other play opens a fresh stream and replaces the worker. When
 * looping, later passes start mLoopStartPos frames in.
 */
package jp.ne.valrevex.util.sound;

import java.io.InputStream;

import javazoom.jl.player.advanced.PlaybackListener;

class Mp3PlayThread {
	private MyMp3Player mPlayer;
	private String mResourceName;
	private boolean mIsLoop;
	private boolean mIsPlaying;
	private boolean mIsPausing;
	private boolean mIsLoopPlay;
	private int mLoopStartPos;
	private Mp3Thread mThread;

	Mp3PlayThread(String resourceName) {
		mResourceName = resourceName;
	}

	public void play() {
		if (mIsPausing) {
			mIsPausing = false;
			if (mThread != null) {
				synchronized (mThread) {
					mThread.notify();
				}
			}
			return;
		}
		try {
			InputStream in = getClass().getClassLoader().getResourceAsStream(mResourceName);
			mPlayer = new MyMp3Player(in);
			// The worker sets mIsLoopPlay at the end of a looped pass, so replays skip
			// mLoopStartPos frames; stop clears it, and the next play begins at the start.
			if (mIsLoopPlay) {
				for (int i = 0; i < mLoopStartPos; i++) {
					mPlayer.skipFrame();
				}
			}
			mPlayer.setPlayBackListener(new PlaybackListener() {});
		} catch (Exception e) {
			System.err.println("Error in " + this.getClass() + ".play(): \"" + mResourceName + "\"");
			e.printStackTrace();
			return;
		}
		if (mThread != null) {
			mThread.stopThread();
			mThread = null;
		}
		mThread = new Mp3Thread();
		mThread.start();
	}

	class Mp3Thread extends Thread {
		private boolean mIsRunning;
		/**
		 * Captures the player current at construction, so a later play that replaces mPlayer does
		 * not affect this worker.
		 */
		private MyMp3Player mThreadPlayer = mPlayer;

		public void run() {
			mIsRunning = true;
			mIsPlaying = true;
			boolean ret = true;
			while (ret && mIsRunning) {
				synchronized (this) {
					while (mIsPausing) {
						try {
							this.wait();
						} catch (Exception e) {
							// no action
						}
					}
				}
				if (mThreadPlayer != null) {
					ret = mThreadPlayer.decode();
				}
			}
			// Reached at end of stream or after stopThread; only a natural end with mIsLoop set
			// starts the next pass through play.
			if (mIsPlaying && mIsRunning) {
				if (mIsLoop) {
					mIsLoopPlay = true;
					play();
				} else {
					mIsPlaying = false;
				}
			}
			mIsRunning = false;
		}

		/**
		 * stop clears mIsPausing before calling this, so the notify lets a paused worker leave its
		 * wait loop and exit.
		 */
		public synchronized void stopThread() {
			mIsPlaying = false;
			mIsRunning = false;
			notify();
		}
	}

	public boolean isPlaying() {
		return mIsPlaying;
	}

	public boolean isPausing() {
		return mIsPausing;
	}

	public void setLoop(boolean isLoop) {
		mIsLoop = isLoop;
	}

	public void setLoop(boolean isLoop, int loopStartPos) {
		mIsLoop = isLoop;
		mLoopStartPos = loopStartPos;
	}

	public boolean isLoop() {
		return mIsLoop;
	}

	public void pause() {
		mIsPausing = true;
	}

	public void stop() {
		mIsPlaying = false;
		mIsLoopPlay = false;
		mIsPausing = false;
		if (mThread != null) {
			mThread.stopThread();
			mThread = null;
		}
		if (mPlayer != null) {
			mPlayer.close();
			mPlayer = null;
		}
	}

	@Override
	public void finalize(){
		try{
			stop();
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
}
