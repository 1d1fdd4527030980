/*
 * Handles Bluetooth adapter and GATT broadcasts on behalf of a GameActivity. Adapter on and off
 * reinitialise or close the BLE service. A discovered-services broadcast marks the device ready,
 * stops scanning, and either sends the time or shows the not-saved dialog. Connect and disconnect
 * broadcasts check the device against the bound-device table or end the activity. Data payloads
 * are sorted by content into a low-power toast, game data passed to DataParseRunnable on the UI
 * thread, or frame-head replies that send follow-up frames, store a timed score, or go to the
 * activity's command handler.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.j256.ormlite.dao.Dao;
import com.alvebex.twig.App;
import com.alvebex.twig.R;
import com.alvebex.twig.db.entity.BindedDevice;
import com.alvebex.twig.db.entity.DeviceHistory;
import com.alvebex.twig.db.entity.Score;
import com.alvebex.twig.ui.GameActivity;

import java.sql.SQLException;
import java.util.List;

public class BluetoothEventReceiver extends BroadcastReceiver {
    /**
     * The activity whose BLE service, flags, dialogs and frames each branch reads or changes; it
     * is set once in the constructor.
     */
    final GameActivity activity;

    public BluetoothEventReceiver(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        // The blocks below are separate ifs rather than else-ifs, but the action strings all
        // differ, so at most one block runs per broadcast.
        if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
            // ERROR is the fallback when the extra is missing; it matches neither case, so nothing
            // happens.
            final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,
                    BluetoothAdapter.ERROR);
            switch (state) {
                case BluetoothAdapter.STATE_OFF:
                    GameActivity.getBleService(this.activity).close();
                    break;
                case BluetoothAdapter.STATE_ON:
                    GameActivity.getBleService(this.activity).initialize();
                    break;
            }
        }
        if (action
                .equals("com.vigilant.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED")) {
            System.out.println("ACTION_GATT_SERVICES_DISCOVERED=====");

            // A null BLE service or course mode skips the whole ready, stop-scan and time
            // sequence.
            if (GameActivity.getBleService(this.activity) != null && !GameActivity.isCourseMode(this.activity)) {

                GameActivity.setDeviceReady(this.activity, true);

                // 停止扫描设备
                GameActivity.getBluetoothAdapter().stopLeScan(GameActivity.getLeScanCallback(this.activity));

                // Waits one second on this thread before choosing between sending the time and the
                // not-saved dialog; an interrupt is only printed and the step goes on.
                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // recordScore records whether this session's score is recorded; if not, the wait
                // dialog gives way to the save-score dialog and no time request is sent.
                if (this.activity.canRecordScore()) {
                    this.activity.recordScore = true;
                    this.activity.sendTime();
                } else {
                    this.activity.recordScore = false;
                    DialogUtils.dismissWaitDialog();
                    this.activity.showNotSavedDialog();
                }
            }
        }
        if (action.equals("com.vigilant.bluetooth.le.ACTION_GATT_CONNECTED")) {
            System.out.println("get ACTION_GATT_CONNECTED==");
            // On connect the device is marked ready and revised before the binding check, so an
            // unbound device briefly counts as ready until it is disconnected.
            GameActivity.setDeviceReady(this.activity, true);
            GameActivity.setRevised(this.activity, true);
            // 获取连接的设备
            BluetoothDevice device = intent
                    .getParcelableExtra("device");
            // 检查设备是否是当前绑定的设备
            try {
                // Fetches the first BindedDevice whose relName equals the connected device's name;
                // no row, or a row with an empty deviceId, counts as unbound.
                Dao dao = App.getInstance().getDatabaseHelper()
                        .getDao(BindedDevice.class);
                BindedDevice bindedDevice = (BindedDevice) dao
                        .queryForFirst(dao
                                .queryBuilder()
                                .where()
                                .eq("relName",
                                        device.getName()).prepare());

                if (bindedDevice == null
                        || TextUtils.isEmpty(bindedDevice.getDeviceId())) {
                    GameActivity.getBleService(this.activity).disconnect();
                    this.activity.finish();
                } else {
                    // The stored binding is what RH frames use for their device ids and what
                    // ScanTimeoutTask checks before finishing the activity.
                    App.getInstance().setBindedDevice(bindedDevice);
                }
            } catch (SQLException e) {
                // On a query failure the trace is printed, the device stays connected and no
                // binding is stored.
                e.printStackTrace();
            }
        }

        if (action
                .equals("com.vigilant.bluetooth.le.ACTION_GATT_DISCONNECTED")) {
            System.out.println("get ACTION_GATT_DISCONNECTED==");
            // Disconnect closes the service, clears the ready flag and finishes the activity, in
            // that order.
            GameActivity.getBleService(this.activity).close();
            GameActivity.setDeviceReady(this.activity, false);
            this.activity.finish();
        }

        if (action.equals("com.vigilant.bluetooth.le.ACTION_DATA_AVAILABLE")) {
            final byte[] data = intent
                    .getByteArrayExtra("com.vigilant.bluetooth.le.EXTRA_DATA");
            // Payloads need at least one byte, and frame-head payloads need at least two; others
            // are ignored.
            if (data == null || data.length == 0) {
                return;
            }
            // Only this first byte is compared with reviseCommand when choosing the frame-head
            // branch.
            final byte head = data[0];
            // The whole payload is decoded as text, so the low-power branch needs exactly LO,
            // while game data only needs a leading Y.
            String str = new String(data);
            if ("LO".equals(str)) { // LOW POWER
                DialogUtils.showToast(this.activity, R.string.msg_low_power);
            } else if (str.startsWith("Y") && !this.activity.pauseRequested && this.activity.timerRunning) {
                this.activity.runOnUiThread(new DataParseRunnable(this, data));
            } else if (GameActivity.reviseCommand == head && data.length >= 2) {
                // The flag includes the head byte itself, so RT, RP and RH only match when
                // reviseCommand is 'R'.
                final byte[] flags = new byte[]{data[0], data[1]};
                String flagStr = new String(flags);
                if (flagStr.equals("RT")) {
                    // An RT flag is answered with cmdIg and an RP flag with restartFrame, both
                    // sent back through the activity.
                    this.activity.sendFrame(GameActivity.cmdIg);
                } else if (flagStr.equals("RP")) {
                    this.activity.sendFrame(GameActivity.restartFrame);

                } else if (flagStr.equals("RH")) {
                    // The timestamp is the hex text from the seventh character onward, parsed by
                    // DateUtils.parseHexLong and then passed through callCorrectTime.
                    Long time = DateUtils.parseHexLong(new String(data)
                            .substring(6));
                    time = GameActivity.callCorrectTime(this.activity, time);
                    try {
                        Dao historyDao = App.getInstance()
                                .getDatabaseHelper()
                                .getDao(DeviceHistory.class);
                        Dao scoreDao = App.getInstance()
                                .getDatabaseHelper()
                                .getDao(Score.class);

                        BindedDevice currentDevice = App.getInstance()
                                .getBindedDevice();

                        // Fetches only the ids of scores already stored for this device on the
                        // same day, as given by DateUtils.toDays, so the list size is that day's
                        // score count.
                        List<Score> scoresCount = scoreDao
                                .queryBuilder()
                                .selectColumns("id")
                                .where()
                                .eq("device_id",
                                        currentDevice.getId())
                                .and()
                                .eq("day",
                                        DateUtils.toDays(time)).query();
                        DeviceHistory history = (DeviceHistory) historyDao
                                .queryForFirst(historyDao
                                        .queryBuilder()
                                        .where()
                                        .eq("deviceId",
                                                currentDevice.getDeviceId())
                                        .prepare());
                        // The count is taken before this score is created. For example, with 0 or
                        // 1 earlier scores that day the history count rises by one, and with 2 or
                        // more it stays the same.
                        if (scoresCount.size() < 2 && history != null) {
                            history.setCount(history.getCount() + 1);
                            historyDao.update(history);
                        }
                        // A score row is created for every RH frame that gets this far, whatever
                        // the day's count was.
                        Score score = new Score();
                        score.setDate(time);
                        score.setDevice(App.getInstance()
                                .getBindedDevice());
                        scoreDao.create(score);
                    } catch (SQLException e) {
                        // Any database failure skips the remaining updates and inserts of this
                        // frame.
                        e.printStackTrace();
                    }

                } else {
                    // Any other frame-head flag goes to callHandleCommandResponse.
                    GameActivity.callHandleCommandResponse(this.activity, data);
                }
            }
        }
    }
}
