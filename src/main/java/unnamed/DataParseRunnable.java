package unnamed;

import com.alvebex.twig.ui.GameActivity;

/**
 * Applies one game data payload on the UI thread, matched against the zone code that GameHandler
 * set. It is skipped while the timer is on hold.
 */
class DataParseRunnable implements Runnable {
    final BluetoothEventReceiver receiver;
    private final byte[] data;

    DataParseRunnable(BluetoothEventReceiver receiver, byte[] data) {
        this.receiver = receiver;
        this.data = data;
    }

    @Override
    public void run() {
        // Exceptions are caught so that a bad payload cannot crash the UI thread.
        try {
            if (!GameActivity.isHoldTimer(receiver.activity)) {
                GameActivity.callCheckHitFrame(receiver.activity, this.data, GameActivity.getZoneCode(receiver.activity));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
