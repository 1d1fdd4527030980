/*
 * Turns numbered messages into game actions on the activity. Codes 1 to 12 set up each round's
 * zone code, hits and mouth image. Codes 20 to 27 do single UI or device steps, 9999 starts the
 * game and 10000 connects to a scanned device. After each case that breaks, the current zone code
 * is sent to the device as an S frame, so a round's zone reaches the device within the same
 * message. GameCountdownTimer posts code 26 on each tick, and DataParseRunnable reads the zone
 * code set here to match hit data.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.alvebex.twig.App;
import com.alvebex.twig.R;
import com.alvebex.twig.ui.GameActivity;

public class GameHandler extends Handler {

    final GameActivity activity;
    public GameHandler(GameActivity activity) {
        this.activity = activity;
    }

    /**
     * Messages 1 to 12 start that round: set the zone code, reset the round, swap the mouth image,
     * then show the round. Cases that break go on to send the S command; cases that return skip
     * it.
     */
    @Override
    public void handleMessage(Message msg) {
        final int what = msg.what;
        switch (what) {
            case 1:
                // Rounds 1 to 12 use zone codes 5, 7, 5, 7, 2, 4, 2, 4, 7, 5, 7, 5. Round 1 keeps
                // the current mouth image and makes the brush visible instead.
                GameActivity.setZoneCode(this.activity, ((byte) 5));
                GameActivity.callResetHits(this.activity);
                GameActivity.callPrepareBrush(this.activity, what);
                GameActivity.getBrushView(this.activity).setVisibility(View.VISIBLE);
                break;
            case 2:
                GameActivity.setZoneCode(this.activity, ((byte) 7));
                GameActivity.callResetHits(this.activity);
                // Detaching the old drawable's callback before loading the next animation stops
                // the old animation from asking mouthView to redraw.
                this.activity.mouthDrawable.setCallback(null);
                this.activity.mouthDrawable = DrawableUtil.loadAnimation(this.activity, R.drawable.mouth2);
                this.activity.mouthView.setImageDrawable(this.activity.mouthDrawable);
                GameActivity.callPrepareBrush(this.activity, what);
                break;
            case 3:
                GameActivity.setZoneCode(this.activity, ((byte) 5));
                GameActivity.callResetHits(this.activity);
                this.activity.mouthDrawable.setCallback(null);
                this.activity.mouthDrawable = DrawableUtil.loadAnimation(this.activity, R.drawable.mouth3);
                this.activity.mouthView.setImageDrawable(this.activity.mouthDrawable);
                GameActivity.callPrepareBrush(this.activity, what);
                break;
            case 4:
                GameActivity.setZoneCode(this.activity, ((byte) 7));
                GameActivity.callResetHits(this.activity);
                this.activity.mouthDrawable.setCallback(null);
                this.activity.mouthDrawable = DrawableUtil.loadAnimation(this.activity, R.drawable.mouth4);
                this.activity.mouthView.setImageDrawable(this.activity.mouthDrawable);
                GameActivity.callPrepareBrush(this.activity, what);
                break;
            case 5:
                GameActivity.setZoneCode(this.activity, ((byte) 2));
                GameActivity.callResetHits(this.activity);
                this.activity.mouthDrawable.setCallback(null);
                this.activity.mouthDrawable = DrawableUtil.loadAnimation(this.activity, R.drawable.mouth5);
                this.activity.mouthView.setImageDrawable(this.activity.mouthDrawable);
                GameActivity.callPrepareBrush(this.activity, what);
                break;
            case 6:
                // From round 6 on, hits are reset before the zone code is set; both finish before
                // the shared S send, so the order does not change what is sent.
                GameActivity.callResetHits(this.activity);
                GameActivity.setZoneCode(this.activity, ((byte) 4));
                this.activity.mouthDrawable.setCallback(null);
                this.activity.mouthDrawable = DrawableUtil.loadAnimation(this.activity, R.drawable.mouth6);
                this.activity.mouthView.setImageDrawable(this.activity.mouthDrawable);
                GameActivity.callPrepareBrush(this.activity, what);
                break;
            case 7:
                GameActivity.callResetHits(this.activity);
                GameActivity.setZoneCode(this.activity, ((byte) 2));
                // Round 7 sets a plain image resource and leaves mouthDrawable as it was, so round
                // 8 detaches the drawable kept from round 6.
                this.activity.mouthView.setImageResource(R.drawable.mouth7);
                GameActivity.callPrepareBrush(this.activity, what);
                break;
            case 8:
                GameActivity.callResetHits(this.activity);
                GameActivity.setZoneCode(this.activity, ((byte) 4));
                this.activity.mouthDrawable.setCallback(null);
                this.activity.mouthDrawable = DrawableUtil.loadAnimation(this.activity, R.drawable.mouth8);
                this.activity.mouthView.setImageDrawable(this.activity.mouthDrawable);
                GameActivity.callPrepareBrush(this.activity, what);
                break;
            case 9:
                GameActivity.callResetHits(this.activity);
                GameActivity.setZoneCode(this.activity, ((byte) 7));
                this.activity.mouthDrawable.setCallback(null);
                this.activity.mouthDrawable = DrawableUtil.loadAnimation(this.activity, R.drawable.mouth9);
                this.activity.mouthView.setImageDrawable(this.activity.mouthDrawable);
                GameActivity.callPrepareBrush(this.activity, what);
                break;
            case 10:
                GameActivity.callResetHits(this.activity);
                GameActivity.setZoneCode(this.activity, ((byte) 5));
                this.activity.mouthDrawable.setCallback(null);
                this.activity.mouthDrawable = DrawableUtil.loadAnimation(this.activity, R.drawable.mouth10);
                this.activity.mouthView.setImageDrawable(this.activity.mouthDrawable);
                GameActivity.callPrepareBrush(this.activity, what);
                break;
            case 11:
                GameActivity.callResetHits(this.activity);
                GameActivity.setZoneCode(this.activity, ((byte) 7));
                this.activity.mouthDrawable.setCallback(null);
                this.activity.mouthDrawable = DrawableUtil.loadAnimation(this.activity, R.drawable.mouth11);
                this.activity.mouthView.setImageDrawable(this.activity.mouthDrawable);
                GameActivity.callPrepareBrush(this.activity, what);
                break;
            case 12:
                GameActivity.callResetHits(this.activity);
                GameActivity.setZoneCode(this.activity, ((byte) 5));
                this.activity.mouthDrawable.setCallback(null);
                this.activity.mouthDrawable = DrawableUtil.loadAnimation(this.activity, R.drawable.mouth12);
                this.activity.mouthView.setImageDrawable(this.activity.mouthDrawable);
                GameActivity.callPrepareBrush(this.activity, what);
                break;
            case 20:
                // Sends the stop code and hides the brush, then returns so no S frame follows the
                // stop.
                this.activity.sendFrame(GameActivity.getStopCode());
                GameActivity.callHideBrush(this.activity);
                return;
            case 21:
                this.activity.faceView.setImageResource(R.drawable.sorry);
                return;
            case 22:
                GameActivity.callHideStepHint(this.activity);
                return;
            case 23:
                // arg2 chooses the toast: 1 warns about the ten-second minimum, 2 says game over,
                // and any other value shows nothing.
                if (msg.arg2 == 1) {
                    Toast.makeText(this.activity, "Should not be less than 10 seconds!", Toast.LENGTH_LONG).show();
                }
                if (msg.arg2 == 2) {
                    Toast.makeText(this.activity, "Game over!", Toast.LENGTH_LONG).show();
                }
                return;
            case 24:
                // arg1 and arg2 are passed on as the round and the brush step.
                GameActivity.callMoveBrush(this.activity, msg.arg1, msg.arg2);
                return;
            case 25:
                // Code 25 sets the step progress straight to 12, while code 26 adds one per timer
                // tick.
                this.activity.stepProgress.setProgress(12);
                return;
            case 26:
                this.activity.stepProgress.incrementProgressBy(1);
                return;
            case 27:
                GameActivity.callShowStepHint(this.activity);
                return;
            case 9999:
                // Dismisses open dialogs before starting the game, then breaks, so the zone code
                // currently held is sent again.
                this.activity.dismissDialogs();
                GameActivity.callStartGame(this.activity);
                break;
            case 10000:
                // Connects only when no device is ready and none is bound, so later scan results
                // are ignored once a device is connected; msg.obj must hold the BluetoothDevice.
                if ((!GameActivity.isDeviceReady(this.activity)) && (App.getInstance().getBindedDevice() == null)) {
                    BluetoothDevice deviceToConnect = (BluetoothDevice) msg.obj;
                    GameActivity.getBleService(this.activity).connect(
                            deviceToConnect.getAddress());
                }
                break;
            default:
                break;

        }
        // "S" + zoneCode appends the decimal value, so 5 sends the bytes of "S5". A zero byte
        // sends nothing. Default and 10000 also reach here and resend the current zone code.
        byte zoneCode = GameActivity.getZoneCode(this.activity);
        if (zoneCode != 0) {
            this.activity.sendFrame(("S" + zoneCode).getBytes());
        }
    }
}
