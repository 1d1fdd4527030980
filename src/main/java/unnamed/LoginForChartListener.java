/*
 * Click listener that closes the login dialog and opens LoginActivity flagged with for_chart,
 * carrying the current level and device id.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.alvebex.twig.ui.LoginActivity;
import com.alvebex.twig.ui.ScoreHistory;

public class LoginForChartListener implements View.OnClickListener {
	final ScoreHistory activity;

	public LoginForChartListener(ScoreHistory activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.loginDialog.dismiss();
		Intent intent = new Intent(activity, LoginActivity.class);
		intent.putExtra("for_chart", true);
		intent.putExtra("level", activity.level);
		// currentDevice must be set on ScoreHistory before this click, or the id lookup throws
		// before the login screen opens.
		intent.putExtra("device_id", activity.currentDevice.getDeviceId());
		activity.startActivity(intent);
	}
}
