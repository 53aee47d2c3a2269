/*
 * Shows an online assessment page in a WebView, loading UrlManager.ONLINE_TEST followed by the id
 * extra. A loading dialog covers each page load, and the back key steps back through the web
 * history.
 */
package com.dalletec.app.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalletec.app.BaseActivity;
import com.dalletec.app.R;
import com.dalletec.app.util.UrlManager;
import com.dalletec.app.util.loadingActivity;

/**
 * 在线评估详情：按id打开评估网页
 */
public class AssessmentInfoActivity extends BaseActivity {
	private WebView wv;
	private String id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_assessment_info);
		Intent intent = getIntent();
		id = intent.getStringExtra("id");
		setActivityTitle(intent.getStringExtra("title"));
		wv = (WebView) findViewById(R.id.wv_assessment_info);
		wv.getSettings().setJavaScriptEnabled(true);
		wv.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading every link in the same WebView keeps navigation inside this screen and
				// builds the history that onKeyDown walks back through.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				loadingActivity.cancelDialog();
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				loadingActivity.showDialog(AssessmentInfoActivity.this);
			}
		});
		wv.loadUrl(UrlManager.ONLINE_TEST + id);
	}

	@Override
	public void rightButton_click(View v) {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes to the previous web page while there is one; only on the first page does the
		// default handling close the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && wv.canGoBack()) {
			wv.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
