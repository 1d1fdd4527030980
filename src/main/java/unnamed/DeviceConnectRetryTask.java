package unnamed;

import android.bluetooth.BluetoothDevice;

import com.alvebex.twig.ui.GameActivity;

/**
 * Passes the matched device to GameActivity.sendDevice from its own thread.
 */
class DeviceConnectRetryTask implements Runnable {
    final DeviceScanCallback2 scanCallback;
    private final BluetoothDevice device;

    DeviceConnectRetryTask(DeviceScanCallback2 scanCallback, BluetoothDevice device) {
        this.scanCallback = scanCallback;
        this.device = device;
    }

    @Override
    public void run() {
        GameActivity.sendDevice(this.scanCallback.activity, this.device);
    }
}
