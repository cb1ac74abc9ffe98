/*
 * Builds a function that turns any upstream error into an ErrorThrowable with a numeric code and a
 * user-facing message. Its type matches Flowable.onErrorResumeNext. Downstream, ResponseSubscriber
 * passes ErrorThrowable through unchanged, so failures reach onFailure with these codes: -1 for
 * parse and request errors, -90001 for no network, and -90000 for anything else.
 */
package com.soldalin.molitt.network;

import com.google.gson.JsonParseException;
import com.soldalin.molitt.R;
import com.soldalin.molitt.app.App;
import com.soldalin.molitt.network.exception.ErrorThrowable;
import com.soldalin.molitt.network.exception.NoNetworkException;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.reactivestreams.Publisher;

import retrofit2.HttpException;

public class ErrorHandlerFactory {

    public static <T> Function<Throwable, ? extends Publisher<? extends T>> errorResumeFunction() {
        return new Function<Throwable, Flowable<? extends T>>() {
            @Override
            public Flowable<? extends T> apply(Throwable throwable) {
                // A JSON parse failure is reported with the network-loading message, not as a
                // parse error.
                if (throwable instanceof JsonParseException) {
                    // 数据解析异常
                    return Flowable.error(new ErrorThrowable(-1, App.getInstance().getString(R.string.loading_error_net)));
                } else if (throwable instanceof HttpException
                        || throwable instanceof UnknownHostException
                        || throwable instanceof ConnectException
                        || throwable instanceof SocketTimeoutException) {
                    // 请求异常
                    return Flowable.error(new ErrorThrowable(-1, App.getInstance().getString(R.string.error_server_unknown)));
                } else if (throwable instanceof NoNetworkException) {
                    // 网络异常
                    return Flowable.error(new ErrorThrowable(-90001,
                            App.getInstance().getString(R.string.error_no_network)));
                } else if (throwable instanceof ErrorThrowable) {
                    // An existing ErrorThrowable is re-emitted as it is, so its code and message
                    // reach the subscriber unchanged.
                    return Flowable.error(throwable);
                } else {
                    // 其他未知异常
                    String msg = throwable == null ? App.getInstance().getString(R.string.error_unknown) : throwable.toString();
                    // A null throwable gets the generic unknown-error text. Otherwise the message
                    // is toString(), which includes the class name, for example
                    // "java.lang.IllegalStateException: boom".
                    return Flowable.error(new ErrorThrowable(-90000, msg));
                }
            }
        };
    }
}
