/*
 * Wraps a `javax.sound.midi` `Sequencer` for one `Sequence` and adds looping. A listener for
 * controller 111 records the loop start position, and an end-of-track listener jumps back to it.
 * Failures in `initSequencer` are only printed, which can leave `sequencer_` null. After
 * `closeSequencer` sets it to null, `play`, `pause`, `stop` and `isPlaying` throw
 * `NullPointerException`.
 */
package jp.ne.valrevex.util.sound;

import javax.sound.midi.ControllerEventListener;
import javax.sound.midi.MetaEventListener;
import javax.sound.midi.MetaMessage;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.sound.midi.Sequencer;
import javax.sound.midi.ShortMessage;

final class MidiSequencer implements ControllerEventListener, MetaEventListener {
	private Sequencer sequencer_;
	private boolean isLoop_;
	private long loopStartPoint_;
	
	MidiSequencer(Sequence bgm) {
		initSequencer(bgm);
	}

	void initSequencer(Sequence bgm) {
		try {
			sequencer_ = MidiSystem.getSequencer();
			sequencer_.open();
			sequencer_.addControllerEventListener(this, new int[]{111});
			sequencer_.addMetaEventListener(this);
			sequencer_.setSequence(bgm);
			// A value of 0 means no loop start is recorded yet, so a loop goes back to the
			// beginning.
			loopStartPoint_ = 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	void closeSequencer() {
		if (sequencer_ != null) {
			sequencer_.stop();
			sequencer_.removeMetaEventListener(this);
			sequencer_.close();
			sequencer_ = null;
		}
	}
	
	/**
	 * Starts and at once stops without moving the tick position, so the next `play()` continues
	 * from where this left off.
	 */
	void preload() {
		play();
		pause();
	}
	
	void play() {
		sequencer_.start();
	}
	
	boolean isPlaying() {
		return sequencer_.isRunning();
	}
	
	void pause() {
		try {
			sequencer_.stop();
		} catch (IllegalStateException e) {
			//no action
		}
	}
	
	/**
	 * Unlike `pause`, this rewinds to tick 0. `loopStartPoint_` is kept.
	 */
	void stop() {
		try {
			sequencer_.stop();
		} catch (IllegalStateException e) {
			//no action
		}
		sequencer_.setTickPosition(0);
	}
	
	boolean isLoop() {
		return isLoop_;
	}
	
	void setLoop(boolean isLoop) {
		isLoop_ = isLoop;
	}
	
	public void controlChange(ShortMessage event) {
		long nowPosition = sequencer_.getMicrosecondPosition();
		//111番がCC値（Control Change）に対応づいたイベントらしい
		if (event.getData1() == 111 && loopStartPoint_ == 0) {
			loopStartPoint_ = nowPosition;
		}
	}
	
	public void meta(MetaMessage meta) {
		// type 47: end of track
		if (meta.getType() == 47 && isLoop_) {
			// When `isLoop_` is false, the sequence just ends and stays stopped.
			sequencer_.setMicrosecondPosition(loopStartPoint_);
			sequencer_.start();
		}
	}
}
