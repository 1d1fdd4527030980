/*
 * Ends a scan period. It clears the scanning flag, stops the BLE scan for the activity's scan
 * callback and cancels classic discovery.
 */
package unnamed;

import com.alvebex.twig.ui.EnterSNActivity;

// Stops the scan and offers a rescan when no device was found.
public class ScanStopRunnable implements Runnable {
    public ScanStopRunnable(EnterSNActivity activity) {
        this.activity = activity;
    }

    final EnterSNActivity activity;

    @Override
    public void run() {
        EnterSNActivity.setScanningFlag(activity, false);
        EnterSNActivity.getBluetoothAdapter(activity).stopLeScan(EnterSNActivity.getLeScanCallback(activity));
        EnterSNActivity.getBluetoothAdapter(activity).cancelDiscovery();

        // deviceMaps holds only devices whose name matched. A scan that saw only other devices
        // still leads to the scan-again dialog.
        if (activity.deviceMaps.isEmpty()) {
            EnterSNActivity.showScanAgainDialog(activity);
        }
    }
}
