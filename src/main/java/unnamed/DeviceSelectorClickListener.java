/*
 * Click listener that opens ScoreHistory's device selector; it holds the activity only to call
 * showDeviceSelector.
 */
package unnamed;

import android.view.View;

import com.alvebex.twig.ui.ScoreHistory;

public class DeviceSelectorClickListener implements View.OnClickListener {
	final ScoreHistory activity;

	public DeviceSelectorClickListener(ScoreHistory activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showDeviceSelector();
	}
}
