/*
 * Shows the signed-in member's extra_field value from FrameUtilClass.publicMemberInfo in one text
 * view, with no editing or network step.
 */
package com.dalletec.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalletec.app.BaseActivity;
import com.dalletec.app.R;
import com.dalletec.app.util.FrameUtilClass;

/**
 *  特长
 */
public class ExtraFieldShowActivity extends BaseActivity {
	private TextView tv_extrafield_text;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_extrafield_show);
		setActivityTitle("特长");
		
		tv_extrafield_text = (TextView) findViewById(R.id.tv_extrafield_text);
		// The shared member info is read once in onCreate, so the text reflects its value at the
		// moment the screen opens.
		tv_extrafield_text.setText(FrameUtilClass.publicMemberInfo.getExtra_field());
	}
	

	public void rightButton_click(View v) {
		
	}
	
}
