/*
 * Runs a device calibration over Bluetooth LE, then starts the game on the device. onCreate checks
 * for BLE support, opens the Score DAO, registers a receiver for bond, adapter and GATT events and
 * binds BluetoothLeService. Device events and two-letter replies come back through
 * GattEventReceiver, CalibrationHandler and the static helpers into handleCommand. handleCommand
 * answers with byte commands via sendCommand. The static stopped flag is shared by all instances
 * and reset on each resume.
 */
package com.alvebex.twig.ui;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.j256.ormlite.dao.Dao;
import com.alvebex.twig.App;
import com.alvebex.twig.R;
import com.alvebex.twig.db.entity.BindedDevice;
import com.alvebex.twig.db.entity.Score;
import com.alvebex.twig.service.BluetoothLeService;

import java.sql.SQLException;
import java.util.List;

import unnamed.BleServiceConnection;
import unnamed.CalibrationHandler;
import unnamed.DateUtils;
import unnamed.DeviceScanCallback;
import unnamed.DialogShowListener;
import unnamed.DialogUtils;
import unnamed.DisconnectClickListener;
import unnamed.DrawableUtil;
import unnamed.GattEventReceiver;
import unnamed.CustomDialog;
import unnamed.RetryClickListener;
import unnamed.ScanTimeoutRunnable;

public class CalibrationActivity extends Activity {

	private BluetoothAdapter bluetoothAdapter;

	public List<BindedDevice> bindedDevices;

	/**
	 * Two-byte ASCII commands written to the device, e.g. startCmd is 'I','S'.
	 */
	public static final byte reviseHeader = 'R';

	public static final byte gameCmd[] = { 'I', 'G' };
	public static final byte restartCmd[] = { 'I', 'C' };

	static final byte[] readyCmd = { 'I', 'V' },
			startCmd = new byte[] { 'I', 'S' },
			endCmd = new byte[] { 'I', 'E' };
	private static final byte[] stopCmd = new byte[] { 'S', 'O' };
	public Dao<Score, Integer> scoreDao;

	private boolean reviseOk;

	/**
	 * Static, so every instance sees the same value; onResume resets it to false.
	 */
	private static boolean stopped;

	private BluetoothLeService leService = null;

	ServiceConnection serviceConnection = new BleServiceConnection(
			this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
				LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onCreate(savedInstanceState);
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		View view = layoutInflater.inflate(R.layout.course, null);
		setContentView(view);
		background = DrawableUtil.loadDrawable(this, R.drawable.revise_study_background);
		view.setBackground(background);
		
		if (!getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_BLUETOOTH_LE)) {
			Toast.makeText(this, R.string.error_bluetooth_not_supported,
					Toast.LENGTH_SHORT).show();
			finish();
		}
		try {
			scoreDao = App.getInstance().getDatabaseHelper()
					.getDao(Score.class);
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
		final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		bluetoothAdapter = bluetoothManager.getAdapter();
		handler = new CalibrationHandler(this);
		registerReceivers();
		bindLeService();
	}
	
	Drawable background;

	protected void onDestroy() {
		// leService is null while the BLE service has not connected yet.
		if (App.getInstance().getBindedDevice() == null && leService != null) {
			leService.disconnect();
			leService.close();
		}
		DialogUtils.dismissWaitDialog();
		background.setCallback(null);
		dismissDialogs();
		// Undoes registerReceivers and bindLeService from onCreate.
		unregisterReceiver(receiver);
		unbindService(serviceConnection);
		super.onDestroy();
	}

	private final BluetoothAdapter.LeScanCallback scanCallback = new DeviceScanCallback(
			this);

	private CalibrationHandler handler;

	/**
	 * 首先锁定，再唤醒发送端
	 */
	private synchronized void sendDevice(BluetoothDevice device) {
		Message msg = handler.obtainMessage();
		msg.obj = device;
		msg.what = 0;
		handler.sendMessage(msg);

	}

	CustomDialog pendingDialog;
	public CustomDialog reviseFailedDialog;
	public boolean started;
	public CustomDialog readyDialog;

	public static void sendDeviceTo(CalibrationActivity calibrationActivity,
			BluetoothDevice device) {
		calibrationActivity.sendDevice(device);
	}

	public static BluetoothLeService getLeService(CalibrationActivity activity) {
		return activity.leService;
	}

	public static void setLeService(CalibrationActivity activity,
			BluetoothLeService leService) {
		activity.leService = leService;
	}

	private BroadcastReceiver receiver = new GattEventReceiver(this);

	public static void dispatchCommand(CalibrationActivity activity,
			String command) {
		activity.handleCommand(command);
	}

	/**
	 * Reply state machine: "RQ" or "RN" fails calibration and shows the retry dialog, "RO" marks
	 * success and sends startCmd. After success, "RF" waits 200 ms and sends restartCmd, while
	 * "RB" closes the wait dialog, sends readyCmd and shows the ready dialog. "RF" and "RB" are
	 * ignored until "RO" has set reviseOk.
	 */
	private void handleCommand(String command) {
		if (command.equals("RQ")
				|| command.equals("RN")) {
			reviseOk = false;
			System.out.println("REVISE_FAILED===========now reRevise..");
			showReviseFailedDialog();
		}
		if (command.equals("RO")) {
			System.out
					.println("REVISE_SUCCESSED===========now startting the game..");
			reviseOk = true;
			sendCommand(startCmd);
		}

		if (reviseOk && command.equals("RF")) {
			System.out
					.println("START_FAILED_DATA===========now reStartting the game..");
			try {
				// Blocks the calling thread for 200 ms before the restart command.
				Thread.sleep(200);
			} catch (InterruptedException e) {

				e.printStackTrace();
			}
			sendCommand(restartCmd);
		}
		if (reviseOk && command.equals("RB")) {
			DialogUtils.dismissWaitDialog();
			sendCommand(readyCmd);
			showReadyDialog();
		}

	}

	/**
	 * A new non-cancelable dialog each time: confirm retries via RetryClickListener and cancel
	 * goes to DisconnectClickListener.
	 */
	void showReviseFailedDialog() {
		DialogUtils.dismissWaitDialog();
		reviseFailedDialog = new CustomDialog(this,
				R.layout.course_wrong_dialog, R.style.custom_dialog_with_dim);
		reviseFailedDialog.setCancelable(false);
		((TextView) reviseFailedDialog
				.findViewById(R.id.tv_revice_failed_context))
				.setText(R.string.dialog_revice_failed_context);

		Button btnConfirm = (Button) reviseFailedDialog
				.findViewById(R.id.btn_confirm);
		Button btnCancel = (Button) reviseFailedDialog
				.findViewById(R.id.btn_cancel);
		btnConfirm.setOnClickListener(new RetryClickListener(this));
		btnCancel.setOnClickListener(new DisconnectClickListener(this));
		reviseFailedDialog.show();
	}

	public static BluetoothAdapter getBluetoothAdapter(
			CalibrationActivity calibrationActivity) {
		return calibrationActivity.bluetoothAdapter;
	}

	public static void setStopped(boolean stopped) {
		CalibrationActivity.stopped = stopped;
	}

	public static BluetoothAdapter.LeScanCallback getLeScanCallback(
			CalibrationActivity activity) {
		return activity.scanCallback;
	}

	public static boolean isStopped() {
		return stopped;
	}

	/**
	 * Starting a scan also posts ScanTimeoutRunnable to run 10000 ms later; stopping only ends the
	 * scan.
	 */
	public void scanLeDevices(boolean enable) {
		if (enable) {
			handler.postDelayed(new ScanTimeoutRunnable(this), 10000);
			bluetoothAdapter.startLeScan(scanCallback);
		} else {
			bluetoothAdapter.stopLeScan(scanCallback);
		}
	}

	/**
	 * Commands are silently dropped while leService is still null.
	 */
	public void sendCommand(byte[] bytes) {
		if (leService != null) {
			leService.sendBytes(bytes);
			// Reference comparison, so only the shared endCmd array, not an equal copy, triggers
			// the 200 ms wait and the disconnect.
			if (CalibrationActivity.endCmd == bytes) {
				try {
					Thread.sleep(200);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				leService.disconnect();
				leService.close();
			}
		}

	}

	@Override
	protected void onResume() {
		
		// The wait dialog stays up until handleCommand dismisses it on "RB" or when showing the
		// failure dialog.
		DialogUtils.showWaitDialog(this, R.string.couse_waitting);

		try {
			Dao<BindedDevice, Integer> bindedDeviceDao = App.getInstance()
					.getDatabaseHelper().getDao(BindedDevice.class);
			// If the query fails, bindedDevices keeps its previous value, which is null on the
			// first resume.
			bindedDevices = bindedDeviceDao.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		stopped = false;
		super.onResume();
	}

	private void bindLeService() {
		bindService(new Intent(this, BluetoothLeService.class),
				serviceConnection, Context.BIND_AUTO_CREATE);
	}

	private void registerReceivers() {
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
		intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		intentFilter.addAction("com.vigilant.bluetooth.le.ACTION_DATA_AVAILABLE");
		intentFilter.addAction("com.vigilant.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
		intentFilter.addAction("com.vigilant.bluetooth.le.ACTION_GATT_DISCONNECTED");
		intentFilter.addAction("com.vigilant.bluetooth.le.ACTION_GATT_CONNECTED");
		registerReceiver(receiver, intentFilter);
	}

	/**
	 * Sends "IT" followed by the current time in seconds as hex text from DateUtils.
	 */
	public void sendTime() {
		sendCommand(("IT" + DateUtils.toHexString(DateUtils.currentTimeSeconds()))
				.getBytes());
	}

	void showReadyDialog() {
		readyDialog = new CustomDialog(this, R.layout.alert_dialog_only_text,
				R.style.custom_dialog_no_dim);
		readyDialog.setCancelable(false);
		((TextView) readyDialog.findViewById(R.id.tv_alert_message))
				.setText(this.getString(R.string.ready) + 3);
		readyDialog.setOnShowListener(new DialogShowListener(this));
		readyDialog.show();
	}

	/**
	 * Each dialog may never have been created, hence the null checks.
	 */
	void dismissDialogs() {
		if (reviseFailedDialog != null) {
			reviseFailedDialog.dismiss();
		}
		if (readyDialog != null) {
			readyDialog.dismiss();
		}
		if (pendingDialog != null) {
			pendingDialog.dismiss();
		}
	}

}
