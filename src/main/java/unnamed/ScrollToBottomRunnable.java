/*
 * Runnable that scrolls the given ScrollView to its bottom edge.
 */
package unnamed;

import android.widget.ScrollView;

import com.alvebex.twig.ui.ScoreHistory;

public class ScrollToBottomRunnable implements Runnable {
	final ScoreHistory activity;

	private final ScrollView scrollView;

	public ScrollToBottomRunnable(ScoreHistory activity, ScrollView scrollView) {
		this.activity = activity;
		this.scrollView = scrollView;
	}

	@Override
	public void run() {
		// fullScroll uses the content height measured so far, so it reaches the true bottom only
		// after layout.
		scrollView.fullScroll(ScrollView.FOCUS_DOWN);
	}
}
