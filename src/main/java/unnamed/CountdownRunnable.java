/*
 * Runs on a worker thread once the calibration ready dialog is shown. After a one-second pause it
 * shows the ready text followed by 2, then 1, one second apart, then the go text. Half a second
 * later it starts GameActivity as a course.
 */
package unnamed;

import android.content.Intent;
import android.view.WindowManager;

import com.alvebex.twig.R;
import com.alvebex.twig.ui.GameActivity;

class CountdownRunnable implements Runnable {
    CountdownRunnable(DialogShowListener listener) {
        this.listener = listener;
    }

    final DialogShowListener listener;

    @Override
    public void run() {

        try {
            // An interruption is only logged and the countdown carries on, so it cannot be cut
            // short this way.
            Thread.sleep(1000L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // i takes the values 2 then 1, so there are two numbered steps. The whole run lasts about
        // 1 + 2 × 1 + 0.5 = 3.5 seconds.
        for (int i = 2; i > 0; i--) {
            String text = listener.activity.getString(R.string.ready) + i;
            // View changes are posted to the UI thread because this loop runs on a worker thread.
            listener.activity.runOnUiThread(new CountdownTextRunnable(this, text));
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        listener.activity.runOnUiThread(new ReadyGoRunnable(this));

        try {
            Thread.sleep(500L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        Intent intent = new Intent(listener.activity, GameActivity.class);
        intent.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        intent.putExtra("is_course", true);
        listener.activity.startActivity(intent);
    }
}
