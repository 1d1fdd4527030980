/*
 * Reacts to the end of calibration audio by pausing the activity and moving to its next step.
 */
package unnamed;

class CalibrationListener implements PlaybackListener {
	final NewCalibrationServiceConnection connection;

	CalibrationListener(NewCalibrationServiceConnection connection) {
		this.connection = connection;
	}

	@Override
	public void onPlaybackFinished(boolean finished) {
		// Playback that stops without finishing does not advance the step.
		if (finished) {
			connection.activity.paused = true;
			connection.activity.onNextClicked();
		}
	}
}
