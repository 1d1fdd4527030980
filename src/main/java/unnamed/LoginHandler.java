/*
 * UI-thread handler for LoginActivity that reacts to LoginCallback's codes: 1 success, 2 rejected,
 * 3 request error. Each case first dismisses the wait dialog and shows a toast; on success it also
 * saves the account and either opens the mailing form or closes the login screen.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.alvebex.twig.App;
import com.alvebex.twig.R;
import com.alvebex.twig.ui.LoginActivity;
import com.alvebex.twig.ui.MailingInformationActivity;

import java.sql.SQLException;

public class LoginHandler extends Handler {
	final LoginActivity activity;

	public LoginHandler(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 2:
			DialogUtils.dismissWaitDialog();
			DialogUtils.showToast(activity, R.string.msg_login_failed);
			break;

		case 1:
			DialogUtils.dismissWaitDialog();
			DialogUtils.showToast(activity, R.string.msg_login_successed);
			try {
				// msg.obj holds the MD5 string from LoginCallback, so the stored account gets the
				// digest, not the typed password.
				App.getInstance().updateAccount(activity.email,
						(String) msg.obj);
			} catch (SQLException e) {
				// A database failure is only logged; the success toast has already shown and the
				// screen change still happens.
				e.printStackTrace();
			}
			if (LoginActivity.isForChart(activity)) {
				// The login screen stays on the back stack in this branch; only the other branch
				// finishes it.
				Intent intent = new Intent(activity,
						MailingInformationActivity.class);
				intent.putExtra("device_id", LoginActivity.getDeviceId(activity));
				intent.putExtra("level", LoginActivity.getLevel(activity));
				activity.startActivity(intent);
			} else {
				activity.finish();
			}
			break;

		case 3:
			DialogUtils.dismissWaitDialog();
			DialogUtils.showToast(activity, R.string.error_request_failed);
			break;
		}
	}
}
