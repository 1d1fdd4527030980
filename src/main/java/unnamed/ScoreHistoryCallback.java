package unnamed;

import com.alvebex.twig.ui.ScoreHistory;

public class ScoreHistoryCallback extends HttpCallback {
	final ScoreHistory activity;

	public ScoreHistoryCallback(ScoreHistory activity, int reqCode) {
		super(reqCode);
		this.activity = activity;
	}

	@Override
	protected void onSuccess(String response) {
		if (!"0".equals(response)) {
			activity.showPrizeDialog();
			activity.remark = response;
		}
	}

	@Override
	protected void onError(Throwable cause) {
	}
}
