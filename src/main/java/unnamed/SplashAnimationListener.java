/*
 * Routes the app once the splash animation ends. If firstRun has been cleared, it opens the main
 * menu and closes the splash. Otherwise it opens activation. ActivationCallback clears the flag
 * after a successful activation.
 */
package unnamed;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.animation.Animation;

import com.alvebex.twig.App;
import com.alvebex.twig.ui.ActivateActivity;
import com.alvebex.twig.ui.AppStart;

public class SplashAnimationListener implements Animation.AnimationListener {
	final AppStart activity;

	public SplashAnimationListener(AppStart activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		SharedPreferences preferences = App.getInstance().getPreferences();
		// A missing key counts as true, so a fresh install goes to activation.
		if (!preferences.getBoolean("firstRun", true)) {
			AppStart.openMainMenu(activity);
			// Only this path finishes the splash. The activation path leaves it in the back stack.
			activity.finish();
		} else {
			Intent intent = new Intent(activity, ActivateActivity.class);
			activity.startActivity(intent);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

}
