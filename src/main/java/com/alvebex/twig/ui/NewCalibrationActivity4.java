/*
 * Last course screen. Next shows the course_over alert, whose GoMainMenuListener handles the
 * answer. A click on btn_next first returns straight to MainMenuActivity, then the base class also
 * receives it. Back starts NewCalibrationActivity3.
 */
package com.alvebex.twig.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.alvebex.twig.R;

import unnamed.DialogUtils;
import unnamed.GoMainMenuListener;

public class NewCalibrationActivity4 extends
		BaseNewCalibrationActivity {

	@Override
	protected void setupViews() {
		// Values 0 and 1 get two clips, while 3 and every other value get one.
		switch(language){
		case 0:
		case 1:
			backgroundResId = R.drawable.course_c4;
			sequence = new int[]{R.raw.course_c40,R.raw.course_c41};
			break;
		case 3:
			backgroundResId = R.drawable.course_f4;
			sequence = new int[]{R.raw.course_f40};
			break;
		default:
			backgroundResId = R.drawable.course_e4;
			sequence = new int[]{R.raw.course_e40};
			break;
		}
	}

	@Override
	public void onNextClicked(){
		DialogUtils.showAlertDialog(this, R.string.course_over, new GoMainMenuListener(this));
	}
	@Override
	void onBackClicked() {
		startActivity(new Intent(this,NewCalibrationActivity3.class));
	}
	
	@Override
	public void onClick(View v) {
		// For btn_next, FLAG_ACTIVITY_CLEAR_TOP brings the existing MainMenuActivity forward and
		// closes the course screens stacked above it. Every click, this one included, then goes on
		// to the base onClick.
		switch(v.getId()){
		case R.id.btn_next:
			Intent intent = new Intent(this, MainMenuActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		}
		super.onClick(v);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		// The alert is dismissed before super.onStop so it does not stay attached to a window that
		// is leaving the screen.
		DialogUtils.dismissAlertDialog();
		super.onStop();

	}
}
