// Stand-in for the log service client's error (com.aliyun.sls.android.sdk).
package com.aliyun.sls.android.sdk;

public class LogException extends Exception {
    public LogException(String message) {
        super(message);
    }

    public String getErrorMessage() {
        return getMessage();
    }
}
