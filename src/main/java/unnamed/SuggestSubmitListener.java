/*
 * Click listener that checks the suggestion form and, only when both fields pass, sends it with
 * SuggestEmailTask.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.Toast;

import com.alvebex.twig.R;
import com.alvebex.twig.ui.SettingSuggest;

public class SuggestSubmitListener implements View.OnClickListener {
	final SettingSuggest activity;

	public SuggestSubmitListener(SettingSuggest activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String email = SettingSuggest.getContactText(activity).getText()
				.toString();
		if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
			Toast.makeText(activity, R.string.msg_email_invalid,
					Toast.LENGTH_LONG).show();
		} else if (TextUtils.isEmpty(SettingSuggest.getContentText(activity)
				.getText().toString())) {
			// Checked only after the email passes; content made only of spaces is not empty and is
			// accepted.
			Toast.makeText(activity, R.string.setting_suggest_content_hint,
					Toast.LENGTH_LONG).show();
		} else {
			new SuggestEmailTask(activity).execute(new Void[0]);
		}

	}

}
