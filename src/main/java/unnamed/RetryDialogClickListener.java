/*
 * On a retry click, shows the first waiting message, closes the revise dialog and sends
 * restartFrame, the same frame BluetoothEventReceiver sends for an RP reply.
 */
package unnamed;

import android.view.View;

import com.alvebex.twig.R;
import com.alvebex.twig.ui.GameActivity;

public class RetryDialogClickListener implements View.OnClickListener {

    final GameActivity activity;

    public RetryDialogClickListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        DialogUtils.showWaitDialog(activity, R.string.couse_waitting);
        this.activity.reviseDialog.dismiss();
        this.activity.sendFrame(GameActivity.restartFrame);
    }
}
