/*
 * Handles the four result codes from ChangePwdCallback on the handler's thread, closing the wait
 * dialog and showing the matching toast. On success it also saves the account's e-mail and new
 * password through App.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.alvebex.twig.App;
import com.alvebex.twig.R;
import com.alvebex.twig.ui.ChangePWD;

import java.sql.SQLException;

public class ChangePwdHandler extends Handler {
    final ChangePWD activity;

    public ChangePwdHandler(ChangePWD activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
            case 0:
                // 修改密码成功
                DialogUtils.dismissWaitDialog();
                DialogUtils.showToast(activity, R.string.msg_change_pwd_successed);
                try {
                    // The e-mail and password are read from the activity's account object. A
                    // SQLException is only logged, and the success toast already shown stays.
                    App.getInstance().updateAccount(ChangePWD.getAccount(activity).getEmail(), ChangePWD.getAccount(activity).getPwd());
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                break;

            case 1:
                // 旧密码输入错误
                DialogUtils.dismissWaitDialog();
                DialogUtils.showToast(activity, R.string.msg_old_pwd_wrong);
                break;

            case 2:
                // 修改密码失败
                DialogUtils.dismissWaitDialog();
                DialogUtils.showToast(activity, R.string.msg_change_pwd_failed);
                break;

            case 3:
                // 网络请求失败
                DialogUtils.dismissWaitDialog();
                DialogUtils.showToast(activity, R.string.error_request_failed);
                break;

            // Codes other than 0 to 3 are ignored.
            default:
                break;
        }
    }
}
