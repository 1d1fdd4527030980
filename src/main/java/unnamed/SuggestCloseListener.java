/*
 * Click listener that closes the suggestion screen without sending anything.
 */
package unnamed;

import android.view.View;

import com.alvebex.twig.ui.SettingSuggest;

public class SuggestCloseListener implements View.OnClickListener {
	final SettingSuggest activity;

	public SuggestCloseListener(SettingSuggest activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
