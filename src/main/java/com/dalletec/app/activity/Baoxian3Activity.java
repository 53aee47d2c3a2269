/*
 * Hosts a web-based insurance exam in a WebView. The intent's "params" string is POSTed as the
 * request body to the register page, with JavaScript, DOM storage, database and app cache enabled.
 * Every navigation stays inside this view except a URL with a close prefix, which leaves the
 * screen. The back key first walks the WebView history and only asks for confirmation once there
 * is nothing to go back to. Pause, resume and destroy are forwarded to the WebView.
 */
package com.dalletec.app.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalletec.app.BaseActivity;
import com.dalletec.app.MainActivity;
import com.dalletec.app.R;
import com.dalletec.app.util.ScreenManager;
import com.dalletec.app.util.loadingActivity;
import com.dalletec.app.widget.MyAlertDialog;

public class Baoxian3Activity extends BaseActivity {

	private WebView webview1;
	private String params;

	@Override
	public void rightButton_click(View v) {

	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview_baoxian);

		webview1 = (WebView) findViewById(R.id.webview1);
		setActivityTitle("保险考试");
		params = getIntent().getStringExtra("params");

		webview1.postUrl(
				"http://quiz.example/index.php?web-app-register",
				params.getBytes());
		WebSettings webSettings = webview1.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		webSettings.setDomStorageEnabled(true);
		webSettings.setDatabaseEnabled(true);
		webSettings.setAppCacheEnabled(true);
		webSettings.setAllowFileAccess(true);
		webview1.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.e("Application", "shouldOverrideUrlLoading: " + url);
				// The page asks to leave by navigating to a URL with this prefix; it takes the
				// same popActivity route as confirming the back dialog, so both exits behave
				// alike.
				if (url.startsWith("http://webview_close")) {
					ScreenManager.getScreenManager().popActivity(
							MainActivity.class);
				} else {
					view.loadUrl(url);
				}
				// Returning true in both branches tells the WebView the app has handled the URL,
				// so ordinary links are reloaded here through loadUrl instead of opening outside
				// the app.
				return true;
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Pairs with onPageStarted: each page load shows the shared loading dialog and
				// each finished load cancels it.
				loadingActivity.cancelDialog();
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				loadingActivity.showDialog(Baoxian3Activity.this);
			}

		});

		
		webview1.setWebChromeClient(new WebChromeClient() {
		});

	}

	@Override
	public void back_activity(View v) {
		backMethod();
	}

	/**
	 * Asks before leaving, because going back ends the exam; only the confirm button leaves, and
	 * cancel just closes the dialog.
	 */
	private void backMethod() {
		final MyAlertDialog md = new MyAlertDialog(Baoxian3Activity.this);
		md.setTitle("确定要返回吗？");
		md.setText("请确保您已交卷或想结束本次考试");
		md.setConfirmText("确定").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ScreenManager.getScreenManager().popActivity(MainActivity.class);
				md.dismiss();
			}
		});
		md.setCancelText("取消").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				md.dismiss();
			}
		});

		md.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			// Back steps through pages visited inside the exam first; the confirm dialog appears
			// only at the first page.
			if (webview1.canGoBack()) {
				webview1.goBack();
			} else {
				backMethod();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		webview1.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		webview1.onResume();
	}

	@Override
	protected void onDestroy() {
		// The WebView is destroyed before super.onDestroy so its resources are released while the
		// activity is still being torn down.
		webview1.destroy();
		super.onDestroy();
	}

}
