/*
 * Base subscriber that splits a stream into onSuccess for each item and onFailure with an
 * ErrorThrowable.
 */
package com.soldalin.molitt.network;

import com.soldalin.molitt.network.exception.ErrorThrowable;

import io.reactivex.subscribers.DisposableSubscriber;

/**
 * <p>
 * 自定义ErrorThrowable
 */

public abstract class ResponseSubscriber<T> extends DisposableSubscriber<T> {

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable t) {
        // A null error becomes code -90000 with an empty message.
        if (t == null) {
            onFailure(new ErrorThrowable(-90000, ""));
        } else if (t instanceof ErrorThrowable) {
            onFailure(((ErrorThrowable) t));
        } else {
            // Foreign errors get code -90001, the same code used for no network, and their
            // getMessage, which may be null.
            onFailure(new ErrorThrowable(-90001, t.getMessage()));
        }
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }


    /**
     * The super call makes DisposableSubscriber request an unbounded amount; an override that
     * drops it would receive no items.
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * 失败时(请求 + 接口响应两个阶段
     */
    public abstract void onFailure(ErrorThrowable throwable);

    /**
     * 成功时(请求 + 接口响应两个阶段
     *
     * @param t
     */
    public abstract void onSuccess(T t);
}
