/*
 * Checks GameActivity's rules on an activity that is only created, never started, so no connection
 * or round thread runs. Hooks such as callCheckHitFrame, callCorrectTime and callSaveScore are
 * called directly, and private fields are set through reflection. setUp empties the tables,
 * registers one device and sets it on App as the connection would, so saved scores attach to it.
 * startRound rebuilds the state a round begins with, and hit reports whether hitCount rose.
 */
package com.alvebex.twig;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.alvebex.twig.db.entity.BindedDevice;
import com.alvebex.twig.db.entity.DeviceHistory;
import com.alvebex.twig.db.entity.Score;
import com.alvebex.twig.ui.GameActivity;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import unnamed.DateUtils;

import static com.alvebex.twig.Ui.dao;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the game rests on: hit frames, scoring, the brush's clock and the two-a-day rule. */
@RunWith(RobolectricTestRunner.class)
public class GameRulesTest {

	/**
	 * One day in seconds, the unit DateUtils.currentTimeSeconds uses.
	 */
	private static final long DAY = 24 * 3600;

	private GameActivity game;
	private BindedDevice device;

	@Before
	public void setUp() throws Exception {
		dao(Score.class).deleteBuilder().delete();
		dao(DeviceHistory.class).deleteBuilder().delete();
		dao(BindedDevice.class).deleteBuilder().delete();
		device = Ui.device("VGTRB1234", "1234", "d1", 0);
		// Only create() is run, so the game never connects or starts its rounds.
		game = Robolectric.buildActivity(GameActivity.class).create().get();
		App.getInstance().setBindedDevice(device); // as the connection sets it
	}

	@Test
	public void hitFramesCountInTheRoundsZoneAndY8Y9InZones5And7() throws Exception {
		startRound(1);
		// In round 1 a frame counts when its digit matches the zone, as Y5 in 5 and Y2 in 2 do; a
		// mismatched digit such as Y7 in 5 does not.
		assertTrue(hit("Y5", 5));
		assertTrue(hit("Y2", 2));
		assertFalse(hit("Y7", 5));
		// Y8 also counts in zone 5 and Y9 in zone 7, but neither counts in any other zone.
		assertTrue(hit("Y8", 5));
		assertTrue(hit("Y9", 7));
		assertFalse(hit("Y8", 2));
		assertFalse(hit("Y9", 4));
		startRound(13); // frames after the last round
		// Round 13 comes after the twelfth round, so even a matching frame no longer counts.
		assertFalse(hit("Y5", 5));
	}

	@Test
	public void threeHitsScoreAFrameAndARoundScoresThreeFramesAtMost() throws Exception {
		startRound(1);
		for (int i = 0; i < 12; i++) {
			hit("Y5", 5);
		}
		assertEquals(3, GameActivity.getScore(game));
		// Of twelve hits only nine count: three frames of three hits, the round's limit.
		assertEquals(9, (int) ReflectionHelpers.getField(game, "hitCount"));
		assertEquals(R.drawable.score_smile, resId(R.id.iv_score3));
		// Only the first three smileys are lit; the fourth stays empty.
		assertEquals(null, ((ImageView) game.findViewById(R.id.iv_score4)).getDrawable());

		startRound(2);
		hit("Y7", 7);
		hit("Y7", 7);
		assertEquals(3, GameActivity.getScore(game));
		// The third hit in round 2 scores its first frame, so the total goes from 3 to 4.
		hit("Y7", 7);
		assertEquals(4, GameActivity.getScore(game));
		assertEquals(R.drawable.score_smile, resId(R.id.iv_score4));
	}

	@Test
	public void correctTimeMovesAStaleOrFastBrushClockBack() {
		long now = DateUtils.currentTimeSeconds();
		// Times an hour behind or five minutes ahead are kept as they are.
		assertEquals(now - 3600, GameActivity.callCorrectTime(game, now - 3600));
		assertEquals(now + 300, GameActivity.callCorrectTime(game, now + 300));
		// Ten minutes ahead is moved back by 32 days, and 40 days ahead by 97286400 seconds.
		assertEquals(now + 600 - 32 * DAY, GameActivity.callCorrectTime(game, now + 600));
		assertEquals(now + 40 * DAY - 97286400, GameActivity.callCorrectTime(game, now + 40 * DAY));
		// two years behind: the same date and time of day in this year
		Calendar stale = Calendar.getInstance();
		stale.setTimeInMillis((now - 60) * 1000);
		stale.add(Calendar.YEAR, -2);
		assertEquals(now - 60, GameActivity.callCorrectTime(game, stale.getTimeInMillis() / 1000));
	}

	@Test
	public void twoGamesADayCountAndAreRecorded() throws Exception {
		// Yesterday's game does not count against today's limit.
		score(30, DateUtils.currentTimeSeconds() - DAY); // yesterday
		assertTrue(game.canRecordScore());
		game.recordScore = true;
		for (int i = 0; i < 3; i++) {
			GameActivity.callSaveScore(game);
		}
		// the history counts the first two games of the day, whatever their score
		assertEquals(2, dao(DeviceHistory.class).queryForAll().get(0).getCount());
		// Four rows: yesterday's game and the three saves just made.
		assertEquals(4, dao(Score.class).countOf());
		assertTrue(game.canRecordScore()); // games scored 0 do not use up the day

		score(20, DateUtils.currentTimeSeconds());
		assertTrue(game.canRecordScore());
		// The second game of the day that scored above 0 uses up the day.
		score(25, DateUtils.currentTimeSeconds());
		assertFalse(game.canRecordScore());
		// a game not recorded is kept with score 0, uncounted
		game.recordScore = false;
		ReflectionHelpers.setField(game, "score", 30);
		GameActivity.callSaveScore(game);
		// Although score was set to 30, a game with recordScore false is stored as 0, making four
		// zero rows with the three earlier ones.
		assertEquals(4, dao(Score.class).queryForEq("score", 0).size());
		assertEquals(2, dao(DeviceHistory.class).queryForAll().get(0).getCount());
	}

	/** What startRound and the round's runner set up, without the round's thread. */
	private void startRound(int round) {
		ReflectionHelpers.setField(game, "roundIndex", round);
		// Each round owns three frames: round 1 starts at frame 1, round 2 at 4 and round 13 at
		// 37.
		ReflectionHelpers.setField(game, "frameIndex", (round - 1) * 3 + 1);
		GameActivity.setStepCount(game, 0);
		GameActivity.callResetHits(game);
	}

	/** Hands one hit frame to the game during the round of the given zone; true if it counted. */
	private boolean hit(String frame, int zone) {
		int before = ReflectionHelpers.getField(game, "hitCount");
		// The zone is passed as a single byte, and the frame as the bytes of its text.
		GameActivity.callCheckHitFrame(game, frame.getBytes(), (byte) zone);
		return (int) ReflectionHelpers.getField(game, "hitCount") > before;
	}

	private int resId(int id) {
		Drawable drawable = ((ImageView) game.findViewById(id)).getDrawable();
		// The resource id the drawable was created from; a view with no drawable fails here.
		return shadowOf(drawable).getCreatedFromResId();
	}

	private void score(int value, long date) throws Exception {
		// Stored for the test's device at the given date in seconds, the way a played game would
		// be.
		Score score = new Score();
		score.setScore(value);
		score.setDate(date);
		score.setDevice(device);
		dao(Score.class).create(score);
	}
}
