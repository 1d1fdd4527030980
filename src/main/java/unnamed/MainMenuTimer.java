/*
 * Runnable that keeps MainMenuActivity's exit flags raised for two seconds, then clears both.
 */
package unnamed;

import com.alvebex.twig.ui.MainMenuActivity;

public class MainMenuTimer implements Runnable {
	final MainMenuActivity activity;

	public MainMenuTimer(MainMenuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.exitTaskStarted = true;
		try {
			Thread.sleep(2000L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// Both flags are cleared even if the sleep is interrupted early, since the exception is
		// only logged.
		activity.exitHinted = false;
		activity.exitTaskStarted = false;
	}
}
