/*
 * A WeWebViewClient that logs each loaded resource and answers HTTP authentication challenges with
 * the credentials held by the shared NetConfig instance. The loggingEnabled flag, on by default,
 * controls both resource logging and whether credentials are sent at all.
 */
package com.webank.mbank.web.debug;

import android.text.TextUtils;

import com.tencent.smtt.export.external.interfaces.HttpAuthHandler;
import com.tencent.smtt.sdk.WebView;
import com.webank.mbank.web.WeWebLogger;
import com.webank.mbank.web.webview.WePage;
import com.webank.mbank.web.webview.WeWebViewClient;

public class ProxyWebViewClient extends WeWebViewClient {
    private boolean loggingEnabled = true;

    public ProxyWebViewClient(WePage page){
        this(page,true);
    }
    public ProxyWebViewClient(WePage page, boolean loggingEnabled) {
        super(page);
        this.loggingEnabled = loggingEnabled;
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
        if (loggingEnabled) {
            WeWebLogger.d("ProxyWebViewClient","load resource:" + url);
        }
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        // The challenge itself is always logged, whatever the flag says.
        WeWebLogger.d("ProxyWebViewClient","onReceivedHttpAuthRequest host=" + host + ",realm=" + realm);
        // Proceeds only when the shared NetConfig has a non-empty user name and loggingEnabled is
        // true; any other case cancels the request, so a client built with the flag off cancels
        // every challenge.
        if(!TextUtils.isEmpty(NetConfig.get().getUserName()) && loggingEnabled) {
            handler.proceed(NetConfig.get().getUserName(), NetConfig.get().getPassword());
        } else {
            handler.cancel();
        }
    }
}
