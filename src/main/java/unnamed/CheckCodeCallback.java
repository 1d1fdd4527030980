/*
 * HTTP callback for a code check that turns the server reply into handler message codes for
 * RegisterActivity2.
 */
package unnamed;

import com.alvebex.twig.ui.RegisterActivity2;

public class CheckCodeCallback extends HttpCallback {
	final RegisterActivity2 activity;

	public CheckCodeCallback(RegisterActivity2 activity, int resultType) {
		super(resultType);
		this.activity = activity;
	}

	@Override
	protected void onSuccess(String response) {
		DialogUtils.dismissWaitDialog();
		// Only the exact reply "1" counts as success (code 3); any other text, including empty,
		// sends 4.
		if ("1".equals(response)) {
			activity.handler
					.sendEmptyMessage(3);
		} else {
			activity.handler
					.sendEmptyMessage(4);
		}
	}

	@Override
	protected void onError(Throwable cause) {
		// The wait dialog is not closed here; RegisterStepHandler's case 5 does that.
		activity.handler
				.sendEmptyMessage(5);
	}
}
