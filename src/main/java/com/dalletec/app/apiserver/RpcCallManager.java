/*
 * Ties RxJava 2 Flowable calls to one CompositeDisposable: manageRpcCall delivers results on the
 * Android main thread and keeps each subscription, and unSubscribeAll disposes them all at once.
 */
package com.dalletec.app.apiserver;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subscribers.ResourceSubscriber;

public interface RpcCallManager {

  <T>void manageRpcCall(Flowable<T> rpcCall, ResourceSubscriber<T> subscriber);



  final class RpcCallManagerImpl implements RpcCallManager {


    private final CompositeDisposable mCompositeSubscription = new CompositeDisposable();

    //绑定请求，在主线程接收结果，并统一管理订阅
    @Override
    public <T> void manageRpcCall(Flowable<T> rpcCall, ResourceSubscriber<T> subscriber) {

      this.mCompositeSubscription.add(rpcCall.observeOn(AndroidSchedulers.mainThread()).subscribeWith(subscriber));
    }

    /**
     * Once disposed, the composite stays disposed, so any later manageRpcCall has its subscriber
     * disposed as soon as it is added.
     */
    public final void unSubscribeAll() {
      this.mCompositeSubscription.dispose();
    }

  }

}
