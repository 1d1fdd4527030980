package unnamed;

import android.os.Message;

import com.alvebex.twig.ui.LoginActivity;

public class LoginCallback extends HttpCallback {
	final LoginActivity activity;

	private final String payload;

	public LoginCallback(LoginActivity activity, int reqCode, String payload) {
		super(reqCode);
		this.activity = activity;
		this.payload = payload;
	}

	@Override
	protected void onSuccess(String response) {
		if ("1".equals(response)) {
			Message msg = activity.handler.obtainMessage();
			msg.obj = Md5Utils.md5(payload);
			msg.what = 1;
			activity.handler.sendMessage(msg);
		} else {
			activity.handler.sendEmptyMessage(2);
		}
	}

	@Override
	protected void onError(Throwable cause) {
		activity.handler.sendEmptyMessage(3);
	}

}
