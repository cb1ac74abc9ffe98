// Stand-in for the log service client's put-logs request (com.aliyun.sls.android.sdk.l, short name b).
package com.aliyun.sls.android.sdk.l;

public class b {
    public final String project;
    public final String logStore;
    public final com.aliyun.sls.android.sdk.k.b logGroup;

    public b(String project, String logStore, com.aliyun.sls.android.sdk.k.b logGroup) {
        this.project = project;
        this.logStore = logStore;
        this.logGroup = logGroup;
    }
}
