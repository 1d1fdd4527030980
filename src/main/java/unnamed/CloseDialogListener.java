/*
 * Click listener that dismisses ScoreHistory's login dialog and does nothing else.
 */
package unnamed;

import android.view.View;

import com.alvebex.twig.ui.ScoreHistory;

public class CloseDialogListener implements View.OnClickListener {
	final ScoreHistory activity;

	public CloseDialogListener(ScoreHistory activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.loginDialog.dismiss();
	}
}
