// Stand-in for the CSJ ad SDK: a feed ad (only released by the loader).
package com.bytedance.sdk.openadsdk;

public interface TTFeedAd {
    void destroy();
}
