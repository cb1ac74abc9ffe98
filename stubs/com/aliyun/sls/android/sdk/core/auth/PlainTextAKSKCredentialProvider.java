// Stand-in for the log service client's plain access-key credentials (com.aliyun.sls.android.sdk.core.auth.PlainTextAKSKCredentialProvider).
package com.aliyun.sls.android.sdk.core.auth;

public class PlainTextAKSKCredentialProvider {
    public PlainTextAKSKCredentialProvider(String accessKeyId, String accessKeySecret) {
    }
}
