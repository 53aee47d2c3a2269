package com.webank.mbank.web.webview;

/**
 * 判定一个来源的请求是否允许使用native能力。
 */
public interface NativeJsInterceptor {

    /**
     * @param url     请求的源
     * @param message 请求的消息
     * @return 是否允许
     */
    boolean isPermit(String url, String message);
}
