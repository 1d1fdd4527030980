/*
 * Stores the BLE service in the activity when the binding connects. A failed initialize finishes
 * the activity; otherwise scanning starts unless course mode is on. On disconnect the activity's
 * service reference is set back to null.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.alvebex.twig.ui.GameActivity;

public class GameServiceConnection implements ServiceConnection {

    final GameActivity activity;

    public GameServiceConnection(GameActivity activity) {

        this.activity = activity;

    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        GameActivity.setBleService(activity, ((LocalBinder) iBinder).getService());
        if (!GameActivity.getBleService(activity).initialize()) {
            activity.finish();
        } else {
            if (!GameActivity.isCourseMode(activity)) {
                activity.scanLeDevice(true);
            }
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Later getBleService callers then receive null.
        GameActivity.setBleService(activity, null);
    }
}
