/*
 * Shows the teleconference screen: it sets the layout and title when created, and the right-button
 * callback does nothing.
 */
package com.dalletec.app.activity;

import android.os.Bundle;
import android.view.View;

import com.dalletec.app.BaseActivity;
import com.dalletec.app.R;

/**电话会议
 *
 */
public class TeleconferenceActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teleconference);
		
		setActivityTitle("电话会议");
	}

	@Override
	public void rightButton_click(View v) {
		
	}
	
}
