/*
 * Main menu hub that sends button taps to device management, the game, settings, the course and
 * score history. The game opens only when a device is bound and Bluetooth is on. If Bluetooth is
 * off, the menu asks the system to enable it and opens the game from onActivityResult when the
 * user agrees. Each onResume checks stored brush dates, clears App's selected device, runs a
 * pending recreate and, when online, starts AutoSyncTask on a worker thread. Back must be pressed
 * twice to leave.
 */
package com.alvebex.twig.ui;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.j256.ormlite.dao.Dao;
import com.alvebex.twig.App;
import com.alvebex.twig.R;
import com.alvebex.twig.db.entity.BindedDevice;
import com.alvebex.twig.service.StaticFun;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import unnamed.AutoSyncTask;
import unnamed.BluetoothHandler;
import unnamed.BrushDateConfirmListener;
import unnamed.CustomDialog;
import unnamed.DialogUtils;
import unnamed.BrushDateCancelListener;
import unnamed.DrawableUtil;
import unnamed.MainMenuTimer;
import unnamed.NetworkUtils;

public class MainMenuActivity extends Activity implements View.OnClickListener {
	Button devicesButton;
	Button startGameButton;
	Button settingButton;
	Button courseButton;
	Button scoreButton;
	/**
	 * Static and set in onCreate from BluetoothAdapter.getDefaultAdapter(), which gives null on
	 * hardware without Bluetooth; onClick then skips the enable request and opens the game
	 * directly.
	 */
	private static BluetoothAdapter bluetoothAdapter;
	public boolean exitHinted;
	private Activity activity;
	
	private Handler messageHandler = new BluetoothHandler(this);
	Handler handler = new Handler();
	/**
	 * Static flag read in onResume: when it is set, it is cleared and the activity is recreated
	 * once.
	 */
	public static boolean needRecreate;
	
	private void initButtons() {
		devicesButton = (Button) findViewById(R.id.btn_devices_manage);
		startGameButton = (Button) findViewById(R.id.btn_start_game);
		settingButton = (Button) findViewById(R.id.btn_setting);
		courseButton = (Button) findViewById(R.id.btn_course);
		scoreButton = (Button) findViewById(R.id.btn_score);
		
		
		devicesButton.setOnClickListener(this);
		startGameButton.setOnClickListener(this);
		settingButton.setOnClickListener(this);
		courseButton.setOnClickListener(this);
		scoreButton.setOnClickListener(this);
	}

	/**
	 * Counts rows in binded_devices. A SQLException is only printed, so a failed query reports no
	 * bound device and the game button shows the no_device toast.
	 */
	private boolean hasBindedDevice() {
		boolean hasBinded = false;	
		try {
			long count = App.getInstance().getDatabaseHelper().getDao(BindedDevice.class).queryRawValue("select count(id) from binded_devices");
			hasBinded = count>0;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return hasBinded;
	}
	
	/**
	 * Request code 1 is the value onActivityResult matches to decide whether to continue once the
	 * user answers.
	 */
	private void requestBluetoothEnable() {
		Intent enableBt = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
		startActivityForResult(enableBt, 1);
	}
	
	/**
	 * Picks the screen onActivityResult opens after Bluetooth is enabled: CalibrationActivity when
	 * true, GameActivity otherwise.
	 */
	boolean startCalibration;
	Drawable background;
	/**
	 * Dates are stored in seconds. A device with date 0 is stamped with the current time and
	 * saved, so it is first listed 90 days later. A device is listed once more than 7,776,000,000
	 * ms (90 days) have passed; a date 100 days old gives 8,640,000,000 ms and is listed. The
	 * dialog appears only if some device is listed. It is not cancelable, so the user must tap ok
	 * or cancel. The confirm listener receives every device, the same timestamp and the DAO.
	 */
	void showChangeBrushReminder() throws SQLException{
		long current = System.currentTimeMillis();
		CustomDialog reminderDialog = new CustomDialog(this, R.layout.change_brush_dialog,R.style.custom_dialog_no_dim);
		ListView devicesListView = (ListView)reminderDialog.findViewById(R.id.list_change_brush_device);
		ArrayList<String> deviceNames = new ArrayList<String>();
		Dao<BindedDevice, Integer> dao = App.getInstance().getDatabaseHelper().getDao(BindedDevice.class);
		List<BindedDevice> devices = dao.queryForAll(); 
		for (BindedDevice eachDevice:devices){
			if (eachDevice.getChangeBrushDate()==0){
				eachDevice.setChangeBrushDate(current/1000);
				dao.update(eachDevice);
			}
			if (current - eachDevice.getChangeBrushDate()*1000L>90*24*3600*1000L){//3 months
				deviceNames.add(eachDevice.getDeviceName());
			}
		}
		if (!deviceNames.isEmpty()){//needs to change brush
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, deviceNames);
			devicesListView.setAdapter(adapter);
			reminderDialog.setCancelable(false);
			TextView confirmButton = (TextView)reminderDialog.findViewById(R.id.tv_ok);
			TextView cancelButton = (TextView)reminderDialog.findViewById(R.id.tv_cancel);
			confirmButton.setOnClickListener(new BrushDateConfirmListener(this, devices, current, dao, reminderDialog));
			cancelButton.setOnClickListener(new BrushDateCancelListener(this, reminderDialog));
			reminderDialog.show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the enable-Bluetooth request (code 1) ending in RESULT_OK continues; a refusal
		// leaves the user on the menu.
		if (resultCode == RESULT_OK && 1 == requestCode) {
			Intent intent = null; 
			if(startCalibration) intent = new Intent(MainMenuActivity.this, CalibrationActivity.class);
			else intent = new Intent(MainMenuActivity.this, GameActivity.class);
			startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.btn_devices_manage:
			intent = new Intent(MainMenuActivity.this, DeviceList.class);
			break;
		case R.id.btn_start_game:
			// The bound-device check comes first, so without a device no Bluetooth prompt appears.
			if (!hasBindedDevice()) {
				Toast.makeText(MainMenuActivity.this, R.string.no_device, Toast.LENGTH_LONG).show();
				return;
			}
			// When an adapter exists but is off, the game waits for the enable request to return
			// instead of starting now.
			if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled()) {// 蓝牙未打开
				startCalibration = false;
				requestBluetoothEnable();
				return;
			}
			intent = new Intent(MainMenuActivity.this, GameActivity.class);
			break;
		case R.id.btn_setting:
			intent = new Intent(MainMenuActivity.this, SettingMain.class);
			break;
		case R.id.btn_course:
			intent = new Intent(this, NewCalibrationActivity1.class);
			break;
		case R.id.btn_score:
			intent = new Intent(this, ScoreHistory.class);
			break;
		default:
			return;
		}
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		activity = this;
		View root = LayoutInflater.from(this).inflate(R.layout.main_menu, null);
		setContentView(root);
		background = DrawableUtil.loadDrawable(this, R.drawable.main_menu_background);
		root.setBackground(background);
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		initButtons();
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// initScale must receive the screen size and density before adaptView scales the layout
		// root.
		StaticFun.initScale(metrics.widthPixels, metrics.heightPixels, metrics.density);
		StaticFun.adaptView(this, findViewById(R.id.fullscreen_content_main));
	}

	@Override
	protected void onDestroy() {
		// Clearing the drawable callback drops its reference to the destroyed view hierarchy.
		background.setCallback(null);
		super.onDestroy();
	}

	public boolean exitTaskStarted = false;
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			System.out.println("readyExit============" + exitHinted);
			// The first back press shows the hint for 1800 ms, sets exitHinted, starts
			// MainMenuTimer on its own thread and returns false without calling super. A later
			// press while exitHinted is true reaches super.onKeyUp.
			if (!exitHinted) {
				DialogUtils.showToastWithDuration(this, getString(R.string.hint_to_exit), 1800);//显示时间1800ms
				exitHinted = true;
				if(!exitTaskStarted){
					new Thread(new MainMenuTimer(this)).start();	
				}
				return false;
			}
		}
		return super.onKeyUp(keyCode, event);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		try {
			showChangeBrushReminder();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		App.getInstance().setBindedDevice(null);
		// The static flag is cleared before recreate() so the recreated instance's onResume does
		// not recreate again.
		if(needRecreate){
			needRecreate=false;
			recreate();
		}
		if (NetworkUtils.isConnected(this)) {// 网络已连接
			new Thread(new AutoSyncTask(this)).start();
		}

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Low-profile system UI is reapplied on every focus change, whether focus is gained or
		// lost.
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE );
		super.onWindowFocusChanged(hasFocus);
		
	}	

}
