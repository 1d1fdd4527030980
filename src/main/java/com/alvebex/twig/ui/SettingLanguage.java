/*
 * Lists language names from a string-array resource for the user to pick. Row clicks go to
 * LanguageSelectListener and the back button to LanguageCloseListener. SettingMain opens this
 * screen with request code 1 and recreates itself when it returns RESULT_OK.
 */
package com.alvebex.twig.ui;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;

import com.alvebex.twig.R;
import com.alvebex.twig.service.StaticFun;

import unnamed.DrawableUtil;
import unnamed.LanguageCloseListener;
import unnamed.LanguageListAdapter;
import unnamed.LanguageSelectListener;

public class SettingLanguage extends Activity {
	String[] languages;
	LanguageListAdapter languageAdapter;
	private Button backButton;
	Drawable background;

	private void initViews() {
		ListView lvLanguages = (ListView) findViewById(R.id.lv_languages);
		backButton = (Button) findViewById(R.id.btn_back);

		// init list view
		languages = getResources().getStringArray(R.array.languages);

		languageAdapter = new LanguageListAdapter(this, languages);
		lvLanguages.setAdapter(languageAdapter);
		lvLanguages.setOnItemClickListener(new LanguageSelectListener(this));

		backButton.setOnClickListener(new LanguageCloseListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The fullscreen flag is applied before super.onCreate and setContentView.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);

		LayoutInflater lif = LayoutInflater.from(this);
		View content = lif.inflate(R.layout.setting_language, null);
		setContentView(content);
		// Set background
		background = DrawableUtil.loadDrawable(this,
				R.drawable.options_background);
		content.setBackground(background);

		initViews();

		// adapt view to different ratio
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		StaticFun.initScale(dm.widthPixels, dm.heightPixels, dm.density); // density
		// Scaling runs last, after the list and buttons are bound.
		StaticFun.adaptView(this, findViewById(R.id.setting_language));
	}

	@Override
	protected void onDestroy() {
		// unbind the drawable to release memory
		background.setCallback(null);
		super.onDestroy();
	}
}
