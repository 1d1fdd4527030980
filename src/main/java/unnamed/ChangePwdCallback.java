package unnamed;

import com.alvebex.twig.ui.ChangePWD;

public class ChangePwdCallback extends HttpCallback {
    final ChangePWD activity;

    public ChangePwdCallback(ChangePWD activity, int taskId) {
        super(taskId);
        this.activity = activity;
    }

    @Override
    protected void onSuccess(String result) {
        // Maps the server's text reply to handler codes: "1" gives 0, "-1" gives 1, anything else
        // 2. A request error gives 3.
        if ("1".equals(result)) {
            activity.titleBar.sendEmptyMessage(0);
        } else if ("-1".equals(result)) {
            activity.titleBar.sendEmptyMessage(1);
        } else {
            activity.titleBar.sendEmptyMessage(2);
        }
    }

    @Override
    protected void onError(Throwable throwable) {
        activity.titleBar.sendEmptyMessage(3);
    }
}
