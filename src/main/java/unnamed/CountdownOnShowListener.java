/*
 * Starts GameCountdownRunnable on a new thread every time the dialog it is set on is shown, so the
 * countdown runs off the UI thread.
 */
package unnamed;

import android.content.DialogInterface;

import com.alvebex.twig.ui.GameActivity;

public class CountdownOnShowListener implements DialogInterface.OnShowListener {
    final GameActivity activity;

    public CountdownOnShowListener(GameActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onShow(DialogInterface dialog) {
        new Thread(new GameCountdownRunnable(this)).start();
    }
}
