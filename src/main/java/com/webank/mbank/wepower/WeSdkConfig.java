/*
 * Holds one SDK's name plus its switches and properties, read and written through the inherited
 * open, close, isOpen and property calls, under fixed keys such as DEBUG and HOST. Several setters
 * change related switches together. openDebug also opens logging, closeDebug closes logging and
 * HTTP logging and opens certificate checking, and closeLog also closes HTTP logging. The version
 * is stored as the VERSION property rather than a field, so it is persisted along with the other
 * properties.
 */
package com.webank.mbank.wepower;

import android.text.TextUtils;

import java.util.Map;

/**
 * 基础的SDK配置类<br>
 * - 1.版本管理<br>
 * - 2.开关<br>
 */
public class WeSdkConfig extends SdkConfig implements BaseConfig<WeSdkConfig> {

    private static final String TAG = "WeSdkConfig";

    /**
     * Null after the public constructor until name() is called; WeBaseSdk.context() sets it for
     * the app config.
     */
    private String sdkName;

    public static final String LOG_UPLOAD = "_switch_log_upload";
    public static final String DEBUG = "_switch_debug";
    public static final String DEBUG_ONLINE = "_switch_debug_online";
    public static final String OPEN_LOG = "_switch_open_log";
    public static final String OPEN_HTTP_LOG = "_switch_open_http_log";
    public static final String VERIFY_CERT = "_switch_verify_cert";

    public static final String HOST = "_property_host";
    public static final String VERSION = "_property_version";

    private WeBaseSdk mWeBaseSdk;

    public WeSdkConfig(WeBaseSdk weBaseSdk) {
        mWeBaseSdk = weBaseSdk;
    }

    /**
     * Goes through version(), so a null or blank version throws here.
     */
    protected WeSdkConfig(WeBaseSdk weBaseSdk, String sdkName, String version) {
        mWeBaseSdk = weBaseSdk;
        this.sdkName = sdkName;
        version(version);
    }

    public void printProperties() {
        if (properties().size() <= 0) {
            WeBankLogger.d(TAG, sdkName + " no config property.");
            return;
        }
        WeBankLogger.d(TAG, "--------------------------" + sdkName + "-properties-start------------------------");
        for (Map.Entry<String, Object> s : properties().entrySet()) {
            WeBankLogger.d(TAG, s.getKey() + ":\t" + s.getValue());
        }
        WeBankLogger.d(TAG, "--------------------------" + sdkName + "-properties--end-------------------------");
    }

    public void printSwitches() {
        if (switches().size() <= 0) {
            WeBankLogger.d(TAG, sdkName + " no config switch.");
            return;
        }

        WeBankLogger.d(TAG, "--------------------------" + sdkName + "-switch-start------------------------");
        for (Map.Entry<String, Integer> s : switches().entrySet()) {
            WeBankLogger.d(TAG, s.getKey() + ":\t" + String.valueOf(s.getValue()));
        }
        WeBankLogger.d(TAG, "--------------------------" + sdkName + "-switch--end-------------------------");
    }

    public String name() {
        return sdkName;
    }

    public WeSdkConfig name(String sdkName) {
        // Rejects null and whitespace-only names through isEmpty(), with a NullPointerException.
        if (isEmpty(sdkName)) throw new NullPointerException("sdkName cannot be empty.");
        this.sdkName = sdkName;
        return this;
    }

    public WeSdkConfig version(String version) {
        // Uses the same check as name(): "  " is treated as empty and throws.
        if (isEmpty(version)) throw new NullPointerException("version cannot be empty.");
        property(VERSION, version);
        return this;
    }

    public String version() {
        return (String) getProperty(VERSION, false);
    }

    public WeSdkConfig logUpload(boolean upload) {
        if (upload) open(LOG_UPLOAD);
        else close(LOG_UPLOAD);
        return this;
    }

    public boolean logUpload() {
        return isOpen(LOG_UPLOAD);
    }

    public boolean debugOnLine() {
        return isOpen(DEBUG_ONLINE);
    }

    public WeSdkConfig debugOnLine(boolean debugOnLine) {
        if (debugOnLine) open(DEBUG_ONLINE);
        else close(DEBUG_ONLINE);
        return this;
    }

    @Override
    public WeSdkConfig debug(boolean debug) {
        if (debug) openDebug();
        else closeDebug();
        return this;
    }

    @Override
    public WeSdkConfig log(boolean log) {
        if (log) openLog();
        else closeLog();
        return this;
    }

    /**
     * The level is stored as the value of the OPEN_LOG switch, and logLevel() reads it back
     * through getOpen().
     */
    @Override
    public WeSdkConfig logLevel(int logLevel) {
        open(OPEN_LOG, logLevel);
        return this;
    }

    @Override
    public WeSdkConfig httpLog(boolean httpLog) {
        if (httpLog) openHttpLog();
        else closeHttpLog();
        return this;
    }

    @Override
    public WeSdkConfig verifyCert(boolean verifyCert) {
        if (verifyCert) openVerifyCert();
        else closeVerifyCert();
        return this;
    }

    @Override
    public WeSdkConfig host(String host) {
        // A null or empty host is ignored, so the previous host stays in place.
        if (!TextUtils.isEmpty(host)) property(HOST, host);
        return this;
    }

    public void openDebug() {
        open(DEBUG);
        openLog();
    }

    public void openLog() {
        open(OPEN_LOG);
    }

    public void openHttpLog() {
        open(OPEN_HTTP_LOG);
    }

    public void openVerifyCert() {
        open(VERIFY_CERT);
    }

    /**
     * Closing debug also turns on certificate checking, so after debug(false) isVerifyCert()
     * reports the check as open even if it was closed earlier.
     */
    public void closeDebug() {
        close(DEBUG);
        closeLog();
        openVerifyCert();
    }

    /**
     * Closing the log closes HTTP logging too, but opening the log does not reopen HTTP logging.
     */
    public void closeLog() {
        close(OPEN_LOG);
        closeHttpLog();
    }

    public void closeHttpLog() {
        close(OPEN_HTTP_LOG);
    }

    public void closeVerifyCert() {
        close(VERIFY_CERT);
    }

    @Override
    public String host() {
        return (String) property(HOST);
    }

    @Override
    public boolean isDebug() {
        return isOpen(DEBUG);
    }

    @Override
    public boolean isOpenLog() {
        return isOpen(OPEN_LOG);
    }

    @Override
    public int logLevel() {
        return getOpen(OPEN_LOG);
    }

    @Override
    public boolean isOpenHttpLog() {
        return isOpen(OPEN_HTTP_LOG);
    }

    @Override
    public boolean isVerifyCert() {
        return isOpen(VERIFY_CERT);
    }

    /**
     * Trims before comparing, so a string of spaces counts as empty.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().equals("");
    }

    @Override
    public String toString() {
        // Name and version are joined with no separator.
        return "SdkConfig(" + sdkName + version() + ")";
    }
}
