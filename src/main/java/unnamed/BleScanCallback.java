/*
 * Receives each BLE scan report and posts a ScanResultRunnable to the activity's UI thread. That
 * runnable does the list and adapter updates there.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.alvebex.twig.ui.EnterSNActivity;

import java.util.HashMap;

// Hands each scanned device over to the UI thread.
public class BleScanCallback implements BluetoothAdapter.LeScanCallback {
    public BleScanCallback(EnterSNActivity activity) {
        this.activity = activity;
    }

    final EnterSNActivity activity;

    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {

        // Each report gets a fresh map. ScanResultRunnable fills it with DEVICE_ID and keeps it
        // only for devices whose name matches.
        final HashMap<String, String> map = new HashMap<>();

        activity.runOnUiThread(new ScanResultRunnable(this, device, map));
    }
}
