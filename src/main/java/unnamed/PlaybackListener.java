/*
 * A one-method callback; implementers receive a boolean along with the notification.
 */
package unnamed;

/**
 * Told by MusicPlayer when its sequence has played to the end.
 */
public interface PlaybackListener {

	public void onPlaybackFinished(boolean finished);
}
