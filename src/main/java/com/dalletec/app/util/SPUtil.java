/*
 * Binds the preferences file named config; put stores a string through saveStrData, which commits
 * before returning.
 */
package com.dalletec.app.util;

import android.content.Context;

/**
 * 保存简单的配置信息
 */
public class SPUtil extends SharePreferenceUtil {

    public SPUtil(Context context) {
        super(context, "config");
    }

    public void put(String key, String value) {
        saveStrData(key, value);
    }
}
