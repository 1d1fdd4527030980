/*
 * Receives Bluetooth LE scan results for the game screen. While no device is ready, it looks for
 * one whose name equals a bound device's relName. On the first match it starts a single
 * DeviceConnectTask thread and records it in the activity's connectThread, which also guards
 * against starting a second one.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.alvebex.twig.db.entity.BindedDevice;
import com.alvebex.twig.ui.GameActivity;

public class GameScanCallback implements BluetoothAdapter.LeScanCallback {
    final GameActivity activity;

    public GameScanCallback(GameActivity activity) {
        this.activity = activity;
    }

    /**
     * Matches scan results by name against the bound devices until a device is ready. A device
     * without a name matches none.
     */
    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        // Once a device is ready, further scan results are ignored.
        if (!GameActivity.isDeviceReady(activity)) {
            for (BindedDevice d : this.activity.bindedDevices) {
                // equals is called on relName, so each bound device must have a non-null relName.
                if (d.getRelName().equals(device.getName())) {
                    // A scan can report the same device many times before it is ready; only the
                    // first report starts a connect thread (onRestart clears connectThread).
                    synchronized (this.activity) {
                        if (this.activity.connectThread == null) {
                            this.activity.connectThread = new Thread(new DeviceConnectTask(this, device));
                            this.activity.connectThread.start();
                        }
                    }
                    // only the first matching bound device is connected
                    break;
                }
            }
        }
    }
}
