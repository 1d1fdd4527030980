/*
 * A click handler that closes the given score history screen by finishing it, whichever view was
 * clicked.
 */
package unnamed;

import android.view.View;

import com.alvebex.twig.ui.ScoreHistory;

public class ScoreCloseListener implements View.OnClickListener {
	final ScoreHistory activity;

	public ScoreCloseListener(ScoreHistory activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
