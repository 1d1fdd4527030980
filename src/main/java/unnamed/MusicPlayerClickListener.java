/*
 * Toggles pausing and resuming the game from the music player button. A pause swaps the icon to
 * play, stops the frame animation or the brush's view animation, pauses the music, hides the brush
 * and cancels the countdown. A resume reverses each of those steps. Clicks within one second of
 * the last recorded pause are ignored.
 */
package unnamed;

import android.view.View;

import com.alvebex.twig.R;
import com.alvebex.twig.ui.GameActivity;

public class MusicPlayerClickListener implements View.OnClickListener {
    final GameActivity activity;

    public MusicPlayerClickListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        // On the very first click the pause time is 0, so it is set to now; the difference is then
        // at most zero, below 1000, and that click does nothing.
        if (GameActivity.getLastPauseTime(this.activity) == 0L) {
            GameActivity.setLastPauseTime(this.activity, System.currentTimeMillis());
        }
        // Only pauses update the pause time. For example, after a pause at t, a resume click at
        // t+800 is ignored and one at t+1200 resumes.
        if (now - GameActivity.getLastPauseTime(this.activity) >= 1000L) {
            if (!GameActivity.isHoldTimer(this.activity)) {
                GameActivity.getTimerSwitchView(this.activity).setImageResource(R.drawable.music_player_btn_play);
                GameActivity.setLastPauseTime(this.activity, System.currentTimeMillis());
                // A non-null currentAnim means a frame animation is showing; otherwise the brush
                // uses a view animation, which resuming restarts with shakeAnim.
                if (this.activity.currentAnim != null) {
                    this.activity.currentAnim.stop();
                    GameActivity.getMusicPlayer(this.activity).pause();
                } else {
                    GameActivity.getMusicPlayer(this.activity).pause();
                    GameActivity.getBrushView(this.activity).clearAnimation();
                }
                // INVISIBLE, so the brush keeps its layout space.
                GameActivity.getBrushView(this.activity).setVisibility(View.INVISIBLE);
                this.activity.countDownTimer.cancel();
                GameActivity.setHoldTimer(this.activity, true);
            } else {
                GameActivity.getTimerSwitchView(this.activity).setImageResource(R.drawable.music_player_btn_pause);
                if (this.activity.currentAnim != null) {
                    this.activity.currentAnim.start();
                    GameActivity.getMusicPlayer(this.activity).resume();
                } else {
                    GameActivity.getMusicPlayer(this.activity).resume();
                    GameActivity.getBrushView(this.activity).startAnimation(this.activity.shakeAnim);
                }
                GameActivity.getBrushView(this.activity).setVisibility(View.VISIBLE);
                this.activity.countDownTimer.start();
                GameActivity.setHoldTimer(this.activity, false);
            }
        }
    }
}
