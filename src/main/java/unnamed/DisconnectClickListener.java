/*
 * Gives up after a failed calibration: it closes the failure dialog, disconnects and closes the
 * BLE service, and finishes the calibration screen.
 */
package unnamed;

import android.view.View;

import com.alvebex.twig.ui.CalibrationActivity;

public class DisconnectClickListener implements View.OnClickListener {
    public DisconnectClickListener(CalibrationActivity activity) {
        this.activity = activity;
    }

    final CalibrationActivity activity;

    @Override
    public void onClick(View v) {
        activity.reviseFailedDialog.dismiss();
        // disconnect comes before close, the same order used in the GATT and timeout handling.
        CalibrationActivity.getLeService(activity).disconnect();
        CalibrationActivity.getLeService(activity).close();
        activity.finish();
    }
}
