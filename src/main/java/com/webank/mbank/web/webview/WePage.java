package com.webank.mbank.web.webview;

/**
 * WebViewClient与WebChromeClient捕获的页面事件交给它处理。
 */
public interface WePage {

    /**
     * @param origin  请求的源
     * @param message 请求的消息
     * @return 是否允许拦截这个请求
     */
    boolean onIntercept(String origin, String message);

    /**
     * @param message 页面发给native的消息
     * @return 是否有插件处理了这个消息
     */
    boolean onPlugin(String message);

    void onPageStatusChanged(PageStatus status);
}
