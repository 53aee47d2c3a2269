/*
 * Opens the page named by the "url" intent extra in a WebView. When the extra is missing or does
 * not start with "http", it shows a toast and closes instead. JavaScript is enabled, links open
 * inside the same WebView, and a loading dialog covers each page from start to finish. The back
 * key walks the WebView's history before leaving the screen, and the WebView is paused, resumed
 * and destroyed along with the activity.
 */
package com.dalletec.app.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.dalletec.app.BaseActivity;
import com.dalletec.app.R;
import com.dalletec.app.util.loadingActivity;

public class WalletWebActivity extends BaseActivity {
    private WebView wv_banner_ad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_web);
        wv_banner_ad=findViewById(R.id.wv_banner_ad);
        String url = getIntent().getStringExtra("url");
        // indexOf returning 0 means the string starts with "http", so "https" addresses pass as
        // well.
        if (url!=null&&url.indexOf("http")==0) {

            wv_banner_ad.setWebChromeClient(new WebChromeClient());
            wv_banner_ad.loadUrl(url);
            wv_banner_ad.getSettings().setJavaScriptEnabled(true);
            wv_banner_ad.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Loading the URL here and returning true keeps every followed link inside
                    // this WebView instead of handing it to another app.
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
                    loadingActivity.showDialog(WalletWebActivity.this);
                }

            });
        }else{
            Toast.makeText(this,"地址错误~",Toast.LENGTH_SHORT).show();
            finish();
        }

    }
    //点击返回上一页面而不是退出浏览器
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With no history left, the default handling runs, which closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && wv_banner_ad.canGoBack()) {
            wv_banner_ad.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void rightButton_click(View v) {
    }
    @Override
    protected void onPause() {
        super.onPause();
        // The web view is paused on every pause and resumed when the screen returns.
        wv_banner_ad.onPause();
    }
    @Override
    protected void onResume() {
        super.onResume();
        wv_banner_ad.onResume();
    }
    @Override
    protected void onDestroy() {
        wv_banner_ad.destroy();
        super.onDestroy();
    }
}
