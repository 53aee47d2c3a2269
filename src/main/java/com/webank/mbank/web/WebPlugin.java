package com.webank.mbank.web;

import android.content.Context;

import com.webank.mbank.web.webview.WeBridge;

/**
 * 页面插件，提供 {@link WeBridge} 与 {@link Context}
 *
 */
public interface WebPlugin {
    /**
     * The bridge through which the plugin talks to the page's scripts.
     */
    WeBridge getWeBridge();

    Context getContext();
}
