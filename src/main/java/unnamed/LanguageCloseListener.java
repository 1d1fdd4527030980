/*
 * Click listener that closes the language settings screen without changing the selected language.
 */
package unnamed;

import android.view.View;

import com.alvebex.twig.ui.SettingLanguage;

public class LanguageCloseListener implements View.OnClickListener {
	final SettingLanguage activity;

	public LanguageCloseListener(SettingLanguage activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
