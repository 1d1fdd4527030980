package unnamed;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Plays a list of raw resources one after another. PlaybackCompletionListener advances
 * currentIndex after each sound.
 */
public class SoundPlayer2 {
    /**
     * Static, so one index is shared by every instance.
     */
    static int currentIndex;
    private Context context;
    private boolean enabled;
    private MediaPlayer player;
    int[] resIds;
    PlaybackListener listener;

    public SoundPlayer2() {
        this.enabled = true;
    }

    /**
     * MediaPlayer.create returns a prepared player, so start can follow without prepare. The loop
     * flag reaches only the first sound, because switchResource passes false.
     */
    private void playResource(int resId, boolean loop) {
        if (this.player == null) {
            this.player = new MediaPlayer();
        }
        this.player.release();
        this.player = MediaPlayer.create(this.context, resId);
        this.player.setLooping(loop);
        this.player.setOnCompletionListener(new PlaybackCompletionListener(this));
    }

    public void release() {
        if (this.player != null) {
            this.player.release();
        }
    }

    public void switchResource(int resId) {
        this.player.release();
        playResource(resId, false);
        resume();
    }

    /**
     * Prepares only the first sound, and playback begins with resume or setPlaying(true). resIds
     * must hold at least one id.
     */
    public void playSequence(Context ctx, boolean loop, int... resIds) {
        this.context = ctx;
        this.resIds = resIds;
        currentIndex = 0;
        playResource(this.resIds[currentIndex], loop);
    }

    public void setListener(PlaybackListener listener) {
        this.listener = listener;
    }

    public void setPlaying(boolean playing) {
        if (playing && !isPlaying()) {
            this.player.start();
        } else if (this.player != null && isPlaying()) {
            this.player.stop();
            this.player.release();
        }
    }

    public void pause() {
        if (isPlaying()) {
            this.player.pause();
        }
    }

    public void resume() {
        if (!isPlaying()) {
            this.player.start();
        }
    }

    public boolean isPlaying() {
        if (this.player != null) {
            try {
                return this.player.isPlaying();
            } catch (Exception e) {
            }
        }
        return false;
    }
}
