package unnamed;

import android.bluetooth.BluetoothDevice;

import com.alvebex.twig.ui.EnterSNActivity;

import java.util.HashMap;

class ScanResultRunnable implements Runnable {
    ScanResultRunnable(BleScanCallback scanner, BluetoothDevice device, HashMap map) {
        this.scanner = scanner;
        this.device = device;
        entry = map;
    }

    private final HashMap entry;
    private final BluetoothDevice device;
    final BleScanCallback scanner;

    @Override
    public void run() {
        //does the device exists in the list? A device reported before its name is known is left
        // out until a report carries the name.
        if (!scanner.activity.foundDevices.contains(device) && device.getName() != null) {
            // does not exists so we add it to the list
            scanner.activity.foundDevices.add(device);
            try {
                String deviceName = device.getName();
                // Only names containing VGTRB become rows, with the full name stored under
                // DEVICE_ID.
                if (deviceName.contains("VGTRB")) {
                    entry.put("DEVICE_ID", deviceName);
                    scanner.activity.deviceMaps.add(entry);
                    scanner.activity.foundNames.add(deviceName);
                    // The click listener is set again on every match. It reads DEVICE_ID back from
                    // the clicked row.
                    EnterSNActivity.getListView(scanner.activity).setOnItemClickListener(EnterSNActivity.getItemClickListener(scanner.activity));
                }
            } catch (StringIndexOutOfBoundsException | NullPointerException ignored) {}
        }

        // The scanning dialog closes once at least one row exists. The adapter is notified on
        // every result, even duplicates.
        if (!scanner.activity.deviceMaps.isEmpty()) {
            if (scanner.activity.dialog != null) {
                if (scanner.activity.dialog.isShowing()) {
                    scanner.activity.dialog.dismiss();
                }
            }
        }
        EnterSNActivity.getListAdapter(scanner.activity).notifyDataSetChanged();
    }
}
