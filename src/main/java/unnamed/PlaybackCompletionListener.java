package unnamed;

import android.media.MediaPlayer;

/**
 * Advances MusicPlayer's shared index after each sound. The listener gets true only after the
 * last one.
 */
class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    final MusicPlayer owner;

    PlaybackCompletionListener(MusicPlayer player) {
        this.owner = player;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Notify the listener after the last sound, otherwise play the next one
        if (MusicPlayer.currentIndex + 1 == this.owner.resIds.length) {
            if (this.owner.listener != null) {
                this.owner.listener.onPlaybackFinished(true);
                return;
            }
            return;
        }
        // The index is bumped before switching, so switchResource plays the next id.
        MusicPlayer.currentIndex++;
        this.owner.switchResource(this.owner.resIds[MusicPlayer.currentIndex]);
    }
}
