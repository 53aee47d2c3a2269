/*
 * Composite plugin kept as a single static instance. It parses each incoming message once, through
 * the inherited getMessageFromJS, then offers the action to its sub-plugins in registration order.
 * init and release are forwarded to every registered sub-plugin.
 */
package com.webank.mbank.web.webview;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NativeJsActionPlugins extends NativeJsActionPlugin {

    private static NativeJsActionPlugins instance;

    private List<NativeJsActionPlugin> plugins = new ArrayList<>();

    /**
     * 获取默认事件接收处理对象。
     */
    public static NativeJsActionPlugins getInstance(WeBridge pageStatusListener) {
        // The bridge passed on the first call is kept; later calls return the same instance and
        // ignore their argument.
        if (instance == null) {
            instance = new NativeJsActionPlugins(pageStatusListener);
        }
        return instance;
    }

    private NativeJsActionPlugins(WeBridge pageStatusListener) {
        super(pageStatusListener);
    }

    @Override
    public void init() {
        if (plugins != null) {
            for (int i = 0; i < plugins.size(); i++) {
                plugins.get(i).init();
            }
        }
    }

    @Override
    public void release() {
        if (plugins != null) {
            for (int i = 0; i < plugins.size(); i++) {
                plugins.get(i).release();
            }
        }
    }

    @Override
    public boolean onAction(String action, JSONObject params) {
        for (NativeJsActionPlugin plugin : plugins) {
            // The first sub-plugin that returns true wins and the rest are skipped; this is the
            // reverse of WeBridgeWebView, which tries its newest plugin first.
            if (plugin.onAction(action, params)) return true;
        }
        return false;
    }

    public void addPlugin(NativeJsActionPlugin plugin) {
        // Null and an already registered plugin (compared by equals) are ignored, so each plugin
        // gets init and release once per call.
        if (plugin != null && !plugins.contains(plugin)) {
            plugins.add(plugin);
        }
    }
}
