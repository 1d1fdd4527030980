/*
 * Closes the device list screen when its close control is tapped, by finishing the DeviceList
 * activity it was given.
 */
package unnamed;

import android.view.View;

import com.alvebex.twig.ui.DeviceList;

public class DeviceListCloseListener implements View.OnClickListener {
    public DeviceListCloseListener(DeviceList activity) {
        deviceList = activity;
    }

    final DeviceList deviceList;

    // 关闭设备列表
    @Override
    public void onClick(View v) {
        deviceList.finish();
    }
}
