/*
 * Click listener that ends the game screen it holds.
 */
package unnamed;

import android.view.View;

import com.alvebex.twig.ui.GameActivity;

public class GameCloseListener implements View.OnClickListener {
    final GameActivity activity;

    public GameCloseListener(GameActivity activity) {
        this.activity = activity;
    }

    /**
     * Ends the game by finishing the activity, with no confirmation.
     */
    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
