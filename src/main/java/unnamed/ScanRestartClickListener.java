/*
 * Restarts scanning from the scan-again dialog, like the rescan button. It closes that dialog if
 * it is shown, clears earlier results, starts another timed scan and marks the activity as
 * scanning.
 */
package unnamed;

import android.view.View;

import com.alvebex.twig.ui.EnterSNActivity;

public class ScanRestartClickListener implements View.OnClickListener {
    public ScanRestartClickListener(EnterSNActivity activity) {
        this.activity = activity;
    }

    final EnterSNActivity activity;

    @Override
    public void onClick(View v) {
        if (activity.scanAgainDialog.isShowing()) {
            activity.scanAgainDialog.dismiss();
        }
        DialogTimerThread timerThread = new DialogTimerThread(activity);
        EnterSNActivity.clearResults(activity);
        timerThread.start();
        EnterSNActivity.setScanning(activity, true);
    }
}
