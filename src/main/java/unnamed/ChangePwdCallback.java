/*
 * Maps the password-change reply to codes for the activity's handler: "1" sends 0, "-1" sends 1,
 * any other text (including null) sends 2, and a request error sends 3.
 */
package unnamed;

import com.alvebex.twig.ui.ChangePWD;

public class ChangePwdCallback extends HttpCallback {
    final ChangePWD activity;

    public ChangePwdCallback(ChangePWD activity, int resultType) {
        super(resultType);
        this.activity = activity;
    }

    @Override
    protected void onSuccess(String result) {
        if ("1".equals(result)) {
            activity.handler.sendEmptyMessage(0);
        } else if ("-1".equals(result)) {
            activity.handler.sendEmptyMessage(1);
        } else {
            activity.handler.sendEmptyMessage(2);
        }
    }

    @Override
    protected void onError(Throwable throwable) {
        activity.handler.sendEmptyMessage(3);
    }
}
