/*
 * Exposes a page's bridge WebView and file-choose listener and takes a PageStatusListener for page
 * events.
 */
package com.webank.mbank.web;

import com.webank.mbank.web.webview.PageStatusListener;
import com.webank.mbank.web.webview.WeBridgeWebView;

public interface WePage {
    void setPageStatusListener(PageStatusListener listener);

    WeBridgeWebView getWebView();

    WeFileChooseListener getFileChooseListener();
}
