/*
 * RxJava mapping step that passes each emitted string, with the stored request and key, to
 * AppNative.access$4000, then emits the same string unchanged.
 */
package com.soldalin.molitt;

import com.soldalin.molitt.model.CocosRequest;

import io.reactivex.functions.Function;

public final class CocosSubmitFunction implements Function {
    public final CocosRequest request;
    public final String requestKey;

    public CocosSubmitFunction(CocosRequest request, String requestKey) {
        this.request = request;
        this.requestKey = requestKey;
    }

    @Override
    public final Object apply(Object value) throws Exception {
        AppNative.access$4000(this.request, this.requestKey, (String) value);
        return (String) value;
    }
}
