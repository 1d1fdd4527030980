/*
 * Sets the step progress bar back to zero and then resets the game timer through callResetTimer;
 * because it changes a view, it runs on the UI thread.
 */
package unnamed;

import com.alvebex.twig.ui.GameActivity;

public class ResetProgressTask implements Runnable {
    final GameActivity activity;

    public ResetProgressTask(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.stepProgress.setProgress(0);
        GameActivity.callResetTimer(this.activity);
    }
}
