/*
 * Connects Bugly crash reporting to WeBaseSdk.ICrashReport. addSdk builds the Bugly strategy once
 * per instance through init, then registers a BuglySdkConfig under a fixed key with a forced call.
 * That step records the SDK id and version immediately, and it starts crash reporting later from
 * its onEnd when WeBaseSdk.endSdk runs. WhenCrash listeners added here are asked for key-value
 * data whenever Bugly handles a crash, and their maps are merged into the report.
 */
package com.webank.mbank.wepower;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.tencent.bugly.wemarket.crashreport.BuglyLog;
import com.tencent.bugly.wemarket.crashreport.CrashReport;

import java.util.HashMap;
import java.util.Map;

public class BuglyCrashReport implements WeBaseSdk.ICrashReport {

    private static final String TAG = "BuglyCrashReport";

    /**
     * The map is used as a set and its value 0 is never read, so adding the same listener twice
     * keeps one entry.
     */
    private Map<WeBaseSdk.WhenCrash, Integer> mWhenCrashList = new HashMap<>();
    private WeBaseSdk mWeBaseSdk;
    /**
     * The flag belongs to each instance, but strategy is static, so init on a second instance
     * rebuilds the shared strategy.
     */
    private boolean buglyInited = false;

    private static CrashReport.UserStrategy strategy;
    private String appId;
    private Context mContext;

    public BuglyCrashReport(WeBaseSdk weBaseSdk) {
        if (weBaseSdk == null)
            throw new IllegalArgumentException("baseSdk 不能为null");
        mWeBaseSdk = weBaseSdk;
        // The context is captured once here, so a later context change on the SDK is not seen.
        mContext = weBaseSdk.getContext();
    }

    @Override
    public void addSdk(String buglySdkAppId, String version, Bundle extras) {
        init();
        WeBankLogger.i(TAG, "add bugly sdk:buglySdkAppId=" + buglySdkAppId + ",sdkVersion:" + version);
        BuglySdkConfig sdkConfig = new BuglySdkConfig(this);
        sdkConfig.sdkAppId(buglySdkAppId).version(version);
        // The call is forced so every addSdk runs its step. Because the key is fixed, only the
        // latest BuglySdkConfig stays registered for onEnd.
        mWeBaseSdk.callSdkConfig("_config_bugly", sdkConfig, true);
    }

    @Override
    public void appId(String appId) {
        this.appId = appId;
    }

    @Override
    public String appId() {
        return appId;
    }

    @Override
    public void addWhenCrash(WeBaseSdk.WhenCrash whenCrash) {
        if (whenCrash != null)
            mWhenCrashList.put(whenCrash, 0);
    }

    @Override
    public void removeWhenCrash(WeBaseSdk.WhenCrash whenCrash) {
        if (whenCrash != null)
            mWhenCrashList.remove(whenCrash);
    }

    @Override
    public void close() {
        closeBugly();
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public void log(int priority, String tag, Throwable t, String message, Object... args) {
        // Formatting applies only when args are given: for example, "%d items" with args {3} gives
        // "3 items".
        String text = (args == null || args.length == 0) ? message : String.format(message, args);
        // Any other priority, such as Log.ASSERT, logs nothing.
        switch (priority) {
            case Log.VERBOSE:
                // With no args, the message is logged as-is without formatting.
                BuglyLog.v(tag, text);
                break;
            case Log.DEBUG:
                BuglyLog.d(tag, text);
                break;
            case Log.INFO:
                BuglyLog.i(tag, text);
                break;
            case Log.WARN:
                BuglyLog.w(tag, text);
                break;
            case Log.ERROR:
                BuglyLog.e(tag, text);
                break;
        }
    }

    @Override
    public void init() {
        // addSdk calls init every time, so this flag keeps the strategy from being rebuilt on the
        // same instance.
        if (!buglyInited) {
            initBugly();
            buglyInited = true;
        }
    }

    public void initBugly() {
        // The callback only fires after Bugly is initialised with this strategy, which happens in
        // BuglySdkConfig.onEnd.
        strategy = new CrashReport.UserStrategy(getContext());
        strategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
            @Override
            public synchronized Map<String, String> onCrashHandleStart(int i, String s, String s1, String s2) {
                Log.d(TAG, "onCrashHandleStart:crashType" + i +
                        ",errorType:" + s +
                        ",errorMessage:" + s1);

                Map<String, String> userDatas = new HashMap<String, String>();
                // Each listener's map is merged in. When two listeners return the same key, the
                // later one wins, and HashMap iteration order decides which is later.
                for (WeBaseSdk.WhenCrash watchCrash : mWhenCrashList.keySet()) {
                    Map<String, String> datas = watchCrash.onCrash();
                    if (datas != null)
                        userDatas.putAll(datas);
                }
                return userDatas;
            }

            @Override
            public synchronized byte[] onCrashHandleStart2GetExtraDatas(int i, String s, String s1, String s2) {
                // No extra binary data is attached to the report.
                return null;
            }
        });
    }

    public CrashReport.UserStrategy buglyStrategy() {
        // This is null until init has run on some instance.
        return strategy;
    }

    /**
     * This is static, so it shuts Bugly down for the whole process.
     */
    public static void closeBugly() {
        CrashReport.closeBugly();
    }
}
