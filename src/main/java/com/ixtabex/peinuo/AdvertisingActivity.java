/*
 * Shows a web page in a WebView under a fixed title. The address comes from the "url" extra of the
 * launching Intent. JavaScript is enabled, and the page uses a wide viewport and a single-column
 * layout. The hardware back key first steps back through the page history, and the back icon
 * closes the screen at once.
 */
package com.ixtabex.peinuo;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.privalio.app.BaseActivity;
import com.dalletec.app.R;

public class AdvertisingActivity extends BaseActivity implements View.OnClickListener {

	private ImageView backButton;
	private String url;
	private WebView webView;
	private TextView titleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_mzsm);
		// The extra is read before initViews, which loads it. getStringExtra returns null when the
		// Intent has no "url" extra.
		url = getIntent().getStringExtra("url");
		initViews();
	}

	public void initViews() {
		titleView = (TextView) this.findViewById(R.id.title);
		titleView.setText("留学手拉手");
		backButton = (ImageView) this.findViewById(R.id.iv_mzsm_back);
		backButton.setOnClickListener(this);
		webView = (WebView) this.findViewById(R.id.webview2);
		webView.loadUrl(url);
		webView.setWebViewClient(new AdvertisingWebViewClient(this));
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The key is consumed only while the WebView has pages to go back to. Otherwise the base
		// class handles it as usual.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_mzsm_back:
			finish();
			break;
		}
	}

	@Override
	public void handleMessage2(Message msg) {

	}

}
