/*
 * Shows the toast for each forgot-password result code on the handler's thread, and ignores any
 * other code. Codes 0 to 2 only toast because ForgotPwdCallback has already closed the wait
 * dialog; code 3 closes it first.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.alvebex.twig.R;
import com.alvebex.twig.ui.ForgotPWD;

public class ForgotPwdHandler extends Handler {
    final ForgotPWD activity;

    public ForgotPwdHandler(ForgotPWD activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                DialogUtils.showToast(activity, R.string.msg_forget_pwd_successed);
                break;

            case 1:
                DialogUtils.showToast(activity, R.string.msg_forgot_email_no_register);
                break;

            case 2:
                DialogUtils.showToast(activity, R.string.error_forgot_pwd_failed);
                break;

            case 3:
                DialogUtils.dismissWaitDialog();
                DialogUtils.showToast(activity, R.string.error_request_failed);
                break;
        }
    }
}
