/*
 * Lets the user request a password reset by e-mail. onClick validates the entered address and
 * calls requestPasswordReset. That method shows a wait dialog and posts a form with action forget
 * and the address as username. ForgotPwdCallback receives the reply with HttpCallback.TEXT.
 */
package com.alvebex.twig.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;

import com.alvebex.twig.R;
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
import unnamed.ForgotPwdCallback;
import unnamed.ForgotPwdHandler;
import unnamed.DialogUtils;
import unnamed.RegexUtil;

public class ForgotPWD extends Activity implements View.OnClickListener
{
	EditText emailField;
	public ForgotPwdHandler handler;

	protected void initViews()
	{
		findViewById(R.id.btn_titlebar_back).setOnClickListener(this);
		handler = new ForgotPwdHandler(this);
		findViewById(R.id.btn_confirm).setOnClickListener(this);
		emailField = (EditText) findViewById(R.id.et_email);
	}

	void requestPasswordReset(String email)
	{
		// The wait dialog is shown before the request is built so it covers the whole call.
		DialogUtils.showWaitDialog(this, R.string.hint_request_watting);
		HttpPost httpPost = new HttpPost("https://server.example/UserInterface/PasswordServlet");
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("action", "forget"));
		params.add(new BasicNameValuePair("username", email));
		try
		{
			// Form fields are URL-encoded as UTF-8, so non-ASCII characters in the address
			// survive.
			httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		HttpClientHelper.execute(this, httpPost, new ForgotPwdCallback(this, HttpCallback.TEXT));
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
		case R.id.btn_confirm:
		{
			String email = emailField.getText().toString();
			// Empty input and a malformed address get different toasts; only an address that
			// passes RegexUtil.isEmail reaches the network.
			if (TextUtils.isEmpty(email))
			{
				DialogUtils.showToast(this, R.string.hint_input_email);
			}
			else if (!RegexUtil.isEmail(email))
			{
				DialogUtils.showToast(this, R.string.msg_email_invalid);
			}
			else
			{
				requestPasswordReset(email);
			}
		}
			break;
		case R.id.btn_titlebar_back:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_forgot_pwd);
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Scaling is recomputed on every resume, so the layout is adapted again after returning to
		// this screen.
		StaticFun.initScale(dm.widthPixels, dm.heightPixels, dm.density);
		
		StaticFun.adaptView(this, findViewById(R.id.user_forgot_pwd));
	}
}
