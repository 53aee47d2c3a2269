/*
 * Receives page load start and finish with their URL, progress updates, and load errors.
 */
package com.webank.mbank.web.webview;

/**
 * 页面状态变化的监听。
 */
public interface PageStatusListener {

    void onPageStart(String url);

    void onPageFinish(String url);

    void onProcessChanged(int progress);

    void onReceivedError(int errorCode, String description, String failingUrl);
}
