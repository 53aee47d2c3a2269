/*
 * Shows the disclaimer as a web page inside a ProgressWebView under the shared title bar.
 */
package com.dalletec.app.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.dalletec.app.R;
import com.dalletec.app.view.ProgressWebView;

public class DisclaimerActivity extends BaseActivity {
	private ProgressWebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去除标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 加载的layout
		setContentView(R.layout.disclaimer);
		// initUI must run after setContentView because it looks the web view up in the inflated
		// layout.
		initUI();
		setActivityTitle("免责声明");
	}

	public void initUI() {
		mWebView = (ProgressWebView) findViewById(R.id.webview2);
		mWebView.loadUrl("http://app.eduportal.example/index.php?m=content&c=index&a=lists&catid=1&pc_hash=PS1e9N");
	}

	@Override
	public void rightButton_click(View v) {
		
	}
}
