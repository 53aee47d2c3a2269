/*
 * Shows the privacy agreement by loading a fixed web page into a ProgressWebView.
 */
package com.dalletec.app.activity;

import android.os.Bundle;
import android.view.View;

import com.dalletec.app.BaseActivity;
import com.dalletec.app.R;
import com.dalletec.app.view.ProgressWebView;

public class PrivacyAgreementNewActivity extends BaseActivity implements View.OnClickListener {
    ProgressWebView myWebView;

    private String url = "http://app.portal-site.example/index.php?m=content&c=index&a=lists" +
            "&catid=40&pc_hash=Oc9FRN";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_useragreement);
        initUI();
        setActivityTitle("隐私协议");
    }

    /**
     * Must run after setContentView, since the web view is looked up from that layout.
     */
    public void initUI(){
        myWebView = (ProgressWebView) findViewById(R.id.webview1);
        myWebView.loadUrl(url);
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    @Override
    public void rightButton_click(View view) {

    }
}
