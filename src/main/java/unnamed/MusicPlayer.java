/*
 * Plays a sequence of raw sound resources through one MediaPlayer that is recreated for each
 * sound. playSequence stores the context and ids and loads the first one. resume, pause and
 * setPlaying control playback, and switchResource loads another id and keeps playing. Each new
 * player gets a PlaybackCompletionListener holding this object, and prepare clears the client
 * listener between clients. playSequence must run before any other call that loads a sound, since
 * it sets the context.
 */
package unnamed;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Plays a list of raw resources one after another. PlaybackCompletionListener advances
 * currentIndex after each sound.
 */
public class MusicPlayer {
    /**
     * Static, so one index is shared by every instance.
     */
    static int currentIndex;
    /**
     * Set only by playSequence; playResource needs it, so resume and switchResource rely on an
     * earlier playSequence.
     */
    private Context context;
    /**
     * Auto play: when on (the default), a loaded sequence starts at once.
     */
    private boolean autoPlay;
    /**
     * Null before the first load and after setPlaying stops playback; isPlaying and resume treat
     * null as stopped.
     */
    private MediaPlayer player;
    /**
     * Package-private so the completion listener can read the sequence; resume reloads
     * resIds[currentIndex] when the player is null.
     */
    int[] resIds;
    /**
     * Package-private so the completion listener in this package can reach it; prepare clears it.
     */
    PlaybackListener listener;

    public MusicPlayer() {
        this.autoPlay = true;
    }

    /**
     * MediaPlayer.create returns a prepared player, so start can follow without prepare. The loop
     * flag reaches only the first sound, because switchResource passes false.
     */
    private void playResource(int resId, boolean loop) {
        // When no player exists yet, an empty one is made so the release below always has a player
        // to act on. The old player is freed before create replaces it.
        if (this.player == null) {
            this.player = new MediaPlayer();
        }
        this.player.release();
        this.player = MediaPlayer.create(this.context, resId);
        this.player.setLooping(loop);
        // Attached to every new player, since a listener does not carry over from the released
        // one.
        this.player.setOnCompletionListener(new PlaybackCompletionListener(this));
    }

    public void release() {
        if (this.player != null) {
            this.player.release();
        }
    }

    /**
     * Loads resId without looping and starts it at once, even with auto play off; resIds and
     * currentIndex stay as they are. A sound must already be loaded, since player is released
     * without a null check.
     */
    public void switchResource(int resId) {
        this.player.release();
        playResource(resId, false);
        resume();
    }

    /**
     * Prepares only the first sound; it starts at once while auto play is on, otherwise with
     * resume or setPlaying(true). resIds must hold at least one id.
     */
    public void playSequence(Context ctx, boolean loop, int... resIds) {
        this.context = ctx;
        this.resIds = resIds;
        // currentIndex is static, so starting a sequence here also resets it for every other
        // MusicPlayer.
        currentIndex = 0;
        // With loop true the first sound repeats and never completes, so its completion listener
        // is not reached until setLooping(false). With playSequence(ctx, false, a, b), sound a
        // plays once and its completion reaches PlaybackCompletionListener.
        playResource(this.resIds[currentIndex], loop);
        if (this.autoPlay) {
            resume();
        }
    }

    /**
     * Readies the player for a new client: stops and releases what the last one left playing and
     * drops its listener, so an old completion cannot reach the new client.
     */
    public void prepare() {
        release();
        this.listener = null;
    }

    /**
     * Turning auto play on also starts a sequence that is already loaded.
     */
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        if (autoPlay && this.player != null) {
            resume();
        }
    }

    /**
     * Affects only the current player; the next sound loaded through resume or switchResource gets
     * looping off.
     */
    public void setLooping(boolean looping) {
        if (this.player != null) {
            this.player.setLooping(looping);
        }
    }

    public void setListener(PlaybackListener listener) {
        this.listener = listener;
    }

    /**
     * Stopping releases the player; playing again loads the current sound anew.
     */
    public void setPlaying(boolean playing) {
        if (playing && !isPlaying()) {
            resume();
        } else if (this.player != null && isPlaying()) {
            this.player.stop();
            this.player.release();
            this.player = null;
        }
    }

    /**
     * Keeps the player and its position, unlike setPlaying(false), so a later resume continues
     * from the same point.
     */
    public void pause() {
        if (isPlaying()) {
            this.player.pause();
        }
    }

    public void resume() {
        if (!isPlaying()) {
            if (this.player == null) {
                // A sound stopped by setPlaying(false) is loaded again without looping, so it
                // restarts from its beginning.
                playResource(this.resIds[currentIndex], false);
            }
            this.player.start();
        }
    }

    public boolean isPlaying() {
        if (this.player != null) {
            // Any exception from the player, such as one for a state MediaPlayer rejects, counts
            // as not playing.
            try {
                return this.player.isPlaying();
            } catch (Exception e) {
            }
        }
        return false;
    }
}
