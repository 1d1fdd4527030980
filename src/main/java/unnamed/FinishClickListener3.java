package unnamed;

import android.view.View;

import com.alvebex.twig.ui.ScoreHistory;

public class FinishClickListener3 implements View.OnClickListener {
	final ScoreHistory activity;

	public FinishClickListener3(ScoreHistory activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
