/*
 * Title-bar test screen titled "test6", whose right-button handler opens TestActivity7.
 */
package com.dalletec.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dalletec.app.R;

public class TestActivity6 extends BaseActivity {

	@Override
	public void rightButton_click(View v) {
		Intent intent = new Intent(this, TestActivity7.class);
		startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_activity);
		setActivityTitle("test6");
	}

}
