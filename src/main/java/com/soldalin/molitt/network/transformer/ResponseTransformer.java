/*
 * Wraps a Response stream so that it runs only after the environment check. Any response whose
 * code is not 1 becomes an ErrorThrowable, and all errors go through the shared resume function
 * from ErrorHandlerFactory. Because flatMap is used, the source is subscribed once for each value
 * that checkEnv emits. subscribeOn moves the work onto the io scheduler, and results are delivered
 * on the Android main thread.
 */
package com.soldalin.molitt.network.transformer;

import com.soldalin.molitt.model.Response;
import com.soldalin.molitt.network.exception.ErrorThrowable;
import com.soldalin.molitt.network.ErrorHandlerFactory;
import com.soldalin.molitt.util.EnvUtil;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Publisher;

public class ResponseTransformer<T> implements FlowableTransformer<Response<T>, Response<T>> {
    private ResponseTransformer() {
    }

    public static <T> ResponseTransformer<T> create() {
        return new ResponseTransformer<T>();
    }

    @Override
    public Publisher<Response<T>> apply(Flowable<Response<T>> response) {
        return EnvUtil.checkEnv()
                .flatMap(new FlowableSupplier<Response<T>>(response))
                .flatMap(new ResponseChecker<T>())
                .onErrorResumeNext(ErrorHandlerFactory.<Response<T>>errorResumeFunction())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                ;
    }

    // code 为 1 表示成功，其余转为错误
    protected static class ResponseChecker<T> implements Function<Response<T>, Flowable<Response<T>>>{

        @Override
        public Flowable<Response<T>> apply(Response<T> tResponse) throws Exception {
            // Only code 1 passes through. For example, code 0 or -1 becomes an error that carries
            // the whole response.
            if (tResponse.code == 1) {
                return Flowable.just(tResponse);
            } else {
                return Flowable.error(new ErrorThrowable(tResponse));
            }
        }
    }
}
