/*
 * Returns the tapped scan result to the caller. If the row's DEVICE_ID is present, EnterSNActivity
 * finishes with RESULT_OK and that name under the result key. An empty or missing value only shows
 * a toast and keeps the screen open.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.alvebex.twig.R;
import com.alvebex.twig.ui.EnterSNActivity;

import java.util.HashMap;

public class DeviceItemClickListener implements AdapterView.OnItemClickListener {
    public DeviceItemClickListener(EnterSNActivity activity) {
        this.activity = activity;
    }

    final EnterSNActivity activity;

    @SuppressWarnings({"SuspiciousMethodCalls", "unchecked", "ConstantConditions"})
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows are the String-keyed maps added by ScanResultRunnable. The cast to Integer keys is
        // unchecked, but get still finds the String key because HashMap compares keys with equals.
        String deviceId = (String) ((HashMap<Integer, String>) ((ListView) parent).getItemAtPosition(position)).get("DEVICE_ID");
        if (TextUtils.isEmpty(deviceId)) {
            Toast.makeText(activity, R.string.error_sn_empty, Toast.LENGTH_LONG).show();
        } else {
            Intent resultIntent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("result", deviceId);
            resultIntent.putExtras(bundle);
            activity.setResult(Activity.RESULT_OK, resultIntent);
            activity.finish();
        }
    }
}
