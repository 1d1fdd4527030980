/*
 * Hands a bound client the MusicService, and prepares its music player on every getService call
 * before returning it.
 */
package unnamed;

import android.os.Binder;

import com.alvebex.twig.service.MusicService;

public class MusicBinder extends Binder{
	final MusicService service;

	public MusicBinder(MusicService service) {
		this.service = service;
	}

	public MusicService getService() {
		service.musicPlayer.prepare();
		return service;
	}

}
