/*
 * Second registration step. It takes email, pwd and for_chart from the launching intent, lets the
 * user request an emailed code, then submits that code for validation. Tapping get code disables
 * the button, starts CodeCountdownRunnable on a new thread and posts sendemail. Finish posts
 * validate with the typed code. SendCodeCallback and CheckCodeCallback handle the replies. The
 * static accessors let those helpers and RegisterStepHandler read and update this screen's private
 * countdown, email, password and flag.
 */
package com.alvebex.twig.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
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

import unnamed.CheckCodeCallback;
import unnamed.CodeCountdownRunnable;
import unnamed.CustomDialog;
import unnamed.DialogUtils;
import unnamed.HttpCallback;
import unnamed.HttpClientHelper;
import unnamed.LanguageUtils;
import unnamed.RegisterStepHandler;
import unnamed.SendCodeCallback;

public class RegisterActivity2 extends Activity implements View.OnClickListener {

	EditText codeInput;
	public TextView getCodeButton;
	
	public boolean countdownFinished;
	CustomDialog waitDialog;
	Runnable countdownRunnable = new CodeCountdownRunnable(this);
	public RegisterStepHandler handler;
	private boolean forChart;
	/**
	 * Private counter, reached from outside only through the static getCountdown and setCountdown.
	 */
	private int countdown;

	private String email;

	private String password;
	
	public static int getCountdown(RegisterActivity2 activity){
		return activity.countdown;	
	}
	public static void setCountdown(RegisterActivity2 activity,int countdown){
		activity.countdown = countdown;
	}

	public static void dismissWaitDialog(RegisterActivity2 activity){
		activity.hideWaitDialog();
	}
	
	public static String getEmail(RegisterActivity2 activity){
		return activity.email;
	}
	public static String getPassword(RegisterActivity2 activity){
		return activity.password;
	}
	/**
	 * Does nothing unless waitDialog exists and is showing, so onStop and dismissWaitDialog can
	 * call it at any time.
	 */
	private void hideWaitDialog(){
		if (waitDialog != null && waitDialog.isShowing()) {
			waitDialog.dismiss();
		}
	}
	public static boolean isForChart(RegisterActivity2 activity){
		return activity.forChart;
	}

	protected void initViews() {
		findViewById(R.id.btn_titlebar_back).setOnClickListener(this);
		handler = new RegisterStepHandler(this);
		codeInput = (EditText) findViewById(R.id.et_check_code);
		// Extras are read once here. A missing email or pwd leaves the field null, and for_chart
		// defaults to false.
		Intent intent = getIntent();
		forChart = intent.getBooleanExtra("for_chart", false);
		email = intent.getStringExtra("email");
		password = intent.getStringExtra("pwd");
		getCodeButton = (TextView) findViewById(R.id.btn_get_code);
		getCodeButton.setOnClickListener(this);
		findViewById(R.id.btn_finish_register).setOnClickListener(this);
	}

	/**
	 * Posts action=validate with the username and the code exactly as typed, untrimmed, behind a
	 * wait dialog.
	 */
	void verifyCode(){
		DialogUtils.showWaitDialog(this, R.string.user_validate_ing);
		HttpPost httpPost = new HttpPost("https://api.example/UserInterface/RegisterServlet");
    	List<NameValuePair> params = new ArrayList<NameValuePair>();
    	params.add(new BasicNameValuePair("action", "validate"));
    	params.add(new BasicNameValuePair("username", email));
    	params.add(new BasicNameValuePair("code",codeInput.getText().toString()));
    	try {
			httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
    	HttpClientHelper.execute(this,httpPost, new CheckCodeCallback(this,HttpCallback.TEXT));
	}
	/**
	 * Posts action=sendemail with the username and the app language code, behind a wait dialog.
	 */
	void sendCode(){
		DialogUtils.showWaitDialog(this, R.string.hint_request_watting);
		HttpPost httpPost = new HttpPost("https://api.example/UserInterface/RegisterServlet");
    	List<NameValuePair> params = new ArrayList<NameValuePair>();
    	params.add(new BasicNameValuePair("action", "sendemail"));
    	params.add(new BasicNameValuePair("username", email));
    	params.add(new BasicNameValuePair("lang",LanguageUtils.toCode(App.getInstance().getLanguage())));
    	try {
    		httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
    	} catch (UnsupportedEncodingException e) {
    		e.printStackTrace();
    	}

		HttpClientHelper.execute(this,httpPost, new SendCodeCallback(this,HttpCallback.TEXT));
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_titlebar_back:
			finish();
			break;
		case R.id.btn_get_code:
			// The button is disabled before the countdown thread and the request start, so
			// repeated taps cannot start a second countdown or send another code meanwhile.
			getCodeButton.setEnabled(false);
			new Thread(countdownRunnable).start();
			sendCode();
			break;
		case R.id.btn_finish_register:
			// An empty code shows a toast and sends nothing.
			if(TextUtils.isEmpty(codeInput.getText())){
				DialogUtils.showToast(this, R.string.hint_input_check_code);
				break;
			}
			verifyCode();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_register2);
		initViews();
	}
	
	@Override
	protected void onStop() {
		// Hides the dialog before stopping so it is not left showing over a screen that has gone
		// to the background.
		hideWaitDialog();
		super.onStop();
	}
}
