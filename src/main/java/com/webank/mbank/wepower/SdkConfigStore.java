/*
 * Saves a configuration through storeSdk, which a subclass supplies. store(config) saves it on the
 * caller's thread. store(config, callback) saves it on a lazily created single background thread
 * that is reused for each later call, so async stores on one instance run one after another. Every
 * failure is reported through onError.
 */
package com.webank.mbank.wepower;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class SdkConfigStore<T extends SdkConfig> {

    public void store(final T config) {
        storeSdk(config);
    }

    public void store(final T config, final StoreCallback<T> callback) {
        createExecutorService();
        mExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    storeSdk(config);
                    // If onComplete throws, the catch below also calls onError.
                    callback.onComplete();
                } catch (Throwable e) {
                    callback.onError(e);
                }
            }
        });
    }

    public abstract void storeSdk(T config);

    private ExecutorService mExecutorService;

    private void createExecutorService() {
        // One executor is kept for each store instance.
        if (mExecutorService == null) {
            mExecutorService = Executors.newSingleThreadExecutor();
        }
    }

    public interface StoreCallback<T> {
        void onComplete();

        void onError(Throwable e);
    }
}
