/*
 * Shows one item's detail page in a WebView, loaded from the "id" string extra that
 * PopularActivity sends. JavaScript is enabled, followed links load inside the same WebView, and
 * the back key walks the WebView history before closing the activity.
 */
package com.ixtabex.peinuo;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.privalio.app.BaseActivity;
import com.dalletec.app.R;

/**
 * 常见测试详情
 */

public class PopularInfoActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageView backButton;
	private TextView titleView;
	private String infoId;
	/**
	 * webView
	 */
	private WebView webView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_mzsm);
		// If the extra is absent this is null, and string concatenation then appends the text null
		// to the address.
		infoId = this.getIntent().getStringExtra("id");
		playMedia();
	}

	@Override
	public void handleMessage2(Message msg) {
	}

	public void playMedia() {
		backButton = (ImageView) findViewById(R.id.iv_mzsm_back);
		backButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText("在线测试");

		webView = (WebView) findViewById(R.id.webview2);
		// The id is appended unencoded as the final query parameter.
		webView.loadUrl("http://app.learning-portal.example/index.php?m=content&c=index&a=show&catid=25&id="+infoId);
		// 设置WebView属性，能够执行Javascript脚本
		webView.getSettings().setJavaScriptEnabled(true);
		// Returning false lets the WebView load every clicked link itself instead of passing it to
		// another app.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Keep navigation inside the WebView
				return false;
			}
		});

	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.iv_mzsm_back:
			finish();
			break;
		default:
			break;

		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With history available, back steps one page and consumes the key. Otherwise the default
		// handling finishes the activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
