/*
 * A background thread that builds and preloads a MidiSequencer, registers it in the shared map
 * under its name and sets looping. It then plays the sequence unless stopToPlay was called first
 * or the player reports it cannot play. stopToPlay and the play decision use the same monitor, so
 * a stop either comes before the check or after play() has started. isFinished becomes true
 * however run ends.
 */
package jp.ne.valrevex.util.sound;

import java.util.Map;

import javax.sound.midi.Sequence;

/**
 * 時間のかかるMidiSequencerの作成を裏で行い、作成できたら登録して再生するスレッド
 */
class MidiPlayThread extends Thread {
	private String mName;
	private Sequence mSequence;
	private boolean mIsLoop;
	private Map<String, MidiSequencer> mSequencerMap;
	private MidiPlayer mPlayer;
	private boolean mIsStopToPlay;
	/**
	 * The field is volatile so that threads polling isFinished see the write made in the finally
	 * block.
	 */
	private volatile boolean mIsFinished;

	MidiPlayThread(String name, Sequence sequence, boolean isLoop,
			Map<String, MidiSequencer> sequencerMap, MidiPlayer player) {
		mName = name;
		mSequence = sequence;
		mIsLoop = isLoop;
		mSequencerMap = sequencerMap;
		mPlayer = player;
	}

	@Override
	public void run() {
		try {
			MidiSequencer sequencer = new MidiSequencer(mSequence);
			try {
				//MidiPlayer.preload()と同じく、登録前にpreloadする
				sequencer.preload();
			} catch (RuntimeException e) {
				//音声デバイスが無い等でシーケンサーを開けなかった(MidiSequencerが表示済み)。
				//使えないので登録しない
				return;
			}
			// The sequencer is registered before the play decision, so a cancelled sequencer still
			// stays in the map.
			mSequencerMap.put(mName, sequencer);
			sequencer.setLoop(mIsLoop);
			synchronized (this) {
				if (!mIsStopToPlay && mPlayer.isPlayable()) {
					sequencer.play();
				}
			}
		} finally {
			// This also runs when preload fails and nothing was registered.
			mIsFinished = true;
		}
	}

	boolean isFinished() {
		return mIsFinished;
	}

	String getMidiName() {
		return mName;
	}

	/**
	 * まだ再生していなければ、再生を取りやめる
	 */
	synchronized void stopToPlay() {
		mIsStopToPlay = true;
	}
}
