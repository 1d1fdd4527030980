/*
 * On its own thread, marks the game running, stamps lastCheckTime with the current time, and then
 * starts round 1, in that order.
 */
package unnamed;

import com.alvebex.twig.ui.GameActivity;

public class GameStartThread extends Thread {
    final GameActivity activity;

    public GameStartThread(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        GameActivity.setRunning(this.activity, true);
        this.activity.lastCheckTime = System.currentTimeMillis();
        GameActivity.callStartRound(this.activity, 1);
    }
}
