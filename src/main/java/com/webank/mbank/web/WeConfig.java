/*
 * Process-wide switches for the web view, stored in the wb_config_x5 SharedPreferences file:
 * disabling the X5 engine, turning off hardware acceleration, and opening a debug view. The
 * constructor loads all three switches, and the setters write them back with a synchronous commit.
 * Closing X5 takes effect through QbSdk.forceSysWebView.
 */
package com.webank.mbank.web;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.smtt.sdk.QbSdk;

public class WeConfig {

    public static final String SP_WB_KEY_NO_X5 = "wb_no_x5";
    public static final String SP_WB_CONFIG_X5 = "wb_config_x5";
    private static WeConfig instance;
    private Context appContext;
    private SharedPreferences preferences;
    private boolean closeHardwareAccelerate = false;
    /**
     * The constructor replaces this default with the stored flag, which itself defaults to false.
     */
    private boolean noX5 = true;
    private boolean openDebugView = false;

    public WeConfig(Context context) {
        appContext = context.getApplicationContext();
        preferences = context.getSharedPreferences(SP_WB_CONFIG_X5, Context.MODE_PRIVATE);
        noX5 = preferences.getBoolean(SP_WB_KEY_NO_X5, false);
        closeHardwareAccelerate = preferences.getBoolean("wb_no_hd_acc", false);
        openDebugView = preferences.getBoolean("wb_o_d_v", false);
    }

    /**
     * Creates one shared instance on first use. The context passed on later calls is ignored.
     */
    public static WeConfig get(Context context) {
        if (instance == null) {
            instance = new WeConfig(context);
        }
        return instance;
    }

    /**
     * Re-applies a close that was stored permanently. If no flag is stored, it does nothing.
     */
    void applyX5State() {
        if (noX5) {
            QbSdk.forceSysWebView();
            WebViewStatus.setX5("临时关闭");
        }
    }

    /**
     * A temporary close is not saved, so it lasts only for this process. It also leaves the noX5
     * field unchanged.
     */
    public void closeX5(boolean temporary) {
        if (!temporary)
            preferences.edit().putBoolean(SP_WB_KEY_NO_X5, true).commit();
        QbSdk.forceSysWebView();
        WebViewStatus.setX5(temporary ? "临时关闭" : "永久关闭");
    }

    public boolean isCloseHardwareAccelerate() {
        return closeHardwareAccelerate;
    }

    public void setCloseHardwareAccelerate(boolean close) {
        this.closeHardwareAccelerate = close;
        preferences.edit().putBoolean("wb_no_hd_acc", close).commit();
    }

    public boolean isOpenDebugView() {
        return openDebugView;
    }

    public void setOpenDebugView(boolean openDebugView) {
        this.openDebugView = openDebugView;
        preferences.edit().putBoolean("wb_o_d_v", openDebugView).commit();
    }

    /**
     * Clears the stored flag and the field but makes no QbSdk call. As a result, later
     * applyX5State calls stop forcing the system WebView.
     */
    public void openX5() {
        noX5 = false;
        preferences.edit().remove(SP_WB_KEY_NO_X5).commit();
    }
}
