/*
 * List item listener that marks the tapped language, saves its position as the app language and
 * closes the language screen with an OK result.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.alvebex.twig.App;
import com.alvebex.twig.R;
import com.alvebex.twig.ui.MainMenuActivity;
import com.alvebex.twig.ui.SettingLanguage;
import com.alvebex.twig.ui.SettingMain;

public class LanguageSelectListener implements AdapterView.OnItemClickListener {
	final SettingLanguage activity;

	public LanguageSelectListener(SettingLanguage activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only the check button of the child at the tapped position stays visible; every other
		// child's button is set to GONE, so one mark shows.
		int count = parent.getChildCount();
		for (int i = 0; i < count; i++) {
			Button button = (Button) parent.getChildAt(i).findViewById(
					R.id.btn_check);
			if (i == position) {
				button.setVisibility(View.VISIBLE);
			} else {
				button.setVisibility(View.GONE);
			}
		}
		// The list position index itself is what setLanguage receives.
		App.getInstance().setLanguage(position);
		Intent intent = new Intent(activity, SettingMain.class);
		activity.setResult(Activity.RESULT_OK, intent);
		// Static flag, set on every selection even when the same language is tapped again.
		MainMenuActivity.needRecreate = true;
		activity.finish();
	}

}
