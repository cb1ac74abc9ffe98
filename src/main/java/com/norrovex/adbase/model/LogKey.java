/*
 * Kinds of ad events a LogEntry can carry, each with the lowercase name that getValue returns for
 * logs.
 */
package com.norrovex.adbase.model;

public enum LogKey {
    LOAD_SUC("loadadsuc"),
    LOAD_FAIL("loadadfail"),
    SHOW_SUCCESS("showadsuc"),
    SHOW_FAIL("showadfail"),
    CACHE_AD_SUC("cacheadsuc"),
    CACHE_AD_FAIL("cacheadfail"),
    VIDEO_CACHE_SUCCESS("videocachesuc"),
    CLICK_AD("clickad"),
    CLOSE_AD("closead"),
    DISLIKE_AD("dislikead"),
    AD_VIDEO_COMPLETE("videocomplete"),
    AD_VIDEO_ERROR("videoerror"),
    AD_VIDEO_REWARD_VERIFY("videorewardverify"),
    AD_VIDEO_SKIP("videoskip");

    /**
     * Fixed per constant; getValue returns this text rather than the constant's name.
     */
    private final String value;

    LogKey(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
