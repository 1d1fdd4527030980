/*
 * Base for the course screens, each of which plays audio through a bound MusicService. Subclasses
 * supply setupViews and the back/next actions, and set backgroundResId before onCreate inflates
 * the shared course layout. The service connection fills musicService and musicPlayer through the
 * static setters. The service is bound in onResume and unbound in onStop, and onClick assumes
 * musicPlayer has already been set.
 */
package com.alvebex.twig.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;

import com.alvebex.twig.App;
import com.alvebex.twig.R;
import com.alvebex.twig.service.MusicService;

import unnamed.DrawableUtil;
import unnamed.NewCalibrationServiceConnection;
import unnamed.MusicPlayer;

public abstract class BaseNewCalibrationActivity extends Activity implements
		View.OnClickListener {

	/**
	 * 节课背景
	 */
	int backgroundResId;
	/**
	 * 播放课程列表
	 */
	public int[] sequence;

	/**
	 * While true, the control button cannot restart playback; it can still pause.
	 */
	public boolean paused;

	private MusicPlayer musicPlayer;

	private MusicService musicService;

	protected BaseNewCalibrationActivity() {
		setupViews();
	}

	protected abstract void setupViews();

	int language = App.getInstance().getLanguage();

	/**
	 * Bound in onResume and unbound in onStop, so each resume gets a fresh binding.
	 */
	private ServiceConnection serviceConnection = new NewCalibrationServiceConnection(
			this);

	/**
	 * Static accessors let the service connection read and write the private player and service
	 * fields.
	 */
	public static MusicService getMusicService(
			BaseNewCalibrationActivity activity) {
		return activity.musicService;
	}

	public static void setMusicService(BaseNewCalibrationActivity activity,
			MusicService musicService) {
		activity.musicService = musicService;
	}

	public static void setMusicPlayer(BaseNewCalibrationActivity activity,
			MusicPlayer musicPlayer) {
		activity.musicPlayer = musicPlayer;
	}

	public static MusicPlayer getMusicPlayer(
			BaseNewCalibrationActivity activity) {
		return activity.musicPlayer;
	}

	/**
	 * 控制按钮
	 */
	protected Button controlButton;

	public abstract void onNextClicked();

	abstract void onBackClicked();
	
	Drawable background;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Playback is paused before navigating so audio does not continue into the next screen.
		case R.id.btn_back:
			musicPlayer.pause();
			onBackClicked();
			break;
		case R.id.btn_next:
			musicPlayer.pause();
			onNextClicked();
			break;
		case R.id.control_btn:
			// Toggles play/pause; the button shows the play icon while paused and the pause icon
			// while playing.
			if (musicPlayer.isPlaying()) {
				// 播放中,停止
				controlButton.setBackgroundResource(R.drawable.music_player_btn_play);
				musicPlayer.pause();
			} else { // 暂停中，播放
				if (!paused) {
					controlButton.setBackgroundResource(R.drawable.music_player_btn_pause);
					musicPlayer.resume();
				}
			}
			break;
		}
	}

	/**
	 * Inflates the shared course layout, wires back, next and control to onClick, and applies the
	 * subclass's background.
	 */
	private void initLayout(int backgroundResId, int... sequence) {
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		View view = layoutInflater.inflate(R.layout.course, null);
		controlButton = (Button) view.findViewById(R.id.control_btn);
		controlButton.setOnClickListener(this);
		view.findViewById(R.id.btn_back).setOnClickListener(this);
		view.findViewById(R.id.btn_next).setOnClickListener(this);
		setContentView(view);
		background = DrawableUtil.loadDrawable(this,backgroundResId);
		view.setBackground(background);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
				LayoutParams.FLAG_FULLSCREEN);
		// Keeps the screen on during a course.
		getWindow().addFlags(LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onCreate(savedInstanceState);
		initLayout(backgroundResId, sequence);
	}

	@Override
	protected void onDestroy() {
		background.setCallback(null);
		System.gc();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		bindService(new Intent(this, MusicService.class), serviceConnection,
				Context.BIND_AUTO_CREATE);
		super.onResume();
	}
	@Override
	protected void onStop() {
		// Clears the background callback and unbinds from the service, matching the bindService in
		// onResume.
		background.setCallback(null);
		unbindService(serviceConnection);
		super.onStop();
	}
}
