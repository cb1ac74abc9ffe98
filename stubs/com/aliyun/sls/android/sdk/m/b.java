// Stand-in for the log service client's put-logs result (com.aliyun.sls.android.sdk.m, short name b).
package com.aliyun.sls.android.sdk.m;

public class b {
}
