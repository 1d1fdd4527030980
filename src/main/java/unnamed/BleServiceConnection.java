/*
 * Binds the calibration screen to the Bluetooth LE service. It stores the service on the activity
 * and starts a device scan only when the service's initialize call succeeds. If initialize fails,
 * it closes the service and finishes the screen.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.alvebex.twig.ui.CalibrationActivity;

public class BleServiceConnection implements ServiceConnection {
	final CalibrationActivity activity;

	public BleServiceConnection(CalibrationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onServiceConnected(ComponentName className, IBinder service) {
		CalibrationActivity.setLeService(activity,((LocalBinder) service).getService());
		// If initialize fails, the connection is released before the activity finishes, so the
		// screen never scans without a working service.
		if (!CalibrationActivity.getLeService(activity).initialize()) {
			CalibrationActivity.getLeService(activity).disconnect();
			CalibrationActivity.getLeService(activity).close();
			activity.finish();
		} else {
			// init bluetooth. Start scan
			activity.scanLeDevices(true);
		}

	}

	@Override
	public void onServiceDisconnected(ComponentName className) {
		// Clearing the reference means the activity sees null once the service is gone.
		CalibrationActivity.setLeService(activity, null);
	}
}
