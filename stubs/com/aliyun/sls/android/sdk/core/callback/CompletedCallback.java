// Stand-in for the log service client's completion callback (com.aliyun.sls.android.sdk.core.callback.CompletedCallback).
package com.aliyun.sls.android.sdk.core.callback;

import com.aliyun.sls.android.sdk.LogException;

public interface CompletedCallback<Request, Result> {
    /** Failure. */
    void onFailure(Request request, LogException e);

    /** Success. */
    void onSuccess(Request request, Result result);
}
