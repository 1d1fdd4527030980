/*
 * Shows and edits the user bound to one device, whose id arrives as the intent extra "device_id",
 * and writes the result back through ORMLite DAOs. onCreate gets the DAOs and then calls
 * initViews, which finds the views and calls loadUser to fill the form from the device's stored
 * user. The form state lives in fields that clicks, the date and exit dialogs and the static
 * accessors change. saveUser turns those fields into a User row and always finishes. The head
 * picture is picked, rotated and cropped across onActivityResult and cropPhoto, kept as headBytes
 * and redrawn whenever the window gains focus.
 */
package com.alvebex.twig.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;
import com.alvebex.twig.App;
import com.alvebex.twig.R;
import com.alvebex.twig.db.entity.BindedDevice;
import com.alvebex.twig.db.entity.User;
import com.alvebex.twig.service.StaticFun;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.SQLException;

import unnamed.CustomDialog;
import unnamed.DateUtils;
import unnamed.DatePickerDismissListener;
import unnamed.DrawableUtil;
import unnamed.FinishUserInfoListener;
import unnamed.HeadHandlerCallback;
import unnamed.PictureCacheUtils;
import unnamed.SaveUserInfoListener;
import unnamed.UserInfoDateListener;

/**
 * @description 设置用户信息 
 */
public class UserInfo extends Activity implements View.OnClickListener {
	TextView manButton;
	TextView womanButton;
	public EditText nameEdit;
	public TextView ageText;
	ImageView headBorder;
	ImageView headImage;
	public CustomDialog pickHeadDialog;
	public CustomDialog askDialog;
	public CustomDialog dateDialog;
	/**
	 * Row for deviceId; saveUser writes the device name and user link back into it.
	 */
	BindedDevice bindedDevice;
	/**
	 * Null when the device has no user yet; saveUser then creates a row instead of updating, and
	 * showDateDialog starts from today instead of the stored date.
	 */
	User user;
	int deviceId;
	private int age;
	private int year;
	private int month;
	private int day;
	// -1-默认 0-男 1-女
	private int sex = -1;
	private String name;
	/**
	 * Encoded head picture, from the stored user or from a crop result; null means nothing is
	 * drawn.
	 */
	byte[] headBytes;
	private Dao<User,Integer>userDao;
	private Dao<BindedDevice,Integer> bindedDeviceDao;
	/**
	 * Messages 2 and 1 sent from onClick are handled by HeadHandlerCallback, which holds this
	 * activity.
	 */
	Handler handler=new Handler(new HeadHandlerCallback(this));
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.user_info);
		// A missing key gives 0, which loadUser treats as no device and closes the screen.
		deviceId = this.getIntent().getExtras().getInt("device_id");
		try {
			this.userDao = App.getInstance().getDatabaseHelper().getDao(User.class);
			this.bindedDeviceDao=App.getInstance().getDatabaseHelper().getDao(BindedDevice.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// initViews calls loadUser, so both DAOs must be fetched first.
		this.initViews();
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		// The scale must be set from the real screen size before adaptView resizes the root
		// layout.
		StaticFun.initScale(metric.widthPixels, metric.heightPixels, metric.density);
		StaticFun.adaptView(this, findViewById(R.id.root_relative));
	}

	/**
	 * @description 从数据库加载该设备绑定的用户信息 
	 */
	private void loadUser() throws SQLException {
		if (deviceId == 0) {
			this.finish();
			return;
		} else {
			bindedDevice = bindedDeviceDao.queryForId(deviceId);
			user = bindedDevice.getUser();
			if (user != null) {
				this.nameEdit.setText(user.getName());
				this.ageText.setText(user.getAge() + "");
				headBytes = user.getHead();
				// Copied so that saveUser, which builds a new User, stores the same birth date
				// again.
				year = user.getYear(); month = user.getMonth(); day = user.getDay();
				// Any stored sex other than 0 or 1 leaves both buttons as laid out and sex at -1.
				if (user.getSex() == 1) {
					womanButton.setBackgroundResource(R.drawable.sex_select);
					manButton.setBackgroundResource(R.drawable.sex_unselect);
					sex = 1;
				} else if (user.getSex() == 0) {
					manButton.setBackgroundResource(R.drawable.sex_select);
					womanButton.setBackgroundResource(R.drawable.sex_unselect);
					sex = 0;
				}
			}
		}
	}

	/**
	 * Every view is found before loadUser runs, because loadUser writes into them.
	 */
	protected void initViews() {
		this.findViewById(R.id.btn_titlebar_back).setOnClickListener(this);
		manButton = (TextView) this.findViewById(R.id.btn_man);
		manButton.setOnClickListener(this);
		womanButton = (TextView) this.findViewById(R.id.btn_woman);
		womanButton.setOnClickListener(this);
		nameEdit = (EditText) this.findViewById(R.id.et_person_name);
		ageText = (TextView) this.findViewById(R.id.tv_person_age);
		ageText.setOnClickListener(this);
		headBorder = (ImageView) this.findViewById(R.id.iv_person_head_border);
		headBorder.setOnClickListener(this);
		headImage = (ImageView) this.findViewById(R.id.iv_person_head);
		try {
			loadUser();
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	/**
	 * @description 将保存的用户信息存入数据库 
	 */
	private void saveUser() {
		// A fresh User is built from the fields, so any field not set through the static setters
		// is stored as 0 or null. The head and birth date are kept because loadUser copies them.
		User temp = new User();
		temp.setName(name);
		temp.setAge(age);
		temp.setSex(sex);
		temp.setYear(year);
		temp.setMonth(month);
		temp.setDay(day);
		if (headBytes != null) {
			temp.setHead(headBytes);
		}
		try {
			if (user == null) {
				userDao.create(temp);
				// The new row is read back by name so the device can point at a row with its id;
				// if several users share the name, the first match is linked.
				temp = userDao.queryForFirst(userDao.queryBuilder().where().eq("name", name).prepare());
				bindedDevice.setUser(temp);
				App.getInstance().getDatabaseHelper().getDao(BindedDevice.class).update(bindedDevice);
			} else {
				// Reusing the stored id makes update overwrite the existing row instead of adding
				// one.
				temp.setId(user.getId());
				userDao.update(temp);
			}
			// The device name follows the user name.
			bindedDevice.setDeviceName(name);
			bindedDevice.setUser(temp);
			bindedDeviceDao.update(bindedDevice);
			// RESULT_OK is set only when every write succeeded; the finally block closes the
			// screen in either case.
			this.setResult(RESULT_OK);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			this.finish();
		}
	}

	/**
	 * Built anew on each call, unlike the date and exit dialogs, which are reused.
	 */
	private void showHeadDialog() {
		pickHeadDialog = new CustomDialog(this, R.layout.pick_head_dialog,
				R.style.custom_dialog_no_dim);
		TextView cameraTv = (TextView) pickHeadDialog
				.findViewById(R.id.btn_pick_from_camera);
		TextView photoTv = ((TextView) pickHeadDialog
				.findViewById(R.id.btn_pick_from_photo));
		cameraTv.setOnClickListener(this);
		photoTv.setOnClickListener(this);
		pickHeadDialog.show();
	}

	/**
	 * @description 将用户头像转化为圆形展示出来
	 */
	private void showHead(Bitmap bitmap) {
		// The picture sits 70 px inside the border on each axis, centred; a 200x200 border gives a
		// 130x130 image. The rounding radius is half the bitmap width.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				headBorder.getWidth() - 70, headBorder.getHeight() - 70);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		final Bitmap cBitmap = DrawableUtil.toRoundedBitmap(bitmap,
				bitmap.getWidth() / 2);
		headImage.setLayoutParams(params);
		headImage.setImageBitmap(cBitmap);
		headImage.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Code 1 gets a URI in the returned intent, code 2 reads the cached file "head_cache", and
		// code 3 is the crop started by cropPhoto.
		switch (requestCode) {
		case 1:
			if (data != null) {
				Uri uri = data.getData();
				try {
					cropPhoto(uri);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			break;
		case 2:
			File file = PictureCacheUtils.getCachedPictureFile(this,
					"head_cache");
			Uri uri = Uri.fromFile(file);
			// Cropping starts only if the cached file was actually written.
			if (new File(uri.getPath()).exists()) {
				try {
					cropPhoto(uri);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			break;
		case 3:
			if (data != null) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					// The crop intent asks for return-data, so the cropped bitmap comes back in
					// the "data" extra.
					Bitmap bitmap = extras.getParcelable("data");
					if (bitmap != null) {//更新本地缓存的头像位图
						saveHeadBitmap(bitmap);
					}
				}
			}
			break;
		}
	}
	/**
	 * Stores the bytes saveUser will write, draws them, and deletes the cached file even when no
	 * bitmap came back.
	 */
	private void saveHeadBitmap(Bitmap bitmap){
		if (bitmap != null) {
			headBytes = DrawableUtil.bitmapToBytes(bitmap);
			this.showHead(bitmap);
		}
		PictureCacheUtils.deleteCachedPicture(this,
				"head_cache");
	}
	/**
	 * @description 调用系统的裁剪照片的功能，裁剪前先按照片的旋转角度矫正并写回原文件
	 */
	@SuppressWarnings("deprecation")
	public void cropPhoto(Uri uri) throws IOException {
		// The border's current size becomes the crop output size, so this must run after layout.
		int width=headBorder.getWidth();
		int height=headBorder.getHeight();
		int degree=DrawableUtil.readPictureDegree(uri.getPath());
		// An unrotated picture goes straight to the crop; otherwise it is decoded, turned upright
		// and written over the same file, so the crop sees it upright.
		if(degree != 0){
			BitmapFactory.Options opts=new BitmapFactory.Options();
			// The first pass reads only the picture's dimensions, without decoding pixels.
			opts.inJustDecodeBounds=true;
			FileInputStream in = new FileInputStream(uri.getPath());
			BitmapFactory.decodeStream(in, null, opts);
			in.close();
			// Decodes at a quarter of each side, so a 4000x3000 photo becomes 1000x750 before
			// rotating.
			opts.inSampleSize=4;
			opts.outWidth=width;
			opts.outHeight=height;
			opts.inJustDecodeBounds=false;
			opts.inPreferredConfig=Bitmap.Config.ARGB_8888;
			in = new FileInputStream(uri.getPath());
			Bitmap bitmap=BitmapFactory.decodeStream(in, null, opts);
			in.close();
			Bitmap resultBitmap=DrawableUtil.rotateBitmap(degree, bitmap);
			byte[]bytes=DrawableUtil.bitmapToBytes(resultBitmap);
			// The old file is removed and the rotated JPEG bytes are written under the same path,
			// which the crop intent then opens.
			new File(uri.getPath()).delete();
			FileOutputStream fos=new FileOutputStream(uri.getPath());
			fos.write(bytes);
			fos.flush();
			fos.close();
			resultBitmap.recycle();
		}
		// Asks the system crop for a square 1:1 region scaled to the border size, returned as a
		// bitmap under request code 3.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", width);
		intent.putExtra("outputY", height);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
	}

	/**
	 * Built once and reused; the picker can't go past today and starts at the stored birth date,
	 * or at today's date when there is no user.
	 */
	void showDateDialog(){
		if(dateDialog==null){
			dateDialog=new CustomDialog(this, R.layout.select_ymd_dialog, R.style.custom_dialog_with_dim);
			DatePicker dp=(DatePicker)dateDialog.findViewById(R.id.dp_date);
			dp.setMaxDate(System.currentTimeMillis());
			int temp_year,temp_month,temp_day;
			if(user!=null){
				temp_year=user.getYear();
				temp_month=user.getMonth();
				temp_day=user.getDay();
			}else{
				temp_year=DateUtils.getCurrentYear();
				temp_month=DateUtils.getCurrentMonth();
				temp_day=DateUtils.getCurrentDay();
			}
			dp.init(temp_year,temp_month, temp_day, new UserInfoDateListener(this));
			// The save button gets the picker so its listener can read the chosen date.
			dateDialog.findViewById(R.id.btn_save_date).setOnClickListener(new DatePickerDismissListener(this, dp));
		}
		if(!dateDialog.isShowing()){
			dateDialog.show();
		}
	}
	/**
	 * Built once; OK saves through saveUser, cancel closes without saving.
	 */
	void showExitDialog() {
		if (askDialog == null) {
			askDialog = new CustomDialog(this, R.layout.alert_ask_dialog,
					R.style.custom_dialog_no_dim);
			((TextView) askDialog.findViewById(R.id.tv_alert_title))
					.setText(R.string.ask_save);
			askDialog.findViewById(R.id.tv_ok).setOnClickListener(
					new SaveUserInfoListener(this));
			askDialog.findViewById(R.id.tv_cancel).setOnClickListener(
					new FinishUserInfoListener(this));
		}
		if (!askDialog.isShowing()) {
			askDialog.show();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_titlebar_back:
			showExitDialog();
			break;
		case R.id.btn_pick_from_camera:
			// 从相机获取
			handler.sendEmptyMessage(2);
			break;
		case R.id.btn_pick_from_photo:
			// 从相册获取
			handler.sendEmptyMessage(1);
			break;
		case R.id.tv_person_age:
			showDateDialog();
			break;
		case R.id.btn_man:
			manButton.setBackgroundResource(R.drawable.sex_select);
			womanButton.setBackgroundResource(R.drawable.sex_unselect);
			sex = 0;
			break;
		case R.id.btn_woman:
			womanButton.setBackgroundResource(R.drawable.sex_select);
			manButton.setBackgroundResource(R.drawable.sex_unselect);
			sex = 1;
			break;
		case R.id.iv_person_head_border:
			showHeadDialog();
			break;
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// The default back handling runs from onKeyUp, so not calling super keeps back from
		// closing the screen and shows the save prompt instead.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			this.showExitDialog();
			return false;
		} else {
			return super.onKeyUp(keyCode, event);
		}
	}

	@Override
	protected void onStop() {
		// Each dialog that was created is dismissed so none stays attached to the stopped window.
		if (pickHeadDialog != null) {
			pickHeadDialog.dismiss();
		}
		if (askDialog != null) {
			askDialog.dismiss();
		}
		if(dateDialog!=null){
			dateDialog.dismiss();
		}
		super.onStop();
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Redrawn here rather than in onCreate because showHead needs the border's laid-out size,
		// which is 0 before the first layout; this also shows a new crop result when the crop
		// screen closes.
		if (hasFocus) {
			if (headBytes != null) {
				showHead(DrawableUtil.bytesToBitmap(headBytes));
			}
		}
		super.onWindowFocusChanged(hasFocus);
	}
	/**
	 * Static accessors that read and write the private form fields for code outside this class.
	 */
	public static int getAge(UserInfo info){
		return info.age;
	}
	public static void setAge(UserInfo info, int age){
		info.age = age;
	}
	public static void setYear(UserInfo info, int year){
		info.year = year;
	}
	public static void setMonth(UserInfo info, int month){
		info.month = month;
	}
	public static void setDay(UserInfo info, int day){
		info.day = day;
	}
	public static void setName(UserInfo info, String name){
		info.name = name;
	}
	public static int getSex(UserInfo info){
		return info.sex;
	}
	/**
	 * Runs saveUser, which also closes the screen.
	 */
	public static void save(UserInfo info){
		info.saveUser();
	}
}
