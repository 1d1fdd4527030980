/*
 * Drives first-run activation, the device list, user info and the main menu through the app's
 * screens. BackendStub answers the activation requests, and BrushStub powers on scannable brushes.
 * The scan screen's result is carried back to its caller by hand through scanAndPick and pick,
 * because the test delivers every activity result itself. setUp clears scores, history, bound
 * devices, users and preferences, so every test starts as a first run with Bluetooth on. Many
 * steps finish on background threads or delayed messages, so the tests poll with Ui.waitFor or
 * advance the main looper's clock.
 */
package com.alvebex.twig;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.alvebex.twig.db.entity.BindedDevice;
import com.alvebex.twig.db.entity.DeviceHistory;
import com.alvebex.twig.db.entity.Score;
import com.alvebex.twig.db.entity.User;
import com.alvebex.twig.ui.ActivateActivity;
import com.alvebex.twig.ui.DeviceList;
import com.alvebex.twig.ui.EnterSNActivity;
import com.alvebex.twig.ui.GameActivity;
import com.alvebex.twig.ui.MainMenuActivity;
import com.alvebex.twig.ui.NewCalibrationActivity1;
import com.alvebex.twig.ui.ScoreHistory;
import com.alvebex.twig.ui.SettingMain;
import com.alvebex.twig.ui.UserInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.BackendStub;
import stubs.BrushStub;
import unnamed.DateUtils;
import unnamed.PictureCacheUtils;

import static com.alvebex.twig.Ui.dao;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** First-run activation, device list, user info and main menu, from the app's screens. */
@RunWith(RobolectricTestRunner.class)
public class DeviceJobsTest {

	/**
	 * One day in seconds, the same unit as DateUtils.currentTimeSeconds and the stored
	 * change-brush dates.
	 */
	private static final long DAY = 24 * 3600;

	@Before
	public void setUp() throws Exception {
		BackendStub.start();
		BackendStub.reset();
		// Scores and history are removed before the devices, and devices before users, so no row
		// is left pointing at a deleted one.
		dao(Score.class).deleteBuilder().delete();
		dao(DeviceHistory.class).deleteBuilder().delete();
		dao(BindedDevice.class).deleteBuilder().delete();
		dao(User.class).deleteBuilder().delete();
		// Clearing the preferences removes firstRun, so it reads as true again.
		App.getInstance().getPreferences().edit().clear().commit();
		// The scan needs the default adapter to report itself enabled.
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
	}

	@After
	public void tearDown() {
		// The brushes a test powers on are cleared after it, so they do not show up in the next
		// test's scans.
		BrushStub.reset();
	}

	@Test
	public void firstRunBindsAScannedBrushThenStartsAtTheMainMenu() throws Exception {
		// The brush powered on as "1234" shows up in scans as VGTRB1234.
		BrushStub.powerOn("1234");
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.alvebex.twig");
		// The launcher opens the splash screen, and on a first run that goes straight on to
		// activation.
		Activity activate = Ui.next(Ui.open(launch));
		activate.findViewById(R.id.btn_Scan).performClick();
		scanAndPick(activate, "VGTRB1234");

		// Activation goes through the backend, so the move to the main menu arrives later.
		Intent menu = waitForStarted(activate);
		assertEquals(MainMenuActivity.class.getName(), menu.getComponent().getClassName());
		assertToast(R.string.msg_activate_device_success);
		BindedDevice device = dao(BindedDevice.class).queryForEq("sn", "1234").get(0);
		// The device keeps the scanned name as relName and the id the backend gave out for its
		// serial.
		assertEquals(Arrays.asList("VGTRB1234", BackendStub.deviceIdFor("1234")),
				Arrays.asList(device.getRelName(), device.getDeviceId()));
		assertEquals(device.getDeviceId(), dao(DeviceHistory.class).queryForAll().get(0).getDeviceId());
		assertFalse(App.getInstance().getPreferences().getBoolean("firstRun", true));
		// The relaunch now skips activation.
		assertEquals(MainMenuActivity.class.getName(), shadowOf(Ui.open(launch))
				.getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void scanOffersToScanAgainWhenNothingIsFoundAndBackendDownFailsActivation()
			throws Exception {
		ActivateActivity activate = Ui.open(ActivateActivity.class);
		activate.findViewById(R.id.btn_Scan).performClick();
		Intent intent = shadowOf(activate).getNextStartedActivity();
		EnterSNActivity scan = (EnterSNActivity) Ui.open(intent);
		scan.checkDialog.findViewById(R.id.tv_check_device_dialog).performClick();
		// With no brush powered on, six seconds of scanning find nothing and the scan-again dialog
		// is offered.
		ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
		assertTrue(scan.scanAgainDialog.isShowing());

		BrushStub.powerOn("1234");
		// The brush is switched on only now, so the second scan finds it, while the backend is
		// down for the activation request.
		BackendStub.stop();
		try {
			scan.scanAgainDialog.findViewById(R.id.tv_scanagain_dialog).performClick();
			pick(activate, intent, scan, "VGTRB1234");
			assertToast(R.string.error_request_failed);
		} finally {
			BackendStub.start();
		}
		// A failed activation stores no device, leaves firstRun set and starts no other screen.
		assertEquals(0, dao(BindedDevice.class).countOf());
		assertTrue(App.getInstance().getPreferences().getBoolean("firstRun", true));
		assertNull(shadowOf(activate).getNextStartedActivity());
	}

	@Test
	public void scanListsEachVgtrbNameOnceAndNoOtherDevice() throws Exception {
		BrushStub.powerOn("1234");
		// Powered on together: two named brushes, one differently named device and one without a
		// name.
		BrushStub.powerOnNamed("Speaker");
		BrushStub nameless = BrushStub.powerOnNamed(null);
		BrushStub.powerOn("5678");
		EnterSNActivity scan = Ui.open(EnterSNActivity.class);
		scan.checkDialog.findViewById(R.id.tv_check_device_dialog).performClick();
		// The progress dialog is created once the scan starts, so the test waits for it first.
		Ui.waitFor(() -> scan.dialog != null);
		assertTrue(scan.dialog.isShowing());
		// Two more seconds end the scan and close the dialog.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertFalse(scan.dialog.isShowing());
		// Only the two brush names are listed, in the order they were powered on; the other two
		// devices are left out.
		assertEquals(Arrays.asList("VGTRB1234", "VGTRB5678"), rows(scan));
		// a device first reported without a name is listed once its name is known
		shadowOf(nameless.getDevice()).setName("VGTRB9012");
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(Arrays.asList("VGTRB1234", "VGTRB5678", "VGTRB9012"), rows(scan));
	}

	@Test
	public void deviceListAddsABrushAndRefusesABoundOne() throws Exception {
		// A brush already bound through the helper; powering it on again makes it scannable for
		// the refusal case below.
		device("VGTRB1111", "d1", 0);
		BrushStub.powerOn("1111");
		BrushStub.powerOn("2222");
		MainMenuActivity menu = Ui.open(MainMenuActivity.class);
		menu.findViewById(R.id.btn_devices_manage).performClick();
		DeviceList list = (DeviceList) Ui.next(menu);
		assertEquals(Arrays.asList("VGTRB1111"), rows(list));

		list.findViewById(R.id.btn_add).performClick();
		scanAndPick(list, "VGTRB2222");
		// The new row appears only after the backend answers, so the test polls for it.
		Ui.waitFor(() -> rows(list).size() == 2);
		assertToast(R.string.msg_activate_device_success);
		assertEquals(BackendStub.deviceIdFor("2222"), dao(BindedDevice.class).queryForEq("sn", "2222")
				.get(0).getDeviceId());
		// One history row comes from the helper and one from the new activation.
		assertEquals(2, dao(DeviceHistory.class).countOf());

		list.findViewById(R.id.btn_add).performClick();
		scanAndPick(list, "VGTRB1111");
		// Picking a brush that is already bound is refused and stores nothing.
		assertToast(R.string.device_already_registed);
		assertEquals(2, dao(BindedDevice.class).countOf());
	}

	@Test
	public void deleteAsksFirstThenRemovesTheDeviceWithItsUserScoresAndHistory()
			throws Exception {
		BindedDevice gone = device("Ann", "d1", 0);
		BindedDevice kept = device("Bob", "d2", 0);
		// Each device gets a user named after it and one score, so the test can check that
		// deleting one device removes only its own related rows.
		for (BindedDevice d : Arrays.asList(gone, kept)) {
			User user = new User();
			user.setName(d.getDeviceName());
			dao(User.class).create(user);
			d.setUser(user);
			dao(BindedDevice.class).update(d);
			Score score = new Score();
			score.setDevice(d);
			dao(Score.class).create(score);
		}
		DeviceList list = Ui.open(DeviceList.class);
		// Row 0 is the first device, Ann.
		row(list, 0).findViewById(R.id.btn_delete).performClick();
		Dialog ask = dialog(R.string.ask_to_delete);
		// Cancelling the confirmation keeps both devices.
		ask.findViewById(R.id.tv_cancel).performClick();
		assertEquals(2, dao(BindedDevice.class).countOf());

		row(list, 0).findViewById(R.id.btn_delete).performClick();
		dialog(R.string.ask_to_delete).findViewById(R.id.tv_ok).performClick();
		// Runs the messages the deletion posted, so the toast and list update have happened.
		ShadowLooper.idleMainLooper();
		assertToast(R.string.msg_delete_successed);
		assertEquals(Arrays.asList("Bob"), rows(list));
		assertEquals(Arrays.asList(kept.getId()), ids(dao(BindedDevice.class).queryForAll()));
		assertEquals(Arrays.asList("Bob"), names(dao(User.class).queryForAll()));
		assertEquals(1, dao(Score.class).countOf());
		assertEquals(kept.getId(), dao(Score.class).queryForAll().get(0).getDevice().getId());
		// Only the kept device's history row is left.
		assertEquals("d2", dao(DeviceHistory.class).queryForAll().get(0).getDeviceId());
	}

	@Test
	public void userInfoFromADeviceRowSavesItsUserAndNamesTheDeviceAfterIt() throws Exception {
		BindedDevice device = device("VGTRB1111", "d1", 0);
		DeviceList list = Ui.open(DeviceList.class);
		UserInfo info = openUserInfo(list);
		((TextView) info.findViewById(R.id.et_person_name)).setText("Ann");
		info.findViewById(R.id.btn_woman).performClick();
		info.findViewById(R.id.tv_person_age).performClick();
		DatePicker picker = (DatePicker) info.dateDialog.findViewById(R.id.dp_date);
		Calendar birthday = Calendar.getInstance();
		// A birthday seven years back but falling tomorrow is not yet reached, so the age shown is
		// 6.
		birthday.add(Calendar.DAY_OF_MONTH, 1); // turns 7 tomorrow
		picker.updateDate(birthday.get(Calendar.YEAR) - 7, birthday.get(Calendar.MONTH),
				birthday.get(Calendar.DAY_OF_MONTH));
		// The age field follows the picker before the date is saved.
		assertEquals("6", ((TextView) info.findViewById(R.id.tv_person_age)).getText().toString());
		// DatePicker months count from 0, so 2 is March.
		picker.updateDate(DateUtils.getCurrentYear() - 7, 2, 4);
		info.dateDialog.findViewById(R.id.btn_save_date).performClick();
		assertEquals("7", ((TextView) info.findViewById(R.id.tv_person_age)).getText().toString());

		info.findViewById(R.id.iv_person_head_border).performClick();
		info.pickHeadDialog.findViewById(R.id.btn_pick_from_photo).performClick();
		ShadowLooper.idleMainLooper();
		ShadowActivity.IntentForResult gallery = shadowOf(info).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
		// The picture is written into the app's cache directory, where a file URI can reach it.
		File photo = new File(info.getCacheDir(), "photo.png");
		writePicture(photo);
		// The gallery's answer carries the picture's file URI as its data.
		shadowOf(info).receiveResult(gallery.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(photo)));
		crop(info);
		assertEquals(View.VISIBLE, info.findViewById(R.id.iv_person_head).getVisibility());
		saveAndReturn(list, info);
		assertEquals(Arrays.asList("Ann"), rows(list));

		// Reopening shows the stored user; only the name changes this time, and the other fields
		// must survive.
		info = openUserInfo(list); // the stored user: renaming keeps the rest
		assertEquals("7", ((TextView) info.findViewById(R.id.tv_person_age)).getText().toString());
		((TextView) info.findViewById(R.id.et_person_name)).setText("Anna");
		saveAndReturn(list, info);
		assertEquals(Arrays.asList("Anna"), rows(list));
		User user = dao(BindedDevice.class).queryForId(device.getId()).getUser();
		// Saving twice updates the same user instead of creating a second one.
		assertEquals(1, dao(User.class).countOf());
		// Pressing the woman button is stored as sex 1, and the saved date is the one picked
		// above.
		assertEquals(Arrays.asList("Anna", 1, 7, DateUtils.getCurrentYear() - 7, 2, 4),
				Arrays.<Object>asList(user.getName(), user.getSex(), user.getAge(), user.getYear(),
						user.getMonth(), user.getDay()));
		Bitmap head = BitmapFactory.decodeByteArray(user.getHead(), 0, user.getHead().length);
		// The stored head is the 8×8 picture written by writePicture, carried through the crop and
		// saved as bytes.
		assertEquals(8, head.getWidth());
	}

	@Test
	public void userInfoNeedsNameAgeAndSexAndTakesTheCameraHead() throws Exception {
		device("VGTRB1111", "d1", 0);
		UserInfo info = openUserInfo(Ui.open(DeviceList.class));
		// Saving checks the name, then the age, then the sex, and stops at the first one missing.
		save(info, R.string.error_no_name);
		((TextView) info.findViewById(R.id.et_person_name)).setText("Ann");
		save(info, R.string.error_no_age);
		((TextView) info.findViewById(R.id.tv_person_age)).setText("7");
		save(info, R.string.error_no_sex);
		assertFalse(info.isFinishing());
		assertEquals(0, dao(User.class).countOf());

		info.findViewById(R.id.iv_person_head_border).performClick();
		info.pickHeadDialog.findViewById(R.id.btn_pick_from_camera).performClick();
		ShadowLooper.idleMainLooper();
		ShadowActivity.IntentForResult camera = shadowOf(info).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The camera request names the file it expects the picture in, and the test writes the
		// picture there as a camera app would.
		Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		writePicture(new File(output.getPath()));
		// A camera result carries no data, because the picture is already at the output path.
		shadowOf(info).receiveResult(camera.intent, Activity.RESULT_OK, null);
		crop(info);
		// The cached camera file is removed once the crop has been handed back.
		assertFalse(PictureCacheUtils.getCachedPictureFile(info, "head_cache").exists());
		assertEquals(View.VISIBLE, info.findViewById(R.id.iv_person_head).getVisibility());
	}

	@Test
	public void mainMenuOpensEachScreenNeedsADeviceForTheGameAndExitsOnSecondBack()
			throws Exception {
		MainMenuActivity menu = Ui.open(MainMenuActivity.class);
		menu.findViewById(R.id.btn_start_game).performClick();
		// Without a bound device the game refuses to start and starts no screen.
		assertToast(R.string.no_device);
		assertNull(shadowOf(menu).getNextStartedActivity());

		device("VGTRB1111", "d1", 0);
		int[] buttons = { R.id.btn_devices_manage, R.id.btn_start_game, R.id.btn_setting,
				R.id.btn_course, R.id.btn_score };
		List<Class<?>> screens = Arrays.<Class<?>>asList(DeviceList.class, GameActivity.class,
				SettingMain.class, NewCalibrationActivity1.class, ScoreHistory.class);
		// Each menu button starts its screen; each check consumes the intent just started.
		for (int i = 0; i < buttons.length; i++) {
			menu.findViewById(buttons[i]).performClick();
			assertEquals(screens.get(i).getName(),
					shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		}

		// The first back press only shows a hint; the second one finishes the menu.
		back(menu);
		assertToast(R.string.hint_to_exit);
		assertFalse(menu.isFinishing());
		back(menu);
		assertTrue(menu.isFinishing());
	}

	@Test
	public void brushesChangedOver90DaysAgoAreListedAndOkResetsTheDates() throws Exception {
		long now = DateUtils.currentTimeSeconds();
		// 91 days is past the 90-day limit and 89 is within it; 0 means no date has been set yet.
		device("Old", "d1", now - 91 * DAY);
		device("Recent", "d2", now - 89 * DAY);
		device("New", "d3", 0);
		Ui.open(MainMenuActivity.class);
		Dialog reminder = ShadowDialog.getLatestDialog();
		assertTrue(reminder.isShowing());
		ListView listed = (ListView) reminder.findViewById(R.id.list_change_brush_device);
		assertEquals(1, listed.getAdapter().getCount());
		// The reminder's adapter holds the device names as its items.
		assertEquals("Old", listed.getAdapter().getItem(0));
		assertEquals(now - 89 * DAY, date("d2"));
		// A device without a date gets the current time once the menu opens, so it counts from
		// now.
		assertTrue(Math.abs(date("d3") - now) < 60); // none yet: counted from now
		// OK resets every device's date to now, not only the listed ones.
		reminder.findViewById(R.id.tv_ok).performClick();
		assertFalse(reminder.isShowing());
		for (BindedDevice d : dao(BindedDevice.class).queryForAll()) {
			assertTrue(Math.abs(d.getChangeBrushDate() - now) < 60);
		}

		// The reset drops the earlier dialog, so a null means the second opening showed no
		// reminder.
		ShadowDialog.reset();
		Ui.open(MainMenuActivity.class);
		assertNull(ShadowDialog.getLatestDialog());
	}

	/** A bound device with its history (date 0: none yet). */
	private static BindedDevice device(String name, String deviceId, long changeBrushDate)
			throws Exception {
		// The device id is passed twice, filling both of Ui.device's id-like arguments.
		return Ui.device(name, deviceId, deviceId, changeBrushDate);
	}

	private static long date(String deviceId) throws Exception {
		return dao(BindedDevice.class).queryForEq("deviceId", deviceId).get(0).getChangeBrushDate();
	}

	/** Opens the scan screen the caller started, scans and hands the named brush back. */
	private static void scanAndPick(Activity caller, String name) throws Exception {
		// Taking the caller's next started intent consumes it, so each call picks up the scan that
		// was just started.
		Intent intent = shadowOf(caller).getNextStartedActivity();
		EnterSNActivity scan = (EnterSNActivity) Ui.open(intent);
		scan.checkDialog.findViewById(R.id.tv_check_device_dialog).performClick();
		pick(caller, intent, scan, name);
	}

	private static void pick(Activity caller, Intent intent, EnterSNActivity scan, String name)
			throws Exception {
		// Found devices come in during the scan, so the test polls until the wanted name is
		// listed.
		Ui.waitFor(() -> rows(scan).contains(name));
		int position = rows(scan).indexOf(name);
		((ListView) scan.findViewById(R.id.scan_device_list)).performItemClick(null, position, position);
		assertTrue(scan.isFinishing());
		// The scan's result code and intent are handed to the caller here, the way Android would
		// return them.
		shadowOf(caller).receiveResult(intent, shadowOf(scan).getResultCode(),
				shadowOf(scan).getResultIntent());
	}

	private static List<String> rows(EnterSNActivity scan) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < scan.deviceMaps.size(); i++) {
			// The scan list's rows keep the shown name under the "DEVICE_ID" key.
			names.add(scan.deviceMaps.get(i).get("DEVICE_ID"));
		}
		return names;
	}

	private static View row(DeviceList list, int position) {
		// Passing no recycled view builds a fresh row from the list's static adapter, so the row
		// reflects the adapter's current data.
		return DeviceList.adapter.getView(position, null,
				(ListView) list.findViewById(R.id.lv_devices));
	}

	private static List<String> rows(DeviceList list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < DeviceList.adapter.getCount(); i++) {
			names.add(((TextView) row(list, i).findViewById(R.id.tv_device_name)).getText().toString());
		}
		return names;
	}

	private static List<Integer> ids(List<BindedDevice> devices) {
		List<Integer> ids = new ArrayList<Integer>();
		for (BindedDevice d : devices) {
			ids.add(d.getId());
		}
		return ids;
	}

	private static List<String> names(List<User> users) {
		List<String> names = new ArrayList<String>();
		for (User u : users) {
			names.add(u.getName());
		}
		return names;
	}

	/** Opens the user info of the list's first device through its detail button. */
	private static UserInfo openUserInfo(DeviceList list) throws Exception {
		row(list, 0).findViewById(R.id.btn_update).performClick();
		return (UserInfo) Ui.next(list);
	}

	/** Back, save, and the list takes the screen's answer. */
	private static void saveAndReturn(DeviceList list, UserInfo info) throws Exception {
		info.findViewById(R.id.btn_titlebar_back).performClick();
		dialog(R.string.ask_save).findViewById(R.id.tv_ok).performClick();
		assertTrue(info.isFinishing());
		// The list receives the info screen's result code with no data intent.
		shadowOf(list).receiveResult(info.getIntent(), shadowOf(info).getResultCode(), null);
		ShadowLooper.idleMainLooper();
	}

	/** A small picture, as the gallery or the camera leaves it. */
	private static void writePicture(File file) throws Exception {
		file.getParentFile().mkdirs();
		// Eight by eight pixels keeps the file small; the width is checked again after it has been
		// stored.
		Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xFF3366CC);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	/** Answers the crop request as the crop app does: the cropped picture under "data". */
	private static void crop(UserInfo info) throws Exception {
		ShadowActivity.IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		assertEquals(3, crop.requestCode);
		// The crop request's data points at the picture to crop, and the test answers with that
		// picture decoded.
		Bitmap picture = BitmapFactory.decodeFile(crop.intent.getData().getPath());
		shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK,
				new Intent().putExtra("data", picture));
		// The screen is told it has regained focus, as it would once the crop app closes.
		info.onWindowFocusChanged(true);
	}

	private static void save(UserInfo info, int toast) throws Exception {
		info.findViewById(R.id.btn_titlebar_back).performClick();
		dialog(R.string.ask_save).findViewById(R.id.tv_ok).performClick();
		assertToast(toast);
	}

	private static void back(Activity activity) {
		// A full back press is a down event followed by an up event.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	private static Dialog dialog(int title) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(RuntimeEnvironment.getApplication().getString(title),
				((TextView) dialog.findViewById(R.id.tv_alert_title)).getText().toString());
		return dialog;
	}

	private static void assertToast(int text) throws Exception {
		String expected = RuntimeEnvironment.getApplication().getString(text);
		// Waits until the latest toast is the expected one, so any earlier toast does not fail the
		// check.
		Ui.waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static Intent waitForStarted(Activity activity) throws Exception {
		// peek leaves the intent in place; only the get below removes it.
		Ui.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		return shadowOf(activity).getNextStartedActivity();
	}
}
