/*
 * On a retry click, closes the alert dialog, sends the time to the device again and shows the
 * second waiting message.
 */
package unnamed;

import android.view.View;

import com.alvebex.twig.R;
import com.alvebex.twig.ui.GameActivity;

public class ConnectRetryClickListener implements View.OnClickListener {

    final GameActivity activity;

    public ConnectRetryClickListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        DialogUtils.dismissAlertDialog();
        this.activity.sendTime();
        DialogUtils.showWaitDialog(activity, R.string.couse_waitting2);
    }
}
