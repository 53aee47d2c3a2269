/*
 * Shows the frame_fragment3 layout with the title bar switched to a search view; the right-button
 * click does nothing.
 */
package com.dalletec.app.activity;

import android.os.Bundle;
import android.view.View;

import com.dalletec.app.R;

/**
 * 问答活动类
 *
 */
public class AskAnswerListActivity extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frame_fragment3);
		titleIsSearchView();
	}

	@Override
	public void rightButton_click(View v) {
		
	}
	
}
