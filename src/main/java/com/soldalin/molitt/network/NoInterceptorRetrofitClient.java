package com.soldalin.molitt.network;

import okhttp3.OkHttpClient;

/**
 * <p>
 * 不带公共参数和日志拦截器的客户端
 */

public class NoInterceptorRetrofitClient extends RetrofitClient {

    private static volatile NoInterceptorRetrofitClient instance2;

    /**
     * Separate instance from RetrofitClient.getInstance, so both clients can coexist.
     */
    public static NoInterceptorRetrofitClient getInstance2() {
        if (instance2 == null) {
            synchronized (NoInterceptorRetrofitClient.class) {
                instance2 = new NoInterceptorRetrofitClient();
            }
        }
        return instance2;
    }

    /**
     * Skips the params and logging interceptors: requests carry no token or common fields.
     */
    @Override
    public OkHttpClient.Builder addInterceptors(OkHttpClient.Builder builder) {
        return builder;
    }
}
