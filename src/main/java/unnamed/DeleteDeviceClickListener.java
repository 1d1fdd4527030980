/*
 * Confirms deletion of the device at the stored list position. It closes the delete dialog, then
 * removes the device's linked User if any, the device row, its scores and its history rows, and
 * finally toasts and refreshes the list. A SQLException stops the remaining deletes and is logged,
 * while the toast and refresh still run.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.alvebex.twig.App;
import com.alvebex.twig.R;
import com.alvebex.twig.db.entity.BindedDevice;
import com.alvebex.twig.db.entity.DeviceHistory;
import com.alvebex.twig.db.entity.Score;
import com.alvebex.twig.db.entity.User;
import com.alvebex.twig.ui.DeviceList;

import java.sql.SQLException;

public class DeleteDeviceClickListener implements View.OnClickListener {
    final DeviceList deviceList;

    public DeleteDeviceClickListener(DeviceList activity, int position) {
        deviceList = activity;
        // position indexes deviceList.devices as it was when the listener was built. The list must
        // still hold that entry when the click comes.
        this.position = position;
    }

    private final int position;

    // 删除设备
    @Override
    public void onClick(View v) {
        deviceList.deleteDialog.dismiss();

        try {
            BindedDevice bindedDevice = deviceList.devices.get(position);
            if (bindedDevice.getUser() != null) {
                Dao<User, Integer> userDao = App.getInstance().getDatabaseHelper().getDao(User.class);
                userDao.delete(bindedDevice.getUser());
            }
            deviceList.bindedDeviceDao.delete(bindedDevice);
            DeleteBuilder<Score, Integer> deleteBuilder = deviceList.scoreDao.deleteBuilder();
            // The device is read again from the list, which still holds it because the list is
            // refreshed only after these deletes.
            deleteBuilder.where().eq("device_id", deviceList.devices.get(position).getId());
            deleteBuilder.delete();

            DeleteBuilder<DeviceHistory, Integer> historyBuilder = deviceList.historyDao.deleteBuilder();
            // Scores are matched on the local id (getId), but history rows are matched on the
            // server id string (getDeviceId).
            historyBuilder.where().eq("deviceId", deviceList.devices.get(position).getDeviceId());
            historyBuilder.delete();

        } catch (SQLException e) {
            e.printStackTrace();
        }
        Toast.makeText(deviceList, R.string.msg_delete_successed, Toast.LENGTH_LONG).show();
        // 刷新列表
        DeviceList.refresh(deviceList);
    }
}
