// Stand-in for the log service client's settings (com.aliyun.sls.android.sdk.ClientConfiguration).
package com.aliyun.sls.android.sdk;

public class ClientConfiguration {
    public enum NetworkPolicy {
        WWAN_OR_WIFI, WIFI_ONLY
    }

    int connectionTimeout = 15 * 1000;
    int socketTimeout = 15 * 1000;
    int maxConcurrentRequest = 5;
    int maxErrorRetry = 2;
    NetworkPolicy networkPolicy = NetworkPolicy.WWAN_OR_WIFI;

    /** Connection timeout in ms. */
    public void setConnectionTimeout(int timeout) {
        connectionTimeout = timeout;
    }

    /** Socket timeout in ms. */
    public void setSocketTimeout(int timeout) {
        socketTimeout = timeout;
    }

    /** Most requests sent at once. */
    public void setMaxConcurrentRequest(int count) {
        maxConcurrentRequest = count;
    }

    /** Most retries after a failed send. */
    public void setMaxErrorRetry(int count) {
        maxErrorRetry = count;
    }

    /** Caching of failed logs: this stand-in keeps no cache. */
    public void setCachable(boolean cachable) {
    }

    public void setConnectType(NetworkPolicy policy) {
        networkPolicy = policy;
    }
}
