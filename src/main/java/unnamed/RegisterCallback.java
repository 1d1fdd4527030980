package unnamed;

import android.os.Message;

import com.alvebex.twig.ui.RegisterActivity1;

public class RegisterCallback extends HttpCallback {
	final RegisterActivity1 activity;

	private final String payload;

	public RegisterCallback(RegisterActivity1 activity, int reqCode, String payload) {
		super(reqCode);
		this.activity = activity;
		this.payload = payload;
	}

	@Override
	protected void onSuccess(String response) {
		if ("1".equals(response)) {
			Message msg = activity.registerHelper.obtainMessage();
			msg.obj = Md5Utils.md5(payload);
			msg.what = 0;
			activity.registerHelper.sendMessage(msg);
		} else if ("-2".equals(response)) {
			activity.registerHelper
					.sendEmptyMessage(1);
		} else {
			activity.registerHelper
					.sendEmptyMessage(2);
		}
	}

	@Override
	protected void onError(Throwable cause) {
		activity.registerHelper
				.sendEmptyMessage(3);
	}

}
