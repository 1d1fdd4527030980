/*
 * Shows the signed-in account and offers sign-in, sign-out and password-change buttons. onCreate
 * builds a full-screen layout, wires the buttons through onClick and scales the layout to the
 * screen. onResume reads the first stored Account row and decides which panel is visible. Sign-out
 * empties the stored credentials and recreates the activity, so onResume runs again with the
 * emptied account.
 */
package com.alvebex.twig.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;
import com.alvebex.twig.App;
import com.alvebex.twig.R;
import com.alvebex.twig.db.entity.Account;
import com.alvebex.twig.service.StaticFun;

import java.sql.SQLException;
import java.util.List;

import unnamed.BitmapUtil;
import unnamed.DrawableUtil;
import unnamed.PasswordChangeHandler;

public class AccountActivity extends Activity implements View.OnClickListener{
	private Account account;

	/**
	 * Password icon resized to iconSize, built once on the first onResume and reused on later
	 * resumes.
	 */
	private BitmapDrawable iconDrawable;
	private int iconSize;
	private Resources resources;
	
	PasswordChangeHandler handler;
	Drawable background;
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_login:
			startActivity(new Intent(this, LoginActivity.class));
			break;
		case R.id.btn_logout:
			try {
				// Empty email and password mark the signed-out state that onResume checks with
				// TextUtils.isEmpty.
				App.getInstance().updateAccount("","");
			} catch (SQLException e) {
				e.printStackTrace();
			}
			// Rebuilds the activity so the panels are chosen again from the updated account.
			recreate();
			break;
		case R.id.btn_changePWD:
			startActivity(new Intent(this, ChangePWD.class));
			break;
		default:
			break;
		}
	}

	protected void initViews() {
		handler = new PasswordChangeHandler(this);
		findViewById(R.id.btn_changePWD).setOnClickListener(this);
		findViewById(R.id.btn_login).setOnClickListener(this);
		findViewById(R.id.btn_logout).setOnClickListener(this);
		findViewById(R.id.btn_back).setOnClickListener(this);
	}

	Dao<Account, Integer> accountDao;
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN,
				LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		View view = layoutInflater.inflate(R.layout.account, null);
		setContentView(view);
		// Kept in a field so onDestroy can clear its callback.
		background = DrawableUtil.loadDrawable(this, R.drawable.options_background);
		view.setBackground(background);
		initViews();
		resources = getResources();
		iconSize = (int) resources
				.getDimension(R.dimen.edit_icon_width_height);
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// initScale must run before adaptView, which scales the views under the root layout.
		StaticFun.initScale(dm.widthPixels, dm.heightPixels, dm.density);
		StaticFun.adaptView(this,findViewById(R.id.relativelayout_account));
	}
	
	
	@Override
	protected void onDestroy() {

		// Clearing the callback stops the drawable holding a reference back to this activity's
		// view.
		background.setCallback(null);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (iconDrawable == null) {
			Bitmap bmpRaw = BitmapFactory.decodeResource(resources,
					R.drawable.pwd_input_left);
			Bitmap resized = BitmapUtil.resize(bmpRaw, iconSize, iconSize);
			iconDrawable = new BitmapDrawable(resources, resized);

			// setCompoundDrawables draws using the drawable's bounds, so they must be set first;
			// here they are the resized bitmap's own size.
			iconDrawable.setBounds(0, 0, iconDrawable.getIntrinsicWidth(),
					iconDrawable.getIntrinsicHeight());
		}

		((TextView) findViewById(R.id.tv_account)).setCompoundDrawables(
				iconDrawable, null, null, null);

		try {
			accountDao = App.getInstance().getDatabaseHelper()
					.getDao(Account.class);
			List<Account> accounts = accountDao.queryForAll();
			// With no Account rows, both panels keep their layout defaults and account stays null.
			if (accounts == null || accounts.size() == 0) {
				return;
			}
			account = accounts.get(0);
		} catch (SQLException e1) {
			e1.printStackTrace();
			return;
		}
		// An empty email means no one is signed in, so the account row is hidden and the "not
		// logged in" panel is shown.
		if (TextUtils.isEmpty(account.getEmail())) {
			findViewById(R.id.rl_account).setVisibility(View.GONE);
			findViewById(R.id.ll_no_account_logined).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.rl_account).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.tv_account)).setText(account.getEmail());
			findViewById(R.id.ll_no_account_logined).setVisibility(View.GONE);
		}
	}
}
