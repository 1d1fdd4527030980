/*
 * Shows the result of a password change on the main thread. Each known message code closes the
 * wait dialog and shows its own toast.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.alvebex.twig.R;
import com.alvebex.twig.ui.AccountActivity;

public class PasswordChangeHandler extends Handler {
	final AccountActivity activity;

	public PasswordChangeHandler(AccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Codes 0 to 3 mean success, wrong old password, failed change and request error. Any
		// other code does nothing and leaves the wait dialog open.
		switch (msg.what) {
		case 0:
			DialogUtils.dismissWaitDialog();
			DialogUtils.showToast(activity, R.string.msg_change_pwd_successed);
			break;
		case 1:
			DialogUtils.dismissWaitDialog();
			DialogUtils.showToast(activity, R.string.msg_old_pwd_wrong);
			break;
		case 2:
			DialogUtils.dismissWaitDialog();
			DialogUtils.showToast(activity, R.string.msg_change_pwd_failed);
			break;
		case 3:
			DialogUtils.dismissWaitDialog();
			DialogUtils.showToast(activity, R.string.error_request_failed);
			break;
		}
	}
}
