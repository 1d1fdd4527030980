/*
 * One countdown step posted to the UI thread, writing its text into the start dialog's message
 * view.
 */
package unnamed;

import android.widget.TextView;

import com.alvebex.twig.R;

class GameCountdownTextRunnable implements Runnable {
    final GameCountdownRunnable countdown;
    /**
     * Each instance carries its own text, so a step still shows its own number when the UI thread
     * runs it later.
     */
    private final String text;

    GameCountdownTextRunnable(GameCountdownRunnable countdown, String text) {
        this.countdown = countdown;
        this.text = text;
    }

    /**
     * Sets one countdown step text on the start dialog; it must run on the UI thread.
     */
    @Override
    public void run() {
        ((TextView) this.countdown.listener.activity.startDialog.findViewById(R.id.tv_alert_message)).setText(this.text);
    }
}
