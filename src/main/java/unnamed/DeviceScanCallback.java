/*
 * Answers LE scan results by handing the first advertised device whose name equals a stored pair's
 * relName to the calibration activity, while scanning is not stopped.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.alvebex.twig.db.entity.BindedDevice;
import com.alvebex.twig.ui.CalibrationActivity;

public class DeviceScanCallback implements BluetoothAdapter.LeScanCallback {
	final CalibrationActivity activity;
	
	public DeviceScanCallback(CalibrationActivity activity){
		this.activity = activity;
	}

	@Override
	public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
		// Locking on the shared adapter keeps scan results from running this block at the same
		// time.
		synchronized (CalibrationActivity.getBluetoothAdapter(activity)) {
		
			if (!CalibrationActivity.isStopped()) {
				for (BindedDevice bindedDevice : activity.bindedDevices) {
					// A null device name never matches, because equals returns false for null. The
					// started flag lets only one match per result be sent.
					if (bindedDevice.getRelName().equals(device.getName()) && !activity.started) {
						activity.started = true;
						CalibrationActivity.sendDeviceTo(activity,device);
					}
				}
				// The flag is reset after each result, so a later scan result can send a device
				// again.
				activity.started = false;
			}
		}

	}
}
