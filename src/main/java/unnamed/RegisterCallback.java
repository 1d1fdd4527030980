/*
 * HTTP callback for account registration that maps the server reply onto RegisterActivity1 handler
 * codes, passing the password on only as its MD5 digest.
 */
package unnamed;

import android.os.Message;

import com.alvebex.twig.ui.RegisterActivity1;

public class RegisterCallback extends HttpCallback {
	final RegisterActivity1 activity;

	private final String password;

	public RegisterCallback(RegisterActivity1 activity, int resultType, String password) {
		super(resultType);
		this.activity = activity;
		this.password = password;
	}

	@Override
	protected void onSuccess(String response) {
		// "1" sends 0 with the digest, "-2" sends 1 (shown by RegisterHandler as an existing
		// email), any other reply sends 2, and a failed request sends 3.
		if ("1".equals(response)) {
			Message msg = activity.registerHelper.obtainMessage();
			msg.obj = Md5Utils.md5(password);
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
