/*
 * Lists the game's music tracks under names built from their resource entry names, and saves the
 * picked index to App's preferences. The screen reuses the language layout and
 * LanguageListAdapter, replacing the adapter's language-based check with the stored track. Picking
 * a row saves it and closes the screen; the back button only closes it.
 */
package com.alvebex.twig;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alvebex.twig.service.StaticFun;
import com.alvebex.twig.ui.GameActivity;

import unnamed.DrawableUtil;
import unnamed.LanguageListAdapter;

/**
 * Picks the game's background music. The choice is stored as "MUSICTRACK", an index into
 * GameActivity's musicTracks.
 */
public class SettingChooseMusic extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	/**
	 * Its constructor selects the language index; initViews replaces that with the stored track.
	 */
	LanguageListAdapter musicAdapter;
	/**
	 * Kept so onDestroy can detach it from the content view.
	 */
	Drawable background;

	private void initViews() {
		ListView lvMusic = (ListView) findViewById(R.id.lv_languages);
		findViewById(R.id.btn_back).setOnClickListener(this);

		// a track is shown by its file name: "m05_french_national_anthem" as
		// "French national anthem"
		String[] names = new String[GameActivity.musicTracks.length];
		for (int i = 0; i < GameActivity.musicTracks.length; i++) {
			// Only a leading "m", digits and underscore are stripped. Every name left must be
			// non-empty, since charAt(0) is read.
			String name = getResources().getResourceEntryName(GameActivity.musicTracks[i])
					.replaceFirst("^m\\d+_", "").replace('_', ' ');
			names[i] = Character.toUpperCase(name.charAt(0)) + name.substring(1);
		}

		musicAdapter = new LanguageListAdapter(this, names);
		// Default 0, the first track, when nothing is stored yet.
		musicAdapter.setSelectedPosition(App.getInstance().getPreferences()
				.getInt("MUSICTRACK", 0));
		lvMusic.setAdapter(musicAdapter);
		lvMusic.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// commit writes before finish, so whatever reads "MUSICTRACK" next sees the new track.
		App.getInstance().getPreferences().edit().putInt("MUSICTRACK", position)
				.commit();
		musicAdapter.setSelectedPosition(position);
		musicAdapter.notifyDataSetChanged();
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window flags are set before super.onCreate and setContentView, so the full-screen window
		// is in place when the content is laid out.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);

		View content = LayoutInflater.from(this).inflate(R.layout.setting_language, null);
		setContentView(content);
		background = DrawableUtil.loadDrawable(this,
				R.drawable.options_background);
		// A separately decoded drawable, so onDestroy can drop its link to this view.
		content.setBackground(background);

		initViews();

		// adapt view to different ratio
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// initScale must run before adaptView, which works on the views initViews has already set
		// up.
		StaticFun.initScale(dm.widthPixels, dm.heightPixels, dm.density);
		StaticFun.adaptView(this, findViewById(R.id.setting_language));
	}

	@Override
	protected void onDestroy() {
		// Breaks the drawable's callback link so it no longer refers to this activity's view.
		background.setCallback(null);
		super.onDestroy();
	}
}
