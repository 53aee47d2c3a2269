/*
 * Static helpers that read device and application details from Android system services and the
 * package manifest, turning failures into empty or null results instead of exceptions.
 */
package com.webank.walletsdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import java.util.HashMap;
import java.util.Map;

public class AndroidUtils {

    /**
     * The context is not used; the map holds only the brand and model strings.
     */
    public static Map<String, Object> getDeviceInfo(Context ctx) {
        Map<String, Object> deviceInfo = new HashMap<>();
        final String brand = Build.BRAND;
        deviceInfo.put("brand", brand);
        deviceInfo.put("model", Build.MODEL);
        return deviceInfo;
    }

    /**
     * Any exception, such as a missing phone permission, yields the empty string; a null from
     * getDeviceId is returned as is.
     */
    public static String getIMEI(Context ctx) {
        String ret = "";
        try {
            TelephonyManager mTelephonyMgr = (TelephonyManager) ctx
                    .getSystemService(Context.TELEPHONY_SERVICE);
            ret = mTelephonyMgr.getDeviceId();
        } catch (Exception ex) {
        }
        return ret;
    }

    /**
     * Returns null when the package lookup fails, when the manifest has no meta-data (the
     * NullPointerException is caught), or when the key is absent or not a string.
     */
    public static String getMetaDataValue(Context ctx, String property) {
        String value = null;
        PackageManager manager = ctx.getPackageManager();
        ApplicationInfo info;
        try {
            info = manager.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            value = metaData.getString(property);
        } catch (PackageManager.NameNotFoundException e) {
            WeWebLogger.e("getMetaDataValue", e.getMessage());
        } catch (NullPointerException e) {
            WeWebLogger.e("getMetaDataValue", e.getMessage());
        }
        return value;
    }
}
