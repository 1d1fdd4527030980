/*
 * Cancels a device deletion by only closing the list's delete dialog, leaving the device and its
 * data untouched.
 */
package unnamed;

import android.view.View;

import com.alvebex.twig.ui.DeviceList;

public class DismissDialogListener implements View.OnClickListener {
    final DeviceList deviceList;

    public DismissDialogListener(DeviceList activity) {
        deviceList = activity;
    }

    @Override
    public void onClick(View v) {
        deviceList.deleteDialog.dismiss();
    }
}
