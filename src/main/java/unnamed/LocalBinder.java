/*
 * Lets code in the same process reach the BluetoothLeService instance directly from the IBinder it
 * gets on binding.
 */
package unnamed;

import android.os.Binder;

import com.alvebex.twig.service.BluetoothLeService;

public class LocalBinder extends Binder {
	final BluetoothLeService service;

	public LocalBinder(BluetoothLeService service) {
		this.service = service;
	}

	public BluetoothLeService getService() {
		return service;
	}
}
