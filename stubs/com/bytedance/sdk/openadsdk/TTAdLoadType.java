// Stand-in for the CSJ ad SDK: the purpose of a request.
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType {
    UNKNOWN, PRELOAD
}
