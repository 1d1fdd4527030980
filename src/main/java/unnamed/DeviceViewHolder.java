/*
 * Caches a device list row's name label and check button, together with the adapter that owns the
 * row.
 */
package unnamed;

import android.widget.Button;
import android.widget.TextView;

class DeviceViewHolder {

	TextView nameText;

	Button checkButton;

	final SelectDeviceListAdapter adapter;

	DeviceViewHolder(SelectDeviceListAdapter adapter) {
		this.adapter = adapter;
	}
}
