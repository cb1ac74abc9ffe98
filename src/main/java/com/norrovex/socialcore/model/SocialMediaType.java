package com.norrovex.socialcore.model;

/**
 * The social platforms, each with the key it is configured under.
 */
public enum SocialMediaType {
    /**
     * These keys must match the ones passed to ShareSdkConfig.Builder.addPlatform.
     */
    QQ("qq"),
    WEIXIN("wei_xin"),
    WEIBO("wei_bo");

    private final String key;

    SocialMediaType(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
