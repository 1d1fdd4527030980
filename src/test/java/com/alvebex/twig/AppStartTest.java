/*
 * Checks that the launcher entry opens AppStart, and that AppStart then starts activation on first
 * run and the main menu once the firstRun preference is false.
 */
package com.alvebex.twig;

import android.app.Activity;
import android.content.Intent;

import com.alvebex.twig.ui.ActivateActivity;
import com.alvebex.twig.ui.AppStart;
import com.alvebex.twig.ui.MainMenuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void launcherLeadsToActivationOnFirstRunThenToMainMenu() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.alvebex.twig");
		// The launch intent is resolved from the manifest, so this checks the launcher declaration
		// itself.
		assertEquals(AppStart.class.getName(), launch.getComponent().getClassName());

		Activity splash = Ui.open(launch);
		assertEquals(ActivateActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());

		// commit writes at once, so the next splash screen sees firstRun already false.
		App.getInstance().getPreferences().edit().putBoolean("firstRun", false).commit();
		splash = Ui.open(launch);
		assertEquals(MainMenuActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}
}
