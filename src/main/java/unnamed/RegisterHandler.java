/*
 * UI-thread handler for RegisterActivity1 that acts on RegisterCallback's codes: an existing-email
 * toast, a failure toast, a request-error toast, or moving on to RegisterActivity2. Every case
 * dismisses the wait dialog first.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.alvebex.twig.R;
import com.alvebex.twig.ui.RegisterActivity1;
import com.alvebex.twig.ui.RegisterActivity2;

public class RegisterHandler extends Handler {
	final RegisterActivity1 activity;

	public RegisterHandler(RegisterActivity1 activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			DialogUtils.dismissWaitDialog();
			DialogUtils.showToast(activity, R.string.msg_email_existed);
			break;

		case 2:
			DialogUtils.dismissWaitDialog();
			DialogUtils.showToast(activity, R.string.msg_register_failed);
			break;

		case 0:
			DialogUtils.dismissWaitDialog();
			Intent intent = new Intent(activity, RegisterActivity2.class);
			// The current extras are copied first, so the email, pwd and for_chart values put
			// after them win over any same keys.
			intent.putExtras(activity.getIntent()); // device_id and level for the prize form
			intent.putExtra("email", activity.email);
			// pwd holds the MD5 string from RegisterCallback, not the typed password.
			intent.putExtra("pwd", (String) msg.obj);
			intent.putExtra("for_chart", RegisterActivity1.isForChart(activity));
			activity.startActivity(intent);
			break;

		case 3:
			DialogUtils.dismissWaitDialog();
			DialogUtils.showToast(activity, R.string.error_request_failed);
			break;
		}
	}
}
