/*
 * Exposes the hosting view, accepts plugins, and takes string messages bound for the page.
 */
package com.webank.mbank.web.webview;

import android.view.View;

/**
 * JS与native之间的通道：注册插件，向JS发送消息。
 */
public interface WeBridge {

    void registerPlugin(NativeJSPlugin plugin);

    View view();

    void sendMsgToJs(String msg);
}
