package com.norrovex.socialcore;

import com.norrovex.socialcore.util.ShareSdkConfig;

/**
 * Holds the platforms configured at start; shares before init find none.
 */
public class SocialManager {
    private static boolean debug;
    private static ShareSdkConfig config;

    /**
     * A later call replaces both values. A null config makes every share fail.
     */
    public static void init(boolean debug, ShareSdkConfig config) {
        SocialManager.debug = debug;
        SocialManager.config = config;
    }

    static boolean isDebug() {
        return debug;
    }

    static ShareSdkConfig getConfig() {
        return config;
    }
}
