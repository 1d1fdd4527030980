/*
 * Opens the serial-number entry screen from the device list when the add button is tapped. It
 * launches with request code 1, which comes back with the result to identify this launch.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.alvebex.twig.ui.DeviceList;
import com.alvebex.twig.ui.EnterSNActivity;

public class AddDeviceClickListener implements View.OnClickListener {
    final DeviceList deviceList;

    public AddDeviceClickListener(DeviceList activity) {
        deviceList = activity;
    }

    // 添加设备按钮点击事件
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(deviceList, EnterSNActivity.class);
        // CLEAR_TOP brings an existing EnterSNActivity in the task to the front and clears
        // activities above it, instead of stacking a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        deviceList.startActivityForResult(intent, 1);
    }
}
