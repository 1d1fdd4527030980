package unnamed;

import android.widget.TextView;

import com.alvebex.twig.R;

class CountdownTextRunnable2 implements Runnable {
    final CountdownRunnable2 countdown;
    private final String text;

    CountdownTextRunnable2(CountdownRunnable2 countdown, String text) {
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
