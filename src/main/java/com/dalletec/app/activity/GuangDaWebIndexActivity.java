package com.dalletec.app.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.dalletec.app.BaseActivity;
import com.dalletec.app.R;
import com.dalletec.app.util.AndroidBug5497Workaround;
import com.dalletec.app.util.loadingActivity;

public class GuangDaWebIndexActivity extends BaseActivity {

	private WebView wiv_gd_webview1;
	private ValueCallback<Uri[]> uploadMessage;
	private ValueCallback<Uri> mUploadMessage;
	/**
	 * Request code for the Uri-array chooser path, checked in onActivityResult to pick which
	 * stored callback to answer.
	 */
	public static final int REQUEST_SELECT_FILE = 100;
	/**
	 * Request code for the single-Uri image picker path used by the openFileChooser methods.
	 */
	private final static int FILECHOOSER_RESULTCODE = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guangda_webindex);
		setActivityTitle("光大银行");
		AndroidBug5497Workaround.assistActivity(this);

		wiv_gd_webview1 = (WebView) findViewById(R.id.wiv_gd_webview1);
		final String gd_url = getIntent().getStringExtra("url");
		Log.e("Application", "光大银行URL：" + gd_url);
		WebSettings webSetting = wiv_gd_webview1.getSettings();
		webSetting.setJavaScriptEnabled(true);
		wiv_gd_webview1.addJavascriptInterface(new JsCall(), "callNative");
		// Remote inspection of the WebView is turned on only when the app is built with the
		// debuggable flag.
		WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);//支持webview调试
		wiv_gd_webview1.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView webView, String url) {
				webView.loadUrl(url);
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
				loadingActivity.showDialog(GuangDaWebIndexActivity.this);
			}


		});
		wiv_gd_webview1.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
				// A callback still pending from an earlier chooser is answered with null first, so
				// the page is not left waiting on it before the new one is stored.
				if (uploadMessage != null) {
					uploadMessage.onReceiveValue(null);
					uploadMessage = null;
				}
				uploadMessage = filePathCallback;
				Intent intent = fileChooserParams.createIntent();
				try {
					startActivityForResult(intent, REQUEST_SELECT_FILE);
				} catch (ActivityNotFoundException e) {
					// With no app able to handle the chooser intent, the callback is dropped and
					// false is returned, telling WebView this callback will not be called.
					uploadMessage = null;
					Toast.makeText(getBaseContext(), "Cannot Open File Chooser", Toast.LENGTH_LONG).show();
					return false;
				}
				return true;
			}

			// Not marked as an override; stores the single-Uri callback and opens an image-only
			// picker whose result returns under FILECHOOSER_RESULTCODE.
			public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
				mUploadMessage = uploadMsg;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("image/*");
				startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);
			}

			protected void openFileChooser(ValueCallback<Uri> uploadMsg) {
				mUploadMessage = uploadMsg;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("image/*");
				startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
			}
		});

		wiv_gd_webview1.loadUrl(gd_url);
	}

	@Override
	public void rightButton_click(View view) {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// On API 21 and up only REQUEST_SELECT_FILE is handled; parseResult turns the result code
		// and intent into a Uri array, or null on cancel, and the callback is cleared so the next
		// chooser can start.
		if (Build.VERSION.SDK_INT >= 21) {
			if (requestCode != REQUEST_SELECT_FILE || uploadMessage == null) {
				return;
			}
			uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
			uploadMessage = null;
		} else if (requestCode == FILECHOOSER_RESULTCODE) {
			if (mUploadMessage == null) {
				return;
			}
			// A cancelled pick or missing data still answers the callback, with null, so the
			// page's file input is released.
			Uri result = data == null || resultCode != RESULT_OK ? null
					: data.getData();
			mUploadMessage.onReceiveValue(result);
			mUploadMessage = null;
		} else {
			// Reached only below API 21 for a request code other than FILECHOOSER_RESULTCODE.
			Toast.makeText(getBaseContext(), "Failed to Upload Image", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// History is walked back only on URLs containing "welcome" that have a previous page; in
		// every other case the key goes to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && wiv_gd_webview1.getUrl().contains(("welcome")) ) {
			if (wiv_gd_webview1.canGoBack()) {
				wiv_gd_webview1.goBack();//返回上个页面
				return true;
			}
		}
		return super.onKeyDown(keyCode,event);
	}

	/**
	 * Exposed to page scripts as callNative, so a script calling callNative.finishNative() closes
	 * this screen.
	 */
	private class JsCall {
		@JavascriptInterface
		public void finishNative() {
			finish();
		}
	};
}
