/*
 * Shows a web page in a ProgressWebView, loading the URL from the "url" intent extra and using the
 * "name" extra as the title. The right header button does nothing here.
 */
package com.dalletec.app.activity;

import android.os.Bundle;
import android.view.View;

import com.dalletec.app.BaseActivity;
import com.dalletec.app.R;
import com.dalletec.app.view.ProgressWebView;

/**
 * 协议
 */
public class AgreementActivity extends BaseActivity{
	
	private ProgressWebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.disclaimer);
		
		initUI();
		setActivityTitle(getIntent().getStringExtra("name"));
	}

	/** 初始化UI */
	public void initUI() {
		mWebView=(ProgressWebView) findViewById(R.id.webview2);
		mWebView.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	public void rightButton_click(View v) {
	}
}
