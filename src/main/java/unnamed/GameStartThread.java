package unnamed;

import com.alvebex.twig.ui.GameActivity;

public class GameStartThread extends Thread {
    final GameActivity activity;

    private GameStartThread(GameActivity activity) {
        this.activity = activity;
    }

    /**
     * The public constructor ignores its second argument and delegates to the private one.
     */
    public GameStartThread(GameActivity activity, GameStartThread unused) {
        this(activity);
    }

    /**
     * Marks the game running and stamps lastCheckTime before round 1 starts.
     */
    @Override
    public void run() {
        GameActivity.setRunning(this.activity, true);
        this.activity.lastCheckTime = System.currentTimeMillis();
        GameActivity.callStartRound(this.activity, 1);
    }
}
