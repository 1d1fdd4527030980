/*
 * Maps the forgot-password reply to handler codes after closing the wait dialog: "1" sends 0, "-1"
 * sends 1, and anything else sends 2.
 */
package unnamed;

import com.alvebex.twig.ui.ForgotPWD;

public class ForgotPwdCallback extends HttpCallback {
    final ForgotPWD activity;

    public ForgotPwdCallback(ForgotPWD activity, int resultType) {
        super(resultType);
        this.activity = activity;
    }

    // 回调：处理服务器返回的数据
    @Override
    protected void onSuccess(String result) {
        DialogUtils.dismissWaitDialog();
        if ("1".equals(result)) {
            activity.handler.sendEmptyMessage(0);
        } else if ("-1".equals(result)) {
            activity.handler.sendEmptyMessage(1);
        } else {
            activity.handler.sendEmptyMessage(2);
        }
    }

    // 回调：HTTP请求出错
    @Override
    protected void onError(Throwable throwable) {
        // The wait dialog is not closed here; ForgotPwdHandler closes it when it handles code 3.
        activity.handler.sendEmptyMessage(3);
    }
}
