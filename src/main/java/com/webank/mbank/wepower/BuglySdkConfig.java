/*
 * Implements one Bugly setup step for WeBaseSdk. call runs as soon as the step is registered: it
 * attaches the SDK id and version as extra data and records the app's version and names as user
 * data. onEnd runs from endSdk and starts crash reporting with the strategy built by
 * BuglyCrashReport. sdkAppId and version therefore have to be set through the fluent setters
 * before registration, because call reads them immediately.
 */
package com.webank.mbank.wepower;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.bugly.wemarket.crashreport.CrashReport;

public class BuglySdkConfig extends BaseSdk.IThirdSdkConfig<WeBaseSdk> {

    private String sdkAppId;
    private String version;
    private BuglyCrashReport mWeCrashReport;

    public BuglySdkConfig(BuglyCrashReport weCrashReport) {
        mWeCrashReport = weCrashReport;
    }

    public BuglySdkConfig sdkAppId(String sdkAppId) {
        this.sdkAppId = sdkAppId;
        return this;
    }

    public BuglySdkConfig version(String version) {
        this.version = version;
        return this;
    }

    @Override
    public void call(WeBaseSdk baseSdk) {
        Log.d("BuglySdkConfig", "call()");
        Context context = baseSdk.getContext();
        CrashReport.setSdkExtraData(context, sdkAppId, version);
        CrashReport.putUserData(context, "appVersion", getVersionName(baseSdk));
        // Concatenating with the empty string turns the CharSequence label into a String.
        String applicationLabel = "" + context.getPackageManager().getApplicationLabel(context.getApplicationInfo());
        // The result has the form package:label, for example "com.example.app:Example".
        CrashReport.putUserData(context, "appName", context.getPackageName() + ":" + applicationLabel);
        Log.d("BuglySdkConfig", "app label:" + applicationLabel);
        CrashReport.putUserData(context, "app名称", applicationLabel);
    }

    @Override
    public void onEnd(WeBaseSdk baseSdk) {
        Log.d("BuglySdkConfig", "onEnd()");
        // The strategy was built by init in BuglyCrashReport.addSdk before this step was created.
        // The debug flag comes from the SDK.
        CrashReport.initCrashReport(baseSdk.getContext(), getBuglyAppId(baseSdk), baseSdk.isDebug(), mWeCrashReport.buglyStrategy());
    }

    private String getBuglyAppId(WeBaseSdk baseSdk) {
        WeBaseSdk.ICrashReport iCrashReport = baseSdk.getICrashReport();
        // An app id set on the crash reporter takes precedence. An absent reporter or an empty id
        // falls back to this step's sdkAppId.
        if (iCrashReport == null || TextUtils.isEmpty(iCrashReport.appId())) {
            return sdkAppId;
        } else {
            return iCrashReport.appId();
        }
    }

    private String getVersionName(WeBaseSdk baseSdk) {
        String versionName = "";
        try {
            // 获取packagemanager的实例
            PackageManager packageManager = baseSdk.getContext().getPackageManager();
            // 按应用包名获取包信息
            PackageInfo packInfo = packageManager.getPackageInfo(baseSdk.getContext().getPackageName(), 0);
            versionName = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

}
