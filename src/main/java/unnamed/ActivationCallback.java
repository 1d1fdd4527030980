/*
 * Turns a successful activation reply into a stored paired device and then opens the main menu.
 * The HTTP layer calls onSuccess with the parsed reply or onError with a failure. A non-null reply
 * is written as a BindedDevice row plus a matching DeviceHistory row before any screen change
 * happens. onError is also used for database and JSON failures, so every failure path ends the
 * same way.
 */
package unnamed;

import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.j256.ormlite.dao.Dao;
import com.alvebex.twig.App;
import com.alvebex.twig.R;
import com.alvebex.twig.db.entity.BindedDevice;
import com.alvebex.twig.db.entity.DeviceHistory;
import com.alvebex.twig.ui.ActivateActivity;
import com.alvebex.twig.ui.MainMenuActivity;

import java.sql.SQLException;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivationCallback extends HttpCallback {

	final ActivateActivity activity;

	public ActivationCallback(ActivateActivity activity, int resultType) {
		super(resultType);
		this.activity = activity;
	}

	@Override
	protected void onSuccess(JSONObject jObject) {
		// A null reply means the server matched no device, so only the progress dialog is closed.
		if (jObject != null) {
			try {
				@SuppressWarnings("unchecked")
				Dao<BindedDevice, ?> dao = (Dao<BindedDevice, ?>) App
						.getInstance().getDatabaseHelper()
						.getDao(BindedDevice.class);

				// "device_name" fills both the display name and relName, and relName is what the
				// scan callback compares with the advertised Bluetooth name.
				BindedDevice bindedDevice = new BindedDevice();
				bindedDevice.setDeviceName(jObject
						.getString("device_name"));
				bindedDevice.setSn(jObject.getString("s/n"));
				bindedDevice.setRelName(jObject
						.getString("device_name"));
				bindedDevice.setDeviceId(jObject
						.getString("_id"));

				// Add data into database.
				bindedDevice.setRegisterDate(DateUtils.currentTimeSeconds());
				// Both dates start at the same current time in seconds.
				bindedDevice.setChangeBrushDate(DateUtils.currentTimeSeconds());
				dao.create(bindedDevice);

				// The history row is keyed by the device id stored just above, so it is created
				// only after the device row exists.
				Dao<DeviceHistory, ?> deviceHistoryDao = App.getInstance()
						.getDatabaseHelper().getDao(DeviceHistory.class);
				DeviceHistory deviceHistory = new DeviceHistory(bindedDevice
						.getDeviceId());
				deviceHistoryDao.create(deviceHistory);

			} catch (SQLException e) {
				e.printStackTrace();
				onError(e);
				// Returning here keeps firstRun set, so the next launch still routes to
				// activation.
				return;
			} catch (JSONException e) {
				e.printStackTrace();
				onError(e);
				return;
			}

			// Reached only when the device was stored, so activation counts as done and firstRun
			// is cleared.
			activity.dismissDialog();
			Toast.makeText(activity, R.string.msg_activate_device_success,
					Toast.LENGTH_LONG).show();
			SharedPreferences preferences = App.getInstance().getPreferences();
			SharedPreferences.Editor editor = preferences.edit();
			// The splash listener reads this flag and skips activation once it is false.
			editor.putBoolean("firstRun", false);
			editor.commit();

			Intent intent = new Intent(activity, MainMenuActivity.class);
			activity.startActivity(intent);
			activity.finish();
		} else {
			Log.i("ActivateActivity", "No HIT!");
			activity.dismissDialog();
		}
	}

	@Override
	protected void onError(Throwable t) {
		Log.e("ActivateActivity",
				"UploadAndMatch.onFailure(), error: " + t.getMessage(), t);
		Toast.makeText(activity, R.string.error_request_failed,
				Toast.LENGTH_LONG).show();
		activity.dismissDialog();
	}
}
