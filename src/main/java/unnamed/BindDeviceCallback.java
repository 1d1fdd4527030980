/*
 * Stores a newly activated device once the server answers the bind request. The reply's name,
 * serial number and id become a BindedDevice row, and a DeviceHistory row is created for the same
 * device id. A database or JSON failure goes to onError, which shows the request-failed toast and
 * closes the list's dialogs. A null reply only closes the dialogs.
 */
package unnamed;

import android.widget.Toast;

import com.j256.ormlite.dao.Dao;
import com.alvebex.twig.App;
import com.alvebex.twig.R;
import com.alvebex.twig.db.entity.BindedDevice;
import com.alvebex.twig.db.entity.DeviceHistory;
import com.alvebex.twig.ui.DeviceList;

import java.sql.SQLException;

import org.json.JSONException;
import org.json.JSONObject;

// 新设备激活完成回调
public class BindDeviceCallback extends HttpCallback {
    final DeviceList deviceList;

    public BindDeviceCallback(DeviceList activity, int resultType) {
        super(resultType);
        deviceList = activity;
    }

    @Override
    protected void onSuccess(JSONObject json) {
        if (json != null) {
            try {
                // getString throws JSONException when a key is absent, and every read happens
                // before the insert. A reply missing device_name, s/n or _id therefore stores
                // nothing.
                Dao<BindedDevice, Integer> dao = App.getInstance().getDatabaseHelper().getDao(BindedDevice.class);
                BindedDevice bindedDevice = new BindedDevice();
                bindedDevice.setDeviceName(json.getString("device_name"));
                bindedDevice.setSn(json.getString("s/n"));
                // The display name starts equal to the device name. GattEventReceiver finds stored
                // devices by matching relName against the advertised BLE name.
                bindedDevice.setRelName(json.getString("device_name"));
                bindedDevice.setDeviceId(json.getString("_id"));
                // The registration time is stored in seconds, not milliseconds.
                bindedDevice.setRegisterDate(DateUtils.currentTimeSeconds());
                dao.create(bindedDevice);
                // The history row is keyed by the server id. DeleteDeviceClickListener and the RH
                // handling in GattEventReceiver look it up by that same key.
                App.getInstance().getDatabaseHelper().getDao(DeviceHistory.class).create(new DeviceHistory(bindedDevice.getDeviceId()));
            } catch (SQLException e) {
                e.printStackTrace();
                onError(e);
                // The return skips the success toast and the list refresh; onError has already
                // dismissed the dialogs.
                return;
            } catch (JSONException e) {
                e.printStackTrace();
                onError(e);
                return;
            }

            // The success toast and refresh run only when the device was stored.
            deviceList.dismissDialogs();
            Toast.makeText(deviceList, R.string.msg_activate_device_success, Toast.LENGTH_LONG).show();
            DeviceList.refresh(deviceList);
        } else {
            deviceList.dismissDialogs();
        }
    }

    @Override
    protected void onError(Throwable throwable) {
        Toast.makeText(deviceList, R.string.error_request_failed, Toast.LENGTH_LONG).show();
        deviceList.dismissDialogs();
    }
}
