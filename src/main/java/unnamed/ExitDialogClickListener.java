/*
 * On an exit click, dismisses the activity's revise dialog and then finishes the activity.
 */
package unnamed;

import android.view.View;

import com.alvebex.twig.ui.GameActivity;

public class ExitDialogClickListener implements View.OnClickListener {

    final GameActivity activity;

    public ExitDialogClickListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.reviseDialog.dismiss();
        this.activity.finish();
    }
}
