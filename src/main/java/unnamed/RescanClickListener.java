/*
 * Starts a fresh scan: it clears earlier results, starts the timer thread that shows the scanning
 * dialog for one scan period, and marks the activity as scanning.
 */
package unnamed;

import android.view.View;

import com.alvebex.twig.ui.EnterSNActivity;

public class RescanClickListener implements View.OnClickListener {
    public RescanClickListener(EnterSNActivity activity) {
        this.activity = activity;
    }

    final EnterSNActivity activity;

    @Override
    public void onClick(View v) {
        // Built here on the UI thread, so the thread's DialogHandler posts its dialog work back to
        // the UI thread.
        DialogTimerThread timerThread = new DialogTimerThread(activity);
        EnterSNActivity.clearResults(activity);
        timerThread.start();
        EnterSNActivity.setScanning(activity, true);
    }
}
