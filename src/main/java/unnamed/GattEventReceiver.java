/*
 * Drives calibration from the BLE service's broadcasts. On service discovery it stops the search
 * and scan, waits a second, then sends the time. On connection it binds the stored device matching
 * the BLE name, or disconnects and closes the screen when none with a server id matches; on
 * disconnection it clears the binding and closes the screen. Data frames whose first byte matches
 * the calibration header get a reply command, are saved as a score, or go to the activity's
 * dispatcher.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.j256.ormlite.dao.Dao;
import com.alvebex.twig.App;
import com.alvebex.twig.db.entity.BindedDevice;
import com.alvebex.twig.db.entity.DeviceHistory;
import com.alvebex.twig.db.entity.Score;
import com.alvebex.twig.ui.CalibrationActivity;

import java.sql.SQLException;
import java.util.List;

// Handles the GATT broadcasts during calibration:
// ACTION_GATT_CONNECTED: connected to a GATT server.
// ACTION_GATT_DISCONNECTED: disconnected from a GATT server.
// ACTION_GATT_SERVICES_DISCOVERED: discovered GATT services.
// ACTION_DATA_AVAILABLE: received data from the device.
public class GattEventReceiver extends BroadcastReceiver {

    public GattEventReceiver(CalibrationActivity activity) {
        this.activity = activity;
    }

    final CalibrationActivity activity;

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();

        // The checks are separate ifs, but an intent carries a single action, so at most one
        // branch runs per broadcast.
        if (action.equals("com.vigilant.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED")) {
            System.out.println("ACTION_GATT_SERVICES_DISCOVERED=====");

            // Setting stopped makes CalibrationHandler ignore later found-device messages, so no
            // second connect is attempted.
            CalibrationActivity.setStopped(true); // 停止搜索设备
            CalibrationActivity.getBluetoothAdapter(activity).stopLeScan(CalibrationActivity.getLeScanCallback(activity));
            try {
                // This sleep blocks the receiver's thread, so sendTime runs about one second after
                // the scan stops.
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            activity.sendTime();
        }

        if (action.equals("com.vigilant.bluetooth.le.ACTION_GATT_CONNECTED")) {
            System.out.println("get ACTION_GATT_CONNECTED==");

            BluetoothDevice device = intent.getParcelableExtra("device");
            try {
                Dao<BindedDevice, Integer> dao = App.getInstance().getDatabaseHelper().getDao(BindedDevice.class);
                // Matches relName against the advertised name; queryForFirst returns null when no
                // row matches.
                BindedDevice connectedDevice = dao.queryForFirst(dao.queryBuilder().where().eq("relName", device.getName()).prepare());
                // A stored row without a server id counts as unknown, just like a missing row.
                if (connectedDevice != null && !TextUtils.isEmpty(connectedDevice.getDeviceId())) {
                    App.getInstance().setBindedDevice(connectedDevice);
                } else {
                    App.getInstance().setBindedDevice(null);
                    CalibrationActivity.getLeService(activity).disconnect();
                    CalibrationActivity.getLeService(activity).close();
                    activity.finish();
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        if (action.equals("com.vigilant.bluetooth.le.ACTION_GATT_DISCONNECTED")) {
            System.out.println("get ACTION_GATT_DISCONNECTED==");

            CalibrationActivity.getLeService(activity).disconnect();
            CalibrationActivity.getLeService(activity).close();
            // Resetting stopped lets CalibrationHandler act on found devices again in a later
            // search.
            CalibrationActivity.setStopped(false);
            App.getInstance().setBindedDevice(null);
            activity.finish();
        }

        if (action.equals("com.vigilant.bluetooth.le.ACTION_DATA_AVAILABLE")) {

            final byte[] bytes = intent.getByteArrayExtra("com.vigilant.bluetooth.le.EXTRA_DATA");

            // The first byte is the header. The first two bytes, read as text, form the command
            // name, so a frame of fewer than two bytes is ignored.
            if (bytes == null || bytes.length < 2) {
                return;
            }
            final byte header = bytes[0];
            final String command = new String(new byte[]{bytes[0], bytes[1]});

            // Frames whose first byte differs from CalibrationActivity.reviseHeader are dropped
            // without a reply.
            if (CalibrationActivity.reviseHeader == header) {
                if (command.equals("RT")) {
                    // RT is answered with the game command and RP with the restart command.
                    activity.sendCommand(CalibrationActivity.gameCmd);
                } else if (command.equals("RP")) {
                    activity.sendCommand(CalibrationActivity.restartCmd);
                } else if (command.equals("RH")) {
                    // The date is the frame's text after its sixth character, read as hexadecimal;
                    // substring needs at least six characters.
                    String rawHex = new String(bytes).substring(6);
                    Long date = DateUtils.parseHexLong(rawHex);
                    try {
                        Dao<DeviceHistory, Integer> historyDao = App.getInstance().getDatabaseHelper().getDao(DeviceHistory.class);
                        // This branch needs a bound device, which the connected branch sets when
                        // it finds a stored match.
                        BindedDevice bindedDevice = App.getInstance().getBindedDevice();
                        // Counts this device's scores already stored for the new score's day,
                        // before the new one is added. Only the id column is loaded because only
                        // the count is used.
                        List<Score> scoresToday = activity.scoreDao.queryBuilder()
                            .selectColumns("id")
                            .where().eq("device_id", bindedDevice.getId())
                            .and().eq("day", DateUtils.toDays(date)).query();
                        DeviceHistory deviceHistory = historyDao.queryForFirst(historyDao.queryBuilder()
                            .where().eq("deviceId", bindedDevice.getDeviceId()).prepare());
                        // The history count goes up here only for a day's first and second score.
                        // With 0 or 1 existing scores it increments; with 2 or more it stays. A
                        // missing history row skips the increment, but the score is still saved.
                        if (scoresToday.size() < 2 && deviceHistory != null) {
                            deviceHistory.setCount(deviceHistory.getCount() + 1);
                            historyDao.update(deviceHistory);
                        }
                        // Each RH frame stores exactly one Score, dated from the frame and linked
                        // to the bound device.
                        Score score = new Score();
                        score.setDate(date);
                        score.setDevice(App.getInstance().getBindedDevice());
                        activity.scoreDao.create(score);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Any other command under the header is left for the activity to interpret.
                    CalibrationActivity.dispatchCommand(activity, command);
                }
            }
        }
    }
}
