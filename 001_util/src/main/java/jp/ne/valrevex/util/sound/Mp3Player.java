/*
 * Plays MP3 resources by logical name. `nameMap_` maps each name to its resource, and
 * `playingMap_` holds one `Mp3PlayThread` per name. A thread is created on the first play and
 * dropped on stop. `loopStartPosMap_` keeps an optional loop start per name. When
 * `isSaveLastBgmName_` is set, the last requested name drives the no-argument `play`, `pause` and
 * `stop`, and `reset` forgets it. Preloading does nothing here.
 */
package jp.ne.valrevex.util.sound;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Mp3Player extends Player {
	private boolean isSaveLastBgmName_;
	private String lastBgmName_;

	private Map<String, String> nameMap_;
	private Map<String, Mp3PlayThread> playingMap_;
	private Map<String, Integer> loopStartPosMap_;

	public Mp3Player(boolean isSaveLastBgmName) {
		isSaveLastBgmName_ = isSaveLastBgmName;

		nameMap_ = new HashMap<String, String>();
		playingMap_ = new HashMap<String, Mp3PlayThread>();
		loopStartPosMap_ = new HashMap<String, Integer>();
	}

	public boolean load(String name, String resourceName) {
		// Loading a name again replaces its resource, but a thread already in `playingMap_` keeps
		// the old resource until that name is stopped.
		nameMap_.put(name, resourceName);
		return true;
	}
	
	@Override
	public boolean load(final String name, final String resourceName,final int loopStartPos) {
		if(load(name,resourceName)){
			loopStartPosMap_.put(name, Integer.valueOf(loopStartPos));
			return true;
		}
		return false;
	}

	@Override
	public void preload() {
	}

	@Override
	public void preload(final String name) {
	}

	@Override
	public boolean hasName(final String name) {
		return nameMap_.containsKey(name);
	}

	/**
	 * A paused thread is resumed whatever the mode. `SINGLE` ignores the request while the thread
	 * is playing. `STOP_PREVIOUS` stops the thread and then reuses it. Other modes reuse it
	 * without stopping.
	 */
	public void play(String name, boolean isLoop, final PlayMode playMode) {
		if (isSaveLastBgmName_) {
			// The name is recorded even when it turns out to be unknown just below.
			lastBgmName_ = name;
		}

		String resourceName = nameMap_.get(name);
		if (resourceName == null) {
			return;
		}
		Mp3PlayThread thread = playingMap_.get(name);
		if (thread == null) {
			thread = new Mp3PlayThread(resourceName);
			playingMap_.put(name, thread);
		} else {
			if (thread.isPausing()) {
				//keep playing
			} else {
				if (playMode == PlayMode.SINGLE) {
					if (thread.isPlaying()) {
						return;
					}
				} else if (playMode == PlayMode.STOP_PREVIOUS) {
					thread.stop();
				}
			}
		}
		// Passes -1 when no loop start was loaded for this name. Loop settings are applied again
		// on every play.
		thread.setLoop(isLoop,loopStartPosMap_.containsKey(name) ? loopStartPosMap_.get(name) : -1);
		
		// When not playable, the thread is still created and configured, but it is not started.
		if (isPlayable()) {
			thread.play();
		}
	}

	public final void play() {
		if (lastBgmName_ == null || !isPlayable()) {
			return;
		}
		Mp3PlayThread thread = playingMap_.get(lastBgmName_);
		if (thread == null) {
			return;
		}
		if(thread.isPausing()){
			thread.play();
			return;
		}
		if (!thread.isPlaying()) {
			// Goes back through the named play path with the thread's current loop flag.
			play(lastBgmName_, thread.isLoop());
		}
	}

	public void pause(final String name) {
		Mp3PlayThread thread = playingMap_.get(name);
		if (thread != null) {
			thread.pause();
		}
	}

	public void pause() {
		if (lastBgmName_ == null) {
			return;
		}
		pause(lastBgmName_);
	}

	public void stop(final String name) {
		Mp3PlayThread thread = playingMap_.get(name);
		if (thread != null) {
			thread.stop();
			// Removing the thread means the next play of this name builds a new one from the
			// start.
			playingMap_.remove(name);
		}
	}

	public final void stop() {
		if (lastBgmName_ == null) {
			return;
		}
		stop(lastBgmName_);
	}

	@Override
	public void stopAll() {
		Iterator<Map.Entry<String, Mp3PlayThread>> itr = playingMap_.entrySet().iterator();
		while (itr.hasNext()) {
			itr.next().getValue().stop();
		}
		// `lastBgmName_` is kept, so a no-argument `play` afterward finds no thread and returns.
		playingMap_.clear();
	}

	public void reset() {
		lastBgmName_ = null;
	}

	/**
	 * Stops every thread but leaves `playingMap_` unchanged.
	 */
	@Override
	public void finalize() {
		Iterator<Map.Entry<String, Mp3PlayThread>> itr = playingMap_.entrySet().iterator();
		while (itr.hasNext()) {
			itr.next().getValue().stop();
		}
	}
}
