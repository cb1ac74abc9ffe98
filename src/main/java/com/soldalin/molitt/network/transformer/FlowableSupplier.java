/*
 * Turns a fixed request Flowable into a flatMap function that ignores the incoming Boolean and
 * returns that same source every time.
 */
package com.soldalin.molitt.network.transformer;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

/**
 * 忽略环境检查的结果，直接返回原始的请求流
 */
public final class FlowableSupplier<T> implements Function<Boolean, Flowable<T>> {
    private final Flowable<T> source;

    public FlowableSupplier(Flowable<T> source) {
        this.source = source;
    }

    @Override
    public final Flowable<T> apply(Boolean allowed) throws Exception {
        return source;
    }
}
