/*
 * Click listener that closes the SettingAbout screen by finishing its activity when the bound view
 * is tapped.
 */
package unnamed;

import android.view.View;

import com.alvebex.twig.ui.SettingAbout;

public class AboutCloseListener implements View.OnClickListener {
	final SettingAbout activity;

	public AboutCloseListener(SettingAbout activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
