// Stand-in for the log service client's plain access-key credentials (com.aliyun.sls.android.sdk.j.i, short name d).
package com.aliyun.sls.android.sdk.j.i;

public class d {
    public d(String accessKeyId, String accessKeySecret) {
    }
}
