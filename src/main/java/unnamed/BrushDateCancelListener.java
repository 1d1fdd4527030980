/*
 * Click listener for a CustomDialog's cancel button on the main menu.
 */
package unnamed;

import android.view.View;

import com.alvebex.twig.ui.MainMenuActivity;

public class BrushDateCancelListener implements View.OnClickListener {
	final MainMenuActivity activity;

	private final CustomDialog dialog;

	public BrushDateCancelListener(MainMenuActivity activity, CustomDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Only closes the dialog; no brush date is stored or changed.
		dialog.dismiss();
	}
}
