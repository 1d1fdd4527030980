/*
 * Launches the app from its launcher intent and walks forward through the screens each one starts,
 * saving a screenshot per screen. The loop stops after ten screens or when a screen starts
 * nothing, so screens that keep starting each other cannot run it forever.
 */
package com.alvebex.twig;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stubs.BackendStub;
import stubs.BrushStub;
import stubs.MailStub;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start command (README): starts the stand-ins of stubs/, launches what the manifest
 * names as launcher in Robolectric, the app's host, follows each screen it opens and writes a
 * screenshot of each into target/screens. Not a test: surefire runs it only when named (-Dtest=StartApp).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void run() throws Exception {
		// The backend, the mail server and a powered-on brush are set up before any screen opens,
		// so the first screens already find them.
		BackendStub.start();
		MailStub.start();
		BrushStub.powerOn("0001");
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		for (int i = 1; intent != null && i <= 10; i++) {
			Activity activity = Ui.open(intent);
			// The step number prefixes each name so the files sort in the order the screens were
			// opened.
			screenshot(activity, new File("target/screens/" + i + "_"
					+ activity.getClass().getSimpleName() + ".png"));
			intent = shadowOf(activity).getNextStartedActivity();
		}
	}

	/** Draws the activity's window into a PNG file. */
	public static void screenshot(Activity activity, File file) throws Exception {
		View view = activity.getWindow().getDecorView();
		// Math.max keeps both sides at least 1, since Bitmap.createBitmap rejects a zero width or
		// height, as a window that was never laid out would have.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()),
				Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		// Creates target/screens on first use before the file is opened.
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screen: " + file);
	}
}
