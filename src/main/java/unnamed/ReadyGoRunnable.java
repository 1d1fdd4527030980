/*
 * Replaces the countdown text on the calibration ready dialog with the go string.
 * CountdownRunnable posts it after the last number, half a second before the game starts.
 */
package unnamed;

import android.widget.TextView;

import com.alvebex.twig.R;

class ReadyGoRunnable implements Runnable {
    ReadyGoRunnable(CountdownRunnable task) {
        this.task = task;
    }

    final CountdownRunnable task;

    @Override
    public void run() {
        TextView textView = (TextView) task.listener.activity.readyDialog.findViewById(R.id.tv_alert_message);
        textView.setText(R.string.ready_go);
    }
}
