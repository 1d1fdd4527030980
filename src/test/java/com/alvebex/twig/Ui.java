/*
 * Runs app screens the way the app starts them, waits on its background work, and gives tests the
 * app's own database tables. open builds, creates, starts and resumes an activity and then lets
 * three seconds of main-looper time pass; next and the class form both go through it. waitFor
 * interleaves looper time with real sleeps, so HTTP threads and posted UI work can both progress.
 */
package com.alvebex.twig;

import android.app.Activity;
import android.content.Intent;

import com.alvebex.twig.db.entity.BindedDevice;
import com.alvebex.twig.db.entity.DeviceHistory;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import unnamed.DateUtils;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: opening screens as the app opens them, waiting for the app, and the
 * app's tables.
 */
public final class Ui {

	private Ui() {
	}

	/** Starts the activity an intent names, lets its first seconds run, and returns it. */
	public static Activity open(Intent intent) throws ClassNotFoundException {
		// The class comes from the intent's component name, so intents captured from
		// getNextStartedActivity can be opened as they are.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		// Three seconds of looper time let posted and delayed work of the first seconds run before
		// the caller checks the screen.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		return activity;
	}

	public static <T extends Activity> T open(Class<T> type) throws ClassNotFoundException {
		return type.cast(open(new Intent(RuntimeEnvironment.getApplication(), type)));
	}

	/** Opens the screen that an activity started last. */
	public static Activity next(Activity from) throws ClassNotFoundException {
		// Consumes that intent, so a second call opens the one started after it.
		return open(shadowOf(from).getNextStartedActivity());
	}

	/**
	 * Runs the main looper until the condition holds (background work such as HTTP requests
	 * runs on real threads meanwhile); fails after ten seconds.
	 */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		// The condition is checked before any idling, so one that already holds returns at once.
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for the app");
			}
			// Looper time advances by 100 ms per round while the real 20 ms sleep gives other
			// threads time; the ten-second limit is wall-clock time.
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			Thread.sleep(20);
		}
	}

	public static <T> Dao<T, Integer> dao(Class<T> type) throws SQLException {
		// The same helper the app uses, so rows written here are the rows the app reads.
		return App.getInstance().getDatabaseHelper().getDao(type);
	}

	/** A bound device as the binding callbacks store it, with its history. */
	public static BindedDevice device(String name, String sn, String deviceId,
			long changeBrushDate) throws SQLException {
		BindedDevice device = new BindedDevice();
		device.setDeviceName(name);
		device.setRelName(name);
		device.setSn(sn);
		device.setDeviceId(deviceId);
		device.setRegisterDate(DateUtils.currentTimeSeconds());
		device.setChangeBrushDate(changeBrushDate);
		dao(BindedDevice.class).create(device);
		// The DeviceHistory row for the same deviceId is stored too; tests that need a device
		// without history delete it afterwards.
		dao(DeviceHistory.class).create(new DeviceHistory(deviceId));
		return device;
	}
}
