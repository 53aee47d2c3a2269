/*
 * Reads the host app's package name, versionName and versionCode from the PackageManager for a
 * given Context, returning the caller's default when the version lookup fails.
 */
package com.webank.mbank.wepower;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * AppInfo<br/>
 * - 1.获取应用版本号<br/>
 * - 2.获取应用包名<br/>
 */
public class WeInfo {
    private static final String TAG = "WeInfo";

    /**
     * 获取应用版本号
     *
     * @param context      上下文对象
     * @param defaultValue 获取失败返回的值
     * @return 版本号
     */
    public static String appVersion(Context context, String defaultValue) {
        String version = defaultValue;
        // Any failure keeps the default: a missing package is logged through WeBankLogger, and any
        // other Throwable, such as a null context, is dropped silently.
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            WeBankLogger.e(TAG, e, "");
        } catch (Throwable ignore) {
        }
        return version;
    }

    public static String appPackageName(Context context, String defaultValue) {
        return context.getPackageName();
    }

    /**
     * 获取应用版本号
     *
     * @param context      上下文对象
     * @param defaultValue 获取失败返回的值
     * @return 版本号
     */
    public static int appVersionCode(Context context, int defaultValue) {
        // Same lookup as appVersion(), but it returns the integer versionCode.
        int version = defaultValue;
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            version = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            WeBankLogger.e(TAG, e, "");
        } catch (Throwable ignore) {
        }
        return version;
    }

}
