/*
 * Click listener that closes the current alert dialog and returns from the calibration screen to
 * the main menu.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.alvebex.twig.ui.MainMenuActivity;
import com.alvebex.twig.ui.NewCalibrationActivity4;

public class GoMainMenuListener implements View.OnClickListener {
	final NewCalibrationActivity4 activity;

	public GoMainMenuListener(NewCalibrationActivity4 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		DialogUtils.dismissAlertDialog();
		Intent intent = new Intent(activity, MainMenuActivity.class);
		// With CLEAR_TOP, if MainMenuActivity is already in the task, the activities above it,
		// this one included, are finished instead of a second menu being stacked.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
	}
}
