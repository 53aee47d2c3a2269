/*
 * Shows the user registration agreement by loading UrlManager.Registration_Agreement into a
 * ProgressWebView, logging that URL under the "devlog" tag first. The click handler and the
 * right-button callback do nothing.
 */
package com.dalletec.app.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.dalletec.app.BaseActivity;
import com.dalletec.app.R;
import com.dalletec.app.util.UrlManager;
import com.dalletec.app.view.ProgressWebView;

public class UseragreementActivity extends BaseActivity implements View.OnClickListener {
    ProgressWebView myWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_useragreement);
        initUI();
        setActivityTitle("用户注册协议");
    }

    public  void initUI(){
        myWebView = (ProgressWebView)findViewById(R.id.webview1);
        Log.d("devlog", "initUI: "+ UrlManager.Registration_Agreement);
        myWebView.loadUrl(UrlManager.Registration_Agreement);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public void rightButton_click(View v) {

    }


}
