/*
 * Merges a set of common parameters into each outgoing OkHttp request. The Builder collects fixed
 * name/value pairs in insertion order and an optional callback. For each request, intercept copies
 * the fixed pairs into a fresh map and lets the callback add or overwrite entries. It then writes
 * them as extra form fields when the body is a FormBody, or as query parameters on the URL for any
 * other request.
 */
package com.soldalin.molitt.network;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;

/**
 * Adds the common parameters to every request: as form fields to a form post, else to the query.
 */
public class ParamsInterceptor implements Interceptor {

    /**
     * Adds parameters whose values are read anew for each request.
     */
    public interface ParamsCallback {
        /**
         * Receives the per-request copy, so a name put here overrides a fixed one only for that
         * request and never changes the builder's map.
         */
        void addParams(Map<String, String> params);
    }

    private final Map<String, String> fixedParams;

    private final ParamsCallback callback;

    private ParamsInterceptor(Builder builder) {
        // Holds the builder's own map, not a copy, so addParam calls made on the same Builder
        // after build also show up here.
        fixedParams = builder.params;
        callback = builder.callback;
    }

    @Override
    public okhttp3.Response intercept(Chain chain) throws IOException {
        // A new LinkedHashMap per call keeps fixedParams unchanged between requests and keeps the
        // builder's order, with new names from the callback after the fixed ones.
        Map<String, String> params = new LinkedHashMap<>(fixedParams);
        if (callback != null) callback.addParams(params);
        Request request = chain.request();
        if (request.body() instanceof FormBody) {
            FormBody body = (FormBody) request.body();
            FormBody.Builder form = new FormBody.Builder();
            for (int i = 0; i < body.size(); i++) {
                // Existing fields are copied already encoded with addEncoded so they are not
                // encoded twice; the common params below go through add, which encodes them.
                form.addEncoded(body.encodedName(i), body.encodedValue(i));
            }
            for (Map.Entry<String, String> param : params.entrySet()) {
                form.add(param.getKey(), param.getValue());
            }
            // Rebuilding with the same method swaps only the body: existing fields come first, the
            // common ones after, and a name already in the form is added again rather than
            // replaced.
            request = request.newBuilder().method(request.method(), form.build()).build();
        } else {
            HttpUrl.Builder url = request.url().newBuilder();
            for (Map.Entry<String, String> param : params.entrySet()) {
                // addQueryParameter appends, so a name already in the URL appears twice; for
                // example ?a=1 with param a=2 becomes ?a=1&a=2.
                url.addQueryParameter(param.getKey(), param.getValue());
            }
            request = request.newBuilder().url(url.build()).build();
        }
        return chain.proceed(request);
    }

    public static class Builder {
        private final Map<String, String> params = new LinkedHashMap<>();
        private ParamsCallback callback;

        public Builder addParam(String name, String value) {
            params.put(name, value);
            return this;
        }

        public Builder setParamsCallback(ParamsCallback callback) {
            this.callback = callback;
            return this;
        }

        public ParamsInterceptor build() {
            return new ParamsInterceptor(this);
        }
    }
}
