/*
 * HTTP callback that, for any reply other than "0", shows the prize dialog and stores the reply as
 * the level.
 */
package unnamed;

import com.alvebex.twig.ui.ScoreHistory;

public class ScoreHistoryCallback extends HttpCallback {
	final ScoreHistory activity;

	public ScoreHistoryCallback(ScoreHistory activity, int resultType) {
		super(resultType);
		this.activity = activity;
	}

	@Override
	protected void onSuccess(String response) {
		if (!"0".equals(response)) {
			activity.showPrizeDialog();
			activity.level = response;
		}
	}

	/**
	 * Request failures are ignored; no dialog or message is shown.
	 */
	@Override
	protected void onError(Throwable cause) {
	}
}
