/*
 * Bridges ItemSelectListener to DeviceList, so a row position reported by a list adapter opens
 * that screen's delete dialog.
 */
package unnamed;

import com.alvebex.twig.ui.DeviceList;

public class DeleteDialogOpener implements ItemSelectListener {
    public DeleteDialogOpener(DeviceList activity) {
        // The position is passed on unchanged, so it must index the same list the delete dialog
        // reads.
        deviceList = activity;
    }

    final DeviceList deviceList;

    @Override
    public void onItemSelected(int position) {
        // Routes a selected list position to the delete confirmation dialog.
        deviceList.showDeleteDialog(position);
    }
}
