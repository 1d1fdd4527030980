/*
 * Shows the locally stored bound devices in a list and registers new ones with a server. onCreate
 * calls initViews, which opens the DAOs, loads every BindedDevice into the devices list and hands
 * that list to the adapter. A scan result arrives in onActivityResult with request code 1. If the
 * scanned text matches no stored device's getRelName, registerDevice posts a JSON request whose
 * reply goes to BindDeviceCallback. Request code 2, or the static refresh, reloads the list in
 * place and signals refreshHandler. The wait, delete and tip dialogs are shared fields that
 * dismissDialogs closes together.
 */
package com.alvebex.twig.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.j256.ormlite.dao.Dao;
import com.alvebex.twig.App;
import com.alvebex.twig.R;
import com.alvebex.twig.db.entity.BindedDevice;
import com.alvebex.twig.db.entity.DeviceHistory;
import com.alvebex.twig.db.entity.Score;
import com.alvebex.twig.service.StaticFun;

import java.io.UnsupportedEncodingException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DeviceListAdapter;
import unnamed.HttpClientHelper;
import unnamed.DeleteDialogOpener;
import unnamed.DeviceDetailOpener;
import unnamed.AddDeviceClickListener;
import unnamed.DeviceListCloseListener;
import unnamed.BindDeviceCallback;
import unnamed.DismissDialogListener;
import unnamed.DeleteDeviceClickListener;
import unnamed.DeviceListHandler;
import unnamed.DrawableUtil;
import unnamed.Md5Utils;
import unnamed.CustomDialog;

@SuppressLint("HandlerLeak")
public class DeviceList extends Activity
{

	private Button backButton;

	/**
	 * Created in onCreate before initViews; reloadDevices sends it message 1 after refilling the
	 * list, so refresh must not run before onCreate.
	 */
	private DeviceListHandler refreshHandler;
	public static DeviceListAdapter adapter;
	public List<BindedDevice> devices;
	public Dao<BindedDevice, Integer> bindedDeviceDao;
	public Dao<Score, Integer> scoreDao;

	public Dao<DeviceHistory, Integer> historyDao;

	CustomDialog waitDialog;
	public CustomDialog deleteDialog;
	CustomDialog tipDialog;
	Drawable background;

	public static void refresh(DeviceList activity)
	{
		activity.reloadDevices();
	}

	private void registerDevice(String sn) throws UnsupportedEncodingException,
			JSONException, SQLException
	{
		// The prefix may appear anywhere in the input. A null string, or one without the prefix,
		// closes the open dialogs (including the wait dialog from onActivityResult) and shows an
		// error toast instead of sending a request.
		if (null == sn || !sn.contains("VGTRB"))
		{
			dismissDialogs();
			Toast.makeText(this, R.string.error_unknow_device, Toast.LENGTH_LONG)
					.show();
		} else
		{
			List<BindedDevice> devices = new ArrayList<BindedDevice>();
			JSONObject obj = new JSONObject();

			// the serial number follows the "VGTRB" prefix
			int index = sn.indexOf("VGTRB");
			// Keeps everything after the first occurrence of the prefix: "XVGTRB123" gives index
			// 1, so the substring starts at 6 and yields "123". The full scanned text goes into
			// device_name, and the suffix goes into s/n and the key.
			String snString = sn.substring(index + "VGTRB".length());
			Log.e("sn", "snString: " + snString);
			obj.put("device_name", sn);
			obj.put("s/n", snString);
			obj.put("security_key", Md5Utils.shortHash(snString));
			obj.put("appid", 2);
			HttpPost post = new HttpPost("https://server.example/Rainbow/DeviceCreate");
			post.setHeader("Content-Type", "application/json");
			StringEntity se = new StringEntity(obj.toString(), "utf-8");
			post.setEntity(se);
			HttpClientHelper.execute(DeviceList.this, post,
					new BindDeviceCallback(this, 3));
		}
	}

	private void initViews() throws SQLException
	{
		bindedDeviceDao = App.getInstance().getDatabaseHelper()
				.getDao(BindedDevice.class);
		scoreDao = App.getInstance().getDatabaseHelper().getDao(Score.class);
		historyDao = App.getInstance().getDatabaseHelper()
				.getDao(DeviceHistory.class);
		ListView lv_devices = (ListView) findViewById(R.id.lv_devices);
		backButton = (Button) findViewById(R.id.btn_back);
		// This list object is handed to the adapter and later refilled in place by reloadDevices
		// rather than replaced.
		devices = bindedDeviceDao.queryForAll();
		if (devices == null)
		{
			devices = new ArrayList<BindedDevice>();
		}
		adapter = new DeviceListAdapter(this, devices);
		adapter.setDeleteListener(new DeleteDialogOpener(this));
		adapter.setDetailOpener(new DeviceDetailOpener(this));
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.devices_list_header_view, null,
				false);
		View addDevice = view.findViewById(R.id.btn_add);
		addDevice.setOnClickListener(new AddDeviceClickListener(this));
		// The header holding the add button is passed isSelectable false so it is not a clickable
		// row. It is added before setAdapter, which older Android versions require.
		lv_devices.addHeaderView(view, null, false);
		lv_devices.setAdapter(adapter);
		backButton.setOnClickListener(new DeviceListCloseListener(this));
	}

	private void reloadDevices()
	{
		devices.clear();
		try
		{
			// If the query fails the list stays empty, and the refresh message is still sent.
			devices.addAll(bindedDeviceDao.queryForAll());
		} catch (SQLException e)
		{
			e.printStackTrace();
		}
		refreshHandler.sendEmptyMessage(1);
	}

	/**
	 * Each field stays null until its dialog is first built, hence the checks; called from onStop
	 * and from both early exits of the scan flow.
	 */
	public void dismissDialogs()
	{
		if (waitDialog != null)
		{
			waitDialog.dismiss();
		}

		if (deleteDialog != null)
		{
			deleteDialog.dismiss();
		}

		if (tipDialog != null)
		{
			tipDialog.dismiss();
		}
	}

	public void showDeleteDialog(int position)
	{
		// A new dialog is built on every call and replaces the field. The list position is
		// captured by DeleteDeviceClickListener for the OK button.
		deleteDialog = new CustomDialog(this, R.layout.alert_ask_dialog,
				R.style.custom_dialog_with_dim);
		TextView tv_ask_alert = (TextView) deleteDialog
				.findViewById(R.id.tv_alert_title);
		tv_ask_alert.setText(R.string.ask_to_delete);
		deleteDialog.findViewById(R.id.tv_cancel).setOnClickListener(
				new DismissDialogListener(this));
		deleteDialog.findViewById(R.id.tv_ok).setOnClickListener(
				new DeleteDeviceClickListener(this, position));
		if (!deleteDialog.isShowing())
		{
			deleteDialog.show();
		}
	}

	void showWaitDialog()
	{
		// Built once and reused; it is not cancelable, so back presses do not close it, but
		// dismissDialogs does.
		if (waitDialog == null)
		{
			waitDialog = new CustomDialog(DeviceList.this,
					R.layout.waitting_dialog, R.style.custom_dialog_no_dim);
			TextView tv_msg = (TextView) waitDialog.findViewById(R.id.tv_msg);
			tv_msg.setText(R.string.msg_activatting);
			waitDialog.setCancelable(false);
		}

		if (!waitDialog.isShowing())
		{
			waitDialog.show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (resultCode == RESULT_OK)
		{
			switch (requestCode)
			{
			case 1:
			{
				// The wait dialog opens before the duplicate check, so both the duplicate branch
				// and registerDevice's rejection path dismiss it.
				showWaitDialog();
				String sn = data.getExtras().getString("result");
				boolean isExist = false;
				for (BindedDevice device : devices)
				{
					// A getRelName equal to the whole scanned string counts as already registered,
					// and registration is skipped.
					if (device.getRelName().equals(sn))
					{
						isExist = true;
						break;
					}
				}
				try
				{
					if (isExist)
					{
						Toast.makeText(this, R.string.device_already_registed,
								Toast.LENGTH_LONG).show();
						dismissDialogs();
					} else
					{
						registerDevice(sn);
					}
				} catch (UnsupportedEncodingException e)
				{
					e.printStackTrace();
				} catch (JSONException e)
				{
					e.printStackTrace();
				} catch (SQLException e)
				{
					e.printStackTrace();
				}
			}
				break;
			case 2:
				reloadDevices();
				break;
			default:
				break;
			}
		}
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		getWindow()
				.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(this).inflate(R.layout.device_list,
				null);
		setContentView(view);

		background = DrawableUtil.loadDrawable(this,
				R.drawable.options_background);
		
		view.setBackground(background);

		refreshHandler = new DeviceListHandler();
		try
		{
			initViews();
		} catch (SQLException e)
		{
			e.printStackTrace();
		}
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		StaticFun.initScale(dm.widthPixels, dm.heightPixels, dm.density);
		
		StaticFun.adaptView(this, findViewById(R.id.device_list_relativelayout));
	}

	@Override
	protected void onDestroy() {
		// setBackground made the view the drawable's callback; clearing it drops the drawable's
		// reference to this view when the activity is destroyed.
		background.setCallback(null);
		super.onDestroy();
	}

	@Override
	protected void onStop()
	{
		// Dialogs are closed when the activity stops so none stays attached to a window that is no
		// longer visible.
		dismissDialogs();
		super.onStop();
	}
}
