/*
 * WebView client that turns URL loads and page events into WePage calls. Each URL is
 * percent-decoded first. tel: links then open the dialer, and http(s) links are overridden when
 * the page's onIntercept returns true. URLs starting with the plugin protocol carry a message to
 * the plugins. Page start, finish and error are reported as PageStatus values.
 */
package com.webank.mbank.web.webview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class WeWebViewClient extends WebViewClient {

    private WePage page;
    private String pluginProtocol= "bridge://";

    public WeWebViewClient(WePage page) {
        this.page = page;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {

            try {
                url = URLDecoder.decode(url, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            WeBridgeLogger.d("WeWebViewClient","shouldOverrideUrlLoading:url="+url);

            boolean isDisposeResult= false;

            //电话链接，打开拨号界面
            if(url.startsWith("tel:")){
                Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse(url));
                webView.getContext().startActivity(intent);
                isDisposeResult =true;
            }else if (url.startsWith("https://") || url.startsWith("http://")) { //http请求
                //交由页面判断是否拦截这个请求
                if(page.onIntercept(url,"")){
                    isDisposeResult = true;
                }
            }else if(url.startsWith(pluginProtocol)){ //查找是否有一个可以处理这个消息的plugin
                String pageUrl = webView.getUrl();
                // Permission is checked against the current page's URL, not the bridge URL. With
                // no page URL nothing is dispatched, and the load is overridden only when a plugin
                // claims the message.
                if(pageUrl != null && page.onIntercept(pageUrl, "")
                        && page.onPlugin(url.substring(pluginProtocol.length()))){
                    isDisposeResult = true;
                }
            }
            // False lets the WebView load the URL itself, which is the outcome for every scheme
            // not matched above.
            return isDisposeResult;

    }

    @Override
    public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
        super.onPageStarted(webView, s, bitmap);
        WeBridgeLogger.d("WeWebViewClient","onPageStarted");
        page.onPageStatusChanged(PageStatus.start(s));

    }

    @Override
    public void onPageFinished(WebView webView, String s) {
        super.onPageFinished(webView, s);
        WeBridgeLogger.d("WeWebViewClient","onPageFinished");
        page.onPageStatusChanged(PageStatus.finish(s));
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        WeBridgeLogger.d("WeWebViewClient","onReceivedError");
        page.onPageStatusChanged(PageStatus.error(errorCode,failingUrl,description));
    }

    public void setPluginProtocol(String pluginProtocol) {
        // The prefix is matched against the decoded URL and stripped before dispatch; an empty
        // string would send every URL not caught by the earlier branches to the plugins.
        this.pluginProtocol = pluginProtocol;
    }
}
