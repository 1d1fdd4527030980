/*
 * Covers the account callbacks' refusal and failure branches by calling them directly. The string
 * "0" stands for a refusal answer and null for a failed request; the test returns the toast each
 * leads to. The last test sends real requests through HttpClientHelper.execute to BackendStub. It
 * records each outcome only when it arrives on the main looper, so an answer delivered off the UI
 * thread fails the checks.
 */
package com.alvebex.twig;

import android.os.Looper;

import com.alvebex.twig.ui.ChangePWD;
import com.alvebex.twig.ui.ForgotPWD;
import com.alvebex.twig.ui.LoginActivity;
import com.alvebex.twig.ui.RegisterActivity1;
import com.alvebex.twig.ui.RegisterActivity2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.BackendStub;
import unnamed.ChangePwdCallback;
import unnamed.CheckCodeCallback;
import unnamed.ForgotPwdCallback;
import unnamed.HttpCallback;
import unnamed.HttpResponseListener;
import unnamed.HttpClientHelper;
import unnamed.RegisterCallback;
import unnamed.SendCodeCallback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The answers of the account callbacks that the job tests do not reach, and the HTTP path. */
@RunWith(RobolectricTestRunner.class)
public class AccountCallbacksTest {

	@Before
	public void clean() {
		// The stub is started before it is reset, because it must be running to clear its state
		// between tests.
		BackendStub.start();
		BackendStub.reset();
	}

	@Test
	public void registerCallbacksOnRefusalAndFailure() throws Exception {
		HttpResponseListener register = new RegisterCallback(Ui.open(RegisterActivity1.class), 1, "secret");
		// Each callback is asked twice: once with a refusal answer and once with a failed request;
		// the two map to different toasts.
		assertEquals(text(R.string.msg_register_failed), toastOf(register, "0"));
		assertEquals(text(R.string.error_request_failed), toastOf(register, null));

		// SendCodeCallback and CheckCodeCallback both report through the same second registration
		// screen.
		RegisterActivity2 step2 = Ui.open(RegisterActivity2.class);
		HttpResponseListener send = new SendCodeCallback(step2, 1);
		assertEquals(text(R.string.send_check_code_error), toastOf(send, "0"));
		assertEquals(text(R.string.error_request_failed), toastOf(send, null));
		HttpResponseListener check = new CheckCodeCallback(step2, 1);
		assertEquals(text(R.string.msg_check_code_failed), toastOf(check, "0"));
		assertEquals(text(R.string.error_request_failed), toastOf(check, null));
	}

	@Test
	public void passwordCallbacksOnRefusalAndFailure() throws Exception {
		HttpResponseListener change = new ChangePwdCallback(Ui.open(ChangePWD.class), 1);
		assertEquals(text(R.string.msg_change_pwd_failed), toastOf(change, "0"));
		assertEquals(text(R.string.error_request_failed), toastOf(change, null));
		HttpResponseListener forgot = new ForgotPwdCallback(Ui.open(ForgotPWD.class), 1);
		assertEquals(text(R.string.error_forgot_pwd_failed), toastOf(forgot, "0"));
		assertEquals(text(R.string.error_request_failed), toastOf(forgot, null));
	}

	@Test
	public void httpPathHandsJsonOrItsFailureToTheUiThread() throws Exception {
		final List<Object> results = new ArrayList<Object>();
		HttpCallback callback = new HttpCallback(HttpCallback.JSON) {
			@Override
			protected void onSuccess(JSONObject response) {
				// A marker string takes the place of the response when the call arrives off the
				// main thread, so the cast and assertions below fail.
				results.add(Looper.myLooper() == Looper.getMainLooper() ? response : "off the UI thread");
			}

			@Override
			protected void onError(Throwable cause) {
				results.add(Looper.myLooper() == Looper.getMainLooper() ? cause : "off the UI thread");
			}
		};
		LoginActivity activity = Ui.open(LoginActivity.class);
		HttpClientHelper.execute(activity, new HttpPost("https://server.example/UserInterface/UpdateServlet"), callback);
		// The request finishes on a background thread, so the test polls until the callback has
		// recorded exactly one result.
		Ui.waitFor(() -> results.size() == 1);
		// The update endpoint's answer is a JSON object whose version is "1.0".
		assertEquals("1.0", ((JSONObject) results.get(0)).getString("version"));
		HttpClientHelper.execute(activity, new HttpPost("https://server.example/UserInterface/LoginServlet"), callback);
		Ui.waitFor(() -> results.size() == 2);
		// The login endpoint's answer to this body-less POST does not parse as a JSON object, so
		// the error branch receives the JSONException.
		assertTrue(results.get(1) instanceof JSONException);
	}

	private static String text(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/** Hands the callback an answer (null: a failed request) and returns the toast it leads to. */
	private static String toastOf(HttpResponseListener callback, String answer) throws Exception {
		// Resetting first makes the latest toast the one produced by this answer.
		ShadowToast.reset();
		if (answer == null) {
			callback.onFailure(new IOException("no answer"));
		} else {
			// The answer is wrapped as a UTF-8 entity, the same way a real response body reaches
			// onSuccess.
			callback.onSuccess(new StringEntity(answer, "UTF-8"));
		}
		// Runs the main-thread messages the callback posted, so its toast exists before it is
		// read.
		ShadowLooper.idleMainLooper();
		return ShadowToast.getTextOfLatestToast();
	}
}
