package unnamed;

import com.alvebex.twig.R;
import com.alvebex.twig.ui.GameActivity;

public class GameStepRunner implements Runnable {
	final GameActivity activity;
	private int step;

	public GameStepRunner(GameActivity activity, int step) {
		this.activity = activity;
		this.step = step;
	}

	@Override
	public void run() {
		if (!GameActivity.isRunning(activity)) {
			return;
		}
		GameActivity.setStepCount(activity, 0);

		if (activity.pauseRequested && GameActivity.isCourseMode(activity)) {
			try {
				Thread.sleep(4000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			activity.pauseRequested = false;

			GameActivity.startStep(activity, step);
		} else {
			GameActivity.startStep(activity, step);
		}

		if (activity.started && GameActivity.isCourseMode(activity)) {
			// show the study hint for four seconds, then hide it
			activity.pauseRequested = true;
			activity.stepTextRes = R.string.study_step1;
			GameActivity.getHandler(activity).sendEmptyMessage(27);

			activity.started = false;
			try {
				Thread.sleep(4000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			GameActivity.getHandler(activity).sendEmptyMessage(22);

			activity.pauseRequested = false;
			GameActivity.endStep(activity, step);
		} else {
			if (activity.hintShown && GameActivity.isCourseMode(activity)) {
				activity.hintShown = false;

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
				GameActivity.endStep(activity, step);
			} else {
				GameActivity.endStep(activity, step);
			}
		}
	}
}
