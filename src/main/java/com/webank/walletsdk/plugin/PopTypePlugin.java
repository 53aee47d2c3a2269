/*
 * Maps the page's set_pop_type request onto the browser's back behaviour. For the two payment
 * types it also records the page's flag in the WeWalletSDK singleton before switching the back
 * type.
 */
package com.webank.walletsdk.plugin;

import com.webank.mbank.web.Browser;
import com.webank.mbank.web.webview.NativeJsActionPlugin;
import com.webank.walletsdk.WeWalletSDK;

import org.json.JSONObject;

public class PopTypePlugin extends NativeJsActionPlugin {
    public static final String POP_TYPE_PAY_CALLBACK_BACK = "pay_callback_back";
    public static final String POP_TYPE_PAY_SUBMIT_CALLBACK_BACK = "paySubmit_callback_back";
    private static final String TAG = "PopTypePlugin";
    Browser browser;

    public PopTypePlugin(Browser browser) {
        super(browser.getWeBridge());
        this.browser = browser;
    }

    @Override
    public boolean onAction(String action, JSONObject param) {
        return "set_pop_type".equals(action) ? this.setPopType(param) : false;
    }

    private boolean setPopType(JSONObject params) {
        // A null payload is treated like one without pop_type, so it falls back to back.
        if (params == null) {
            params = new JSONObject();
        }
        String popType = params.optString("pop_type", "back");
        if (popType.equals("close")) {
            this.browser.setBackType("close");
        } else if (popType.equals("back")) {
            this.browser.setBackType("back");
        } else if (popType.equals("hide")) {
            // The page says hide but the browser is given hidden.
            this.browser.setBackType("hidden");
        } else {
            // Any other unknown type changes nothing, yet the method still reports the action as
            // handled.
            String hasPay;
            if (popType.equals(POP_TYPE_PAY_CALLBACK_BACK)) {
                // getString throws when hasPay is absent; the exception is only printed, so the
                // back type is still switched while the SDK flag keeps its prior value.
                try {
                    hasPay = params.getString("hasPay");
                    WeWalletSDK.getInstance().setPayFlag(hasPay);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                this.browser.setBackType(POP_TYPE_PAY_CALLBACK_BACK);
            } else if (popType.equals(POP_TYPE_PAY_SUBMIT_CALLBACK_BACK)) {
                try {
                    hasPay = params.getString("hasPaySubmit");
                    WeWalletSDK.getInstance().setConfirmFlag(hasPay);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                this.browser.setBackType(POP_TYPE_PAY_SUBMIT_CALLBACK_BACK);
            }
        }

        return true;
    }
}
