/*
 * Plays MIDI resources by name. load parses a classpath resource into a Sequence, preload wraps it
 * in an opened MidiSequencer, and play drives that sequencer or, while none exists, hands the work
 * to a MidiPlayThread. nameMap_, sequenceMap_ and sequencerMap_ all use the same name as key. When
 * enabled, the last name given to play is remembered so the no-argument play, pause and stop act
 * on it.
 */
package jp.ne.valrevex.util.sound;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;

public final class MidiPlayer extends Player {
	private boolean isSaveLastBgmName_;
	private String lastBgmName_;
	
	private Map<String, String> nameMap_;
	private Map<String, Sequence> sequenceMap_;
	private Map<String, MidiSequencer> sequencerMap_;
	/**
	 * Threads started by play while no sequencer was registered; finished ones are pruned on the
	 * next such start.
	 */
	private List<MidiPlayThread> mPlayThreadList;

	public MidiPlayer(boolean isSaveLastBgmName) {
		isSaveLastBgmName_ = isSaveLastBgmName;
		
		nameMap_ = new HashMap<String, String>();
		sequenceMap_ = new HashMap<String, Sequence>();
		sequencerMap_ = new HashMap<String, MidiSequencer>();
		mPlayThreadList = new ArrayList<MidiPlayThread>();
		
	}
	
	/**
	 * 
	 * @param name hashMap's key
	 * @param resourceName filename
	 * @return
	 */
	public boolean load(String name, String resourceName) {
		// Any failure is printed to stderr and returns false without touching the maps.
		try (InputStream in = getClass().getClassLoader().getResourceAsStream(resourceName)) {
			Sequence sequence = null;
			sequence = MidiSystem.getSequence(in);
			if (sequence == null) {
				return false;
			}
			sequenceMap_.put(name, sequence);
			nameMap_.put(name, resourceName);
			return true;
		} catch (Exception e) {
			System.err.println("Error in " + this.getClass() + ".load(): \"" + resourceName + "\"");
			e.printStackTrace();
		}
		return false;
	}
	@Override
	public boolean load(final String name, final String resourceName, final int loopStartPos) {
		//not support
		return load(name, resourceName);
	}

	@Override
	public void preload() {
		Iterator<Map.Entry<String, String>> itr = nameMap_.entrySet().iterator();
		while (itr.hasNext()) {
			preload(itr.next().getKey());
		}
	}

	@Override
	public void preload(final String name) {
		MidiSequencer sequencer = sequencerMap_.get(name);
		if (sequencer == null) {
			Sequence sequence = sequenceMap_.get(name);
			if (sequence == null) {
				return;
			}
			// If opening fails, the name gets no sequencer, so a later preload or play tries
			// again.
			sequencer = new MidiSequencer(sequence);
			try {
				sequencer.preload();
			} catch (RuntimeException e) {
				//音声デバイスが無い等でシーケンサーを開けなかった(MidiSequencerが表示済み)。使えないので登録しない
				return;
			}
			sequencerMap_.put(name, sequencer); 
		}
	}

	@Override
	public boolean hasName(final String name) {
		return nameMap_.containsKey(name);
	}

	/**
	 * 
	 * @param name hash key
	 */
	public final void play(String name, boolean isLoop, final PlayMode playMode) {
		if (isSaveLastBgmName_) {
			lastBgmName_ = name;
		}
		Sequence sequence = sequenceMap_.get(name);
		if (sequence == null) {
			return;
		}
		MidiSequencer sequencer = sequencerMap_.get(name);
		if (sequencer == null) {
			// Walking backwards keeps lower indices valid while finished threads are removed.
			for (int i = mPlayThreadList.size() - 1; 0 <= i; i--) {
				MidiPlayThread t = mPlayThreadList.get(i);
				if (t.isFinished()) {
					mPlayThreadList.remove(t);
				}
			}
			MidiPlayThread thread = 
					new MidiPlayThread(name, sequence, isLoop, sequencerMap_, this);
			mPlayThreadList.add(thread);
			thread.start();

			return;
		}

		// SINGLE leaves a running sequence alone, and STOP_PREVIOUS stops it before playing again;
		// any other mode plays without stopping.
		if (playMode == PlayMode.SINGLE) {
			if (sequencer.isPlaying()) {
				return;
			}
		} else if (playMode == PlayMode.STOP_PREVIOUS) {
			sequencer.stop();
		}
		sequencer.setLoop(isLoop);

		// The loop flag is set even when isPlayable() is false, so a later resume uses it.
		if (isPlayable()) {
			sequencer.play();
		}
	}

	/**
	 * Resumes the remembered name only if its sequencer exists and is idle, keeping its current
	 * loop setting.
	 */
	public final void play() {
		if (lastBgmName_ == null || !isPlayable()) {
			return;
		}
		MidiSequencer sequencer = sequencerMap_.get(lastBgmName_);
		if (sequencer == null || sequencer.isPlaying()) {
			return;
		}
		play(lastBgmName_, sequencer.isLoop());
	}

	public final void pause(final String name) {
		MidiSequencer sequencer = sequencerMap_.get(name);
		if (sequencer != null) {
			sequencer.pause();
		}
	}
	public final void pause() {
		if (lastBgmName_ == null) {
			return;
		}
		pause(lastBgmName_);
	}

	@Override
	public final void stop(final String name) {
		// Pending threads for the name are stopped too, since that name may not have a sequencer
		// yet.
		for (int i = mPlayThreadList.size() - 1; 0 <= i; i--) {
			MidiPlayThread t = mPlayThreadList.get(i);
			if (t.getMidiName().equals(name)) {
				t.stopToPlay();
			}
		}
		MidiSequencer sequencer = sequencerMap_.get(name);
		if (sequencer != null) {
			sequencer.stop();
		}
	}

	public final void stop() {
		if (lastBgmName_ == null) {
			return;
		}
		stop(lastBgmName_);
	}

	@Override
	public final void stopAll() {
		for (int i = mPlayThreadList.size() - 1; 0 <= i; i--) {
			mPlayThreadList.get(i).stopToPlay();
		}
		Iterator<Map.Entry<String, MidiSequencer>> itr = sequencerMap_.entrySet().iterator();
		while (itr.hasNext()) {
			itr.next().getValue().stop();
		}
	}

	/**
	 * Afterwards the no-argument play, pause and stop do nothing until a named play runs with
	 * saving enabled.
	 */
	public void reset() {
		lastBgmName_ = null;
	}

	@Override
	public void finalize() {
		Iterator<Map.Entry<String, MidiSequencer>> itr = sequencerMap_.entrySet().iterator();
		while (itr.hasNext()) {
			itr.next().getValue().closeSequencer();
		}
	}
}
