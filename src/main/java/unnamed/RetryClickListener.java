/*
 * Retries a failed calibration by closing the failure dialog, showing the wait dialog and sending
 * the restart command. The GATT receiver then handles the device's reply.
 */
package unnamed;

import android.view.View;

import com.alvebex.twig.R;
import com.alvebex.twig.ui.CalibrationActivity;

public class RetryClickListener implements View.OnClickListener {
    public RetryClickListener(CalibrationActivity activity) {
        this.activity = activity;
    }

    final CalibrationActivity activity;

    @Override
    public void onClick(View v) {
        activity.reviseFailedDialog.dismiss();
        DialogUtils.showWaitDialog(activity, R.string.couse_waitting);
        activity.sendCommand(CalibrationActivity.restartCmd);
    }
}
