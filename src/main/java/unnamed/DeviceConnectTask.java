package unnamed;

import android.bluetooth.BluetoothDevice;

import com.alvebex.twig.ui.GameActivity;

/**
 * Hands the scanned device to GameActivity.callPostFoundDevice, off the scan callback thread.
 */
class DeviceConnectTask implements Runnable {
    final DeviceScanCallback2 scanCallback;
    private final BluetoothDevice device;

    DeviceConnectTask(DeviceScanCallback2 scanCallback, BluetoothDevice device) {
        this.scanCallback = scanCallback;
        this.device = device;
    }

    @Override
    public void run() {
        GameActivity.callPostFoundDevice(this.scanCallback.activity, this.device);
    }
}
