/*
 * Runnable that passes the main menu activity to ScoreSync.syncUnsynced; a SQLException is printed
 * and the run ends.
 */
package unnamed;

import com.alvebex.twig.ui.MainMenuActivity;

import java.sql.SQLException;

public class AutoSyncTask implements Runnable {
	final MainMenuActivity activity;

	public AutoSyncTask(MainMenuActivity activity) {
		this.activity = activity;
	}

	// Uploads the scores not yet on the server.
	@Override
	public void run() {
		try {
			ScoreSync.syncUnsynced(activity);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
