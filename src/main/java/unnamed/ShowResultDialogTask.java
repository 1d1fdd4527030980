/*
 * Builds a result dialog showing the score, wires its confirm button to ResultDialogClickListener,
 * and shows the dialog only while the activity is not finishing.
 */
package unnamed;

import android.widget.TextView;

import com.alvebex.twig.R;
import com.alvebex.twig.ui.GameActivity;

public class ShowResultDialogTask implements Runnable {
    final GameActivity activity;

    public ShowResultDialogTask(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.gameDialog = new CustomDialog(this.activity, R.layout.game_result_dialog, R.style.custom_dialog_with_dim);
        // Not cancelable, so the back key cannot close it and the confirm click, with its score
        // save, is the way out.
        this.activity.gameDialog.setCancelable(false);
        ((TextView) this.activity.gameDialog.findViewById(R.id.tv_result_count)).setText(GameActivity.getScore(this.activity) + "");
        this.activity.gameDialog.findViewById(R.id.btn_confirm).setOnClickListener(new ResultDialogClickListener(this));
        // When the activity is finishing, the dialog is still built and stored in gameDialog; only
        // showing it is skipped.
        if (!this.activity.isFinishing()) {
            this.activity.gameDialog.show();
        }
    }
}
