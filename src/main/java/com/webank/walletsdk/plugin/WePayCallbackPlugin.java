/*
 * Ends a payment page: on pay_callback or paySubmit_callback it closes the browser and passes the
 * page's result string to the matching WeWalletSDK callback. Other actions are left unhandled.
 */
package com.webank.walletsdk.plugin;

import android.util.Log;

import com.webank.mbank.web.Browser;
import com.webank.mbank.web.webview.NativeJsActionPlugin;
import com.webank.walletsdk.WeWalletSDK;

import org.json.JSONObject;

public class WePayCallbackPlugin extends NativeJsActionPlugin {
    private Browser mBrowser;

    public WePayCallbackPlugin(Browser browser) {
        super(browser.getWeBridge());
        this.mBrowser = browser;
    }

    @Override
    public boolean onAction(String action, JSONObject param) {
        boolean rst = true;
        Log.i("tester action", action);
        if (action.equals("pay_callback")) {
            try {
                // The browser closes before the flag is read, so a payload lacking hasPay still
                // closes the page but skips execPayCallBack; the exception is only printed.
                mBrowser.close();
                String hasPay = param.getString("hasPay");
                WeWalletSDK.getInstance().execPayCallBack(hasPay);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (action.equals("paySubmit_callback")) {
            try {
                mBrowser.close();
                String hasPay = param.getString("hasPaySubmit");
                WeWalletSDK.getInstance().execConfirmCallBack(hasPay);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Only the two callback actions return true.
            rst = false;

        }
        return rst;

    }
}
