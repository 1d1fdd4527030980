/*
 * Starts the calibration countdown when the ready dialog appears. CountdownRunnable runs on a new
 * thread so its sleeps do not block the UI thread.
 */
package unnamed;

import android.content.DialogInterface;

import com.alvebex.twig.ui.CalibrationActivity;

public class DialogShowListener implements DialogInterface.OnShowListener {
    final CalibrationActivity activity;

    public DialogShowListener(CalibrationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        new Thread(new CountdownRunnable(this)).start();
    }
}
