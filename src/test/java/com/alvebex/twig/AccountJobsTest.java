/*
 * Drives the account jobs through the app's own screens against BackendStub: registering, logging
 * in and out, changing a password and recovering a forgotten one. Each test fills text fields,
 * clicks a button and reads the toast that follows through toastAfter. The checks then look at
 * what the backend stub holds and at App's stored account. Every check button tests its inputs in
 * a fixed order, so the tests fill the fields one at a time and expect the next message in that
 * order.
 */
package com.alvebex.twig;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.alvebex.twig.db.entity.Account;
import com.alvebex.twig.ui.AccountActivity;
import com.alvebex.twig.ui.ChangePWD;
import com.alvebex.twig.ui.LoginActivity;
import com.alvebex.twig.ui.RegisterActivity1;
import com.alvebex.twig.ui.RegisterActivity2;
import com.alvebex.twig.ui.SettingMain;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.BackendStub;
import unnamed.Md5Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account jobs, from the app's screens against BackendStub. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	/**
	 * The same address is used for the stub's user, the typed input and the stored account.
	 */
	private static final String EMAIL = "kid@example.org";

	@Before
	public void clean() throws Exception {
		BackendStub.start();
		BackendStub.reset();
		// Deleting every stored account row means App's account starts with an empty email in each
		// test.
		App.getInstance().getDatabaseHelper().getDao(Account.class).deleteBuilder().delete();
	}

	@Test
	public void register() throws Exception {
		Activity login = Ui.open(LoginActivity.class);
		login.findViewById(R.id.btn_register).performClick();
		final Activity step1 = Ui.next(login);
		fill(step1, R.id.et_email, EMAIL);
		fill(step1, R.id.et_pwd, "secret");
		fill(step1, R.id.et_pwd_confirm, "secret");
		step1.findViewById(R.id.btn_next).performClick();
		// Step one checks the email with the backend before moving on, so the next screen starts
		// only after that request comes back.
		Ui.waitFor(() -> shadowOf(step1).peekNextStartedActivity() != null);
		final RegisterActivity2 step2 = (RegisterActivity2) Ui.next(step1);

		final TextView getCode = (TextView) step2.findViewById(R.id.btn_get_code);
		// Asking for a code sends one and disables the button while a countdown runs.
		assertEquals(text(R.string.msg_send_code_successed), toastAfter(getCode));
		assertFalse(getCode.isEnabled());
		// The button shows the countdown text only after its first tick.
		Ui.waitFor(() -> getCode.getText().toString().startsWith(text(R.string.re_get_code_1)));
		// The countdown is set straight to 0 so the test does not wait for it; the button then
		// re-enables with the resend text.
		RegisterActivity2.setCountdown(step2, 0);
		Ui.waitFor(() -> getCode.isEnabled());
		assertEquals(text(R.string.resend_code), getCode.getText().toString());

		// The stub gives out the code it "sent" to this address.
		fill(step2, R.id.et_check_code, BackendStub.codeFor(EMAIL));
		assertEquals(text(R.string.msg_check_code_successed),
				toastAfter(step2.findViewById(R.id.btn_finish_register)));
		assertTrue(step2.isFinishing());
		assertTrue(BackendStub.isRegistered(EMAIL));
		assertEquals(EMAIL, App.getInstance().getAccount().getEmail());
		// The stored password is the MD5 hash of what was typed, never the plain text.
		assertEquals(Md5Utils.md5("secret"), App.getInstance().getAccount().getPwd());
	}

	@Test
	public void registerChecksInputAndExistingEmail() throws Exception {
		Activity step1 = Ui.open(RegisterActivity1.class);
		View next = step1.findViewById(R.id.btn_next);
		// The checks run in this order: email present, email valid, password, confirmation,
		// matching confirmation, and then the backend's existing-email check.
		assertEquals(text(R.string.hint_input_email), toastAfter(next));
		fill(step1, R.id.et_email, "kid.example.org");
		assertEquals(text(R.string.msg_email_invalid), toastAfter(next));
		fill(step1, R.id.et_email, EMAIL);
		assertEquals(text(R.string.hint_input_pwd), toastAfter(next));
		fill(step1, R.id.et_pwd, "secret");
		assertEquals(text(R.string.hint_input_pwd2), toastAfter(next));
		fill(step1, R.id.et_pwd_confirm, "secreT");
		// The confirmation differs only in letter case, and that still counts as a mismatch.
		assertEquals(text(R.string.msg_pwd_not_same), toastAfter(next));
		fill(step1, R.id.et_pwd_confirm, "secret");
		// Registering the address with the stub first makes the backend report it as taken.
		BackendStub.addUser(EMAIL, "other");
		assertEquals(text(R.string.msg_email_existed), toastAfter(next));

		// A second-step screen opened on its own has an empty code field, which is checked before
		// anything is sent.
		Activity step2 = Ui.open(RegisterActivity2.class);
		assertEquals(text(R.string.hint_input_check_code),
				toastAfter(step2.findViewById(R.id.btn_finish_register)));
	}

	@Test
	public void login() throws Exception {
		BackendStub.addUser(EMAIL, "secret");
		Activity account = Ui.open(AccountActivity.class);
		account.findViewById(R.id.btn_login).performClick();
		Activity login = Ui.next(account);
		View button = login.findViewById(R.id.btn_login);
		fill(login, R.id.et_email, EMAIL);
		fill(login, R.id.et_pwd, "wrong");
		assertEquals(text(R.string.msg_login_failed), toastAfter(button));
		// A refused login leaves the stored account email empty.
		assertEquals("", App.getInstance().getAccount().getEmail());
		fill(login, R.id.et_pwd, "secret");
		assertEquals(text(R.string.msg_login_successed), toastAfter(button));
		assertTrue(login.isFinishing());
		assertEquals(EMAIL, App.getInstance().getAccount().getEmail());
		assertEquals(Md5Utils.md5("secret"), App.getInstance().getAccount().getPwd());
	}

	@Test
	public void loginChecksInputAndBackendDown() throws Exception {
		Activity login = Ui.open(LoginActivity.class);
		View button = login.findViewById(R.id.btn_login);
		assertEquals(text(R.string.hint_input_email), toastAfter(button));
		fill(login, R.id.et_email, EMAIL);
		assertEquals(text(R.string.hint_input_pwd), toastAfter(button));
		fill(login, R.id.et_pwd, "secret");
		// The stub is stopped so the request fails; the finally block restarts it, so later tests
		// still have a backend even if the assertion fails.
		BackendStub.stop();
		try {
			assertEquals(text(R.string.error_request_failed), toastAfter(button));
		} finally {
			BackendStub.start();
		}
		// A failed request keeps the login screen open.
		assertFalse(login.isFinishing());
	}

	@Test
	public void accountShowsLoginPanelOrEmailAndLogsOut() throws Exception {
		Activity settings = Ui.open(SettingMain.class);
		settings.findViewById(R.id.rl_account).performClick();
		Activity account = Ui.next(settings);
		// With no stored account, only the login panel is visible and the account row is hidden.
		assertEquals(View.VISIBLE, account.findViewById(R.id.ll_no_account_logined).getVisibility());
		assertEquals(View.GONE, account.findViewById(R.id.rl_account).getVisibility());
		account.findViewById(R.id.btn_login).performClick();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(account).getNextStartedActivity().getComponent().getClassName());

		// updateAccount takes the already-hashed password, as the login and register jobs store
		// it.
		App.getInstance().updateAccount(EMAIL, Md5Utils.md5("secret"));
		settings.findViewById(R.id.rl_account).performClick();
		account = Ui.next(settings);
		assertEquals(View.VISIBLE, account.findViewById(R.id.rl_account).getVisibility());
		assertEquals(View.GONE, account.findViewById(R.id.ll_no_account_logined).getVisibility());
		assertEquals(EMAIL, ((TextView) account.findViewById(R.id.tv_account)).getText().toString());
		account.findViewById(R.id.btn_logout).performClick();
		// Logging out leaves both fields as empty strings.
		assertEquals("", App.getInstance().getAccount().getEmail());
		assertEquals("", App.getInstance().getAccount().getPwd());
	}

	@Test
	public void changePassword() throws Exception {
		BackendStub.addUser(EMAIL, "secret");
		App.getInstance().updateAccount(EMAIL, Md5Utils.md5("secret"));
		Activity account = Ui.open(AccountActivity.class);
		account.findViewById(R.id.btn_changePWD).performClick();
		Activity change = Ui.next(account);
		View button = change.findViewById(R.id.btn_change_pwd);
		fill(change, R.id.et_old_pwd, "wrong");
		fill(change, R.id.et_new_pwd, "newer");
		fill(change, R.id.et_new_pwd_again, "newer");
		// A wrong old password changes nothing, either on the backend or locally.
		assertEquals(text(R.string.msg_old_pwd_wrong), toastAfter(button));
		assertEquals(Md5Utils.md5("secret"), BackendStub.passwordFor(EMAIL));
		assertEquals(Md5Utils.md5("secret"), App.getInstance().getAccount().getPwd());
		fill(change, R.id.et_old_pwd, "secret");
		assertEquals(text(R.string.msg_change_pwd_successed), toastAfter(button));
		assertEquals(Md5Utils.md5("newer"), BackendStub.passwordFor(EMAIL));
		assertEquals(EMAIL, App.getInstance().getAccount().getEmail());
		assertEquals(Md5Utils.md5("newer"), App.getInstance().getAccount().getPwd());
	}

	@Test
	public void changePasswordChecksInput() throws Exception {
		Activity change = Ui.open(ChangePWD.class);
		// Without a logged-in account, the screen refuses before it looks at any field.
		assertEquals(text(R.string.msg_no_register_user),
				toastAfter(change.findViewById(R.id.btn_change_pwd)));

		App.getInstance().updateAccount(EMAIL, Md5Utils.md5("secret"));
		change = Ui.open(ChangePWD.class);
		View button = change.findViewById(R.id.btn_change_pwd);
		assertEquals(text(R.string.hint_input_old_pwd), toastAfter(button));
		fill(change, R.id.et_old_pwd, "secret");
		assertEquals(text(R.string.hint_input_new_pwd), toastAfter(button));
		fill(change, R.id.et_new_pwd, "newer");
		assertEquals(text(R.string.hint_input_confirm_new_pwd), toastAfter(button));
		// The two new passwords differ, so the last check fires.
		fill(change, R.id.et_new_pwd_again, "newest");
		assertEquals(text(R.string.msg_pwd_not_same), toastAfter(button));
	}

	@Test
	public void forgotPassword() throws Exception {
		BackendStub.addUser(EMAIL, "secret");
		Activity login = Ui.open(LoginActivity.class);
		login.findViewById(R.id.tv_forgot_pwd).performClick();
		Activity forgot = Ui.next(login);
		View button = forgot.findViewById(R.id.btn_confirm);
		assertEquals(text(R.string.hint_input_email), toastAfter(button));
		fill(forgot, R.id.et_email, "kid.example.org");
		assertEquals(text(R.string.msg_email_invalid), toastAfter(button));
		fill(forgot, R.id.et_email, "nobody@example.org");
		// A well-formed address the backend does not know gets its own message, different from an
		// invalid one.
		assertEquals(text(R.string.msg_forgot_email_no_register), toastAfter(button));
		fill(forgot, R.id.et_email, EMAIL);
		assertEquals(text(R.string.msg_forget_pwd_successed), toastAfter(button));
	}

	private static void fill(Activity activity, int id, String value) {
		((TextView) activity.findViewById(id)).setText(value);
	}

	private static String text(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/** Clicks the view and returns the text of the toast the app shows for it. */
	static String toastAfter(View view) throws Exception {
		// Resetting first means any toast counted afterwards belongs to this click.
		ShadowToast.reset();
		view.performClick();
		// Some toasts appear only after a background request, so the test polls instead of reading
		// straight away.
		Ui.waitFor(() -> ShadowToast.shownToastCount() > 0);
		return ShadowToast.getTextOfLatestToast();
	}
}
