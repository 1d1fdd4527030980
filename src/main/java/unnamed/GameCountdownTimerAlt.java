package unnamed;

import android.os.CountDownTimer;

import com.alvebex.twig.ui.GameActivity;

public class GameCountdownTimerAlt extends CountDownTimer {

    final GameActivity activity;
    public GameCountdownTimerAlt(GameActivity activity, long millisInFuture,
                              long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onFinish() {

    }

    /**
     * Same as GameCountdownTimer: each tick adds one to hitTotal and sends message 26. Finishing
     * does nothing.
     */
    @Override
    public void onTick(long millisUntilFinished) {
        this.activity.hitTotal += 1;

                        GameActivity.getHandler(this.activity).sendEmptyMessage(26);

    }
}
