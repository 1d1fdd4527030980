/*
 * Drives the pre-game countdown from a worker thread. It sleeps between steps, posts each text
 * change to the UI thread, then signals GameActivity's handler that the countdown is over. It
 * reaches the activity through the CountdownOnShowListener it was built with.
 */
package unnamed;

import com.alvebex.twig.R;
import com.alvebex.twig.ui.GameActivity;

class GameCountdownRunnable implements Runnable {
    final CountdownOnShowListener listener;

    GameCountdownRunnable(CountdownOnShowListener listener) {
        this.listener = listener;
    }

    /**
     * Timeline: 1 s pause, then ready plus 2 and ready plus 1 shown for 1 s each, then the go
     * text, and 0.5 s later message 9999. That is 3.5 s in all.
     */
    @Override
    public void run() {
        try {
            // Must run off the UI thread, since these sleeps block their thread for the whole
            // countdown.
            Thread.sleep(1000L);
        } catch (InterruptedException e) {
            // An interrupt is printed and the countdown goes on, so interrupting the thread does
            // not cancel it.
            e.printStackTrace();
        }
        for (int i = 2; i > 0; i--) {
            // i counts 2, then 1, so the texts are the ready string followed by 2, then by 1.
            final String str = listener.activity.getString(R.string.ready) + i;
            // Text views may only be changed on the UI thread.
            listener.activity.runOnUiThread(new GameCountdownTextRunnable(this, str));
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        listener.activity.runOnUiThread(new GameReadyGoRunnable(this));

        try {
            Thread.sleep(500L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // Sent from this worker thread; the handler processes it on its own looper's thread.
        GameActivity.getHandler(listener.activity).sendEmptyMessage(9999);
    }
}
