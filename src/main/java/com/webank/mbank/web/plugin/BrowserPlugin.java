/*
 * Maps named JavaScript actions from the page bridge onto Browser calls that set back-button
 * behaviour, go back, close the page or send native info back to JavaScript. onAction dispatches
 * on the action name and returns false for unknown names; set_pop_type goes through handlePopType,
 * which reads its mode and page count from the JSON payload.
 */
package com.webank.mbank.web.plugin;

import com.webank.mbank.web.BackType;
import com.webank.mbank.web.Browser;
import com.webank.mbank.web.webview.NativeJsActionPlugin;

import org.json.JSONObject;

/**
 * 处理和Browser页面相关控制的逻辑
 */

public class BrowserPlugin extends NativeJsActionPlugin {

    Browser browser;


    public BrowserPlugin(Browser browser) {
        super(browser.getWeBridge());
        this.browser = browser;
    }

    /**
     * 各个关闭按钮
     *
     */
    private boolean handlePopType(JSONObject json){

        // A null payload is replaced with an empty object, so the lookups below fall back to their
        // defaults: pop_type "back" and page -1.
        if (json == null) {
            json = new JSONObject();
        }
        String backStr = json.optString("pop_type", "back");

        if (backStr.equals("close")) {
                        /* 整个H5页面退出 */
            browser.setBackType(BackType.CLOSE,0);

        } else if (backStr.equals("back")) {
            int page=json.optInt("page",-1);
            browser.setBackType(BackType.BACK,page);
        } else if (backStr.equals("hide")) {
            browser.setBackType(BackType.HIDDEN,0);
        }else if(backStr.equals("by_h5")){
            browser.setBackType(BackType.BY_H5,0);
        }
        // Returns true even when pop_type matches none of the four values, in which case the back
        // type is left unchanged.
        return true;
    }

    @Override
    public boolean onAction(String name, JSONObject json) {

        if("set_pop_type".equals(name)){
            return handlePopType(json);
        } else if ("hide_back_button".equals(name)) {
            browser.setBackType(BackType.HIDDEN,0);
        } else if ("show_back_button".equals(name)) {
            // Shows the back button again with page -1, the same page value a set_pop_type payload
            // without "page" produces.
            browser.setBackType(BackType.BACK,-1);
        } else if ("press_back".equals(name)) {
            browser.setBackTypeAndDoNow(BackType.BACK);
        } else if ("window_close".equals(name)) {
            browser.close();
        } else if ("token_expired".equals(name)) {
            browser.close();
        } else if ("get_native_info".equals(name)) {
                        /* 原生应用信息 */
            sendToJs("get_native_info", browser.getNativeInfo());
        } else if ("goback".equals(name)) {
            // goback accepts a null payload, treating it like a missing "page" key and passing -1.
            int page=json == null ? -1 : json.optInt("page",-1);
            browser.goBack(page);
        } else {
            return false;
        }
        return true;
    }
}
