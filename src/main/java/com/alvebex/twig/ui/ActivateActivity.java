/*
 * Takes a device serial number from EnterSNActivity and registers the device with a server.
 * onClick starts EnterSNActivity for result with request code 1. onActivityResult shows a
 * non-cancelable waiting dialog, reads the "result" extra and passes it to activateDevice.
 * activateDevice posts JSON to the server, and ActivationCallback handles the reply.
 */
package com.alvebex.twig.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alvebex.twig.R;
import com.alvebex.twig.db.entity.BindedDevice;
import com.alvebex.twig.service.StaticFun;

import java.io.UnsupportedEncodingException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActivationCallback;
import unnamed.HttpClientHelper;
import unnamed.Md5Utils;
import unnamed.CustomDialog;

public class ActivateActivity extends Activity implements View.OnClickListener {

	ImageView scanButton;
	CustomDialog progressDialog;

	private void activateDevice(String sn)
			throws UnsupportedEncodingException, JSONException, SQLException {
		// Serials without the "VGTRB" marker are rejected here, and the waiting dialog is closed
		// so the screen does not stay blocked.
		if (sn == null || !sn.contains("VGTRB")) {
			dismissDialog();
			Toast.makeText(this, R.string.error_unknow_device,
					Toast.LENGTH_LONG).show();
			return;
		}
		List<BindedDevice> bindedDevices = new ArrayList<BindedDevice>();
		JSONObject deviceInfo = new JSONObject();
		// The short serial is the text after the first marker, e.g. "ABCVGTRB123" gives "123". It
		// is sent as "s/n" and also hashed into "security_key".
		String subSN = sn.substring(sn.indexOf("VGTRB")
				+ "VGTRB".length());
		deviceInfo.put("device_name", sn);
		deviceInfo.put("s/n", subSN);
		deviceInfo.put("security_key", Md5Utils.shortHash(subSN));
		deviceInfo.put("appid", 2);
		HttpPost request = new HttpPost("https://server.example/Rainbow/DeviceCreate");
		request.setHeader("Content-Type", "application/json");
		StringEntity entity = new StringEntity(deviceInfo.toString(), "utf-8");
		request.setEntity(entity);
		HttpClientHelper.execute(this, request, new ActivationCallback(
				this, 3));
	}

	protected void initViews() {
		scanButton = (ImageView) this.findViewById(R.id.btn_Scan);
		scanButton.setOnClickListener(this);
	}

	/**
	 * Public so code outside the class can close the waiting dialog; it does nothing if the dialog
	 * was never created.
	 */
	public void dismissDialog() {
		if (progressDialog != null)
			progressDialog.dismiss();
	}

	/**
	 * Creates the dialog lazily once and reuses it; show() is skipped when it is already visible.
	 */
	void showWaitingDialog() {
		if (progressDialog == null) {
			progressDialog = new CustomDialog(this,
					R.layout.waitting_dialog,
					R.style.custom_dialog_no_dim);
			TextView tvInfo = (TextView) progressDialog
					.findViewById(R.id.tv_msg);
			tvInfo.setText(R.string.msg_activatting);
			progressDialog.setCancelable(false);
		}
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	final String tag = "ActivateActivity";

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			Bundle b = null;

			switch (requestCode) {
			// Matches the request code passed to startActivityForResult in onClick.
			case 1:
				showWaitingDialog();
				b = data.getExtras(); // data为B中回传的Intent
				String str = b.getString("result");// str即为回传的值
				try {
					activateDevice(str);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (SQLException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activate_ready);

		initViews();
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int w_screen = dm.widthPixels;
		int h_screen = dm.heightPixels;
		float density = dm.density;
		StaticFun.initScale(w_screen, h_screen, density);
		StaticFun.adaptView(this,findViewById(R.id.activate_ready_layout));
	}

	@Override
	protected void onDestroy() {
		// Closes any open dialog before the activity is destroyed.
		dismissDialog();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.btn_Scan) {
			Intent it = new Intent();
			it.setClass(this, EnterSNActivity.class);
			it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			this.startActivityForResult(it, 1);
		}
	}
}
