/*
 * Puts a MIDI player and an MP3 player behind one `Player`. Loading picks the sub-player by the
 * resource's extension, and later calls pick it by which sub-player has the name registered.
 * `mLastPlayer` records the sub-player of the last successful named play, so the no-argument
 * `play`, `pause` and `stop` act on it. Before any named play succeeds, those three do nothing.
 * The enabled/playable setting is pushed to both sub-players, but it is read back from the MIDI
 * player.
 */
package jp.ne.valrevex.util.sound;

import jp.ne.valrevex.util.andr_applet.SKMStringFuncs;

public class BgmPlayer extends Player{
	private MidiPlayer mMidiPlayer;
	private Mp3Player mMp3Player;
	private Player mLastPlayer;
	private String mBasePath;

	public BgmPlayer() {
		this(true);
	}

	public BgmPlayer(boolean isSaveLastBgm) {
		mMidiPlayer = new MidiPlayer(isSaveLastBgm);
		mMp3Player = new Mp3Player(isSaveLastBgm);
		
	}

	public void setBasePath(final String path){
		mBasePath = path;
	}

	public String getBasePath(){
		return mBasePath;
	}

	@Override
	public boolean loadFromList(final String listFilename) {
		// The base path is prepended only when the list filename does not already start with it.
		// For example, base `"bgm/"` with `"list.txt"` loads `"bgm/list.txt"`, while
		// `"bgm/list.txt"` goes straight to the superclass. The base is also handed to the
		// two-argument overload.
		if(mBasePath != null && listFilename.indexOf(mBasePath) != 0 ){
			return loadFromList(mBasePath + listFilename,mBasePath);
		}
		return super.loadFromList(listFilename);
	}
	
	@Override
	public boolean load(final String name, final String resourceName) {
		// The extension is compared in lowercase, so `"Theme.MID"` routes to MIDI. Any other
		// extension returns false and registers nothing.
		String extension = SKMStringFuncs.getExtensionLowerCase(resourceName);
		Player player = null;
		if(extension.equals("mid")){
			player = mMidiPlayer;
		}else if(extension.equals("mp3")){
			player = mMp3Player;
		}else{
			return false;
		}
		return player.load(name, resourceName);
	}

	@Override
	public boolean load(final String name, final String resourceName, final int loopStartPos) {
		String extension = SKMStringFuncs.getExtensionLowerCase(resourceName);
		Player player = null;
		if(extension.equals("mid")){
			player = mMidiPlayer;
		}else if(extension.equals("mp3")){
			player = mMp3Player;
		}else{
			return false;
		}
		return player.load(name, resourceName,loopStartPos);
	}
	
	@Override
	public void preload() {
		mMidiPlayer.preload();
		mMp3Player.preload();
	}
	
	@Override
	public void preload(final String name) {
		Player player = getSuitablePlayer(name);
		if (player != null) {
			player.preload(name);
		}
	}
	
	@Override
	public boolean hasName(final String name) {
		if (mMidiPlayer.hasName(name)) {
			return true;
		}
		if (mMp3Player.hasName(name)) {
			return true;
		}
		return false;
	}

	/**
	 * MIDI is checked first, so a name loaded into both sub-players always resolves to the MIDI
	 * player. Unknown names give null, and callers then skip the action.
	 */
	private final Player getSuitablePlayer(final String name) {
		Player player = null;
		if (mMidiPlayer.hasName(name)) {
			player = mMidiPlayer;
		}else if(mMp3Player.hasName(name)){
			player = mMp3Player;
		}else{
			return null;
		}
		return player;
	}


	@Override
	public boolean isPlayable() {
		return mMidiPlayer.isPlayable();
	}

	@Override
	public void setPlayable(final boolean f) {
		mMidiPlayer.setPlayable(f);
		mMp3Player.setPlayable(f);
	}

	@Override
	public boolean isEnabled() {
		return isPlayable();
	}
	
	@Override
	public void setEnabled(final boolean f) {
		setPlayable(f);
	}

	@Override
	public void play(final String name) {
		play(name, false, PlayMode.SINGLE);
	}
	
	@Override
	public void play(final String name, final boolean isLoop) {
		play(name, isLoop,PlayMode.SINGLE);
	}

	@Override
	public void play(final String name, final boolean isLoop, final PlayMode playMode) {
		Player player = getSuitablePlayer(name);
		if (player != null) {
			player.play(name, isLoop, playMode);
			// Updated only when the name was found, so playing an unknown name leaves the previous
			// target in place.
			mLastPlayer = player;
		}
	}
	
	public void play() {
		if (mLastPlayer == mMidiPlayer) {
			mMidiPlayer.play();
		} else if(mLastPlayer == mMp3Player){
			mMp3Player.play();
		}
	}
	
	public void pause(final String name) {
		Player player = getSuitablePlayer(name);
		if (player == mMidiPlayer) {
			mMidiPlayer.pause(name);
		}else if(player == mMp3Player){
			mMp3Player.pause(name);
		}
	}
	
	public void pause() {
		if (mLastPlayer == mMidiPlayer) {
			mMidiPlayer.pause();
		}else if(mLastPlayer == mMp3Player){
			mMp3Player.pause();
		}
	}
	
	@Override
	public void stop(final String name) {
		Player player = getSuitablePlayer(name);
		if (player != null) {
			player.stop(name);
		}
	}

	public void stop() {
		stop(true);
	}
	
	/**
	 * With `isReset`, the sub-player's `reset` also runs. For the MP3 player this forgets the last
	 * name, so a later no-argument `play` has nothing to resume.
	 */
	public void stop(final boolean isReset) {
		if (mLastPlayer == mMidiPlayer) {
			mMidiPlayer.stop();
			if(isReset){
				mMidiPlayer.reset();
			}
		}else if(mLastPlayer == mMp3Player){
			mMp3Player.stop();
			if(isReset){
				mMp3Player.reset();
			}
		}
	}

	/**
	 * Resets both sub-players after stopping them. `mLastPlayer` itself is kept.
	 */
	@Override
	public void stopAll() {
		mMidiPlayer.stopAll();
		mMp3Player.stopAll();
		reset();
	}

	public void reset(){
		mMidiPlayer.reset();
		mMp3Player.reset();
	}
	
	@Override
	public void finalize() {
		mMidiPlayer.finalize();
		mMp3Player.finalize();
	}
}
