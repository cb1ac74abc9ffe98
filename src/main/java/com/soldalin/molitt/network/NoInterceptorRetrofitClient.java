/*
 * Variant client whose OkHttp chain keeps only the timeouts. It overrides addInterceptors to add
 * neither the shared parameters nor logging.
 */
package com.soldalin.molitt.network;

import okhttp3.OkHttpClient;

/**
 * <p>
 * 不带公共参数和日志拦截器的客户端
 */

public class NoInterceptorRetrofitClient extends RetrofitClient {

    private static volatile NoInterceptorRetrofitClient instance;

    public static NoInterceptorRetrofitClient getInstance() {
        if (instance == null) {
            synchronized (NoInterceptorRetrofitClient.class) {
                instance = new NoInterceptorRetrofitClient();
            }
        }
        return instance;
    }

    /**
     * This is called from the superclass constructor, so an override must not depend on subclass
     * fields, which are still unset at that point.
     */
    @Override
    public OkHttpClient.Builder addInterceptors(OkHttpClient.Builder builder) {
        return builder;
    }
}
