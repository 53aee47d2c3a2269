/*
 * Reads the system's status_bar_height dimension through an identifier lookup.
 */
package com.webank.mbank.web.utils;

import android.app.Activity;
import android.content.res.Resources;

/**
 * 屏幕相关尺寸。
 */
public class ScreenUtils {

    /**
     * 状态栏高度(px),系统未提供时为0。
     */
    public static int getStatusBarHeight(Activity activity) {
        Resources resources = activity.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when no such resource exists, which yields 0 here.
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }
}
