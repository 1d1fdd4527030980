/*
 * First of four course screens. setupViews picks a background and an ordered list of raw audio
 * resources by language. Next opens NewCalibrationActivity2, and back finishes this screen.
 */
package com.alvebex.twig.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.alvebex.twig.R;

public class NewCalibrationActivity1 extends BaseNewCalibrationActivity {

	@Override
	protected void setupViews() {
		// Language values 0 and 1 share the same assets and 3 has its own. Every other value, 2
		// included, uses the default set.
		switch(language){
		case 0:
		case 1:
			backgroundResId = R.drawable.course_c1;
			sequence = new int[]{R.raw.course_c10,R.raw.course_c11};
			break;
		case 3:
			backgroundResId = R.drawable.course_f1;
			sequence = new int[]{R.raw.course_f10,R.raw.course_f11,R.raw.course_f12};
			break;
		default:
			backgroundResId = R.drawable.course_e1;
			sequence = new int[]{R.raw.course_e10};
			break;
		}
	}
	
	@Override
	public void onNextClicked(){
		startActivity(new Intent(this,NewCalibrationActivity2.class));
	}
	
	@Override
	void onBackClicked() {
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window flags are set before super.onCreate; the screen stays on while this step is
		// shown.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onResume() {
		super.onResume();

	}
	
	@Override
	protected void onStop() {
		super.onStop();

	}
}
