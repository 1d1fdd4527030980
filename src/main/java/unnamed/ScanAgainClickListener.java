package unnamed;

import android.view.View;

import com.alvebex.twig.ui.EnterSNActivity;

public class ScanAgainClickListener implements View.OnClickListener {
    public ScanAgainClickListener(EnterSNActivity activity) {
        this.activity = activity;
    }

    final EnterSNActivity activity;

    @Override
    public void onClick(View v) {
        // Starts the first scan, from the check-device dialog; results are not cleared here.
        DialogTimerThread timerThread = new DialogTimerThread(activity);
        timerThread.start();
        EnterSNActivity.setScanning(activity, true);
        activity.checkDialog.dismiss();
    }
}
