/*
 * Click listener that closes the mailing dialog and opens the mailing form for the current level
 * and device.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.alvebex.twig.ui.MailingInformationActivity;
import com.alvebex.twig.ui.ScoreHistory;

public class MailingClickListener implements View.OnClickListener {
	final ScoreHistory activity;

	public MailingClickListener(ScoreHistory activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.mailingDialog.dismiss();
		Intent intent = new Intent(activity, MailingInformationActivity.class);
		intent.putExtra("level", activity.level);
		// currentDevice must be non-null at click time, otherwise getDeviceId throws before the
		// form starts.
		intent.putExtra("device_id", activity.currentDevice.getDeviceId());
		activity.startActivity(intent);
	}
}
