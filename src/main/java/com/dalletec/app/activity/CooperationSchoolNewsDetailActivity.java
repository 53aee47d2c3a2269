/*
 * Shows one partner-school news item in a WebView, loading UrlManager.schoolNewsDetail plus the id
 * from the intent. The loading dialog is shown on each page start and dismissed on each finish.
 * Links open inside the same WebView, and Back walks the WebView history before leaving the
 * screen.
 */
package com.dalletec.app.activity;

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
 * 合作院校新闻公告详情
 */
public class CooperationSchoolNewsDetailActivity extends BaseActivity {

	private WebView wv_cooperation_school_news_detail; //加载webview
	private String id ; //id
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cooperation_school_news_detail);
		id = getIntent().getStringExtra("id");
		setActivityTitle("新闻公告");
		
		wv_cooperation_school_news_detail = (WebView) findViewById(R.id.wv_cooperation_school_news_detail);
		wv_cooperation_school_news_detail.loadUrl(UrlManager.schoolNewsDetail+id);
		wv_cooperation_school_news_detail.getSettings().setJavaScriptEnabled(true);//解析js的设置

		/**
		 * 点击的时候需要重新网页不会出现外部浏览器的弹窗
		 */
		wv_cooperation_school_news_detail.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true after loading the URL here keeps navigation in this WebView
				// instead of handing it to another app.
				view.loadUrl(url);
				return true;
			}
			/**加载完成*/
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				loadingActivity.cancelDialog();

			}
			/**正在加载*/
			@Override
			public void onPageStarted(WebView arg0, String arg1, Bitmap arg2) {
				super.onPageStarted(arg0, arg1, arg2);
				loadingActivity.showDialog(CooperationSchoolNewsDetailActivity.this);
			}
		}); 
	}

	/**
	 * 返回键查看之前的页面不销毁activity
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed while the WebView has history; only on the first page does it fall
		// through to the default handling.
		if((keyCode==KeyEvent.KEYCODE_BACK) && wv_cooperation_school_news_detail.canGoBack() ){
			wv_cooperation_school_news_detail.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void rightButton_click(View view) {
		
	}
	
}
