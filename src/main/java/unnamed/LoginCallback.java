/*
 * HTTP callback for a login request that turns the reply into LoginActivity handler codes, passing
 * the password on only as its MD5 digest.
 */
package unnamed;

import android.os.Message;

import com.alvebex.twig.ui.LoginActivity;

public class LoginCallback extends HttpCallback {
	final LoginActivity activity;

	private final String password;

	public LoginCallback(LoginActivity activity, int resultType, String password) {
		super(resultType);
		this.activity = activity;
		this.password = password;
	}

	@Override
	protected void onSuccess(String response) {
		// Code 1 carries the digest in obj, which LoginHandler casts back to a String; any reply
		// other than "1" sends 2, and a request failure sends 3.
		if ("1".equals(response)) {
			Message msg = activity.handler.obtainMessage();
			msg.obj = Md5Utils.md5(password);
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
