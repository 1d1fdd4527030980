/*
 * Closes the serial-number entry screen without calling setResult, so the caller receives
 * RESULT_CANCELED.
 */
package unnamed;

import android.view.View;

import com.alvebex.twig.ui.EnterSNActivity;

public class FinishClickListener implements View.OnClickListener {
    public FinishClickListener(EnterSNActivity activity) {
        this.activity = activity;
    }

    final EnterSNActivity activity;

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
