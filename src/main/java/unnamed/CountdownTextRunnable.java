/*
 * Sets one countdown step's text on the calibration ready dialog's message view. CountdownRunnable
 * posts it to the UI thread.
 */
package unnamed;

import android.widget.TextView;

import com.alvebex.twig.R;

class CountdownTextRunnable implements Runnable {
    CountdownTextRunnable(CountdownRunnable task, String text) {
        this.task = task;
        this.text = text;
    }

    private final String text;
    final CountdownRunnable task;

    @Override
    public void run() {
        TextView textView = (TextView) task.listener.activity.readyDialog.findViewById(R.id.tv_alert_message);
        textView.setText(text);
    }
}
