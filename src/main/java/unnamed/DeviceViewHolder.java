package unnamed;

import android.widget.Button;
import android.widget.TextView;

class DeviceViewHolder {

	TextView nameText;

	Button checkButton;

	final DeviceListAdapter2 adapter;

	DeviceViewHolder(DeviceListAdapter2 adapter) {
		this.adapter = adapter;
	}
}
