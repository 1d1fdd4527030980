/*
 * Runnable that starts one game round for GameActivity, first honouring a pending pause and, in
 * course mode, a one-time study hint for step 1 or step 5. It shares pauseRequested, stepTextRes
 * and the two hint flags with GameActivity and GameDelayTask, and blocks its own thread with
 * four-second sleeps while a pause or hint lasts. Once past the running check, every path ends in
 * callRunRound with the same round.
 */
package unnamed;

import com.alvebex.twig.R;
import com.alvebex.twig.ui.GameActivity;

public class GameStepRunner implements Runnable {
	final GameActivity activity;
	private int round;

	public GameStepRunner(GameActivity activity, int round) {
		this.activity = activity;
		this.round = round;
	}

	@Override
	public void run() {
		// If the game is not running nothing is reset or sent and no round starts.
		if (!GameActivity.isRunning(activity)) {
			return;
		}
		GameActivity.setStepCount(activity, 0);

		// In course mode a pending pause costs four more seconds before the handler message;
		// outside course mode the pause flag is left as it is.
		if (activity.pauseRequested && GameActivity.isCourseMode(activity)) {
			try {
				Thread.sleep(4000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			activity.pauseRequested = false;

			GameActivity.callSendHandlerMessage(activity, round);
		} else {
			GameActivity.callSendHandlerMessage(activity, round);
		}

		if (activity.stepOneHintPending && GameActivity.isCourseMode(activity)) {
			// show the study hint for four seconds, then hide it
			activity.pauseRequested = true;
			// The text resource is set before message 27 is sent so it is in place when the
			// handler runs.
			activity.stepTextRes = R.string.study_step1;
			GameActivity.getHandler(activity).sendEmptyMessage(27);

			// Cleared so the step 1 hint shows at most once; the step 5 check is skipped on this
			// call even if it is also pending.
			activity.stepOneHintPending = false;
			try {
				Thread.sleep(4000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			GameActivity.getHandler(activity).sendEmptyMessage(22);

			activity.pauseRequested = false;
			GameActivity.callRunRound(activity, round);
		} else {
			if (activity.stepFiveHintPending && GameActivity.isCourseMode(activity)) {
				// Cleared before the wait so the step 5 hint also shows only once.
				activity.stepFiveHintPending = false;

				activity.pauseRequested = true;
				activity.stepTextRes = R.string.study_step5;
				GameActivity.getHandler(activity).sendEmptyMessage(27);

				try {
					Thread.sleep(4000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				GameActivity.getHandler(activity).sendEmptyMessage(22);

				activity.pauseRequested = false;
				GameActivity.callRunRound(activity, round);
			} else {
				GameActivity.callRunRound(activity, round);
			}
		}
	}
}
