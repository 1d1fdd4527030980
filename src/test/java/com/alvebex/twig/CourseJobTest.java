/*
 * Follows the four-lesson course from the main menu to the course-over dialog. Robolectric
 * provides neither sound nor service binding, so setUp gives every opened sound a 10-second length
 * and records its data source in played. It also hands out the music service's binder directly.
 * Lessons then move on when the test advances the main looper's clock. assertLesson compares each
 * screen's background pixels and the newest entries in played.
 */
package com.alvebex.twig;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvebex.twig.service.MusicService;
import com.alvebex.twig.ui.BaseNewCalibrationActivity;
import com.alvebex.twig.ui.MainMenuActivity;
import com.alvebex.twig.ui.NewCalibrationActivity1;
import com.alvebex.twig.ui.NewCalibrationActivity2;
import com.alvebex.twig.ui.NewCalibrationActivity3;
import com.alvebex.twig.ui.NewCalibrationActivity4;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

import unnamed.MusicPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CourseJobTest {

	/** The sounds the app opened, in order. */
	private final List<DataSource> played = new ArrayList<DataSource>();

	@Before
	public void setUp() {
		// Robolectric plays no sound: every lesson lasts 10 s of the looper's clock
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			played.add(source);
			// The second argument is Robolectric's preparation delay; 0 lets the player prepare
			// immediately.
			return new MediaInfo(10000, 0);
		});
		// nor does it bind services: hand out the music service's binder as Android would
		Application app = RuntimeEnvironment.getApplication();
		MusicService service = Robolectric.setupService(MusicService.class);
		// bindService for the music service then returns this binder, the same one the service
		// hands to real clients.
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, MusicService.class), service.onBind(null));
	}

	@Test
	public void courseRunsFromMainMenuToCourseOver() throws Exception {
		Activity menu = Ui.open(MainMenuActivity.class);
		menu.findViewById(R.id.btn_course).performClick();
		Activity lesson1 = Ui.next(menu);
		// The first lesson shows its own background and has opened exactly its own clip.
		assertLesson(lesson1, R.drawable.course_e1, R.raw.course_e10);

		// the play button pauses and resumes
		lesson1.findViewById(R.id.control_btn).performClick();
		assertFalse(player(lesson1).isPlaying());
		lesson1.findViewById(R.id.control_btn).performClick();
		assertTrue(player(lesson1).isPlaying());

		// the end of the lesson's audio moves on
		ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
		// The newest sound is still lesson one's clip, so no other sound was opened while the time
		// ran.
		assertLesson(lesson1, R.drawable.course_e1, R.raw.course_e10); // its own clip only
		Activity lesson2 = Ui.next(lesson1);
		assertEquals(NewCalibrationActivity2.class, lesson2.getClass());

		// back and next move between lessons
		lesson2.findViewById(R.id.btn_back).performClick();
		// Back from lesson two starts lesson one again; next then moves on to lessons three and
		// four.
		assertStarted(lesson2, NewCalibrationActivity1.class);
		lesson2.findViewById(R.id.btn_next).performClick();
		Activity lesson3 = Ui.next(lesson2);
		assertEquals(NewCalibrationActivity3.class, lesson3.getClass());
		lesson3.findViewById(R.id.btn_next).performClick();
		Activity lesson4 = Ui.next(lesson3);
		assertLesson(lesson4, R.drawable.course_e4, R.raw.course_e40);

		// the last lesson ends with course_over, whose button leads to the main menu
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		Dialog over = ShadowDialog.getLatestDialog();
		assertTrue(over.isShowing());
		assertEquals(lesson4.getString(R.string.course_over),
				((TextView) over.findViewById(R.id.tv_revice_failed_context)).getText().toString());
		over.findViewById(R.id.btn_confirm).performClick();
		assertStarted(lesson4, MainMenuActivity.class);
	}

	@Test
	public void chineseLessonsForBothChineseLanguages() throws Exception {
		// Language settings 0 and 1 both get the Chinese background and clip for lesson four.
		for (int language = 0; language <= 1; language++) {
			App.getInstance().setLanguage(language);
			assertLesson(Ui.open(NewCalibrationActivity4.class), R.drawable.course_c4,
					R.raw.course_c40);
		}
	}

	private static MusicPlayer player(Activity activity) {
		// Reaches the lesson's MusicPlayer through the static accessor the base lesson class
		// provides.
		return BaseNewCalibrationActivity.getMusicPlayer((BaseNewCalibrationActivity) activity);
	}

	/** Checks the screen's background and the last sounds the app opened. */
	private void assertLesson(Activity activity, int background, int... sounds) {
		// The background belongs to the first child of the content view, meaning the layout's
		// root.
		BitmapDrawable shown = (BitmapDrawable) ((ViewGroup) activity
				.findViewById(android.R.id.content)).getChildAt(0).getBackground();
		// sameAs compares pixels, so the drawable must have been decoded from the expected
		// resource.
		assertTrue(shown.getBitmap().sameAs(
				BitmapFactory.decodeResource(activity.getResources(), background)));
		List<DataSource> expected = new ArrayList<DataSource>();
		for (int sound : sounds) {
			// Sounds are opened by resource URI: the package name, then the raw id as a number.
			expected.add(DataSource.toDataSource("android.resource://com.alvebex.twig/" + sound));
		}
		// Only the last sounds.length entries are compared, so sounds opened by earlier screens do
		// not matter.
		assertEquals(expected, played.subList(played.size() - sounds.length, played.size()));
	}

	private static void assertStarted(Activity from, Class<?> type) {
		// getNextStartedActivity removes the intent it returns, so every call checks a new start.
		Intent started = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), started.getComponent().getClassName());
	}
}
