/*
 * Maps each key to its PlatformConfig: the builder collects entries, and build freezes a copy that
 * SocialCore looks up by share type.
 */
package com.norrovex.socialcore.util;

import com.norrovex.socialcore.config.PlatformConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * The platforms by the key each was added under.
 */
public class ShareSdkConfig {
    private final Map<String, PlatformConfig> platforms;

    private ShareSdkConfig(Map<String, PlatformConfig> platforms) {
        this.platforms = platforms;
    }

    public static Builder builder() {
        return new Builder();
    }

    public PlatformConfig getPlatformConfig(String key) {
        // Null for a key that was never added; SocialCore then reports STATUS_FAIL.
        return platforms.get(key);
    }

    public static class Builder {
        private final Map<String, PlatformConfig> platforms = new HashMap<>();

        public Builder addPlatform(String key, PlatformConfig config) {
            // Adding the same key again replaces the earlier config.
            platforms.put(key, config);
            return this;
        }

        public ShareSdkConfig build() {
            // Copies the map, so later addPlatform calls don't change a config that is already
            // built.
            return new ShareSdkConfig(new HashMap<>(platforms));
        }
    }
}
