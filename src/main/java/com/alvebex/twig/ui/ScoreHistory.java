/*
 * Shows score statistics for one bound device at a time: a total score, a quality percentage, a
 * regularity percentage and the device's score list. onCreate calls loadDevices first, which
 * fetches the DAOs, picks the current device and computes its stats. initViews then binds views to
 * those values, a score request is posted for the device, and the layout is scaled before the bars
 * and score points are sized from their stored full heights. Switching devices goes through
 * loadHistoryDevice, which clears and recomputes the shared stats fields and pushes them into the
 * views. The scores list is the same instance the list adapter holds, so it is cleared and
 * refilled in place rather than replaced.
 */
package com.alvebex.twig.ui;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.ForeignCollection;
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

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

import unnamed.CloseDialogListener;
import unnamed.CancelDialogListener;
import unnamed.DateUtils;
import unnamed.SelectDeviceListAdapter;
import unnamed.DatabaseHelper;
import unnamed.DrawableUtil;
import unnamed.CustomDialog;
import unnamed.EmailCheckClickListener;
import unnamed.ScoreCloseListener;
import unnamed.HttpCallback;
import unnamed.HttpClientHelper;
import unnamed.LoginForChartListener;
import unnamed.MailingClickListener;
import unnamed.NoShowDialogListener;
import unnamed.DeviceSelectorClickListener;
import unnamed.ScoreHistoryCallback;
import unnamed.DeviceSelectListener;
import unnamed.ScoreListAdapter;
import unnamed.ScrollToBottomRunnable;

public class ScoreHistory extends Activity {
	// members
	public String level;
	/**
	 * All bound devices in query order; selectedIndex is a position in this list.
	 */
	public List<BindedDevice> devices;
	/**
	 * Device whose stats are shown; null when there are no nonzero scores and no bound devices.
	 */
	public BindedDevice currentDevice;
	/**
	 * Position of currentDevice within devices, used to highlight and scroll the selector; it
	 * stays 0 when no id matches.
	 */
	public int selectedIndex;
	/**
	 * These dialog fields are rebuilt on every show call and kept so onStop can dismiss any that
	 * exist.
	 */
	public CustomDialog prizeDialog; // 请领取奖品话框
	public CustomDialog selectDeviceDialog;// 选择设备的dialog
	public CustomDialog mailingDialog;// 询问是否给该账户寄送奖品的对话框
	public CustomDialog loginDialog;// 没有登录帐户
	
	// View Components
	Drawable background;
	TextView currentScoreText; // 当前分数
	TextView currentPointView; // 当前分数代表的圆点
	TextView deviceNameText; // 设备名称
	TextView qualityText, regularityText; // 质量和规律性百分比
	TextView qualityBar, regularityBar;
	TextView lineView; // 代表分数的线

	ScoreListAdapter scoreAdapter;
	SelectDeviceListAdapter deviceAdapter;

	// layout datas
	int qualityPercent, regularityPercent;
	/**
	 * Full bar heights, read once in onCreate after scaling; a shown bar is this height times the
	 * percent over 100, e.g. 200 px at 75% gives 150.
	 */
	int qualityBarHeight, regularityBarHeight;
	/**
	 * A score is drawn lineHeight*score/8000 up the line, e.g. 3000 on a 400 px line sits 150 px
	 * up.
	 */
	float lineHeight;
	// accumulation score
	int totalScore;
	// database helper
	DatabaseHelper dbHelper;
	/**
	 * Set in loadDevices; computeRegularity queries through deviceHistoryDao and scoreDao, so
	 * stats can only be computed after that call.
	 */
	Dao<BindedDevice, Integer> bindedDeviceDao;
	Dao<DeviceHistory, Integer> deviceHistoryDao;
	Dao<Score, Integer> scoreDao;
	// scores of the current device, shown in the list
	List<Score> scores = new ArrayList<Score>();

	// load and show the statistics of the given device
	private void loadDevice(BindedDevice device) throws SQLException {
		// Stats must be recomputed before updateViews reads the fields.
		loadStats(device);
		updateViews(device.getDeviceName());
	}

	/**
	 * Static entry point that lets code holding a ScoreHistory reload it for another device;
	 * SQLException from the queries passes to the caller.
	 */
	public static void loadHistoryDevice(ScoreHistory scoreHistory,
			BindedDevice device) throws SQLException {
		scoreHistory.loadDevice(device);
	}

	// update views' contents
	private void updateViews(String deviceName) {
		currentScoreText.setText(String.valueOf(totalScore)); // 当前分数
		android.widget.RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) currentPointView
				.getLayoutParams();
		params.topMargin = (int) (lineHeight * totalScore / 8000f); // 当前分数点的位置
		deviceNameText.setText(deviceName); // 设备名称
		qualityText.setText(qualityPercent + "%");// 质量百分比
		regularityText.setText(regularityPercent + "%");// 规律性百分比
		// Bars are sized from the saved full heights, not their current heights, so repeated
		// updates don't keep shrinking them; 200 px at 40% gives 80.
		qualityBar.getLayoutParams().height = qualityBarHeight * qualityPercent
				/ 100; // 质量条
		regularityBar.getLayoutParams().height = regularityBarHeight
				* regularityPercent / 100; // 规律性的条
		// lineHeight is re-read from the line view before the current point's bottom margin is set
		// from it.
		lineHeight = findViewById(R.id.tv_line).getLayoutParams().height;
		((android.widget.RelativeLayout.LayoutParams) currentPointView
				.getLayoutParams()).bottomMargin = (int) (lineHeight
				* totalScore / 8000f);
		// computeQuality refilled the same list the adapter holds, so notifying is enough to show
		// the new rows.
		scoreAdapter.notifyDataSetChanged(); // 通知列表刷新
	}

	// reset old status and recompute the statistics of the device
	private void loadStats(BindedDevice device) throws SQLException {
		// Totals and the list are zeroed first because computeQuality adds onto totalScore and
		// scores rather than assigning them.
		resetStats();
		computeQuality(device);
		computeRegularity(device);
	}

	// 遍历分数记录，累计非零评分，计算质量百分比
	// 质量为所有非零评分之和除以(非零记录数*36)后的百分比
	private void computeQuality(BindedDevice device) {
		// The local scores is the device's foreign collection and shadows the field; every entry,
		// zero or not, is copied into this.scores for the list.
		ForeignCollection<Score> scores = device.getScores();
		// 没有分数记录时质量为100%
		if (scores != null && !scores.isEmpty()) {
			int nonZeroCount = 0;
			for (Score score : scores) {
				this.scores.add(score);
				if (score.getScore() != 0) {
					nonZeroCount++;
					// add scores up
					totalScore += score.getScore();
				}
			}
			// compute quality
			if (nonZeroCount > 0) {
				// Example: scores 30, 0, 24 give nonZeroCount 2, totalScore 54, fullScore 72 and
				// quality 5400/72 = 75, truncated by integer division. If every score is 0,
				// quality stays at the 0 set by resetStats.
				int fullScore = nonZeroCount * 36;
				qualityPercent = totalScore * 100 / fullScore;
			}
		} else {
			qualityPercent = 100;
		}
	}

	// 规律性：设备有历史记录时，今天的评分记录数占2次的百分比，最高100%
	private void computeRegularity(BindedDevice device) throws SQLException {
		// Regularity stays 0 unless a DeviceHistory row matches the device's deviceId; the score
		// query below filters on the database id instead.
		DeviceHistory deviceHistory = deviceHistoryDao.queryForFirst(deviceHistoryDao
				.queryBuilder().where()
				.eq("deviceId", device.getDeviceId()).prepare());
		if (deviceHistory != null) {
			int cnt = 0;
			try {
				Log.i("getID", "" + device.getId());
				// Counts today's score rows for the device by fetching only their ids; the day key
				// is DateUtils.toDays of the current time in seconds.
				cnt = scoreDao
						.queryBuilder()
						.selectColumns("id")
						.where()
						.eq("device_id", device.getId())
						.and()
						.eq("day",
								DateUtils.toDays(DateUtils.currentTimeSeconds()))
						.query().size();

			} catch (SQLException e) {
				// A failed query is only printed, leaving cnt and regularity at 0.
				e.printStackTrace();
			}
			// 0 rows give 0, 1 row gives 50, and 2 or more are capped at 100.
			regularityPercent = cnt * 100 / 2;
			if (regularityPercent > 100)
				regularityPercent = 100;
		}
	}

	// 从服务器上获取评分
	private void fetchServerScore() {
		// Without a current device no request is sent.
		if (currentDevice != null) {
			HttpPost post = new HttpPost("https://server.example/UserInterface/BeeScore");
			// 封装请求参数
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			nvps.add(new BasicNameValuePair("action", "getScore"));
			nvps.add(new BasicNameValuePair("username", ""));
			nvps.add(new BasicNameValuePair("appid", "2"));
			nvps.add(new BasicNameValuePair("vid", currentDevice.getDeviceId()));
			Log.i("currenDevice", currentDevice.getDeviceId());
			try {
				// The form body is UTF-8 URL-encoded; the catch only prints, and the request is
				// still executed afterwards.
				post.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// HttpClientHelper runs the request and ScoreHistoryCallback handles the reply in text
			// mode; this method returns without waiting for it.
			HttpClientHelper.execute(this, post, new ScoreHistoryCallback(this, HttpCallback.TEXT));
		}
	}

	// clear old status
	private void resetStats() {
		if (scores != null)
			scores.clear();
		totalScore = 0;
		qualityPercent = 0;
		regularityPercent = 0;
	}

	/**
	 * Returns early once the no_show_prize preference is true; otherwise it builds a new dialog
	 * whose cancel goes to NoShowDialogListener and OK to EmailCheckClickListener.
	 */
	public void showPrizeDialog() {
		// "Do not show again" was ticked (NoShowDialogListener)
		if (App.getInstance().getPreferences().getBoolean("no_show_prize", false)) {
			return;
		}
		prizeDialog = new CustomDialog(this, R.layout.alert_prize,
				R.style.custom_dialog_with_dim);
		((TextView) prizeDialog.findViewById(R.id.tv_alert_title))
				.setText(R.string.msg_prize1);
		((TextView) prizeDialog.findViewById(R.id.tv_ok))
				.setText(R.string.prize_get_now);
		((TextView) prizeDialog.findViewById(R.id.tv_cancel))
				.setText(R.string.prize_no_now);
		prizeDialog.findViewById(R.id.tv_cancel).setOnClickListener(
				new NoShowDialogListener(this));
		prizeDialog.findViewById(R.id.tv_ok).setOnClickListener(
				new EmailCheckClickListener(this));
		if (!prizeDialog.isShowing()) {
			prizeDialog.show();
		}
	}

	/**
	 * The title is filled from App's current account email; cancel goes to CancelDialogListener
	 * and OK to MailingClickListener.
	 */
	public void showMailingDialog() {
		mailingDialog = new CustomDialog(this, R.layout.alert_ask_dialog,
				R.style.custom_dialog_with_dim);
		((TextView) mailingDialog.findViewById(R.id.tv_alert_title))
				.setText(String.format(
						getString(R.string.title_to_mailing),
						App.getInstance().getAccount().getEmail()));
		((TextView) mailingDialog.findViewById(R.id.tv_ok))
				.setText(R.string.go_to);
		mailingDialog.findViewById(R.id.tv_cancel).setOnClickListener(
				new CancelDialogListener(this));
		mailingDialog.findViewById(R.id.tv_ok).setOnClickListener(
				new MailingClickListener(this));
		if (!mailingDialog.isShowing()) {
			mailingDialog.show();
		}
	}

	/**
	 * Cancel closes through CloseDialogListener, while OK hands off to LoginForChartListener.
	 */
	public void showLoginDialog() {
		loginDialog = new CustomDialog(this, R.layout.alert_ask_dialog,
				R.style.custom_dialog_with_dim);
		((TextView) loginDialog.findViewById(R.id.tv_alert_title))
				.setText(R.string.title_no_login);
		TextView okTv = (TextView) loginDialog.findViewById(R.id.tv_ok);
		okTv.setText(R.string.login);
		loginDialog.findViewById(R.id.tv_cancel).setOnClickListener(
				new CloseDialogListener(this));
		okTv.setOnClickListener(new LoginForChartListener(this));
		if (!loginDialog.isShowing()) {
			loginDialog.show();
		}
	}

	// load bound devices from local database
	void loadDevices() throws SQLException {
		// DAOs must be fetched before loadStats below, which queries through deviceHistoryDao and
		// scoreDao.
		bindedDeviceDao = dbHelper.getDao(BindedDevice.class);
		deviceHistoryDao = dbHelper.getDao(DeviceHistory.class);
		scoreDao = dbHelper.getDao(Score.class);
		devices = bindedDeviceDao.queryForAll();
		// The newest nonzero score across all devices, ordered by date descending, decides which
		// device opens first.
		List<Score> recentScore = scoreDao.queryBuilder()
				.orderBy("date", false).where().not()
				.eq("score", 0).query();
		if (recentScore.size() > 0) {
			currentDevice = recentScore.get(0).getDevice();
			if (currentDevice != null) {
				for (int i = 0; i < devices.size(); i++) {
					// Matched by database id so selectedIndex points at the same device in
					// devices; if none matches it keeps its earlier value.
					if (currentDevice.getId() == devices.get(i).getId()) {
						selectedIndex = i;
						break;
					}
				}
			}
		} else if (devices.size() > 0) {
			// With no nonzero scores at all, the first bound device is used.
			currentDevice = devices.get(0);
			selectedIndex = 0;
		}
		// load default device's history
		if (currentDevice != null) {
			loadStats(currentDevice); // initViews shows them
		}
	}

	/**
	 * Must run after loadDevices, since it reads currentDevice, the percentages, totalScore,
	 * scores and devices to fill the views and adapters.
	 */
	void initViews() {
		ListView scoreList = (ListView) findViewById(R.id.lv_scores);
		deviceNameText = (TextView) findViewById(R.id.tv_score_device);

		// current device
		if (currentDevice != null) {
			deviceNameText.setText(currentDevice.getDeviceName());
		} else {
			deviceNameText.setText(R.string.no_device);
		}
		// Tapping the device name opens the device selector.
		deviceNameText.setOnClickListener(new DeviceSelectorClickListener(this));

		qualityText = (TextView) findViewById(R.id.tv_quality);
		regularityText = (TextView) findViewById(R.id.tv_regularity);
		qualityText.setText(qualityPercent + "%");
		qualityBar = (TextView) findViewById(R.id.tv_b);
		regularityText = (TextView) findViewById(R.id.tv_regularity);
		regularityText.setText(regularityPercent + "%");
		regularityBar = (TextView) findViewById(R.id.tv_a);
		currentScoreText = (TextView) findViewById(R.id.tv_current_scores);
		currentScoreText.setText(String.valueOf(totalScore));
		currentPointView = (TextView) findViewById(R.id.iv_current_point);
		lineView = (TextView) findViewById(R.id.tv_line);

		scoreAdapter = new ScoreListAdapter(this, scores);
		scoreList.setAdapter(scoreAdapter);
		findViewById(R.id.btn_back).setOnClickListener(new ScoreCloseListener(this));

		// Created here but attached only when showDeviceSelector builds its dialog.
		deviceAdapter = new SelectDeviceListAdapter(this, devices);
	}

	public void showDeviceSelector() {
		selectDeviceDialog = new CustomDialog(this,
				R.layout.select_device_dialog, R.style.custom_dialog_with_dim);
		ListView deviceList = (ListView) selectDeviceDialog
				.findViewById(R.id.lv_devices);
		// Relies on deviceAdapter from initViews; the current device is highlighted and scrolled
		// into view.
		deviceAdapter.setSelectedPosition(selectedIndex);
		deviceList.setAdapter(deviceAdapter);
		deviceList.setSelection(selectedIndex);
		deviceList.setOnItemClickListener(new DeviceSelectListener(this));
		selectDeviceDialog.show();
	}

	// Activity's life cycle
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The fullscreen flag is set before super.onCreate and before the content view is
		// attached.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN); // 全屏
		super.onCreate(savedInstanceState);

		LayoutInflater lif = LayoutInflater.from(this);
		View content = lif.inflate(R.layout.score, null);
		setContentView(content);

		// Set background
		background = DrawableUtil.loadDrawable(this, R.drawable.scorebackground);
		content.setBackground(background);

		dbHelper = App.getInstance().getDatabaseHelper();
		try {
			loadDevices();
		} catch (SQLException e) {
			// A database failure is only printed; the screen still opens with whatever device and
			// stats were set before it.
			e.printStackTrace();
		}
		initViews();

		// fetch server score
		fetchServerScore();

		// adapt view to different ratio
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Scaling runs before the bar and line heights are read, so the saved full heights are
		// whatever adaptView leaves.
		StaticFun.initScale(dm.widthPixels, dm.heightPixels, dm.density); // density
		StaticFun.adaptView(this, findViewById(R.id.score));
		// Saved before shrinking to the percent; updateViews scales from this saved value.
		qualityBarHeight = qualityBar.getLayoutParams().height;
		qualityBar.getLayoutParams().height = qualityBarHeight * qualityPercent
				/ 100;
		regularityBarHeight = regularityBar.getLayoutParams().height;
		regularityBar.getLayoutParams().height = regularityBarHeight
				* regularityPercent / 100;
		// Places the current point and two fixed target points on the line; on a 400 px line the
		// targets for 2000 and 5000 sit 100 and 250 px up.
		lineHeight = lineView.getLayoutParams().height;
		((android.widget.RelativeLayout.LayoutParams) currentPointView
				.getLayoutParams()).bottomMargin = (int) (lineHeight
				* totalScore / 8000f);

		((android.widget.RelativeLayout.LayoutParams) findViewById(R.id.tv_target_point1)
				.getLayoutParams()).bottomMargin = (int) (lineHeight * 2000f / 8000f);
		((android.widget.RelativeLayout.LayoutParams) findViewById(R.id.tv_target_point2)
				.getLayoutParams()).bottomMargin = (int) (lineHeight * 5000f / 8000f);
	}

	@Override
	protected void onDestroy() {
		// unbind the drawable to release memory
		background.setCallback(null);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Posting queues the scroll on the view, so it runs after the pending layout instead of
		// inside onResume.
		ScrollView sv = (ScrollView) findViewById(R.id.scrollView1);
		sv.post(new ScrollToBottomRunnable(this, sv));
	}

	@Override
	protected void onStop() {
		// Only the prize, login and mailing dialogs are dismissed here; the device selector is
		// not.
		if (prizeDialog != null)
			prizeDialog.dismiss();
		if (loginDialog != null)
			loginDialog.dismiss();
		if (mailingDialog != null)
			mailingDialog.dismiss();
		super.onStop();
	}

}
