package unnamed;

import android.view.View;

import com.alvebex.twig.ui.ScoreHistory;

public class RefreshClickListener implements View.OnClickListener {
	final ScoreHistory activity;

	public RefreshClickListener(ScoreHistory activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showDeviceSelector();
	}
}
