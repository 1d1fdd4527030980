package unnamed;

import com.alvebex.twig.ui.RegisterActivity2;

public class CheckCodeCallback extends HttpCallback {
	final RegisterActivity2 activity;

	public CheckCodeCallback(RegisterActivity2 activity, int reqCode) {
		super(reqCode);
		this.activity = activity;
	}

	@Override
	protected void onSuccess(String response) {
		DialogUtils.dismissWaitDialog();
		if ("1".equals(response)) {
			activity.countdownTimer
					.sendEmptyMessage(3);
		} else {
			activity.countdownTimer
					.sendEmptyMessage(4);
		}
	}

	@Override
	protected void onError(Throwable cause) {
		activity.countdownTimer
				.sendEmptyMessage(5);
	}
}
