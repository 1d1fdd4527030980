/*
 * Holds one scanned device with the scan callback that found it; when run, it passes the device
 * and that callback's activity to callPostFoundDevice.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;

import com.alvebex.twig.ui.GameActivity;

/**
 * Hands the scanned device to GameActivity.callPostFoundDevice, off the scan callback thread.
 */
class DeviceConnectTask implements Runnable {
    /**
     * Source of the activity given to callPostFoundDevice.
     */
    final GameScanCallback scanCallback;
    private final BluetoothDevice device;

    DeviceConnectTask(GameScanCallback scanCallback, BluetoothDevice device) {
        this.scanCallback = scanCallback;
        this.device = device;
    }

    @Override
    public void run() {
        GameActivity.callPostFoundDevice(this.scanCallback.activity, this.device);
    }
}
