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
        // Unlike the other restart paths, results are not cleared here, so devices from the
        // previous scan stay listed.
        DialogTimerThread timerThread = new DialogTimerThread(activity);
        timerThread.start();
        EnterSNActivity.setScanning(activity, true);
        activity.checkDialog.dismiss();
    }
}
