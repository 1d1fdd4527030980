/*
 * Runs calibration UI work on the handler's thread, chosen by message code. Code 0 carries a found
 * BluetoothDevice to connect to, code 1 carries text for the ready dialog's message view, and
 * other codes go to the base Handler.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.alvebex.twig.App;
import com.alvebex.twig.R;
import com.alvebex.twig.ui.CalibrationActivity;

public class CalibrationHandler extends Handler {
    final CalibrationActivity activity;

    public CalibrationHandler(CalibrationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
            case 0:
                // The connect happens only while the search is not stopped and no device is bound.
                // Scan hits arriving after a connection are ignored.
                if (!CalibrationActivity.isStopped() && App.getInstance().getBindedDevice() == null) {
                    BluetoothDevice found = (BluetoothDevice) msg.obj;
                    CalibrationActivity.getLeService(activity).connect(found.getAddress());
                }
                break;

            case 1:
                String text = (String) msg.obj;
                // readyDialog must already have its content view set, or the lookup finds no view
                // to update.
                TextView textView = (TextView) activity.readyDialog.findViewById(R.id.tv_alert_message);
                textView.setText(text);
                break;

            default:
                super.handleMessage(msg);
        }
    }
}
