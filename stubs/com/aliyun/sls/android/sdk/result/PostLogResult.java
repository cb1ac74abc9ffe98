// Stand-in for the log service client's put-logs result (com.aliyun.sls.android.sdk.result.PostLogResult).
package com.aliyun.sls.android.sdk.result;

public class PostLogResult {
}
