package unnamed;

/**
 * Told by SoundPlayer2 when its sequence has played to the end.
 */
public interface PlaybackListener {

	public void onPlaybackFinished(boolean finished);
}
