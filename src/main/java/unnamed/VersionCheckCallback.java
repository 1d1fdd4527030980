/*
 * HTTP callback for the update check that reads version and url from the JSON reply and either
 * offers the update dialog or reports the app as current. Each path, including errors, dismisses
 * the wait dialog.
 */
package unnamed;

import android.widget.Toast;

import com.alvebex.twig.R;
import com.alvebex.twig.ui.SettingMain;

import org.json.JSONObject;

public class VersionCheckCallback extends HttpCallback {
	final SettingMain activity;

	public VersionCheckCallback(SettingMain activity, int resultType) {
		super(resultType);
		this.activity = activity;
	}

	@Override
	protected void onSuccess(JSONObject response) {
		if (response != null) {
			try {
				// A missing "version" or "url" key throws JSONException, which is only logged; the
				// finally block still closes the wait dialog.
				String versionNo = response.getString("version");
				if (SettingMain.hasNewerVersion(activity, versionNo)) {
					// url is read only when a newer version is found, so a reply without it still
					// works when the app is current.
					String url = response.getString("url");
					activity.showUpdateDialog(versionNo, url);
				} else {
					DialogUtils.showToast(activity,
							R.string.msg_version_is_lastest);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				DialogUtils.dismissWaitDialog();
			}
		} else {
			DialogUtils.dismissWaitDialog();
			DialogUtils.showToast(activity, R.string.msg_register_failed);
		}
	}

	@Override
	protected void onError(Throwable cause) {
		Toast.makeText(activity, R.string.error_request_failed,
				Toast.LENGTH_LONG).show();
		DialogUtils.dismissWaitDialog();
	}

}
