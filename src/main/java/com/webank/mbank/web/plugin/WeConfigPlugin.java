/*
 * Lets JavaScript switch WeConfig settings for the hosting BrowserActivity by action name: the X5
 * kernel on or off, the debug view flag on or off, and the hardware-acceleration flag. Each
 * recognised name makes one WeConfig call and returns true; any other name returns false.
 */
package com.webank.mbank.web.plugin;

import com.webank.mbank.web.BrowserActivity;
import com.webank.mbank.web.WeConfig;
import com.webank.mbank.web.webview.NativeJsActionPlugin;

import org.json.JSONObject;

/**
 * 配置相关
 */

public class WeConfigPlugin extends NativeJsActionPlugin {

    private BrowserActivity activity;

    public WeConfigPlugin(BrowserActivity activity) {
        super(activity.getWeBridge());
        this.activity = activity;
    }

    @Override
    public boolean onAction(String action, JSONObject data) {
        if (action.equals("close_x5")) {
            // The X5 switch from JavaScript uses closeX5(false), the same call the debug dialog
            // labels as the permanent switch.
            WeConfig.get(activity).closeX5(false);
        } else if (action.equals("open_x5")) {
            WeConfig.get(activity).openX5();
        } else if (action.equals("o_d_v")) {
            WeConfig.get(activity).setOpenDebugView(true);
        } else if (action.equals("c_d_v")) {
            WeConfig.get(activity).setOpenDebugView(false);
        } else if (action.equals("open_hd_acc")) {
            // open_hd_acc passes true and close_hd_acc passes false to setCloseHardwareAccelerate.
            WeConfig.get(activity).setCloseHardwareAccelerate(true);
        } else if (action.equals("close_hd_acc")) {
            WeConfig.get(activity).setCloseHardwareAccelerate(false);
        } else {
            return false;
        }
        return true;
    }
}
