/*
 * Signs a user in with e-mail and password and routes to registration or password recovery.
 * onCreate reads for_chart, device_id and level from the launching intent, and the static getters
 * expose them outside the class. onClick checks that the e-mail and password are non-empty before
 * login posts the hashed password. The register button forwards the same extras to
 * RegisterActivity1.
 */
package com.alvebex.twig.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.alvebex.twig.App;
import com.alvebex.twig.R;
import com.alvebex.twig.db.entity.Account;
import com.alvebex.twig.service.StaticFun;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

import unnamed.HttpCallback;
import unnamed.HttpClientHelper;
import unnamed.LoginCallback;
import unnamed.LoginHandler;
import unnamed.Md5Utils;
import unnamed.DialogUtils;

public class LoginActivity extends Activity implements View.OnClickListener
{
	TextView emailField, passwordField;
	public String email;
	public LoginHandler handler;

	private Account account;

	private boolean forChart;
	
	private String deviceId;
	private String level;

	private void login(String password)
	{
		DialogUtils.showWaitDialog(this, R.string.hint_request_watting);
		HttpPost httpPost = new HttpPost("https://server.example/UserInterface/LoginServlet");
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("username", email));
		// Only the Md5Utils.md5 result goes into the request; the plain password is passed to
		// LoginCallback instead.
		params.add(new BasicNameValuePair("password", Md5Utils.md5(password)));
		try
		{
			httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
		} catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		HttpClientHelper.execute(this, httpPost, new LoginCallback(this,
				HttpCallback.TEXT, password));
	}

	public static boolean isForChart(LoginActivity activity) {
		return activity.forChart;
	}
	
	public static String getDeviceId(LoginActivity activity) {
		return activity.deviceId;
	}
	
	public static String getLevel(LoginActivity activity) {
		return activity.level;
	}

	protected void initViews()
	{
		findViewById(R.id.btn_titlebar_back).setOnClickListener(this);
		emailField = (TextView) findViewById(R.id.et_email);
		passwordField = (TextView) findViewById(R.id.et_pwd);
		findViewById(R.id.btn_login).setOnClickListener(this);
		findViewById(R.id.btn_register).setOnClickListener(this);
		findViewById(R.id.tv_forgot_pwd).setOnClickListener(this);
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
		case R.id.btn_login:
		{
			// The e-mail is trimmed and stored in the public field before validation, so it holds
			// the last attempted value even when the password turns out empty.
			email = emailField.getText().toString().trim();
			if (TextUtils.isEmpty(email))
			{
				DialogUtils.showToast(this, R.string.hint_input_email);
			} else
			{
				// The password is not trimmed, so leading or trailing spaces count as part of it.
				String password = passwordField.getText().toString();
				if (TextUtils.isEmpty(password))
				{
					DialogUtils.showToast(this, R.string.hint_input_pwd);
				} else
				{
					login(password);
				}
			}
		}
			break;
		case R.id.btn_titlebar_back:
		{
			finish();
			break;
		}
		case R.id.btn_register:
		{
			Intent intent = new Intent(this, RegisterActivity1.class);
			// All incoming extras are copied, then for_chart is set explicitly so it is present
			// even when the launcher omitted it, defaulting to false.
			intent.putExtras(getIntent()); // device_id and level for the prize form
			intent.putExtra("for_chart", forChart);
			startActivity(intent);
			break;
		}
		case R.id.tv_forgot_pwd:
		{
			startActivity(new Intent(this, ForgotPWD.class));
			break;
		}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_login);
		handler = new LoginHandler(this);
		// Missing extras leave forChart false and deviceId and level null.
		forChart = getIntent().getBooleanExtra("for_chart", false);
		deviceId = getIntent().getStringExtra("device_id");
		level = getIntent().getStringExtra("level");
		initViews();
		account = App.getInstance().getAccount();
	}

	@Override
	protected void onResume() {
		super.onResume();

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Scale is recomputed on each resume so adaptView sizes the user_login layout for the
		// current display.
		StaticFun.initScale(dm.widthPixels, dm.heightPixels, dm.density);
		
		StaticFun.adaptView(this, findViewById(R.id.user_login));
	}
}
