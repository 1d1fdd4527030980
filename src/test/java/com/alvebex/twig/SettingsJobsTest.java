/*
 * Exercises the settings screens under Robolectric: the music switch and track choice, the
 * language choice and how the app uses it, the about and update screens, the site link, the
 * suggestion mail and the version comparison. Each choice is checked where it ends up: in the
 * app's SharedPreferences, in started intents, in toasts, or in MailStub and BackendStub. setUp
 * empties the preferences and the backend and clears MainMenuActivity.needRecreate, so every test
 * starts with no stored choice.
 */
package com.alvebex.twig;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alvebex.twig.ui.MainMenuActivity;
import com.alvebex.twig.ui.NewCalibrationActivity1;
import com.alvebex.twig.ui.SettingMain;

import java.util.Locale;

import javax.mail.internet.MimeMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.BackendStub;
import stubs.MailStub;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

	private SharedPreferences prefs;

	@Before
	public void setUp() {
		BackendStub.start();
		BackendStub.reset();
		prefs = App.getInstance().getPreferences();
		// commit writes synchronously, so the screens opened next read empty preferences.
		prefs.edit().clear().commit();
		// needRecreate is static, so a value set by an earlier test would otherwise remain.
		MainMenuActivity.needRecreate = false;
	}

	@Test
	public void musicSwitchIsStored() throws Exception {
		ActivityController<SettingMain> controller = Robolectric.buildActivity(SettingMain.class).setup();
		ToggleButton music = (ToggleButton) controller.get().findViewById(R.id.switch_music);
		// With nothing stored the music is on; tapping the row, not the toggle itself, flips it.
		assertTrue(music.isChecked());
		controller.get().findViewById(R.id.rl_music).performClick();
		// The preference is read only after pause and stop, by which point the screen must have
		// stored the choice; a new SettingMain must then show it off.
		controller.pause().stop();
		assertFalse(prefs.getBoolean("music_on", true));
		music = (ToggleButton) Ui.open(SettingMain.class).findViewById(R.id.switch_music);
		assertFalse(music.isChecked());
	}

	@Test
	public void chooseMusicStoresTheTrack() throws Exception {
		// Track 4 is stored beforehand, so the list must open with that row marked and only that
		// row.
		prefs.edit().putInt("MUSICTRACK", 4).commit();
		SettingMain main = Ui.open(SettingMain.class);
		main.findViewById(R.id.rl_select_music).performClick();
		Activity choose = Ui.next(main);
		ListView tracks = (ListView) choose.findViewById(R.id.lv_languages);
		assertEquals(11, tracks.getAdapter().getCount());
		assertEquals("French national anthem", tracks.getAdapter().getItem(4));
		assertMarked(tracks, 4);
		// Picking row 7 stores its index and closes the chooser.
		tracks.performItemClick(null, 7, 7);
		assertEquals(7, prefs.getInt("MUSICTRACK", 0));
		assertTrue(choose.isFinishing());
	}

	@Test
	public void languageChoiceIsKeptAndUsed() throws Exception {
		SettingMain main = Ui.open(SettingMain.class);
		main.findViewById(R.id.rl_language).performClick();
		Intent toLanguage = shadowOf(main).getNextStartedActivity();
		Activity choose = Ui.open(toLanguage);
		ListView list = (ListView) choose.findViewById(R.id.lv_languages);
		String[] languages = choose.getResources().getStringArray(R.array.languages);
		assertEquals(languages.length, list.getAdapter().getCount());
		assertEquals(languages[3], list.getAdapter().getItem(3));
		// With no stored choice, the marked row is the language App derives from the test's
		// default locale.
		assertMarked(list, 2);

		// Picking row 3 answers RESULT_OK; that result is handed to SettingMain through
		// receiveResult.
		list.performItemClick(list.getChildAt(3), 3, 3);
		assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
		shadowOf(main).receiveResult(toLanguage, Activity.RESULT_OK, shadowOf(choose).getResultIntent());
		// Idling lets the main screen act on the result: it finishes itself and flags the main
		// menu, which clears the flag when it next opens.
		ShadowLooper.idleMainLooper();
		assertTrue(main.isDestroyed());
		assertTrue(MainMenuActivity.needRecreate);
		Ui.open(MainMenuActivity.class);
		assertFalse(MainMenuActivity.needRecreate);

		// kept over a restart, where the phone's locale is back
		Locale.setDefault(Locale.US);
		// After the locale change both the stored value and getLanguage stay at 3, and a
		// calibration screen built without running picks the three course files of that language.
		assertEquals(3, prefs.getInt("language", -1));
		assertEquals(3, App.getInstance().getLanguage());
		assertArrayEquals(new int[] { R.raw.course_f10, R.raw.course_f11, R.raw.course_f12 },
				Robolectric.buildActivity(NewCalibrationActivity1.class).get().sequence);
	}

	@Test
	public void aboutShowsTheVersion() throws Exception {
		SettingMain main = Ui.open(SettingMain.class);
		main.findViewById(R.id.rl_about).performClick();
		Activity about = Ui.next(main);
		// The version label is the app name string followed by the installed version, 1.0.
		assertEquals(about.getString(R.string.about_version_app_name) + "1.0",
				((TextView) about.findViewById(R.id.tv_version)).getText().toString());
	}

	@Test
	public void checkForUpdates() throws Exception {
		final SettingMain main = Ui.open(SettingMain.class);
		// The stub now offers 1.1, newer than the installed 1.0, so the check must show the dialog
		// naming it.
		BackendStub.setVersion("1.1", "https://server.example/download/twig-1.1.apk");
		main.findViewById(R.id.rl_update).performClick();
		Ui.waitFor(() -> main.versionDialog != null && main.versionDialog.isShowing());
		assertEquals(main.getString(R.string.msg_version_is_found, "1.1"),
				((TextView) main.versionDialog.findViewById(R.id.tv_alert_title)).getText().toString());
		main.versionDialog.findViewById(R.id.tv_ok).performClick();
		// OK opens the offered download address with ACTION_VIEW.
		Intent download = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals(Uri.parse("https://server.example/download/twig-1.1.apk"), download.getData());

		// The same version as installed gives the latest-version toast instead of a dialog.
		BackendStub.setVersion("1.0", "https://server.example/download/twig.apk");
		main.findViewById(R.id.rl_update).performClick();
		waitForToast(main, R.string.msg_version_is_lastest);

		// With the backend stopped the request fails and error_request_failed is shown; finally
		// restarts the backend for other tests.
		BackendStub.stop();
		try {
			main.findViewById(R.id.rl_update).performClick();
			waitForToast(main, R.string.error_request_failed);
		} finally {
			BackendStub.start();
		}
	}

	@Test
	public void learnMoreOpensTheSite() throws Exception {
		SettingMain main = Ui.open(SettingMain.class);
		main.findViewById(R.id.rl_learn).performClick();
		Intent browse = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browse.getAction());
		assertEquals(Uri.parse("http://site.example/"), browse.getData());
	}

	@Test
	public void suggestionIsMailed() throws Exception {
		// MailStub receives whatever the suggestion screen sends.
		MailStub.start();
		MailStub.reset();
		SettingMain main = Ui.open(SettingMain.class);
		main.findViewById(R.id.rl_suggest).performClick();
		Activity suggest = Ui.next(main);
		EditText content = (EditText) suggest.findViewById(R.id.et_suggest_content);
		EditText contact = (EditText) suggest.findViewById(R.id.et_suggest_contact);
		View send = suggest.findViewById(R.id.btn_send);
		content.setText("More songs");
		contact.setText("kid at home");
		// Both checks are read right after the click with no wait: first the contact kid at home
		// is refused as an email, then empty content is refused with the content hint.
		send.performClick();
		assertEquals(suggest.getString(R.string.msg_email_invalid), ShadowToast.getTextOfLatestToast());
		content.setText("");
		contact.setText("kid@home.example");
		send.performClick();
		assertEquals(suggest.getString(R.string.setting_suggest_content_hint),
				ShadowToast.getTextOfLatestToast());

		content.setText("More songs");
		send.performClick();
		// A valid pair sends one mail and clears both fields; the body is the content, two fixed
		// strings and the contact.
		waitForToast(suggest, R.string.send_email_ok);
		assertEquals("", content.getText().toString());
		assertEquals("", contact.getText().toString());
		MimeMessage[] mails = MailStub.received();
		assertEquals(1, mails.length);
		assertEquals("suggestions@feedback.example", mails[0].getAllRecipients()[0].toString());
		// Line ends are normalised and the ends trimmed before comparing, so the mail's transfer
		// line breaks do not matter.
		assertEquals("More songs" + suggest.getString(R.string.mail_lalala)
				+ suggest.getString(R.string.mail_constact) + "kid@home.example",
				mails[0].getContent().toString().replace("\r\n", "\n").trim());

		// With the mail server down the same send reports send_support_error; finally restarts it
		// for other tests.
		MailStub.stop();
		try {
			content.setText("More songs");
			contact.setText("kid@home.example");
			send.performClick();
			waitForToast(suggest, R.string.send_support_error);
		} finally {
			MailStub.start();
		}
	}

	@Test
	public void versionComparison() throws Exception {
		SettingMain main = Ui.open(SettingMain.class);
		assertTrue(SettingMain.hasNewerVersion(main, "1.1"));
		assertTrue(SettingMain.hasNewerVersion(main, "2.0"));
		assertFalse(SettingMain.hasNewerVersion(main, "1.0"));
		assertFalse(SettingMain.hasNewerVersion(main, "0.9"));
		// part by part, as numbers: installed 1.0
		assertFalse(SettingMain.hasNewerVersion(main, "0.9.9"));
		assertFalse(SettingMain.hasNewerVersion(main, "1.0.0"));
		// 1.1-beta counts as newer though text follows its last number, as its second part, 1,
		// already beats 0.
		assertTrue(SettingMain.hasNewerVersion(main, "1.1-beta"));
	}

	@Test
	public void languageDefaultsToThePhonesUntilChosen() {
		// Chinese locales split by region: mainland gives 0, Taiwan and Hong Kong give 1; France
		// gives 3 and Germany 2.
		Object[][] phones = { { Locale.SIMPLIFIED_CHINESE, 0 }, { Locale.TAIWAN, 1 },
				{ new Locale("zh", "HK"), 1 }, { Locale.FRANCE, 3 }, { Locale.GERMANY, 2 } };
		for (Object[] phone : phones) {
			Locale.setDefault((Locale) phone[0]);
			assertEquals(phone[1], App.getInstance().getLanguage());
		}
		// Once a language is set, the phone's locale no longer changes it.
		App.getInstance().setLanguage(1);
		Locale.setDefault(Locale.FRANCE);
		assertEquals(1, App.getInstance().getLanguage());
	}

	/**
	 * Rows are built fresh from the adapter; exactly the row at position has btn_check visible,
	 * every other row has it GONE.
	 */
	private static void assertMarked(ListView list, int position) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View check = list.getAdapter().getView(i, null, list).findViewById(R.id.btn_check);
			assertEquals(i == position ? View.VISIBLE : View.GONE, check.getVisibility());
		}
	}

	private static void waitForToast(final Activity activity, final int text) throws Exception {
		// Polls, because the toast follows a background request or send.
		Ui.waitFor(() -> activity.getString(text).equals(ShadowToast.getTextOfLatestToast()));
	}
}
