/*
 * Shows and hides the scanning dialog on the handler's thread for DialogTimerThread. Code 1
 * creates a new dialog that outside touches cannot cancel and stores it in the activity; code 2
 * dismisses it if it is still showing.
 */
package unnamed;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;

import com.alvebex.twig.R;

class DialogHandler extends Handler {
    DialogHandler(DialogTimerThread thread) {
        this.thread = thread;
    }

    final DialogTimerThread thread;

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                thread.activity.dialog = new Dialog(thread.activity, R.style.custom_dialog_no_dim);
                thread.activity.dialog.setContentView(R.layout.waiting_dialog2);
                thread.activity.dialog.setCanceledOnTouchOutside(false);
                thread.activity.dialog.show();
                break;

            case 2:
                // Code 2 depends on code 1 having set dialog first, and the timer thread sends
                // them in that order. ScanResultRunnable may already have dismissed the dialog
                // once a device is listed, hence the isShowing check.
                if (thread.activity.dialog.isShowing()) {
                    thread.activity.dialog.dismiss();
                }
                break;
        }
    }
}
