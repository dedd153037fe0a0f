package jp.ne.valrevex.util.sound;

/**
 * 効果音(AUファイル)をClipで鳴らす。<br />
 * AUもAudioSystemが読むので、処理はWavePlayerと同じ。<br />
 */
public class AuPlayer extends WavePlayer {
}
