/*
 * A bound service that hands each client a MusicBinder wrapping itself and owns the single
 * MusicPlayer used for playback.
 */
package com.alvebex.twig.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import unnamed.MusicBinder;
import unnamed.MusicPlayer;

/**
 * 音乐播放服务。
 */
public class MusicService extends Service {
	
	MusicBinder binder = new MusicBinder(this);
	public MusicPlayer musicPlayer = new MusicPlayer();

	public MusicPlayer getMusicPlayer() {
		return musicPlayer;
	}

	@Override
	public IBinder onBind(Intent intent) {

		return binder;
	}

	@Override
	public boolean onUnbind(Intent intent) {

		// Android calls this once all clients have unbound, and the player is released here before
		// the default handling runs.
		musicPlayer.release();
		return super.onUnbind(intent);
	}

}
