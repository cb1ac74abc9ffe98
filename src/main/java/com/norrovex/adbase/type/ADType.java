package com.norrovex.adbase.type;

/**
 * Ad business types. Types of one group share the position ids of the ad config
 * (a preload and its render reach the same ids).
 */
public enum ADType {
    /**
     * group is shared, so it cannot tell a preload from a render; use the constant for that.
     */
    SPLASH("splash"),
    BANNER("banner"),
    INSERT_SCREEN("interaction"),
    INSERT_POP("pop"),
    REWARD_VIDEO("rv"),
    PRELOAD_REWARD_VIDEO("rv"),
    RENDER_REWARD_VIDEO("rv"),
    DIALOG_BANNER("dialog"),
    PRELOAD_DIALOG("dialog"),
    RENDER_DIALOG("dialog"),
    // 积分墙和 dialog 共用代码位
    OFFERWALL_BANNER("dialog"),
    PRELOAD_OFFERWALL_BANNER("dialog"),
    RENDER_OFFERWALL_BANNER("dialog");

    /** Key of the position ids in the ad config asset. */
    public final String group;

    ADType(String group) {
        this.group = group;
    }
}
