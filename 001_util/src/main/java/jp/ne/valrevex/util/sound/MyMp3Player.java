/*
 * Extends AdvancedPlayer so that callers can play an MP3 one frame at a time through decode(). It
 * also exposes skipFrame publicly. The audio device is created here and kept, so that decode() can
 * flush it and then close the player at the end of the stream or on a decoding error.
 */
package jp.ne.valrevex.util.sound;

import java.io.InputStream;

import javazoom.jl.decoder.JavaLayerException;
import javazoom.jl.player.AudioDevice;
import javazoom.jl.player.FactoryRegistry;
import javazoom.jl.player.advanced.AdvancedPlayer;

/**
 * 1フレームずつ再生できるAdvancedPlayer
 */
class MyMp3Player extends AdvancedPlayer {
	private AudioDevice mDevice;

	MyMp3Player(InputStream in) throws JavaLayerException {
		// The device comes from the library's system registry and is passed to both the superclass
		// and the field.
		this(in, FactoryRegistry.systemRegistry().createAudioDevice());
	}

	private MyMp3Player(InputStream in, AudioDevice device) throws JavaLayerException {
		super(in, device);
		mDevice = device;
	}

	@Override
	public boolean skipFrame() throws JavaLayerException {
		// The override only widens access so that callers outside the player can skip frames.
		return super.skipFrame();
	}

	/**
	 * 1フレーム再生する
	 * @return 続きがあればtrue。最後まで再生したか、失敗した場合はfalse
	 */
	public boolean decode() {
		try {
			if (decodeFrame()) {
				return true;
			}
		} catch (JavaLayerException e) {
			//最後まで再生した場合と同じく終える
		}
		//AdvancedPlayer.play()と同じく、鳴らし終えてから閉じる
		mDevice.flush();
		close();
		return false;
	}
}
