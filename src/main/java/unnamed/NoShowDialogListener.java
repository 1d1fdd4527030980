/*
 * Click listener that closes the prize dialog and saves its no-show checkbox state to the app
 * preferences.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;

import com.alvebex.twig.App;
import com.alvebex.twig.R;
import com.alvebex.twig.ui.ScoreHistory;

public class NoShowDialogListener implements View.OnClickListener {
	final ScoreHistory activity;

	public NoShowDialogListener(ScoreHistory activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.prizeDialog.dismiss();
		// The dialog's views stay reachable after dismiss; an unchecked box writes false,
		// replacing any earlier true, and commit writes synchronously.
		CheckBox cb = (CheckBox) activity.prizeDialog.findViewById(R.id.cb_no_show);
		// ScoreHistory shows no prize dialog again once this is stored.
		App.getInstance().getPreferences().edit().putBoolean("no_show_prize", cb.isChecked()).commit();
	}
}
