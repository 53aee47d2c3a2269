/*
 * Loads a configuration through loadSdk, which a subclass supplies. load() runs it on the caller's
 * thread. load(callback) runs it on a single background thread that is created lazily for each
 * loader and reused, so async loads on the same loader run one at a time in submission order.
 */
package com.webank.mbank.wepower;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class SdkConfigLoad<T extends SdkConfig> {

    public void load(final LoadCallback<T> callback) {
        createExecutorService();
        mExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    T t = loadSdk();
                    // If onComplete itself throws, the catch below also calls onError with that
                    // exception.
                    callback.onComplete(t);
                } catch (Throwable e) {
                    callback.onError(e);
                }
            }
        });
    }

    public T load() {
        return loadSdk();
    }

    public abstract T loadSdk();

    private ExecutorService mExecutorService;

    private void createExecutorService() {
        if (mExecutorService == null) {
            // The executor is created once per loader and never shut down here.
            mExecutorService = Executors.newSingleThreadExecutor();
        }
    }

    public interface LoadCallback<T extends SdkConfig> {
        void onComplete(T t);

        void onError(Throwable e);
    }

}
