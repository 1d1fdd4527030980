/*
 * Feedback form screen: it binds the content and contact fields, wires send to
 * SuggestSubmitListener and back to SuggestCloseListener, and draws a background drawable whose
 * callback is cleared on destroy. The two static getters expose the private EditText fields to
 * code outside the class that holds the activity.
 */
package com.alvebex.twig.ui;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.alvebex.twig.R;
import com.alvebex.twig.service.StaticFun;

import unnamed.DrawableUtil;
import unnamed.SuggestCloseListener;
import unnamed.SuggestSubmitListener;

public class SettingSuggest extends Activity {
	private Button backButton;
	private Button sendButton;
	private EditText contentText;
	private EditText contactText;
	Drawable background;

	private void initViews() {
		backButton = (Button) findViewById(R.id.btn_back);
		sendButton = (Button) findViewById(R.id.btn_send);
		contentText = (EditText) findViewById(R.id.et_suggest_content);
		contactText = (EditText) findViewById(R.id.et_suggest_contact);
		// Both listeners get this activity, and the getters below let them reach its fields.
		sendButton.setOnClickListener(new SuggestSubmitListener(this));
		backButton.setOnClickListener(new SuggestCloseListener(this));
	}

	/**
	 * Static accessors return the private fields; they are null until initViews has run in
	 * onCreate.
	 */
	public static EditText getContentText(SettingSuggest activity) {
		return activity.contentText;
	}

	public static EditText getContactText(SettingSuggest activity) {
		return activity.contactText;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);

		LayoutInflater lif = LayoutInflater.from(this);
		View content = lif.inflate(R.layout.suggest, null);
		setContentView(content);
		
	
		// Set background
		background = DrawableUtil.loadDrawable(this,
				R.drawable.suggestion_bg);
		// Kept in a field so onDestroy can clear the drawable's callback.
		content.setBackground(background);
		
		// Runs after setContentView, because findViewById needs the inflated layout.
		initViews();

		// adapt view to different ratio
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		StaticFun.initScale(dm.widthPixels, dm.heightPixels, dm.density); // density
		StaticFun.adaptView(this,
				findViewById(R.id.relativelayout_suggestion));
	}

	@Override
	protected void onDestroy() {
		// unbind the drawable to release memory
		background.setCallback(null);
		super.onDestroy();
	}

}
