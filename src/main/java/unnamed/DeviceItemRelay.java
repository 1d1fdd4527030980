package unnamed;

import com.alvebex.twig.ui.DeviceList;

public class DeviceItemRelay implements ItemSelectListener {
    public DeviceItemRelay(DeviceList activity) {
        deviceList = activity;
    }

    final DeviceList deviceList;

    @Override
    public void onItemSelected(int position) {
        // Routes a selected list position to the delete confirmation dialog.
        deviceList.showDeleteDialog(position);
    }
}
