/*
 * Ends the calibration search after its time limit, and the BLE scan is stopped in every case. If
 * no device is bound by then, it closes the wait dialog, disconnects and closes the BLE service,
 * and finishes the calibration screen.
 */
package unnamed;

import com.alvebex.twig.App;
import com.alvebex.twig.ui.CalibrationActivity;

// Deal with scanning a device timeout.
public class ScanTimeoutRunnable implements Runnable {
    public ScanTimeoutRunnable(CalibrationActivity activity) {
        this.activity = activity;
    }

    final CalibrationActivity activity;

    @Override
    public void run() {
        CalibrationActivity.getBluetoothAdapter(activity).stopLeScan(CalibrationActivity.getLeScanCallback(activity));

        // A device bound by the connected broadcast before this runs keeps the calibration session
        // open.
        if (App.getInstance().getBindedDevice() == null) {
            DialogUtils.dismissWaitDialog();
            CalibrationActivity.getLeService(activity).disconnect();
            CalibrationActivity.getLeService(activity).close();
            activity.finish();
        }
    }
}
