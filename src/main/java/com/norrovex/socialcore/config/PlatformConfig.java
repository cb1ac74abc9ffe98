/*
 * Describes one share platform: the class is fixed at creation, and the app id and redirect url
 * are set afterwards. SocialCore builds a new instance of the class for each share and hands it
 * this config.
 */
package com.norrovex.socialcore.config;

import com.norrovex.socialcore.platform.SocialPlatform;

/**
 * The platform class to share through and the keys it is registered with.
 */
public class PlatformConfig {
    /**
     * Must have a public no-argument constructor, or SocialCore reports STATUS_FAIL.
     */
    private final Class<? extends SocialPlatform> platformClass;
    private String appId;
    private String redirectUrl;

    private PlatformConfig(Class<? extends SocialPlatform> platformClass) {
        this.platformClass = platformClass;
    }

    public static PlatformConfig of(Class<? extends SocialPlatform> platformClass) {
        return new PlatformConfig(platformClass);
    }

    public Class<? extends SocialPlatform> getPlatformClass() {
        return platformClass;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }
}
