// Stand-in for the log service client's completion callback (com.aliyun.sls.android.sdk.j.j, short name a_2).
package com.aliyun.sls.android.sdk.j.j;

import com.aliyun.sls.android.sdk.LogException;

public interface a_2<Request, Result> {
    /** Failure. */
    void a(Request request, LogException e);

    /** Success. */
    void b(Request request, Result result);
}
