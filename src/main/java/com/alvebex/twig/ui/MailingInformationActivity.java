/*
 * Collects a postal address for a prize tied to a device and sends it to the server. onCreate
 * reads device_id and level from the intent and wires the buttons. Submit runs isFormFilled and
 * then submitMailingInfo. That method posts a getPrize form with the device id as vid, the current
 * account's e-mail as username, the four trimmed fields and the level, and hands the reply to
 * MailingCallback. Back and cancel both just finish.
 */
package com.alvebex.twig.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.alvebex.twig.App;
import com.alvebex.twig.R;

import java.io.UnsupportedEncodingException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.json.JSONException;

import unnamed.HttpCallback;
import unnamed.HttpClientHelper;
import unnamed.MailingCallback;
import unnamed.DrawableUtil;
import unnamed.DialogUtils;

public class MailingInformationActivity extends Activity implements View.OnClickListener
{
	EditText nameField, addressField, zipCodeField, phoneField;
	String deviceId, level;
	
	private void submitMailingInfo() throws UnsupportedEncodingException,
			JSONException, SQLException
	{
		// Without a device id the method returns silently: no request and no toast.
		if (!TextUtils.isEmpty(deviceId))
		{
			String phoneNum = phoneField.getText().toString().trim();
			String address = addressField.getText().toString().trim();
			String name = nameField.getText().toString().trim();
			String zipCode = zipCodeField.getText().toString().trim();
			HttpPost httpPost = new HttpPost("https://server.example/UserInterface/BeeScore");
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("action", "getPrize"));
			params.add(new BasicNameValuePair("vid", deviceId));
			// App.getInstance().getAccount() must be non-null here, so this screen needs a
			// signed-in account.
			params.add(new BasicNameValuePair("username", App.getInstance()
					.getAccount().getEmail()));
			params.add(new BasicNameValuePair("appid", "2"));
			params.add(new BasicNameValuePair("phonenum", phoneNum));
			params.add(new BasicNameValuePair("address", address));
			params.add(new BasicNameValuePair("name", name));
			params.add(new BasicNameValuePair("postcode", zipCode));
			// level comes straight from the intent and is null when the launcher did not supply
			// it.
			params.add(new BasicNameValuePair("level", level));
			try
			{
				httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			} catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
			HttpClientHelper.execute(this, httpPost, new MailingCallback(this,
					HttpCallback.TEXT));
		}
	}
	
	void initViews()
	{
		nameField = (EditText) findViewById(R.id.et_name);
		addressField = (EditText) findViewById(R.id.et_address);
		zipCodeField = (EditText) findViewById(R.id.et_zip_code);
		phoneField = (EditText) findViewById(R.id.et_phone_num);
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_submit).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
	}
	
	Drawable background;
	
	boolean isFormFilled()
	{
		// The check uses untrimmed text, so a field of only spaces passes here but is sent as an
		// empty string after the trim in submitMailingInfo.
		return !TextUtils.isEmpty(nameField.getText())
				&& !TextUtils.isEmpty(addressField.getText())
				&& !TextUtils.isEmpty(zipCodeField.getText())
				&& !TextUtils.isEmpty(phoneField.getText());
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
		case R.id.btn_back:
		// Both buttons fall through to finish, discarding whatever was typed.
		case R.id.btn_cancel:
			finish();
			break;
		case R.id.btn_submit:
			if (isFormFilled())
			{
				try
				{
					submitMailingInfo();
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
			} else
			{
				DialogUtils.showToast(this, R.string.msg_mailing_not_full);
			}
			break;
		}
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Full-screen flags are set on the window before super.onCreate and before the content is
		// inflated.
		getWindow()
				.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(this).inflate(R.layout.mailing_info,
				null);
		setContentView(view);

		background = DrawableUtil.loadDrawable(this,
				R.drawable.options_background);
		
		// The view becomes the drawable's callback here; onDestroy clears it.
		view.setBackground(background);

		deviceId = getIntent().getStringExtra("device_id");
		level = getIntent().getStringExtra("level");
		initViews();
	}

	@Override
	protected void onDestroy() {
		// Clearing the callback drops the drawable's reference to the view inflated in onCreate.
		background.setCallback(null);
		super.onDestroy();
	}
}
