/*
 * Sets up a shared app configuration of type T and runs pluggable setup steps (IThirdSdkConfig)
 * that are keyed by a string. callSdkConfig stores a step, marks its key as configured and calls
 * the step at once. Later calls with the same key are skipped unless they are forced. endSdk
 * registers one more step under CONFIG_END_SDK, and that step runs onEnd on every other stored
 * step, so steps must be added before endSdk to be finished by it. getContext and context
 * dereference mAppConfig, so a subclass has to assign it before they are used.
 */
package com.webank.mbank.wepower;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 基础的sdk类
 *
 * @param <T> 继承于{@link SdkConfig}
 */
public abstract class BaseSdk<T extends SdkConfig> {

    public static final String TAG = "BaseSdk";

    private Map<String, Boolean> thirdConfigMap = new HashMap<>();
    private Map<String, IThirdSdkConfig> thirdSdkConfigMap = new HashMap<>();

    protected T mAppConfig;
    protected Map<String, T> mSdkConfigMap;

    protected BaseSdk() {
    }

    /**
     * 得到子sdk
     *
     * @param sdkName 子sdk的名称，为空或null时默认是appConfig
     */
    public T sdk(String sdkName, String version) {
        T sdkConfig;
        // A null or empty name returns the app config. Any other name looks it up in the
        // sub-config map, which gives null for a name that was never put.
        if (sdkName == null || sdkName.equals("")) {
            sdkConfig = mAppConfig;
        } else {
            // The map is created lazily here on first named lookup.
            if (mSdkConfigMap == null)
                mSdkConfigMap = new HashMap<>();
            sdkConfig = mSdkConfigMap.get(sdkName);

        }
        return sdkConfig;
    }

    /**
     * 放置{@link SdkConfig}
     */
    protected void putSdkConfig(String key, T sdkConfig) {
        if (TextUtils.isEmpty(key) || sdkConfig == null) return;
        // The first registration for a key wins, and a later put with the same key is ignored.
        if (!mSdkConfigMap.containsKey(key))
            mSdkConfigMap.put(key, sdkConfig);
    }

    public Context getContext() {
        return mAppConfig.app;
    }

    public BaseSdk context(Context context) {
        if (context == null) throw new IllegalArgumentException("app context must not be null");
        // The application context is stored rather than the one passed in, through
        // SdkConfig.context.
        mAppConfig.context(context.getApplicationContext());
        return this;
    }

    /**
     * 结束配置
     */
    public void endSdk() {
        IThirdSdkConfig<BaseSdk> endSdkConfig = new IThirdSdkConfig<BaseSdk>() {

            @Override
            public void call(BaseSdk baseSdk) {
                // The end step skips its own key, so only the other registered steps get onEnd.
                for (Map.Entry<String, IThirdSdkConfig> entry : thirdSdkConfigMap.entrySet()) {
                    if (CONFIG_END_SDK.equals(entry.getKey()))
                        continue;
                    IThirdSdkConfig sdkConfig = entry.getValue();
                    if (sdkConfig != null)
                        sdkConfig.onEnd(baseSdk);
                }
            }
        };
        // This is not forced, so a second endSdk call on the same instance does nothing.
        callSdkConfig(CONFIG_END_SDK, endSdkConfig);
    }

    public static final String CONFIG_END_SDK = "_endSdk";

    /**
     * 使用第三方初始化方案
     *
     * @param sdkConfigKey init的自定义key
     * @param sdk
     */
    public BaseSdk callSdkConfig(String sdkConfigKey, IThirdSdkConfig sdk) {
        return callSdkConfig(sdkConfigKey, sdk, false);
    }

    public BaseSdk callSdkConfig(String sdkConfigKey, IThirdSdkConfig sdk, boolean forceCall) {
        // An unknown key counts as not configured.
        boolean hasConfig = hasConfig(sdkConfigKey);
        if (forceCall || !hasConfig) {
            WeBankLogger.i(TAG, "call sdk config:forceCall=" + forceCall + ",hasConfig=" + hasConfig);
            // One step is kept per key, so a forced call replaces the earlier step that endSdk
            // would finish.
            thirdSdkConfigMap.put(sdkConfigKey, sdk);
            config(sdkConfigKey);
            // The step runs synchronously on the caller's thread, and onStart is not invoked by
            // this method.
            sdk.call(this);
        }
        return this;
    }

    private boolean hasConfig(String sdkConfigKey) {
        Boolean has = thirdConfigMap.get(sdkConfigKey);
        // This guards the unboxing, since a missing key returns null.
        return has != null ? has : false;
    }

    private void config(String sdkConfigKey) {
        config(sdkConfigKey, true);
    }

    private void config(String sdkConfigKey, boolean hasConfig) {
        thirdConfigMap.put(sdkConfigKey, hasConfig);
    }

    /**
     * A setup step: call runs when it is registered, onEnd runs from endSdk, and each instance
     * carries its own property bag.
     */
    public static abstract class IThirdSdkConfig<T extends BaseSdk> {

        private Map<String, Object> properties;

        public IThirdSdkConfig() {
            properties = new HashMap<>();
        }

        public void onStart(T t) {
        }

        public abstract void call(T t);

        public void onEnd(T t) {
        }

        public void property(String key, Object obj) {
            properties.put(key, obj);
        }

        public Object property(String key) {
            return properties.get(key);
        }
    }
}
