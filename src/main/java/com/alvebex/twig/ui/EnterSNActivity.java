/*
 * Scans for Bluetooth LE devices and lists them. onCreate calls initViews, which creates the three
 * result lists, gets the adapter from the system BluetoothManager and binds a SimpleAdapter to
 * deviceMaps. It also opens a non-cancelable check dialog whose text click goes to
 * ScanAgainClickListener. Other classes reach the private state through the static accessors,
 * including setScanning, which starts an LE scan and schedules ScanStopRunnable. onResume asks the
 * user to turn Bluetooth on with request code 1 whenever it is off.
 */
package com.alvebex.twig.ui;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothAdapter.LeScanCallback;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.alvebex.twig.R;
import com.alvebex.twig.service.StaticFun;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.BleScanCallback;
import unnamed.DeviceItemClickListener;
import unnamed.FinishClickListener;
import unnamed.RescanClickListener;
import unnamed.ScanStopRunnable;
import unnamed.ScanAgainClickListener;
import unnamed.ScanRestartClickListener;
import unnamed.CustomDialog;

public class EnterSNActivity extends Activity
{

	private Handler		handler;
	private boolean		scanning;
	private ListView	deviceListView;
	private SimpleAdapter listAdapter;

	/**
	 * These three result lists are only ever emptied together, by clearResults.
	 */
	public ArrayList<BluetoothDevice>	foundDevices;
	public ArrayList<String>			foundNames;
	public ArrayList<HashMap<String, String>>	deviceMaps;
	private BluetoothAdapter						bluetoothAdapter;

	/**
	 * Milliseconds before ScanStopRunnable runs after a scan starts; 5000 gives a five-second
	 * window.
	 */
	private int		scanTimeout				= 5000;
	public CustomDialog		checkDialog;
	public Dialog	dialog					= null;
	public int		scanPeriod				= 5000;											// 5sec
	public CustomDialog		scanAgainDialog;

	/**
	 * One callback instance is used for both startLeScan and stopLeScan, since stopping needs the
	 * same object that started the scan.
	 */
	private LeScanCallback	leScanCallback	= new BleScanCallback(this);
	private OnItemClickListener	itemClickListener	= new DeviceItemClickListener(
																this);

	public static ListView getListView(EnterSNActivity activity)
	{
		return activity.deviceListView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.enter_sn_scan_device);

		initViews();
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		StaticFun.initScale(dm.widthPixels, dm.heightPixels, dm.density);
		
		StaticFun.adaptView(this, findViewById(R.id.enter_sn_relativelayout));
	}

	private void initViews() {
		final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		foundDevices = new ArrayList<BluetoothDevice>();
		foundNames = new ArrayList<String>();

		deviceMaps = new ArrayList<HashMap<String, String>>();
		bluetoothAdapter = bluetoothManager.getAdapter();
		handler = new Handler();

		// 实例化左上角的返回按钮
		Button btnBack = (Button) findViewById(R.id.btn_titlebar_back);
		// 实例化 title
		TextView tvTitle = (TextView) findViewById(R.id.tv_titlebar_title);
		tvTitle.setText(getString(R.string.scan_device));
		btnBack.setOnClickListener(new FinishClickListener(this));
		Button btn = (Button) findViewById(R.id.scan_device_btn);

		btn.setOnClickListener(new RescanClickListener(this));

		deviceListView = (ListView) findViewById(R.id.scan_device_list);

		// Each map in deviceMaps supplies its DEVICE_ID value to the list_tv text of one row.
		// SimpleAdapter reads this same list, so clearing deviceMaps empties the rows once the
		// adapter is notified.
		listAdapter = new SimpleAdapter(this, deviceMaps,
				R.layout.list_layout_scandevice, new String[] { "DEVICE_ID" },
				new int[] { R.id.list_tv });
		deviceListView.setAdapter(listAdapter);
		showCheckDialog();
	}

	private void setScanning(boolean enable)
	{
		if (enable)
		{
			// The stop runnable is posted before the scan starts; each enabling call posts its own
			// runnable, timed from that call.
			handler.postDelayed(new ScanStopRunnable(this), scanTimeout);

			scanning = true;
			bluetoothAdapter.startLeScan(leScanCallback);
		}
		else
		{
			// Stopping clears the flag, halts the LE scan with the same callback, and also cancels
			// any classic discovery.
			scanning = false;
			bluetoothAdapter.stopLeScan(leScanCallback);
			bluetoothAdapter.cancelDiscovery();
		}
	}

	private void showCheckDialog()
	{
		checkDialog = new CustomDialog(this, R.layout.check_device_dialog,
				R.style.custom_dialog_no_dim);
		TextView tv = (TextView) checkDialog
				.findViewById(R.id.tv_check_device_dialog);
		// The dialog cannot be closed with back, so the user must act through its text, which
		// ScanAgainClickListener handles.
		checkDialog.setCancelable(false);
		tv.setTextColor(getResources().getColor(R.color.color_white));
		tv.setOnClickListener(new ScanAgainClickListener(this));
		checkDialog.show();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Ensures Bluetooth is enabled on the device. If Bluetooth is not
		// currently enabled,
		// fire an intent to display a dialog asking the user to grant
		// permission to enable it.
		if (!bluetoothAdapter.isEnabled()) {
			Intent enableBtIntent = new Intent(
					BluetoothAdapter.ACTION_REQUEST_ENABLE);
			// Request code 1 is passed, but this activity does not override onActivityResult, so
			// the user's answer is not handled here.
			startActivityForResult(enableBtIntent, 1);
		}
	}

	public static void setScanning(EnterSNActivity activity, boolean enable) {
		activity.setScanning(enable);
	}

	public static OnItemClickListener getItemClickListener(EnterSNActivity activity) {
		return activity.itemClickListener;
	}

	/**
	 * Sets the flag only, without starting or stopping the scan, unlike setScanning.
	 */
	public static void setScanningFlag(EnterSNActivity activity, boolean scanning) {
		activity.scanning = scanning;
	}

	public static SimpleAdapter getListAdapter(EnterSNActivity activity) {
		return activity.listAdapter;
	}

	private void clearResults() {
		foundDevices.clear();
		foundNames.clear();
		deviceMaps.clear();
	}

	private void showScanAgainDialog() {
		scanAgainDialog = new CustomDialog(this, R.layout.dialog_scanagain,
				R.style.custom_dialog_no_dim);
		TextView tv = (TextView) scanAgainDialog
				.findViewById(R.id.tv_scanagain_dialog);
		tv.setOnClickListener(new ScanRestartClickListener(this));
		scanAgainDialog.show();
	}

	public static void clearResults(EnterSNActivity activity) {
		activity.clearResults();
	}

	public static BluetoothAdapter getBluetoothAdapter(EnterSNActivity activity) {
		return activity.bluetoothAdapter;
	}

	public static LeScanCallback getLeScanCallback(EnterSNActivity activity) {
		return activity.leScanCallback;
	}

	public static void showScanAgainDialog(EnterSNActivity activity) {
		activity.showScanAgainDialog();
	}
}
