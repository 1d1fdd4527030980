/*
 * Connects a calibration activity to MusicService. When the service connects, it stores the
 * service and its player on the activity, starts the activity's sequence, turns on auto-play and
 * attaches a CalibrationListener that advances steps when playback finishes. A disconnect is only
 * printed.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.alvebex.twig.ui.BaseNewCalibrationActivity;

public class NewCalibrationServiceConnection implements ServiceConnection {

	final BaseNewCalibrationActivity activity;

	public NewCalibrationServiceConnection(BaseNewCalibrationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onServiceConnected(ComponentName className, IBinder service) {
		// getService prepares the player before the sequence is played below.
		BaseNewCalibrationActivity.setMusicService(activity, ((MusicBinder) service).getService());
		BaseNewCalibrationActivity.setMusicPlayer(activity, BaseNewCalibrationActivity.getMusicService(activity)
				.getMusicPlayer());
		// The sequence starts before auto-play and the listener are set, so a finish event that
		// comes earlier is not handled.
		BaseNewCalibrationActivity.getMusicPlayer(activity).playSequence(activity, false, activity.sequence);
		BaseNewCalibrationActivity.getMusicPlayer(activity).setAutoPlay(true);
		BaseNewCalibrationActivity.getMusicPlayer(activity).setListener(new CalibrationListener(this));
	}

	@Override
	public void onServiceDisconnected(ComponentName className) {
		// The activity keeps its service and player references after a disconnect.
		System.out.println("onServiceDisconnected=====================");
	}
}
