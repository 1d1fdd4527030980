/*
 * Splash screen: fades its layout in from 30% to full opacity over 2000 ms, and
 * SplashAnimationListener is attached to react to the animation. goToMainMenu opens the main menu
 * and finishes the splash, so Back does not return to it.
 */
package com.alvebex.twig.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;

import com.alvebex.twig.R;

import unnamed.SplashAnimationListener;

/**
 * 闪屏页
 *
 */
public class AppStart extends Activity {
	
	private void goToMainMenu() {
		Intent intent = new Intent(this, MainMenuActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = View.inflate(this, R.layout.start, null);
		setContentView(view);
		AlphaAnimation aa = new AlphaAnimation(0.3f, 1.0f);
		aa.setDuration(2000);
		view.startAnimation(aa);
		aa.setAnimationListener(new SplashAnimationListener(this));
	}

	/**
	 * Static entry point that lets code outside the class reach the private goToMainMenu.
	 */
	public static void openMainMenu(AppStart appStart) {
		appStart.goToMainMenu();		
	}
}
