/*
 * HTTP callback for requesting a code that closes the wait dialog and toasts whether the code was
 * sent.
 */
package unnamed;

import com.alvebex.twig.R;
import com.alvebex.twig.ui.RegisterActivity2;

public class SendCodeCallback extends HttpCallback {
	final RegisterActivity2 activity;

	public SendCodeCallback(RegisterActivity2 activity, int resultType) {
		super(resultType);
		this.activity = activity;
	}

	@Override
	protected void onSuccess(String response) {
		DialogUtils.dismissWaitDialog();
		// Only "1" counts as sent; onError instead sends code 5 so RegisterStepHandler closes the
		// wait dialog and shows the request error.
		if ("1".equals(response)) {
			DialogUtils
					.showToast(activity, R.string.msg_send_code_successed);
		} else {
			DialogUtils.showToast(activity, R.string.send_check_code_error);
		}
	}

	@Override
	protected void onError(Throwable cause) {
		activity.handler
				.sendEmptyMessage(5);
	}

}
