/*
 * AsyncTask that holds the game paused for four seconds on a worker thread, then on the UI thread
 * clears the pause, hides the step hint and restarts the timer.
 */
package unnamed;

import android.os.AsyncTask;

import com.alvebex.twig.ui.GameActivity;

public class GameDelayTask extends AsyncTask<Void, Void, Void> {
	final GameActivity activity;

	public GameDelayTask(GameActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Void doInBackground(Void... params) {
		activity.pauseRequested = true;
		try {
			Thread.sleep(4000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		activity.pauseRequested = false;
		GameActivity.callHideStepHint(activity);

		// elapsedSeconds is converted to milliseconds: 12 seconds restarts the timer at 12000.
		GameActivity.callRestartTimer(activity, activity.elapsedSeconds * 1000);
	}
}
