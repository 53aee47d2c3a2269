/*
 * Shows the user agreement page in a WebView and closes when the back image is tapped. initViews
 * runs from onCreate after setContentView, because it looks up webview1 and iv_version_back2 in
 * that layout. The page starts loading as soon as the view is bound.
 */
package com.ixtabex.peinuo;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;

import com.privalio.app.BaseActivity;
import com.dalletec.app.R;

public class UseragreementActivity extends BaseActivity implements View.OnClickListener {
	private ImageView backButton;
	WebView webView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_useragreement);
		initViews();
		
	}

	public void initViews() {
		webView=(WebView) findViewById(R.id.webview1);
		backButton = (ImageView) findViewById(R.id.iv_version_back2);
		backButton.setOnClickListener(this);
		webView.loadUrl("http://app.school-site.example/index.php?m=content&c=index&a=lists&catid=27&pc_hash=PS1e9N");
	}

	@Override
	public void handleMessage2(Message msg) {

	}

	@Override
	public void onClick(View v) {
		// Only iv_version_back2 is registered with this listener, so other ids do nothing.
		switch (v.getId()) {
		case R.id.iv_version_back2:
			this.finish();
			break;

		default:
			break;
		}
	}

}
