/*
 * Holds switches (key to int state) and properties (key to object), and each lookup can fall back
 * to an attached base config. Lookups check this object's own maps first and then the base when
 * allowed. Loading and storing are delegated to SdkConfigLoad and SdkConfigStore, either
 * synchronously on the caller's thread or on their worker thread. Async results are posted to a
 * main-looper handler, which replaces this config's maps on a successful load and then calls the
 * stored user callback. A Subscription stops results that arrive after it is cancelled.
 */
package com.webank.mbank.wepower;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public abstract class SdkConfig {

    public static final String TAG = "SdkConfig";

    /**
     * Message codes for mainHandler. WHAT_STORE_SUCCESS shares the value -1 with CLOSE, but the
     * two are never compared with each other.
     */
    private static final int WHAT_LOAD_SUCCESS = 1;
    private static final int WHAT_STORE_SUCCESS = -1;
    private static final int WHAT_FAIL = 0;
    private static final int WHAT_STORE_FAIL = 2;
    /**
     * getOpen returns this when a key is absent here and in every base it consults.
     */
    public static final int CLOSE = -1;

    /**
     * This sets the default for property(key) and getOpen(key). isOpen(key) always consults the
     * base regardless of it.
     */
    private boolean mUseBase = true;
    private SdkConfig base;

    protected Context app;

    private SdkConfigLoad.LoadCallback mLoadCallback;
    private SdkConfigStore.StoreCallback mStoreCallback;
    /**
     * The handler is bound to the main looper, so load and store callbacks always run on the main
     * thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            // On success the maps are replaced before the callback, so the callback sees the new
            // values. A null result keeps the current maps but still calls onComplete(null).
            if (msg.what == WHAT_LOAD_SUCCESS) {
                SdkConfig sdkConfig = (SdkConfig) msg.obj;
                if (sdkConfig != null)
                    copyConfig(sdkConfig);
                else
                    WeBankLogger.i(TAG, "load nothing for " + this);
                if (mLoadCallback != null) {
                    mLoadCallback.onComplete(sdkConfig);
                }
            } else if (msg.what == WHAT_STORE_SUCCESS) {
                if (mStoreCallback != null) {
                    mStoreCallback.onComplete();
                }
            } else if (msg.what == WHAT_FAIL) {
                if (mLoadCallback != null) {
                    mLoadCallback.onError((Throwable) msg.obj);
                }
            } else if (msg.what == WHAT_STORE_FAIL) {
                if (mStoreCallback != null) {
                    mStoreCallback.onError((Throwable) msg.obj);
                }
            }
        }
    };

    /**
     * base不可设置为null
     */
    public void attachBase(SdkConfig base) {
        if (base == null) throw new IllegalArgumentException("base sdk config cannot be null.");
        this.base = base;
        // The base's context is inherited only when none has been set here.
        if (app == null)
            app = base.app;
    }

    public SdkConfig() {
        properties = new HashMap<>();
        switchMap = new HashMap<>();
    }

    public SdkConfig context(Context context) {
        if (context == null) throw new IllegalArgumentException("app context must not be null");
        this.app = context.getApplicationContext();
        return this;
    }

    public SdkConfig open(String switchKey) {
        // The default state is 0, which differs from CLOSE (-1).
        return open(switchKey, 0);
    }

    public SdkConfig open(String key, int state) {
        if (TextUtils.isEmpty(key))
            throw new IllegalArgumentException("key must not be empty");
        // Opening a key again overwrites its state.
        switchMap.put(key, state);
        return this;
    }

    public SdkConfig close(String switchKey) {
        switchMap.remove(switchKey);
        return this;
    }

    public SdkConfig useBase(boolean useBase) {
        mUseBase = useBase;
        return this;
    }

    public boolean isOpen(String switchKey) {
        return isOpen(switchKey, true);
    }

    public boolean isOpen(String switchKey, boolean getFromBase) {
        boolean isOpen = false;
        // Only the key's presence counts, so open(key, -1) is open even though getOpen returns -1,
        // the same value as CLOSE.
        isOpen = switchMap.containsKey(switchKey);

        if (!isOpen && getFromBase && base != null)
            isOpen = base.isOpen(switchKey);
        return isOpen;
    }

    public int getOpen(String key){
        return getOpen(key, mUseBase);
    }

    public int getOpen(String key, boolean getFromBase) {
        // Example: if "x" is absent here and the base holds x=2, the result is 2. If neither holds
        // it, the result is -1.
        if (switchMap.containsKey(key))
            return switchMap.get(key);
        else if (getFromBase && base != null)
            return base.getOpen(key);
        return CLOSE;
    }

    public SdkConfig property(String key, Object obj) {
        properties.put(key, obj);
        return this;
    }

    public Object property(String key) {
        return getProperty(key, mUseBase);
    }

    public Object getProperty(String key, boolean getFromBase) {
        Object obj = properties.get(key);
        // A null value falls through to the base, so null cannot hide a base property.
        if (obj == null && getFromBase && base != null)
            obj = base.property(key);
        return obj;
    }

    public static class Subscription {

        /**
         * volatile because cancel is called on the caller's thread while the loader or store
         * worker reads the flag.
         */
        private volatile boolean isCancel = false;

        public void cancel() {
            isCancel = true;
        }

        public boolean isCancel() {
            return isCancel;
        }
    }

    public Map<String, Object> properties() {
        // The view wraps the current map. After a load replaces the maps, a view taken earlier
        // still shows the old map.
        return Collections.unmodifiableMap(properties);
    }

    public Map<String, Integer> switches() {
        return Collections.unmodifiableMap(switchMap);
    }

    private Map<String, Object> properties;
    private Map<String, Integer> switchMap;

    public Subscription loadAsync(SdkConfigLoad loader, SdkConfigLoad.LoadCallback callback) {
        if (loader == null) throw new IllegalArgumentException("load cannot be null");
        // Only one load callback is kept, so a second loadAsync before the first finishes makes
        // the first result go to the newer callback.
        mLoadCallback = callback;
        final Subscription subscription = new Subscription();
        loader.load(new SdkConfigLoad.LoadCallback<SdkConfig>() {
            @Override
            public void onComplete(SdkConfig sdkConfig) {
                // The cancel flag is checked only when the result arrives, and a message already
                // posted is still handled.
                if (subscription.isCancel()) {
                    Log.d(TAG, "load has canceled.");
                } else {
                    mainHandler.obtainMessage(WHAT_LOAD_SUCCESS, sdkConfig).sendToTarget();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (subscription.isCancel()) {
                    Log.d(TAG, "load has canceled.");
                } else {
                    mainHandler.obtainMessage(WHAT_FAIL, e).sendToTarget();
                }
            }
        });
        return subscription;
    }

    public void load(SdkConfigLoad loader) {
        if (loader == null) throw new IllegalArgumentException("load cannot be null");
        // The loader runs on the caller's thread, and its result replaces the maps directly
        // without any callback.
        SdkConfig sdkConfig = loader.load();
        if (sdkConfig != null)
            copyConfig(sdkConfig);
        else
            WeBankLogger.i(TAG, "load nothing for " + this);
    }

    /**
     * 即时存储
     *
     * @param store
     */
    public void store(SdkConfigStore store) {
        if (store == null) throw new IllegalArgumentException("store cannot be null.");
        // The store runs synchronously on the caller's thread.
        store.store(this);
    }

    public Subscription storeAsync(SdkConfigStore store, final SdkConfigStore.StoreCallback callback) {
        if (store == null) throw new IllegalArgumentException("store cannot be null.");
        final Subscription subscription = new Subscription();
        // Like mLoadCallback, a later storeAsync replaces this callback for any results still
        // pending.
        mStoreCallback = callback;
        store.store(this, new SdkConfigStore.StoreCallback<SdkConfig>() {
            @Override
            public void onComplete() {
                if (subscription.isCancel()) {
                    Log.d(TAG, "store config has canceled.");
                } else {
                    mainHandler.obtainMessage(WHAT_STORE_SUCCESS).sendToTarget();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (subscription.isCancel()) {
                    Log.d(TAG, "store config has canceled.");
                } else {
                    mainHandler.obtainMessage(WHAT_STORE_FAIL, e).sendToTarget();
                }
            }
        });
        return subscription;
    }

    private void copyConfig(SdkConfig sdkConfig) {
        // The loaded config's maps are shared, not copied, so later changes through either object
        // are seen by both.
        properties = sdkConfig.properties;
        switchMap = sdkConfig.switchMap;
    }
}
