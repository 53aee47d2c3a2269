/*
 * Keeps one static string for the X5 engine state, starting as X5_UNSET; the five constants give
 * readable labels, and setX5 stores whatever string it is given.
 */
package com.webank.mbank.web;

/**
 * 记录当前 WebView 的内核状态
 *
 */
public class WebViewStatus {
    public static final String X5_UNSET = "未设置";
    public static final String X5_CLOSE = "未开启";
    public static final String X5_FORCE_CLOSE = "临时关闭";
    public static final String X5_FORCE_CLOSE_FOREVER = "永久关闭";
    public static final String X5_OPEN = "已打开";
    private static String x5Status = X5_UNSET;

    public static String getX5() {
        return x5Status;
    }

    public static void setX5(String status) {
        x5Status = status;
    }
}
