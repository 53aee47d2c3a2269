package com.dalletec.app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存简单的配置信息
 */
public class SPUtil {
    private SharedPreferences sp;

    public SPUtil(Context context) {
        sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    public void put(String key, String value) {
        sp.edit().putString(key, value).commit();
    }
}
