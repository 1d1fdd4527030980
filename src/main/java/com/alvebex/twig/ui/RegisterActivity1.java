/*
 * First registration step. It reads email, password and confirmation, checks them in order and
 * posts a register form. RegisterCallback receives the response together with the plain password.
 * The for_chart extra is kept and read back by helpers through isForChart, and the RegisterHandler
 * made in initViews is a public field for them.
 */
package com.alvebex.twig.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alvebex.twig.App;
import com.alvebex.twig.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

import unnamed.DialogUtils;
import unnamed.HttpCallback;
import unnamed.HttpClientHelper;
import unnamed.LanguageUtils;
import unnamed.Md5Utils;
import unnamed.RegexUtil;
import unnamed.RegisterCallback;
import unnamed.RegisterHandler;

public class RegisterActivity1 extends Activity implements View.OnClickListener {
	/**
	 * Read from the for_chart intent extra in onCreate, after initViews; false when the extra is
	 * absent.
	 */
	private boolean forChart;
	TextView emailInput;
	TextView passwordInput;
	TextView confirmInput;
	protected void initViews() {
		findViewById(R.id.btn_titlebar_back).setOnClickListener(this);
		registerHelper = new RegisterHandler(this);
		findViewById(R.id.btn_next).setOnClickListener(this);
		emailInput = (TextView) findViewById(R.id.et_email);
		passwordInput = (TextView) findViewById(R.id.et_pwd);
		confirmInput = (TextView) findViewById(R.id.et_pwd_confirm);
	}
	public RegisterHandler registerHelper;
	/**
	 * Set from the trimmed input on each next tap before validation, so it holds the last typed
	 * value even when a check fails.
	 */
	public String email;
	/**
	 * Shows a wait dialog, then posts action=register, the email as username, the password passed
	 * through Md5Utils.md5 and the app language code. The unprocessed password still goes to
	 * RegisterCallback. UTF-8 is always supported, so the catch branch is not expected to run.
	 */
	void register(String password){
		DialogUtils.showWaitDialog(this, R.string.hint_request_watting);
		HttpPost httpPost = new HttpPost("https://api.example/UserInterface/RegisterServlet");
    	List<NameValuePair> params = new ArrayList<NameValuePair>();
    	params.add(new BasicNameValuePair("action", "register"));
    	params.add(new BasicNameValuePair("username", email));
    	params.add(new BasicNameValuePair("password",Md5Utils.md5(password)));
    	params.add(new BasicNameValuePair("lang",LanguageUtils.toCode(App.getInstance().getLanguage())));
    	try {
			httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
    	
		HttpClientHelper.execute(this,httpPost, new RegisterCallback(this,HttpCallback.TEXT,password));
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_titlebar_back:
			finish();
			break;
		case R.id.btn_next:
			// Checks run in order, and the first failure shows its toast and stops: empty email,
			// malformed email, empty password, empty confirmation, then mismatch. The email is
			// trimmed but the passwords are not, so "abc " and "abc" count as different.
			email = emailInput.getText().toString().trim();
			if(TextUtils.isEmpty(email)){
				DialogUtils.showToast(this, R.string.hint_input_email);
				break;
			}else if(!RegexUtil.isEmail(email)){
				DialogUtils.showToast(this, R.string.msg_email_invalid);
				break;
			}
			String password = passwordInput.getText().toString();
			if(TextUtils.isEmpty(password)){
				DialogUtils.showToast(this, R.string.hint_input_pwd);
				break;
			}
			String passwordConfirm = confirmInput.getText().toString();
			if(TextUtils.isEmpty(passwordConfirm)){
				DialogUtils.showToast(this, R.string.hint_input_pwd2);
				break;
			}
			if(!password.equals(passwordConfirm)){//密码不一致
				DialogUtils.showToast(this, R.string.msg_pwd_not_same);
				break;
			}
			register(password);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Static accessor so code outside this class can read the private flag.
	 */
	public static boolean isForChart(RegisterActivity1 registerActivity1){
		return registerActivity1.forChart;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_register1);
		initViews();
		forChart = getIntent().getBooleanExtra("for_chart", false);
	}
}
