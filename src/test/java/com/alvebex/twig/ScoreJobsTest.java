/*
 * Drives the score-history screen, the prize dialogs, the login and register paths to the mailing
 * form, the mailing form itself and the main menu's score upload, all through real views under
 * Robolectric. Each test seeds the app's tables with devices and games through the app's own DAOs,
 * runs the screens with Ui, and checks what they show, start or send to BackendStub. setUp empties
 * the backend and every table and drops ScoreSync's kept DAO, so no test sees another test's rows.
 * Screens that wait on HTTP answers are polled with Ui.waitFor rather than checked right after a
 * click.
 */
package com.alvebex.twig;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.alvebex.twig.db.entity.Account;
import com.alvebex.twig.db.entity.BindedDevice;
import com.alvebex.twig.db.entity.DeviceHistory;
import com.alvebex.twig.db.entity.Score;
import com.alvebex.twig.ui.LoginActivity;
import com.alvebex.twig.ui.MailingInformationActivity;
import com.alvebex.twig.ui.MainMenuActivity;
import com.alvebex.twig.ui.RegisterActivity1;
import com.alvebex.twig.ui.RegisterActivity2;
import com.alvebex.twig.ui.ScoreHistory;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubs.BackendStub;
import unnamed.DateUtils;
import unnamed.ScoreSync;

import static com.alvebex.twig.Ui.dao;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Score history, prize, mailing form and score sync, from the app's screens. */
@RunWith(RobolectricTestRunner.class)
public class ScoreJobsTest {

	/**
	 * One day in seconds, the unit of the dates built from DateUtils.currentTimeSeconds below.
	 */
	private static final long DAY = 24 * 3600;
	private static final String EMAIL = "kid@example.com";

	/**
	 * Start of the current day in seconds; games are dated as small offsets from it, so an offset
	 * under a day keeps a game on today and whole DAY steps move it to earlier days.
	 */
	private long today;

	@Before
	public void setUp() throws Exception {
		// The backend is started and then emptied, so users, scores and mailings from an earlier
		// test do not show here.
		BackendStub.start();
		BackendStub.reset();
		// Every table a test writes is emptied; Score rows refer to their BindedDevice, so they
		// are deleted before the devices.
		dao(Score.class).deleteBuilder().delete();
		dao(DeviceHistory.class).deleteBuilder().delete();
		dao(BindedDevice.class).deleteBuilder().delete();
		dao(Account.class).deleteBuilder().delete();
		// ScoreSync keeps its DAO for the app's life; each test has a new app and database
		ReflectionHelpers.setStaticField(ScoreSync.class, "scoreDao", null);
		today = DateUtils.toDays(DateUtils.currentTimeSeconds()) * DAY;
	}

	@Test
	public void scoreHistoryShowsTheLastScoredDeviceAndTheChosenOne() throws Exception {
		// B's 18 at today + 100 is the last scored game, while A's later 0 is stored unscored, so
		// the screen opens on Brush B.
		BindedDevice a = device("Brush A", "a1", true);
		BindedDevice b = device("Brush B", "b2", true);
		score(a, 36, today - 3 * DAY + 60, true);
		score(a, 0, today + 200, false); // the latest game, but not scored
		score(b, 27, today - DAY + 60, true);
		Score last = score(b, 18, today + 100, true);

		MainMenuActivity menu = Ui.open(MainMenuActivity.class);
		menu.findViewById(R.id.btn_score).performClick();
		ScoreHistory history = (ScoreHistory) Ui.next(menu);
		// Brush B's total 45 is 27 + 18; quality 62% is 45 out of two full games of 36, 62.5 cut
		// to a whole percent; the rows list B's games oldest first as two-digit results out of 36.
		assertShows(history, "Brush B", "45", "62%", "50%", "27/36", "18/36");
		// The second row is the newest game, so its date and time must be the last score's,
		// formatted as the screen formats them.
		View row = row(history, 1);
		assertEquals(DateUtils.formatDate(history, last.getDate()), text(row, R.id.tv_date));
		assertEquals(DateUtils.formatTime(history, last.getDate()), text(row, R.id.tv_time));

		// Tapping the device name opens a dialog listing both bound devices; picking row 0
		// switches the screen to Brush A.
		history.findViewById(R.id.tv_score_device).performClick();
		ListView devices = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_devices);
		assertEquals(2, devices.getAdapter().getCount());
		devices.performItemClick(null, 0, 0);
		// Quality 100% comes from the 36 alone, so A's unscored 0 game gets a row but does not
		// lower it.
		assertShows(history, "Brush A", "36", "100%", "50%", "36/36", "00/36");
	}

	@Test
	public void firstDeviceWithoutScoredGamesRegularityCappedAndZeroWithoutHistory() throws Exception {
		BindedDevice a = device("Brush A", "a1", true);
		// Brush B is stored without a DeviceHistory row.
		BindedDevice b = device("Brush B", "b2", false);
		for (int i = 1; i <= 3; i++) {
			score(a, 0, today + i, false);
		}
		score(b, 0, today + 10, false);

		// No game of either device is scored, so the screen falls back to the first device, Brush
		// A; three games on one day give it a regularity of 100%.
		ScoreHistory history = Ui.open(ScoreHistory.class);
		assertShows(history, "Brush A", "0", "0%", "100%", "00/36", "00/36", "00/36");
		// Row 1 of the device dialog is Brush B.
		history.findViewById(R.id.tv_score_device).performClick();
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_devices))
				.performItemClick(null, 1, 1);
		// B, whose history row was removed, shows 0% regularity.
		assertShows(history, "Brush B", "0", "0%", "0%", "00/36");
	}

	@Test
	public void prizeLeadsThroughLoginOrMailingDialogToTheMailingForm() throws Exception {
		// The local 36 makes b2 the shown device; its prize level comes from the scores stored on
		// the backend below.
		score(device("Brush", "b2", true), 36, today, true);
		for (int i = 0; i < 3; i++) {
			setScore("b2", 36); // 108 on the backend: level 1
		}
		// The account exists only on the backend; none is stored locally, so OK on the prize leads
		// to the no-login dialog.
		BackendStub.addUser(EMAIL, "secret");

		ScoreHistory history = Ui.open(ScoreHistory.class);
		// dialog() waits because the prize appears only after the screen has its answer from the
		// backend.
		dialog(R.string.msg_prize1).findViewById(R.id.tv_ok).performClick();
		dialog(R.string.title_no_login).findViewById(R.id.tv_ok).performClick();
		// The login screen gets for_chart plus the prize's device and level, which it must pass on
		// to the mailing form.
		Intent intent = shadowOf(history).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
		assertTrue(intent.getBooleanExtra("for_chart", false));
		assertPrizeExtras(intent);

		// Logging in from this intent must lead straight to the mailing form with the same extras
		// and store the account in App.
		Activity login = Ui.open(intent);
		((TextView) login.findViewById(R.id.et_email)).setText(EMAIL);
		((TextView) login.findViewById(R.id.et_pwd)).setText("secret");
		login.findViewById(R.id.btn_login).performClick();
		assertMailingForm(waitForStarted(login));
		assertEquals(EMAIL, App.getInstance().getAccount().getEmail());

		// Now logged in, OK on the prize asks whether to mail to the account's email instead of
		// asking to log in.
		history = Ui.open(ScoreHistory.class);
		dialog(R.string.msg_prize1).findViewById(R.id.tv_ok).performClick();
		String ask = history.getString(R.string.title_to_mailing, EMAIL);
		assertEquals(ask, text(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
				R.id.tv_alert_title));
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
		assertMailingForm(shadowOf(history).getNextStartedActivity());

		// "not now" with "do not show again" ticked: the next visit shows no prize
		history = Ui.open(ScoreHistory.class);
		// Ticking cb_no_show before cancel must stop the prize dialog from being built on the next
		// visit.
		Dialog prize = dialog(R.string.msg_prize1);
		((CheckBox) prize.findViewById(R.id.cb_no_show)).setChecked(true);
		prize.findViewById(R.id.tv_cancel).performClick();
		ScoreHistory again = Ui.open(ScoreHistory.class);
		// A set level means the screen got its backend answer, the point at which a prize dialog
		// would have been made; only then is a null prizeDialog meaningful.
		Ui.waitFor(() -> again.level != null);
		assertEquals(null, again.prizeDialog);
	}

	@Test
	public void registeringFromThePrizeLoginHandsDeviceAndLevelToTheMailingForm() throws Exception {
		// A login screen opened with the extras the prize gives it, without any game stored.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
				.putExtra("for_chart", true).putExtra("device_id", "b2").putExtra("level", "1");
		Activity login = Ui.open(intent);
		login.findViewById(R.id.btn_register).performClick();
		RegisterActivity1 step1 = (RegisterActivity1) Ui.next(login);
		((TextView) step1.findViewById(R.id.et_email)).setText(EMAIL);
		((TextView) step1.findViewById(R.id.et_pwd)).setText("secret");
		((TextView) step1.findViewById(R.id.et_pwd_confirm)).setText("secret");
		step1.findViewById(R.id.btn_next).performClick();
		// Step one starts step two asynchronously, so the test waits for the start before opening
		// it.
		RegisterActivity2 step2 = (RegisterActivity2) Ui.open(waitForStarted(step1));
		step2.findViewById(R.id.btn_get_code).performClick();
		// btn_get_code makes the backend issue a code for this email; the test reads that code
		// from the stub once it exists.
		Ui.waitFor(() -> BackendStub.codeFor(EMAIL) != null);
		((TextView) step2.findViewById(R.id.et_check_code)).setText(BackendStub.codeFor(EMAIL));
		step2.findViewById(R.id.btn_finish_register).performClick();
		// Finishing registration opens the mailing form with the device and level from the first
		// login intent, and the user now exists on the backend.
		assertMailingForm(waitForStarted(step2));
		assertTrue(BackendStub.isRegistered(EMAIL));
	}

	@Test
	public void mailingFormNeedsEveryFieldAndReportsTheBackendAnswer() throws Exception {
		// Logs an account in as App stores it, so the form has a username to send.
		App.getInstance().updateAccount(EMAIL, "5ebe2294ecd0e0f08eab7690d2a6ee69");
		Activity form = Ui.open(new Intent(RuntimeEnvironment.getApplication(),
				MailingInformationActivity.class).putExtra("device_id", "b2").putExtra("level", "1"));
		((TextView) form.findViewById(R.id.et_name)).setText("Kid");
		((TextView) form.findViewById(R.id.et_address)).setText("1 Main Street");
		((TextView) form.findViewById(R.id.et_zip_code)).setText("10001");
		// With the phone still empty the form refuses with msg_mailing_not_full and sends nothing,
		// which the count of one below confirms.
		submit(form, R.string.msg_mailing_not_full);
		((TextView) form.findViewById(R.id.et_phone_num)).setText("5550100");
		submit(form, R.string.mailing_successed);
		// Each field reaches the backend under its own parameter; device and level come from the
		// intent extras, the username from the logged-in account.
		assertEquals(1, BackendStub.mailings().size());
		Map<String, String> mailing = BackendStub.mailings().get(0);
		assertEquals(Arrays.asList("b2", EMAIL, "5550100", "1 Main Street", "Kid", "10001", "1"),
				Arrays.asList(mailing.get("vid"), mailing.get("username"), mailing.get("phonenum"),
						mailing.get("address"), mailing.get("name"), mailing.get("postcode"),
						mailing.get("level")));

		App.getInstance().updateAccount("", ""); // logged out: the backend misses the username
		// The backend answered but refused, shown as mailing_failed; with the backend down the
		// request itself fails, shown as mailing_errored.
		submit(form, R.string.mailing_failed);
		// Stopped inside try so finally restarts it even if the wait times out, leaving it running
		// for the next test.
		BackendStub.stop();
		try {
			submit(form, R.string.mailing_errored);
		} finally {
			BackendStub.start();
		}
		// Neither failed submit added a mailing.
		assertEquals(1, BackendStub.mailings().size());
	}

	@Test
	public void mainMenuUploadsTheUnsynchronisedScoredGames() throws Exception {
		// Only won is both unsynchronised and non-zero; zero is unsynchronised but scored 0, and
		// the 20 is already synchronised.
		BindedDevice device = device("Brush", "b2", true);
		Score won = score(device, 30, today + 10, false);
		Score zero = score(device, 0, today + 20, false);
		score(device, 20, today - DAY, true);

		Ui.open(MainMenuActivity.class);
		Ui.waitFor(() -> reload(won).isSynchronised());
		// The upload sends just 30: the zero game stays unsent and the synchronised one is not
		// sent again; rows are marked, not deleted or copied, so three remain.
		assertEquals(Arrays.asList(30), BackendStub.scoresFor("b2"));
		assertFalse(reload(zero).isSynchronised());
		assertEquals(3, dao(Score.class).countOf());
	}

	@Test
	public void failedUploadStaysForTheNextSyncWithoutASecondRow() throws Exception {
		// A single unsynchronised 30 that the first menu visit cannot upload.
		Score won = score(device("Brush", "b2", true), 30, today, false);
		BackendStub.stop();
		try {
			Ui.open(MainMenuActivity.class); // and the 3 s it idles: the upload is refused
		} finally {
			BackendStub.start();
		}
		// The refused upload leaves the same row unsynchronised rather than storing a copy for a
		// retry.
		assertFalse(reload(won).isSynchronised());
		assertEquals(1, dao(Score.class).countOf());

		Ui.open(MainMenuActivity.class);
		// A later menu visit retries the same row, marks it and still leaves one row.
		Ui.waitFor(() -> reload(won).isSynchronised());
		assertEquals(Arrays.asList(30), BackendStub.scoresFor("b2"));
		assertEquals(1, dao(Score.class).countOf());
	}

	/** A bound device as the binding callbacks store it, with or without its history. */
	private static BindedDevice device(String name, String deviceId, boolean history)
			throws Exception {
		// Ui.device stores both the device and its DeviceHistory row; with history false that row
		// is removed again.
		BindedDevice device = Ui.device(name, "SN" + deviceId, deviceId,
				DateUtils.currentTimeSeconds());
		if (!history) {
			dao(DeviceHistory.class).delete(dao(DeviceHistory.class).queryForEq("deviceId", deviceId));
		}
		return device;
	}

	/** A game as GameActivity stores it. */
	private static Score score(BindedDevice device, int value, long date, boolean synchronised)
			throws Exception {
		// create fills in the id, which reload uses to read the row back.
		Score score = new Score();
		score.setScore(value);
		score.setDate(date);
		score.setDevice(device);
		score.setSynchronised(synchronised);
		dao(Score.class).create(score);
		return score;
	}

	/**
	 * Reads the row afresh, so flags the app changed in the database are seen rather than the
	 * test's old object.
	 */
	private static Score reload(Score score) throws Exception {
		return dao(Score.class).queryForId(score.getId());
	}

	/** Stores a game on the backend as the app's upload does. */
	private static void setScore(String vid, int score) throws Exception {
		// A plain GET straight to the backend; any answer other than 200 fails the test at once.
		HttpURLConnection c = (HttpURLConnection) new URL("https://server.example/UserInterface/"
				+ "BeeScore?action=setScore&appid=2&vid=" + vid + "&score=" + score).openConnection();
		assertEquals(200, c.getResponseCode());
		c.disconnect();
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/**
	 * Builds the row through the adapter with no recycled view, so it reflects the adapter's data
	 * even when the list has not laid out its children.
	 */
	private static View row(ScoreHistory history, int position) {
		ListView list = (ListView) history.findViewById(R.id.lv_scores);
		return list.getAdapter().getView(position, null, list);
	}

	private static void assertShows(ScoreHistory history, String device, String total,
			String quality, String regularity, String... results) {
		View screen = history.getWindow().getDecorView();
		// The four header fields are compared as one list, so a failure shows all of them.
		assertEquals(Arrays.asList(device, total, quality, regularity),
				Arrays.asList(text(screen, R.id.tv_score_device), text(screen, R.id.tv_current_scores),
						text(screen, R.id.tv_quality), text(screen, R.id.tv_regularity)));
		List<String> shown = new ArrayList<String>();
		// Every row is built through the adapter, so results are compared in adapter order and
		// their count must match exactly.
		int count = ((ListView) history.findViewById(R.id.lv_scores)).getAdapter().getCount();
		for (int i = 0; i < count; i++) {
			shown.add(text(row(history, i), R.id.tv_result));
		}
		assertEquals(Arrays.asList(results), shown);
	}

	/** Waits for the dialog with this title to show. */
	private static Dialog dialog(int title) throws Exception {
		// The title string is resolved once; the condition is rechecked on each looper round until
		// the newest dialog is showing with that title.
		String expected = RuntimeEnvironment.getApplication().getString(title);
		Ui.waitFor(() -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().isShowing()
				&& expected.equals(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
						R.id.tv_alert_title)));
		return ShadowDialog.getLatestDialog();
	}

	private static Intent waitForStarted(Activity activity) throws Exception {
		// peek leaves the intent in place while polling; get then takes it, so a later
		// getNextStartedActivity sees the one after it.
		Ui.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity();
	}

	private static void assertPrizeExtras(Intent intent) {
		assertEquals("b2", intent.getStringExtra("device_id"));
		assertEquals("1", intent.getStringExtra("level"));
	}

	private static void assertMailingForm(Intent intent) {
		assertEquals(MailingInformationActivity.class.getName(), intent.getComponent().getClassName());
		assertPrizeExtras(intent);
	}

	private static void submit(Activity form, int toast) throws Exception {
		// Clearing old toasts first keeps an earlier toast with the same text from ending the wait
		// before this submit answers.
		ShadowToast.reset();
		form.findViewById(R.id.btn_submit).performClick();
		String expected = form.getString(toast);
		Ui.waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
	}
}
