/*
 * Shows the commissioner agreement by loading a fixed UrlManager address into a ProgressWebView
 * once the layout is set; no click IDs are handled and the right button does nothing.
 */
package com.dalletec.app.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.dalletec.app.BaseActivity;
import com.dalletec.app.R;
import com.dalletec.app.util.UrlManager;
import com.dalletec.app.view.ProgressWebView;

public class BecomeAgreementShowActivity extends BaseActivity implements OnClickListener{
	ProgressWebView myWebView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_useragreement);
		initUI();
		this.setActivityTitle("成为专员协议");
	}
	
	public void initUI(){
		myWebView = (ProgressWebView) findViewById(R.id.webview1);
		// The page loads as soon as the view is found, before the title is set in onCreate.
		myWebView.loadUrl(UrlManager.becomeCommissioner_Agreement);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}
	@Override
	public void rightButton_click(View arg0) {
		
	}
}
