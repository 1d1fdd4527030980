/*
 * Keeps the scanning dialog up for one scan period. It asks DialogHandler to show the dialog,
 * sleeps for the activity's scanPeriod, then asks it to close the dialog.
 */
package unnamed;

import android.os.Handler;

import com.alvebex.twig.ui.EnterSNActivity;

// 扫描期间显示Scanning dialog
public class DialogTimerThread extends Thread {
    /**
     * The handler is created during construction, so it binds to the constructing thread's Looper,
     * which must exist there. Its messages run on that thread, not on this one.
     */
    Handler handler = new DialogHandler(this);

    DialogTimerThread(EnterSNActivity activity) {
        this.activity = activity;
    }

    final EnterSNActivity activity;

    @Override
    public void run() {
        handler.sendEmptyMessage(1);

        try {
            Thread.sleep(activity.scanPeriod);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        handler.sendEmptyMessage(2);
    }
}
