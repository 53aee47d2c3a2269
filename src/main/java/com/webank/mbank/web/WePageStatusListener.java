/*
 * Gives empty bodies to the PageStatusListener callbacks for page start, finish, progress and
 * errors, so a subclass overrides only those it needs.
 */
package com.webank.mbank.web;

import com.webank.mbank.web.webview.PageStatusListener;

/**
 * PageStatusListener 的空实现，按需覆盖其中的回调。
 *
 */
public class WePageStatusListener implements PageStatusListener {

    @Override
    public void onPageStart(String url) {
    }

    @Override
    public void onPageFinish(String url) {
    }

    @Override
    public void onProcessChanged(int progress) {
    }

    @Override
    public void onReceivedError(int errorType, String url, String message) {
    }
}
