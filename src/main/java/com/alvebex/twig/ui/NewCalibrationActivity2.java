/*
 * Second course screen, with assets chosen by language. Next opens NewCalibrationActivity3, and
 * back starts NewCalibrationActivity1 as a new screen rather than finishing this one.
 */
package com.alvebex.twig.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.alvebex.twig.R;

public class NewCalibrationActivity2 extends BaseNewCalibrationActivity {

	@Override
	protected void setupViews() {
		// Here the default branch has three audio clips while values 0/1 and 3 have one each, so
		// the sequence length depends on language.
		switch(language){
		case 0:
		case 1:
			backgroundResId = R.drawable.course_c2;
			sequence = new int[]{R.raw.course_c20};
			break;
		case 3:
			backgroundResId = R.drawable.course_f2;
			sequence = new int[]{R.raw.course_f20};
			break;
		default:
			backgroundResId = R.drawable.course_e2;
			sequence = new int[]{R.raw.course_e20,R.raw.course_e21,R.raw.course_e22};
			break;
		}
	}
	
	@Override
	public void onNextClicked(){
		startActivity(new Intent(this,NewCalibrationActivity3.class));
	}
	
	@Override
	void onBackClicked() {
		startActivity(new Intent(this,NewCalibrationActivity1.class));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Fullscreen and keep-screen-on are applied before the base onCreate builds the screen.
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
