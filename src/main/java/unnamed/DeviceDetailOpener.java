/*
 * Opens UserInfo for the chosen list row, passing its local id as the device_id extra. It uses
 * request code 2, distinct from the add-device code 1.
 */
package unnamed;

import android.content.Intent;

import com.alvebex.twig.ui.DeviceList;
import com.alvebex.twig.ui.UserInfo;

public class DeviceDetailOpener implements ItemSelectListener {
    public DeviceDetailOpener(DeviceList activity) {
        deviceList = activity;
    }

    final DeviceList deviceList;

    @Override
    public void onItemSelected(int position) {
        Intent intent = new Intent(deviceList, UserInfo.class);
        intent.putExtra("device_id", deviceList.devices.get(position).getId());
        deviceList.startActivityForResult(intent, 2);
    }
}
