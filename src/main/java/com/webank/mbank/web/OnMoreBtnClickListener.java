/*
 * A single-method callback that receives a Browser and its WeBridgeWebView.
 */
package com.webank.mbank.web;

import com.webank.mbank.web.webview.WeBridgeWebView;

public interface OnMoreBtnClickListener {
    public void onMoreBtnClick(Browser browser, WeBridgeWebView webView);
}
