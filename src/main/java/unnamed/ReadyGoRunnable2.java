package unnamed;

import android.widget.TextView;

import com.alvebex.twig.R;

class ReadyGoRunnable2 implements Runnable {
    final CountdownRunnable2 countdown;

    ReadyGoRunnable2(CountdownRunnable2 countdown) {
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
