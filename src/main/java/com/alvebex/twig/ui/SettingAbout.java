/*
 * Shows an about screen with a back button and the installed app version, read from the package
 * manager, over a background drawable that is unhooked from its view on destroy.
 */
package com.alvebex.twig.ui;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alvebex.twig.R;
import com.alvebex.twig.service.StaticFun;

import unnamed.AboutCloseListener;
import unnamed.DrawableUtil;

public class SettingAbout extends Activity {
	Drawable background;

	/**
	 * The version line is a string-resource prefix followed by the package's versionName; if the
	 * package lookup fails the error is only printed and the text view keeps its layout content.
	 */
	void initViews() {
		findViewById(R.id.btn_back)
				.setOnClickListener(new AboutCloseListener(this));
		try {
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			TextView tv_version = (TextView) findViewById(R.id.tv_version);
			tv_version.setText(getString(R.string.about_version_app_name)
					+ info.versionName);

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Unlike the other settings screens, this one sets no fullscreen flag.
		super.onCreate(savedInstanceState);
		LayoutInflater lif = LayoutInflater.from(this);
		View content = lif.inflate(R.layout.about, null);
		setContentView(content);
		// Set background
		background = DrawableUtil.loadDrawable(this,
				R.drawable.options_background);
		// Kept in a field so onDestroy can clear the drawable's callback.
		content.setBackground(background);
		
		initViews();

		// adapt view to different ratio
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		StaticFun.initScale(dm.widthPixels, dm.heightPixels, dm.density); // density
		StaticFun.adaptView(this, findViewById(R.id.about));
	}
	
	@Override
	protected void onDestroy() {
		// unbind the drawable to release memory
		background.setCallback(null);
		super.onDestroy();
	}
}
