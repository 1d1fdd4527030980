/*
 * UI-thread handler for RegisterActivity2 that serves two sources: code-check replies (3 success,
 * 4 failure, 5 request error) and the resend countdown (1 each second, 2 at the end). On success
 * it saves the account, then either continues to the mailing form or closes the screen; the
 * countdown cases rewrite the resend button.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.alvebex.twig.App;
import com.alvebex.twig.R;
import com.alvebex.twig.ui.MailingInformationActivity;
import com.alvebex.twig.ui.RegisterActivity2;

import java.sql.SQLException;

public class RegisterStepHandler extends Handler {
	final RegisterActivity2 activity;

	public RegisterStepHandler(RegisterActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// Cases 3 and 4 leave the wait dialog alone because CheckCodeCallback already dismissed it
		// before sending.
		case 4:
			DialogUtils.showToast(activity,
					R.string.msg_check_code_failed);
			break;

		case 3:
			DialogUtils.showToast(activity, R.string.msg_check_code_successed);
			try {
				App.getInstance().updateAccount(RegisterActivity2.getEmail(activity), RegisterActivity2.getPassword(activity));
			} catch (SQLException e) {
				e.printStackTrace();
			}
			if (RegisterActivity2.isForChart(activity)) {
				Intent intent = new Intent(activity, MailingInformationActivity.class);
				intent.putExtras(activity.getIntent()); // device_id and level
				activity.startActivity(intent);
			} else {
				activity.finish();
			}
			break;

		// Code 5 comes from the onError paths of CheckCodeCallback and SendCodeCallback, which do
		// not close the wait dialog themselves.
		case 5:
			DialogUtils.dismissWaitDialog();
			DialogUtils.showToast(activity, R.string.error_request_failed);
			break;

		case 1:
			activity.getCodeButton.setText("" + msg.arg1);
			// arg1 is 0 on the countdown's last tick, which is when the wait dialog is closed.
			if (msg.arg1 == 0) {
				RegisterActivity2.dismissWaitDialog(activity);
			}
			// The label wraps the remaining seconds in two strings: arg1 12 gives re_get_code_1 +
			// "12" + re_get_code_2.
			activity.getCodeButton.setText(activity
					.getString(R.string.re_get_code_1)
					+ msg.arg1
					+ activity.getString(R.string.re_get_code_2));
			break;

		case 2:
			activity.getCodeButton.setEnabled(true);
			activity.getCodeButton.setText(R.string.resend_code);
			// CodeCountdownRunnable also sets this after its loop; here it is kept true together
			// with the re-enabled button.
			activity.countdownFinished = true;
			break;

		}
	}
}
