/*
 * Posted after the numbered steps to show the go text in the same message view of the start
 * dialog.
 */
package unnamed;

import android.widget.TextView;

import com.alvebex.twig.R;

class GameReadyGoRunnable implements Runnable {
    /**
     * Reaches the dialog through the countdown's listener, as GameCountdownTextRunnable does.
     */
    final GameCountdownRunnable countdown;

    GameReadyGoRunnable(GameCountdownRunnable countdown) {
        this.countdown = countdown;
    }

    /**
     * Shows the final go text on the start dialog; it is posted to the UI thread.
     */
    @Override
    public void run() {
        ((TextView) this.countdown.listener.activity.startDialog.findViewById(R.id.tv_alert_message)).setText(R.string.ready_go);
    }
}
