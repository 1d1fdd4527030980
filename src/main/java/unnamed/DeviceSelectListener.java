/*
 * Handles a pick in ScoreHistory's device dialog: it closes the dialog, records the chosen index
 * and device on the activity, then loads that device's score history.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.alvebex.twig.ui.ScoreHistory;

import java.sql.SQLException;

public class DeviceSelectListener implements AdapterView.OnItemClickListener {
	final ScoreHistory activity;

	public DeviceSelectListener(ScoreHistory activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		activity.selectDeviceDialog.dismiss();
		activity.selectedIndex = position;
		// position indexes activity.devices, so the dialog must list the devices in that order.
		// Both fields are set before loading, so the loader sees the new choice. A failed load is
		// only printed, and the choice stays.
		activity.currentDevice = activity.devices.get(position);
		try {
			ScoreHistory.loadHistoryDevice(activity, activity.currentDevice);
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}
}
