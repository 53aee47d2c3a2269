/*
 * Keeps the app-wide SDK configuration for one host application and routes every setting to it or
 * to the per-SDK configs. One default instance comes from get() and named ones from theme(). Each
 * instance owns an app-level WeSdkConfig, built in the constructor and filled in by context(), and
 * per-SDK configs are created by sdk() and attached to it. The switch and property methods reach
 * the app config or all SDK configs, but never both in one call. Crash reporting is handed to an
 * ICrashReport that must be set through setCrashReport() before any other crash method does
 * anything.
 */
package com.webank.mbank.wepower;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class WeBaseSdk extends BaseSdk<WeSdkConfig> implements BaseConfig<WeSdkConfig> {
    /**
     * Key under which initTbs() hands the X5 config to callSdkConfig.
     */
    public static final String CONFIG_X5 = "_config_x5";
    public static final String CONFIG_BUGLY = "_config_bugly";

    public static final String TAG = "WeBaseSdk";
    /**
     * Default instance, created lazily by get(); named instances live in sdkMap, which theme()
     * creates on first use.
     */
    private static WeBaseSdk sdk;
    private static Map<String, WeBaseSdk> sdkMap;

    private BaseSdk.IThirdSdkConfig x5Config;
    /**
     * Default logger, replaced only through setILog(), so getILog() never returns null.
     */
    private WeBankLogger.ILog mILog = new WeBankLogger.ILog2() {
        @Override
        public void log(int level, String tag, Throwable e, String msg, Object... args) {
            // Formats msg with args and appends the throwable's stack trace; with a null throwable
            // Android's getStackTraceString gives an empty string, so only a trailing newline is
            // added.
            Log.println(level, tag, String.format(msg, args) + "\n" + Log.getStackTraceString(e));
        }
    };

    public void printAllProperties() {
        mAppConfig.printProperties();
        for (WeSdkConfig sdkConfig : mSdkConfigMap.values()) {
            sdkConfig.printProperties();
        }
    }

    public void printAllSwitches() {
        mAppConfig.printSwitches();
        for (WeSdkConfig sdkConfig : mSdkConfigMap.values()) {
            sdkConfig.printSwitches();
        }
    }

    public void printAllVersions() {
        WeBankLogger.d(TAG, "-------------------------sdk-version-start-------------------------");
        Map<String, String> versions = versions();
        for (Map.Entry<String, String> s : versions.entrySet()) {
            WeBankLogger.d(TAG, s.getKey() + ":\t" + s.getValue());
        }
        WeBankLogger.d(TAG, "--------------------------sdk-version-end--------------------------");
    }

    public Map<String, String> versions() {
        Map<String, String> map = new HashMap<>();
        map.put(mAppConfig.name(), mAppConfig.version());
        for (WeSdkConfig sdkConfig : mSdkConfigMap.values()) {
            map.put(sdkConfig.name(), sdkConfig.version());
        }
        return map;
    }

    /**
     * With allSdk true the switch is set on every config already registered in mSdkConfigMap and
     * the app config is left alone; with allSdk false only the app config changes. Configs created
     * by a later sdk() call are not touched.
     */
    public WeBaseSdk open(String sw, boolean open, boolean allSdk) {
        if (allSdk) {
            for (WeSdkConfig config : mSdkConfigMap.values()) {
                if (open) {
                    config.open(sw);
                } else {
                    config.close(sw);
                }
            }
        } else {
            if (open) {
                mAppConfig.open(sw);
            } else {
                mAppConfig.close(sw);
            }
        }
        return this;
    }

    public void open(String sw, boolean open) {
        open(sw, open, false);
    }

    /**
     * Same split as open(): allSdk true writes the property into every registered SDK config, and
     * false writes only into the app config.
     */
    public WeBaseSdk property(String name, String value, boolean allSdk) {
        if (allSdk) {
            for (WeSdkConfig config : mSdkConfigMap.values()) {
                config.property(name, value);
            }
        } else {
            mAppConfig.property(name, value);
        }
        return this;
    }

    private void property(String name, String value) {
        property(name, value, false);
    }

    /**
     * Private, so instances come only from get() and theme(), each with its own app config that
     * has no name or version until context() runs.
     */
    private WeBaseSdk() {
        mAppConfig = new WeSdkConfig(this);
    }

    public WeBankLogger.ILog getILog() {
        return mILog;
    }

    public void setILog(WeBankLogger.ILog iLog) {
        if (iLog == null) {
            throw new IllegalArgumentException("iLog cannot be null");
        }
        mILog = iLog;
    }

    /**
     * An empty or null name returns the default instance from get(). Any other name gets one
     * instance per name: theme("a") called twice returns the same object, and theme("b") builds a
     * separate one with its own app config and SDK map.
     */
    public static WeBaseSdk theme(String sdkName) {
        if (TextUtils.isEmpty(sdkName)) {
            return WeBaseSdk.get();
        } else {
            if (sdkMap == null) {
                sdkMap = new HashMap<>();
            }
            if (sdkMap.containsKey(sdkName)) {
                return sdkMap.get(sdkName);
            } else {
                Log.d(TAG, "new sdks config");
                WeBaseSdk sdk = new WeBaseSdk();
                sdkMap.put(sdkName, sdk);
                return sdk;
            }
        }
    }

    public WeSdkConfig sdk(String sdkName) {
        return super.sdk(sdkName, null);
    }

    /**
     * Reuses the config the base lookup finds for this name and version. Otherwise it builds a new
     * one, attaches it to this instance's app config and registers it under sdkName, so the next
     * call finds it.
     */
    @Override
    public WeSdkConfig sdk(String sdkName, String version) {
        WeSdkConfig weSdkConfig = super.sdk(sdkName, version);
        if (weSdkConfig == null) {
            weSdkConfig = new WeSdkConfig(this, sdkName, version);
            weSdkConfig.attachBase(mAppConfig);
            putSdkConfig(sdkName, weSdkConfig);
        }
        return weSdkConfig;
    }

    public static WeBaseSdk get() {
        return get(null);
    }

    /**
     * Each call with a non-null context re-runs context(), which refreshes the app config's name
     * and version from that context; get() alone never sets them.
     */
    public static WeBaseSdk get(Context context) {
        if (sdk == null) {
            sdk = new WeBaseSdk();
        }
        if (context != null) {
            sdk.context(context);
        }
        return sdk;
    }

    public WeSdkConfig appConfig() {
        return mAppConfig;
    }

    @Override
    public WeBaseSdk context(Context app) {
        super.context(app);
        mAppConfig.name(WeInfo.appPackageName(app, "UnKnown"));
        mAppConfig.version(WeInfo.appVersion(app, "UnKnown"));
        return this;
    }

    /**
     * This and the following overrides only forward to mAppConfig, so settings made on the
     * WeBaseSdk apply to the app config and not to the configs returned by sdk().
     */
    @Override
    public WeSdkConfig debug(boolean debug) {
        return mAppConfig.debug(debug);
    }

    @Override
    public WeSdkConfig log(boolean log) {
        return mAppConfig.log(log);
    }

    @Override
    public WeSdkConfig logLevel(int logLevel) {
        return mAppConfig.logLevel(logLevel);
    }

    @Override
    public WeSdkConfig httpLog(boolean httpLog) {
        return mAppConfig.httpLog(httpLog);
    }

    @Override
    public WeSdkConfig verifyCert(boolean verifyCert) {
        return mAppConfig.verifyCert(verifyCert);
    }

    @Override
    public WeSdkConfig host(String host) {
        return mAppConfig.host(host);
    }

    @Override
    public boolean isDebug() {
        return mAppConfig.isDebug();
    }

    @Override
    public boolean isOpenLog() {
        return mAppConfig.isOpenLog();
    }

    @Override
    public int logLevel() {
        return mAppConfig.logLevel();
    }

    @Override
    public boolean isOpenHttpLog() {
        return mAppConfig.isOpenHttpLog();
    }

    @Override
    public boolean isVerifyCert() {
        return mAppConfig.isVerifyCert();
    }

    @Override
    public String host() {
        return mAppConfig.host();
    }

    public void initX5() {
        initTbs();
    }

    /**
     * Creates the X5 config once and passes the same object to callSdkConfig on every later call.
     */
    public WeBaseSdk initTbs() {
        if (x5Config == null) {
            x5Config = new X5SdkConfig();
        }
        callSdkConfig(CONFIG_X5, x5Config); //尝试配置x5
        return this;
    }

    /**
     * 崩溃上报接口<br/>
     * 通过 {@link WeBaseSdk#setCrashReport(ICrashReport)} 设置<br/>
     */
    public interface ICrashReport {
        Context getContext();

        void init();

        void appId(String appId);

        String appId();

        void addWhenCrash(WhenCrash whenCrash);

        void removeWhenCrash(WhenCrash whenCrash);

        void addSdk(String sdkAppId, String sdkVersion, Bundle extras);

        void log(int level, String tag, Throwable e, String msg, Object... args);

        void close();
    }

    public abstract static class WhenCrash {
        public abstract Map<String, String> onCrash();
    }

    /**
     * Null until setCrashReport() runs; each crash method below checks it and only logs an error
     * when it is unset.
     */
    private ICrashReport mICrashReport;

    /**
     * The same reporter is also handed to CrashReportLogger. Passing null clears it here, so later
     * crash calls go back to logging errors.
     */
    public void setCrashReport(ICrashReport ICrashReport) {
        this.mICrashReport = ICrashReport;
        CrashReportLogger.setICrashReport(ICrashReport);
    }

    public WeBaseSdk addWhenCrash(WhenCrash whenCrash) {
        if (mICrashReport != null) {
            mICrashReport.addWhenCrash(whenCrash);
        } else {
            Log.e(TAG, "addWhenCrash: 必须先设置ICrashReport接口");
        }
        return this;
    }

    public WeBaseSdk removeWhenCrash(WhenCrash whenCrash) {
        if (mICrashReport != null) {
            mICrashReport.removeWhenCrash(whenCrash);
        } else {
            Log.e(TAG, "removeWhenCrash: 必须先设置ICrashReport接口");
        }
        return this;
    }

    public ICrashReport getICrashReport() {
        return mICrashReport;
    }

    public WeBaseSdk setCrashReportAppId(String crashReportAppId) {
        if (mICrashReport != null) {
            mICrashReport.appId(crashReportAppId);
        } else {
            Log.e(TAG, "setCrashReportAppId: 必须先设置ICrashReport接口");
        }
        return this;
    }

    public void addCrashReportSdk(String sdkAppId, String sdkVersion) {
        addCrashReportSdk(sdkAppId, sdkVersion, null);
    }

    public void addCrashReportSdk(String sdkAppId, String sdkVersion, Bundle extras) {
        if (mICrashReport != null) {
            mICrashReport.addSdk(sdkAppId, sdkVersion, extras);
        } else {
            Log.e(TAG, "addCrashReportSdk: 必须先设置ICrashReport接口");
        }
    }

    public void closeCrashReport() {
        if (mICrashReport != null) {
            mICrashReport.close();
        } else {
            Log.e(TAG, "closeCrashReport: 必须先设置ICrashReport接口");
        }
    }

    /**
     * The deprecated methods from here down only forward to the ICrashReport-based methods above.
     */
    @Deprecated
    public WeBaseSdk buglyAppId(String buglyAppId) {
        return setCrashReportAppId(buglyAppId);
    }

    @Deprecated
    public void addBuglySdk(String sdkAppId, String sdkVersion) {
        addCrashReportSdk(sdkAppId, sdkVersion);
    }

    @Deprecated
    public void closeBugly() {
        closeCrashReport();
    }

    @Deprecated
    public WeBaseSdk addCrashStartCallback(WhenCrash whenCrash) {
        return addWhenCrash(whenCrash);
    }

    @Deprecated
    public WeBaseSdk removeCrashStartCallback(WhenCrash whenCrash) {
        return removeWhenCrash(whenCrash);
    }

    @Deprecated
    public void initBugly(String buglyAppId) {
        // Sets the app id before calling init(), so the reporter has it when it starts.
        buglyAppId(buglyAppId);
        mICrashReport.init();
    }
}
