/*
 * Sets or clears the light-status-bar flag on the activity's decor view, changing only that bit of
 * its system UI flags and doing nothing below API 23.
 */
package com.webank.mbank.web.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * 状态栏图标与文字的深浅模式(6.0及以上)。
 */
public class StatusBarUtil {

    /**
     * 浅色状态栏:图标与文字为深色。
     *
     * @return 1 设置成功;-1 系统不支持
     */
    public static int StatusBarLightMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            // OR adds the flag and keeps any others already set, such as fullscreen or layout
            // flags.
            decorView.setSystemUiVisibility(
                    decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            return 1;
        }
        return -1;
    }

    /**
     * 深色状态栏:图标与文字为浅色。The bar's colour itself is applied by ThemeHelper, so
     * statusColor is not read here.
     */
    public static void StatusBarDarkMode(Activity activity, int statusColor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            // AND with the inverted flag clears only the light-status-bar bit.
            decorView.setSystemUiVisibility(
                    decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
