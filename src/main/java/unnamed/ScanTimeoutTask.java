/*
 * Stops the BLE scan when run. If no device has been bound by then, it dismisses the wait dialog,
 * disconnects the BLE service and finishes the activity.
 */
package unnamed;

import com.alvebex.twig.App;
import com.alvebex.twig.ui.GameActivity;

public class ScanTimeoutTask implements Runnable{
    final GameActivity activity;


    public ScanTimeoutTask(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        GameActivity.getBluetoothAdapter().stopLeScan(GameActivity.getLeScanCallback(activity));
        if (App.getInstance().getBindedDevice() == null) {
            DialogUtils.dismissWaitDialog();
            GameActivity.getBleService(activity).disconnect();
            activity.finish();
        }
    }
}
