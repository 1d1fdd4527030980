/*
 * Runs a 30-second countdown stored on RegisterActivity2, posting each remaining second to the
 * activity's handler and a final message at zero.
 */
package unnamed;

import com.alvebex.twig.ui.RegisterActivity2;

public class CodeCountdownRunnable implements Runnable {
	final RegisterActivity2 activity;

	public CodeCountdownRunnable(RegisterActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		RegisterActivity2.setCountdown(activity, 30);
		activity.countdownFinished = false;
		// Starting from 30 the loop posts what 1 with arg1 29, 28, down to 0, thirty messages, one
		// per second.
		while (RegisterActivity2.getCountdown(activity) > 0) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			RegisterActivity2.setCountdown(activity,
					RegisterActivity2.getCountdown(activity) - 1);
			activity.handler.obtainMessage(1, RegisterActivity2.getCountdown(activity), 0).sendToTarget();
		}
		// countdownFinished is set back only after the loop, so it stays false for the whole
		// countdown.
		activity.countdownFinished = true;
		activity.handler.sendEmptyMessage(2);
	}
}
