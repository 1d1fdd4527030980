/*
 * Closes the prize dialog and opens the next dialog depending on whether the stored account has an
 * email.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.alvebex.twig.App;
import com.alvebex.twig.ui.ScoreHistory;

public class EmailCheckClickListener implements View.OnClickListener {
	final ScoreHistory activity;

	public EmailCheckClickListener(ScoreHistory activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.prizeDialog.dismiss();
		// TextUtils.isEmpty treats both null and "" as no email, so either leads to the login
		// dialog.
		if (TextUtils.isEmpty(App.getInstance().getAccount().getEmail())) {
			activity.showLoginDialog();
		} else {
			activity.showMailingDialog();
		}
	}
}
