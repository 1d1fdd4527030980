/*
 * HTTP callback for sending the mailing form that only reports the outcome as a toast on
 * MailingInformationActivity.
 */
package unnamed;

import com.alvebex.twig.R;
import com.alvebex.twig.ui.MailingInformationActivity;

public class MailingCallback extends HttpCallback {
	final MailingInformationActivity activity;

	public MailingCallback(MailingInformationActivity activity, int resultType) {
		super(resultType);
		this.activity = activity;
	}

	@Override
	protected void onSuccess(String response) {
		// Exactly "1" means sent; any other reply, including empty, shows the failure text, while
		// a request error shows a third message.
		if ("1".equals(response)) {
			DialogUtils.showToast(activity, R.string.mailing_successed);
		} else {
			DialogUtils.showToast(activity, R.string.mailing_failed);
		}
	}

	@Override
	protected void onError(Throwable cause) {
		DialogUtils.showToast(activity, R.string.mailing_errored);
	}

}
