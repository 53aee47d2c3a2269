/*
 * Shows the signed-in member's personal description from FrameUtilClass.publicMemberInfo in a
 * single text view, with no editing or network step.
 */
package com.dalletec.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalletec.app.BaseActivity;
import com.dalletec.app.R;
import com.dalletec.app.util.FrameUtilClass;

/**
 *  个人说明
 *
 */
public class DesccriptionShowActivity extends BaseActivity {
	private TextView tv_description_text;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_description_show);
		setActivityTitle("个人说明");
		
		tv_description_text = (TextView) findViewById(R.id.tv_description_text);
		// The shared member info is read once in onCreate, so a later change shows only when the
		// screen is opened again.
		tv_description_text.setText(FrameUtilClass.publicMemberInfo.getDescription());
	}
	

	public void rightButton_click(View v) {
		
	}
	
}
