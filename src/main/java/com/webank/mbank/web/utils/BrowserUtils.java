/*
 * init stores the start URI and debug flag from a launch bundle for the getters, and when the
 * bundle holds a Class under KEY_CONFIG it creates that class and lets it configure the browser.
 */
package com.webank.mbank.web.utils;

import android.os.Bundle;
import android.text.TextUtils;

import com.webank.mbank.web.Browser;
import com.webank.mbank.web.BrowserActivity;
import com.webank.mbank.web.Config;
import com.webank.mbank.web.WeWebLogger;

import java.io.Serializable;

/**
 * 读取浏览器的启动参数(KEY_APP_URI、KEY_DEBUG),并用KEY_CONFIG给出的{@link Config}配置浏览器。
 */
public class BrowserUtils {

    private static final String TAG = "BrowserUtils";

    private String startUri;
    private boolean debug;

    /**
     * @return 启动地址为空,或配置类无法创建时返回false
     */
    public boolean init(Browser browser, Bundle extras) {
        if (extras == null) {
            return false;
        }
        startUri = extras.getString(BrowserActivity.KEY_APP_URI);
        if (TextUtils.isEmpty(startUri)) {
            return false;
        }
        debug = extras.getBoolean(BrowserActivity.KEY_DEBUG, false);

        // The config is optional; it is given as the class to create.
        Serializable configClass = extras.getSerializable(BrowserActivity.KEY_CONFIG);
        // An absent or non-Class value skips configuration and still returns true; a failed
        // creation returns false with the URI and debug flag already stored.
        if (configClass instanceof Class) {
            Config config;
            try {
                // newInstance needs an accessible no-argument constructor; failures, including a
                // class that is not a Config, are caught by the handler below and logged.
                config = (Config) ((Class<?>) configClass).newInstance();
            } catch (Exception e) {
                WeWebLogger.e(TAG, "create config failed:" + e);
                return false;
            }
            config.config(browser);
        }
        return true;
    }

    public String getStartUri() {
        return startUri;
    }

    public boolean isDebug() {
        return debug;
    }
}
