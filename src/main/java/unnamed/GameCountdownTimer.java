package unnamed;

import android.os.CountDownTimer;

import com.alvebex.twig.ui.GameActivity;

public class GameCountdownTimer extends CountDownTimer {

    final GameActivity activity;

    public GameCountdownTimer(GameActivity activity, long millisInFuture,
                              long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }
    @Override
    public void onFinish() {

    }

    /**
     * Each tick adds a second to elapsedSeconds and sends message 26 to advance the step progress
     * by one. onFinish does nothing.
     */
    @Override
    public void onTick(long millisUntilFinished) {
        this.activity.elapsedSeconds += 1;

        GameActivity.getHandler(this.activity).sendEmptyMessage(26);
    }
}
