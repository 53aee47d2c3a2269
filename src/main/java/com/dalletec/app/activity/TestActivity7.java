/*
 * Test screen titled "test7" that sets no content view; its right button asks ScreenManager to pop
 * AssessmentListActivity.
 */
package com.dalletec.app.activity;

import android.os.Bundle;
import android.view.View;

import com.dalletec.app.util.ScreenManager;

public class TestActivity7 extends BaseActivity {

	@Override
	public void rightButton_click(View v) {
		ScreenManager.getScreenManager().popActivity(AssessmentListActivity.class);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActivityTitle("test7");
	}

}
