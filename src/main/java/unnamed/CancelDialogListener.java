/*
 * Click listener that dismisses ScoreHistory's mailing dialog and takes no other action.
 */
package unnamed;

import android.view.View;

import com.alvebex.twig.ui.ScoreHistory;

public class CancelDialogListener implements View.OnClickListener {
	final ScoreHistory activity;

	public CancelDialogListener(ScoreHistory activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.mailingDialog.dismiss();
	}
}
