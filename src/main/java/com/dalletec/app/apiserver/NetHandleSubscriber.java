/*
 * Turns each room-list response into one of three hooks. onSuccess gets the rooms cast to T when
 * the result is "OK", and onApiError is called otherwise. On failure, onHttpError gets the
 * throwable's message.
 */
package com.dalletec.app.apiserver;

import io.reactivex.subscribers.ResourceSubscriber;

/**
 *   网络结果处理类
 * @param <T> 房间数据的类型
 */
public abstract class NetHandleSubscriber<T> extends ResourceSubscriber<ResponseBean> {
    @Override
    public void onNext(ResponseBean result) {
        if (result.getResult().equals("OK")) {
            onSuccess((T) result.getRooms());
        } else {
            onApiError("后台接口报错！");
        }
        // onComplete is called after every response and every error, besides any call the stream
        // itself makes.
        onComplete();
    }

    @Override
    public void onError(Throwable throwable) {
        onHttpError(throwable.getMessage());
        onComplete();
    }

    @Override
    public void onComplete() {

    }

    /**
     * 扩展后可以让子类自行实现想要返回的结果
     */
    public void onSuccess(T t) {

    }

    /**
     * 网络请求失败时回调
     */
    public void onHttpError(String error) {

    }

    /**
     * 接口返回结果不是OK时回调
     */
    public void onApiError(String error) {

    }
}
