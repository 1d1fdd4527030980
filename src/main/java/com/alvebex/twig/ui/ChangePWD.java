/*
 * Changes the signed-in user's password on the server. onClick checks the form in order: signed-in
 * account, old password, new password, confirmation, match. The first failure shows a toast and
 * stops. changePassword sends the MD5 hashes of both passwords as a UTF-8 form POST, with
 * ChangePwdCallback and ChangePwdHandler handling the reply. The account comes from App in
 * onCreate and is exposed through getAccount.
 */
package com.alvebex.twig.ui;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alvebex.twig.App;
import com.alvebex.twig.R;
import com.alvebex.twig.db.entity.Account;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

import unnamed.BitmapUtil;
import unnamed.ChangePwdCallback;
import unnamed.ChangePwdHandler;
import unnamed.DialogUtils;
import unnamed.HttpCallback;
import unnamed.HttpClientHelper;
import unnamed.Md5Utils;

public class ChangePWD extends Activity implements View.OnClickListener {

	/**
	 * Public so code outside the class can reach it.
	 */
	public ChangePwdHandler handler;
	EditText oldPwdInput;
	EditText newPwdInput;
	EditText confirmPwdInput;
	private BitmapDrawable iconDrawable;
	private int iconSize;
	private Resources resources;
	private Account account;

	protected void initViews() {
		findViewById(R.id.btn_titlebar_back).setOnClickListener(this);
		handler = new ChangePwdHandler(this);
		oldPwdInput = (EditText) this.findViewById(R.id.et_old_pwd);
		newPwdInput = (EditText) this.findViewById(R.id.et_new_pwd);
		confirmPwdInput = (EditText) this.findViewById(R.id.et_new_pwd_again);
		this.findViewById(R.id.btn_change_pwd).setOnClickListener(this);
	}

	/**
	 * Static accessor for code outside the class that needs the account being edited.
	 */
	public static Account getAccount(ChangePWD changePWD) {
		return changePWD.account;
	}

	/**
	 * Shows a wait dialog, then sends action "modify" with the username and the MD5 hashes of the
	 * old and new passwords, never the plain text.
	 */
	void changePassword(String strEmail, String strPwd, String strNewPwd) {
		DialogUtils.showWaitDialog(this, R.string.hint_request_watting);
		HttpPost request = new HttpPost("https://server.example/UserInterface/PasswordServlet");
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("action", "modify"));
		params.add(new BasicNameValuePair("username", strEmail));
		params.add(new BasicNameValuePair("oldpassword", Md5Utils.md5(strPwd)));
		params.add(new BasicNameValuePair("password", Md5Utils.md5(strNewPwd)));

		try {
			// If the encoding fails, the request goes out with no body.
			request.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// The in-memory account takes the new hash before the server replies.
		account.setPwd(Md5Utils.md5(strNewPwd)); // stored by ChangePwdHandler on success
		HttpClientHelper.execute(this, request,
				new ChangePwdCallback(this, HttpCallback.TEXT));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_change_pwd) {
			// A blank email means no signed-in user, so no request is made.
			if (TextUtils.isEmpty(account.getEmail())) {
				DialogUtils.showToast(this, R.string.msg_no_register_user);
			} else {
				String oldPwd = oldPwdInput.getText().toString();
				if (TextUtils.isEmpty(oldPwd)) {
					DialogUtils.showToast(this,
							R.string.hint_input_old_pwd);
				} else {
					String newPwd = newPwdInput.getText().toString();
					if (TextUtils.isEmpty(newPwd)) {
						DialogUtils.showToast(this,
								R.string.hint_input_new_pwd);
					} else {
						String confirmPwd = confirmPwdInput.getText()
								.toString();
						if (TextUtils.isEmpty(confirmPwd)) {
							DialogUtils.showToast(this,
									R.string.hint_input_confirm_new_pwd);
						} else if (!newPwd.equals(confirmPwd)) {
							DialogUtils.showToast(this,
									R.string.msg_pwd_not_same);
						} else {
							changePassword(account.getEmail(), oldPwd, newPwd);
						}
					}
				}
			}
		} else if (v.getId() == R.id.btn_titlebar_back) {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_change_pwd);
		this.initViews();

		resources = getResources();
		iconSize = (int) resources
				.getDimension(R.dimen.edit_icon_width_height);
		// Loaded after initViews; onClick reads it to get the email.
		account = App.getInstance().getAccount();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Same cached, resized password icon as AccountActivity; bounds are set because
		// setCompoundDrawables draws using them.
		if (iconDrawable == null) {
			Bitmap bmpRaw = BitmapFactory.decodeResource(resources,
					R.drawable.pwd_input_left);
			Bitmap resized = BitmapUtil.resize(bmpRaw, iconSize, iconSize);
			iconDrawable = new BitmapDrawable(resources, resized);

			iconDrawable.setBounds(0, 0, iconDrawable.getIntrinsicWidth(),
					iconDrawable.getIntrinsicHeight());
		}
		((EditText) findViewById(R.id.et_old_pwd)).setCompoundDrawables(
				iconDrawable, null, null, null);
		((EditText) findViewById(R.id.et_new_pwd)).setCompoundDrawables(
				iconDrawable, null, null, null);

		((EditText) findViewById(R.id.et_new_pwd_again))
				.setCompoundDrawables(iconDrawable, null, null, null);
	}
}
