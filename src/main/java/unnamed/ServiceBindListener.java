package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.alvebex.twig.ui.GameActivity;

public class ServiceBindListener implements ServiceConnection {
    final GameActivity activity;

    public ServiceBindListener(GameActivity activity) {
        this.activity = activity;
    }

    /**
     * Once the music service is bound, its music player plays the entry that getMusicTrack
     * selects from getMusicTracks, looping. That index must lie within the array.
     */
    @Override
    public void onServiceConnected(ComponentName componentName, IBinder binder) {
        GameActivity.setMusicService(this.activity, ((MusicBinder) binder).getService());
        GameActivity.setMusicPlayer(this.activity, GameActivity.getMusicService(this.activity).getMusicPlayer());
        GameActivity.getMusicPlayer(this.activity).playSequence(this.activity, true, GameActivity.getMusicTracks(this.activity)[GameActivity.getMusicTrack(this.activity)]);
        GameActivity.getMusicPlayer(this.activity).setLooping(true);
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
    }
}
