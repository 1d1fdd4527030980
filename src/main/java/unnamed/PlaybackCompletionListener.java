package unnamed;

import android.media.MediaPlayer;

/**
 * Advances SoundPlayer2's shared index after each sound. The listener gets true only after the
 * last one.
 */
class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    final SoundPlayer2 owner;

    PlaybackCompletionListener(SoundPlayer2 soundPlayer2) {
        this.owner = soundPlayer2;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Notify the listener after the last sound, otherwise play the next one
        if (SoundPlayer2.currentIndex + 1 == this.owner.resIds.length) {
            if (this.owner.listener != null) {
                this.owner.listener.onPlaybackFinished(true);
                return;
            }
            return;
        }
        // The index is bumped before switching, so switchResource plays the next id.
        SoundPlayer2.currentIndex++;
        this.owner.switchResource(this.owner.resIds[SoundPlayer2.currentIndex]);
    }
}
