package unnamed;

import com.alvebex.twig.R;
import com.alvebex.twig.ui.MailingInformationActivity;

public class MailingCallback extends HttpCallback {
	final MailingInformationActivity activity;

	public MailingCallback(MailingInformationActivity activity, int reqCode) {
		super(reqCode);
		this.activity = activity;
	}

	@Override
	protected void onSuccess(String response) {
		if ("1".equals(response)) {
			DialogUtils.showShortToast(activity, R.string.mailing_successed);
		} else {
			DialogUtils.showShortToast(activity, R.string.mailing_failed);
		}
	}

	@Override
	protected void onError(Throwable cause) {
		DialogUtils.showShortToast(activity, R.string.mailing_errored);
	}

}
