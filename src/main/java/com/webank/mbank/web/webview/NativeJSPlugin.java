package com.webank.mbank.web.webview;

/**
 * 页面插件：接收WebView发给native的消息。
 */
public interface NativeJSPlugin {

    /**
     * @param message 从JS传递过来的消息
     * @return 插件处理了这个消息后返回true,终止后续插件的分发
     */
    boolean getMessageFromJS(String message);

    void init();

    void release();
}
