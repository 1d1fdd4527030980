/*
 * Drives the game screen end to end under Robolectric against the brush from BrushStub, covering
 * the round sequence, dialogs, pausing, reconnecting, music, stored brushing and the calibration
 * path. setUp empties the score, history and device tables. It binds real BluetoothLeService and
 * MusicService instances to the application, registers a device and powers on a brush with the
 * matching id. Each test opens a GameActivity through startGame or open, which records the
 * controller so tearDown can stop it. The play helper alternates real sleeps with main-looper
 * idling until a condition holds, because rounds keep real time while the brush answers through
 * the looper.
 */
package com.alvebex.twig;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvebex.twig.db.entity.BindedDevice;
import com.alvebex.twig.db.entity.DeviceHistory;
import com.alvebex.twig.db.entity.Score;
import com.alvebex.twig.service.BluetoothLeService;
import com.alvebex.twig.service.MusicService;
import com.alvebex.twig.ui.CalibrationActivity;
import com.alvebex.twig.ui.GameActivity;
import com.alvebex.twig.ui.MainMenuActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import stubs.BackendStub;
import stubs.BrushStub;
import unnamed.DateUtils;
import unnamed.ScoreSync;
import unnamed.ShowResultDialogTask;
import unnamed.MusicPlayer;

import static com.alvebex.twig.Ui.dao;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The game with the brush stand-in, from the main menu and from calibration. */
@RunWith(RobolectricTestRunner.class)
public class GameJobsTest {

	/**
	 * Powered on fresh in every setUp with id "1234", the same id registered just before it; tests
	 * read the frames the game sent to it through received().
	 */
	private BrushStub brush;
	/**
	 * Every controller opened by open(), in order; tearDown walks this list, so a game built any
	 * other way would keep running after its test.
	 */
	private final List<ActivityController<GameActivity>> games = new ArrayList<ActivityController<GameActivity>>();
	/** The sounds the app opened, in order. */
	private final List<DataSource> played = new ArrayList<DataSource>();

	@Before
	public void setUp() throws Exception {
		BackendStub.start();
		// Reset after start so BackendStub.scoresFor only sees uploads made by the current test.
		BackendStub.reset();
		// Scores are deleted before the bound devices because a Score points at its device through
		// setDevice.
		dao(Score.class).deleteBuilder().delete();
		dao(DeviceHistory.class).deleteBuilder().delete();
		dao(BindedDevice.class).deleteBuilder().delete();
		// Clears the DAO that ScoreSync keeps in a static field, so it is not reused from an
		// earlier test's database.
		ReflectionHelpers.setStaticField(ScoreSync.class, "scoreDao", null);
		// Every media source the app opens is appended to played and reported as 60000 ms long
		// with no preparation delay; the music test reads the last entry.
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			played.add(source);
			return new MediaInfo(60000, 0);
		});
		Application app = RuntimeEnvironment.getApplication();
		// bindService for these intents now delivers the binder of a fully set-up service, so the
		// activities' connections receive working binders.
		bind(app, BluetoothLeService.class, Robolectric.setupService(BluetoothLeService.class).onBind(null));
		bind(app, MusicService.class, Robolectric.setupService(MusicService.class).onBind(null));
		// The "1234" must match the id passed to BrushStub.powerOn below, and "d1" is the key the
		// uploaded scores are later read back under.
		Ui.device("VGTRB1234", "1234", "d1", 0);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		brush = BrushStub.powerOn("1234");
	}

	@After
	public void tearDown() {
		// stopping the game ends its round threads
		for (ActivityController<GameActivity> game : games) {
			game.pause().stop();
		}
		// Runs after every game is stopped, so no round thread is still talking to the brush when
		// it is reset.
		BrushStub.reset();
	}

	@Test
	public void gameFromMainMenuPlaysTwelveRoundsAndSavesAndUploadsTheScore() throws Exception {
		GameActivity game = startGame();
		// Taken right after the game opens, before any brush reply is processed, so this is the
		// waiting dialog.
		Dialog wait = ShadowDialog.getLatestDialog();
		assertEquals(game.getString(R.string.couse_waitting), text(wait, R.id.tv_msg));
		List<String> countdown = new ArrayList<String>();
		// Records each countdown text once: polling every ~50 ms sees the same text many times, so
		// "ready3, ready3, ready2" is kept as "ready3, ready2". The loop ends once the brush has
		// received "S5".
		play(() -> {
			if (game.startDialog != null) {
				String shown = text(game.startDialog, R.id.tv_alert_message);
				if (countdown.isEmpty() || !countdown.get(countdown.size() - 1).equals(shown)) {
					countdown.add(shown);
				}
			}
			return brush.received().contains("S5");
		});
		assertFalse(wait.isShowing());
		String ready = game.getString(R.string.ready);
		assertEquals(Arrays.asList(ready + 3, ready + 2, ready + 1, game.getString(R.string.ready_go)),
				countdown);
		assertTrue(brush.received().containsAll(Arrays.asList("IS", "IV")));
		// "IT" is always the first frame sent, before "IS" and "IV".
		assertTrue(brush.received().get(0).startsWith("IT"));
		assertFalse(game.startDialog.isShowing());

		// round 1: the brush starts at its place and steps left; hits light the bar and smileys
		ImageView brushView = GameActivity.getBrushView(game);
		// Left margin at the start of round 1, compared once the round is over.
		int left = margin(brushView);
		// A round scores at most three frames, so a score of 3 marks round 1 as finished.
		play(() -> GameActivity.getScore(game) == 3);
		assertTrue(margin(brushView) < left);
		assertEquals(game.getColor(R.color.color_hited),
				((ColorDrawable) game.findViewById(R.id.tv_hit_two).getBackground()).getColor());
		assertEquals(R.drawable.score_smile, resId(game.findViewById(R.id.iv_score3)));
		assertEquals(R.drawable.smile, resId(game.faceView));
		assertTrue(game.stepProgress.getProgress() > 0);
		// no hit for 2 s: the face turns sorry
		brush.setBrushing(false);
		play(() -> resId(game.faceView) == R.drawable.sorry);
		// Brushing is switched back on so the remaining rounds score again.
		brush.setBrushing(true);

		play(() -> brush.received().contains("S7"));
		assertEquals(R.drawable.mouth2, resId(game.mouthView));
		play(() -> game.gameDialog != null && game.gameDialog.isShowing());
		assertTrue(brush.received().contains("SO"));
		assertEquals(R.drawable.mouth12, resId(game.mouthView));
		// Twelve rounds of three frames each: 12 × 3 = 36.
		assertEquals(36, GameActivity.getScore(game));
		assertEquals("36", text(game.gameDialog, R.id.tv_result_count));

		// The score is saved as the button is clicked and read back at once; only the upload
		// happens later, so waitFor polls its synchronised flag.
		game.gameDialog.findViewById(R.id.btn_confirm).performClick();
		Score saved = dao(Score.class).queryForAll().get(0);
		assertEquals(36, saved.getScore());
		assertEquals(1, dao(DeviceHistory.class).queryForAll().get(0).getCount());
		Ui.waitFor(() -> dao(Score.class).queryForId(saved.getId()).isSynchronised());
		assertEquals(Arrays.asList(36), BackendStub.scoresFor("d1"));
	}

	@Test
	public void thirdGameOfTheDayAsksFirstAndItsButtonGoesOn() throws Exception {
		BindedDevice device = dao(BindedDevice.class).queryForAll().get(0);
		for (int i = 0; i < 2; i++) {
			Score earlier = new Score();
			earlier.setScore(20);
			// Subtracting i seconds keeps the two dates distinct while both stay in the current
			// day.
			earlier.setDate(DateUtils.currentTimeSeconds() - i);
			earlier.setDevice(device);
			dao(Score.class).create(earlier);
		}
		GameActivity game = startGame();
		// Waits for the dialog that carries the not-saved text view, not for whichever dialog came
		// last.
		play(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.tv_revice_failed_context) != null);
		Dialog notSaved = ShadowDialog.getLatestDialog();
		// The message is formatted with 2, the number of games already recorded today.
		assertEquals(game.getString(R.string.not_save_score_desc, 2),
				text(notSaved, R.id.tv_revice_failed_context));
		// Nothing reaches the brush while the question is open.
		assertTrue(brush.received().isEmpty());

		// Confirming lets the game go on, but with recordScore left false.
		notSaved.findViewById(R.id.btn_confirm).performClick();
		assertFalse(notSaved.isShowing());
		play(() -> game.startDialog != null && game.startDialog.isShowing());
		assertTrue(brush.received().get(0).startsWith("IT"));
		assertFalse(game.recordScore);
	}

	@Test
	public void uncalibratedBrushAsksToRetryOrExit() throws Exception {
		// With the brush reporting itself uncalibrated, the game shows reviseDialog and never
		// sends "IS".
		brush.setCalibrated(false);
		GameActivity game = startGame();
		play(() -> game.reviseDialog != null && game.reviseDialog.isShowing());
		assertEquals(game.getString(R.string.dialog_revice_failed_context),
				text(game.reviseDialog, R.id.tv_revice_failed_context));
		assertFalse(brush.received().contains("IS"));

		// Retry sends "IC" to the brush and brings back the waiting dialog.
		game.reviseDialog.findViewById(R.id.btn_confirm).performClick();
		play(() -> brush.received().contains("IC"));
		assertFalse(game.reviseDialog.isShowing());
		assertEquals(game.getString(R.string.couse_waitting),
				text(ShadowDialog.getLatestDialog(), R.id.tv_msg));

		brush.send("RQ"); // still not calibrated after the restart
		play(() -> game.reviseDialog.isShowing());
		// Cancel finishes the activity instead of retrying.
		game.reviseDialog.findViewById(R.id.btn_cancel).performClick();
		assertTrue(game.isFinishing());
	}

	@Test
	public void pauseButtonStopsBrushTimerAndMusicAndResumesThem() throws Exception {
		GameActivity game = startGame();
		// A positive score means a round is under way when pause is tapped.
		play(() -> GameActivity.getScore(game) > 0);
		View pause = game.findViewById(R.id.game_img_timer_switch);
		pause.performClick(); // the first tap only starts the button's 1 s guard
		// Sleeps past the 1 s guard so the next tap is taken as a real pause.
		Thread.sleep(1100);
		pause.performClick();
		ImageView brushView = GameActivity.getBrushView(game);
		assertEquals(View.INVISIBLE, brushView.getVisibility());
		assertFalse(GameActivity.getMusicPlayer(game).isPlaying());
		int score = GameActivity.getScore(game);
		int progress = game.stepProgress.getProgress();
		// Three seconds of real time pass while paused; neither score nor progress may move.
		long end = System.currentTimeMillis() + 3000;
		play(() -> System.currentTimeMillis() > end);
		assertEquals(score, GameActivity.getScore(game));
		assertEquals(progress, game.stepProgress.getProgress());

		pause.performClick();
		assertEquals(View.VISIBLE, brushView.getVisibility());
		assertTrue(GameActivity.getMusicPlayer(game).isPlaying());
		// Both values must rise beyond the paused ones once play resumes.
		play(() -> GameActivity.getScore(game) > score && game.stepProgress.getProgress() > progress);
	}

	@Test
	public void gameStoppedAndShownAgainReconnectsAndBeginsAtRoundOne() throws Exception {
		GameActivity game = startGame();
		play(() -> brush.received().contains("S5"));
		// Top margin of the brush view during round one, after "S5" was sent.
		int roundOneTop = ((RelativeLayout.LayoutParams) GameActivity.getBrushView(game).getLayoutParams()).topMargin;
		games.get(0).pause().stop();
		// Frames received so far; only frames after the restart are searched for the new "S5".
		int sent = brush.received().size();
		games.get(0).restart().resume();
		play(() -> brush.received().subList(sent, brush.received().size()).contains("S5"));
		// After the restart the brush view is back at its round-one position.
		assertEquals(roundOneTop, ((RelativeLayout.LayoutParams) GameActivity.getBrushView(game).getLayoutParams()).topMargin);
	}

	@Test
	public void connectingToAnotherBrushClosesTheEarlierConnection() {
		BrushStub other = BrushStub.powerOn("5678");
		// Set up directly rather than through the binding, so this test owns the connection calls.
		BluetoothLeService service = Robolectric.setupService(BluetoothLeService.class);
		assertTrue(service.initialize());
		assertTrue(service.connect(brush.getDevice().getAddress()));
		// The first connection's GATT is kept so it can be checked once the second connect
		// returns.
		BluetoothGatt first = BluetoothLeService.getGatt(service);
		assertTrue(service.connect(other.getDevice().getAddress()));
		assertTrue(shadowOf(first).isClosed());
	}

	@Test
	public void chosenMusicTrackLoopsWhileTheGamePlays() throws Exception {
		// commit() writes synchronously, so the game reads track 3 with music switched on from its
		// first start.
		App.getInstance().getPreferences().edit().putBoolean("music_on", true).putInt("MUSICTRACK", 3)
				.commit();
		GameActivity game = startGame();
		play(() -> brush.received().contains("S5") && GameActivity.getMusicPlayer(game) != null);
		// Track 3 resolves to the raw resource m04_happy, the last source the media player opened.
		assertEquals(DataSource.toDataSource("android.resource://com.alvebex.twig/" + R.raw.m04_happy),
				played.get(played.size() - 1));
		MusicPlayer music = GameActivity.getMusicPlayer(game);
		assertTrue(music.isPlaying());
		// Looping is read from the player's private "player" field, as MusicPlayer does not expose
		// it.
		assertTrue(((MediaPlayer) ReflectionHelpers.getField(music, "player")).isLooping());
	}

	@Test
	public void storedBrushingBecomesAScoreOnItsDayAndLowPowerIsShown() throws Exception {
		startGame();
		// Waits for "IV" so the connection is fully set up before stored data is sent.
		play(() -> brush.received().contains("IV"));
		// Three days back, in seconds, as DateUtils.currentTimeSeconds counts.
		long then = DateUtils.currentTimeSeconds() - 3 * 24 * 3600;
		assertTrue(brush.sendStoredBrushing(then));
		play(() -> dao(Score.class).countOf() == 1);
		Score stored = dao(Score.class).queryForAll().get(0);
		assertEquals(then, stored.getDate());
		// The score keeps the brush's own time, and its day is derived from that time, not from
		// the current time.
		assertEquals(DateUtils.toDays(then), stored.getDay());
		// The stored brushing counts once in the device history.
		assertEquals(1, dao(DeviceHistory.class).queryForAll().get(0).getCount());

		assertTrue(brush.sendLowPower());
		String lowPower = RuntimeEnvironment.getApplication().getString(R.string.msg_low_power);
		play(() -> lowPower.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void calibrationLeadsToACourseGameWhoseHintsPauseItAndWhichSavesNoScore() throws Exception {
		Activity calibration = Robolectric.buildActivity(CalibrationActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), CalibrationActivity.class)).setup().get();
		assertEquals(calibration.getString(R.string.couse_waitting),
				text(ShadowDialog.getLatestDialog(), R.id.tv_msg));
		// The calibration screen starts the game on its own once the brush has answered.
		play(() -> shadowOf(calibration).peekNextStartedActivity() != null);
		assertTrue(brush.received().containsAll(Arrays.asList("IS", "IV")));
		assertTrue(brush.send("R")); // a one-byte frame is ignored
		// Lets the ignored frame be handled before the game intent is taken, so it cannot start
		// anything else.
		ShadowLooper.idleMainLooper();
		Intent intent = shadowOf(calibration).getNextStartedActivity();
		assertTrue(intent.getBooleanExtra("is_course", false));
		// Opened through open() so tearDown stops this game too.
		GameActivity game = open(intent);

		// each hint shows for 4 s, and no hit counts meanwhile
		TextView hint = (TextView) game.findViewById(R.id.tv_study_step_context);
		List<String> hints = new ArrayList<String>();
		while (hints.size() < 4) {
			// Each pass waits for a hint with text, remembers the score and time, then waits for
			// it to hide.
			play(() -> hint.getVisibility() == View.VISIBLE && hint.getText().length() > 0);
			hints.add(hint.getText().toString());
			int score = GameActivity.getScore(game);
			long shown = System.currentTimeMillis();
			play(() -> hint.getVisibility() == View.GONE);
			// 3500 ms rather than 4000 allows for the polling interval around a 4 s hint.
			assertTrue(System.currentTimeMillis() - shown > 3500);
			assertEquals(score, GameActivity.getScore(game));
		}
		assertEquals(Arrays.asList(game.getString(R.string.study_step1), game.getString(R.string.study_step2),
				game.getString(R.string.study_step3), game.getString(R.string.study_step5)), hints);
		assertEquals(3, GameActivity.getScore(game)); // round 1 done, its three frames scored

		// Runs the result task directly, so the dialog comes up without playing the remaining
		// rounds.
		new ShowResultDialogTask(game).run();
		game.gameDialog.findViewById(R.id.btn_confirm).performClick();
		// A course game confirms its result without storing any Score.
		assertEquals(0, dao(Score.class).countOf());
	}

	/** Main menu -> start game: the game screen as the menu opens it, before it has run. */
	private GameActivity startGame() throws Exception {
		MainMenuActivity menu = Ui.open(MainMenuActivity.class);
		// The start button launches the game through an intent that Robolectric captures instead
		// of starting it.
		menu.findViewById(R.id.btn_start_game).performClick();
		return open(shadowOf(menu).getNextStartedActivity());
	}

	private GameActivity open(Intent intent) {
		// setup() runs the activity through create, start and resume, so the game begins
		// connecting at once.
		games.add(Robolectric.buildActivity(GameActivity.class, intent).setup());
		return games.get(games.size() - 1).get();
	}

	/** Lets the game run (its rounds keep real time, the brush the looper's) until the condition. */
	private static void play(Callable<Boolean> condition) throws Exception {
		// A 200 s limit, so a game that never reaches the condition fails instead of hanging.
		long end = System.currentTimeMillis() + 200000;
		// The condition is checked before any waiting, so a condition that already holds returns
		// at once.
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for the game");
			}
			Thread.sleep(50);
			// Sleeping 50 ms lets the real-time round threads progress; idling then runs
			// main-looper tasks due within the next 100 ms.
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		}
	}

	private static int resId(View image) {
		// The resource id the image's drawable was created from, read through its Robolectric
		// shadow.
		return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
	}

	private static int margin(View view) {
		// Only valid for views placed in a RelativeLayout.
		return ((RelativeLayout.LayoutParams) view.getLayoutParams()).leftMargin;
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	private static void bind(Application app, Class<?> service, IBinder binder) {
		// Binding an intent for this service class delivers the given binder under the matching
		// component name.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, service),
				new ComponentName(app, service), binder);
	}

}
