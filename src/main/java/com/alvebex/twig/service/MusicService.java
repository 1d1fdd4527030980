package com.alvebex.twig.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import unnamed.MusicBinder;
import unnamed.SoundPlayer2;

/**
 * 音乐播放服务。
 */
public class MusicService extends Service {
	
	MusicBinder binder = new MusicBinder(this);
	public SoundPlayer2 musicPlayer = new SoundPlayer2();

	public SoundPlayer2 getMusicPlayer() {
		return musicPlayer;
	}

	@Override
	public IBinder onBind(Intent intent) {

		return binder;
	}

	@Override
	public boolean onUnbind(Intent intent) {

		// The player is released once all clients have unbound. The field still holds that
		// released instance for any later bind.
		musicPlayer.release();
		return super.onUnbind(intent);
	}

}
